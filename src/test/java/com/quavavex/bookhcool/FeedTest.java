/*
 * Drives the app through Robolectric from its launch screen into the home feed, and checks it
 * against the HTTP server that each test starts. It covers paging, pull-to-refresh, offline
 * caches, topic detail screens, likes, collects, comments, replies, deletes, shares, relays and
 * image saving. openFeed fills the shared fields mainCtl, main, list and feed, which row,
 * scrollToEnd, pull and openDetail read, so every test that uses those helpers calls it first.
 * Touch input is faked by drag, and each wait goes through await, which idles the main looper
 * until the server's replies have been handled. Tests that act as a user call login before
 * openFeed, so the feed is fetched for that user.
 */
package com.quavavex.bookhcool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavavex.bookhcool.adapter.MainAdapter;
import com.quavavex.bookhcool.model.MainListInfo;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.view.GalleryViewPager;
import com.quavavex.bookhcool.ws.WsConstant;
import com.quavavex.bookhcool.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Issue 5: the home feed and everything done on a topic, from the app's start. */
public class FeedTest extends AppTestBase {
	/**
	 * Controller of the current home activity; a test pauses and resumes it to make the feed
	 * reload. Each openFeed call replaces it.
	 */
	ActivityController<WXEntryActivity> mainCtl;
	WXEntryActivity main;
	ListView list;
	/**
	 * The data adapter inside the list's header/footer wrapper, so its count covers topics only;
	 * the load-more footer is counted by getFooterViewsCount.
	 */
	MainAdapter feed;

	@Test
	public void guestPagesRefreshesAndReadsPageZeroOffline() throws Exception {
		// With no login, page zero holds ten topics.
		openFeed(10);
		View first = row(0);
		assertEquals("陈墨", text(first, R.id.tv_auther_name));
		assertEquals("隶书对联，曹全碑意。", text(first, R.id.tv_auther_content));
		// The first topic has two images and one comment in its nested adapters.
		assertEquals(2, ((AdapterView<?>) first.findViewById(R.id.img_main_listview)).getAdapter().getCount());
		assertEquals(1, ((AdapterView<?>) first.findViewById(R.id.dis_listview)).getAdapter().getCount());
		// The footer stays attached while the last page loaded was a full one.
		assertEquals(1, list.getFooterViewsCount());
		scrollToEnd();
		// Scrolling onto the footer loads the next page and appends ten rows, giving 20.
		await(() -> feed.getCount() == 20);
		assertEquals("今日临兰亭序一遍，请方家指正。", text(row(11), R.id.tv_auther_content));
		scrollToEnd();
		// The following page brings a single row (21 in all); a page shorter than ten ends paging,
		// so the footer is removed.
		await(() -> feed.getCount() == 21);
		assertEquals(0, list.getFooterViewsCount());
		// Pull-to-refresh reloads from page zero: the count falls back to 10, the footer returns,
		// and paging works again.
		pull();
		await(() -> feed.getCount() == 10);
		assertEquals(1, list.getFooterViewsCount());
		scrollToEnd();
		await(() -> feed.getCount() == 20);

		// The live network info is kept so it can be restored; a null active network makes the app
		// see no connection.
		NetworkInfo online = net().getActiveNetworkInfo();
		shadowOf(net()).setActiveNetworkInfo(null);
		// Offline, a fresh start shows page zero from the cache that the earlier online load
		// wrote.
		openFeed(10);
		assertEquals("隶书对联，曹全碑意。", text(row(0), R.id.tv_auther_content));
		// With the cache file gone there is nothing to show, so the feed stays empty and the
		// no-network panel appears.
		assertTrue(new File(WsConstant.SD_PATH, "CacheData.txt").delete());
		openFeed(0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_netework).getVisibility());
		shadowOf(net()).setActiveNetworkInfo(online);
		// Once the network is back, the panel's button retries the load, which fills page zero and
		// hides the panel.
		main.findViewById(R.id.btn_setting).performClick();
		await(() -> feed.getCount() == 10);
		assertEquals(View.GONE, main.findViewById(R.id.layout_netework).getVisibility());
	}

	@Test
	public void topicDetailShowsCommentsAndRepliesAndReadsItsCacheOffline() throws Exception {
		// The topic at position 11 sits on the second page, so a page must be loaded before it can
		// be opened.
		openFeed(10);
		scrollToEnd();
		await(() -> feed.getCount() == 20);
		DetailActivity d = openDetail(11);
		assertDetail101(d);
		// Offline, a second screen for the same topic must show exactly the same content, read
		// from its detail cache.
		shadowOf(net()).setActiveNetworkInfo(null);
		assertDetail101(reopen(d));
		// This topic was never opened online, so there is no cache: the screen shows the
		// no-connection toast, and taps on the avatar and name start nothing.
		DetailActivity none = Robolectric.buildActivity(DetailActivity.class, new Intent(d.getIntent()).putExtra("topicid", "102")).setup().get();
		assertEquals("请检查您的网络连接", toast());
		none.img_head.performClick();
		none.tv_name.performClick();
		assertNull(shadowOf(none).getNextStartedActivity());
		// the cache's file is gone while its row stays
		assertTrue(new File(WsConstant.SD_PATH, "DetailCache/101.txt").delete());
		// Toasts are cleared first so that the toast checked below can only come from the new
		// screen.
		ShadowToast.reset();
		Robolectric.buildActivity(DetailActivity.class, d.getIntent()).setup();
		assertEquals("请检查您的网络连接", toast());
	}

	@Test
	public void artWorkAndOtherDetailScreensOpen() throws Exception {
		// Runs as user 1, so row actions and the own-page tab act for that user.
		login("1", "墨香");
		openFeed(10);
		row(2).findViewById(R.id.btn_more).performClick();
		final ArtsProductDetailActivity a = follow(main, ArtsProductDetailActivity.class);
		// Detail fields are filled from an asynchronous reply, so the title is awaited before the
		// other fields are checked.
		await(() -> "《秋江独钓》".equals(a.tv_artname.getText().toString()));
		assertEquals("作者: 张青山", a.tv_username.getText().toString());
		assertEquals("画种: 国画", a.tv_arttype.getText().toString());
		assertEquals("报价: 20000", a.tv_artprice.getText().toString());
		assertEquals(1, a.layout_auto.getChildCount());

		// The third tab of the own page lists three items; the first one's more button opens
		// OneDetailActivity.
		final PersonInfosActivity p = openOwnPage();
		p.rbtn_three.performClick();
		await(() -> p.threeAdapter.getCount() == 3);
		p.threeAdapter.getView(0, null, p.listView).findViewById(R.id.btn_more).performClick();
		final OneDetailActivity o = follow(p, OneDetailActivity.class);
		// Background resource ids show this user's like and collect state on the topic: liked, not
		// collected.
		assertEquals(R.drawable.ic_love_select, bg(o.btn_like));
		assertEquals(R.drawable.ic_collect_nom, bg(o.btn_collect));
		await(() -> "隶书对联，曹全碑意。".equals(o.tv_content.getText().toString()));
		assertEquals("陈墨", o.tv_name.getText().toString());
		assertEquals("2015-03-09 20:00", o.tv_time.getText().toString());
		assertEquals("1", o.tv_zan.getText().toString());
		assertEquals("0", o.tv_collect.getText().toString());
		assertEquals("1", o.tv_discuss.getText().toString());
		assertEquals(2, o.img_listview.getAdapter().getCount());
		assertEquals("墨香: 曹全碑的味道出来了。", text(o.dis_listview.getAdapter().getView(0, null, o.dis_listview), R.id.detail_dis_tv_name_and_content));

		// Commenting starts DiscussActivity for a result with request code 1000. The test builds
		// that activity from the recorded intent, submits a comment, then hands its result back to
		// o, which must then show two comments.
		o.btn_diss.performClick();
		ShadowActivity.IntentForResult req = shadowOf(o).getNextStartedActivityForResult();
		assertEquals(1000, req.requestCode);
		DiscussActivity dis = Robolectric.buildActivity(DiscussActivity.class, req.intent).setup().get();
		((EditText) dis.findViewById(R.id.edit_discuss_content)).setText("好字");
		dis.findViewById(R.id.btn_discuss_commit).performClick();
		await(dis::isFinishing);
		shadowOf(o).receiveResult(req.intent, shadowOf(dis).getResultCode(), shadowOf(dis).getResultIntent());
		await(() -> "2".equals(o.tv_discuss.getText().toString()) && o.dis_listview.getAdapter().getCount() == 2);
		// Share grid position 5 is the relay target; it starts ZhuanFaActivity with this topic's
		// id.
		share(o.btn_share, 5);
		assertEquals("112", next(o, ZhuanFaActivity.class).getStringExtra("topicId"));
	}

	@Test
	public void likesAndCollectsFollowTheServerFromRowAndEveryDetailScreen() throws Exception {
		login("1", "墨香");
		openFeed(10);
		View r = row(0);
		// Row 0 starts liked (one like) and not collected, so the two taps flip both states: likes
		// drop to 0 and collects rise to 1.
		r.findViewById(R.id.btn_auther_zan).performClick();
		r.findViewById(R.id.btn_auther_collect).performClick();
		assertEquals(R.drawable.ic_love_nom, bg(r.findViewById(R.id.btn_auther_zan)));
		assertEquals(R.drawable.ic_collect_select, bg(r.findViewById(R.id.btn_auther_collect)));
		assertEquals("0", text(r, R.id.tv_auther_zan));
		assertEquals("1", text(r, R.id.tv_auther_collect));

		// The detail screen reloads from the server, so it must match the row's taps: zero likes,
		// collected.
		DetailActivity d = openDetail(0);
		assertEquals("0", d.tv_zan.getText().toString());
		assertEquals(R.drawable.ic_collect_detail_select, bg(d.btn_collect));
		// Tapping here reverses both again: liked, and collects back to 0.
		d.btn_like.performClick();
		d.btn_collect.performClick();
		assertEquals(R.drawable.ic_love_detail_select, bg(d.btn_like));
		assertEquals("0", d.tv_collect.getText().toString());

		// Row 2 is an art work; its more button opens the art work detail, where the collect count
		// becomes 1.
		row(2).findViewById(R.id.btn_more).performClick();
		final ArtsProductDetailActivity a = follow(main, ArtsProductDetailActivity.class);
		await(() -> a.listView.getAdapter() != null);
		a.btn_like.performClick();
		a.btn_collect.performClick();
		assertEquals("1", a.tv_collect.getText().toString());

		PersonInfosActivity p = openOwnPage();
		// The own page's first tab holds two items; liking the second one raises its count from 1
		// to 2 at once.
		await(() -> p.oneAdapter.getCount() == 2);
		p.oneAdapter.getView(1, null, p.listView).findViewById(R.id.btn_more).performClick();
		final OneDetailActivity o = follow(p, OneDetailActivity.class);
		await(() -> "刚收到的一幅行书作品。".equals(o.tv_content.getText().toString()));
		assertEquals("1", o.tv_zan.getText().toString());
		o.btn_like.performClick();
		assertEquals("2", o.tv_zan.getText().toString());
		assertEquals(R.drawable.ic_love_select, bg(o.btn_like));

		// A pull reloads page zero from the server, so every row must now reflect all the taps:
		// row 0 liked with one like and no collect, row 2 with one collect, row 8 liked with two
		// likes.
		pull();
		await(() -> "1".equals(text(row(2), R.id.tv_auther_zan)) && "2".equals(text(row(8), R.id.tv_auther_zan)));
		assertEquals("1", text(row(0), R.id.tv_auther_zan));
		assertEquals("0", text(row(0), R.id.tv_auther_collect));
		assertEquals(R.drawable.ic_love_select, bg(row(0).findViewById(R.id.btn_auther_zan)));
		assertEquals("1", text(row(2), R.id.tv_auther_collect));
		assertEquals(R.drawable.ic_love_select, bg(row(8).findViewById(R.id.btn_auther_zan)));
	}

	@Test
	public void commentFromRowReloadsFeedOnReturn() throws Exception {
		login("1", "墨香");
		openFeed(10);
		// The row's comment button starts DiscussActivity directly, not for a result.
		row(0).findViewById(R.id.btn_auther_discuss).performClick();
		final DiscussActivity dis = follow(main, DiscussActivity.class);
		// Empty content is refused with a toast.
		dis.findViewById(R.id.btn_discuss_commit).performClick();
		assertEquals("请填写内容", toast());
		((EditText) dis.findViewById(R.id.edit_discuss_content)).setText("好字");
		dis.findViewById(R.id.btn_discuss_commit).performClick();
		await(dis::isFinishing);
		assertEquals("评论成功", toast());
		// Resuming the home activity triggers the reload. Afterwards the row shows two comments
		// and the SHOUYE_REFRESH setting reads as null.
		mainCtl.pause().resume();
		await(() -> "2".equals(text(row(0), R.id.tv_auther_discuss)));
		assertNull(SettingUtils.getSettingPropAsString(main, WsConstant.SHOUYE_REFRESH));
		// The new comment comes first in the row's comment list.
		View line = ((AdapterView<?>) row(0).findViewById(R.id.dis_listview)).getAdapter().getView(0, null, list);
		assertEquals("好字", text(line, R.id.dis_tv_content));
	}

	@Test
	public void repliesLikesDeletesAndExpandsCommentsInDetail() throws Exception {
		// Three replies by user 3 to comment 203 are posted to the server before the app starts.
		// With three replies the comment's expand button stays hidden; the reply sent through
		// answer below makes four, and the button then shows.
		for (int i = 1; i <= 3; i++) {
			api("discuss?userid=3&topicid=101&to_comment_id=203&content=r" + i);
		}
		login("1", "墨香");
		openFeed(10);
		scrollToEnd();
		// User 1's feed holds eleven topics here; the last one is opened.
		await(() -> feed.getCount() == 11);
		DetailActivity d = openDetail(10);
		View c203 = comment(d, 0);
		assertEquals(View.GONE, c203.findViewById(R.id.btn_item_detail_more).getVisibility());
		// Tapping another user's comment opens a reply dialog; answer fills it in and sends it.
		c203.findViewById(R.id.detail_dis_tv_name_and_content).performClick();
		answer("同感");
		((ListView) comment(d, 1).findViewById(R.id.detail_descuss_listview)).performItemClick(null, 0, 0);
		assertEquals("回复: 李白石", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_discuss_content)).getHint().toString());
		answer("共勉");
		((ListView) comment(d, 1).findViewById(R.id.detail_descuss_listview)).performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		await(() -> toast() != null);
		assertEquals("2", text(comment(d, 1), R.id.tv_detail_auther_discuss_item_dis));
		// A comment's like count updates at once on tap.
		c203.findViewById(R.id.btn_detail_auther_zan).performClick();
		assertEquals("1", text(c203, R.id.tv_detail_auther_zan_item_zan));

		// A new screen reads from the server, so the like, the reply count and the new reply must
		// persist.
		d = reopen(d);
		c203 = comment(d, 0);
		assertEquals("1", text(c203, R.id.tv_detail_auther_zan_item_zan));
		assertEquals("2", text(comment(d, 1), R.id.tv_detail_auther_discuss_item_dis));
		ListView replies = (ListView) comment(d, 1).findViewById(R.id.detail_descuss_listview);
		assertEquals("墨香 回复 李白石: 共勉", text(replies.getAdapter().getView(1, null, replies), R.id.detail_dis_item_dis_tv_name_and_content));
		Button more = (Button) c203.findViewById(R.id.btn_item_detail_more);
		assertEquals("总共4条评论,点击展开查看", more.getText().toString());
		// Expanding shows the hidden full list with all four replies.
		more.performClick();
		ListView all = (ListView) c203.findViewById(R.id.detail_descuss_listview_beitai);
		assertEquals(View.VISIBLE, all.getVisibility());
		assertEquals(4, all.getAdapter().getCount());
		// Tapping the fourth reply and confirming deletes it.
		all.performItemClick(null, 3, 3);
		confirm("删除成功");
		// Tapping comment 1's own text offers to delete the whole comment; once confirmed, one
		// comment is left.
		comment(d, 1).findViewById(R.id.detail_dis_tv_name_and_content).performClick();
		assertEquals("确定删除此条评论吗?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
		confirm("删除成功");
		assertEquals(1, detailComments(d).getCount());

		// After a reopen, the remaining comment still carries three replies.
		d = reopen(d);
		assertEquals(1, detailComments(d).getCount());
		assertEquals("3", text(comment(d, 0), R.id.tv_detail_auther_discuss_item_dis));
	}

	@Test
	public void expandedRepliesCloseWhenTheirRowShowsTheNextComment() throws Exception {
		// Four seeded replies put comment 203 over the limit, so its expand button shows from the
		// start.
		for (int i = 1; i <= 4; i++) {
			api("discuss?userid=3&topicid=101&to_comment_id=203&content=r" + i);
		}
		login("3", "张青山");
		// User 3's feed has six topics; the last one is opened.
		openFeed(6);
		final DetailActivity d = openDetail(5);
		// Scrolling leaves two child views. After the first one's comment is deleted, the same
		// view is rebound to the next comment, and the reply list expanded for the deleted comment
		// must not stay visible.
		d.listview.setSelection(1);
		await(() -> d.listview.getChildCount() == 2);
		View row = d.listview.getChildAt(0);
		row.findViewById(R.id.btn_item_detail_more).performClick();
		row.findViewById(R.id.detail_dis_tv_name_and_content).performClick();
		confirm("删除成功");
		await(() -> "墨香: 笔意流畅，好字！".equals(text(row, R.id.detail_dis_tv_name_and_content)));
		assertEquals(View.GONE, row.findViewById(R.id.detail_descuss_listview_beitai).getVisibility());
	}

	@Test
	public void ownTopicDeletedFromFeedThenFeedReloads() throws Exception {
		login("1", "墨香");
		openFeed(10);
		// After user 1 deletes an own topic and confirms, the feed reloads page zero: the next
		// topic moves up into row 3, and row 9 is filled by a topic from beyond the first ten.
		row(3).findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		await(() -> "闲章两方，请指教。".equals(text(row(3), R.id.tv_auther_content)));
		assertEquals("删除成功", toast());
		assertEquals("今日临兰亭序一遍，请方家指正。", text(row(9), R.id.tv_auther_content));
	}

	@Test
	public void topicSharesToEveryTargetWithItsWebUrl() throws Exception {
		login("1", "墨香");
		openFeed(10);
		// Every share target must carry the same web URL, built from WEB_SHARE_URL with group 1
		// and the topic id.
		String url = WsConstant.WEB_SHARE_URL + "&groupid=1&topicid=112";
		// At grid position 0 the first tap only authorizes; the second one posts a status made of
		// text from the topic followed by the URL.
		share(row(0).findViewById(R.id.tv_auther_share), 0);
		await(() -> "微博授权成功".equals(toast()));
		share(row(0).findViewById(R.id.tv_auther_share), 0);
		await(() -> "分享到新浪微博成功".equals(toast()));
		assertEquals("隶书对联" + url, StatusesAPI.last);
		// Positions 1 and 2 send a WeChat request to the timeline and to a chat, as the scene
		// checks show.
		for (int target = 1; target <= 2; target++) {
			SendMessageToWX.Req req = wxShare(row(0).findViewById(R.id.tv_auther_share), target);
			assertEquals(target == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession, req.scene);
			assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		}
		// Positions 3 and 4 share through QQShare and Tencent, each with the URL as targetUrl.
		share(row(0).findViewById(R.id.tv_auther_share), 3);
		await(() -> "分享QQ好友成功".equals(toast()));
		assertEquals(url, QQShare.last.getString("targetUrl"));
		share(row(0).findViewById(R.id.tv_auther_share), 4);
		await(() -> "分享QQ空间成功".equals(toast()));
		assertEquals(url, Tencent.last.getString("targetUrl"));

		DetailActivity d = openDetail(0);
		// last is cleared first, so the wait can tell this detail screen's share apart from the
		// row's earlier one.
		QQShare.last = null;
		share(d.btn_share, 3);
		await(() -> QQShare.last != null);
		assertEquals(url, QQShare.last.getString("targetUrl"));

		// a topic without images shares too
		int noImages = 0;
		// Topic 109 is found by its id, not by a fixed position.
		while (!"109".equals(((MainListInfo) feed.getItem(noImages)).getTopicid())) {
			noImages++;
		}
		QQShare.last = null;
		share(row(noImages).findViewById(R.id.tv_auther_share), 3);
		await(() -> QQShare.last != null);
		assertEquals(WsConstant.WEB_SHARE_URL + "&groupid=1&topicid=109", QQShare.last.getString("targetUrl"));
		for (int target = 1; target <= 2; target++) {
			SendMessageToWX.Req req = wxShare(row(noImages).findViewById(R.id.tv_auther_share), target);
			assertEquals(WsConstant.WEB_SHARE_URL + "&groupid=1&topicid=109", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
			// Without images, the WeChat message has no thumbnail.
			assertNull(req.message.thumbData);
		}
	}

	@Test
	public void relayWithMapAddressShowsInFeed() throws Exception {
		login("1", "墨香");
		openFeed(10);
		// Relaying from the row opens ZhuanFaActivity with topic 112.
		share(row(0).findViewById(R.id.tv_auther_share), 5);
		ZhuanFaActivity z = follow(main, ZhuanFaActivity.class);
		assertEquals("112", z.getIntent().getStringExtra("topicId"));
		z.findViewById(R.id.rel_address).performClick();
		// The address picker starts for a result with request code 200 and type "1000".
		ShadowActivity.IntentForResult req = shadowOf(z).getNextStartedActivityForResult();
		assertEquals(200, req.requestCode);
		assertEquals("1000", req.intent.getStringExtra("type"));
		MapActivity m = Robolectric.buildActivity(MapActivity.class, req.intent).setup().get();
		final ListView places = (ListView) m.findViewById(R.id.listview);
		// The map lists three places; tapping one finishes the map, and passing its result back
		// fills the relay's address text.
		await(() -> places.getAdapter().getCount() == 3);
		View place = places.getAdapter().getView(0, null, places);
		assertEquals("美术馆路1号", text(place, R.id.address_item_text));
		places.performItemClick(place, 0, 0);
		assertTrue(m.isFinishing());
		shadowOf(z).receiveResult(req.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		assertEquals("美术馆1", z.address_text.getText().toString());
		((EditText) z.findViewById(R.id.edit_discuss_content)).setText("转发好帖");
		z.findViewById(R.id.btn_discuss_commit).performClick();
		await(z::isFinishing);
		assertEquals("转发成功", toast());

		// A restarted feed shows the relay first, with its address and the quoted original as
		// "//@author: content".
		openFeed(10);
		View r = row(0);
		assertEquals("转发好帖", text(r, R.id.tv_auther_content));
		assertEquals("美术馆1", text(r, R.id.tv_auther_address));
		assertEquals("//@陈墨: 隶书对联，曹全碑意。", text(r, R.id.tv_auther_reply_content));
	}

	@Test
	public void imagesSwipeAndSaveTheShownOne() throws Exception {
		openFeed(10);
		((AdapterView<?>) row(0).findViewById(R.id.img_main_listview)).performItemClick(null, 1, 1);
		ImageShowActivity s = follow(main, ImageShowActivity.class);
		GalleryViewPager pager = (GalleryViewPager) s.findViewById(R.id.image_viewpager);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		s.findViewById(R.id.btn_download).performClick();
		await(() -> toast() != null && toast().startsWith("已保存到"));
		// Exactly one file must be saved, and its bytes must equal the server's image file.
		File[] saved = new File(WsConstant.SD_PATH, "ImageDownLoad").listFiles();
		assertEquals(1, saved.length);
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/img/p2.png").toPath()), Files.readAllBytes(saved[0].toPath()));
	}

	@Test
	public void guestIsSentToLoginFromEveryRowAndDetailAction() throws Exception {
		openFeed(10);
		View r = row(0);
		// As a guest, each row action only starts LoginActivity, and the like count stays
		// unchanged.
		for (int id : new int[] { R.id.btn_auther_zan, R.id.btn_auther_collect, R.id.btn_auther_discuss, R.id.tv_auther_share }) {
			r.findViewById(id).performClick();
			next(main, LoginActivity.class);
		}
		assertEquals("1", text(r, R.id.tv_auther_zan));
		DetailActivity d = openDetail(0);
		// The detail screen's buttons and a comment tap behave the same for a guest.
		for (View b : new View[] { d.btn_like, d.btn_collect, d.btn_diss, d.btn_share, comment(d, 0).findViewById(R.id.detail_dis_tv_name_and_content) }) {
			b.performClick();
			next(d, LoginActivity.class);
		}
		assertEquals("1", d.tv_zan.getText().toString());
	}

	@Test
	public void deleteShowsOnlyOnOwnRowsThatAreNoArtWork() throws Exception {
		// User 2 sees the delete button on row 0 only; rows 1 and 2 keep it hidden.
		login("2", "李白石");
		openFeed(5);
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.btn_delete).getVisibility());
		assertEquals(View.GONE, row(1).findViewById(R.id.btn_delete).getVisibility());
		assertEquals(View.GONE, row(2).findViewById(R.id.btn_delete).getVisibility());
	}

	@Test
	public void pagingEndsOnShortPageAndRestartsFromPageZeroAfterDelete() throws Exception {
		// Eleven relays of topic 101 by user 1 make user 1's feed longer than two pages.
		for (int i = 0; i < 11; i++) {
			api("discuss?userid=1&topicid=101&content=r" + i + "&isrelay=isrelay");
		}
		login("1", "墨香");
		openFeed(10);
		scrollToEnd();
		await(() -> feed.getCount() == 20);
		assertEquals(1, list.getFooterViewsCount());
		// Deleting a topic makes the feed restart from page zero rather than continue from the old
		// page; row 10 then checks that the next page was fetched from the right offset.
		row(0).findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		await(() -> feed.getCount() == 10);
		scrollToEnd();
		await(() -> feed.getCount() == 20);
		assertEquals("隶书对联，曹全碑意。", text(row(10), R.id.tv_auther_content));
		scrollToEnd();
		await(() -> feed.getCount() == 21);
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void userFollowingNobodySeesRefreshPanelWithServerMessage() throws Exception {
		// User 6 follows nobody: the feed stays empty, the refresh panel shows, and the toast
		// carries the server's message.
		login("6", "路人甲");
		openFeed(0);
		await(() -> main.findViewById(R.id.layout_refresh).getVisibility() == View.VISIBLE);
		assertEquals("您还没有关注艺术家", toast());
	}

	@Test
	public void artWorkReloadAfterCommentKeepsImagesAndDeletingOneCommentKeepsTheOthers() throws Exception {
		// One comment on art work 110 by user 3 exists before user 1 adds a second one.
		api("discuss?userid=3&topicid=110&content=a");
		login("1", "墨香");
		openFeed(10);
		row(2).findViewById(R.id.btn_more).performClick();
		final ArtsProductDetailActivity a = follow(main, ArtsProductDetailActivity.class);
		await(() -> a.listView.getAdapter() != null);
		a.btn_diss.performClick();
		Intent req = next(a, DiscussActivity.class);
		DiscussActivity dis = Robolectric.buildActivity(DiscussActivity.class, req).setup().get();
		((EditText) dis.findViewById(R.id.edit_discuss_content)).setText("b");
		dis.findViewById(R.id.btn_discuss_commit).performClick();
		await(dis::isFinishing);
		shadowOf(a).receiveResult(req, shadowOf(dis).getResultCode(), shadowOf(dis).getResultIntent());
		// After the comment result, the screen reloads to two comments but must keep one image,
		// not add another.
		await(() -> wrapped(a.listView).getCount() == 2);
		assertEquals(1, a.layout_auto.getChildCount());
		// Tapping the last image opens the viewer at index 0.
		a.layout_auto.getChildAt(a.layout_auto.getChildCount() - 1).performClick();
		assertEquals(0, next(a, ImageShowActivity.class).getIntExtra("index", -1));
		// The first comment is user 1's own, so tapping it offers deletion; the other comment
		// remains.
		wrapped(a.listView).getView(0, null, a.listView).findViewById(R.id.detail_dis_tv_name_and_content).performClick();
		confirm("删除成功");
		assertEquals(1, wrapped(a.listView).getCount());
	}

	// --- helpers

	/** Starts the app from its launcher and waits until the feed shows the given rows. */
	void openFeed(final int rows) throws Exception {
		// IndexActivity is the launch screen. Running the main looper four seconds ahead lets its
		// delayed tasks run, after which it must have started WXEntryActivity.
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		mainCtl = Robolectric.buildActivity(WXEntryActivity.class, next(index, WXEntryActivity.class)).setup();
		main = mainCtl.get();
		list = (ListView) main.findViewById(R.id.main_listview);
		feed = (MainAdapter) wrapped(list);
		await(() -> feed.getCount() == rows);
	}

	/** Jumps to the footer, drags the list a little and lets go slowly, so scrolling stops there. */
	void scrollToEnd() {
		// The footer's list position equals the topic count, so this selects the footer.
		list.setSelection(feed.getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// A slow drag from y 100 to 160 leaves no fling, so the list comes to rest on the footer.
		drag(list, 100, 130, 160);
	}

	/** Drags the feed down from its top and lets go. */
	void pull() {
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// A long downward drag (10 to 400) on the refresh root, made with the list at the top.
		drag(main.findViewById(R.id.refresh_root), 10, 60, 400);
	}

	/**
	 * Sends DOWN at ys[0], a MOVE for each later y, and an UP that repeats the last y, one second
	 * apart, all at x 100. For example {10, 60, 400} gives DOWN 10, MOVE 60, MOVE 400, UP 400 at
	 * t, t+1s, t+2s, t+3s. At least one y is required.
	 */
	static void drag(View v, int... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, action, 100, ys[Math.min(i, ys.length - 1)], 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each call builds a new view with no view to reuse, so a test keeps the returned view when it
	 * checks the effect of clicks on it.
	 */
	View row(int pos) {
		return feed.getView(pos, null, list);
	}

	/** Taps a feed row's text and waits for the detail screen it opens. */
	DetailActivity openDetail(int pos) throws Exception {
		// Tapping the text opens the detail; loaded then waits until its comments have an adapter.
		row(pos).findViewById(R.id.tv_auther_content).performClick();
		return loaded(follow(main, DetailActivity.class));
	}

	/** Opens the same topic again, as coming back to it does. */
	static DetailActivity reopen(DetailActivity d) throws Exception {
		// Builds a second screen from the same intent; the old one is left as it is.
		return loaded(Robolectric.buildActivity(DetailActivity.class, d.getIntent()).setup().get());
	}

	static DetailActivity loaded(final DetailActivity d) throws Exception {
		await(() -> d.listview.getAdapter() != null);
		return d;
	}

	PersonInfosActivity openOwnPage() throws Exception {
		((android.widget.RadioGroup) main.findViewById(R.id.tabs_rg)).check(R.id.tab_rb_e);
		return follow(main, PersonInfosActivity.class);
	}

	/**
	 * Expected content of topic 101, used both online and when read from its cache.
	 */
	void assertDetail101(DetailActivity d) {
		assertEquals("今日临兰亭序一遍，请方家指正。", d.tv_content.getText().toString());
		assertEquals("李白石", d.tv_name.getText().toString());
		assertEquals("杭州 西湖", d.tv_address.getText().toString());
		assertEquals("2", d.tv_zan.getText().toString());
		assertEquals("2", d.tv_collect.getText().toString());
		assertEquals("3", d.tv_discuss.getText().toString());
		assertEquals(2, d.layout_auto.getChildCount());
		assertEquals(2, detailComments(d).getCount());
		assertEquals("张青山: 有晋人风度。", text(comment(d, 0), R.id.detail_dis_tv_name_and_content));
		ListView replies = (ListView) comment(d, 1).findViewById(R.id.detail_descuss_listview);
		assertEquals("李白石 回复 墨香: 谢谢，还需多练。", text(replies.getAdapter().getView(0, null, replies), R.id.detail_dis_item_dis_tv_name_and_content));
	}

	static ListAdapter detailComments(DetailActivity d) {
		return wrapped(d.listview);
	}

	static View comment(DetailActivity d, int pos) {
		return detailComments(d).getView(pos, null, d.listview);
	}

	/**
	 * The list's adapter is the header/footer wrapper; this returns the data adapter inside it.
	 */
	static ListAdapter wrapped(ListView l) {
		return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
	}

	/**
	 * The button opens a share dialog, and the grid position chooses the target.
	 */
	static void share(View button, int target) {
		button.performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid);
		grid.performItemClick(null, target, target);
	}

	static SendMessageToWX.Req wxShare(View button, int target) throws Exception {
		// last is cleared first, so the wait only ends on a new request.
		WXAPIFactory.last = null;
		share(button, target);
		await(() -> WXAPIFactory.last != null);
		return (SendMessageToWX.Req) WXAPIFactory.last;
	}

	static void answer(final String text) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_discuss_content)).setText(text);
		dialog.findViewById(R.id.btn_dialog_commit).performClick();
		await(() -> "评论成功".equals(toast()));
		// Toasts are reset so that a later wait cannot be satisfied by this toast.
		ShadowToast.reset();
	}

	static void confirm(final String msg) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		await(() -> msg.equals(toast()));
		ShadowToast.reset();
	}

	/**
	 * Unlike follow, this only checks which activity was started and does not create it; it fails
	 * with a NullPointerException if none was started.
	 */
	static Intent next(Activity from, Class<?> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	static ConnectivityManager net() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * The resource id the view's background was created from, used to read selected or unselected
	 * icons.
	 */
	static int bg(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}
}
