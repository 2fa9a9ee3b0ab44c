/*
 * Address picker built on the map SDK's nearby search. onCreate sets up the list and starts a POI
 * search with a fixed keyword. onGetPoiResult fills the adapter when the search succeeds. A tap
 * puts the chosen place's name into the launching intent and finishes.
 */
package com.quavavex.bookhcool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.quavavex.bookhcool.adapter.MapAddressListAdapter;

import java.util.ArrayList;

/**
 * Address picker: lists nearby places from the map search and returns the tapped one's name as
 * extra "name".
 */
public class MapActivity extends BaseActivity implements MKSearchListener {
	MapAddressListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new MapAddressListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = getIntent();
				intent.putExtra("name", ((MKPoiInfo) adapter.getItem(position)).name);
				// 200 is a custom result code, not RESULT_OK, so the caller must check for 200 to
				// read the name.
				setResult(200, intent);
				finish();
			}
		});
		MKSearch search = new MKSearch();
		// The search needs the application's shared map manager, and its results come back to this
		// activity as the MKSearchListener.
		search.init(BookCoolApplication.getMBMapManagerInstance(), this);
		search.poiSearchNearBy("美术馆");
	}

	@Override
	public void onGetPoiResult(ArrayList<MKPoiInfo> pois, int iError) {
		// A nonzero error code or a null list leaves the list as it was.
		if (iError == 0 && pois != null) {
			adapter.setItemdatas(pois);
			adapter.notifyDataSetChanged();
		}
	}
}
