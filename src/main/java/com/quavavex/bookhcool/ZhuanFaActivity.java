/*
 * Lets the user write text, pick an address on a map screen, and post both as a relay comment on
 * the topic whose id came in the "topicId" extra. The address picked in MapActivity comes back
 * through onActivityResult into address_text, and GoDiscuss later sends it with the content. On a
 * 200 status it raises the stored refresh flag, shows the server's message and closes; any other
 * status only shows the message.
 */
package com.quavavex.bookhcool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.util.HashMap;
import java.util.Map;

public class ZhuanFaActivity extends BaseActivity implements View.OnClickListener {

	Button btn_back, btn_commit;
	EditText ed_content;
	RelativeLayout rel_address;
	TextView address_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuanfa_layout);
		initui();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches request code 200, the one used to start MapActivity; when data is null the
		// address stays unchanged.
		if (requestCode == 200 && data != null) {
			String name = data.getStringExtra("name");
			address_text.setText(name);
		}
	}

	private void initui() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_commit = (Button) findViewById(R.id.btn_discuss_commit);
		btn_commit.setOnClickListener(this);
		ed_content = (EditText) findViewById(R.id.edit_discuss_content);
		rel_address = (RelativeLayout) findViewById(R.id.rel_address);
		rel_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZhuanFaActivity.this, MapActivity.class);
				intent.putExtra("type", "1000");
				startActivityForResult(intent, 200);

			}
		});
		address_text = (TextView) findViewById(R.id.address_text);
	}

	private void GoDiscuss() {
		try {
			HttpCaller httpCaller = new HttpCaller(this);
			String url = WsConstant.DISCUSS;
			Map<String, Object> map = new HashMap<String, Object>();
			// The user id is read from stored settings, the target user and comment are both sent
			// as 0, and isrelay is sent with its own name as its value.
			map.put("userid", SettingUtils.getSettingPropAsString(this, WsConstant.U_ID));
			map.put("topicid", getIntent().getStringExtra("topicId"));
			map.put("to_userid", 0);
			map.put("to_comment_id", 0);
			map.put("content", ed_content.getText().toString());
			// The address may be empty if no place was picked, because onClick checks only the
			// content.
			map.put("address", address_text.getText().toString());
			map.put("isrelay", "isrelay");
			Class<LoginInfoResp> c = LoginInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@Override
				public void onComplete(HttpCallResponse callresp) {

					try {
						if (callresp != null && callresp.isSuccess()) {
							LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
							if (respobj.getStatus() == 200) { // 成功
								// Writes "yes" to SHOUYE_REFRESH so that code reading this setting
								// can tell a new post was made.
								SettingUtils.putSettingProp(ZhuanFaActivity.this, WsConstant.SHOUYE_REFRESH, "yes");
								DialogUtils.showToast(ZhuanFaActivity.this, respobj.getMsg());
								finish();
							} else { // 失败
								DialogUtils.showToast(ZhuanFaActivity.this, respobj.getMsg());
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
		case R.id.btn_back:
			// The keyboard is hidden through the content field's window token before the screen
			// closes.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ed_content.getWindowToken(), 0);
			finish();
			break;
		case R.id.btn_discuss_commit:
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(ed_content.getWindowToken(), 0);
			// Empty content shows a toast and sends nothing; text made only of spaces is not
			// empty, so it passes and is posted.
			if (ed_content.getText().toString().equals("")) {
				DialogUtils.showToast(this, "请填写内容");
			} else {
				GoDiscuss();
			}
			break;

		default:
			break;
		}
	}

}
