package com.torvero.yst.asyncHttp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Sends a request on a background thread and reports upload progress and the result to an
 * AsyncHttpResponseHandler. A request that fails before any reply is retried once.
 */
public class AsyncHttpClient {
	/**
	 * One retry means at most two attempts in all. HTTP error statuses are never retried, only
	 * IOExceptions.
	 */
	private static final int MAX_RETRIES = 1;
	/**
	 * One client is shared by every request, so connections are pooled and the same timeouts apply
	 * to all.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();

	public void post(final String url, final RequestParams params, final AsyncHttpResponseHandler handler) {
		new Thread() {
			@Override
			public void run() {
				// The loop ends only by return: after any reply, or after the last failed attempt.
				// A retry starts at once, with no delay.
				for (int retry = 0;; retry++) {
					try {
						// The body is rebuilt from params on each attempt, so a retry writes it
						// again and progress restarts from 0.
						Request request = new Request.Builder().url(url).post(progressBody(params.build(), handler)).build();
						Response response = client.newCall(request).execute();
						try {
							// An IOException while reading the body in deliver is caught below and
							// counts as a failed attempt.
							deliver(handler, response);
						} finally {
							response.close();
						}
						return;
					} catch (final IOException e) {
						if (retry < MAX_RETRIES) {
							final int retryNo = retry + 1;
							handler.post(new Runnable() {
								public void run() {
									handler.onRetry(retryNo);
								}
							});
						} else {
							handler.post(new Runnable() {
								public void run() {
									// Status 0 with null headers and body marks a failure with no
									// reply.
									handler.onFailure(0, null, null, e);
								}
							});
							return;
						}
					}
				}
			}
		}.start();
	}

	private static void deliver(final AsyncHttpResponseHandler handler, Response response) throws IOException {
		final int code = response.code();
		// The body is read in full on the worker thread before the response is closed. The
		// callbacks get only this copy.
		final byte[] body = response.body() == null ? null : response.body().bytes();
		final Header[] headers = new Header[response.headers().size()];
		for (int i = 0; i < headers.length; i++) {
			headers[i] = new BasicHeader(response.headers().name(i), response.headers().value(i));
		}
		handler.post(new Runnable() {
			public void run() {
				if (code >= 200 && code < 300) {
					handler.onSuccess(code, headers, body);
				} else {
					handler.onFailure(code, headers, body, new IOException("HTTP " + code));
				}
			}
		});
	}

	/** Wraps the body so that each written chunk is reported as onProgress(written, total). */
	private static RequestBody progressBody(final RequestBody body, final AsyncHttpResponseHandler handler) {
		return new RequestBody() {
			@Override
			public MediaType contentType() {
				return body.contentType();
			}

			@Override
			public long contentLength() throws IOException {
				return body.contentLength();
			}

			@Override
			public void writeTo(BufferedSink sink) throws IOException {
				// This is -1 when the body's length is unknown.
				final int total = (int) contentLength();
				BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
					int written;

					@Override
					public void write(Buffer source, long byteCount) throws IOException {
						super.write(source, byteCount);
						written += byteCount;
						// The count is copied so that each posted callback reports the value of
						// its own write, not the value when it runs.
						final int now = written;
						handler.post(new Runnable() {
							public void run() {
								handler.onProgress(now, total);
							}
						});
					}
				});
				body.writeTo(counting);
				// The flush pushes the last buffered bytes through the counting sink, so the final
				// onProgress reaches total.
				counting.flush();
			}
		};
	}
}
