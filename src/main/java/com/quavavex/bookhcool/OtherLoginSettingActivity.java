/*
 * Lets the logged-in user set an account name and password for the stored user id. onClick checks
 * the form in order, and once every check passes GoReg posts the name and password. A 200 reply
 * shows the server message and closes the screen; any other reply leaves the form open.
 */
package com.quavavex.bookhcool;

import android.annotation.SuppressLint;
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

public class OtherLoginSettingActivity extends BaseActivity implements
		View.OnClickListener {

	Button btn_back, btn_reg;
	EditText ed_name, ed_password, ed_passwordagain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_login_setting_layout);
		initui();
	}

	private void initui() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_reg = (Button) findViewById(R.id.btn_reg_go);
		btn_reg.setOnClickListener(this);
		ed_name = (EditText) findViewById(R.id.edit_reg_name);
		ed_password = (EditText) findViewById(R.id.edit_reg_password);
		ed_passwordagain = (EditText) findViewById(R.id.edit_reg_password_again);
	}

	/**
	 * Posts userid, useraccount and resetpwd as a form map, with the name and password trimmed,
	 * behind a progress dialog that the callback closes first.
	 */
	private void GoReg() {
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("设置中..");
			pd.show();
			HttpCaller httpCaller = new HttpCaller(this);
			String url = WsConstant.OTHER_LOGIN_SETTING;

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userid", SettingUtils.getSettingPropAsString(this,
					WsConstant.U_ID));
			map.put("useraccount", ed_name.getText().toString().trim());
			map.put("resetpwd", ed_password.getText().toString().trim());
			Class<LoginInfoResp> c = LoginInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (null != callresp) {
							if (callresp.isSuccess()) {
								LoginInfoResp respobj = (LoginInfoResp) callresp
										.getResponseEntiy();
								// Status 200 shows the server message and finishes; any other
								// status shows the message and keeps the form for another try. A
								// failed call shows a fixed failure text, and a null response
								// shows nothing.
								if (respobj.getStatus() == 200) {
									DialogUtils.showToast(
											OtherLoginSettingActivity.this,
											respobj.getMsg());
									finish();
								} else {
									DialogUtils.showToast(
											OtherLoginSettingActivity.this,
											respobj.getMsg());

								}
							} else {
								DialogUtils.showToast(
										OtherLoginSettingActivity.this, "设置失败");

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

	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_reg_go:
			// Checks run in order and stop at the first failure: empty name, empty password, empty
			// confirmation, then mismatch. The match compares untrimmed text, so "abc " and "abc"
			// count as different even though GoReg would send "abc" for both.
			if (ed_name.getText().toString().trim().equals("")) {
				DialogUtils.showToast(this, "请填写书画酷账号");
			} else if (ed_password.getText().toString().trim().equals("")) {
				DialogUtils.showToast(this, "请设置您的密码");
			} else if (ed_passwordagain.getText().toString().equals("")) {
				DialogUtils.showToast(this, "请确认您的密码");
			} else if (!ed_password.getText().toString()
					.equals(ed_passwordagain.getText().toString())) {
				DialogUtils.showToast(this, "密码确认失败 ,请从新填写");
				// On a mismatch both password fields are cleared so the user types them again.
				ed_password.setText("");
				ed_passwordagain.setText("");
			} else {
				GoReg();
			}

			break;
		}

	}
}
