package com.torvero.yst.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

	/** Shows at once on the main thread; from any other thread it is handed to the main thread. */
	public static void show(Context context, String msg) {
		// A Toast must be created on a thread with a looper, so work from other threads is posted
		// to the main thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			showInThread(context, msg);
		}
	}

	public static void showInThread(final Context context, final String msg) {
		// The Toast appears only once the main thread handles the post.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
