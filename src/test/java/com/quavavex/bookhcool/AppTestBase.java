package com.quavavex.bookhcool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavavex.bookhcool.ws.WsConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import bookhcool.server.Server;

/** Runs each test against a fresh replacement server on loopback (port from bookhcool.port). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Server server;

	@Before
	public void startServer() throws Exception {
		// A new server per test keeps data changed by one test out of the next; the port is 8088
		// when bookhcool.port is unset.
		server = Server.start(Integer.parseInt(System.getProperty("bookhcool.port", "8088")));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
	protected static void await(Callable<Boolean> cond) throws Exception {
		// Fails about 10 seconds after the first poll, polling every 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling before the check delivers replies already posted to the main looper, so the
			// condition gets one more check after the deadline.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			assertTrue("condition not reached in time", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Starts the activity the given one started last, as the system would. */
	protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// The recorded intent is consumed, so each started activity can be followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("expected " + cls.getSimpleName() + " but got " + next,
				next != null && next.getComponent().getClassName().equals(cls.getName()));
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Calls the replacement server's own API (any method is served) and returns the reply. */
	protected static String api(String call) throws Exception {
		try (Scanner in = new Scanner(new URL(WsConstant.HOST + "api/" + call).openStream(), "UTF-8")) {
			// "\\A" makes the whole reply a single token; an empty reply throws instead of
			// returning an empty string.
			return in.useDelimiter("\\A").next();
		}
	}

	protected static String text(View root, int id) {
		TextView t = (TextView) root.findViewById(id);
		// A missing view yields null, so the caller's assertion fails on the value.
		return t == null ? null : t.getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Writes the same settings a login stores, so screens read this user as signed in.
	 */
	protected static void login(String uid, String name) {
		com.quavavex.bookhcool.utils.SettingUtils.putSettingProp(RuntimeEnvironment.getApplication(),
				WsConstant.U_ID, uid);
		com.quavavex.bookhcool.utils.SettingUtils.putSettingProp(RuntimeEnvironment.getApplication(),
				WsConstant.U_NAME, name);
	}
}
