/*
 * Shows the followers of the logged-in user, fetched with one GET when the activity is created and
 * again whenever the adapter reports a change. Both the userid and loginuserid parameters take the
 * logged-in id from settings, so no fragment arguments are read. The fragment registers itself as
 * the adapter's change listener. updateNotifyDataSetChanged reruns GetList and then passes the
 * event on to an optional UpdateFenSiNotifyListener. Tapping a row opens the own-profile screen
 * for the logged-in id, or the other-user screen with the id as an extra for anyone else.
 */
package com.quavavex.bookhcool.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavavex.bookhcool.OthersPersonInfoActivity;
import com.quavavex.bookhcool.PersonInfosActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.adapter.FenSiListAdapter;
import com.quavavex.bookhcool.model.GuanZhuFenSiInfoResp;
import com.quavavex.bookhcool.model.PersonInfo;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

public class PersonItemFenSiFragment extends BaseFragment implements FenSiListAdapter.UpdateNotifyFensiDataSetChangedListener {

	ListView listView;

	FenSiListAdapter fenSiListAdapter;

	/**
	 * Optional outer listener; while it is null, adapter changes only reload this list.
	 */
	private UpdateFenSiNotifyListener updateNotifyListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.person_item_fragment_two_layout,
				container, false);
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

		listView = (ListView) view
				.findViewById(R.id.person_item_fragment_two_listview);
		fenSiListAdapter = new FenSiListAdapter(context);
		// Registered before the first fetch, so any change the adapter reports triggers a full
		// reload through updateNotifyDataSetChanged.
		fenSiListAdapter.setUpdateNotifyDataSetChangedListener(this);
		listView.setAdapter(fenSiListAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				fenSiListAdapter = (FenSiListAdapter) parent.getAdapter();
				PersonInfo personInfo = (PersonInfo) fenSiListAdapter
						.getItem(position);
				Intent intent;
				// Same check as the followed-users list: string equality with the logged-in id
				// picks the own-profile screen.
				if (personInfo.getUserid().equals(
						SettingUtils.getSettingPropAsString(context,
								WsConstant.U_ID))) {
					intent = new Intent(context, PersonInfosActivity.class);

				} else {
					intent = new Intent(context, OthersPersonInfoActivity.class);
					intent.putExtra(WsConstant.OTHER_U_ID,
							personInfo.getUserid());
				}
				startActivity(intent);

			}
		});

	}

	private void GetList() {

		try {

			final ProgressDialog pd = new ProgressDialog(context);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);

			HttpCaller httpCaller = new HttpCaller(context);

			// The same logged-in id is sent as both userid and loginuserid, with no page
			// parameter.
			String url = WsConstant.FENSI_LIST + "&userid="
					+ SettingUtils.getSettingPropAsString(getActivity(),
							WsConstant.U_ID) + "&loginuserid="
					+ SettingUtils.getSettingPropAsString(getActivity(),
							WsConstant.U_ID);

			@SuppressWarnings("rawtypes")
			Class resultclass = GuanZhuFenSiInfoResp.class;

			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@SuppressWarnings("unchecked")
				public void onComplete(HttpCallResponse callresp) {

					try {
						// Closed before the response is checked, so a failed call also dismisses
						// it.
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null && callresp.isSuccess()) {
							@SuppressWarnings("rawtypes")
							GuanZhuFenSiInfoResp respobj = (GuanZhuFenSiInfoResp) callresp
									.getResponseEntiy();

							if (respobj.getStatus() == 200) {

								// An empty result clears the existing rows and shows a toast.
								if (respobj.getData() != null
										&& respobj.getData().size() > 0) {
									// With no paging, each successful fetch replaces the whole
									// list instead of appending to it.
									fenSiListAdapter.setItemdatas(respobj
											.getData());
									fenSiListAdapter.notifyDataSetChanged();

								} else {
									fenSiListAdapter.clearItemDatas(fenSiListAdapter
											.getItemdatas());
									DialogUtils.showToast(context, "粉丝数据加载完毕");
								}

							} else {
								// A status other than 200 keeps the current rows and only shows a
								// toast.
								DialogUtils.showToast(context, "暂无粉丝");
							}

						}
					} catch (Exception e) {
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

	@Override
	public void updateNotifyDataSetChanged() {
		// The fetch is asynchronous, so updateNotify below runs before the new rows reach the
		// adapter.
		GetList();
		if(updateNotifyListener!=null){
			updateNotifyListener.updateNotify();
		}
		
	}

	public UpdateFenSiNotifyListener getUpdateNotifyListener() {
		return updateNotifyListener;
	}

	public void setUpdateNotifyListener(
			UpdateFenSiNotifyListener updateNotifyListener) {
		this.updateNotifyListener = updateNotifyListener;
	}
	
	  /**
	   * Implemented by the holder of this fragment to hear about adapter-driven reloads; it is set
	   * through setUpdateNotifyListener.
	   */
	  public interface UpdateFenSiNotifyListener{
	    	
	    	public void updateNotify();
	    }
	

}
