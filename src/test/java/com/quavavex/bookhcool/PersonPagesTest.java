/*
 * Robolectric tests that drive the user page screens through taps, drags and activity results,
 * then check what the lists, header tabs, toasts and started intents show. Each test seeds extra
 * data through api calls, logs in, opens a page and waits on conditions built from the helpers at
 * the bottom. Those helpers read the list through its adapter: position 0 is the header and the
 * data rows follow it. Activities opened from a tap are taken off Robolectric's start queues with
 * next and built fresh with open, so each tap needs exactly one matching next or open.
 */
package com.quavavex.bookhcool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavavex.bookhcool.ws.WsConstant;
import com.quavavex.bookhcool.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Own and other users' pages, follow lists, messages (seed: user 1 follows 2, 3, 4; 2 follows 1; 3 follows 2; 5 follows 3). */
public class PersonPagesTest extends AppTestBase {

	/** The user drives a touch screen, so windows open in touch mode (lists keep their scroll when data changes). */
	@Before
	public void touchScreen() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	@Test
	public void ownPageShowsProfileTabsAndRowActions() throws Exception {
		// Eight likes by user 1; the likes tab then holds eleven topics, one more than the first
		// page of ten, which the paging steps below depend on.
		for (String t : new String[] { "103", "104", "105", "106", "107", "108", "110", "111" }) {
			api("do_like?like_type=group_topic&userid=1&row_id=" + t);
		}
		PersonInfosActivity page = openOwnPage("1", "墨香");
		ListView lv = page.listView;
		// Waits for both the share rows and the counts so the assertions below do not race the two
		// loads.
		await(() -> names(lv, R.id.person_share_content).size() == 2 && headTabs(lv).endsWith("粉丝\n1"));
		View head = header(lv);
		assertEquals("墨香", text(head, R.id.tv_person_name));
		assertEquals("以字会友", text(head, R.id.tv_person_nickname));
		assertEquals("分享\n2 收藏\n2 喜欢\n11 关注\n3 粉丝\n1", headTabs(lv));
		// The floating top bar must repeat the header's five tab labels exactly, joined the same
		// way.
		assertEquals(headTabs(lv), tabs(page.findViewById(R.id.layout_pop_top), "_top"));
		// The message variant of the settings icon; the messages test shows it turning back to the
		// plain icon after settings returns.
		assertEquals(R.drawable.ic_setting_msg, shadowOf(head.findViewById(R.id.btn_person_setting).getBackground()).getCreatedFromResId());
		await(() -> bitmapWidth(head.findViewById(R.id.rel_a).getBackground()) == 640);
		assertEquals("[周末整理书房。, 刚收到的一幅行书作品。]", names(lv, R.id.person_share_content).toString());

		// Collecting row 1 raises the header collect count from 2 to 3, and the row's own counter
		// reads 1.
		row(lv, 1).findViewById(R.id.btn_person_share_collect).performClick();
		await(() -> headTabs(lv).startsWith("分享\n2 收藏\n3 喜欢\n11"));
		assertEquals("1", text(row(lv, 1), R.id.tv_person_share_collect));
		row(lv, 1).findViewById(R.id.btn_person_share_zan).performClick();
		await(() -> headTabs(lv).startsWith("分享\n2 收藏\n3 喜欢\n12"));
		// Deleting needs the dialog's OK; afterwards the shares count goes from 2 to 1, the likes
		// count from 12 to 11, and one row remains.
		row(lv, 2).findViewById(R.id.btn_person_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		await(() -> headTabs(lv).startsWith("分享\n1 收藏\n3 喜欢\n11"));
		await(() -> names(lv, R.id.person_share_content).toString().equals("[周末整理书房。]"));
		// Tapping the text and the more button open two different screens, both carrying the same
		// topic id.
		row(lv, 1).findViewById(R.id.person_share_content).performClick();
		assertEquals("109", next(page, DetailActivity.class).intent.getStringExtra("topicid"));
		row(lv, 1).findViewById(R.id.btn_more).performClick();
		assertEquals("109", next(page, OneDetailActivity.class).intent.getStringExtra("topicid"));

		header(lv).findViewById(R.id.tab_rb_c).performClick();
		// The first page holds ten liked topics; dragging to the footer loads the eleventh.
		await(() -> names(lv, R.id.person_share_content).size() == 10);
		assertTrue(((RadioButton) page.findViewById(R.id.tab_rb_c_top)).isChecked());
		dragUntilLast(lv, lv.getAdapter().getCount() - 1);
		await(() -> names(lv, R.id.person_share_content).size() == 11);
		// After the drag the top bar is visible, so its radio buttons are used for the next tab
		// switches.
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_pop_top).getVisibility());
		page.findViewById(R.id.tab_rb_d_top).performClick();
		await(() -> names(lv, R.id.tv_guanzhu_name).toString().equals("[李白石, 张青山, 陈墨]"));
		// Switching through the top bar also checks the matching header radio, keeping the two
		// bars in step.
		assertTrue(((RadioButton) header(lv).findViewById(R.id.tab_rb_d)).isChecked());
		page.findViewById(R.id.tab_rb_e_top).performClick();
		await(() -> names(lv, R.id.tv_guanzhu_name).toString().equals("[李白石]"));
		page.findViewById(R.id.tab_rb_c_top).performClick();
		await(() -> names(lv, R.id.person_share_content).size() == 10);
		dragUntilLast(lv, lv.getAdapter().getCount() - 1);
		await(() -> names(lv, R.id.person_share_content).size() == 11);
		// Row 11 is the last liked topic; collecting from it leaves the list back at a first page
		// of ten.
		row(lv, 11).findViewById(R.id.btn_person_share_collect).performClick();
		await(() -> names(lv, R.id.person_share_content).size() == 10);

		header(lv).findViewById(R.id.btn_person_setting).performClick();
		// Settings is started for a result with request code 100; the messages test sends that
		// result back.
		assertEquals(100, next(page, SettingActivity.class).requestCode);
	}

	@Test
	public void avatarAndBackgroundUploadShowServersPicture() throws Exception {
		PersonInfosActivity page = openOwnPage("1", "墨香");
		ListView lv = page.listView;
		// The initial pictures (avatar 96 wide, background 640 wide) must be shown before changing
		// them, so the later width checks can only pass because of the upload.
		await(() -> lv.getAdapter() != null && bitmapWidth(page.img_head.getDrawable()) == 96
				&& bitmapWidth(header(lv).findViewById(R.id.rel_a).getBackground()) == 640);

		page.img_head.performClick();
		assertEquals("更换头像", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText());
		ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image comes back as a content Uri; the crop request that follows is answered
		// by crop with a 30×20 bitmap.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		crop(page, 30, 20);
		await(() -> "头像设置成功".equals(ShadowToast.getTextOfLatestToast()) && bitmapWidth(page.img_head.getDrawable()) == 30);

		header(lv).findViewById(R.id.rel_a).performClick();
		assertEquals("更换背景", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText());
		// The provider must be registered before the camera option is tapped, because the camera
		// path resolves its file through the media authority.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera).performClick();
		Intent shot = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// The camera returns no data Intent, so the picture has to come from the Uri prepared
		// before the capture.
		shadowOf(page).receiveResult(shot, Activity.RESULT_OK, null);
		crop(page, 40, 24);
		await(() -> "背景设置成功".equals(ShadowToast.getTextOfLatestToast()) && bitmapWidth(header(lv).findViewById(R.id.rel_a).getBackground()) == 40);
		// The top bar background is updated together with the header background.
		assertEquals(40, bitmapWidth(page.findViewById(R.id.layout_pop_top).getBackground()));

		// A freshly built page must show the new 30-wide avatar and 40-wide background, so the
		// changes are not just in-memory.
		PersonInfosActivity again = Robolectric.buildActivity(PersonInfosActivity.class).setup().get();
		await(() -> again.listView.getAdapter() != null && bitmapWidth(again.img_head.getDrawable()) == 30
				&& bitmapWidth(header(again.listView).findViewById(R.id.rel_a).getBackground()) == 40);
	}

	@Test
	public void otherUsersPageShowsProfileTabsPagingAndFollows() throws Exception {
		// User 3 likes topics 102 to 112, eleven in total, so the likes tab on user 3's page has a
		// second page.
		for (int t = 102; t <= 112; t++) {
			api("do_like?like_type=group_topic&userid=3&row_id=" + t);
		}
		// Row 2 of user 1's follows list is user 3.
		OthersPersonInfoActivity other = openFromFollows(openOwnPage("1", "墨香"), 2, "3");
		ListView lv = other.listView;
		await(() -> names(lv, R.id.person_share_content).size() == 3 && headTabs(lv).endsWith("粉丝\n2"));
		View head = header(lv);
		assertEquals("张青山", text(head, R.id.tv_person_name));
		assertEquals("山水花鸟", text(head, R.id.tv_person_nickname));
		assertEquals("分享\n3 收藏\n1 喜欢\n12 关注\n1 粉丝\n2", headTabs(lv));
		assertEquals(headTabs(lv), tabs(other.findViewById(R.id.layout_pop_top), "_top"));
		// The follow button is hidden here because the viewer already follows this user.
		assertEquals(View.GONE, head.findViewById(R.id.btn_person_setting).getVisibility());

		head.findViewById(R.id.tab_rb_c).performClick();
		await(() -> names(lv, R.id.person_share_content).size() == 10);
		dragUntilLast(lv, lv.getAdapter().getCount() - 1);
		// Dragging adds the remaining liked topics, for 12 rows in total.
		await(() -> names(lv, R.id.person_share_content).size() == 12);
		// Collecting from the last row leaves the list back at a first page of ten.
		row(lv, 12).findViewById(R.id.btn_person_share_collect).performClick();
		await(() -> names(lv, R.id.person_share_content).size() == 10);
		other.findViewById(R.id.tab_rb_b_top).performClick();
		await(() -> names(lv, R.id.person_share_content).size() == 1);
		header(lv).findViewById(R.id.tab_rb_d).performClick();
		await(() -> names(lv, R.id.tv_guanzhu_name).toString().equals("[李白石]"));
		header(lv).findViewById(R.id.tab_rb_e).performClick();
		await(() -> names(lv, R.id.tv_guanzhu_name).toString().equals("[墨香, 林小溪]"));

		// Row 2 of user 3's fans is user 5, whose page starts with no fans and a visible follow
		// button.
		row(lv, 2).findViewById(R.id.btn_more).performClick();
		OthersPersonInfoActivity five = open(other, OthersPersonInfoActivity.class);
		await(() -> headTabs(five.listView).endsWith("粉丝\n0"));
		View follow = header(five.listView).findViewById(R.id.btn_person_setting);
		assertEquals(View.VISIBLE, follow.getVisibility());
		follow.performClick();
		// A successful follow hides the button; the toast confirms it.
		await(() -> follow.getVisibility() == View.GONE);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		// Rebuilding from the same Intent reloads from the server: the fan count is now 1 and the
		// button stays hidden.
		OthersPersonInfoActivity reloaded = Robolectric.buildActivity(OthersPersonInfoActivity.class, five.getIntent()).setup().get();
		await(() -> headTabs(reloaded.listView).endsWith("粉丝\n1"));
		assertEquals(View.GONE, header(reloaded.listView).findViewById(R.id.btn_person_setting).getVisibility());
	}

	@Test
	public void ownSharesPageOnWhenScrolledToTheFooter() throws Exception {
		for (int i = 0; i < 10; i++) {
			// Ten relayed posts by user 1, which together with the existing shares go past one
			// page of ten.
			api("discuss?userid=1&topicid=101&content=r" + i + "&isrelay=isrelay");
		}
		PersonInfosActivity page = openOwnPage("1", "墨香");
		ListView lv = page.listView;
		await(() -> names(lv, R.id.person_share_content).size() == 10);
		// The footer is the paging trigger; scrolling it into view loads the next page, giving 12
		// rows.
		assertEquals(1, lv.getFooterViewsCount());
		dragUntilLast(lv, lv.getAdapter().getCount() - 1);
		await(() -> names(lv, R.id.person_share_content).size() == 12);
	}

	@Test
	public void emptyTabsAndEndedPagesShowTheirEnd() throws Exception {
		// Ten likes by user 4 fill exactly one page, so a second load finds nothing.
		for (int t = 101; t <= 110; t++) {
			api("do_like?like_type=group_topic&userid=4&row_id=" + t);
		}
		login("1", "墨香");
		ListView other = openOther("4").listView;
		await(() -> names(other, R.id.person_share_content).size() == 3);
		header(other).findViewById(R.id.tab_rb_c).performClick();
		await(() -> names(other, R.id.person_share_content).size() == 10);
		dragUntilLast(other, other.getAdapter().getCount() - 1);
		// An empty next page shows a toast, and the footer text changes to its end state.
		await(() -> "没有更多数据了".equals(toast()));
		assertEquals("已加载全部", ((TextView) row(other, other.getAdapter().getCount() - 1)).getText());
		// The same empty tab checks run on another user's page and on the user's own page.
		for (ListView lv : new ListView[] { other, openOwnPage("4", "陈墨").listView }) {
			await(() -> lv.getAdapter() != null);
			header(lv).findViewById(R.id.tab_rb_b).performClick();
			await(() -> names(lv, R.id.person_share_content).isEmpty());
			header(lv).findViewById(R.id.tab_rb_e).performClick();
			// User 4 has one fan (user 1) and follows no one, so the fans list has one row and the
			// follows list is empty.
			await(() -> names(lv, R.id.tv_guanzhu_name).toString().equals("[墨香]"));
			header(lv).findViewById(R.id.tab_rb_d).performClick();
			await(() -> names(lv, R.id.tv_guanzhu_name).isEmpty());
		}
	}

	@Test
	public void followListsFollowAndUnfollow() throws Exception {
		// Extra follows: user 5 follows user 1 (a fan without a follow back), and user 6 follows
		// user 4 (a fan visible from user 4's page).
		api("do_follow?userid=5&followid=1");
		api("do_follow?userid=6&followid=4");
		PersonInfosActivity page = openOwnPage("1", "墨香");
		ListView lv = page.listView;
		await(() -> lv.getAdapter() != null);
		header(lv).findViewById(R.id.tab_rb_d).performClick();
		await(() -> names(lv, R.id.tv_guanzhu_name).size() == 3);
		// Only user 2 follows user 1 back, so only the first row shows the mutual label.
		assertEquals("[相互关注, 已关注, 已关注]", names(lv, R.id.tv_guanzhu_oc).toString());

		// Row 3 of the follows list is user 4.
		OthersPersonInfoActivity four = openFromFollows(page, 3, "4");
		await(() -> four.listView.getAdapter() != null);
		header(four.listView).findViewById(R.id.tab_rb_e).performClick();
		await(() -> names(four.listView, R.id.tv_guanzhu_name).toString().equals("[墨香, 路人甲]"));
		// User 6 is not followed by user 1, so the row offers the follow action.
		assertEquals("关注", text(row(four.listView, 2), R.id.tv_guanzhu_oc));
		View button = row(four.listView, 2).findViewById(R.id.layout_guanzhu);
		button.performClick();
		await(() -> "已关注".equals(text(button, R.id.tv_guanzhu_oc)));
		// After a follow from a list row, the row shows followed and its button is disabled.
		assertFalse(button.isEnabled());

		// Unfollowing row 2 (user 3) reloads the list: user 3 goes and user 6, followed just
		// above, appears at the end.
		row(lv, 2).findViewById(R.id.layout_guanzhu).performClick();
		await(() -> names(lv, R.id.tv_guanzhu_name).toString().equals("[李白石, 陈墨, 路人甲]"));
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());

		header(lv).findViewById(R.id.tab_rb_e).performClick();
		await(() -> names(lv, R.id.tv_guanzhu_name).toString().equals("[李白石, 林小溪]"));
		assertEquals("[相互关注, 关注]", names(lv, R.id.tv_guanzhu_oc).toString());
		// The mutual fan's button is disabled; only the one-way fan can be followed back.
		assertFalse(row(lv, 1).findViewById(R.id.layout_guanzhu).isEnabled());
		row(lv, 2).findViewById(R.id.layout_guanzhu).performClick();
		await(() -> names(lv, R.id.tv_guanzhu_oc).toString().equals("[相互关注, 相互关注]"));
		// Following user 5 back brings the follow count to 4 while fans stay at 2.
		await(() -> headTabs(lv).endsWith("关注\n4 粉丝\n2"));
		// A tap on the whole row, not just its button, opens that user's page.
		lv.performItemClick(row(lv, 2), 2, 0);
		assertEquals("5", next(page, OthersPersonInfoActivity.class).intent.getStringExtra(WsConstant.OTHER_U_ID));
	}

	@Test
	public void messagesListOpensTopicsAndClearsTheBadge() throws Exception {
		PersonInfosActivity page = openOwnPage("1", "墨香");
		await(() -> page.listView.getAdapter() != null);
		View head = header(page.listView);
		View settingsButton = head.findViewById(R.id.btn_person_setting);
		// Before the test goes on, waits until the header shows the unread message icon.
		await(() -> shadowOf(settingsButton.getBackground()).getCreatedFromResId() == R.drawable.ic_setting_msg);
		settingsButton.performClick();
		Intent toSettings = next(page, SettingActivity.class).intent;
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
		settings.findViewById(R.id.rel_personcenter).performClick();
		PersonCenterActivity center = open(settings, PersonCenterActivity.class);
		// This list has no header, so row 0 is the first message.
		ListView lv = (ListView) center.findViewById(R.id.center_listview);
		await(() -> names(lv, R.id.tv_personcenter_content).size() == 3);
		assertEquals("[评论了你的话题, 关注了你, 回复了你的评论]", names(lv, R.id.tv_personcenter_content).toString());
		assertEquals("李白石", text(row(lv, 0), R.id.tv_personcenter_name));
		assertEquals("03-02   09:30", text(row(lv, 0), R.id.tv_personcenter_time));
		// The follow notice has no arrow, and tapping it starts nothing; topic notices open the
		// topic detail with request code 1000.
		assertEquals(View.INVISIBLE, row(lv, 1).findViewById(R.id.ic_right).getVisibility());
		lv.performItemClick(row(lv, 1), 1, 1);
		assertNull(shadowOf(center).getNextStartedActivityForResult());
		lv.performItemClick(row(lv, 0), 0, 0);
		ShadowActivity.IntentForResult detail = next(center, DetailActivity.class);
		assertEquals(1000, detail.requestCode);
		assertEquals("103", detail.intent.getStringExtra("topicid"));

		// Returning OK from settings makes the page switch back to the plain settings icon.
		shadowOf(page).receiveResult(toSettings, Activity.RESULT_OK, null);
		await(() -> shadowOf(settingsButton.getBackground()).getCreatedFromResId() == R.drawable.ic_setting);
	}

	@Test
	public void messagesListEmptiesWhenItsLastEntryGoes() throws Exception {
		// User 2 comments on topic 102, which belongs to user 3, giving user 3 a single message.
		api("discuss?userid=2&topicid=102&content=a");
		login("3", "张青山");
		PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		ListView lv = (ListView) center.findViewById(R.id.center_listview);
		await(() -> names(lv, R.id.tv_personcenter_content).toString().equals("[评论了你的话题]"));
		lv.performItemClick(row(lv, 0), 0, 0);
		ShadowActivity.IntentForResult detail = next(center, DetailActivity.class);
		// The topic is deleted while its detail is open; the OK result makes the list reload, and
		// the message is gone.
		api("delete_huati?userid=3&topicid=102");
		shadowOf(center).receiveResult(detail.intent, Activity.RESULT_OK, null);
		await(() -> names(lv, R.id.tv_personcenter_content).isEmpty());
	}

	@Test
	public void pageChoiceByUseridMutualFollowAndGuest() throws Exception {
		login("1", "墨香");
		OthersPersonInfoActivity three = openOther("3");
		ListView lv = three.listView;
		await(() -> lv.getAdapter() != null);
		header(lv).findViewById(R.id.tab_rb_e).performClick();
		await(() -> names(lv, R.id.tv_guanzhu_name).toString().equals("[墨香, 林小溪]"));
		// The viewer's own row in the fans list shows no follow status.
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.tv_guanzhu_oc).getVisibility());
		row(lv, 1).findViewById(R.id.btn_more).performClick();
		// Tapping the viewer's own row opens their own page, whose Intent carries no user id; any
		// other user opens the others page with that id.
		assertFalse(next(three, PersonInfosActivity.class).intent.hasExtra(WsConstant.OTHER_U_ID));
		row(lv, 2).findViewById(R.id.btn_more).performClick();
		assertEquals("5", next(three, OthersPersonInfoActivity.class).intent.getStringExtra(WsConstant.OTHER_U_ID));

		OthersPersonInfoActivity mutual = openOther("2");
		await(() -> mutual.listView.getAdapter() != null && text(header(mutual.listView), R.id.tv_person_name).length() > 0);
		// Mutual followers also get no follow button.
		assertEquals(View.GONE, header(mutual.listView).findViewById(R.id.btn_person_setting).getVisibility());

		// User id 0 acts as a guest; both follow actions then start the login screen instead of
		// following.
		login("0", "游客");
		OthersPersonInfoActivity guest = openOther("3");
		await(() -> guest.listView.getAdapter() != null && text(header(guest.listView), R.id.tv_person_name).length() > 0);
		header(guest.listView).findViewById(R.id.btn_person_setting).performClick();
		next(guest, LoginActivity.class);
		header(guest.listView).findViewById(R.id.tab_rb_e).performClick();
		await(() -> names(guest.listView, R.id.tv_guanzhu_name).size() == 2);
		// Row 2 of user 3's fans, as seen by the guest.
		row(guest.listView, 2).findViewById(R.id.layout_guanzhu).performClick();
		next(guest, LoginActivity.class);
	}

	/** Stand-in for the system media provider, which turns the camera's file Uri into a content Uri (apps below target 30). */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}

		/**
		 * Returning true lets setupContentProvider register the provider; the other overrides are
		 * never reached in these tests and return empty results.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private static PersonInfosActivity openOwnPage(String uid, String name) {
		// The own page is reached by logging in, building the main screen and tapping its fifth
		// tab, which starts PersonInfosActivity.
		login(uid, name);
		WXEntryActivity main = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_e).performClick();
		return open(main, PersonInfosActivity.class);
	}

	private static OthersPersonInfoActivity openOther(String uid) {
		// Builds the others page directly with the user id extra, without going through another
		// screen.
		return Robolectric.buildActivity(OthersPersonInfoActivity.class,
				new Intent().putExtra(WsConstant.OTHER_U_ID, uid)).setup().get();
	}

	/** Opens the follows tab of the own page and taps the row's user. */
	private static OthersPersonInfoActivity openFromFollows(PersonInfosActivity page, int pos, String uid) throws Exception {
		ListView lv = page.listView;
		await(() -> lv.getAdapter() != null);
		header(lv).findViewById(R.id.tab_rb_d).performClick();
		// Three follows is user 1's count; the wait fails if another test's seed changes it.
		await(() -> names(lv, R.id.tv_guanzhu_name).size() == 3);
		row(lv, pos).findViewById(R.id.btn_more).performClick();
		OthersPersonInfoActivity other = open(page, OthersPersonInfoActivity.class);
		assertEquals(uid, other.getIntent().getStringExtra(WsConstant.OTHER_U_ID));
		return other;
	}

	private static void crop(Activity page, int w, int h) {
		// Answers the crop request that follows picking or taking a picture with a w×h bitmap in
		// the "data" extra; callers then check the shown drawable's width equals w.
		Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(page).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
	}

	/** Drags the list upward in slow small steps until position pos shows at the bottom, then lifts the finger. */
	private static void dragUntilLast(ListView lv, int pos) {
		// Lets pending layout and loads settle first, so the list has its size and current rows
		// before touching.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		long t0 = SystemClock.uptimeMillis(), t = t0;
		// Starts near the bottom edge, inside the list, and moves up so the content scrolls down.
		float x = lv.getWidth() / 2f, y = lv.getHeight() - 2;
		lv.dispatchTouchEvent(MotionEvent.obtain(t0, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The first move jumps 40 pixels so the drag goes past the touch slop and starts a scroll;
		// later moves are 4 pixels each.
		y -= 40;
		for (int i = 0; i < 5000 && lv.getLastVisiblePosition() < pos; i++, y -= 4) {
			// Each move is 500 ms after the last, so lifting the finger gives almost no fling
			// velocity and the list stops where the drag ended.
			lv.dispatchTouchEvent(MotionEvent.obtain(t0, t += 500, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t0, t + 500, MotionEvent.ACTION_UP, x, y, 0));
		// Checks equality, so an overshoot past pos fails just like not reaching it; 5000 steps
		// caps the loop at 20000 pixels.
		assertEquals(pos, lv.getLastVisiblePosition());
	}

	/** The next started activity (both of Robolectric's start queues advance together). */
	private static ShadowActivity.IntentForResult next(Activity from, Class<?> cls) {
		// Throws away the plain queue's entry so the next call and the result queue stay at the
		// same Intent.
		shadowOf(from).getNextStartedActivity();
		ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		// Fails if the tap started a different screen than the one expected.
		assertEquals(cls.getName(), r.intent.getComponent().getClassName());
		return r;
	}

	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		// The new activity is built from the captured Intent, so it gets the same extras the app
		// passed.
		return Robolectric.buildActivity(cls, next(from, cls).intent).setup().get();
	}

	private static View header(ListView lv) {
		// Builds a fresh view for position 0 instead of reading a visible child, so it works even
		// when the header is scrolled away.
		return lv.getAdapter().getView(0, null, lv);
	}

	private static View row(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	/** The given text of each data row. */
	private static List<String> names(ListView lv, int id) {
		List<String> l = new ArrayList<String>();
		// With one header, ten data rows and one footer the adapter counts 12, so n is 11 and rows
		// 1 to 10 are read; with no adapter yet the list is empty.
		int n = lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
		for (int i = lv.getHeaderViewsCount(); i < n; i++) {
			l.add(text(row(lv, i), id));
		}
		return l;
	}

	private static String headTabs(ListView lv) {
		// Empty until the adapter exists, so startsWith and endsWith waits simply keep waiting.
		return lv.getAdapter() == null ? "" : tabs(header(lv), "");
	}

	private static String tabs(View root, String suffix) {
		// An empty suffix reads the header radios; "_top" reads the floating bar's radios.
		int[] ids = suffix.isEmpty() ? new int[] { R.id.tab_rb_a, R.id.tab_rb_b, R.id.tab_rb_c, R.id.tab_rb_d, R.id.tab_rb_e }
				: new int[] { R.id.tab_rb_a_top, R.id.tab_rb_b_top, R.id.tab_rb_c_top, R.id.tab_rb_d_top, R.id.tab_rb_e_top };
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			// Labels are joined by one space, giving strings like "分享\n2 收藏\n2" for the first two
			// tabs.
			b.append(b.length() > 0 ? " " : "").append(text(root, id));
		}
		return b.toString();
	}

	private static int bitmapWidth(Drawable d) {
		// Returns -1 for anything that is not a bitmap, such as a placeholder, so width waits stay
		// false until a real picture is set.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}
}
