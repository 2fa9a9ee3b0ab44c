/*
 * Shows the main screen with four tab fragments in one container and swaps them by hiding all and
 * then showing or adding one, so each fragment keeps its state. The fifth tab never stays
 * selected: it opens the login screen for the guest (U_ID "0") or the own page otherwise, then
 * re-checks the last content tab. seedGuest writes that guest before creation and on every restart
 * whenever U_ID is missing. The activity also gives its intents to the WeChat API, which calls
 * onResp with share results shown as a toast.
 */
package com.quavavex.bookhcool.wxapi;

import android.content.Intent;
import android.os.Bundle;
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
	private IWXAPI api;
	private RadioGroup tabs_rg;
	/**
	 * Last content tab shown; tab e never stores itself here, so re-checking this value after it
	 * brings the previous tab back.
	 */
	private int checkedId = R.id.tab_rb_a;
	private FragmentOne fragmentOne;
	private FragmentTwo fragmentTwo;
	private FragmentThree fragmentThree;
	private FragmentFour fragmentFour;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so U_ID is already stored when restored fragments are
		// recreated there.
		seedGuest();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Fragments restored with a recreated screen are taken up again, not added a second time.
		if (savedInstanceState != null) {
			FragmentManager fm = getSupportFragmentManager();
			// These tags match the ones given in onCheckedChanged, so a recreated screen reuses
			// its fragments instead of stacking new ones.
			fragmentOne = (FragmentOne) fm.findFragmentByTag("tab0");
			fragmentTwo = (FragmentTwo) fm.findFragmentByTag("tab1");
			fragmentThree = (FragmentThree) fm.findFragmentByTag("tab2");
			fragmentFour = (FragmentFour) fm.findFragmentByTag("tab3");
		}
		BookCoolApplication.getInstance().addActivity(this);
		tabs_rg = (RadioGroup) findViewById(R.id.tabs_rg);
		tabs_rg.setOnCheckedChangeListener(this);
		// Fires onCheckedChanged, which adds or shows the fragment for this tab.
		tabs_rg.check(checkedId);
		api = WXAPIFactory.createWXAPI(this, WsConstant.WX_APPID);
		// Routes a WeChat result carried by the launching intent to onReq or onResp.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later calls to getIntent then return the newest intent rather than the one that first
		// created the activity.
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
			Intent intent;
			// A U_ID of "0" is the guest and gets the login screen; any other id opens the own
			// page.
			if (SettingUtils.getSettingPropAsString(this, WsConstant.U_ID).equals("0")) {
				intent = new Intent(this, LoginActivity.class);
			} else {
				intent = new Intent(this, PersonInfosActivity.class);
			}
			startActivity(intent);
			// Re-checking calls this method again with the previous id, which takes the normal
			// path and shows that fragment again.
			group.check(checkedId);
			return;
		}
		checkedId = id;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Hiding every existing fragment first leaves only the one shown or added below visible.
		hideFragments(ft);
		// Each tab's fragment is created the first time the tab shows.
		switch (id) {
		case R.id.tab_rb_a:
			if (fragmentOne == null) {
				fragmentOne = new FragmentOne();
				ft.add(R.id.tab_content, fragmentOne, "tab0");
			} else {
				ft.show(fragmentOne);
			}
			break;
		case R.id.tab_rb_b:
			if (fragmentTwo == null) {
				fragmentTwo = new FragmentTwo();
				ft.add(R.id.tab_content, fragmentTwo, "tab1");
			} else {
				ft.show(fragmentTwo);
			}
			break;
		case R.id.tab_rb_c:
			if (fragmentThree == null) {
				fragmentThree = new FragmentThree();
				ft.add(R.id.tab_content, fragmentThree, "tab2");
			} else {
				ft.show(fragmentThree);
			}
			break;
		case R.id.tab_rb_d:
			if (fragmentFour == null) {
				fragmentFour = new FragmentFour();
				ft.add(R.id.tab_content, fragmentFour, "tab3");
			} else {
				ft.show(fragmentFour);
			}
			break;
		}
		ft.commit();
		// Applies the transaction now instead of on a later main-loop pass, so the fragment exists
		// as soon as the tab changes.
		fm.executePendingTransactions();
	}

	private void hideFragments(FragmentTransaction ft) {
		if (fragmentOne != null) {
			ft.hide(fragmentOne);
		}
		if (fragmentTwo != null) {
			ft.hide(fragmentTwo);
		}
		if (fragmentThree != null) {
			ft.hide(fragmentThree);
		}
		if (fragmentFour != null) {
			ft.hide(fragmentFour);
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int msg;
		// Anything other than success, cancel or denied gets the unknown-error text.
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
