package com.torvero.yst.api.app;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.Lg;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to crash.log in the project folder, then hands it on to the
 * handler that was installed before.
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static AppExceptionHandler instance;
	private Context context;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private AppExceptionHandler(Context context) {
		// The application context is kept so that no activity is held by the handler.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// The previous handler is captured before it is replaced, so the crash can still reach it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static synchronized void init(Context context) {
		// Later calls do nothing, so the handler can't end up handing crashes to itself.
		if (instance == null) {
			instance = new AppExceptionHandler(context);
			Thread.setDefaultUncaughtExceptionHandler(instance);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// The file is opened in append mode, so earlier crashes are kept.
			PrintWriter out = new PrintWriter(new FileWriter(new File(Const.getProjectPath(context), "crash.log"), true));
			out.println(DateUtils.formatDateTime(DateUtils.now()) + " " + thread.getName());
			ex.printStackTrace(out);
			out.close();
		} catch (Exception e) {
			// A failed write still lets the crash go on to the previous handler.
			Lg.error(e);
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
