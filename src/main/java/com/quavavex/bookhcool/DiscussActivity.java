/*
 * Lets the signed-in user post a comment on a topic. On commit the text box is checked for
 * emptiness, then GoDiscuss posts the user id, the topicId and tocommentId intent extras and the
 * text to the discuss endpoint. A status of 200 sets the SHOUYE_REFRESH setting to "yes", shows
 * the server message and closes the screen; any other status only shows the message. Both buttons
 * hide the soft keyboard before acting.
 */
package com.quavavex.bookhcool;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.util.HashMap;
import java.util.Map;

/**      
 * discuss Activity   
 * 类说明     评论界面
 */
public class DiscussActivity extends BaseActivity implements View.OnClickListener{
	Button btn_back;
	Button btn_commit;
	EditText ed_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discuss_layout);
		initui();
		
	}

	private void initui() {
		btn_back =(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_commit =(Button) findViewById(R.id.btn_discuss_commit);
		btn_commit.setOnClickListener(this);
		ed_content =(EditText) findViewById(R.id.edit_discuss_content);
	}
	
	/**
	 * Builds the form and posts it asynchronously, so the result arrives later in onComplete. Any
	 * exception while building the request is printed, and the screen stays open.
	 */
	private void GoDiscuss(){
		try {
			
			HttpCaller httpCaller = new HttpCaller(this);
			String url = WsConstant.DISCUSS;
			Map<String,Object> map = new  HashMap<String, Object>();
			map.put("userid", SettingUtils.getSettingPropAsString(this, WsConstant.U_ID));
			map.put("topicid", getIntent().getStringExtra("topicId"));
			// to_userid is always sent as 0; only the target comment id comes from the intent, and
			// it is null when the caller passed no tocommentId extra.
			map.put("to_userid", 0);
			map.put("to_comment_id", getIntent().getStringExtra("tocommentId"));
			map.put("content", ed_content.getText().toString());
			// The reply body is parsed into LoginInfoResp, which is used here only for its status
			// and message.
			Class<LoginInfoResp> c= LoginInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle(){
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						if(null !=callresp){
							// A null or failed response shows nothing and leaves the screen open,
							// so the user can tap commit again.
							if(callresp.isSuccess()){
								LoginInfoResp respobj = (LoginInfoResp)callresp.getResponseEntiy();
								if(respobj.getStatus()==200){
									// Stored as a string setting, and written only when the server
									// returns status 200.
									SettingUtils.putSettingProp(DiscussActivity.this, WsConstant.SHOUYE_REFRESH, "yes");
									DialogUtils.showToast(DiscussActivity.this, respobj.getMsg());
									finish();
								}else {
									DialogUtils.showToast(DiscussActivity.this, respobj.getMsg());
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				}
			};
			httpCaller.sendPostRequest(url, map, c, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back :
			InputMethodManager imm2 = ( InputMethodManager ) getSystemService( 
				      Context.INPUT_METHOD_SERVICE );
				    // Hides the keyboard with the edit box's window token before the screen
				    // closes.
				    imm2.hideSoftInputFromWindow( ed_content.getWindowToken( ) , 0 );
			finish();
			break;
		case R.id.btn_discuss_commit:
			InputMethodManager imm = ( InputMethodManager ) getSystemService( 
		      Context.INPUT_METHOD_SERVICE );
		    imm.hideSoftInputFromWindow( ed_content.getWindowToken( ) , 0 );
			// Only an exactly empty string is rejected; the text is not trimmed, so
			// whitespace-only content passes and is posted.
			if(ed_content.getText().toString().equals("")){
				DialogUtils.showToast(this, "请填写内容");
			}else {
				GoDiscuss();
			}
			break;
		}
	}
	
	
}
