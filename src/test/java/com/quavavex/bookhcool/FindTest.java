/*
 * Exercises the find side of the app: the hot tab with its ad pager, artists and art works, the
 * find tab with its no-network panel, the search screen, the paged artist and art work lists,
 * following artists, and the category picker. Each test builds its own activities with Robolectric
 * and waits through await. Where a tap should reach the server, awaitServer polls the server's API
 * until its reply matches a pattern, so local view state alone is not trusted. Helpers unwrap the
 * header/footer adapters so counts exclude the footer, which also serves as the load-more control
 * and shows the paging state.
 */
package com.quavavex.bookhcool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavavex.bookhcool.share.activity.ChoiceMarkActivity;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.WsConstant;
import com.quavavex.bookhcool.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Pattern;

public class FindTest extends AppTestBase {

	@Test
	public void hotTabShowsAdsArtistsAndWorksAndOpensThem() throws Exception {
		// The home activity is built directly here, without going through the launch screen.
		WXEntryActivity main = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// Tab index 1 is the fragment tagged "tab1".
		View hot = tab(main, R.id.tab_rb_b, 1);
		final ViewPager ads = (ViewPager) hot.findViewById(R.id.vp_guid_ad);
		final ViewGroup dots = (ViewGroup) hot.findViewById(R.id.guide_dots);
		final AdapterView<?> artists = (AdapterView<?>) hot.findViewById(R.id.arter_listview);
		final AdapterView<?> works = (AdapterView<?>) hot.findViewById(R.id.artproduct_listview);
		// All three lists load independently, so the test waits for every one of them.
		await(() -> ads.getAdapter() != null && artists.getAdapter().getCount() == 2 && works.getAdapter().getCount() == 10);
		assertEquals(2, ads.getAdapter().getCount());
		// One dot per ad page, and the selected dot follows the current page.
		assertEquals(2, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
		ads.setCurrentItem(1);
		assertTrue(dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());
		// The ad image loads after the page exists, so its drawable is awaited.
		final ImageView page = (ImageView) ads.getChildAt(0);
		await(() -> page.getDrawable() != null);

		assertEquals("李白石", text(item(artists, 0), R.id.hot_arts_item_name));
		// The second artist opens that user's page with user id 3.
		click(artists, 1);
		Intent artist = shadowOf(main).getNextStartedActivity();
		assertEquals(OthersPersonInfoActivity.class.getName(), artist.getComponent().getClassName());
		assertEquals("3", artist.getStringExtra(WsConstant.OTHER_U_ID));

		assertEquals("张青山", text(item(works, 0), R.id.hot_arts_product_item_name));
		click(works, 2);
		Intent work = shadowOf(main).getNextStartedActivity();
		assertEquals(ArtsProductDetailActivity.class.getName(), work.getComponent().getClassName());
		assertEquals("105", work.getStringExtra("topicid"));

		hot.findViewById(R.id.btn_hot_art_more).performClick();
		// The hot tab's more button passes an empty word, while the find tab's passes "all".
		assertEquals("", follow(main, FindArtersActivity.class).getIntent().getStringExtra("word"));
		hot.findViewById(R.id.btn_hot_artproduct_more).performClick();
		follow(main, FindArtProductActivity.class);
	}

	@Test
	public void findTabOpensSearchArtistsAndWorksAndShowsNoNetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// Starts offline: the panel shows and a retry keeps it shown; only after the network is
		// restored does a retry hide it.
		shadowOf(cm).setActiveNetworkInfo(null);
		WXEntryActivity main = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		View find = tab(main, R.id.tab_rb_d, 3);
		View panel = find.findViewById(R.id.layout_netework);
		assertEquals(View.VISIBLE, panel.getVisibility());
		find.findViewById(R.id.btn_setting).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(net);
		find.findViewById(R.id.btn_setting).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		find.findViewById(R.id.edit_find_search).performClick();
		follow(main, SearchActivity.class);
		find.findViewById(R.id.btn_find_arts).performClick();
		assertEquals("all", follow(main, FindArtersActivity.class).getIntent().getStringExtra("word"));
		find.findViewById(R.id.btn_find_artproduct).performClick();
		follow(main, FindArtProductActivity.class);
	}

	@Test
	public void searchByHotWordAndTypedWordShowsArtistsAndTopics() throws Exception {
		login("1", "墨香");
		WXEntryActivity main = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		tab(main, R.id.tab_rb_d, 3).findViewById(R.id.edit_find_search).performClick();
		final SearchActivity search = follow(main, SearchActivity.class);
		final AdapterView<?> words = (AdapterView<?>) search.findViewById(R.id.search_gridview);
		// Four hot words are loaded.
		await(() -> words.getAdapter().getCount() == 4);
		// Searching with an empty box only shows a toast.
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		final ListView topics = (ListView) search.findViewById(R.id.search_product_listview);
		assertEquals("兰亭", text(item(words, 1), R.id.search_gridview_item_name));
		// Tapping a hot word copies it into the box and searches: one topic, the hot words hidden,
		// and the artist header hidden because no artist matches.
		click(words, 1);
		assertEquals("兰亭", ((EditText) search.findViewById(R.id.edit_find_search)).getText().toString());
		await(() -> topics.getCount() == 1);
		assertEquals(View.GONE, words.getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.scrollView_search).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.tv_arts).getVisibility());

		((EditText) search.findViewById(R.id.edit_find_search)).setText("青山");
		// A typed word yields one artist and three topics.
		search.findViewById(R.id.btn_search).performClick();
		final AdapterView<?> artists = (AdapterView<?>) search.findViewById(R.id.search_arts_listview);
		await(() -> artists.getAdapter().getCount() == 1 && topics.getCount() == 3);
		assertEquals("张青山", text(item(artists, 0), R.id.hot_arts_item_name));
		View row = item(topics, 0);
		assertEquals("山水长卷，秋江独钓。", text(row, R.id.tv_auther_content));
		// The like count updates at once; the server is then polled to confirm topic 110 holds the
		// like.
		row.findViewById(R.id.btn_auther_zan).performClick();
		assertEquals("1", text(row, R.id.tv_auther_zan));
		awaitServer("art_detail?topicid=110&userid=1", "\"count_like\":\"1\"");
		row.findViewById(R.id.btn_auther_discuss).performClick();
		assertEquals("110", follow(search, DiscussActivity.class).getIntent().getStringExtra("topicId"));
		row.findViewById(R.id.tv_auther_share).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_grid));

		// A new search replaces the items, so the wait checks for a different object in position
		// 0; the like must persist in the new data.
		final Object before = topics.getAdapter().getItem(0);
		search.findViewById(R.id.btn_search).performClick();
		await(() -> topics.getAdapter().getItem(0) != before);
		assertEquals("1", text(item(topics, 0), R.id.tv_auther_zan));
		// The more-artists link passes the current search word.
		search.findViewById(R.id.tv_arts_more).performClick();
		assertEquals("青山", follow(search, FindArtersActivity.class).getIntent().getStringExtra("word"));

		// "行书&草书" as a whole matches nothing, so the earlier artists and works go
		((EditText) search.findViewById(R.id.edit_find_search)).setText("行书&草书");
		search.findViewById(R.id.btn_search).performClick();
		// With no results, both section headers are hidden.
		await(() -> topics.getCount() == 0 && artists.getAdapter().getCount() == 0);
		assertEquals(View.GONE, search.findViewById(R.id.tv_arts).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.tv_artpro).getVisibility());
	}

	@Test
	public void artistPagingEndsAfterTheLastPage() throws Exception {
		// Page zero of all artists has ten rows; a footer tap adds one more, and that short page
		// ends paging.
		final ListView all = artersList("all");
		await(() -> rows(all).getCount() == 10);
		assertEquals("林小溪", text(row(all, 3), R.id.tv_guanzhu_name));
		footer(all).performClick();
		await(() -> rows(all).getCount() == 11);
		assertEquals("新秀七", text(row(all, 10), R.id.tv_guanzhu_name));
		// Once paging has ended, a further tap neither adds rows nor changes the footer text.
		footer(all).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已加载全部", footer(all).getText().toString());
		assertEquals(11, rows(all).getCount());

		final ListView word = artersList("新秀");
		// Seven matches are fewer than a page, so paging ends straight away.
		await(() -> rows(word).getCount() == 7);
		assertEquals("已加载全部", footer(word).getText().toString());

		// a list that ends on a full page: the page past its end stops paging with the server's message
		login("2", "李白石");
		// User 2's list ends on a full page of ten, so only the empty next page ends paging, with
		// the server's toast.
		final ListView full = artersList("all");
		await(() -> rows(full).getCount() == 10);
		footer(full).performClick();
		await(() -> "没有更多艺术家了".equals(toast()));
		assertEquals(10, rows(full).getCount());
	}

	@Test
	public void followStateIsShownAndToggledFromTheRow() throws Exception {
		login("1", "墨香");
		final ListView list = artersList("all");
		await(() -> rows(list).getCount() == 10);
		View both = row(list, 0), one = row(list, 1);
		// Row 0 is a mutual follow, with its own icon; row 1 is followed; row 3 is not.
		assertEquals("相互关注", text(both, R.id.tv_guanzhu_oc));
		assertEquals(R.drawable.xianghu, shadowOf(both.findViewById(R.id.img_guanzhu_oc).getBackground()).getCreatedFromResId());
		assertEquals("已关注", text(one, R.id.tv_guanzhu_oc));
		View row = row(list, 3);
		assertEquals("关注", text(row, R.id.tv_guanzhu_oc));
		// The label flips at once, and the toast confirms the server call.
		row.findViewById(R.id.layout_guanzhu).performClick();
		assertEquals("已关注", text(row, R.id.tv_guanzhu_oc));
		await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// The click is sent at list position 4 with id 3, and it opens the page of user 5.
		list.performItemClick(row, 4, 3);
		assertEquals("5", follow((FindArtersActivity) list.getContext(), OthersPersonInfoActivity.class).getIntent().getStringExtra(WsConstant.OTHER_U_ID));
		// Unfollowing rows 0 and 1 resets both labels; the server is polled until both users'
		// isfollow fields match the patterns.
		both.findViewById(R.id.layout_guanzhu).performClick();
		one.findViewById(R.id.layout_guanzhu).performClick();
		assertEquals("关注", text(both, R.id.tv_guanzhu_oc));
		assertEquals("关注", text(one, R.id.tv_guanzhu_oc));
		awaitServer("hot_arter?userid=1", "\"userid\":\"3\"[^}]*\"isfollow\":1");
		awaitServer("hot_arter?userid=1", "\"userid\":\"2\"[^}]*\"isfollow\":1");

		// A new list reads the server again, so the changes must persist; following row 0 again
		// makes it mutual once more.
		final ListView again = artersList("all");
		await(() -> rows(again).getCount() == 10);
		View back = row(again, 0);
		assertEquals("关注", text(back, R.id.tv_guanzhu_oc));
		assertEquals("已关注", text(row(again, 3), R.id.tv_guanzhu_oc));
		back.findViewById(R.id.layout_guanzhu).performClick();
		awaitServer("hot_arter?userid=1", "\"userid\":\"2\"[^}]*\"isfollow\":3");
		final ListView third = artersList("all");
		await(() -> rows(third).getCount() == 10);
		assertEquals("相互关注", text(row(third, 0), R.id.tv_guanzhu_oc));

		// As user 0, a follow tap only starts LoginActivity and leaves the label unchanged.
		login("0", "游客");
		FindArtersActivity guest = Robolectric.buildActivity(FindArtersActivity.class,
				new Intent().putExtra("word", "all")).setup().get();
		final ListView gl = (ListView) guest.findViewById(R.id.art_listview);
		await(() -> rows(gl).getCount() == 10);
		View g = row(gl, 3);
		g.findViewById(R.id.layout_guanzhu).performClick();
		follow(guest, LoginActivity.class);
		assertEquals("关注", text(g, R.id.tv_guanzhu_oc));
	}

	@Test
	public void artWorksListLikesCollectsCommentsAndReloadsAfterDetail() throws Exception {
		login("1", "墨香");
		WXEntryActivity main = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		tab(main, R.id.tab_rb_b, 1).findViewById(R.id.btn_hot_artproduct_more).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(FindArtProductActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<FindArtProductActivity> c = Robolectric.buildActivity(FindArtProductActivity.class, next).setup();
		FindArtProductActivity works = c.get();
		final ListView list = (ListView) works.findViewById(R.id.arts_product_listview);
		await(() -> rows(list).getCount() == 10);
		// A full first page shows the load-more footer; the following page of two rows ends
		// paging.
		assertEquals("点击加载更多", footer(list).getText().toString());
		footer(list).performClick();
		await(() -> rows(list).getCount() == 12);
		assertEquals("墨竹一幅，清风有节。", text(row(list, 11), R.id.hot_arts_product_item_more_name));
		assertEquals("已加载全部", footer(list).getText().toString());
		View row = row(list, 0);
		assertEquals("山水长卷，秋江独钓。", text(row, R.id.hot_arts_product_item_more_name));
		assertEquals("分类:国画", text(row, R.id.hot_arts_product_item_more_type));
		assertEquals("高48厘米 , 横长180厘米", text(row, R.id.hot_arts_product_item_more_hw));
		assertEquals("市场价格:20000", text(row, R.id.hot_arts_product_item_more_price));

		// Like and collect update at once, and the server is polled for both counts on topic 110.
		row.findViewById(R.id.btn_arts_product_item_more_zan).performClick();
		row.findViewById(R.id.btn_arts_product_item_more_collect).performClick();
		assertEquals("1", text(row, R.id.tv_arts_product_item_more_zan));
		assertEquals("1", text(row, R.id.tv_arts_product_item_more_collect));
		awaitServer("art_detail?topicid=110&userid=1", "\"count_like\":\"1\",\"count_collect\":\"1\"");
		row.findViewById(R.id.btn_arts_product_item_more_discuss).performClick();
		assertEquals("110", follow(works, DiscussActivity.class).getIntent().getStringExtra("topicId"));

		// Pausing the list's controller stands for leaving it for the detail screen; resuming it
		// afterwards triggers its reload.
		row.findViewById(R.id.btn_artproduct_detail).performClick();
		c.pause();
		final ArtsProductDetailActivity detail = follow(works, ArtsProductDetailActivity.class);
		await(() -> "1".equals(((TextView) detail.findViewById(R.id.tv_auther_zan)).getText().toString()));
		detail.findViewById(R.id.btn_auther_zan).performClick();
		// The unlike from the detail screen must reach the server before the list comes back.
		awaitServer("art_detail?topicid=110&userid=1", "\"count_like\":\"0\"");
		detail.findViewById(R.id.btn_back).performClick();
		final Object before = rows(list).getItem(0);
		// The reload replaces the items (new object in position 0), returns to ten rows with the
		// updated counts, and leaves the REFRESH setting null.
		c.resume();
		await(() -> rows(list).getItem(0) != before);
		assertEquals(10, rows(list).getCount());
		assertEquals("0", text(row(list, 0), R.id.tv_arts_product_item_more_zan));
		assertEquals("1", text(row(list, 0), R.id.tv_arts_product_item_more_collect));
		assertNull(SettingUtils.getSettingPropAsString(works, WsConstant.REFRESH));
	}

	@Test
	public void choiceMarkReturnsTheTappedCategory() throws Exception {
		ChoiceMarkActivity marks = Robolectric.buildActivity(ChoiceMarkActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChoiceMarkActivity.class)).setup().get();
		final ListView list = (ListView) marks.findViewById(R.id.listview);
		// Four categories are listed.
		await(() -> list.getAdapter().getCount() == 4);
		assertEquals("国画", text(item(list, 1), R.id.mark_name));
		// A tap finishes the picker with result code 100 and the category's name and cateid.
		click(list, 1);
		assertTrue(marks.isFinishing());
		assertEquals(100, shadowOf(marks).getResultCode());
		assertEquals("国画", shadowOf(marks).getResultIntent().getStringExtra("name"));
		assertEquals("2", shadowOf(marks).getResultIntent().getStringExtra("cateid"));
	}

	/**
	 * Builds a FindArtersActivity for the word and returns only its list.
	 */
	private static ListView artersList(String word) {
		return (ListView) Robolectric.buildActivity(FindArtersActivity.class, new Intent().putExtra("word", word))
				.setup().get().findViewById(R.id.art_listview);
	}

	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView list, int pos) {
		return rows(list).getView(pos, null, list);
	}

	/**
	 * The last position of the wrapping adapter is the footer, a TextView whose text shows the
	 * paging state.
	 */
	private static TextView footer(ListView list) {
		ListAdapter a = list.getAdapter();
		return (TextView) a.getView(a.getCount() - 1, null, list);
	}

	/** Polls the server until its answer to the call matches the pattern. */
	private static void awaitServer(final String call, final String pattern) throws Exception {
		// The pattern may match anywhere in the reply; if the request throws, the exception leaves
		// await at once.
		await(() -> Pattern.compile(pattern).matcher(api(call)).find());
	}

	private static View tab(WXEntryActivity main, int rb, int index) {
		((RadioGroup) main.findViewById(R.id.tabs_rg)).check(rb);
		// Checking a tab's radio button shows the fragment tagged "tab" plus the index.
		return main.getSupportFragmentManager().findFragmentByTag("tab" + index).getView();
	}

	private static View item(AdapterView<?> list, int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	/**
	 * The position is passed as both position and id.
	 */
	private static void click(AdapterView<?> list, int pos) {
		list.performItemClick(item(list, pos), pos, pos);
	}
}
