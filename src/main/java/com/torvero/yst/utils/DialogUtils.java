package com.torvero.yst.utils;

import android.app.Activity;
import android.content.Context;

/** The loading dialog of one screen. */
public class DialogUtils {
	private Context context;
	private RoundProgressDialog mDialog;

	public DialogUtils(Context context) {
		this.context = context;
	}

	/**
	 * A finishing Activity is skipped because showing a dialog on it fails. The existing dialog is
	 * reused and only its message changes.
	 */
	public void showDailogLoading(String msg) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (mDialog == null) {
			mDialog = RoundProgressDialog.getInstance(context, msg, true, null, 0);
		} else {
			mDialog.setMessage(msg);
		}
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public void hideDailogLoading() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
		// Dropping the dialog means the next show builds a new one.
		mDialog = null;
	}
}
