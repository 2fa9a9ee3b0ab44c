/*
 * Renders each reply in a discussion thread as one styled line of text in a list. The shared
 * BaseListAdaper base supplies the items and the inflater. getView reuses a recycled row when one
 * is passed in and rebuilds the whole line from the row's DiscussItemInfo, so no per-row state
 * survives between calls.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.DiscussItemInfo;

public class MainDetailDisItemDisAdapter extends BaseListAdaper<DiscussItemInfo> {
	Context context;

	public MainDetailDisItemDisAdapter(Context context){
		this.context=context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int pos, View cachedview, ViewGroup parentView) {
		View itemview=  null;
		try{
			LayoutInflater inflater=getLayoutInflater(parentView);
			if(cachedview==null) {
				itemview=inflater.inflate(R.layout.detail_dis_item_dis_layout, null);

			}
			else {
				itemview=cachedview;
			}
			final DiscussItemInfo rowdata= (DiscussItemInfo) getItem(pos);
			AQuery helper=new AQuery(itemview);
			
			helper.id(R.id.detail_dis_item_dis_tv_name_and_content).visible();
			// A non-empty to_user gives "name 回复 target: content", and an empty one gives "name:
			// content". Each field is HTML-encoded before it is wrapped in font tags, so a
			// username like a<b shows literally and is not parsed as markup.
			if(rowdata.getTo_user()!=null&&!rowdata.getTo_user().equals("")){
				helper.id(R.id.detail_dis_item_dis_tv_name_and_content).text(Html.fromHtml("<font color=\"#3c73cd\">"+TextUtils.htmlEncode(rowdata.getUsername())+"</font> 回复 <font color=\"#3c73cd\">"+TextUtils.htmlEncode(rowdata.getTo_user())+": </font>"+TextUtils.htmlEncode(rowdata.getContent())));
			}else{
				helper.id(R.id.detail_dis_item_dis_tv_name_and_content).text(Html.fromHtml("<font color=\"#3c73cd\">"+TextUtils.htmlEncode(rowdata.getUsername())+": </font>"+TextUtils.htmlEncode(rowdata.getContent())));
				
			}
			
			
		}catch(Exception e){
			// Failures are only logged. The returned view may then be null, or a recycled row may
			// keep a previous reply's text.
			e.printStackTrace();
		}
		return itemview;
	}
	
	
}
