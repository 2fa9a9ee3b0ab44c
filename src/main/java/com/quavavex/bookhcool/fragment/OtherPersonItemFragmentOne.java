/*
 * Shows one user's shared items in a paged list that fetches more rows when the list asks for
 * them. onActivityCreated runs initui, which reads the user id and wires the adapter, and then
 * GetList fetches page 0. Each GetList call sends one asynchronous GET for pageNum. Its callback
 * replaces or appends rows and uses hasMore to decide whether another page may follow. The list's
 * load-more callback posts message 1, which raises pageNum and calls GetList again; an adapter
 * change resets both fields and reloads.
 */
package com.quavavex.bookhcool.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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

public class OtherPersonItemFragmentOne extends BaseFragment implements PersonShareAdapter.UpdateNotifyShardDataSetChangedListener {
	
	CustomListView listView;
	
	PersonShareAdapter personShareAdapter;
	
	/**
	 * Read by initui from the arguments bundle when it is null or empty.
	 */
	String str_id;
	
	/**
	 * Set false once a response brings fewer than four rows or none; only
	 * updateNotifyDataSetChanged sets it back to true.
	 */
	boolean hasMore = true;
	
	/**
	 * Zero-based page index sent as the page parameter; the handler raises it before each further
	 * fetch and a reload puts it back to 0.
	 */
	int pageNum = 0;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (!hasMore) {
					listView.setCanLoadMore(!listView.isCanLoadMore());
				} else {
					// Raised before fetching so the request carries the next page; for example, 0
					// becomes 1 after the first full page.
					pageNum += 1;
					GetList();
				}

				break;

			default:
				break;
			}
		}
	};
	
	OtherOneDataSetChanged otherOneDataSetChanged;
	
	
	/**
	 * Passes the id in the arguments, so each fragment, also a recreated one, shows its own user.
	 */
	public static OtherPersonItemFragmentOne newInstance(Context context, String id) {
		OtherPersonItemFragmentOne newFragment = new OtherPersonItemFragmentOne();
		Bundle bundle = new Bundle();
		bundle.putString(WsConstant.OTHER_U_ID, id);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.person_item_fragment_one_layout, container, false);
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
		
		// An id already held is kept, so a later initui call does not reread the arguments.
		if(str_id==null||"".equals(str_id)){
			Bundle bundle = getArguments();
			str_id = bundle.getString(WsConstant.OTHER_U_ID);
		}
		
		
		listView = (CustomListView) view.findViewById(R.id.lv_person_share_listview);
		personShareAdapter = new PersonShareAdapter(context);
		personShareAdapter.setUpdateShareNotifyListener(this);
		listView.setAdapter(personShareAdapter);

	}
	
	
	private void GetList(){
		
		
		try {
			
			// A new dialog is shown for every fetch, including each load-more page, and the
			// callback closes it first.
			final ProgressDialog pd = new ProgressDialog(context);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			
			HttpCaller httpCaller = new HttpCaller(context);

			// str_id must already be set by initui, and pageNum is read here when the request is
			// built.
			String url = WsConstant.PERSON_SHARE_LIST+"&userid="+str_id+"&page="+pageNum+"&loginuserid="+SettingUtils.getSettingPropAsString(getActivity(), WsConstant.U_ID);
		
			@SuppressWarnings("rawtypes")
			Class resultclass = MainListInfoResp.class;

			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				
				@SuppressWarnings("unchecked")
				public void onComplete(HttpCallResponse callresp) {

					try {
						DialogUtils.safeCloseProgressDialog(pd);
						// Called before the success check, so the list leaves its loading state
						// even when the request fails.
						listView.onLoadMoreComplete();
						if (callresp != null && callresp.isSuccess()) {
							@SuppressWarnings("rawtypes")
							MainListInfoResp respobj = (MainListInfoResp) callresp
									.getResponseEntiy();

							// The pageNum check below reads the field when the response arrives,
							// not the value it held when the request was sent.
							if (respobj.getStatus() == 200) {
								// Page 0 replaces the rows, later pages are appended.
								if (pageNum == 0) {
									personShareAdapter.clearItemDatas(personShareAdapter.getItemdatas());
								}
								int listSize = 0;
								if (respobj.getData() != null
										&& (listSize = respobj.getData().size()) > 0) {

										personShareAdapter.addItemDatas(respobj.getData());
										personShareAdapter.notifyDataSetChanged();
										// Four or more rows count as a full page and install the
										// load-more listener again; three rows, for example, only
										// set hasMore to false.
										if (listSize >= 4) {
											initListLoadMore();
										} else {
											hasMore = false;
										}
									
								} else {
									hasMore = false;
									listView.setCanLoadMore(false);
									DialogUtils.showToast(context, "分享数据加载完毕");
								}

							} else {
								DialogUtils.showToast(context, "暂无分享数据");
							}

						}
					} catch (Exception e) {
						// Any failure inside the callback, such as a cast or a missing entity, is
						// only logged.
						e.printStackTrace();
					}

				}

			};

			httpCaller.sendGetRequest(url, null, resultclass,
					wscallhanCallHandle);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}
	
	
	
	private void initListLoadMore(){
		
		listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			public void onLoadMore() {
				Message msg_two = handler.obtainMessage(1);
				handler.sendMessage(msg_two);
			}
		});
	}

	//适配器通知后重新加载列表
	@Override
	public void updateNotifyDataSetChanged() {
		// Reloads from page 0, which replaces the rows already shown.
		hasMore = true;
		pageNum = 0;
		GetList();
		// The listener is told right after the request is sent, before the reloaded rows arrive.
		if(otherOneDataSetChanged!=null){
			otherOneDataSetChanged.OtherOneDataNotify();
		}
	}
	
	
	
	  public interface OtherOneDataSetChanged{
	    	
	    	public void OtherOneDataNotify();
	    }

	public OtherOneDataSetChanged getOtherOneDataSetChanged() {
		return otherOneDataSetChanged;
	}

	public void setOtherOneDataSetChanged(
			OtherOneDataSetChanged otherOneDataSetChanged) {
		this.otherOneDataSetChanged = otherOneDataSetChanged;
	}

}
