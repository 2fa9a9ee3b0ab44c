/*
 * Shows another user's profile as one scrolling list: a header with avatar, name, signature and
 * five count tabs, then rows that switch between shared, collected and liked posts and the user's
 * follows and followers. onCreate adds the header to the list and binds a floating copy of the tab
 * row. It then sends the profile request (GetData) and loads the first page of tab 1. The fields
 * type, pageNum, hasMore and top are shared state: a tab click sets them and calls GetList or
 * GetLastTwo, which load page 0 into that tab's adapter. Scrolling to the end posts message 1 to
 * the handler, which advances pageNum and calls GetMore or GetMoreTwo to append the next page.
 */
package com.quavavex.bookhcool;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavavex.bookhcool.adapter.GuanZhuListAdapter;
import com.quavavex.bookhcool.adapter.OtherGuanZhuListAdapter;
import com.quavavex.bookhcool.adapter.PersonShareAdapter;
import com.quavavex.bookhcool.model.ArtsInfoResp;
import com.quavavex.bookhcool.model.GuanZhuFenSiInfoResp;
import com.quavavex.bookhcool.model.MainListInfoResp;
import com.quavavex.bookhcool.model.PersonInfoResp;
import com.quavavex.bookhcool.utils.ImageViewUtils;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.view.CircleImageView;
import com.quavavex.bookhcool.view.CustomListView;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

/**
 * 别人的个人信息界面
 */

public class OthersPersonInfoActivity extends BaseActivity implements View.OnClickListener
,PersonShareAdapter.UpdateNotifyShardDataSetChangedListener,GuanZhuListAdapter.UpdateNotifyDataSetChangedListener
{

	/**
	 * Header-row tab buttons inflated in inithead; the rbtn_*_top fields below are the matching
	 * buttons of the floating bar in the activity layout, and a click on either row checks its
	 * counterpart so both rows show the same tab.
	 */
	CircleImageView img_head;
	TextView tv_person_nickname;
	Button btn_setting;
	Button btn_back;
	TextView tv_name;
	RadioButton rbtn_one;
	RadioButton rbtn_two;
	RadioButton rbtn_three;
	RadioButton rbtn_four;
	RadioButton rbtn_five;
	RadioButton rbtn_one_top;
	RadioButton rbtn_two_top;
	RadioButton rbtn_three_top;
	RadioButton rbtn_four_top;
	RadioButton rbtn_five_top;
	CustomListView listView;
	/**
	 * Selected tab: 1, 2 and 3 read MainListInfoResp pages from PERSON_SHARE_LIST,
	 * PERSON_SHARE_COLLECT and PERSON_SHARE_LIKE into PersonShareAdapter; 4 and 5 read
	 * GuanZhuFenSiInfoResp pages from GUANZHU_LIST and FENSI_LIST into OtherGuanZhuListAdapter.
	 */
	int type;
	View loadMoreView;
	/**
	 * Each tab owns one adapter; a first-page load attaches the tab's adapter to listView, and
	 * GetMore and GetMoreTwo append to the one chosen by type.
	 */
	PersonShareAdapter oneAdapter;
	PersonShareAdapter twoAdapter;
	PersonShareAdapter threeAdapter;
	OtherGuanZhuListAdapter fourAdapter;
	OtherGuanZhuListAdapter fiveAdapter;
	/**
	 * Id of the viewed user from the Intent extra OTHER_U_ID; every list URL and the follow
	 * request send it.
	 */
	String userid;
	/**
	 * Floating copy of the tab row, shown and hidden by the scroll listener set in inithead.
	 */
	RelativeLayout layout_stop;
	/**
	 * Starts at 0; only floating-tab clicks set it to 1, which makes the next first-page load
	 * scroll to position 1, after which the load sets it to 2 so later loads keep the scroll
	 * position.
	 */
	int top;
	private int visibleLastIndex = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_person_layout);
		// inithead and initui assign the views that the request callbacks write to, so they run
		// before any request is sent.
		inithead();
		initui();
		GetData();

		// Must be set before GetList, whose URLs append this field; GetData reads the same extra
		// straight from the Intent, so its earlier call does not depend on it.
		userid = getIntent().getStringExtra(WsConstant.OTHER_U_ID);
		// Starts on the first tab at page 0; hasMore is already true from its initializer.
		pageNum = 0;
		type = 1;
		GetList();
	}

	private void inithead() {
		// Inflated without a parent and added as the list's header, so it scrolls away with the
		// rows and takes adapter position 0.
		View mHeader = getLayoutInflater().inflate(R.layout.other_person_head_layout,
				null);
		img_head = (CircleImageView) mHeader.findViewById(R.id.img_person_head);
		tv_person_nickname = (TextView) mHeader.findViewById(R.id.tv_person_nickname);
		tv_name = (TextView) mHeader.findViewById(R.id.tv_person_name);
		btn_setting = (Button) mHeader.findViewById(R.id.btn_person_setting);
		btn_setting.setOnClickListener(this);
		btn_back = (Button) mHeader.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		
		rbtn_one = (RadioButton) mHeader.findViewById(R.id.tab_rb_a);
		rbtn_two = (RadioButton) mHeader.findViewById(R.id.tab_rb_b);
		rbtn_three = (RadioButton) mHeader.findViewById(R.id.tab_rb_c);
		rbtn_four = (RadioButton) mHeader.findViewById(R.id.tab_rb_d);
		rbtn_five = (RadioButton) mHeader.findViewById(R.id.tab_rb_e);
		rbtn_one.setOnClickListener(this);
		rbtn_two.setOnClickListener(this);
		rbtn_three.setOnClickListener(this);
		rbtn_four.setOnClickListener(this);
		rbtn_five.setOnClickListener(this);
		// These two views come from the activity layout, not from the header.
		layout_stop=(RelativeLayout) findViewById(R.id.layout_pop_top);
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
		listView = (CustomListView) findViewById(R.id.other_person_listview);
	
		// Adds the header only if none is there yet; this runs before any setAdapter call, since
		// those happen only in request callbacks.
		if (listView.getHeaderViewsCount() <= 0) {
			listView.addHeaderView(mHeader);
		}
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			// firstVisibleItem counts the header as position 0, so a value of 0 hides the floating
			// bar and 1 or more shows it; this runs on every scroll callback.
			@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// 头部滚出后显示悬浮的选项栏
					if(firstVisibleItem>=1)
					{
						layout_stop.setVisibility(View.VISIBLE);
					}
					else
					{
						layout_stop.setVisibility(View.GONE);
					}
				}
			});
	}
	private void initui() {
		// Only the three PersonShareAdapter instances register this activity as their reload
		// listener here; fourAdapter and fiveAdapter are created without one.
		oneAdapter = new PersonShareAdapter(this);
		twoAdapter = new PersonShareAdapter(this);
		threeAdapter = new PersonShareAdapter(this);
		fourAdapter = new OtherGuanZhuListAdapter(this);
		fiveAdapter = new OtherGuanZhuListAdapter(this);
		oneAdapter.setUpdateShareNotifyListener(this);
		twoAdapter.setUpdateShareNotifyListener(this);
		threeAdapter.setUpdateShareNotifyListener(this);
		rbtn_one_top = (RadioButton) findViewById(R.id.tab_rb_a_top);
		rbtn_two_top = (RadioButton) findViewById(R.id.tab_rb_b_top);
		rbtn_three_top= (RadioButton) findViewById(R.id.tab_rb_c_top);
		rbtn_four_top = (RadioButton) findViewById(R.id.tab_rb_d_top);
		rbtn_five_top = (RadioButton) findViewById(R.id.tab_rb_e_top);
		rbtn_one_top.setOnClickListener(this);
		rbtn_two_top.setOnClickListener(this);
		rbtn_three_top.setOnClickListener(this);
		rbtn_four_top.setOnClickListener(this);
		rbtn_five_top.setOnClickListener(this);
		
	}
	/**
	 * A result for request code 100 re-fetches the profile header only; the list is not reloaded
	 * and other codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			GetData();
			break;

		default:
			break;
		}
	}

	/**
	 * hasMore turns false once a page returns fewer than 10 items or none at all. Every tab click
	 * and every reload an adapter asks for resets it to true together with pageNum = 0.
	 */
	boolean hasMore = true;
	int pageNum = 0;

	/**
	 * Called after every page of 10 or more items. The listener does not load directly but posts
	 * message 1, so the next page is requested from handleMessage on the handler's thread.
	 */
	private void initListLoadMore() {
		listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {

				Message msg_two = handler.obtainMessage(1);
				handler.sendMessage(msg_two);

			}

		});
	}

	/**
	 * Handler() binds to the looper of the thread that builds the activity, the main thread, so
	 * handleMessage may touch the list and adapters.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Load more: when nothing is left, it only marks the list as fully loaded.
			// Otherwise it advances pageNum first, so the next request asks for the following page
			// (0, then 1, then 2...).
			case 1: // 加载更多的加载ListView信息

				if (!hasMore) {
					listView.setCanLoadMore(false);
				} else {
					pageNum++;
					// Types 4 and 5 page through the GUANZHU_LIST and FENSI_LIST replies, every
					// other type through the MainListInfoResp endpoints.
					if (type == 4 || type ==5) {
						GetMoreTwo();
					} else {
						GetMore();
					}

				}
			}

		}
	};

	/**
	 * Loads the profile header. It shows a progress dialog, sends a GET to PERSON_ZONE with the
	 * viewed userid from the Intent and loginuserid from settings, and on status 200 fills the
	 * avatar, name, signature and both rows of tab counts.
	 */
	private void GetData() {
		try {
		
			final ProgressDialog pd = new ProgressDialog(this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			StringBuilder sb_url = new StringBuilder(WsConstant.PERSON_ZONE);
			sb_url.append("&userid=").append(getIntent().getStringExtra(WsConstant.OTHER_U_ID));
			sb_url.append("&loginuserid=").append(SettingUtils.getSettingPropAsString(OthersPersonInfoActivity.this, WsConstant.U_ID));
			String url = sb_url.toString();
			Class<PersonInfoResp> c = PersonInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						// Closing the dialog first means it goes away for every reply, including
						// null or failed ones and ones whose handling throws below.
						DialogUtils.safeCloseProgressDialog(pd);
						
						if (callresp != null && callresp.isSuccess()) {
							PersonInfoResp respobj = (PersonInfoResp) callresp
									.getResponseEntiy();
							// Any other status leaves the header as it was.
							if (respobj.getStatus() == 200) {
								ImageViewUtils.setImagefromUrl(
										OthersPersonInfoActivity.this,
										respobj.getData().getFace(),
										img_head);
								tv_name.setText(respobj.getData().getUsername());
								// Each tab shows its label and count on two lines; a count of 12
								// gives the label, a newline, then 12. The floating row gets the
								// same text.
								rbtn_one.setText("分享\n"+respobj.getData().getCount_topic());
								rbtn_two.setText("收藏\n"+respobj.getData().getCount_collect());
								rbtn_three.setText("喜欢\n"+respobj.getData().getCount_like());
								rbtn_four.setText("关注\n"+respobj.getData().getFollowing());
								rbtn_five.setText("粉丝\n"+respobj.getData().getFollower());
								rbtn_one_top.setText("分享\n"+respobj.getData().getCount_topic());
								rbtn_two_top.setText("收藏\n"+respobj.getData().getCount_collect());
								rbtn_three_top.setText("喜欢\n"+respobj.getData().getCount_like());
								rbtn_four_top.setText("关注\n"+respobj.getData().getFollowing());
								rbtn_five_top.setText("粉丝\n"+respobj.getData().getFollower());
								tv_person_nickname.setText(respobj.getData().getSigned());
								// The follow button is hidden when isIsfollow returns 2 or 3 and
								// left as it is for any other value.
								if(respobj.getData().isIsfollow()==2 || respobj.getData().isIsfollow()==3)
								{
									btn_setting.setVisibility(View.GONE);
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

	/**
	 * Every tab click, in either row, resets hasMore and pageNum, sets type, reloads page 0 with
	 * GetList for types 1 to 3 or GetLastTwo for 4 and 5, then checks the counterpart button in
	 * the other row.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tab_rb_a:
			hasMore = true;
			pageNum = 0;
			type = 1;
			GetList();
			// setChecked does not fire an OnClickListener, so syncing the other row neither
			// re-enters onClick nor sends a second request.
			rbtn_one_top.setChecked(true);
			break;
		case R.id.tab_rb_b:
			hasMore = true;
			pageNum = 0;
			type = 2;
			GetList();
			rbtn_two_top.setChecked(true);
			break;
		case R.id.tab_rb_c:
			hasMore = true;
			pageNum = 0;
			type = 3;
			GetList();
			rbtn_three_top.setChecked(true);
			break;
		case R.id.tab_rb_d:
			hasMore = true;
			pageNum = 0;
			type = 4;
			GetLastTwo();
			rbtn_four_top.setChecked(true);
			break;
		case R.id.tab_rb_e:
			hasMore = true;
			pageNum = 0;
			type = 5;
			GetLastTwo();
			rbtn_five_top.setChecked(true);
			break;
			
		case R.id.btn_person_setting:
			
			// A stored U_ID of "0" opens LoginActivity instead of sending the follow request;
			// otherwise the viewed user's id is followed.
			if(SettingUtils.getSettingPropAsString(OthersPersonInfoActivity.this, WsConstant.U_ID).equals("0"))
			{
				Intent intent = new Intent(OthersPersonInfoActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			else
			{
				GOFollow(userid);
			}
		
			break;
			
		case R.id.tab_rb_a_top:
			hasMore = true;
			pageNum = 0;
			type = 1;
			// Floating-tab clicks also set top to 1, so the new content starts right under the
			// scrolled-off header.
			top = 1;
			GetList();
			rbtn_one.setChecked(true);
			break;
		case R.id.tab_rb_b_top:
			hasMore = true;
			pageNum = 0;
			type = 2;
			top = 1;
			GetList();
			rbtn_two.setChecked(true);
			break;
		case R.id.tab_rb_c_top:
			hasMore = true;
			pageNum = 0;
			type = 3;
			top = 1;
			GetList();
			rbtn_three.setChecked(true);
			break;
		case R.id.tab_rb_d_top:
			hasMore = true;
			pageNum = 0;
			type = 4;
			top = 1;
			GetLastTwo();
			rbtn_four.setChecked(true);
			break;
		case R.id.tab_rb_e_top:
			hasMore = true;
			pageNum = 0;
			type = 5;
			top = 1;
			GetLastTwo();
			rbtn_five.setChecked(true);
			break;
		}

	}

	/**
	 * Loads the first page for types 1 to 3, choosing the endpoint by type and sending userid,
	 * page and loginuserid. The reply both resets the list and decides whether load-more stays
	 * enabled.
	 */
	private void GetList() {
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			String url = null;
			StringBuilder sb_url = null;
			if (type == 1) {
				sb_url = new StringBuilder(WsConstant.PERSON_SHARE_LIST);
				sb_url.append("&userid=").append(userid);
				sb_url.append("&page=").append(pageNum);
				sb_url.append("&loginuserid=").append(SettingUtils.getSettingPropAsString(OthersPersonInfoActivity.this, WsConstant.U_ID));
				url = sb_url.toString();
			} else if (type == 2) {
				sb_url = new StringBuilder(WsConstant.PERSON_SHARE_COLLECT);
				sb_url.append("&userid=").append(userid);
				sb_url.append("&page=").append(pageNum);
				sb_url.append("&loginuserid=").append(SettingUtils.getSettingPropAsString(OthersPersonInfoActivity.this, WsConstant.U_ID));
				url = sb_url.toString();
			} else if (type == 3) {
				sb_url = new StringBuilder(WsConstant.PERSON_SHARE_LIKE);
				sb_url.append("&userid=").append(userid);
				sb_url.append("&page=").append(pageNum);
				sb_url.append("&loginuserid=").append(SettingUtils.getSettingPropAsString(OthersPersonInfoActivity.this, WsConstant.U_ID));
				url = sb_url.toString();
			}

			Class<MainListInfoResp> c = MainListInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null && callresp.isSuccess()) {
							MainListInfoResp respobj = (MainListInfoResp) callresp
									.getResponseEntiy();
							if (respobj.getStatus() == 200) {

								// An empty first page shows the tab empty. A null one leaves the
								// current adapter and rows on screen and only shows a toast.
								if (respobj.getData() != null) {
									// All three share adapters go through clearItemDatas, then the
									// selected one is attached and filled with addItemDatas; this
									// clear, attach and add step is what separates a first page
									// from GetMore, which only adds to the attached adapter.
									oneAdapter.clearItemDatas(respobj.getData());
									twoAdapter.clearItemDatas(respobj.getData());
									threeAdapter.clearItemDatas(respobj.getData());
									if (type == 1) {
										listView.setAdapter(oneAdapter);
										oneAdapter.addItemDatas(respobj
												.getData());
										oneAdapter.notifyDataSetChanged();
									} else if (type == 2) {
										listView.setAdapter(twoAdapter);
										twoAdapter.addItemDatas(respobj
												.getData());
										twoAdapter.notifyDataSetChanged();
									} else {
										listView.setAdapter(threeAdapter);
										threeAdapter.addItemDatas(respobj
												.getData());
										threeAdapter.notifyDataSetChanged();
									}
									// Position 1 is the first row under the header, so after a
									// floating-tab click the list opens at the new content with
									// the header scrolled off.
									if(top==1)
									{
										listView.setSelection(1);
										top=2;
									}
									// A first page of 10 or more items keeps loading enabled; a
									// page of 7 sets hasMore false and turns the footer off, so
									// the handler never asks for page 1.
									if (respobj.getData().size() >= 10) {
										initListLoadMore();
									} else {
										hasMore = false;
										listView.setCanLoadMore(false);
									}

								} else {
									DialogUtils.showToast(
											OthersPersonInfoActivity.this, "数据加载完毕");
								}

							} else {
								// For any status other than 200 the tab's adapter is still
								// attached and refilled from getData() of the reply, and hasMore
								// and load-more are left unchanged.
								if (type == 1) {
									listView.setAdapter(oneAdapter);
									oneAdapter.clearItemDatas(respobj.getData());
									oneAdapter.addItemDatas(respobj.getData());
									oneAdapter.notifyDataSetChanged();
								} else if (type == 2) {
									listView.setAdapter(twoAdapter);
									twoAdapter.clearItemDatas(respobj.getData());
									twoAdapter.addItemDatas(respobj.getData());
									twoAdapter.notifyDataSetChanged();
								} else {
									listView.setAdapter(threeAdapter);
									threeAdapter.clearItemDatas(respobj.getData());
									threeAdapter.addItemDatas(respobj.getData());
									threeAdapter.notifyDataSetChanged();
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

	/**
	 * Loads the first page for types 4 and 5 from GUANZHU_LIST or FENSI_LIST, sending userid,
	 * loginuserid and page. It shows a progress dialog and applies the same 10-item rule and top
	 * scroll as GetList.
	 */
	private void GetLastTwo() {
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			StringBuilder sb_url = null;
			String url = null;
			if (type == 4) {
				sb_url = new StringBuilder(WsConstant.GUANZHU_LIST);
				sb_url.append("&userid=").append(userid);
				sb_url.append("&loginuserid=").append(SettingUtils.getSettingPropAsString(OthersPersonInfoActivity.this, WsConstant.U_ID));
				sb_url.append("&page=").append(pageNum);
				url = sb_url.toString();
			} else if (type == 5) {
				sb_url = new StringBuilder(WsConstant.FENSI_LIST);
				sb_url.append("&userid=").append(userid);
				sb_url.append("&loginuserid=").append(SettingUtils.getSettingPropAsString(OthersPersonInfoActivity.this, WsConstant.U_ID));
				sb_url.append("&page=").append(pageNum);
				url = sb_url.toString();
			}
			Class<GuanZhuFenSiInfoResp> c = GuanZhuFenSiInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null && callresp.isSuccess()) {
							GuanZhuFenSiInfoResp respobj = (GuanZhuFenSiInfoResp) callresp
									.getResponseEntiy();
							if (respobj.getStatus() == 200) {
								if (respobj.getData() != null) {
									// Both adapters go through clearItemDatas, but the selected
									// one is then filled with setItemdatas; GetMoreTwo later
									// appends to it with addItemDatas.
									fourAdapter.clearItemDatas(respobj.getData());
									fiveAdapter.clearItemDatas(respobj.getData());
									if (type == 4) {
										listView.setAdapter(fourAdapter);
										fourAdapter.setItemdatas(
												respobj.getData());
										fourAdapter.notifyDataSetChanged();
									} else if (type == 5) {
										listView.setAdapter(fiveAdapter);
										fiveAdapter.setItemdatas(
												respobj.getData());
										fiveAdapter.notifyDataSetChanged();
									}
									if(top==1)
									{
										listView.setSelection(1);
										top=2;
									}
									if (respobj.getData().size() >= 10) {
										initListLoadMore();
									} else {
										hasMore = false;
										listView.setCanLoadMore(false);
									}

								} else {
									DialogUtils.showToast(
											OthersPersonInfoActivity.this, "关注数据加载完毕");
								}

							} else {
								if (type == 4) {
									listView.setAdapter(fourAdapter);
									fourAdapter.clearItemDatas(respobj.getData());
									fourAdapter.addItemDatas(
											respobj.getData());
									fourAdapter.notifyDataSetChanged();
								} else if (type == 5) {
									listView.setAdapter(fiveAdapter);
									fiveAdapter.clearItemDatas(respobj.getData());
									fiveAdapter.addItemDatas(
											respobj.getData());
									fiveAdapter.notifyDataSetChanged();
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
	
	/**
	 * Sends a GET to DO_FOLLOW with the logged-in user as userid and the viewed user as followid.
	 * No progress dialog is shown, and of the ArtsInfoResp reply only the status and message are
	 * read.
	 */
	private void GOFollow(String followid) {
		try {

		
			HttpCaller httpCaller = new HttpCaller(this);
			StringBuilder sb_url = new StringBuilder(WsConstant.DO_FOLLOW);
			sb_url.append("&userid=").append(SettingUtils.getSettingPropAsString(OthersPersonInfoActivity.this, WsConstant.U_ID));
			sb_url.append("&followid=").append(followid);
			String url = sb_url.toString();
			Class<ArtsInfoResp> c = ArtsInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
					
						
						if (callresp != null && callresp.isSuccess()) {
							ArtsInfoResp respobj = (ArtsInfoResp) callresp
									.getResponseEntiy();
							// On status 200 the follow button is hidden, as GetData does for
							// isIsfollow 2 or 3; any other status shows the server's message.
							if (respobj.getStatus() == 200) {
								DialogUtils.showToast(OthersPersonInfoActivity.this, "关注成功");
								btn_setting.setVisibility(View.GONE);
							}else
							{
								DialogUtils.showToast(OthersPersonInfoActivity.this, respobj.getMsg());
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
	/**
	 * Appends the page pageNum for types 1 to 3; the handler has already advanced pageNum, so
	 * after a first page 0 this requests page 1. A null or failed reply, or a status other than
	 * 200, changes no rows and no paging flags.
	 */
	private void GetMore() {
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);

			String url = null;
			StringBuilder sb_url = null;
			if (type == 1) {
				sb_url = new StringBuilder(WsConstant.PERSON_SHARE_LIST);
				sb_url.append("&userid=").append(userid);
				sb_url.append("&page=").append(pageNum);
				sb_url.append("&loginuserid=").append(SettingUtils.getSettingPropAsString(OthersPersonInfoActivity.this, WsConstant.U_ID));
				url = sb_url.toString();
			} else if (type == 2) {
				sb_url = new StringBuilder(WsConstant.PERSON_SHARE_COLLECT);
				sb_url.append("&userid=").append(userid);
				sb_url.append("&page=").append(pageNum);
				sb_url.append("&loginuserid=").append(SettingUtils.getSettingPropAsString(OthersPersonInfoActivity.this, WsConstant.U_ID));
				url = sb_url.toString();
			} else if (type == 3) {
				sb_url = new StringBuilder(WsConstant.PERSON_SHARE_LIKE);
				sb_url.append("&userid=").append(userid);
				sb_url.append("&page=").append(pageNum);
				sb_url.append("&loginuserid=").append(SettingUtils.getSettingPropAsString(OthersPersonInfoActivity.this, WsConstant.U_ID));
				url = sb_url.toString();
			}

			Class<MainListInfoResp> c = MainListInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						// Ends the list's loading state whatever the answer, so the footer is released
						// after a full, short, empty or failed page alike.
						listView.onLoadMoreComplete();
						if (callresp != null && callresp.isSuccess()) {
							MainListInfoResp respobj = (MainListInfoResp) callresp
									.getResponseEntiy();
							if (respobj.getStatus() == 200) {
								// There is no setAdapter here: rows go onto the adapter that
								// GetList attached for the same type.
								if (respobj.getData() != null
										&& respobj.getData().size() > 0) {

									if (type == 1) {
										oneAdapter.addItemDatas(respobj.getData());
										oneAdapter.notifyDataSetChanged();
									} else if (type == 2) {
										twoAdapter.addItemDatas(respobj.getData());
										twoAdapter.notifyDataSetChanged();
									} else {
										threeAdapter.addItemDatas(respobj.getData());
										threeAdapter.notifyDataSetChanged();
									}

									// Same threshold as the first page; with pages of 10, 10 and 4
									// items, paging ends after the third request.
									if (respobj.getData().size() >= 10) {
										initListLoadMore();
									} else {
										hasMore = false;
										listView.setCanLoadMore(false);
									}

								} else {
									// An empty page ends paging.
									hasMore = false;
									listView.setCanLoadMore(false);
									DialogUtils.showToast(
											OthersPersonInfoActivity.this, "没有更多数据了");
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

	/**
	 * The load-more request for types 4 and 5, built like GetLastTwo's URL but with no progress
	 * dialog. It ends the list's loading state first, then appends rows or stops paging by the
	 * same rules as GetMore.
	 */
	private void GetMoreTwo() {
		try {
		
			HttpCaller httpCaller = new HttpCaller(this);
			StringBuilder sb_url = null;
			String url = null;
			if (type == 4) {
				sb_url = new StringBuilder(WsConstant.GUANZHU_LIST);
				sb_url.append("&userid=").append(userid);
				sb_url.append("&loginuserid=").append(SettingUtils.getSettingPropAsString(OthersPersonInfoActivity.this, WsConstant.U_ID));
				sb_url.append("&page=").append(pageNum);
				url = sb_url.toString();
			} else if (type == 5) {
				sb_url = new StringBuilder(WsConstant.FENSI_LIST);
				sb_url.append("&userid=").append(userid);
				sb_url.append("&loginuserid=").append(SettingUtils.getSettingPropAsString(OthersPersonInfoActivity.this, WsConstant.U_ID));
				sb_url.append("&page=").append(pageNum);
				url = sb_url.toString();
			}
			Class<GuanZhuFenSiInfoResp> c = GuanZhuFenSiInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						listView.onLoadMoreComplete();
						if (callresp != null && callresp.isSuccess()) {
							GuanZhuFenSiInfoResp respobj = (GuanZhuFenSiInfoResp) callresp
									.getResponseEntiy();
							if (respobj.getStatus() == 200) {
								if (respobj.getData() != null
										&& respobj.getData().size() > 0) {
									if (type == 4) {

										fourAdapter.addItemDatas(respobj.getData());
										fourAdapter.notifyDataSetChanged();
									} else if (type == 5) {
				
										fiveAdapter.addItemDatas(respobj.getData());
										fiveAdapter.notifyDataSetChanged();
									}
									if (respobj.getData().size() >= 10) {
										initListLoadMore();
									} else {
										hasMore = false;
										listView.setCanLoadMore(false);
									}

								} else {
									hasMore = false;
									listView.setCanLoadMore(false);
									DialogUtils.showToast(
											OthersPersonInfoActivity.this, "没有更多数据了");
								}

							} else {
								// Unlike GetMore, a status other than 200 here shows the server's
								// message.
								DialogUtils.showToast(OthersPersonInfoActivity.this, respobj.getMsg());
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
	/**
	 * Adapter callback: re-fetches the header, then reloads page 0 of the tab whose header-row
	 * button is checked, setting type to match. If no header button is checked, only the header
	 * reloads, and top keeps its value.
	 */
	@Override
	public void updateNotifyDataSetChanged() {
		GetData();
		hasMore = true;
		pageNum = 0;
		if (rbtn_one.isChecked()) {
			type = 1;
			GetList();
		} else if (rbtn_two.isChecked()) {
			type = 2;
			GetList();
		} else if (rbtn_three.isChecked()) {
			type = 3;
			GetList();
		} else if (rbtn_four.isChecked()) {
			type = 4;
			GetLastTwo();
		} else if (rbtn_five.isChecked()) {
			type = 5;
			GetLastTwo();
		}
		
	}
}
