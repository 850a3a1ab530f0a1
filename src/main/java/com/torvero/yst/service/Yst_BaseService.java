package com.torvero.yst.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** Base of the SDK's started (not bound) services; context is the service itself. */
public abstract class Yst_BaseService extends Service {
	protected Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// context is null until onCreate has run.
		context = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so these services only run through startService.
		return null;
	}
}
