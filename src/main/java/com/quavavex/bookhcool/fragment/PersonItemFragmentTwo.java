/*
 * Shows a user's collected items in a paged list, either the signed-in user's or, when the
 * arguments carry a zoneType, the other user's id from the arguments. onActivityCreated picks the
 * user and builds the list, then GetList loads page 0. Pages of 4 or more items arm load-more,
 * which posts message 1 to the handler; the handler raises pageNum and calls GetList again, which
 * appends. updateNotifyDataSetChanged, called by the adapter, resets paging, reloads page 0 and
 * then tells an outer listener.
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
 * 我的书房-我的分享-》收藏
 * 
 */
public class PersonItemFragmentTwo extends BaseFragment implements PersonShareAdapter.UpdateNotifyShardDataSetChangedListener {
	CustomListView listView;
	/**
	 * Whose collection is listed; loginuserid in the URL always carries the signed-in id.
	 */
	String userid;
	PersonShareAdapter personShareAdapter;
	private UpdateShareTwoNotifyListener updateShareNotifyListener;
	// 滑动到底部加载更多使用
	boolean hasMore = true;
	/**
	 * At 0 the next response replaces the rows; above 0 it appends.
	 */
	int pageNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.person_item_fragment_one_layout, container, false);
		context = getActivity();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initui();
		GetList();
	}

	private void initui() {
		// 浏览的时候才会使用bundle
		Bundle bundle = this.getArguments();
		// Missing arguments, or arguments without zoneType, fall back to the signed-in id from
		// settings.
		if (bundle != null) {
			String zoneType = bundle.getString("zoneType");
			if (zoneType != null) {
				// zoneType only chooses this branch; its value is not used otherwise.
				userid = bundle.getString(WsConstant.OTHER_U_ID);
			} else {
				userid = SettingUtils.getSettingPropAsString(context, WsConstant.U_ID);
			}
		} else {
			userid = SettingUtils.getSettingPropAsString(context, WsConstant.U_ID);
		}
		listView = (CustomListView) view.findViewById(R.id.lv_person_share_listview);
		personShareAdapter = new PersonShareAdapter(context);
		personShareAdapter.setUpdateShareNotifyListener(this);
		listView.setAdapter(personShareAdapter);
	}

	/**
	 * Requests the page in pageNum; called on first show, after a reset, and by the handler.
	 */
	private void GetList() {
		try {
			final ProgressDialog pd = new ProgressDialog(context);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(context);
			String url = WsConstant.PERSON_SHARE_COLLECT + "&userid=" + userid + "&page=" + pageNum + "&loginuserid="
					+ SettingUtils.getSettingPropAsString(getActivity(), WsConstant.U_ID);
			Class<MainListInfoResp> respClass = MainListInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						// Ended before any check, so a null, failed or non-200 response still
						// stops the footer.
						listView.onLoadMoreComplete();
						if (callresp != null) {
							if (callresp.isSuccess()) {
								MainListInfoResp respobj = (MainListInfoResp) callresp.getResponseEntiy();
								if (respobj.getStatus() == 200) {
									// Page 0 replaces the rows, later pages are appended.
									if (pageNum == 0) {
										personShareAdapter.clearItemDatas(personShareAdapter.getItemdatas());
									}
									if (respobj.getData() != null && respobj.getData().size() > 0) {
										personShareAdapter.addItemDatas(respobj.getData());
										personShareAdapter.notifyDataSetChanged();
										// A page of 4 or more keeps load-more armed; a page of 2
										// sets hasMore to false and ends paging.
										if (respobj.getData().size() >= 4) {
											initListLoadMore();
										} else {
											hasMore = false;
										}
									} else {
										// An empty page ends paging; on page 0 the rows were
										// already cleared, leaving the list blank.
										hasMore = false;
										listView.setCanLoadMore(false);
										DialogUtils.showToast(context, "收藏数据加载完毕");
									}
								} else {
									// With a status other than 200 no rows change, even on page 0.
									DialogUtils.showToast(context, "收藏暂无数据");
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
		// Only posts message 1; the handler decides whether to fetch.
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
				if (!hasMore) {
					// After paging has ended no request goes out; only the list's flag is flipped.
					listView.setCanLoadMore(!listView.isCanLoadMore());
				} else {
					// Raised before the call so the request asks for the following page.
					pageNum++;
					GetList();
				}
				break;
			}
		}
	};

	public UpdateShareTwoNotifyListener getUpdateShareNotifyListener() {
		return updateShareNotifyListener;
	}

	public void setUpdateShareNotifyListener(UpdateShareTwoNotifyListener updateShareNotifyListener) {
		this.updateShareNotifyListener = updateShareNotifyListener;
	}

	/**
	 * Lets outside code learn that the collected list was reloaded.
	 */
	public interface UpdateShareTwoNotifyListener {
		void updateShareTwoNotify();
	}

	@Override
	public void updateNotifyDataSetChanged() {
		// Reloads from page 0, which replaces the rows already shown. The outer listener is told
		// afterwards, if one is set.
		hasMore = true;
		pageNum = 0;
		GetList();
		// Runs once GetList returns, possibly before its response has been handled.
		if (updateShareNotifyListener != null) {
			updateShareNotifyListener.updateShareTwoNotify();
		}
	}
}
