/*
 * Renders each province row with its name and a nested list of its cities, and turns a city tap
 * into the result of the bound ChoiceAreaActivity, which it then finishes.
 */
package com.quavavex.bookhcool.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.ChoiceAreaActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.AreaListInfo;
import com.quavavex.bookhcool.model.AreaProvinceInfo;

public class ChoiceAreaListAdapter extends BaseListAdaper<AreaProvinceInfo>{
	/**
	 * Must be assigned before a city is tapped, since the click handler sets its result and
	 * finishes it.
	 */
	public ChoiceAreaActivity bindactivity;
	Context context;
	 public ChoiceAreaListAdapter(Context context){
		 this.context = context;
	 }
	@Override
	public View getView(int pos, View cachedview, ViewGroup parentView) {
       View itemview = null;
       try {
           LayoutInflater inflater = getLayoutInflater(parentView);

           if (cachedview == null) {
               itemview = inflater.inflate(R.layout.cheyuan_chexi_list_item_layout, null);

           } else {
               itemview = cachedview;
           }
           AreaProvinceInfo rowdata = (AreaProvinceInfo) getItem(pos);
           AQuery helper = new AQuery(itemview);
           helper.id(R.id.cheyuan_chexi_item_title).text(rowdata.getProvince());

           
           // A fresh city adapter is built on every getView call, recycled views included, and is
           // notified here because addItemDatas does not notify.
           ChoiceAreaItemAdapter cityAdapter = new ChoiceAreaItemAdapter();
           cityAdapter.addItemDatas(rowdata.getCitys());
           cityAdapter.notifyDataSetChanged();

           helper.id(R.id.cheyuan_chexi_item_listview).adapter(cityAdapter);

           helper.id(R.id.cheyuan_chexi_item_listview)
                   .itemClicked(new AdapterView.OnItemClickListener() {

                       @Override
                       public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    	   // Reads the adapter from the tapped list, so the city comes from that
                    	   // list's own province.
                    	   ChoiceAreaItemAdapter cityAdapter = (ChoiceAreaItemAdapter) parent.getAdapter();
                           AreaListInfo cityInfo = (AreaListInfo) cityAdapter.getItem(position);
                           Intent intent=new Intent();
                           // Result code 400 carries "name" as province and city joined by one
                           // space, e.g. "Zhejiang" and "Hangzhou" give "Zhejiang Hangzhou".
                           intent.putExtra("name", cityInfo.getProname() + " " + cityInfo.getCity());
                           bindactivity.setResult(400, intent);        
                           bindactivity.finish(); 
                       }

                   });
       } catch (Exception e) {
           e.printStackTrace();
       }

       return itemview;
   }

}
