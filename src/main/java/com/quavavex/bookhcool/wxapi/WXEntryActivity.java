package com.quavavex.bookhcool.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.quavavex.bookhcool.BaseActivity;
import com.quavavex.bookhcool.BookCoolApplication;
import com.quavavex.bookhcool.LoginActivity;
import com.quavavex.bookhcool.PersonInfosActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.fragment.FragmentFour;
import com.quavavex.bookhcool.fragment.FragmentOne;
import com.quavavex.bookhcool.fragment.FragmentThree;
import com.quavavex.bookhcool.fragment.FragmentTwo;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.WsConstant;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Main screen: tabs a-d show FragmentOne..Four, tab e opens the own page (or the login for a
 * guest). Also receives the WeChat share results.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler,
		RadioGroup.OnCheckedChangeListener {
	private static final int[] TAB_IDS = { R.id.tab_rb_a, R.id.tab_rb_b, R.id.tab_rb_c, R.id.tab_rb_d };
	private static final Class<?>[] TABS = { FragmentOne.class, FragmentTwo.class, FragmentThree.class, FragmentFour.class };
	private IWXAPI api;
	private RadioGroup tabs_rg;
	private int checkedId = R.id.tab_rb_a;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		seedGuest();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		BookCoolApplication.getInstance().addActivity(this);
		tabs_rg = (RadioGroup) findViewById(R.id.tabs_rg);
		tabs_rg.setOnCheckedChangeListener(this);
		tabs_rg.check(checkedId);
		api = WXAPIFactory.createWXAPI(this, WsConstant.WX_APPID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The onboarding's "是" removes U_ID: back here, be the guest again.
		seedGuest();
	}

	/** With no user (a fresh install), be the guest that logout leaves behind. */
	private void seedGuest() {
		if (SettingUtils.getSettingPropAsString(this, WsConstant.U_ID) == null) {
			SettingUtils.putSettingProp(this, WsConstant.U_ID, "0");
			SettingUtils.putSettingProp(this, WsConstant.U_NAME, "游客");
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		if (id == R.id.tab_rb_e) {
			boolean guest = SettingUtils.getSettingPropAsString(this, WsConstant.U_ID).equals("0");
			startActivity(new Intent(this, guest ? LoginActivity.class : PersonInfosActivity.class));
			group.check(checkedId);
			return;
		}
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == id) {
				checkedId = id;
				showTab(i);
			}
		}
	}

	/** Shows tab index, creating its fragment the first time. */
	private void showTab(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TABS.length; i++) {
			Fragment f = fm.findFragmentByTag("tab" + i);
			if (i != index) {
				if (f != null) {
					ft.hide(f);
				}
			} else if (f == null) {
				ft.add(R.id.tab_content, Fragment.instantiate(this, TABS[i].getName()), "tab" + i);
			} else {
				ft.show(f);
			}
		}
		ft.commit();
		fm.executePendingTransactions();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int msg;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			msg = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			msg = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			msg = R.string.errcode_deny;
			break;
		default:
			msg = R.string.errcode_unknown;
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
