/*
 * Hosts the bundled web app in a Cordova activity. onCreate closes any extra instance that is not
 * the task root; otherwise it creates the update manager, stores the device number in a static
 * field, configures the application's shared location client, starts the background service and
 * loads the local feedback page. When the page reports it has finished loading, the splash dialog
 * built by showSplashScreen is removed three seconds later. Back first hides the soft keyboard;
 * with no keyboard open it arms a two-second double-press exit, and mHandler clears the flag if no
 * second press comes.
 */
package com.priratia.css;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.priratia.css.location.MyApplication;
import com.priratia.css.push.Myservice;
import com.priratia.css.storage.device.Device;
import com.priratia.css.update.UpdateManager;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.DroidGap;

@SuppressLint("NewApi")
public class MainActivity extends DroidGap {
	private LocationClient mLocClient;
	public static UpdateManager manager;
	private String mDeviceID;
	public static String deviceNO;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, in milliseconds: 60 * 60 * 1000 = 3,600,000, so a page load
		// may take up to one hour before timing out.
		super.setIntegerProperty("loadUrlTimeoutValue", 60 * 60 * 1000);
		super.onCreate(savedInstanceState);
		super.setIntegerProperty("splashscreen", R.drawable.load);
		if (Build.VERSION.SDK_INT > 9) {
			// permitAll lifts every StrictMode thread check, so disk or network work on the UI
			// thread raises no violation; this is applied only on API levels above 9.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		//弹出框隐藏问题
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
		// 判断MainActivity是否是在新的task中
		if (!isTaskRoot()) {
			// A second launch into an existing task closes itself, so the setup below runs only in
			// the task's root instance.
			finish();
		} else {
			// 自动更新
			manager = new UpdateManager(this);
			Device device=new Device(this);
			// setDeviceNo is called before getDeviceNo, and the result is kept in the static
			// deviceNO so other code can read it without this activity.
			device.setDeviceNo();
			deviceNO=device.getDeviceNo();
			// The location client belongs to the application object; it must be assigned here
			// before setLocationOption uses mLocClient.
			mLocClient = ((MyApplication) getApplication()).mLocationClient;
			setLocationOption();
			startService(new Intent(this, Myservice.class));
			super.loadUrl("file:///android_asset/feedback/index.html",500);
		}
	}

	@Override
	public Object onMessage(String id, Object data) {
		Object reObj = super.onMessage(id, data);
		// Every onMessage still goes to the superclass first; only onPageFinished also schedules
		// splash removal, 3000 ms later.
		if ("onPageFinished".equals(id)) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					removeSplashScreen();
				}
			}, 3000);
		}
		return reObj;
	}

	@Override
	protected void showSplashScreen(final int time) {
		// The time argument is not used here: the dialog stays until onMessage removes it after
		// the page finishes loading.
		final CordovaActivity activity = this;
		Runnable runnable = new Runnable() {
			public void run() {

				// Get reference to display
				Display display = getWindowManager().getDefaultDisplay();

				// Create the layout for the dialog
				LinearLayout root = new LinearLayout(activity.getActivity());
				root.setMinimumHeight(display.getHeight());
				root.setMinimumWidth(display.getWidth());
				root.setOrientation(LinearLayout.VERTICAL);
				// setBackgroundResource below replaces this color with the load drawable, so the
				// color only shows if the drawable does not cover the view.
				root.setBackgroundColor(activity.getIntegerProperty(
						"backgroundColor", Color.BLACK));
				root.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT, 0.0F));
				root.setBackgroundResource(R.drawable.load);
				// Create and show the dialog
				splashDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
				// check to see if the splash screen should be full screen
				if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
					// The dialog copies the activity's fullscreen flag so the splash covers the
					// same area as the page.
					splashDialog.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				splashDialog.setContentView(root);
				// Not cancelable, so Back cannot dismiss the splash before it is removed.
				splashDialog.setCancelable(false);
				splashDialog.show();

			}
		};
		// Dialog creation and display are posted to the UI thread, since this method may be called
		// from another thread.
		this.runOnUiThread(runnable);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// hideSoftInputFromWindow returns true when it actually hid a keyboard, so a Back
			// press with the keyboard open only closes it; with none open the press goes to exit.
			if (imm.hideSoftInputFromWindow(appView.getWindowToken(), 0)) {
				imm.hideSoftInputFromWindow(appView.getWindowToken(), 0);
			} else {
				exit();
			}

		}
		// Back is consumed here; every other key keeps its default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * True during the two seconds after a first Back press; a second press in that window quits.
	 */
	boolean isExit;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message clears the flag; exit only sends the delayed message 0.
			isExit = false;
		}
	};

	public void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			// 利用handler延迟发送更改状态信息
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// On the second press the home screen is brought up before System.exit(0) ends the
			// whole process.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
		}

	}

	/**
	 * Requests high-accuracy fixes in gcj02 coordinates every 1000 ms, with heading and address;
	 * any exception is only printed, so startup continues without these options.
	 */
	private void setLocationOption() {
		try {
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 打开高精度定位模式
			option.setCoorType("gcj02");// 返回的定位结果坐标类型为gcj02
			option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
			option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
			option.setIsNeedAddress(true);// 定位结果是否需要地址
			mLocClient.setLocOption(option);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
