/*
 * Shows the signed-in user's shared items in a paged list and loads further pages as the list is
 * scrolled to its end. onActivityCreated builds the list and adapter, then GoRefresh fetches page
 * 0 and replaces the adapter's rows. When a page holds 4 or more items, initListLoadMore arms the
 * list so that reaching the bottom posts message 1 to the handler, which raises pageNum and calls
 * GetList to append the next page. The adapter calls back updateNotifyDataSetChanged, which
 * reloads from page 0 and then tells an outer listener. hasMore and pageNum are shared by all of
 * these paths.
 */
package com.quavavex.bookhcool.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.adapter.PersonShareAdapter;
import com.quavavex.bookhcool.model.MainListInfoResp;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.view.CustomListView;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

/**
 * 我的书房-我的分享-》分享
 *
 */
public class PersonItemFragmentOne extends BaseFragment implements PersonShareAdapter.UpdateNotifyShardDataSetChangedListener {
	/**
	 * Set in initui from the inflated view, together with the adapter, so both exist only once
	 * onActivityCreated has run.
	 */
	CustomListView listView;
	PersonShareAdapter personShareAdapter;
	/**
	 * Told after each reload that the adapter triggers; it may stay null.
	 */
	private UpdateShareNotifyListener updateShareNotifyListener;
	// 滑动到底部加载更多使用
	boolean hasMore = true;
	/**
	 * Page index used by GetList; GoRefresh resets it to 0 and each load-more raises it by one
	 * before the request.
	 */
	int pageNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view and context are not declared here; context is taken now so initui and both requests
		// can use it.
		view = inflater.inflate(R.layout.person_item_fragment_one_layout, container, false);
		context = getActivity();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initui must run first, because the callback of GoRefresh uses listView and
		// personShareAdapter.
		initui();
		GoRefresh();
	}

	private void initui() {
		listView = (CustomListView) view.findViewById(R.id.lv_person_share_listview);
		personShareAdapter = new PersonShareAdapter(context);
		personShareAdapter.setUpdateShareNotifyListener(this);
		listView.setAdapter(personShareAdapter);
	}

	/**
	 * Fetches the page held in pageNum and appends its rows; it is called only from the handler,
	 * after pageNum was raised, so after a refresh the first call asks for page 1.
	 */
	private void GetList() {
		try {
			// Shown before the request and closed in the callback.
			final ProgressDialog pd = new ProgressDialog(context);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(context);
			// Both userid and loginuserid carry the stored signed-in id.
			String url = WsConstant.PERSON_SHARE_LIST + "&userid=" + SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
					+ "&page=" + pageNum + "&loginuserid=" + SettingUtils.getSettingPropAsString(getActivity(), WsConstant.U_ID);
			Class<MainListInfoResp> respClass = MainListInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						// The dialog and the list's loading footer are released before any check,
						// so every completion path ends them, including null, failed or non-200
						// responses.
						DialogUtils.safeCloseProgressDialog(pd);
						listView.onLoadMoreComplete();
						if (callresp != null) {
							if (callresp.isSuccess()) {
								MainListInfoResp respobj = (MainListInfoResp) callresp.getResponseEntiy();
								if (respobj.getStatus() == 200) {
									if (respobj.getData() != null && respobj.getData().size() > 0) {
										personShareAdapter.addItemDatas(respobj.getData());
										personShareAdapter.notifyDataSetChanged();
										// A page of 4 or more items re-arms load-more; a page of 3
										// sets hasMore to false, so the next bottom reach sends no
										// request.
										if (respobj.getData().size() >= 4) {
											initListLoadMore();
										} else {
											hasMore = false;
										}
									} else {
										// An empty successful page ends paging both here and on
										// the list.
										hasMore = false;
										listView.setCanLoadMore(false);
										DialogUtils.showToast(context, "数据加载完毕");
									}
								} else {
									// With a status other than 200, the rows already shown stay as
									// they were.
									DialogUtils.showToast(context, "数据获取失败");
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			httpCaller.sendGetRequest(url, null, respClass, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets paging and replaces the adapter's contents with page 0; it runs on first show and on
	 * each adapter callback.
	 */
	private void GoRefresh() {
		try {
			final ProgressDialog pd = new ProgressDialog(context);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			// Reset before the request so load-more after a refresh starts again from page 1.
			hasMore = true;
			pageNum = 0;
			HttpCaller httpCaller = new HttpCaller(context);
			// Always asks for page 0, so the next load-more asks for page 1.
			String url = WsConstant.PERSON_SHARE_LIST + "&userid=" + SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
					+ "&page=" + "0" + "&loginuserid=" + SettingUtils.getSettingPropAsString(getActivity(), WsConstant.U_ID);
			Class<MainListInfoResp> respClass = MainListInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null) {
							if (callresp.isSuccess()) {
								MainListInfoResp respobj = (MainListInfoResp) callresp.getResponseEntiy();
								if (respobj.getStatus() == 200) {
									if (respobj.getData() != null && respobj.getData().size() > 0) {
										// The adapter is cleared and refilled with page 0; an
										// empty success clears it and shows a toast.
										personShareAdapter.clearItemDatas(respobj.getData());
										personShareAdapter.addItemDatas(respobj.getData());
										personShareAdapter.notifyDataSetChanged();
										listView.onLoadMoreComplete();
										// Same threshold as GetList: 4 or more items allow a later
										// page.
										if (respobj.getData().size() >= 4) {
											initListLoadMore();
										} else {
											hasMore = false;
										}
									} else {
										personShareAdapter.clearItemDatas(personShareAdapter.getItemdatas());
										DialogUtils.showToast(context, "数据加载完毕");
									}
								} else {
									// A status other than 200 refills the list with whatever data
									// came back and shows the server's message.
									personShareAdapter.clearItemDatas(respobj.getData());
									personShareAdapter.addItemDatas(respobj.getData());
									personShareAdapter.notifyDataSetChanged();
									listView.onLoadMoreComplete();
									DialogUtils.showToast(context, respobj.getMsg());
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			httpCaller.sendGetRequest(url, null, respClass, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 滑动到底部加载更多使用
	private void initListLoadMore() {
		// The listener only posts message 1, so the paging decision runs in the handler.
		listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Message msg_two = handler.obtainMessage(1);
				handler.sendMessage(msg_two);
			}
		});
	}

	// 滑动到底部加载更多使用
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Once paging has ended no request is sent; only the list's load-more flag is
				// flipped.
				if (!hasMore) {
					listView.setCanLoadMore(!listView.isCanLoadMore());
				} else {
					// Raised before GetList so its URL asks for the next page.
					pageNum++;
					GetList();
				}
				break;
			}
		}
	};

	public UpdateShareNotifyListener getUpdateShareNotifyListener() {
		return updateShareNotifyListener;
	}

	public void setUpdateShareNotifyListener(UpdateShareNotifyListener updateShareNotifyListener) {
		this.updateShareNotifyListener = updateShareNotifyListener;
	}

	/**
	 * Lets code outside this fragment learn that the shared list was reloaded.
	 */
	public interface UpdateShareNotifyListener {
		void updateShareNotify();
	}

	@Override
	public void updateNotifyDataSetChanged() {
		GoRefresh();
		// The listener is told once GoRefresh returns, which may be before its response has been
		// handled.
		if (updateShareNotifyListener != null) {
			updateShareNotifyListener.updateShareNotify();
		}
	}

}
