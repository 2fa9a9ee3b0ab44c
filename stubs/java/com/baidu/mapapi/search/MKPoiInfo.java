// Stand-in for the Baidu map SDK 2.x place (POI) record.
package com.baidu.mapapi.search;

public class MKPoiInfo {
	public String name;
	public String address;
}
