/*
 * Drives the app from the splash screen to the main screen under Robolectric and checks the
 * first-run state and the tab switching. The test idles the main looper, takes the activity that
 * the splash screen opened, reads the stored user id and name, and then checks each tab through
 * assertVisible.
 */
package com.quavavex.bookhcool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.quavavex.bookhcool.fragment.FragmentFour;
import com.quavavex.bookhcool.fragment.FragmentOne;
import com.quavavex.bookhcool.fragment.FragmentThree;
import com.quavavex.bookhcool.fragment.FragmentTwo;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.WsConstant;
import com.quavavex.bookhcool.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTestBase {

	@Test
	public void splashEndsInMainScreenWithGuestAndTabs() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// Idling four seconds runs the main-thread work that is due in that span, and the splash
		// screen must have finished by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(index.isFinishing());
		WXEntryActivity main = follow(index, WXEntryActivity.class);

		assertEquals("0", SettingUtils.getSettingPropAsString(main, WsConstant.U_ID));
		assertEquals("游客", SettingUtils.getSettingPropAsString(main, WsConstant.U_NAME));
		assertVisible(main, FragmentOne.class);

		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabs_rg);
		tabs.check(R.id.tab_rb_b);
		assertVisible(main, FragmentTwo.class);
		tabs.check(R.id.tab_rb_c);
		assertVisible(main, FragmentThree.class);
		tabs.check(R.id.tab_rb_d);
		assertVisible(main, FragmentFour.class);
		// The fifth tab is clicked instead of checked, and it must open the login screen while the
		// fourth tab stays selected.
		main.findViewById(R.id.tab_rb_e).performClick();
		follow(main, LoginActivity.class);
		assertEquals(R.id.tab_rb_d, tabs.getCheckedRadioButtonId());
	}

	/**
	 * Passes only when exactly one of the fragments tagged tab0 to tab3 is visible and it has the
	 * given class; absent tags are skipped, so no visible tab or two visible tabs fail the count.
	 */
	private static void assertVisible(WXEntryActivity main, Class<?> cls) {
		int shown = 0;
		for (int i = 0; i < 4; i++) {
			Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab" + i);
			if (f != null && f.isVisible()) {
				assertEquals(cls, f.getClass());
				shown++;
			}
		}
		assertEquals(1, shown);
	}
}
