/*
 * Starts the Baidu location client when the app starts and turns each fix it reports into a JSON
 * object, which goes to logMsg. A fix with code 61 or 161 is sent to the stored Cordova
 * callbackContext, and the client is then stopped. Any other code schedules one two-minute
 * MyTimerTask, which posts message 1 to the handler, and the handler stops the client. mTimerTask
 * is shared by logMsg and the handler: it is non-null only while a stop is pending.
 * callbackContext must be set by the caller before a success fix arrives, because logMsg uses it
 * directly.
 */
package com.priratia.css.location;

import android.app.Application;
import android.app.Service;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

	private MyLocationListener mMyLocationListener;
	public LocationClient mLocationClient;
	public GeofenceClient mGeofenceClient;
	public TextView mLocationResult;
	public Vibrator mVibrator;
	public NotifyLister mNotifyLister;
	public CallbackContext callbackContext;
	/**
	 * Non-null exactly while a delayed stop is scheduled. logMsg sets it and the handler clears
	 * it.
	 */
	private MyTimerTask mTimerTask;
	/**
	 * A java.util.Timer runs its tasks on its own background thread, so MyTimerTask hands the stop
	 * over to the handler.
	 */
	Timer timer = new Timer();

	@Override
	public void onCreate() {
		super.onCreate();
		/***
		 * 初始化定位sdk，建议在Application中创建
		 */
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		// After registration, every fix from the client goes through onReceiveLocation into
		// logMsg.
		mLocationClient.registerLocationListener(mMyLocationListener);
		mGeofenceClient = new GeofenceClient(this);
		mNotifyLister = new NotifyLister();
		// Only onNotify in NotifyLister uses the vibrator, for a one-second buzz.
		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Service.VIBRATOR_SERVICE);

	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// The numeric location type is stored as errorCode. logMsg later decides success or
			// failure from that field alone.
			JSONObject json = new JSONObject();
			
			try {
				json.put("errorCode", location.getLocType());
				json.put("latitude", location.getLatitude());
				json.put("longitude", location.getLongitude());
				// A GPS fix adds heading and speed, and a network fix adds the address string. Any
				// other type carries only errorCode, coordinates and timestamp.
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					json.put("heading", location.getDirection());
					json.put("velocity", location.getSpeed());
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					json.put("addr", location.getAddrStr());
				}
				json.put("timestamp", location.getTime());
			} catch (JSONException e) {
				// If a put fails, the partly filled object is still passed to logMsg below.
				e.printStackTrace();
			}
			logMsg(json);
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/*
	 * 定时器到期后停止定位，需要使用到handler
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				// Runs on the handler's thread. It stops only if still started, since a success
				// may already have stopped the client. The task is cleared so that the next
				// session's first failure schedules its own stop.
				mTimerTask = null;
				if (mLocationClient.isStarted())
					mLocationClient.stop();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/*
	 * 异步定时器，需要使用到 timer,task
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// The message is built here but handled on the thread of the handler's looper, where
			// the client is stopped.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);

		}

	}

	public void logMsg(JSONObject jObject) {
		try {
			// getString converts the stored int to text, so a location type of 161 compares equal
			// to "161".
			if ("61".equals(jObject.getString("errorCode"))
					|| "161".equals(jObject.getString("errorCode"))) {
				//如果成功回调，停止定位
				PluginResult result = new PluginResult(PluginResult.Status.OK,
						jObject.toString());
				callbackContext.sendPluginResult(result);

				// A pending timer task is not cancelled here. When it fires later, the handler
				// sees isStarted() false and skips the stop.
				mLocationClient.stop();
			} else {
				//如果定位失败，启用定时器
				if (timer != null) {
					// Only the first failure while no stop is pending schedules one; later
					// failures just log.
					if (mTimerTask == null) {
						Log.e("zhan", "timerstart");
						mTimerTask = new MyTimerTask();
						// 120 * 1000 ms is 2 minutes after that failure, when the client is
						// stopped.
						timer.schedule(mTimerTask, 120 * 1000);
					} else {
						Log.e("zhan", "timerworking");
					}

				}
			}
			// Every fix is logged, whether it succeeded or not.
			Log.e("zhan", jObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 震动提醒
	 */
	public class NotifyLister extends BDNotifyListener {
		@Override
		public void onNotify(BDLocation mlocation, float distance) {
			mVibrator.vibrate(1000);
		}
	}
}
