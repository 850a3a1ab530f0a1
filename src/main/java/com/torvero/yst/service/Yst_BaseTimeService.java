package com.torvero.yst.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torvero.yst.utils.Lg;

import java.util.Timer;
import java.util.TimerTask;

/** A started service that calls exec() on a timer thread every CONST_SECOND seconds while it runs. */
public abstract class Yst_BaseTimeService extends Service {
	/** the period in seconds, read in onCreate */
	protected int CONST_SECOND = 60;
	private Timer mTimer;

	@Override
	public void onCreate() {
		super.onCreate();
		// This is a daemon thread, so it does not keep the process alive.
		mTimer = new Timer(true);
		// The first exec comes one period after creation, not at once. A subclass must set
		// CONST_SECOND before this line runs.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Exceptions are caught because one escaping a TimerTask ends the Timer and all
				// later runs.
				try {
					exec();
				} catch (Exception e) {
					Lg.error(e);
				}
			}
		}, CONST_SECOND * 1000L, CONST_SECOND * 1000L);
	}

	public abstract void exec();

	@Override
	public void onDestroy() {
		if (mTimer != null) {
			// This stops later runs. A run already in progress is not interrupted.
			mTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected void debug(String msg) {
		Lg.debug(getClass().getSimpleName() + ">>>" + msg);
	}
}
