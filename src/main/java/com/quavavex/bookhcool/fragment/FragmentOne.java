/*
 * Shows the paged home feed in a pull-to-refresh list. GoRefresh asks for page 0, replaces the
 * adapter contents and writes the JSON to a cache file. Scrolling onto the footer row calls
 * GetList, which appends the next page. Paging stops, and the footer is removed, when a page has
 * fewer than 10 rows. With no active network at startup, the cached JSON is shown instead of a
 * request. Reloads come from the pull gesture (through the handler), the two buttons, the
 * adapter's delete callback and a settings flag checked on resume.
 */
package com.quavavex.bookhcool.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavavex.bookhcool.BaseActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.adapter.MainAdapter;
import com.quavavex.bookhcool.adapter.MainAdapter.MainDeleteInterFace;
import com.quavavex.bookhcool.model.MainListInfoResp;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.view.CircleImageView;
import com.quavavex.bookhcool.view.HorizontalListView;
import com.quavavex.bookhcool.view.MyListView;
import com.quavavex.bookhcool.view.PullRefreshView;
import com.quavavex.bookhcool.view.PullRefreshView.RefreshListener;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.JsonUtils;
import com.quavavex.bookhcool.ws.WsConstant;

import java.io.File;
import java.io.IOException;

public class FragmentOne extends BaseFragmentV implements 
			RefreshListener, MainDeleteInterFace {

	TextView tv_name,tv_time,tv_address,tv_content,tv_discuss,tv_love,tv_share,tv_zan;
	HorizontalListView img_listview;
	MyListView dis_listview;
	PullRefreshView mPullRefreshView;
	ListView listView;
	CircleImageView img_head;
	MainAdapter mainAdapter;
	
	TextView tv_top;
	View loadMoreView;
	/**
	 * Position of the last visible row, counting the footer; onScroll updates it and
	 * onScrollStateChanged compares it with the footer's position.
	 */
	private int visibleLastIndex = 0;
	/**
	 * Cleared when a page comes back short or empty, and set again by a full first page in
	 * GoRefresh.
	 */
	boolean hasMore=true;
	/**
	 * Page most recently requested; GetList increments it before each request.
	 */
	int pageNum=0;
	public static int cache;//1 刷新请求中或失败, 2 刷新成功
	
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				pageNum=0;
				GoRefresh();
				break;

			default:
				break;
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path=WsConstant.SD_PATH;
		File file = new File(path);

		// Creates the cache folder so that the later write of CacheData.txt has a directory.
		if (!file.exists()) {   
		    file.mkdirs();   
		}   
	}

	@Override   
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.one_fragment_layout, container, false);
		context=getActivity();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initui();
		ConnectivityManager cwjManager=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo()==null) {
			// Offline start: shows the last saved first page if there is one, otherwise the
			// no-network banner.
			File file=new File(WsConstant.SD_PATH+"/CacheData.txt");
			if (file.exists()) {
				String jsonString = null;
				try {
					jsonString = readSDFile(WsConstant.SD_PATH+"/CacheData.txt");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				MainListInfoResp respobj=(MainListInfoResp)JsonUtils.parseJsonToBean(jsonString, MainListInfoResp.class);
				// Appends to the adapter, which is still empty because initui has just created it.
				mainAdapter.addItemDatas(respobj.getData());
				mainAdapter.notifyDataSetChanged();
			}else{
				layout_notework.setVisibility(View.VISIBLE);
			}
		}else{
			GoRefresh();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// A stored value for this key (set after a post) triggers one reload from page 0.
		if (SettingUtils.getSettingPropAsString(context, WsConstant.SHOUYE_REFRESH)!=null) {
			SettingUtils.removeSettingProp(context, WsConstant.SHOUYE_REFRESH);
			pageNum=0;
			GoRefresh();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initui() {
		
		tv_top=(TextView)view.findViewById(R.id.tv_top);
		tv_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainAdapter.notifyDataSetChanged();
				// Jumps back to the first row.
				listView.setSelection(0);
			}
		});
		
		img_head=(CircleImageView) view.findViewById(R.id.img_auther_head);
		tv_name=(TextView) view.findViewById(R.id.tv_auther_name);
		tv_time=(TextView) view.findViewById(R.id.tv_auther_time);
		tv_address=(TextView) view.findViewById(R.id.tv_auther_address);
		tv_content=(TextView)view.findViewById(R.id.tv_auther_content);
		
		img_listview=(HorizontalListView)view.findViewById(R.id.img_listview);
		dis_listview=(MyListView)view.findViewById(R.id.dis_listview);
		
		mPullRefreshView = (PullRefreshView)view.findViewById(R.id.refresh_root);
		mPullRefreshView.setRefreshListener(this);
		listView=(ListView)view.findViewById(R.id.main_listview);
		
		// Inflated without a parent and added before setAdapter, which older Android versions
		// require for footer views.
		loadMoreView=((Activity)context).getLayoutInflater().inflate(R.layout.load_more, null);
		listView.addFooterView(loadMoreView);
		
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int itemsLastIndex = mainAdapter.getCount()-1;
				int lastIndex = itemsLastIndex + 1;
				// With n items the footer sits at index n. Example: 10 items put the footer at 10,
				// and a visible range of rows 3..10 gives visibleLastIndex 10, so an idle stop
				// loads the next page.
				if (scrollState==OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
					if (hasMore) {
						pageNum=pageNum+1;
						GetList();
					}else{
						listView.removeFooterView(loadMoreView);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});

		// Created after the scroll listener is attached; the listener reads the adapter only when
		// a scroll event arrives.
		mainAdapter=new MainAdapter(context);
		mainAdapter.setMainDeleteInterFace(this);
		listView.setAdapter(mainAdapter);
		
		layout_refresh = (LinearLayout) view.findViewById(R.id.layout_refresh);
		layout_notework = (LinearLayout) view.findViewById(R.id.layout_netework);
		btn_setting = (Button) view.findViewById(R.id.btn_setting);
		btn_setting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GoRefresh();
			}
		});
		btn_refresh=(Button)view.findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GoRefresh();
			}
		});
	}
	
	private void GetList() {
		try {
			HttpCaller httpCaller = new HttpCaller(context);
			// Builds the feed URL from the stored user id and the current page number.
			String url = WsConstant.MAIN_LIST+"&userid="+SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)+"&"+"page="+pageNum;
			Class<MainListInfoResp> c = MainListInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						if (callresp!=null&&callresp.isSuccess()) {
							MainListInfoResp respobj=(MainListInfoResp)callresp.getResponseEntiy();
							if (respobj.getStatus()==200) {
								if (respobj.getData()!=null&&respobj.getData().size()>0) {
									mainAdapter.addItemDatas(respobj.getData());
									mainAdapter.notifyDataSetChanged();
									// A page with fewer than 10 rows is treated as the last one.
									if (respobj.getData().size()<10) {
										listView.removeFooterView(loadMoreView);
										hasMore=false;
									}
								}else{
									// An empty page after a full one also ends paging.
									listView.removeFooterView(loadMoreView);
									hasMore=false;
								}
							}else{
								// Once the footer is gone, the last possible visible index is
								// count-1, which never equals the count. Scroll loading therefore
								// stops, even though hasMore stays true.
								listView.removeFooterView(loadMoreView);
								DialogUtils.showToast(context, respobj.getMsg());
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
	
	public void GoRefresh() {
		try {
			cache=1;
			pageNum=0;
			HttpCaller httpCaller = new HttpCaller(context);
			// Always asks for page 0, so the next page loaded by scrolling is page 1.
			String url = WsConstant.MAIN_LIST+"&userid="+SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)+"&"+"page="+0;
			Class<MainListInfoResp> c = MainListInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						// Stops the pull spinner on every completion, before the response is
						// checked.
						mPullRefreshView.finishRefresh();
						if (callresp!=null&&callresp.isSuccess()) {
							MainListInfoResp respobj=(MainListInfoResp)callresp.getResponseEntiy();
							if (respobj.getStatus()==200) {
								layout_notework.setVisibility(View.GONE);
								layout_refresh.setVisibility(View.GONE);
								if (respobj.getData()!=null&&respobj.getData().size()>0) {
									// Clears and then adds, so the list holds only page 0.
									mainAdapter.clearItemDatas(respobj.getData());
									mainAdapter.addItemDatas(respobj.getData());
									mainAdapter.notifyDataSetChanged();
									((BaseActivity) context).writeSDFile(WsConstant.SD_PATH+"/CacheData.txt", JsonUtils.buildJsonContentFromBean(respobj));
									// Paging starts again from page 1; a short first page ends it.
									if (listView.getFooterViewsCount()==0) {
										// Puts the footer back if an earlier short page removed
										// it.
										listView.addFooterView(loadMoreView);
									}
									hasMore=true;
									if (respobj.getData().size()<10) {
										listView.removeFooterView(loadMoreView);
										hasMore=false;
									}
								}else{
									layout_refresh.setVisibility(View.VISIBLE);
								}
							}else{
								// A non-200 status still replaces the list with whatever data came
								// back, and then shows the retry panel.
								mainAdapter.clearItemDatas(respobj.getData());
								mainAdapter.addItemDatas(respobj.getData());
								mainAdapter.notifyDataSetChanged();
								layout_refresh.setVisibility(View.VISIBLE);
								DialogUtils.showToast(context, respobj.getMsg());
							}
							// Set whenever the call itself succeeded, whatever the status code; it
							// stays 1 when the call fails.
							cache=2;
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
	public void onRefresh(PullRefreshView view) {
		// Posts the reload through the handler instead of calling GoRefresh directly, so it runs
		// after this callback returns.
		Message _Msg = handler.obtainMessage(0);
		handler.sendMessage(_Msg);
	}

	@Override
	public void DeleteChanged() {
		// The adapter calls this after an item is deleted; the whole feed is reloaded from page 0.
		GoRefresh();
	}
}
