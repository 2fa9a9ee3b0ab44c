/*
 * Lists map search results by writing each MKPoiInfo's name and address fields into a reused or
 * newly inflated row. Errors are only logged, and the view, possibly null, is returned as is.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.baidu.mapapi.search.MKPoiInfo;
import com.quavavex.bookhcool.R;

public class  MapAddressListAdapter extends BaseListAdaper<MKPoiInfo> {
	Context context;

	public MapAddressListAdapter(Context context){
		this.context=context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int pos, View cachedview, ViewGroup parentView) {
		View itemview=  null;
		try{
			LayoutInflater inflater=getLayoutInflater(parentView);
			if(cachedview==null) {
				itemview=inflater.inflate(R.layout.map_address_list_item_layout, null);



			}
			else {
				itemview=cachedview;
			}
			final MKPoiInfo rowdata= (MKPoiInfo) getItem(pos);
			AQuery helper=new AQuery(itemview);
			// Both fields are rewritten on every call, so a recycled view never keeps an older
			// place's name or address.
			helper.id(R.id.name_item_text).text(rowdata.name);
			helper.id(R.id.address_item_text).text(rowdata.address);
		}catch(Exception e){
			e.printStackTrace();
		}
		return itemview;
	}
	
	
	
	
}
