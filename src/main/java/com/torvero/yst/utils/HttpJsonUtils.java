package com.torvero.yst.utils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The HTTP calls of the DAOs; each returns the reply body as text and throws on a non-2xx reply. */
public class HttpJsonUtils {
	/**
	 * One shared client reuses connections. A call waits at most 10 s to connect and 20 s between
	 * reads.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

	/** POST as application/x-www-form-urlencoded; a null value is sent empty. */
	public static String post(String url, Map<String, String> params) throws Exception {
		FormBody.Builder form = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		return execute(new Request.Builder().url(url).post(form.build()).build());
	}

	/** POST of a raw text body. */
	public static String post(String url, String body) throws Exception {
		RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), body == null ? "" : body);
		return execute(new Request.Builder().url(url).post(requestBody).build());
	}

	public static String getResultStr(String url) throws Exception {
		return execute(new Request.Builder().url(url).get().build());
	}

	/**
	 * This blocks the calling thread, so it must not run on the Android main thread.
	 */
	private static String execute(Request request) throws IOException {
		Response response = client.newCall(request).execute();
		try {
			// The body is read before the status check so that the finally block can always close
			// the response.
			String body = response.body() == null ? "" : response.body().string();
			if (!response.isSuccessful()) {
				// On a non-2xx reply the body is discarded. Only the code and the URL reach the
				// caller.
				throw new IOException("HTTP " + response.code() + " " + request.url());
			}
			return body;
		} finally {
			response.close();
		}
	}
}
