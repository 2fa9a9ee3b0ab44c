/*
 * Lists the entries of the current user's personal center. GetList requests them for the stored
 * user id and puts them into the adapter made in initui. Tapping an entry that has a topic opens
 * its detail screen with request code 1000, and coming back from it runs GetList again.
 */
package com.quavavex.bookhcool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.quavavex.bookhcool.adapter.PersonCenterListAdapter;
import com.quavavex.bookhcool.model.PersonCenterInfo;
import com.quavavex.bookhcool.model.PersonCenterResp;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

/**
 * 个人中心
 * 
 */
public class PersonCenterActivity extends BaseActivity implements 
		View.OnClickListener {
	ListView listView;
	Button btn_back;
	/**
	 * Created in initui, which runs before the first GetList, so the callback has an adapter to
	 * fill.
	 */
	PersonCenterListAdapter personCenterListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center_layout);
		initui();
		GetList();
	}

	private void initui() {
		btn_back=(Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		listView=(ListView)findViewById(R.id.center_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Takes the adapter back from the list; it is the instance set in initui.
				personCenterListAdapter =(PersonCenterListAdapter)parent.getAdapter();
				PersonCenterInfo pCenterInfo=(PersonCenterInfo)personCenterListAdapter.getItem(position);
				// A topic id of "0" marks an entry without a topic, so tapping it does nothing;
				// any other id, such as "57", opens the detail screen.
				if(!pCenterInfo.getTopicid().equals("0")){
						Intent intent=new Intent(PersonCenterActivity.this,DetailActivity.class);
						intent.putExtra("topicid",pCenterInfo.getTopicid());
						startActivityForResult(intent, 1000);
				}
				
			}
		});
		personCenterListAdapter =new PersonCenterListAdapter(PersonCenterActivity.this);
		listView.setAdapter(personCenterListAdapter);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1000) {
			GetList();
		}
	}
	
	/**
	 * GETs the entries for the stored user id behind a progress dialog that an outside touch
	 * cannot dismiss; the callback closes the dialog before anything else.
	 */
	private void GetList() {
		try {
			final ProgressDialog pd = new ProgressDialog(PersonCenterActivity.this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(PersonCenterActivity.this);

			String url =WsConstant.PERSON_CENTER		
					+ "&userid=" + SettingUtils.getSettingPropAsString(this,WsConstant.U_ID);  	
			Class<PersonCenterResp> c = PersonCenterResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (null != callresp && callresp.isSuccess()) {
							PersonCenterResp respobj = (PersonCenterResp) callresp
									.getResponseEntiy();
							if (respobj.getStatus() == 200) {
								// A null list keeps the old rows on screen; an empty one clears them.
								if (null != respobj.getData()) {
									personCenterListAdapter.clearItemDatas(respobj.getData());
									personCenterListAdapter.addItemDatas(respobj.getData());
									// Called after both adapter calls so the list redraws with the
									// adapter's new contents.
									personCenterListAdapter.notifyDataSetChanged();
								}
							} else {
								// Any status other than 200 shows the server's message, and the
								// rows on screen are left as they were.
								DialogUtils.showToast(PersonCenterActivity.this,
										respobj.getMsg());

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			httpCaller.sendGetRequest(url, null,c, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		}
		
	}	
	
}
