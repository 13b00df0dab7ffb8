/*
 * Stand-in for IBM's MQTT client interface (not served by any registry here): the callback
 * that push.Myservice implements.
 */
package com.ibm.mqtt;

public interface MqttSimpleCallback {
	void connectionLost() throws Exception;

	void publishArrived(String topic, byte[] payload, int qos, boolean retained) throws Exception;
}
