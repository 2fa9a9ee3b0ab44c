// Stand-in for the Baidu map SDK 2.x search: answers a nearby search with a few places made from the keyword.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

import java.util.ArrayList;

public class MKSearch {
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/**
	 * Three made-up places; Baidu's SDK searches its servers.
	 */
	public int poiSearchNearBy(String key) {
		final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
		for (int i = 1; i <= 3; i++) {
			MKPoiInfo poi = new MKPoiInfo();
			poi.name = key + i;
			poi.address = key + "路" + i + "号";
			pois.add(poi);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onGetPoiResult(pois, 0);
			}
		});
		return 0;
	}
}
