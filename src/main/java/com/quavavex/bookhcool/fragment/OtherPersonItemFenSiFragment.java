/*
 * Shows the fan list of a user whose id comes in the fragment arguments. onCreateView inflates the
 * layout and stores the context, then onActivityCreated wires the list in initui and runs GetList
 * once to fill the adapter. Tapping a fan opens the user's own profile if the fan is the logged-in
 * user, otherwise the other-profile page with that fan's id.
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
import com.quavavex.bookhcool.adapter.OtherFenSiListAdapter;
import com.quavavex.bookhcool.model.GuanZhuFenSiInfoResp;
import com.quavavex.bookhcool.model.PersonInfo;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

public class OtherPersonItemFenSiFragment extends BaseFragment{
	ListView listView;
	OtherFenSiListAdapter fenSiListAdapter;
	Bundle bundle;
	String userid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.person_item_fragment_two_layout,container, false);
		context = this.getActivity();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initui();
		GetList();
	}

	private void initui() {
		// GetList reads the viewed user's id from these arguments, so initui must run before it.
		bundle = getArguments();
		listView=(ListView)view.findViewById(R.id.person_item_fragment_two_listview);
		fenSiListAdapter = new OtherFenSiListAdapter(context);
		listView.setAdapter(fenSiListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reassigns the field from the list's own adapter, which is the one set just
				// above.
				fenSiListAdapter =(OtherFenSiListAdapter) parent.getAdapter();
				final PersonInfo personInfo=(PersonInfo)fenSiListAdapter.getItem(position);
				Intent intent;
				// The fan's id is compared with the logged-in id from settings; only a
				// non-matching fan gets its id passed as an extra.
				if(personInfo.getUserid().equals(SettingUtils.getSettingPropAsString(context,WsConstant.U_ID))){
					intent = new Intent(context,PersonInfosActivity.class);
				}else{
					intent = new Intent(context,OthersPersonInfoActivity.class);
					intent.putExtra(WsConstant.OTHER_U_ID, personInfo.getUserid());
				}
				startActivity(intent);
			}

		});
	}
	
	/**
	 * Sends one request with both the viewed user's id and the logged-in id. On status 200 with
	 * data, the list is filled; status 200 with no data and any other status each show a fixed
	 * toast; a failed call only closes the dialog.
	 */
	private void GetList() {
		try {
			final ProgressDialog pd = new ProgressDialog(context);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(context);
			
			String url = WsConstant.FENSI_LIST+"&userid="+bundle.getString(WsConstant.OTHER_U_ID)+"&loginuserid="+SettingUtils.getSettingPropAsString(getActivity(), WsConstant.U_ID);
			Class<GuanZhuFenSiInfoResp> c = GuanZhuFenSiInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						// Closed before any check, so the dialog goes away on every completed
						// callback, including failures.
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null && callresp.isSuccess()) {
							GuanZhuFenSiInfoResp respobj = (GuanZhuFenSiInfoResp) callresp
									.getResponseEntiy();
							if (respobj.getStatus() == 200) {
								if (respobj.getData() != null && respobj.getData().size() > 0) {
									fenSiListAdapter.setItemdatas(respobj
											.getData());
									fenSiListAdapter.notifyDataSetChanged();
								}else{
									DialogUtils.showToast(context, "粉丝数据加载完毕");
								}
							} else {
								DialogUtils.showToast(context,"暂无粉丝");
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

}
