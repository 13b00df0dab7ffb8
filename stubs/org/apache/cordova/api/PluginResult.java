/*
 * Stand-in for Cordova 2.x's PluginResult (no registry serves Cordova 2.x):
 * a status and a message for the page's callback.
 */
package org.apache.cordova.api;

public class PluginResult {
	public enum Status { OK, ERROR }

	private final Status status;
	private final String message;

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}

	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
