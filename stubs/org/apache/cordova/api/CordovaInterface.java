/*
 * Stand-in for Cordova 2.x's CordovaInterface (no registry serves Cordova 2.x):
 * what a plugin asks of the activity that hosts it.
 */
package org.apache.cordova.api;

import android.app.Activity;
import android.content.Intent;

public interface CordovaInterface {
	Activity getActivity();

	/** Starts an activity whose result is handed back to command's onActivityResult. */
	void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);
}
