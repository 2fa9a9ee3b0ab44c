/*
 * Shows a single page of artists (page 0) from the HOT_ARTER endpoint, replacing the adapter's
 * data rather than appending to it. The next-step button opens WXEntryActivity and closes this
 * screen. Pressing back asks for confirmation. Confirming removes the stored user id and returns
 * to LoginActivity, while declining leaves the screen as it is.
 */
package com.quavavex.bookhcool;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavavex.bookhcool.adapter.FindArtsListAdapter;
import com.quavavex.bookhcool.model.ArtsInfoResp;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;
import com.quavavex.bookhcool.wxapi.WXEntryActivity;

/**      
 * 关注的艺术家 Activity
 */
public class FindArtersIndexActivity extends BaseActivity implements View.OnClickListener {

	FindArtsListAdapter findArtsListAdapter;
	ListView listView;
	TextView next_step;//下一步
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arts_index_layout);
		initui();
		GetList();
	}

	private void initui() {
		next_step =(TextView) findViewById(R.id.next_step);
		next_step.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.arts_listview);
		findArtsListAdapter = new FindArtsListAdapter(this);
		listView.setAdapter(findArtsListAdapter);
		
	}

	// 获取列表
	private void GetList() {
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			// No userid or paging parameters are added, and only the first page is ever requested.
			String url = WsConstant.HOT_ARTER + "&page=0";
			Class<ArtsInfoResp> c = ArtsInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						// Closed first, so each outcome below, including an exception from the
						// cast, leaves no dialog open.
						DialogUtils.safeCloseProgressDialog(pd);
						if (null != callresp) {
							if (callresp.isSuccess()) {
								ArtsInfoResp respobj = (ArtsInfoResp) callresp
										.getResponseEntiy();
								if (respobj.getStatus() == 200) {
									if (respobj.getData() != null
											&& respobj.getData().size() > 0) {
										// setItemdatas replaces the list, unlike addItemDatas,
										// which FindArtersActivity uses to append pages.
										findArtsListAdapter.setItemdatas(respobj.getData());
										findArtsListAdapter.notifyDataSetChanged();
									} else {
										// A status-200 reply with no data gets its own message;
										// every other failure shows the same generic text.
										DialogUtils.showToast(FindArtersIndexActivity.this,"暂无艺术家");
									}
								} else {
									DialogUtils.showToast(FindArtersIndexActivity.this,"获取艺术家失败");
								}
							} else {
								DialogUtils.showToast(FindArtersIndexActivity.this,"获取艺术家失败");
							}
						}else {
							DialogUtils.showToast(FindArtersIndexActivity.this,"获取艺术家失败");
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

	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step:
			ToActivity(WXEntryActivity.class, null);
			// Finishing after the start keeps this screen out of the back stack, so pressing back
			// on the next screen does not return here.
			finish();
			break;
		}
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)  
	 {  
	    // Back returns true, which consumes the key so the default back action does not run; any
	    // other key goes to the superclass.
	    boolean flag = false;  
	    switch(keyCode)  
	    {  
	    case KeyEvent.KEYCODE_BACK:  
	      {  
	        AlertDialog.Builder dialogbuilder=new AlertDialog.Builder(this);  
	        dialogbuilder.setMessage("请关注艺术家，是否退出？");  
	        // The dialog is not cancelable, so the user must choose one of its two buttons.
	        dialogbuilder.setCancelable(false);  
	        dialogbuilder.setPositiveButton("是", new DialogInterface.OnClickListener(){  
	  
	          public void onClick(DialogInterface dialog, int which) {  
	        	// The user id is removed before going to LoginActivity, so leaving this step signs
	        	// the user out.
	        	SettingUtils.removeSettingProp(FindArtersIndexActivity.this, WsConstant.U_ID);
	        	ToActivity(LoginActivity.class, null);
				finish();
	          }  
	        });  
	        dialogbuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {  
	          public void onClick(DialogInterface dialog, int which) {  
	            // Does nothing; the dialog closes and the screen stays as it was.
	            return;  
	          }  
	        });  
	        dialogbuilder.show();  
	        flag = true;  
	      }   
	      break;  
	    default:  
	      flag=super.onKeyDown(keyCode, event);  
	      break;  
	    }  
	    return flag;  
	 }  

}
