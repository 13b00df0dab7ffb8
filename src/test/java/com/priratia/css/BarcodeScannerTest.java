/*
 * Drives the barcode scan end to end under Robolectric. The page asks for a scan through its
 * bridge, the test builds the started CaptureActivity, creates its preview surface by hand and
 * feeds it synthetic camera frames carrying a QR code. The activity's result is then passed back
 * to the page's activity, and the test reads the message of the first BarcodeScanner callback. The
 * tests cover re-arming after an empty frame, UTF-8 and GB2312 text, and a cancelled scan that
 * releases the camera.
 */
package com.priratia.css;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.priratia.css.barcode.CaptureActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest {
	/**
	 * Must match the preview size that CaptureActivity reads from the camera's parameters, or the
	 * luminance source would read the buffer with the wrong row width.
	 */
	private static final int WIDTH = 640, HEIGHT = 480;

	/** A preview frame (NV21 at the camera's preview size) showing text as a QR code, or nothing. */
	private static byte[] frame(String text) throws Exception {
		// NV21 holds a full-size luminance plane followed by interleaved chroma at a quarter
		// resolution per channel: 640*480 + 640*480/2 = 460800 bytes.
		byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
		// White luminance everywhere, so only the code's dark modules stand out.
		Arrays.fill(nv21, (byte) 0xFF);
		// Neutral chroma after the luminance plane; the reader looks only at luminance, but the
		// buffer keeps NV21's full length.
		Arrays.fill(nv21, WIDTH * HEIGHT, nv21.length, (byte) 128);
		if (text != null) {
			// The UTF-8 hint makes non-Latin text encode as UTF-8 bytes in the code.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					// A 300x300 code placed at x 170, y 90 sits centred: (640-300)/2 = 170 and
					// (480-300)/2 = 90. Dark modules become luminance 0.
					nv21[(y + 90) * WIDTH + x + 170] = code.get(x, y) ? 0 : (byte) 0xFF;
				}
			}
		}
		return nv21;
	}

	private Page page;
	private IntentForResult scan;

	/** The page asks for a scan. */
	private void requestScan() throws Exception {
		page = new Page();
		page.exec("BarcodeScanner", "scan", "[]");
		// The scan request must have started CaptureActivity for a result; its intent is reused to
		// build that activity and to return the result.
		scan = shadowOf(page.activity).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
	}

	/** The scan activity shows the camera's preview. */
	private ActivityController<CaptureActivity> startScan() throws Exception {
		requestScan();
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup();
		SurfaceView preview = controller.get().findViewById(R.id.preview_view);
		// Robolectric's fake holder creates no surface by itself, so each registered callback is
		// told here. This is what makes CaptureActivity open the camera and start the preview.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		return controller;
	}

	private static Camera camera(CaptureActivity capture) throws Exception {
		// camera is private in CaptureActivity, so it is read by reflection; it is null once
		// onPause has released it.
		Field camera = CaptureActivity.class.getDeclaredField("camera");
		camera.setAccessible(true);
		return (Camera) camera.get(capture);
	}

	/** The scan's result reaches the page as the scan activity hands it back. */
	private String finishScan(CaptureActivity capture) throws Exception {
		assertTrue(capture.isFinishing());
		// Delivers the activity's result code and intent to the page's activity, as a finished
		// startActivityForResult would.
		shadowOf(page.activity).receiveResult(scan.intent, shadowOf(capture).getResultCode(),
				shadowOf(capture).getResultIntent());
		// Page numbers callback ids from 0, so the first scan requested is BarcodeScanner0; null
		// means no callback has come.
		return page.message("BarcodeScanner0");
	}

	@Test
	public void scannedCodeComesBackToThePage() throws Exception {
		CaptureActivity capture = startScan().get();
		Camera camera = camera(capture);
		assertTrue(shadowOf(camera).isPreviewing());
		// A one-shot callback is forgotten once its frame is delivered.
		camera.setOneShotPreviewCallback(null);
		// The empty frame must not finish the activity. The invokePreviewCallback below only
		// reaches the activity if this failed decode registered the one-shot callback again.
		capture.onPreviewFrame(frame(null), camera);
		assertFalse(capture.isFinishing());
		shadowOf(camera).invokePreviewCallback(frame("http://localhost/feedback?id=42"));
		assertEquals("http://localhost/feedback?id=42", finishScan(capture));
	}

	@Test
	public void chineseTextInUtf8ComesBack() throws Exception {
		CaptureActivity capture = startScan().get();
		shadowOf(camera(capture)).invokePreviewCallback(frame("意见反馈"));
		assertEquals("意见反馈", finishScan(capture));
	}

	@Test
	public void gb2312BytesComeBackAsChinese() throws Exception {
		requestScan();
		// Each GB2312 byte becomes one ISO-8859-1 character. The result is handed to the page's
		// activity directly, with no camera involved, and the page must still receive the Chinese
		// text.
		String bytes = new String("意见反馈".getBytes("GB2312"), "ISO-8859-1");
		shadowOf(page.activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", bytes));
		assertEquals("意见反馈", page.message("BarcodeScanner0"));
	}

	@Test
	public void cancelledScanSendsNoCallbackAndReleasesCamera() throws Exception {
		ActivityController<CaptureActivity> controller = startScan();
		// Back finishes the activity without setting a result. Pausing must then release the
		// camera and clear the field, and no callback reaches the page.
		controller.get().onBackPressed();
		controller.pause();
		assertNull(camera(controller.get()));
		assertNull(finishScan(controller.get()));
	}
}
