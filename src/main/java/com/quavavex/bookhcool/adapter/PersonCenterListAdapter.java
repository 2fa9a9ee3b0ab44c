/*
 * Lists person-center entries by writing each PersonCenterInfo's avatar, name, content and a
 * combined date and time string into a reused or inflated row. A right arrow is toggled by topic
 * id. Binding errors are only logged, and the view is returned as it stands.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.PersonCenterInfo;
import com.quavavex.bookhcool.utils.ImageViewUtils;

public class PersonCenterListAdapter extends BaseListAdaper<PersonCenterInfo> {
	Context context;

	public PersonCenterListAdapter(Context context){
		this.context=context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int pos, View cachedview, ViewGroup parentView) {
		View itemview=  null;
		try{
			LayoutInflater inflater=getLayoutInflater(parentView);
			if(cachedview==null) {
				itemview=inflater.inflate(R.layout.person_center_iten_layout, null);
			
			}
			else {
				itemview=cachedview;
			}
			final PersonCenterInfo rowdata= (PersonCenterInfo) getItem(pos);
			AQuery helper=new AQuery(itemview);
			ImageViewUtils.setImagefromUrl(context, rowdata.getFace(), helper.id(R.id.img_head).getImageView());
			helper.id(R.id.tv_personcenter_name).text(rowdata.getUsername());
			helper.id(R.id.tv_personcenter_content).text(rowdata.getContent());
			// Date and time are joined by three spaces into a single label.
			helper.id(R.id.tv_personcenter_time).text(rowdata.getMdate()+"   "+rowdata.getMtime());
			
			// A topic id of "0" makes the arrow invisible, which keeps its space so the row layout
			// does not shift. Any other id shows the arrow.
			if(rowdata.getTopicid().equals("0")){
				helper.id(R.id.ic_right).invisible();
			}else{
				helper.id(R.id.ic_right).visible();
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return itemview;
	}

	
	
	
}
