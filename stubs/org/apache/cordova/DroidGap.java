/*
 * Stand-in for Cordova 2.x's DroidGap (no registry serves Cordova 2.x):
 * the older name of CordovaActivity.
 */
package org.apache.cordova;

public class DroidGap extends CordovaActivity {
}
