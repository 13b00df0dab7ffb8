package com.priratia.css.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.priratia.css.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class UpdateManager {
	private static final String APK_NAME = "update.apk";
	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns 1 and offers the update when the server's version code is higher than the app's,
	 * else shows soft_update_no and returns 0. A server that can't be reached throws.
	 */
	public int checkUpdate() throws Exception {
		ByteArrayOutputStream version = new ByteArrayOutputStream();
		copy(mContext.getString(R.string.CHECK_UPDATE_URL), version);
		int serverCode = Integer.parseInt(version.toString("UTF-8").trim());
		int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		if (serverCode > versionCode) {
			showNoticeDialog();
			return 1;
		}
		Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG).show();
		return 0;
	}

	private void showNoticeDialog() {
		MyColorDialog.Builder builder = new MyColorDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.soft_update_title));
		builder.setMessage(mContext.getString(R.string.soft_update_info));
		builder.setPositiveButton(mContext.getString(R.string.soft_update_updatebtn),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							downloadApk();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
		MyColorDialog dialog = builder.create();
		// The Builder passes on no negative button, so the dialog takes it directly.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.soft_update_later),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/** Downloads DOWN_LOAD_URL into the app's files and hands it to the package installer. */
	@SuppressWarnings("deprecation")
	private void downloadApk() throws IOException {
		// World-readable, so that the installer can read it.
		copy(mContext.getString(R.string.DOWN_LOAD_URL),
				mContext.openFileOutput(APK_NAME, Context.MODE_WORLD_READABLE));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(mContext.getFileStreamPath(APK_NAME)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	private static void copy(String url, OutputStream out) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			byte[] buffer = new byte[4096];
			for (int count; (count = in.read(buffer)) > 0;) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
