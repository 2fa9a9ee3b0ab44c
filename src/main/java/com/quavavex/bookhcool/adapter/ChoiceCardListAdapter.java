/*
 * Binds each CardInfo row to a reused or newly inflated item view that shows its role name.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.CardInfo;

public class ChoiceCardListAdapter extends  BaseListAdaper<CardInfo>{
	Context context;
	 public ChoiceCardListAdapter(Context context){
		 this.context = context;
	 }
	 @SuppressLint("InflateParams")
	@Override
	 public View getView(int pos, View cachedview, ViewGroup parentView) {

         View itemview = null;

         // Any exception while inflating or binding is printed, and the view is returned as far as
         // it was filled, or null if inflation failed.
         try {
             LayoutInflater inflater = getLayoutInflater(parentView);

             // A recycled view is reused as is, and only its text is replaced.
             if (cachedview == null) {
                 itemview = inflater.inflate(R.layout.choice_card_list_item_layout, null);

             } else {
                 itemview = cachedview;
             }
             CardInfo rowdata = (CardInfo) getItem(pos);

             AQuery helper = new AQuery(itemview);
             helper.id(R.id.card_item_text).text(rowdata.getRolename());
         } catch (Exception e) {
             e.printStackTrace();
         }

         return itemview;
     }
}
