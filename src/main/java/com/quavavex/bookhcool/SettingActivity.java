/*
 * Shows the settings screen. On creation and on each restart it fetches the stored user's profile
 * by id and fills in the avatar, name, account line and message marker. One onClick routes every
 * click by comparing the view with the fields bound in initui, so initui must run before any click
 * arrives. Clearing the cache asks for confirmation, deletes the directory at WsConstant.SD_PATH
 * and shows a progress dialog that the handler closes three seconds later. Logging out resets the
 * stored id and name to a guest state, opens the login screen and calls the application's exit().
 */
package com.quavavex.bookhcool;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.utils.FileUtils;
import com.quavavex.bookhcool.utils.ImageViewUtils;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.view.CircleImageView;
import com.quavavex.bookhcool.view.CustomDialog;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.io.File;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	Button button_back;
	Button btn_exit_login;
	RelativeLayout rel_about, rel_cache, rel_password, rel_image,
			rel_person_center;

	CircleImageView head_image;
	TextView personinfo_name, kuhao;
	ImageView img_msg;
	/**
	 * Progress dialog for cache clearing, shared with handler, which closes it; GetData uses its
	 * own local dialog instead of this field.
	 */
	ProgressDialog pd = null;
	/**
	 * Any message closes pd; clearCache posts one 3000 ms after it starts, so the dialog's
	 * lifetime is set by that delay and not by how long the deletion takes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			DialogUtils.safeCloseProgressDialog(pd);
		};
	};

	@Override
	public void onClick(View v) {
		// Each branch compares against a view found in initui; the account line is matched through
		// kuhao's parent, because that parent is the view that got the listener.
		if (v == button_back) {
			finish();
		} else if (v == rel_about) {
			ToActivity(AboutOurActivity.class, null);
		} else if (v == rel_cache) {
			File dir = new File(WsConstant.SD_PATH);
			// Confirmation is offered only when the cache directory exists; otherwise a toast says
			// there is nothing to clear.
			if (dir.exists()) {
				final CustomDialog.Builder builder = new CustomDialog.Builder(
						this);
				builder.setMessage("是否清除?");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								clearCache();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else {
				DialogUtils.showToast(SettingActivity.this, "暂无缓存,无需清除");
			}
		} else if (v == rel_password) {
			Intent intent2 = new Intent(this, EditPasswordActivity.class);
			startActivity(intent2);
		} else if (v == btn_exit_login) {
			// The id and name are removed and then rewritten as id "0" and the guest name, so
			// later reads find a guest rather than a missing value.
			SettingUtils.removeSettingProp(this, WsConstant.U_ID);
			SettingUtils.removeSettingProp(this, WsConstant.U_NAME);
			SettingUtils.putSettingProp(this, WsConstant.U_ID, "0");
			SettingUtils.putSettingProp(this, WsConstant.U_NAME, "游客");
			// The login screen is started before the application's exit() and this screen's
			// finish() run.
			ToActivity(LoginActivity.class, null);
			BookCoolApplication.getInstance().exit();
			finish();
		} else if (v == rel_image) {
			Intent it = new Intent(this, RegPersonInfoActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (v == rel_person_center) {
			ToActivity(PersonCenterActivity.class, null);
		} else if (v == kuhao.getParent()) {
			// A QQ or Weibo login has no account yet; its line opens the screen that sets one.
			if (kuhao.getText().toString().equals("")) {
				ToActivity(OtherLoginSettingActivity.class, null);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set and initui run before GetData, because the response callback
		// writes into the views that initui finds.
		setContentView(R.layout.setting_layout);
		initui();
		GetData();
		super.onCreate(savedInstanceState);
	}

	private void initui() {
		personinfo_name = (TextView) findViewById(R.id.personinfo_name);
		kuhao = (TextView) findViewById(R.id.kuhao);
		((View) kuhao.getParent()).setOnClickListener(this);
		head_image = (CircleImageView) findViewById(R.id.head_image);
		img_msg = (ImageView) findViewById(R.id.img_msg);
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		btn_exit_login = (Button) findViewById(R.id.btn_exit_login);
		btn_exit_login.setOnClickListener(this);
		rel_about = (RelativeLayout) findViewById(R.id.rel_about);
		rel_cache = (RelativeLayout) findViewById(R.id.rel_cache);
		rel_password = (RelativeLayout) findViewById(R.id.rel_password);
		rel_image = (RelativeLayout) findViewById(R.id.rel_image);
		rel_person_center = (RelativeLayout) findViewById(R.id.rel_personcenter);
		rel_person_center.setOnClickListener(this);
		rel_about.setOnClickListener(this);
		rel_cache.setOnClickListener(this);
		rel_password.setOnClickListener(this);
		rel_image.setOnClickListener(this);
	}

	private void clearCache() {
		try {
			pd = DialogUtils.showProcessDialog(SettingActivity.this, "正在清除...");
			// The close is scheduled before the delete; if deleteCacheDir throws, the catch closes
			// the dialog at once and the delayed message calls safeCloseProgressDialog a second
			// time.
			handler.sendEmptyMessageDelayed(0, 3000);
			FileUtils.deleteCacheDir(new File(WsConstant.SD_PATH));
		} catch (Exception e) {
			DialogUtils.safeCloseProgressDialog(pd);
		}
	}

	private void GetData() {
		try {
			// This local dialog shadows the field pd; the callback closes this one, so it is
			// separate from the cache-clearing dialog.
			final ProgressDialog pd = new ProgressDialog(this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			// The user id comes from stored settings; after logout it is "0".
			String url = WsConstant.REG_PERSONINFO
					+ "&userid="
					+ SettingUtils.getSettingPropAsString(this,
							WsConstant.U_ID);
			Class<LoginInfoResp> c = LoginInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {

					try {
						// The dialog is closed first, so it goes away even when callresp is null,
						// the call failed or the status is not 200.
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null && callresp.isSuccess()) {
							LoginInfoResp respobj = (LoginInfoResp) callresp
									.getResponseEntiy();
							// Status 200 fills the header; any other status shows the server's
							// message and leaves the views as they were.
							if (respobj.getStatus() == 200) { // 成功
								ImageViewUtils.setImagefromUrl(
										SettingActivity.this, respobj.getData()
												.getFace_120(), head_image);
								personinfo_name.setText(respobj.getData()
										.getUsername());
								// An empty account here is what makes the account line open
								// OtherLoginSettingActivity in onClick.
								kuhao.setText(respobj.getData()
										.getUseraccount());
								if (respobj.getData().isHasmsg()) {
									img_msg.setVisibility(View.VISIBLE);
								} else {
									img_msg.setVisibility(View.GONE);
								}
							} else { // 失败
								DialogUtils.showToast(SettingActivity.this,
										respobj.getMsg());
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
	protected void onRestart() {
		// Reloads the profile when the user comes back from a screen started here, such as the
		// password or personal info screen, so changes made there show up.
		GetData();
		super.onRestart();
	}
}
