/*
 * Runs an HTTP server on localhost that plays the update server, then drives the CheckUpdate
 * plugin through the page's bridge. The server answers /version with the given version code and
 * every other path with fixed package bytes, so one server covers both the check and the download.
 * The tests cover four cases: a higher code that offers the dialog and installs on confirm, the
 * same offer closed with later, an equal code that shows a toast, and a missing server that sends
 * no callback.
 */
package com.priratia.css;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The update server answers on CHECK_UPDATE_URL's port of this machine. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {
	/**
	 * Body of every request other than /version; the downloaded file must equal these bytes.
	 */
	private static final byte[] APK = "new package".getBytes(StandardCharsets.UTF_8);
	private HttpServer server;

	private void serve(String version) throws Exception {
		// Port 8642 must match the port in the app's update URLs; a backlog of 0 leaves the system
		// default.
		server = HttpServer.create(new InetSocketAddress("localhost", 8642), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().equals("/version")
					? version.getBytes(StandardCharsets.UTF_8) : APK;
			// The exact body length is sent as the content length, so the client reads to the end
			// and then stops.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stop() {
		if (server != null) {
			// A delay of 0 stops the server at once and frees the port for the next test's server.
			server.stop(0);
		}
	}

	@Test
	public void higherVersionOffersUpdateThatDownloadsAndInstalls() throws Exception {
		// The trailing newline checks that the version text is trimmed before parsing. 2 is above
		// the app's code, which the equal-code test shows to be 1.
		serve("2\n");
		Page page = new Page();
		assertEquals("{\"result\":1}", page.message(page.exec("CheckUpdate", "check", "[]")));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(dialog).getTitle());
		assertEquals("检测到新版本，立即更新吗？", shadowOf(dialog).getMessage());
		assertEquals("稍后更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals("更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the click posted, so the download and the install
		// intent have happened before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, whose bytes must match what the server
		// sent.
		assertArrayEquals(APK, Files.readAllBytes(Paths.get(install.getData().getPath())));
	}

	@Test
	public void laterClosesTheOffer() throws Exception {
		serve("2");
		Page page = new Page();
		page.exec("CheckUpdate", "check", "[]");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Later only dismisses: the dialog closes and no install activity starts.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void sameVersionSaysNoUpdate() throws Exception {
		serve("1");
		Page page = new Page();
		assertEquals("{\"result\":0}", page.message(page.exec("CheckUpdate", "check", "[]")));
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noServerSendsNoCallback() throws Exception {
		Page page = new Page();
		// No server is started, so the check throws and the page gets no callback for this call.
		assertNull(page.message(page.exec("CheckUpdate", "check", "[]")));
	}
}
