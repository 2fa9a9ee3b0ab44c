/*
 * Drives the account screens with Robolectric from the user's side. Each test builds activities,
 * types into fields, clicks views, and follows the intents they start, then checks toasts, visible
 * texts, and the stored U_ID and U_NAME settings. Requests go through HttpCaller and answer on the
 * main looper, so steps that wait on the server use await. SMS codes are read back through
 * server.sms. The helpers at the end wrap each form's typing-and-clicking sequence, and click
 * clears earlier toasts so that toast() reports only what that click produced.
 */
package com.quavavex.bookhcool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavavex.bookhcool.model.LoginInfo;
import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;
import com.quavavex.bookhcool.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Account jobs: log in, register, profile, binding, onboarding, password, settings. */
public class AccountTest extends AppTestBase {

	@Before
	public void noQqSession() {
		// The QQ session is static, so it is cleared here; otherwise a session kept by one test
		// would change the first QQ tap in the next.
		LoginActivity.mTencent = null;
	}

	@Test
	public void logInWithPasswordFromMainScreen() throws Exception {
		// setup() runs onCreate, where seedGuest stores the guest, so tab e leads to the login
		// screen.
		WXEntryActivity main = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.tabs_rg)).check(R.id.tab_rb_e);
		LoginActivity login = follow(main, LoginActivity.class);
		logIn(login, "test", "123456");
		assertEquals("登录成功", toast());
		assertEquals("1", setting(WsConstant.U_ID));
		assertEquals("墨香", setting(WsConstant.U_NAME));
		follow(login, WXEntryActivity.class);
	}

	@Test
	public void logInWithQqAndWeibo() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btn_login_QQ);
		await(() -> login.isFinishing());
		// A new QQ user goes to profile completion with mark "1" while still carrying the guest
		// name.
		RegPersonInfoActivity reg = follow(login, RegPersonInfoActivity.class);
		assertEquals("1", reg.getIntent().getStringExtra("mark"));
		assertEquals("游客", setting(WsConstant.U_NAME));
		assertEquals("yes", setting(WsConstant.IS_FIRST_LOGIN));
		String qqUser = setting(WsConstant.U_ID);
		// the new QQ user gives a name, so it is no longer new
		click(reg, R.id.rel_name);
		PersonUpdateActivity name = follow(reg, PersonUpdateActivity.class);
		type(name, R.id.edit_name, "青松");
		click(name, R.id.button_save);
		returnTo(reg, name);
		click(reg, R.id.button_save);
		await(() -> reg.isFinishing());

		// the kept QQ session: the first tap logs out, the second logs in as the same user
		LoginActivity again = start(LoginActivity.class);
		// With the session left from the first login, one tap ends it and the next starts a fresh
		// QQ login.
		click(again, R.id.btn_login_QQ);
		click(again, R.id.btn_login_QQ);
		await(() -> again.isFinishing());
		follow(again, WXEntryActivity.class);
		assertEquals(qqUser, setting(WsConstant.U_ID));
		assertEquals("青松", setting(WsConstant.U_NAME));

		LoginActivity weibo = start(LoginActivity.class);
		click(weibo, R.id.btn_login_sina);
		await(() -> weibo.isFinishing());
		follow(weibo, RegPersonInfoActivity.class);
		// Weibo creates a separate new user instead of reusing the QQ one.
		assertNotEquals(qqUser, setting(WsConstant.U_ID));
		assertEquals("游客", setting(WsConstant.U_NAME));
	}

	@Test
	public void registerWithPhoneAndSmsCode() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btn_login_reg);
		RegActivity reg = follow(login, RegActivity.class);
		Button yz = (Button) reg.findViewById(R.id.btn_yzcode);
		assertEquals("获取验证码", yz.getText().toString());
		type(reg, R.id.edit_reg_name, "13900000009");
		yz.performClick();
		await(() -> "验证码已发送".equals(toast()));
		// After sending, the button shows a countdown such as "59s".
		assertTrue(yz.getText().toString().endsWith("s"));
		// Reads the code the server sent to this number and registers with it.
		String uid = register(reg, "abc123", server.sms("13900000009"));
		assertEquals("1", follow(reg, RegPersonInfoActivity.class).getIntent().getStringExtra("mark"));

		LoginActivity back = start(LoginActivity.class);
		logIn(back, "13900000009", "abc123");
		// Logging in with the new password yields the same id that registration stored.
		assertEquals(uid, setting(WsConstant.U_ID));
	}

	@Test
	public void registerPhoneFirst() throws Exception {
		RegPhoneActivity phone = start(RegPhoneActivity.class);
		type(phone, R.id.edit_phone, "13900000008");
		click(phone, R.id.btn_reg_phone);
		RegIsOkPhoneActivity ok = follow(phone, RegIsOkPhoneActivity.class);
		assertEquals("13900000008", text(ok.getWindow().getDecorView(), R.id.tv_isok_phone_number));
		await(() -> "验证码已发送".equals(toast()));
		type(ok, R.id.edit_code, server.sms("13900000008"));
		click(ok, R.id.btn_isok_phone_commit);
		// The commit checks the code asynchronously, so the test waits until the next screen has
		// been started.
		await(() -> shadowOf(ok).peekNextStartedActivity() != null);
		RegActivity reg = follow(ok, RegActivity.class);
		assertEquals("13900000008", reg.getIntent().getStringExtra("number"));
	}

	@Test
	public void completeProfileWithEveryPicker() throws Exception {
		login("6", "路人甲");
		RegPersonInfoActivity reg = Robolectric.buildActivity(RegPersonInfoActivity.class,
				new Intent().putExtra("mark", "1")).setup().get();
		// The name is filled in asynchronously from the server, while the identity and sex rows
		// already show their defaults.
		await(() -> text(reg.getWindow().getDecorView(), R.id.reg_person_name).equals("路人甲"));
		assertEquals("爱好者", text(reg.getWindow().getDecorView(), R.id.reg_person_idcard));
		assertEquals("男", text(reg.getWindow().getDecorView(), R.id.reg_person_sex));

		click(reg, R.id.rel_cord);
		ChoiceCardActivity card = follow(reg, ChoiceCardActivity.class);
		ListView cards = (ListView) card.findViewById(R.id.listview);
		// The card list loads four entries; picking row 0 is what leads to the identity checked
		// after the pickers.
		await(() -> cards.getAdapter().getCount() == 4);
		cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
		returnTo(reg, card);
		click(reg, R.id.rel_sex);
		SexChoiceActivity sex = follow(reg, SexChoiceActivity.class);
		assertEquals("0", sex.getIntent().getStringExtra("type"));
		click(sex, R.id.bus_complete);
		returnTo(reg, sex);
		click(reg, R.id.rel_area);
		ChoiceAreaActivity area = follow(reg, ChoiceAreaActivity.class);
		ListView provinces = (ListView) area.findViewById(R.id.listview);
		await(() -> provinces.getAdapter().getCount() > 1);
		// Each province row holds its own city list; the first city of row 1 is what gives the
		// address checked below.
		ListView citys = (ListView) provinces.getAdapter().getView(1, null, provinces).findViewById(R.id.cheyuan_chexi_item_listview);
		citys.performItemClick(null, 0, 0);
		returnTo(reg, area);
		click(reg, R.id.rel_name);
		PersonUpdateActivity name = follow(reg, PersonUpdateActivity.class);
		assertEquals("路人甲", text(name.getWindow().getDecorView(), R.id.edit_name));
		type(name, R.id.edit_name, "王羲之迷");
		click(name, R.id.button_save);
		returnTo(reg, name);
		click(reg, R.id.rel_nickname);
		PersonUpdateActivity signed = follow(reg, PersonUpdateActivity.class);
		type(signed, R.id.edit_name, "日日临池");
		click(signed, R.id.button_save);
		returnTo(reg, signed);
		assertEquals("书法家", text(reg.getWindow().getDecorView(), R.id.reg_person_idcard));
		assertEquals("女", text(reg.getWindow().getDecorView(), R.id.reg_person_sex));
		assertEquals("浙江 杭州", text(reg.getWindow().getDecorView(), R.id.reg_person_address));

		click(reg, R.id.head_image);
		// The album button starts ACTION_PICK; its result starts the crop, and the crop's bitmap
		// result is uploaded as the avatar.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_perinfo_dialog_xiangce).performClick();
		Intent pick = shadowOf(reg).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(reg).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(reg).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		await(() -> "头像设置成功".equals(toast()));

		click(reg, R.id.button_save);
		await(() -> reg.isFinishing());
		follow(reg, WXEntryActivity.class);
		assertEquals("王羲之迷", setting(WsConstant.U_NAME));

		// reopened from Settings (no mark): the server kept every field; saving just closes
		RegPersonInfoActivity again = start(RegPersonInfoActivity.class);
		await(() -> text(again.getWindow().getDecorView(), R.id.reg_person_name).equals("王羲之迷"));
		assertEquals("浙江 杭州", text(again.getWindow().getDecorView(), R.id.reg_person_address));
		assertEquals("书法家", text(again.getWindow().getDecorView(), R.id.reg_person_idcard));
		assertEquals("女", text(again.getWindow().getDecorView(), R.id.reg_person_sex));
		assertEquals("日日临池", text(again.getWindow().getDecorView(), R.id.reg_person_nickname));
		// The uploaded avatar is stored under a name carrying the user id.
		assertTrue(profile("6").getFace_120().contains("/img/u6_"));
		click(again, R.id.button_save);
		await(() -> again.isFinishing());
		// Opened without mark, saving starts no main screen.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void bindAccountToQqLogin() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btn_login_QQ);
		await(() -> login.isFinishing());
		String qqUser = setting(WsConstant.U_ID);
		ActivityController<SettingActivity> ctl = openSettings("游客");
		SettingActivity set = ctl.get();
		// A new QQ user has no account name yet, and tapping that row opens the binding screen.
		assertEquals("", text(set.getWindow().getDecorView(), R.id.kuhao));
		assertTrue(((View) set.findViewById(R.id.kuhao).getParent()).performClick());
		OtherLoginSettingActivity bind = follow(set, OtherLoginSettingActivity.class);
		bind(bind, "qqbind", "abc123", "abc123");
		await(() -> bind.isFinishing());
		assertEquals("设置成功", toast());
		// Cycling through restart makes the settings screen reload its data, which now shows the
		// bound account name.
		ctl.pause().stop().restart().start().resume();
		await(() -> text(set.getWindow().getDecorView(), R.id.kuhao).equals("qqbind"));
		// Drains earlier started intents, so the check after the next click only sees what that
		// click started.
		while (shadowOf(set).getNextStartedActivity() != null) {
			// earlier starts
		}
		((View) set.findViewById(R.id.kuhao).getParent()).performClick();
		// Once an account name exists, the row no longer opens the binding screen.
		assertNull(shadowOf(set).getNextStartedActivity());
		logIn(start(LoginActivity.class), "qqbind", "abc123");
		// The bound name and password log in as the same user the QQ login created.
		assertEquals(qqUser, setting(WsConstant.U_ID));
	}

	@Test
	public void firstLoginFollowsArtistsThenMainScreen() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		logIn(login, "new", "123456");
		FindArtersIndexActivity index = follow(login, FindArtersIndexActivity.class);
		ListView arts = (ListView) index.findViewById(R.id.arts_listview);
		// The first-login artist list loads ten rows.
		await(() -> arts.getAdapter().getCount() == 10);
		View row = arts.getAdapter().getView(0, null, arts);
		assertEquals("李白石", ((TextView) row.findViewById(R.id.tv_guanzhu_name)).getText().toString());
		row.findViewById(R.id.layout_guanzhu).performClick();
		await(() -> "关注成功".equals(toast()));
		click(index, R.id.next_step);
		// Tapping next finishes this screen right away, without waiting for the server.
		assertTrue(index.isFinishing());
		follow(index, WXEntryActivity.class);
		// the follow is kept: logging in again goes straight to the main screen
		LoginActivity again = start(LoginActivity.class);
		logIn(again, "new", "123456");
		follow(again, WXEntryActivity.class);
	}

	@Test
	public void changePassword() throws Exception {
		login("1", "墨香");
		EditPasswordActivity edit = start(EditPasswordActivity.class);
		password(edit, "123456", "654321", "654321");
		await(() -> edit.isFinishing());
		assertEquals("修改成功", toast());
		LoginActivity old = start(LoginActivity.class);
		type(old, R.id.ed_login_name, "test");
		type(old, R.id.ed_login_password, "123456");
		click(old, R.id.btn_login);
		// The old password is now rejected.
		await(() -> "密码错误".equals(toast()));
		logIn(start(LoginActivity.class), "test", "654321");
	}

	@Test
	public void settingsFromOwnPage() throws Exception {
		login("1", "墨香");
		ActivityController<SettingActivity> ctl = openSettings("墨香");
		SettingActivity set = ctl.get();
		assertEquals("test", text(set.getWindow().getDecorView(), R.id.kuhao));
		// The unread marker shows while messages exist; once the message center has been opened
		// and settings restarted, it is gone.
		assertEquals(View.VISIBLE, set.findViewById(R.id.img_msg).getVisibility());

		click(set, R.id.rel_personcenter);
		PersonCenterActivity center = follow(set, PersonCenterActivity.class);
		ListView msgs = (ListView) center.findViewById(R.id.center_listview);
		await(() -> msgs.getAdapter().getCount() > 0);
		ctl.pause().stop().restart().start().resume();
		await(() -> set.findViewById(R.id.img_msg).getVisibility() == View.GONE);

		click(set, R.id.rel_password);
		follow(set, EditPasswordActivity.class);
		click(set, R.id.rel_about);
		assertEquals("版本号:1.0", text(follow(set, AboutOurActivity.class).getWindow().getDecorView(), R.id.tv_version));
		click(set, R.id.rel_image);
		assertNull(follow(set, RegPersonInfoActivity.class).getIntent().getStringExtra("mark"));

		// Creates a file in the cache folder so clearing has something to delete; the whole
		// SD_PATH folder is then removed.
		File cache = new File(WsConstant.SD_PATH, "DetailCache/1.txt");
		cache.getParentFile().mkdirs();
		cache.createNewFile();
		click(set, R.id.rel_cache);
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		assertFalse(new File(WsConstant.SD_PATH).exists());
		click(set, R.id.rel_cache);
		// With the folder gone, a second clear reports that there is nothing to clear.
		assertEquals("暂无缓存,无需清除", toast());

		click(set, R.id.btn_exit_login);
		// Logging out stores the guest rather than removing the keys.
		assertEquals("0", setting(WsConstant.U_ID));
		assertEquals("游客", setting(WsConstant.U_NAME));
		assertTrue(set.isFinishing());
		follow(set, LoginActivity.class);
	}

	@Test
	public void loginChecks() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btn_login);
		assertEquals("请填写您的账号", toast());
		type(login, R.id.ed_login_name, "test");
		click(login, R.id.btn_login);
		assertEquals("请填写密码", toast());
		type(login, R.id.ed_login_password, "wrong");
		click(login, R.id.btn_login);
		await(() -> "密码错误".equals(toast()));
		// No main screen was created in this test, so seedGuest never ran, and a failed login
		// stores nothing.
		assertNull(setting(WsConstant.U_ID));
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerChecks() throws Exception {
		RegActivity reg = start(RegActivity.class);
		// Ten digits fail the phone check before any request, so the button keeps its text and no
		// countdown starts.
		type(reg, R.id.edit_reg_name, "1390000000");
		click(reg, R.id.btn_yzcode);
		assertEquals("请填写正确的手机号", toast());
		assertEquals("获取验证码", text(reg.getWindow().getDecorView(), R.id.btn_yzcode));
		type(reg, R.id.edit_reg_name, "");
		reg(reg, "", "", "");
		assertEquals("请填写正确的手机号", toast());
		type(reg, R.id.edit_reg_name, "13800000002");
		reg(reg, "", "", "");
		assertEquals("请设置您的密码", toast());
		reg(reg, "abc123", "", "");
		assertEquals("请确认您的密码", toast());
		reg(reg, "abc123", "abc124", "");
		assertEquals("密码确认失败 ,请从新填写", toast());
		// A mismatch clears both password fields.
		assertEquals("", text(reg.getWindow().getDecorView(), R.id.edit_reg_password));
		assertEquals("", text(reg.getWindow().getDecorView(), R.id.edit_reg_password_again));
		reg(reg, "abc123", "abc123", "");
		assertEquals("请填写验证码", toast());
		click(reg, R.id.btn_yzcode);
		await(() -> "验证码已发送".equals(toast()));
		reg(reg, "abc123", "abc123", "0");
		// "0" is not the code that was sent, so the server rejects it.
		await(() -> "验证码输入有误，请检查".equals(toast()));
		// 13800000002 is an account already
		reg(reg, "abc123", "abc123", server.sms("13800000002"));
		await(() -> "账号已存在".equals(toast()));
		// the code came to 13800000002, not to the number typed after it
		type(reg, R.id.edit_reg_name, "13900000006");
		reg(reg, "abc123", "abc123", server.sms("13800000002"));
		await(() -> "验证码输入有误，请检查".equals(toast()));
		assertFalse(reg.isFinishing());

		RegPhoneActivity phone = start(RegPhoneActivity.class);
		type(phone, R.id.edit_phone, "1390000000");
		click(phone, R.id.btn_reg_phone);
		assertEquals("请填写合法的手机号", toast());
		assertNull(shadowOf(phone).getNextStartedActivity());
		// This screen requests a code for its "number" extra as soon as it starts.
		RegIsOkPhoneActivity ok = Robolectric.buildActivity(RegIsOkPhoneActivity.class,
				new Intent().putExtra("number", "13900000007")).setup().get();
		await(() -> "验证码已发送".equals(toast()));
		click(ok, R.id.btn_isok_phone_commit);
		assertEquals("请输入验证码", toast());
		type(ok, R.id.edit_code, "0");
		click(ok, R.id.btn_isok_phone_commit);
		await(() -> "验证码输入有误，请检查".equals(toast()));
		assertNull(shadowOf(ok).getNextStartedActivity());
	}

	@Test
	public void bindAndPasswordChecks() throws Exception {
		login("6", "路人甲");
		OtherLoginSettingActivity bind = start(OtherLoginSettingActivity.class);
		bind(bind, "", "", "");
		assertEquals("请填写书画酷账号", toast());
		bind(bind, "x6", "", "");
		assertEquals("请设置您的密码", toast());
		bind(bind, "x6", "abc123", "");
		assertEquals("请确认您的密码", toast());
		bind(bind, "x6", "abc123", "abc124");
		assertEquals("密码确认失败 ,请从新填写", toast());
		// On the binding screen only the confirm field is cleared after a mismatch.
		assertEquals("", text(bind.getWindow().getDecorView(), R.id.edit_reg_password_again));
		bind(bind, "test", "abc123", "abc123");
		await(() -> "账号已存在".equals(toast()));
		assertFalse(bind.isFinishing());

		EditPasswordActivity edit = start(EditPasswordActivity.class);
		password(edit, "", "", "");
		assertEquals("原始密码不能为空", toast());
		password(edit, "123456", "", "");
		assertEquals("新密码不能为空", toast());
		password(edit, "123456", "12345", "");
		assertEquals("新密码不能少于6位", toast());
		password(edit, "123456", "654321", "");
		assertEquals("请确认您的密码", toast());
		password(edit, "123456", "654321", "654320");
		assertEquals("密码不一致", toast());
		// On the password screen the new-password field is cleared after a mismatch.
		assertEquals("", text(edit.getWindow().getDecorView(), R.id.edit_newpassword));
		password(edit, "111111", "654321", "654321");
		await(() -> "原密码错误".equals(toast()));
		assertFalse(edit.isFinishing());
	}

	@Test
	public void onboardingBackAsksBeforeLogin() throws Exception {
		ActivityController<WXEntryActivity> main = Robolectric.buildActivity(WXEntryActivity.class).setup();
		RadioGroup tabs = (RadioGroup) main.get().findViewById(R.id.tabs_rg);
		tabs.check(R.id.tab_rb_e);
		LoginActivity login = follow(main.get(), LoginActivity.class);
		logIn(login, "new", "123456");
		FindArtersIndexActivity index = follow(login, FindArtersIndexActivity.class);
		// Back on the first-login screen asks first: the negative button keeps the screen, the
		// positive one finishes it and returns to login.
		index.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请关注艺术家，是否退出？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		await(() -> !ask.isShowing());
		assertFalse(index.isFinishing());
		index.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> index.isFinishing());
		follow(index, LoginActivity.class);
		// backing out of that login to the main screen leaves a guest, whose tab e asks to log in
		main.pause().stop().restart().start().resume();
		assertEquals("0", setting(WsConstant.U_ID));
		tabs.check(R.id.tab_rb_e);
		follow(main.get(), LoginActivity.class);
	}

	private static <T extends Activity> T start(Class<T> cls) {
		// setup() runs onCreate, onStart and onResume before the activity is returned.
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** Opens the settings with the own page's settings button and waits for the user's name. */
	private static ActivityController<SettingActivity> openSettings(String name) throws Exception {
		PersonInfosActivity own = start(PersonInfosActivity.class);
		// The button field is read directly; its click only records the intent, which is then used
		// to build the settings screen.
		own.btn_person_setting.performClick();
		ActivityController<SettingActivity> ctl = Robolectric.buildActivity(SettingActivity.class,
				shadowOf(own).getNextStartedActivity()).setup();
		SettingActivity set = ctl.get();
		await(() -> text(set.getWindow().getDecorView(), R.id.personinfo_name).equals(name));
		return ctl;
	}

	private static String setting(String key) {
		// Reads from the same preferences the app writes, through the test application's context.
		return SettingUtils.getSettingPropAsString(org.robolectric.RuntimeEnvironment.getApplication(), key);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		// Clears earlier toasts, so toast() and awaits after this click see only what it produced.
		ShadowToast.reset();
		assertTrue(a.findViewById(id).performClick());
	}

	/**
	 * Searches depth first and clicks the first Button whose text matches, returning whether any
	 * was found.
	 */
	private static boolean clickText(View v, String text) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (clickText(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Hands the finished sub-screen's result back to the screen that started it. */
	private static void returnTo(Activity caller, Activity sub) {
		assertTrue(sub.isFinishing());
		// The caller's shadow matches the result to the request by this intent, so the sub-screen
		// must be one the caller started.
		shadowOf(caller).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
	}

	private static void logIn(LoginActivity login, String account, String pwd) throws Exception {
		type(login, R.id.ed_login_name, account);
		type(login, R.id.ed_login_password, pwd);
		click(login, R.id.btn_login);
		// Only a successful login finishes the screen, so this wait also confirms that the login
		// succeeded.
		await(() -> login.isFinishing());
	}

	private static String register(RegActivity reg, String pwd, String code) throws Exception {
		reg(reg, pwd, pwd, code);
		await(() -> reg.isFinishing());
		// Registration logs the new user in, so the stored U_ID is the new account's id.
		return setting(WsConstant.U_ID);
	}

	private static void reg(RegActivity reg, String pwd, String again, String code) {
		type(reg, R.id.edit_reg_password, pwd);
		type(reg, R.id.edit_reg_password_again, again);
		type(reg, R.id.edit_reg_yzcode, code);
		click(reg, R.id.btn_reg_go);
	}

	private static void bind(OtherLoginSettingActivity bind, String account, String pwd, String again) {
		type(bind, R.id.edit_reg_name, account);
		type(bind, R.id.edit_reg_password, pwd);
		type(bind, R.id.edit_reg_password_again, again);
		click(bind, R.id.btn_reg_go);
	}

	private static void password(EditPasswordActivity edit, String old, String pwd, String again) {
		type(edit, R.id.edit_oldpassword, old);
		type(edit, R.id.edit_newpassword, pwd);
		type(edit, R.id.edit_newpassword_again, again);
		click(edit, R.id.button_save);
	}

	/** The profile as the server has it now. */
	private static LoginInfo profile(String uid) throws Exception {
		// A one-element array lets the callback, which runs later on the main looper, hand its
		// value back.
		final LoginInfo[] got = new LoginInfo[1];
		// With null params nothing else is appended, so for uid 6 the URL ends in
		// "reg_personinfo?&userid=6".
		new HttpCaller(null).sendGetRequest(WsConstant.REG_PERSONINFO + "&userid=" + uid, null, LoginInfoResp.class,
				(HttpCallResponse r) -> got[0] = ((LoginInfoResp) r.getResponseEntiy()).getData());
		await(() -> got[0] != null);
		return got[0];
	}
}
