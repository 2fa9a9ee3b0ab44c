/*
 * Shows the comments under a main-page item, binding each DiscussInfo's avatar, name and content
 * into a recycled or newly inflated row. Only the first three positions display their content.
 * Tapping the avatar or the name opens either the signed-in user's own profile or another user's
 * profile. The choice comes from comparing the row's user id with the id stored in settings.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.OthersPersonInfoActivity;
import com.quavavex.bookhcool.PersonInfosActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.DiscussInfo;
import com.quavavex.bookhcool.utils.ImageViewUtils;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.WsConstant;

public class MainDisAdapter extends BaseListAdaper<DiscussInfo> {
	Context context;

	public MainDisAdapter(Context context){
		this.context=context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int pos, View cachedview, ViewGroup parentView) {
		View itemview=  null;
		try{
			LayoutInflater inflater=getLayoutInflater(parentView);
			if(cachedview==null) {
				itemview=inflater.inflate(R.layout.one_fragment_item_dis_layout, null);

			}
			else {
				itemview=cachedview;
			}
			final DiscussInfo rowdata= (DiscussInfo) getItem(pos);
			AQuery helper=new AQuery(itemview);
			// Rows at positions 0, 1 and 2 are filled in. With five comments, rows 3 and 4 still
			// exist but hide layout_diss_item, so at most three comments appear.
			if(pos<3){
				helper.id(R.id.layout_diss_item).visible();
				ImageViewUtils.setImagefromUrl(context, rowdata.getFace(), helper.id(R.id.dis_img_head).getImageView());
				helper.id(R.id.dis_tv_name).text(rowdata.getUsername()+": ");
				helper.id(R.id.dis_tv_content).text(rowdata.getContent());
				// Both listeners look the item up again by pos when tapped and compare its user id
				// with the stored U_ID. A match opens PersonInfosActivity; otherwise
				// OthersPersonInfoActivity opens with the tapped user's id as the OTHER_U_ID
				// extra.
				helper.id(R.id.dis_img_head).clicked(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DiscussInfo mainListInfo = (DiscussInfo) getItem(pos);//判断是不是登录用的id
						Intent intent;
						if(mainListInfo.getUserid().equals(
								SettingUtils.getSettingPropAsString(context, WsConstant.U_ID))){
							intent = new Intent(context,
									PersonInfosActivity.class);

						}else{
							intent = new Intent(context,
									OthersPersonInfoActivity.class);
							intent.putExtra(WsConstant.OTHER_U_ID, mainListInfo.getUserid());
						}
						context.startActivity(intent);
					}
				});
				// Uses the same routing as the avatar tap, so the name and the avatar lead to the
				// same screen.
				helper.id(R.id.dis_tv_name).clicked(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DiscussInfo mainListInfo = (DiscussInfo) getItem(pos);//判断是不是登录用的id
						Intent intent;
						if(mainListInfo.getUserid().equals(
								SettingUtils.getSettingPropAsString(context, WsConstant.U_ID))){
							intent = new Intent(context,
									PersonInfosActivity.class);

						}else{
							intent = new Intent(context,
									OthersPersonInfoActivity.class);
							intent.putExtra(WsConstant.OTHER_U_ID, mainListInfo.getUserid());
						}
						context.startActivity(intent);
					}
				});
			}else{
				helper.id(R.id.layout_diss_item).gone();
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return itemview;
	}
	
	
	
	
}
