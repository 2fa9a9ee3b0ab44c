/*
 * Shows each AreaListInfo row as its city name in a reused or newly inflated item view;
 * ChoiceAreaListAdapter builds one of these per province to fill a nested list.
 */
package com.quavavex.bookhcool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.AreaListInfo;

public class ChoiceAreaItemAdapter extends BaseListAdaper<AreaListInfo>{
	@Override
	public View getView(int pos, View cachedview, ViewGroup parentView) {
       View itemview = null;

       // Any exception is printed and the view is returned as far as it was filled.
       try {
           LayoutInflater inflater = getLayoutInflater(parentView);

           if (cachedview == null) {
               itemview = inflater.inflate(R.layout.cheyuan_chexi_list_series_item_layout, null);

           } else {
               itemview = cachedview;
           }
           AreaListInfo rowdata = (AreaListInfo) getItem(pos);

           AQuery helper = new AQuery(itemview);

           helper.id(R.id.cheyuan_chexi_list_series_title).text(rowdata.getCity());

       } catch (Exception e) {
           e.printStackTrace();
       }

       return itemview;
   }

}
