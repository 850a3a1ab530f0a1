package com.torvero.yst.asyncHttp;

import android.os.Handler;
import android.os.Looper;

import com.torvero.yst.utils.Lg;

import org.apache.http.Header;

/**
 * Callbacks of an AsyncHttpClient request. They run on the thread that created the handler (the
 * main thread when that thread has no Looper).
 */
public class AsyncHttpResponseHandler {
	private Handler mHandler;

	/**
	 * Create the handler on the thread that should receive the callbacks. From a thread without a
	 * Looper, they go to the main thread.
	 */
	public AsyncHttpResponseHandler() {
		Looper looper = Looper.myLooper();
		mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	}

	/**
	 * headers and responseBody are null when no reply arrived.
	 */
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Lg.error("request failed " + statusCode + ": " + error);
	}

	public void onRetry(int retryNo) {
		Lg.debug("request retry " + retryNo);
	}

	public void onProgress(int bytesWritten, int totalSize) {
	}

	/**
	 * Only AsyncHttpClient queues callbacks here.
	 */
	void post(Runnable runnable) {
		mHandler.post(runnable);
	}
}
