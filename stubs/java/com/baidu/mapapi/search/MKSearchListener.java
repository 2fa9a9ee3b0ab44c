// Stand-in for the Baidu map SDK 2.x search listener (reduced to the place search answer).
package com.baidu.mapapi.search;

import java.util.ArrayList;

public interface MKSearchListener {
	void onGetPoiResult(ArrayList<MKPoiInfo> pois, int iError);
}
