/*
 * Opens the camera once the preview surface exists, shows its preview there and asks for one frame
 * at a time. Each frame goes to the ZXing reader. The first frame that decodes ends the activity
 * with its text; a frame that fails re-arms the one-shot callback for the next frame. The camera
 * field is shared: surfaceCreated fills it, and onPause releases it and clears it.
 */
package com.priratia.css.barcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.priratia.css.R;

import java.io.IOException;

/**
 * Scans the camera preview for a code; its text comes back as the extra "result" with RESULT_OK.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	/**
	 * One reader serves every frame; onPreviewFrame resets it after each attempt, so state from
	 * one frame does not carry into the next.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		SurfaceView surfaceView = findViewById(R.id.preview_view);
		// The camera is opened only in surfaceCreated, because setPreviewDisplay needs a surface
		// that already exists.
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// One-shot: the camera delivers a single frame and then drops the callback, so each
			// further frame has to be asked for again.
			camera.setOneShotPreviewCallback(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Reads the luminance plane at the start of the buffer over the whole frame (left 0, top
		// 0, full width and height), unmirrored. The size comes from the camera, because the frame
		// carries none.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
			finish();
		} catch (ReaderException e) {
			// No code in this frame: ask for the next one.
			camera.setOneShotPreviewCallback(this);
		} finally {
			// Runs after success and failure alike.
			reader.reset();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Cleared so that a second onPause skips the release and the released camera is not
			// reached through this field again.
			camera = null;
		}
	}
}
