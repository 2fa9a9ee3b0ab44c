/*
 * Lets the user pick a province. initui attaches a ChoiceAreaListAdapter bound back to this
 * activity and then GetArea fetches the area data from GET_ADDRESS behind a progress dialog. On
 * status "200" the provinces are added to the adapter; another status shows the error text from
 * the response, and an unsuccessful call shows a failure toast.
 */
package com.quavavex.bookhcool;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.quavavex.bookhcool.adapter.ChoiceAreaListAdapter;
import com.quavavex.bookhcool.model.AreaiResp;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

public class ChoiceAreaActivity extends BaseActivity implements View.OnClickListener{
	private Button button_back;
	ListView listView;
	ChoiceAreaListAdapter choiceAreaListAdapter;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_back:
			finish();
			break;

		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_area_layout);
		initui();
	}
	private void initui() {
		button_back = (Button)findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		choiceAreaListAdapter = new ChoiceAreaListAdapter(ChoiceAreaActivity.this);
		// The adapter gets this activity as bindactivity before any data arrives, and the same
		// field is set again after loading.
		choiceAreaListAdapter.bindactivity = ChoiceAreaActivity.this;
		listView.setAdapter(choiceAreaListAdapter);
		GetArea();
	}
	private void GetArea() {
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			String url = WsConstant.GET_ADDRESS;
			Class<AreaiResp> c = AreaiResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle(){
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						// A null response only closes the dialog and shows no message.
						if (null != callresp) {
							if (callresp.isSuccess()) {
								final AreaiResp respobj = (AreaiResp) callresp.getResponseEntiy();
								// Status is compared here as the string "200", while the detail
								// response compares an integer.
								if(respobj.getStatus().equals("200")){
									// A missing or empty province list adds nothing, leaving the
									// list blank with no message.
									if(respobj.getData().getProvince() != null && respobj.getData().getProvince().size()>0){
										choiceAreaListAdapter.addItemDatas(respobj.getData().getProvince());
										choiceAreaListAdapter.bindactivity = ChoiceAreaActivity.this;
										choiceAreaListAdapter.notifyDataSetChanged();
									}
								}else{
									DialogUtils.showToast(ChoiceAreaActivity.this,respobj.getData().getError());
								}
							} else {
								DialogUtils.showToast(ChoiceAreaActivity.this,"获取失败");
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			httpCaller.sendGetRequest(url,
					null,
					c, 
					wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
