/*
 * Shows the same bundled feedback page in a plain WebView taken from its layout, with JavaScript
 * and file access enabled and, on API levels above 15, universal access for file URLs.
 * showSplashScreen and removeSplashScreen share splashDialog: showing builds a full-window dialog
 * on the UI thread and schedules its own removal after time milliseconds, and removal dismisses it
 * and clears the field. onCreate does not call showSplashScreen.
 */
package com.priratia.css;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class TestActivity extends Activity{
	private WebView webview;
	/**
	 * Holds the currently shown splash dialog, or null once it has been removed.
	 */
	protected Dialog splashDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_2main);
		
		webview = findViewById(R.id.web);
		webview.getSettings().setJavaScriptEnabled(true); 
		WebSettings ws = webview.getSettings();  
		ws.setAllowFileAccess(true); 
		if (Build.VERSION.SDK_INT > 15){
			webview.getSettings().setAllowUniversalAccessFromFileURLs(true);
		}
		MyWebChromeClient client = new MyWebChromeClient();  
		webview.setWebChromeClient(client);  
		webview.loadUrl("file:///android_asset/feedback/index.html");
	}
	protected void showSplashScreen(final int time) {
		final Activity activity = this;
    	Runnable runnable = new Runnable() {
            public void run() {
         
                // Get reference to display
                Display display = getWindowManager().getDefaultDisplay(); 
         
                // Create the layout for the dialog
                LinearLayout root = new LinearLayout(activity);
                // Minimum size equals the display's width and height, so the splash fills the
                // screen.
                root.setMinimumHeight(display.getHeight());
                root.setMinimumWidth(display.getWidth());
                root.setOrientation(LinearLayout.VERTICAL);
                root.setBackgroundColor(Color.BLACK);
                root.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, 
                        ViewGroup.LayoutParams.FILL_PARENT, 
                        0.0F));
                // Replaces the black background set above with the load drawable.
                root.setBackgroundResource(R.drawable.load);
                
         
                // Create and show the dialog
                splashDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                // check to see if the splash screen should be full screen
                if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) 
                        == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                    // The dialog copies the activity's fullscreen flag so the splash covers the
                    // same area.
                    splashDialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                splashDialog.setContentView(root);
                // Not cancelable, so the user cannot dismiss it with Back before the timer.
                splashDialog.setCancelable(false);
                splashDialog.show();
              
             // Set Run Timer 
        		Handler handler = new Handler();
        		// The Handler is created inside the UI-thread runnable, so removal runs on the UI
        		// thread after time milliseconds; for example, 3000 keeps the splash up for three
        		// seconds.
        		handler.postDelayed(new Runnable(){ 
        		    public void run() {
        		    	removeSplashScreen();
        		    } 
        		}, time);
            }
        };
        this.runOnUiThread(runnable);
	}
	/**
     * Removes the Dialog that displays the splash screen
     */
    public void removeSplashScreen() {
        // Checking for null and isShowing lets a repeated call do nothing; clearing the field lets
        // a later showSplashScreen create a new dialog.
        if (splashDialog != null && splashDialog.isShowing()) {
            splashDialog.dismiss();
            splashDialog = null;
        }
    }
}
