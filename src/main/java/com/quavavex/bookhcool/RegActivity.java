/*
 * Final registration screen: it collects an account, a password typed twice and an SMS code, and
 * posts them with the phone number passed in under the "number" extra. The code button calls
 * PhoneNumberCode and starts MyCountDownTimer, whose label changes act as a lock so a new code
 * can't be requested until the 60 seconds run out. onClick validates the fields in a fixed order
 * and only then calls GoReg. The GoReg callback stores the new user id and moves on to
 * RegPersonInfoActivity.
 */
package com.quavavex.bookhcool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.model.SMSInfoResp;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.util.HashMap;
import java.util.Map;

public class RegActivity extends BaseActivity implements View.OnClickListener {
	
	Button btn_back;
	Button btn_reg;
	Button btn_yzcode;
	EditText ed_name;
	EditText ed_password;
	EditText ed_passwordagain;
	EditText ed_yzcode;
	
	int num = 60;
	/**
	 * Set only when a code is requested and null until then, which is why onDestroy checks it
	 * before cancelling.
	 */
	MyCountDownTimer mTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_layout);
		initui();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from writing to btn_yzcode after the activity is gone.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	private void initui(){
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_reg = (Button)findViewById(R.id.btn_reg_go);
		btn_reg.setOnClickListener(this);
		btn_yzcode = (Button)findViewById(R.id.btn_yzcode);
		btn_yzcode.setOnClickListener(this);
		ed_name = (EditText)findViewById(R.id.edit_reg_name);
		ed_password = (EditText)findViewById(R.id.edit_reg_password);
		ed_passwordagain = (EditText)findViewById(R.id.edit_reg_password_again);
		ed_yzcode=(EditText)findViewById(R.id.edit_reg_yzcode);
	}
	
	/**
	 * Posts the registration form to WsConstant.REG. Account, password and code are trimmed, while
	 * telphone comes from the "number" extra rather than from ed_name. The callback closes the
	 * progress dialog first, so it goes away on every outcome, including a null response.
	 */
	private void  GoReg(){
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("注册中..");
			pd.show();
			HttpCaller httpCaller = new HttpCaller(this);
			final String url=WsConstant.REG;
			final Map<String, Object> map=new HashMap<String, Object>();
			map.put("account", ed_name.getText().toString().trim());
			map.put("pwd", ed_password.getText().toString().trim());
			map.put("userfrom", "Android");
			map.put("telphone", getExtraParamValue("number"));
			map.put("verifynum", ed_yzcode.getText().toString().trim());
			Class<LoginInfoResp> c=LoginInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle=new AsyncHttpCallHandle() {
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null) {
							if (callresp.isSuccess()) {
								LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
								// Status 200 is the only path that saves the user id and leaves
								// this screen; any other status just shows the server's message
								// and keeps the form filled.
								if (respobj.getStatus() == 200) {
									DialogUtils.showToast(RegActivity.this, respobj.getMsg());
									//存入用户id
									SettingUtils.putSettingProp(RegActivity.this, WsConstant.U_ID, respobj.getData().getUserid());
									//跳转到填写个人信息
									Intent intent=new Intent(RegActivity.this, RegPersonInfoActivity.class);
									// Passes mark "1" to the next screen, and finish() drops this
									// form from the back stack so Back does not return to it.
									intent.putExtra("mark", "1");
									startActivity(intent);
									finish();
								} else {
									DialogUtils.showToast(RegActivity.this, respobj.getMsg());
								}
							} else{
								DialogUtils.showToast(RegActivity.this, "注册失败");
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
	
/**
 * Requests an SMS code with a GET to WsConstant.REG_SMS, appending the raw ed_name text as
 * telphone. Both status branches show the server message, and a failed or null response shows
 * nothing.
 */
private void  PhoneNumberCode(){
	try {
		HttpCaller httpCaller = new HttpCaller(this);
		final String url=WsConstant.REG_SMS+"&telphone="+ed_name.getText().toString();
		Class<SMSInfoResp> c=SMSInfoResp.class;
		AsyncHttpCallHandle wscallhanCallHandle=new AsyncHttpCallHandle() {
			public void onComplete(HttpCallResponse callresp) {
				try {
					if (callresp != null) {
						if (callresp.isSuccess()) {
							SMSInfoResp respobj = (SMSInfoResp) callresp.getResponseEntiy();
							if (respobj.getStatus() == 200) {
								DialogUtils.showToast(RegActivity.this, respobj.getMsg());
								} else {
								DialogUtils.showToast(RegActivity.this, respobj.getMsg());
							}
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_reg_go:
			// Checks run top to bottom and stop at the first failure, so each tap shows at most
			// one toast.
			if (ed_name.getText().toString().equals("")) {
				DialogUtils.showToast(RegActivity.this, "请填写正确的手机号");
			} else if (ed_password.getText().toString().equals("")) {
				DialogUtils.showToast(RegActivity.this, "请设置您的密码");
			} else if (ed_passwordagain.getText().toString().equals("")) {
				DialogUtils.showToast(RegActivity.this, "请确认您的密码");

			} else if (!ed_password.getText().toString().equals(ed_passwordagain.getText().toString())) {
				DialogUtils.showToast(RegActivity.this, "密码确认失败 ,请从新填写");
				ed_password.setText("");
				ed_passwordagain.setText("");
			} else if (ed_yzcode.getText().toString().equals("")) {
				DialogUtils.showToast(RegActivity.this, "请填写验证码");
			} else {
				GoReg();
			}
			break;
		case R.id.btn_yzcode:
			// 倒计时
			 if(btn_yzcode.getText().toString().equals("获取验证码")){
				 // Needs exactly 11 characters; for example, a 10-digit entry shows a toast
				 // instead of sending.
				 if(!ed_name.getText().toString().equals("")&&ed_name.getText().toString().length()==11){
					 PhoneNumberCode();
					 // 60*1000 ms with 1000 ms ticks gives one label update per second.
					 mTimer=new MyCountDownTimer(60*1000, 1000);
					 mTimer.start();
				 }else{
					 DialogUtils.showToast(RegActivity.this, "请填写正确的手机号");
				 }
			 }
			break;
		default:
			break;
		}
	}
	
	class MyCountDownTimer extends CountDownTimer{
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}
		@Override
		public void onFinish() {
			btn_yzcode.setText("获取验证码");
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 59,400 ms left shows "59s".
			btn_yzcode.setText(millisUntilFinished / 1000+"s");
		}
		
	}
}
