/*
 * Shows one topic fetched from the server by the "topicid" intent extra: author, text, images,
 * counts and comments. It also lets the user toggle like and collect, write a comment or share.
 * onCreate binds the views and reads the starting like and collect state from the intent, then
 * GetList requests the detail and fills the views in its callback, keeping the topic in info. The
 * like and collect buttons flip their flag, icon and on-screen count at once, then fire a request
 * through GoLike or GoCollect without waiting for its result. Coming back from the comment screen
 * with request code 1000 runs GetList again.
 */
package com.quavavex.bookhcool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavavex.bookhcool.adapter.DetailAdapters;
import com.quavavex.bookhcool.adapter.MainDetailDisAdapter;
import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.model.MainDetailResp;
import com.quavavex.bookhcool.model.MainListInfo;
import com.quavavex.bookhcool.utils.ImageViewUtils;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.view.CircleImageView;
import com.quavavex.bookhcool.view.MyListView;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.util.ArrayList;
import java.util.List;

public class OneDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Comment rows and image rows of the topic; both get their adapters only in GetList's
	 * callback, once the detail response arrives.
	 */
	MyListView dis_listview;
	MyListView img_listview;
	Button btn_back;
	CircleImageView img_head;
	TextView tv_name, tv_time, tv_address, tv_content, tv_zan, tv_discuss,
			tv_collect;
	Button btn_share, btn_like, btn_collect, btn_diss;
	/**
	 * Whether the current user has liked and collected the topic. Each is seeded from the intent
	 * and flipped on each click, and it decides which request onClick sends next.
	 */
	boolean islike, iscollect;
	ScrollView scrollView;
	/**
	 * Topic from the last successful detail response; the comment and share buttons read its id,
	 * title, images and group id. It stays null until such a response arrives.
	 */
	MainListInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_fragment_detail_layout);
		initui();
		GetList();
	}

	/**
	 * Looks up the views, wires every button to onClick and sets the starting icons.
	 * getStringExtra is called on both flags, so the caller must put both extras.
	 */
	private void initui() {
		img_head = (CircleImageView) findViewById(R.id.img_detail_auther_head);
		tv_name = (TextView) findViewById(R.id.tv_detail_auther_name);
		tv_time = (TextView) findViewById(R.id.tv_detail_auther_time);
		tv_address = (TextView) findViewById(R.id.tv_detail_auther_address);
		tv_content = (TextView) findViewById(R.id.tv_detail_auther_content);
		tv_zan = (TextView) findViewById(R.id.tv_detail_auther_zan);
		tv_collect = (TextView) findViewById(R.id.tv_detail_auther_collect);
		tv_discuss = (TextView) findViewById(R.id.tv_detail_auther_discuss);

		btn_share = (Button) findViewById(R.id.btn_detail_auther_share);
		btn_share.setOnClickListener(this);
		btn_like = (Button) findViewById(R.id.btn_detail_auther_zan);
		btn_like.setOnClickListener(this);
		btn_collect = (Button) findViewById(R.id.btn_detail_auther_collect);
		btn_collect.setOnClickListener(this);
		btn_diss = (Button) findViewById(R.id.btn_detail_auther_discuss);
		btn_diss.setOnClickListener(this);

		// The callers put "islike" and "iscollect" as "yes" or "no"; any value other than "yes"
		// leaves the flag false.
		if (getIntent().getStringExtra("islike").equals("yes")) {
			islike = true;
			btn_like.setBackgroundResource(R.drawable.ic_love_select);
		}

		if (getIntent().getStringExtra("iscollect").equals("yes")) {
			iscollect = true;
			btn_collect.setBackgroundResource(R.drawable.ic_collect_select);
		}

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		img_listview = (MyListView) findViewById(R.id.img_detail_listview);

		dis_listview = (MyListView) findViewById(R.id.dis_detail_listview);

		// Size the comment list to its full content height so it fits inside the scroll view
		ListAdapter listAdapter = dis_listview.getAdapter();
		// Runs only if the comment list already has an adapter when initui is called; the adapter
		// set in GetList's callback comes later and is not measured here. The height is the sum of
		// the rows plus one divider between each pair: three 50-pixel rows with a 2-pixel divider
		// give 150 + 2 × 2 = 154.
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int j = 0; j < listAdapter.getCount(); j++) {
				View listItem = listAdapter
						.getView(j, null, dis_listview);
				// measure(0, 0) passes unspecified size specs, so each row reports the height it
				// wants.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = dis_listview
					.getLayoutParams();
			params.height = totalHeight
					+ (dis_listview.getDividerHeight() * (listAdapter
							.getCount() - 1));
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			System.out.println("gaodu==== " + params);
			dis_listview.setLayoutParams(params);
			scrollView = (ScrollView) findViewById(R.id.scrollView1);
			scrollView.requestFocus();
		}

	}

	/**
	 * Shows a progress dialog that an outside touch cannot dismiss, then sends a GET for the topic
	 * id. The callback closes the dialog first, whatever the outcome.
	 */
	private void GetList() {
		try {
			final ProgressDialog pd = new ProgressDialog(OneDetailActivity.this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(OneDetailActivity.this);

			String url = WsConstant.ART_DETAIL + "&topicid="
					+ getIntent().getStringExtra("topicid");
			Class<MainDetailResp> c = MainDetailResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (null != callresp && callresp.isSuccess()) {
							MainDetailResp respobj = (MainDetailResp) callresp.getResponseEntiy();
							// Status 200 fills the screen, or shows the message when there is no
							// data. Any other outcome is silent and leaves the views unchanged.
							if (respobj.getStatus() == 200) {
								if (null == respobj.getData()) {
									DialogUtils.showToast(
											OneDetailActivity.this,
											respobj.getMsg());
								} else {
									info = respobj.getData();
									// 头像
									ImageViewUtils.setImagefromUrl(OneDetailActivity.this, info.getAvatar(), img_head);
									// 名称
									tv_name.setText(info.getUsername());
									// 时间
									tv_time.setText(info.getAddtime());
									// 地址
									tv_address.setText(info.getQdaddress());
									// 内容
									tv_content.setText(info.getContent());

									// Counts are shown as the server's strings; onClick later
									// parses these texts back with Integer.parseInt to step them
									// by one.
									tv_zan.setText(info.getCount_like());
									tv_collect.setText(info.getCount_collect());
									tv_discuss.setText(info.getCount_comment());

									// DetailAdapters draws row n with the n-th image, so each
									// image gets a row holding the topic.
									List<MainListInfo> imgs = new ArrayList<MainListInfo>();
									// A topic with three image paths gives a list of three
									// references to the same info.
									for (int i = 0; i < info.getImgPath().size(); i++) {
										imgs.add(info);
									}
									img_listview.setAdapter(new DetailAdapters(OneDetailActivity.this, imgs));

									MainDetailDisAdapter disAdapter = new MainDetailDisAdapter(OneDetailActivity.this,
											info.getTopicid(), info.getComments());
									disAdapter.addItemDatas(info.getComments());
									dis_listview.setAdapter(disAdapter);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			httpCaller.sendGetRequest(url, null, c, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_detail_auther_zan:
			// Already liked: sends the unlike request (type 1), shows the plain icon and lowers
			// the shown count by one, so "12" becomes "11". The screen changes without waiting for
			// the server's answer.
			if (islike) {
				GoLike(getIntent().getStringExtra("topicid"),1);
				btn_like.setBackgroundResource(R.drawable.ic_love_nom);
				int num = Integer.parseInt(tv_zan.getText().toString()) - 1;
				String count = String.valueOf(num);
				tv_zan.setText(count);
				islike = false;
			} else {
				// Not liked yet: sends the like request (type 0), shows the selected icon and
				// raises the count by one.
				GoLike(getIntent().getStringExtra("topicid"),0);
				btn_like.setBackgroundResource(R.drawable.ic_love_select);
				int num = Integer.parseInt(tv_zan.getText().toString()) + 1;
				String count = String.valueOf(num);
				tv_zan.setText(count);
				islike = true;

			}

			break;
		case R.id.btn_detail_auther_collect:
			// Same toggling as the like button, applied to the collect requests, icon and count.
			if (iscollect) {
				GoCollect(getIntent().getStringExtra("topicid"),1);
				btn_collect.setBackgroundResource(R.drawable.ic_collect_nom);
				int num = Integer.parseInt(tv_collect.getText().toString()) - 1;
				String count = String.valueOf(num);
				tv_collect.setText(count);
				iscollect = false;
			} else {
				GoCollect(getIntent().getStringExtra("topicid"),0);
				btn_collect.setBackgroundResource(R.drawable.ic_collect_select);
				int num = Integer.parseInt(tv_collect.getText().toString()) + 1;
				String count = String.valueOf(num);
				tv_collect.setText(count);
				iscollect = true;
			}

			break;
		case R.id.btn_detail_auther_discuss:// 评论
			// A stored user id of "0" means no one is logged in, so the login screen opens
			// instead.
			if (!SettingUtils.getSettingPropAsString(this, WsConstant.U_ID).equals("0")) {
				Intent dIntent = new Intent(OneDetailActivity.this, DiscussActivity.class);
				// The topic id comes from the loaded info, not from the intent extra.
				dIntent.putExtra("topicId", info.getTopicid());
				startActivityForResult(dIntent, 1000);
			} else {
				Intent in = new Intent(this, LoginActivity.class);
				startActivity(in);
			}
			break;
		case R.id.btn_detail_auther_share:// 分享
			if (!SettingUtils.getSettingPropAsString(this, WsConstant.U_ID).equals("0")) {
				// Sharing passes the loaded topic's title, image paths, topic id and group id.
				DialogShare(info.getTitle(), info.getImgPath(), info.getTopicid(), info.getGroupid());
			} else {
				Intent in = new Intent(this, LoginActivity.class);
				startActivity(in);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1000 is the comment button's; the topic is loaded again with the comment.
		if (requestCode == 1000) {
			GetList();
		}
	}

	
	/**
	 * Type 0 builds a like request against DO_LIKE, and any other type builds an unlike request
	 * against UN_LIKE. Both carry the stored user id, the topic as row_id and fixed like_type and
	 * object values. The request is a POST with its parameters in the URL and no body map. The
	 * reply's status is read but not acted on, so the change onClick already made stands whatever
	 * the server says.
	 */
	private void GoLike(String tieId,int type) {
		try {
			HttpCaller httpCaller = new HttpCaller(OneDetailActivity.this);
			String url;
			if(type==0){
				url = WsConstant.DO_LIKE + "&userid="
						+ SettingUtils.getSettingPropAsString(this, WsConstant.U_ID)
						+ "&row_id="
						+ tieId+ "&like_type="
						+"group_topic"+ "&object="
						+"group"
						;
			}else{
				url = WsConstant.UN_LIKE + "&userid="
						+ SettingUtils.getSettingPropAsString(this, WsConstant.U_ID)
						+ "&row_id="
						+ tieId+ "&like_type="
						+"group_topic"+ "&object="
						+"group"
						;
			}
		
			Class<LoginInfoResp> c = LoginInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						if (null != callresp) {
							if (callresp.isSuccess()) {
								LoginInfoResp respobj = (LoginInfoResp) callresp
										.getResponseEntiy();
								respobj.getStatus();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * Mirrors GoLike for collecting: type 0 hits DO_COLLECT and any other type hits UN_COLLECT.
	 * Each sends the user id, a fixed collect_kbn of 3 and the topic as collect_id.
	 */
	private void GoCollect(String tieId,int type) {
		try {
			HttpCaller httpCaller = new HttpCaller(OneDetailActivity.this);
			String url;
			if(type==0){
				url = WsConstant.DO_COLLECT + "&userid="
						+ SettingUtils.getSettingPropAsString(this, WsConstant.U_ID)
						+ "&collect_kbn=3"
						+ "&collect_id="
						+ tieId
						;
			}else{
				url = WsConstant.UN_COLLECT + "&userid="
						+ SettingUtils.getSettingPropAsString(this, WsConstant.U_ID)
						+ "&collect_kbn=3"
						+ "&collect_id="
						+ tieId
						;
			}
		
			Class<LoginInfoResp> c = LoginInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						if (null != callresp) {
							if (callresp.isSuccess()) {
								LoginInfoResp respobj = (LoginInfoResp) callresp
										.getResponseEntiy();
								respobj.getStatus();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
}
