/*
 * An Android service that clients cannot bind to and that logs one message when created. Its
 * nested MQTT callback class has empty handlers for a lost connection and for an arriving message.
 */
package com.priratia.css.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ibm.mqtt.MqttSimpleCallback;

public class Myservice extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null from onBind refuses every bind request, so the service can only be
		// started.
		return null;
	}

	public class PushCallback implements MqttSimpleCallback {

		@Override
		public void connectionLost() throws Exception {
		}

		@Override
		public void publishArrived(String topic, byte[] payload, int qos,
				boolean retained) throws Exception {
		}

	}

	@Override
	public void onCreate() {

		Log.e("tester,,,", "dddddddddddddddd");

		super.onCreate();
	}

}
