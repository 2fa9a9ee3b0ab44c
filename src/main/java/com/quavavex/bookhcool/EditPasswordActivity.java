/*
 * Changes the signed-in user's password. onClick validates the three fields in order, and only
 * when every check passes does it call Update. Update shows a progress dialog and posts the user
 * id, the old password and the new password to the update endpoint. The callback first closes the
 * dialog, then on status 200 toasts success and finishes; otherwise it shows the server message or
 * a generic failure text.
 */
package com.quavavex.bookhcool;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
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
 * EditPassword Activity   
 * 类说明     密码修改
 */
public class EditPasswordActivity extends BaseActivity implements View.OnClickListener{

	EditText edit_old;
	EditText edit_new;
	EditText edit_new_again;
	Button btn_back;
	Button btn_commit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editpassword_layout);
		initui();
	}
	
	private void initui(){
		edit_old = (EditText) findViewById(R.id.edit_oldpassword);
		edit_new = (EditText) findViewById(R.id.edit_newpassword);
		edit_new_again = (EditText) findViewById(R.id.edit_newpassword_again);
		btn_back =(Button)findViewById(R.id.button_back);
		btn_back.setOnClickListener(this);
		btn_commit = (Button)findViewById(R.id.button_save);
		btn_commit.setOnClickListener(this);
	}
	
	/**
	 * Old and new passwords are trimmed before sending, but the match check in onClick compares
	 * the untrimmed text, so "abcdef " typed in both new fields matches and is sent as "abcdef".
	 */
	private void Update(){
		try {
			// Declared final so the anonymous callback can close it.
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("修改中..");
			pd.show();
			HttpCaller httpCaller = new HttpCaller(this);
			String url = WsConstant.UPDATE_PASSWORD;
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("userid", SettingUtils.getSettingPropAsString(this, WsConstant.U_ID));
			map.put("pwd", edit_old.getText().toString().trim());
			map.put("newpwd", edit_new.getText().toString().trim());
			Class<LoginInfoResp> c= LoginInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle(){
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						// Closed before anything else, so the dialog goes away even when the
						// response is null or the cast below throws.
						DialogUtils.safeCloseProgressDialog(pd);
						// A null response closes the dialog but shows no message.
						if(null !=callresp){
							if(callresp.isSuccess()){
								LoginInfoResp respobj = (LoginInfoResp)callresp.getResponseEntiy();
								if(respobj.getStatus()==200){
									DialogUtils.showToast(EditPasswordActivity.this, "修改成功");
									finish();
								}else {
									DialogUtils.showToast(EditPasswordActivity.this, respobj.getMsg());
								}
							}else {
								DialogUtils.showToast(EditPasswordActivity.this, "修改失败");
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
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_save:
			// The checks run in a fixed order and stop at the first failure, so each tap shows at
			// most one toast.
			if(edit_old.getText().toString().equals("")){
				DialogUtils.showToast(this, "原始密码不能为空");
			}else if(edit_new.getText().toString().equals("")){
				DialogUtils.showToast(this, "新密码不能为空");
			}else if(edit_new.getText().toString().trim().length()<6){
				DialogUtils.showToast(this, "新密码不能少于6位");
			}else if(edit_new_again.getText().toString().equals("")){
				DialogUtils.showToast(this, "请确认您的密码");
			}else if(!edit_new.getText().toString().equals(edit_new_again.getText().toString())){
				DialogUtils.showToast(this, "密码不一致");
				edit_new.setText("");
				edit_new_again.setText("");
			}else {
				Update();
			}
			break;
		}
	}
}
