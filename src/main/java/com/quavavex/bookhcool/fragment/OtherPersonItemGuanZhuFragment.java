/*
 * Shows the users followed by the user whose id is in the fragment arguments, fetched once with a
 * single GET when the activity is created. initui must run before GetList because it stores the
 * bundle that supplies the userid parameter. A successful response with rows replaces the adapter
 * contents. Tapping a row opens the own-profile screen when its id matches the logged-in id, and
 * otherwise opens the other-user screen with that id.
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
import com.quavavex.bookhcool.adapter.OtherGuanZhuListAdapter;
import com.quavavex.bookhcool.model.GuanZhuFenSiInfoResp;
import com.quavavex.bookhcool.model.PersonInfo;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

public class OtherPersonItemGuanZhuFragment extends BaseFragment {

	ListView listView;

	OtherGuanZhuListAdapter guanZhuListAdapter;

	/**
	 * Arguments kept by initui; GetList reads the viewed user's id from it, so it is null until
	 * initui has run.
	 */
	Bundle bundle;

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
		bundle = getArguments();
		listView = (ListView) view
				.findViewById(R.id.person_item_fragment_two_listview);
		guanZhuListAdapter = new OtherGuanZhuListAdapter(context);
		listView.setAdapter(guanZhuListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				guanZhuListAdapter = (OtherGuanZhuListAdapter) parent
						.getAdapter();
				PersonInfo personInfo = (PersonInfo) guanZhuListAdapter
						.getItem(position);
				Intent intent;
				// Ids are compared as strings against the logged-in id from settings; a match
				// means the tapped row is the current user.
				if (personInfo.getUserid().equals(
						SettingUtils.getSettingPropAsString(context,
								WsConstant.U_ID))) {
					intent = new Intent(context, PersonInfosActivity.class);

				} else {
					intent = new Intent(context, OthersPersonInfoActivity.class);
					// Only the other-user screen gets the id as an extra; the own-profile screen
					// is opened without one.
					intent.putExtra(WsConstant.OTHER_U_ID, personInfo.getUserid());
				}
				startActivity(intent);

			}
		});

	}

	private void GetList() {

		try {

			// The callback closes this dialog before it checks the response.
			final ProgressDialog pd = new ProgressDialog(context);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);

			HttpCaller httpCaller = new HttpCaller(context);

			String url = WsConstant.GUANZHU_LIST + "&userid="+
					bundle.getString(WsConstant.OTHER_U_ID)+"&loginuserid="
					+ SettingUtils.getSettingPropAsString(getActivity(),
							WsConstant.U_ID);

			@SuppressWarnings("rawtypes")
			Class resultclass = GuanZhuFenSiInfoResp.class;

			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@SuppressWarnings("unchecked")
				public void onComplete(HttpCallResponse callresp) {

					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null && callresp.isSuccess()) {
							@SuppressWarnings("rawtypes")
							GuanZhuFenSiInfoResp respobj = (GuanZhuFenSiInfoResp) callresp
									.getResponseEntiy();

							if (respobj.getStatus() == 200) {

								// An empty or missing list leaves the rows already shown in place
								// and only shows a toast.
								if (respobj.getData() != null
										&& respobj.getData().size() > 0) {
									guanZhuListAdapter.setItemdatas(respobj
											.getData());
									guanZhuListAdapter.notifyDataSetChanged();

								} else {
									DialogUtils.showToast(context, "关注数据加载完毕");
								}

							} else {
								// A status other than 200 also leaves the current rows unchanged.
								DialogUtils.showToast(context, "关注暂无数据");
							}

						}
					} catch (Exception e) {
						// Failures inside the callback are only logged, and the list keeps its
						// rows.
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

}
