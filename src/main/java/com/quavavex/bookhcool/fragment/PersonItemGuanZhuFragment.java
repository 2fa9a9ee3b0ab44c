/*
 * Loads a list of users from the server into a ListView and opens a profile screen when a row is
 * tapped. onCreateView inflates the layout and sets the inherited view and context fields.
 * onActivityCreated then builds the adapter in initui and starts the request in GetList. GetList
 * shows a progress dialog and sends an async GET request whose callback closes the dialog and
 * fills or clears the adapter. When the adapter calls updateNotifyDataSetChanged, the list is
 * fetched again and the call is passed on to an optional UpdateNotifyListener.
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
import com.quavavex.bookhcool.adapter.GuanZhuListAdapter;
import com.quavavex.bookhcool.model.GuanZhuFenSiInfoResp;
import com.quavavex.bookhcool.model.PersonInfo;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

public class PersonItemGuanZhuFragment extends BaseFragment implements GuanZhuListAdapter.UpdateNotifyDataSetChangedListener {
	ListView listView;
	/**
	 * Created once in initui; the click handler reassigns it to the ListView's own adapter, which
	 * is that same object.
	 */
	GuanZhuListAdapter guanZhuListAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// view and context are not declared here, so they come from BaseFragment; initui and
		// GetList read both later.
		view = inflater.inflate(R.layout.person_item_fragment_two_layout, container, false);
		
		context = getActivity();
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initui must run first because GetList's response handler writes into guanZhuListAdapter.
		initui();
		GetList();
	}
	private void initui()
	{
		listView = (ListView) view.findViewById(R.id.person_item_fragment_two_listview);
		guanZhuListAdapter = new GuanZhuListAdapter(context);
		guanZhuListAdapter.setUpdateNotifyDataSetChangedListener(this);
		listView.setAdapter(guanZhuListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter is fetched from the clicked list rather than trusting the field.
				guanZhuListAdapter = ((GuanZhuListAdapter)parent.getAdapter());
				PersonInfo personInfo = (PersonInfo) guanZhuListAdapter.getItem(position);
				Intent intent;
				// If the tapped user's id equals the stored U_ID, the own-profile screen opens
				// with no extra; any other id is passed as OTHER_U_ID.
				if(personInfo.getUserid().equals(SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)))
				{
					intent = new Intent(context, PersonInfosActivity.class);
				}else{
					intent = new Intent(context, OthersPersonInfoActivity.class);
					intent.putExtra(WsConstant.OTHER_U_ID, personInfo.getUserid());
				}
				
				startActivity(intent);
			}
		});
	}
	private void GetList()
	{
		try {
			final ProgressDialog pd = new ProgressDialog(context);
			// show() comes before setContentView because ProgressDialog installs its own layout
			// when first shown, so the custom layout has to replace it afterwards.
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			// Touching outside does not dismiss the dialog; only the response handler closes it.
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(context);
			StringBuffer urlStringBuffer = new StringBuffer();
			// Both query parameters carry the same stored U_ID, so with U_ID "42" the URL ends in
			// "&userid=42&loginuserid=42".
			urlStringBuffer.append(WsConstant.GUANZHU_LIST).append("&userid=")
			.append(SettingUtils.getSettingPropAsString(getActivity(), WsConstant.U_ID))
			.append("&loginuserid=")
			.append(SettingUtils.getSettingPropAsString(getActivity(), WsConstant.U_ID));
			
			
			// The cast to GuanZhuFenSiInfoResp in the handler relies on this class being passed to
			// sendGetRequest.
			Class<GuanZhuFenSiInfoResp> c = GuanZhuFenSiInfoResp.class;
			AsyncHttpCallHandle waitWSRespHandle = new AsyncHttpCallHandle(){
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						// The dialog is closed before any check, so null, failed and non-200
						// responses also dismiss it.
						DialogUtils.safeCloseProgressDialog(pd);
						// A null or unsuccessful response changes nothing and shows no toast.
						if (callresp != null && callresp.isSuccess()) {
							GuanZhuFenSiInfoResp respobj = (GuanZhuFenSiInfoResp) callresp.getResponseEntiy();
							if (respobj.getStatus()==200) {
								// A null or empty list clears the rows already shown and shows a
								// toast.
								if(respobj.getData()!=null&&respobj.getData().size()>0){
									
									guanZhuListAdapter.setItemdatas(respobj.getData());
									guanZhuListAdapter.notifyDataSetChanged();
								}else{
									guanZhuListAdapter.clearItemDatas(guanZhuListAdapter.getItemdatas());
									DialogUtils.showToast(context, "关注数据加载完毕");
								}
							}else{
								// Any status other than 200 shows a toast but leaves the current
								// rows unchanged.
								DialogUtils.showToast(context, "关注暂无数据");
							}
						}
					} catch (Exception e) {
						// Exceptions inside the handler are printed and swallowed, so one bad
						// response does not crash the fragment.
						e.printStackTrace();
					}
				}
			};
			// The request is asynchronous, so GetList returns before onComplete runs.
			httpCaller.sendGetRequest(urlStringBuffer.toString(), null,c, waitWSRespHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void updateNotifyDataSetChanged() {
		// GetList only starts the request, so the outer listener is notified before the new data
		// arrives.
		GetList();
		if(updateNotifyListener!=null){
			updateNotifyListener.updateNotify();
		}
	}
	/**
	 * Lets a host be told each time the adapter triggers a reload here.
	 */
	public static interface UpdateNotifyListener{
		public void updateNotify();
	}
	/**
	 * May stay null; updateNotifyDataSetChanged checks it before calling.
	 */
	private UpdateNotifyListener updateNotifyListener;

	public UpdateNotifyListener getUpdateNotifyListener() {
		return updateNotifyListener;
	}

	public void setUpdateNotifyListener(UpdateNotifyListener updateNotifyListener) {
		this.updateNotifyListener = updateNotifyListener;
	}
	
}
