/*
 * Checks MainActivity as Page launches it: the splash dialog and its timing, the device number
 * kept in memory and in shared preferences, and the push service it starts. It also checks that a
 * second instance that is not task root finishes, and how the back key behaves. Back first hides
 * an open keyboard; otherwise it shows a toast. A second press within two seconds starts the home
 * screen and calls System.exit, which a test SecurityManager turns into an exception.
 */
package com.priratia.css;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.priratia.css.push.Myservice;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** As on a device, hiding a keyboard that is not shown reports false (Robolectric's says true). */
	@Implements(InputMethodManager.class)
	public static class KeyboardShadow extends ShadowInputMethodManager {
		@Implementation
		@Override
		protected boolean hideSoftInputFromWindow(IBinder windowToken, int flags, ResultReceiver resultReceiver) {
			// Read before the super call hides the keyboard, so the result tells whether a
			// keyboard was actually closed.
			boolean shown = isSoftInputVisible();
			super.hideSoftInputFromWindow(windowToken, flags, resultReceiver);
			return shown;
		}
	}

	/**
	 * One key-down event, reused for every back press.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void startShowsSplashStoresDeviceNumberAndLoadsPage() throws Exception {
		Page page = new Page();
		assertEquals("file:///android_asset/feedback/index.html", page.url());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// No phone id and only the fixed MAC 02:00:00:00:00:00 here: ANDROID_ID stands in.
		assertEquals("CSS-" + Page.ANDROID_ID, MainActivity.deviceNO);
		// The same number is stored under deviceNo in the TestSharedPreferences preferences.
		assertEquals("CSS-" + Page.ANDROID_ID, page.activity.getSharedPreferences("TestSharedPreferences",
				Context.MODE_PRIVATE).getString("deviceNo", null));

		page.finishLoading();
		// The splash stays for 3000 ms after the page finishes: it is still shown at 2900 ms and
		// gone at 3000 ms.
		idle(2900);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		idle(100);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(Myservice.class.getName(), service.getComponent().getClassName());
		// Creating the started service must log under this tag.
		Robolectric.buildService(Myservice.class, service).create();
		assertFalse(ShadowLog.getLogsForTag("tester,,,").isEmpty());
	}

	@Test
	public void deviceNumberTakesPhoneIdAndIsMadeOnce() throws Exception {
		TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(phone).setDeviceId("860000000000001");
		new Page();
		assertEquals("CSS-860000000000001", MainActivity.deviceNO);
		// A different phone id on the next launch leaves the first number in place, so the number
		// is made once and then reused.
		shadowOf(phone).setDeviceId("860000000000002");
		new Page();
		assertEquals("CSS-860000000000001", MainActivity.deviceNO);
	}

	@Test
	public void secondInstanceThatIsNotTaskRootFinishes() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		// When the activity is not task root, create must finish it before it starts the push
		// service.
		shadowOf(controller.get()).setIsTaskRoot(false);
		controller.create();
		assertTrue(controller.get().isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void otherKeysKeepTheirDefaultHandling() throws Exception {
		Page page = new Page();
		// Returning false leaves keys other than back to the default handling.
		assertFalse(page.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	@Config(shadows = KeyboardShadow.class)
	public void backTwiceWithinTwoSecondsGoesHomeAndExits() throws Exception {
		Page page = new Page();
		// The first back press shows the exit toast.
		page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// 1900 ms is inside the two-second window.
		idle(1900);
		// checkExit turns System.exit into a SecurityException that the test can catch. The empty
		// checkPermission allows everything else, including removing this manager afterwards.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The home intent is started before the exit.
		Intent home = shadowOf(page.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	@Config(shadows = KeyboardShadow.class)
	public void backAfterTwoSecondsOrWithKeyboardOpenDoesNotExit() throws Exception {
		Page page = new Page();
		InputMethodManager imm = (InputMethodManager) page.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With a keyboard shown, back only hides it, and no toast appears.
		imm.showSoftInput(page.appView, 0);
		page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertNull(ShadowToast.getLatestToast());

		// Back, then 2000 ms, then back again shows a second toast instead of exiting, so exactly
		// two seconds is already too late.
		page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		idle(2000);
		page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(page.activity).getNextStartedActivity());
	}
}
