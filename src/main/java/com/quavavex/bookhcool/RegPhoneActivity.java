/*
 * First registration step: it takes a phone number and checks only that the text is 11 characters
 * long. It then hands the number under the "number" key to RegIsOkPhoneActivity through
 * ToActivity. No request is made here.
 */
package com.quavavex.bookhcool;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavavex.bookhcool.ws.DialogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegPhoneActivity extends BaseActivity implements View.OnClickListener {
	
	Button btn_back;
	Button btn_reg;
	EditText ed_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_edit_phone_layout);
		initui();
		BookCoolApplication.getInstance().addActivity(this);
	}
	private void initui(){
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_reg = (Button)findViewById(R.id.btn_reg_phone);
		btn_reg.setOnClickListener(this);
		ed_phone = (EditText)findViewById(R.id.edit_phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_reg_phone:
			// Length is the only check, so "1234567890a" passes while a 10-digit number is
			// rejected.
			if(ed_phone.getText().toString().length()!=11){
				DialogUtils.showToast(RegPhoneActivity.this, "请填写合法的手机号");
			}else{
			Map<String, Serializable> map =new HashMap<String, Serializable>();
			map.put("number", ed_phone.getText().toString());
			ToActivity(RegIsOkPhoneActivity.class, map);
			}
			break;

		default:
			break;
		}
	}

}
