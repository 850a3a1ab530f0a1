package com.torvero.yst.utils;

import java.util.Timer;
import java.util.TimerTask;

/** Runs exec() every given number of seconds on a background timer thread, once start() is called. */
public abstract class TimeUtil {
	private int seconds;
	private Timer timer;

	public TimeUtil(int seconds) {
		this.seconds = seconds;
	}

	public abstract void exec();

	public void start() {
		timer = new Timer(true);
		// The first exec runs one period after start(). Exceptions are logged so that later runs
		// continue.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					exec();
				} catch (Exception e) {
					Lg.error(e);
				}
			}
		}, seconds * 1000L, seconds * 1000L);
	}
}
