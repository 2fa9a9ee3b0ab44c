/*
 * Second registration step: it shows the phone number received under the "number" extra and asks
 * the server to send an SMS code to it as soon as the screen is created. The user then types and
 * submits that code. GoReg sends the code request and records the phone the server echoes back.
 * GoCheck verifies the typed code and, on success, opens RegActivity with that recorded number.
 */
package com.quavavex.bookhcool;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavavex.bookhcool.model.SMSInfoResp;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegIsOkPhoneActivity extends BaseActivity implements View.OnClickListener {
	
	Button btn_back;
	Button btn_reg;
	TextView tv_number;
	EditText ed_code;
	
	/**
	 * Filled only by a GoReg response with status 200, using the server's telphone value. It is
	 * what GoCheck forwards, and it stays null until such a response arrives.
	 */
	String number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_isok_phone_layout);
		initui();
		// The code is requested right after the views exist, so opening the screen is enough to
		// trigger an SMS.
		GoReg();
		BookCoolApplication.getInstance().addActivity(this);
	}

	private void initui(){
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_reg = (Button)findViewById(R.id.btn_isok_phone_commit);
		btn_reg.setOnClickListener(this);
		tv_number=(TextView)findViewById(R.id.tv_isok_phone_number);
		//取得手机号
		tv_number.setText((String) getExtraParamValue("number"));
		ed_code=(EditText)findViewById(R.id.edit_code);
	}

	private void  GoReg(){
		try {
			HttpCaller httpCaller = new HttpCaller(this);
			// The phone number is appended unencoded as a query parameter to WsConstant.REG_SMS.
			final String url=WsConstant.REG_SMS+"&telphone="+getExtraParamValue("number");
			Class<SMSInfoResp> c=SMSInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle=new AsyncHttpCallHandle() {
				public void onComplete(HttpCallResponse callresp) {
					try {
						if (callresp != null) {
							if (callresp.isSuccess()) {
								SMSInfoResp respobj = (SMSInfoResp) callresp.getResponseEntiy();
								if (respobj.getStatus() == 200) {
									DialogUtils.showToast(RegIsOkPhoneActivity.this, respobj.getMsg());
									number=respobj.getData().getTelphone();
									System.out.println("number   "+number);
								} else {
									DialogUtils.showToast(RegIsOkPhoneActivity.this, respobj.getMsg());
								}
							} else{
								DialogUtils.showToast(RegIsOkPhoneActivity.this, "注册失败");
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

	/**
	 * Posts the phone from the extra and the typed code to WsConstant.REG_SMS_CHECK under a
	 * progress dialog. The callback closes that dialog before looking at the result.
	 */
	private void  GoCheck(){
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("验证中..");
			pd.show();
			HttpCaller httpCaller = new HttpCaller(this);
			final String url=WsConstant.REG_SMS_CHECK;
			final Map<String, Object> params=new HashMap<String, Object>();
			params.put("telphone", getExtraParamValue("number"));
			params.put("verifynum", ed_code.getText().toString());
			Class<SMSInfoResp> c=SMSInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle=new AsyncHttpCallHandle() {
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null) {
							if (callresp.isSuccess()) {
								SMSInfoResp respobj = (SMSInfoResp) callresp.getResponseEntiy();
								// Only status 200 moves on. Any other status shows a fixed
								// wrong-code toast instead of the server's message.
								if (respobj.getStatus() == 200) {
									Map<String, Serializable> map=new HashMap<String, Serializable>();
									map.put("number", number);
									ToActivity(RegActivity.class,map);
								} else {
									//提示验证码有误
									DialogUtils.showToast(RegIsOkPhoneActivity.this, "验证码输入有误，请检查");
								}
							} else{
								DialogUtils.showToast(RegIsOkPhoneActivity.this, "注册失败");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			httpCaller.sendPostRequest(url, params, c, wscallhanCallHandle);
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
		case R.id.btn_isok_phone_commit:
			// An empty code is rejected locally, so no verify request is sent.
			if(ed_code.getText().toString().equals("")){
				DialogUtils.showToast(RegIsOkPhoneActivity.this, "请输入验证码");
			}else{
				GoCheck();
			}
			break;

		default:
			break;
		}
	}


}
