package com.torvero.yst.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A loading dialog: a round progress spinner with an optional message. */
public class RoundProgressDialog extends Dialog {
	private TextView mMessageView;

	private RoundProgressDialog(Context context) {
		super(context);
	}

	/**
	 * @param style 0 dims the screen behind the dialog, any other value leaves it undimmed
	 */
	public static RoundProgressDialog getInstance(Context context, String msg, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, int style) {
		RoundProgressDialog dialog = new RoundProgressDialog(context);
		// This must come before setContentView, or the framework throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 16 dp of padding, which is 48 px at density 3.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		// A mostly opaque dark grey panel behind the spinner and the text.
		layout.setBackgroundColor(0xCC333333);
		layout.addView(new ProgressBar(context));
		dialog.mMessageView = new TextView(context);
		dialog.mMessageView.setTextColor(Color.WHITE);
		layout.addView(dialog.mMessageView);
		dialog.setContentView(layout);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		Window window = dialog.getWindow();
		if (window != null) {
			// A transparent window background leaves only the panel visible.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			if (style != 0) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		}
		return dialog;
	}

	public void setMessage(String msg) {
		mMessageView.setText(msg);
		// An empty or blank message hides the text view, so only the spinner shows.
		mMessageView.setVisibility(StringUtils.isEmpty(msg) ? TextView.GONE : TextView.VISIBLE);
	}
}
