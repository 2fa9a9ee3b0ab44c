/*
 * Displays one art item's detail page. onCreate adds a header view to the list and wires the
 * bottom buttons, then GetList fetches the item by the intent's "topicid" and the stored user id.
 * The response fills the header text, a column of image views and a comments adapter, and sets the
 * uid, topicid, groupid, summary, list and like/collect fields that later clicks read. Like and
 * collect clicks flip their flag, step the shown count and post to the server through GoLike or
 * GoCollect without waiting for a reply. Returning from the discussion screen with request code
 * 1000 reloads everything.
 */
package com.quavavex.bookhcool;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavavex.bookhcool.adapter.MainDetailDisAdapter;
import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.model.MainDetailResp;
import com.quavavex.bookhcool.utils.ImageViewUtils;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.io.Serializable;
import java.util.List;

public class ArtsProductDetailActivity extends BaseActivity implements View.OnClickListener{
	ListView listView;
	TextView tv_artname;
	TextView tv_username;
	TextView tv_arttype;
	TextView tv_artprice;
	TextView tv_introduce;
	Button btn_back;
	LinearLayout layout_auto;
	int img_id;
	String uid;
	String topicid;
	String groupid;
	String summary;
	TextView tv_zan;
	TextView tv_collect;
	TextView tv_discuss;
	Button btn_share;
	Button btn_like;
	Button btn_collect;
	Button btn_diss;
	/**
	 * Whether the current user has liked the item; it is set from the detail response, flipped by
	 * each like click, and chooses between the like and unlike calls.
	 */
	boolean islike;
	/**
	 * Same role as islike for collecting: set from the response, flipped by each collect click.
	 */
	boolean iscollect;
	/**
	 * Image paths from the last detail response, handed to the share dialog.
	 */
	List<String> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arts_product_detail_layout);
		inithead();
		initui();
		GetList();
	}
	
	@SuppressLint("InflateParams")
	private void inithead() {
		// Inflated with no parent because addHeaderView attaches it to the list below.
		View mHeader = getLayoutInflater().inflate(R.layout.artproduct_head_layout, null);
		tv_artname =(TextView)mHeader.findViewById(R.id.tv_artproduct_detail_artName);
		tv_username = (TextView)mHeader.findViewById(R.id.tv_artproduct_detail_userName);
		tv_arttype = (TextView)mHeader.findViewById(R.id.tv_artproduct_detail_artType);
		tv_artprice = (TextView)mHeader.findViewById(R.id.tv_artproduct_detail_artPrice);
		tv_introduce = (TextView)mHeader.findViewById(R.id.tv_artproduct_detail_introduce);
		layout_auto = (LinearLayout)mHeader.findViewById(R.id.artproduct_head_auto);
		// The list is in the activity layout, not in the header, so it is looked up on the
		// activity itself.
		listView = (ListView)findViewById(R.id.artproduct_listview);
		// The header is added only when the list has none, so a repeated call does not stack a
		// second header.
		if(listView.getHeaderViewsCount()<=0){
			listView.addHeaderView(mHeader);
		}
	}
	private void initui() {
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_zan = (TextView)findViewById(R.id.tv_auther_zan);
		tv_collect =(TextView)findViewById(R.id.tv_auther_collect);
		tv_discuss =(TextView)findViewById(R.id.tv_auther_discuss);
		btn_share = (Button)findViewById(R.id.btn_auther_share);
		btn_share.setOnClickListener(this);
		btn_like = (Button)findViewById(R.id.btn_auther_zan);
		btn_like.setOnClickListener(this);
		btn_collect = (Button)findViewById(R.id.btn_auther_collect);
		btn_collect.setOnClickListener(this);
		btn_diss = (Button)findViewById(R.id.btn_auther_discuss);
		btn_diss.setOnClickListener(this);
	}
	private void GetList(){
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			// show() runs first so the custom layout set next replaces the dialog's built-in
			// content; the dialog stays up until onComplete closes it.
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			// The query appends the launching intent's topicid and the stored user id, e.g.
			// "...&topicid=12&userid=5"; the click handlers treat a stored id of "0" as logged
			// out.
			String url = WsConstant.ART_DETAIL + "&topicid=" + getIntent().getStringExtra("topicid") + "&userid=" + SettingUtils.getSettingPropAsString(this, WsConstant.U_ID);
			Class<MainDetailResp> c = MainDetailResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle(){
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						// Closing the dialog before any check makes it go away on a failed call
						// and on a null response as well.
						DialogUtils.safeCloseProgressDialog(pd);
						if (null != callresp) {
							if (callresp.isSuccess()) {
								final MainDetailResp respobj = (MainDetailResp) callresp.getResponseEntiy();
								// Nothing on screen changes unless the status is 200 and data is
								// present.
								if(respobj.getStatus() == 200 && respobj.getData() !=null){
									uid = respobj.getData().getUserid();
									topicid = respobj.getData().getTopicid();
									groupid = respobj.getData().getGroupid();
									summary = respobj.getData().getTitle();
									list = respobj.getData().getImgPath();
									// Each image gets the next img_id as its view id, which
									// becomes the "index" passed to ImageShowActivity; a reload
									// replaces the images and counts again from 0.
									layout_auto.removeAllViews();
									img_id = 0;
									for(int i = 0;i<list.size();i++){
										final ImageView iView = new ImageView(ArtsProductDetailActivity.this);
										iView.setMinimumHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
										iView.setMinimumWidth(LinearLayout.LayoutParams.FILL_PARENT);
										iView.setAdjustViewBounds(true);
										iView.setId(img_id);
										ImageViewUtils.setImagefromUrlArt(ArtsProductDetailActivity.this, respobj.getData().getImgPath().get(i), iView);
										iView.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(ArtsProductDetailActivity.this, ImageShowActivity.class);
												intent.putExtra("img", (Serializable)respobj.getData().getImgPath());
												intent.putExtra("index", iView.getId());
												startActivity(intent);
											}
										});
										LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
										lParams.setMargins(10, 8, 10, 0);
										layout_auto.addView(iView,lParams);
										img_id++;
									}
									tv_artname.setText("《"+respobj.getData().getTitle()+"》");
									tv_username.setText("作者: "+respobj.getData().getAuthor());
									tv_arttype.setText("画种: " + respobj.getData().getCatename());
									tv_artprice.setText("报价: " + respobj.getData().getPrice());
									tv_introduce.setText("    " + respobj.getData().getArts_desc());
									// A new adapter is built and set on every load, so a reload
									// after a discussion swaps in the fresh comments.
									MainDetailDisAdapter mainDisAdapter = new MainDetailDisAdapter(ArtsProductDetailActivity.this,respobj.getData().getTopicid(),respobj.getData().getComments());
									mainDisAdapter.addItemDatas(respobj.getData().getComments());
									mainDisAdapter.notifyDataSetChanged();
									listView.setAdapter(mainDisAdapter);
									// The counts are stored as view text; the like and collect
									// clicks parse that text back to an integer to step it by one.
									tv_zan.setText(respobj.getData().getCount_like());
									tv_collect.setText(respobj.getData().getCount_collect());
									tv_discuss.setText(respobj.getData().getCount_comment());
									// Only a true flag is acted on here; a false one leaves the
									// field and the button's default background as they are.
									if(respobj.getData().isIslike()){
										islike = true;
										btn_like.setBackgroundResource(R.drawable.ic_love_detail_select);
									}
									if(respobj.getData().isIscollect()){
										iscollect = true;
										btn_collect.setBackgroundResource(R.drawable.ic_collect_detail_select);
									}
								}
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			// The GET runs asynchronously, so the fields the share and discuss buttons read are
			// filled only once onComplete has run.
			httpCaller.sendGetRequest(url,
					null,
					c, 
					wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the request code the discuss button uses, so coming back from DiscussActivity
		// refetches details and comments whatever the resultCode.
		if(requestCode == 1000){
			GetList();
		}
		
	}
	@Override
	public void onClick(View v) {
    	// Every action except back first reads the stored user id, and a value of "0" opens
    	// LoginActivity instead of acting.
    	switch(v.getId()){
    	case R.id.btn_back:
    		finish();
    		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    		break;
    	case R.id.btn_auther_zan:
    		String uid_1 = SettingUtils.getSettingPropAsString(this, WsConstant.U_ID);
    		if(uid_1.equals("0")){
    			Intent intent = new Intent(this, LoginActivity.class);
    			startActivity(intent);
    		}else{
    			// The REFRESH setting is written as "yes" on every like or unlike by a logged-in
    			// user.
    			SettingUtils.putSettingProp(this, WsConstant.REFRESH, "yes");
    			// Server call, icon and count all follow the local flag: when liked, type 1
    			// (unlike) is sent and the count drops, e.g. 8 becomes 7; otherwise type 0 (like)
    			// is sent and 8 becomes 9.
    			if(islike){
    				GoLike(getIntent().getStringExtra("topicid"),1);
    				btn_like.setBackgroundResource(R.drawable.ic_love_detail_nom);
    				int num = Integer.parseInt(tv_zan.getText().toString());
    				num -= 1;
    				String count = String.valueOf(num);
    				tv_zan.setText(count);
    				islike = false;
    			}else{
    				GoLike(getIntent().getStringExtra("topicid"),0);
    				btn_like.setBackgroundResource(R.drawable.ic_love_detail_select);
    				int num = Integer.parseInt(tv_zan.getText().toString());
    				num +=1;
    				String count = String.valueOf(num);
    				tv_zan.setText(count);
    				islike = true;
    			}
    		}
    		break;
    	case R.id.btn_auther_collect:
    		String uid_2 = SettingUtils.getSettingPropAsString(this, WsConstant.U_ID);
    		if(uid_2.equals("0")){
    			Intent intent = new Intent(this, LoginActivity.class);
    			startActivity(intent);
    		}else{
    			SettingUtils.putSettingProp(this, WsConstant.REFRESH, "yes");
    			// Same toggle as for likes: when collected, type 1 removes it and lowers the count
    			// by one; otherwise type 0 adds it and raises the count by one.
    			if(iscollect){
    				GoCollect(getIntent().getStringExtra("topicid"),1);
    				btn_collect.setBackgroundResource(R.drawable.ic_collect_detail_nom);
    				int num = Integer.parseInt(tv_collect.getText().toString());
    				num -=1;
    				String count = String.valueOf(num);
    				tv_collect.setText(count);
    				iscollect = false;
    			}else{
    				GoCollect(getIntent().getStringExtra("topicid"),0);
    				btn_collect.setBackgroundResource(R.drawable.ic_collect_detail_select);
    				int num = Integer.parseInt(tv_collect.getText().toString());
    				num +=1;
    				String count = String.valueOf(num);
    				tv_collect.setText(count);
    				iscollect = true;
    			}
    		}
    		break;
    	case R.id.btn_auther_discuss:
    		String uid_3 = SettingUtils.getSettingPropAsString(this, WsConstant.U_ID);
    		if(uid_3.equals("0")){
    			Intent intent = new Intent(this, LoginActivity.class);
    			startActivity(intent);
    		}else{
    			Intent dIntent = new Intent(this, DiscussActivity.class);
    			// Passes the topicid from the detail response, not the intent extra, and asks for
    			// a result with code 1000 so onActivityResult can reload.
    			dIntent.putExtra("topicId", topicid);
    			startActivityForResult(dIntent, 1000);
    		}
        	break;
    	case R.id.btn_auther_share:
    		String uid = SettingUtils.getSettingPropAsString(this, WsConstant.U_ID);
    		if(uid.equals("0")){
    			Intent intent = new Intent(this, LoginActivity.class);
    			startActivity(intent);
    		}else{
	    		// The inherited share dialog gets the title, image paths, topic id and group id
	    		// from the last successful load.
	    		DialogShare(summary, list, topicid, groupid);
    		}
    		break;

    	default:
    		break;
    	}
		
	}
	
	/**
	 * Posts a like for type 0 or an unlike for any other type, picking DO_LIKE or UN_LIKE as the
	 * base and sending the same user, row, like_type and object parameters; the reply is read but
	 * not acted on, so the caller's UI change stands either way.
	 */
	private void GoLike(String tieId, int type) {
		try {
 			HttpCaller httpCaller = new HttpCaller(this);
 			String url = null;
 			if(type == 0){
	 			url = WsConstant.DO_LIKE 
	 				+ "&userid=" + SettingUtils.getSettingPropAsString(this, WsConstant.U_ID)
	 				+ "&row_id=" + tieId
	 				+ "&like_type=group_topic"
	 				+ "&object=group"
	 				;
 			}else{
 				url = WsConstant.UN_LIKE 
		 				+ "&userid=" + SettingUtils.getSettingPropAsString(this, WsConstant.U_ID)
		 				+ "&row_id=" + tieId
		 				+ "&like_type=group_topic"
		 				+ "&object=group"
		 				;
 			}
			Class<LoginInfoResp> c = LoginInfoResp.class;
 			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle(){
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						if (null != callresp) {
							if (callresp.isSuccess()) {
								final LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
								respobj.getStatus();
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			// All parameters travel in the query string; the request body argument is null.
			httpCaller.sendPostRequest(url, 
					null,
					c, 
					wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as GoLike for collecting: type 0 uses DO_COLLECT, any other type UN_COLLECT,
	 * with collect_kbn fixed at 3 and the topic id sent as collect_id.
	 */
	private void GoCollect(String tieId, int type) {
		try {
 			HttpCaller httpCaller = new HttpCaller(this);
 			String url = null;
 			if(type == 0){
 				url = WsConstant.DO_COLLECT 
	 				+ "&userid=" + SettingUtils.getSettingPropAsString(this, WsConstant.U_ID)
	 				+ "&collect_kbn=3" 
	 				+ "&collect_id=" + tieId
	 				;
 			}else{
 				url = WsConstant.UN_COLLECT 
		 				+ "&userid=" + SettingUtils.getSettingPropAsString(this, WsConstant.U_ID)
		 				+ "&collect_kbn=3" 
		 				+ "&collect_id=" + tieId
		 				;
 			}
			Class<LoginInfoResp> c = LoginInfoResp.class;
 			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle(){
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						if (null != callresp) {
							if (callresp.isSuccess()) {
								final LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
								respobj.getStatus();
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			httpCaller.sendPostRequest(url, 
					null,
					c, 
					wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
