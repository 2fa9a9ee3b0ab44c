/*
 * Binds each PersonInfo row to a reused or newly inflated item view, loading the person's face_200
 * image into the head image view and showing the username.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.PersonInfo;
import com.quavavex.bookhcool.utils.ImageViewUtils;

public class ArtsListAdapter extends  BaseListAdaper<PersonInfo>{
	/**
	 * Kept only to pass to ImageViewUtils when loading the avatar; the inflater itself comes from
	 * the parent view's context.
	 */
	Context context;
	 public ArtsListAdapter(Context context){
		 this.context = context;
	 }
	 @SuppressLint("InflateParams")
	@Override
	 public View getView(int pos, View cachedview, ViewGroup parentView) {

          View itemview = null;

          // Any exception is printed and the view is returned as far as it was filled, or null if
          // inflation itself failed.
          try {
              LayoutInflater inflater = getLayoutInflater(parentView);

              if (cachedview == null) {
                  itemview = inflater.inflate(R.layout.guanzhu_fensi_item_layout, null);

              } else {
                  itemview = cachedview;
              }
              PersonInfo rowdata = (PersonInfo) getItem(pos);

              AQuery helper = new AQuery(itemview);
              ImageViewUtils.setImagefromUrl(context, rowdata.getFace_200(),
  					helper.id(R.id.img_guanzhu_head)
  							.getImageView());
              helper.id(R.id.tv_guanzhu_name).text(rowdata.getUsername());
          } catch (Exception e) {
              e.printStackTrace();
          }

          return itemview;
      }
}
