/*
 * A custom AlertDialog that reads the theme's tint colour when it is constructed. Each time it is
 * shown, it applies that colour as a SRC_ATOP filter over the window background. Its Builder
 * creates the dialog in advance and forwards a few setters straight to it. As a result, create()
 * returns that same instance, and setters the Builder does not override do not reach it.
 */
package com.priratia.css.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

public class MyColorDialog extends AlertDialog {
	/**
	 * Used when the theme defines no tint attribute.
	 */
	private static int NONE = -1;
	private int tint = NONE;

	protected MyColorDialog(Context context) {
		super(context);
		init();
	}

	protected MyColorDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	private void init() {
		Resources.Theme theme = getContext().getTheme();
		TypedArray attrs = theme
				.obtainStyledAttributes(new int[] { android.R.attr.tint });
		tint = attrs.getColor(0, NONE);
		attrs.recycle();
	}

	/**
	 * The tint is applied after super.show(), once the dialog's decor view and its background
	 * exist.
	 */
	@Override
	public void show() {
		super.show();

		setTint(tint);
	}

	public void setTint(int tint) {
		this.tint = tint;
		PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
		Drawable d = getWindow().getDecorView().getBackground();
		// mutate() gives this window its own drawable state, so the filter does not spread to
		// other users of the same background resource.
		d.mutate().setColorFilter(tint, mode);
	}

	public void setCancelButton(Button button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyColorDialog.this.cancel();
			}
		});
	}

	public static class Builder extends AlertDialog.Builder {

		private MyColorDialog dialog;

		public Builder(Context context) {
			super(context);
			dialog = new MyColorDialog(context);
		}

		/**
		 * The theme goes only to the dialog; the parent builder gets the plain context.
		 */
		public Builder(Context context, int theme) {
			super(context);
			dialog = new MyColorDialog(context, theme);
		}

		/**
		 * Repeated calls return the same dialog instance.
		 */
		@Override
		public MyColorDialog create() {
			return dialog;
		}

		@Override
		public Builder setMessage(CharSequence message) {
			dialog.setMessage(message);
			return this;
		}

		@Override
		public Builder setTitle(CharSequence title) {
			dialog.setTitle(title);
			return this;
		}

		@Override
		public Builder setPositiveButton(CharSequence text,
				final DialogInterface.OnClickListener listener) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
			return this;
		}

		@Override
		public Builder setIcon(int iconId) {
			dialog.setIcon(iconId);
			return this;
		}
	}
}
