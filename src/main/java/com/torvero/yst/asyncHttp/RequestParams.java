package com.torvero.yst.asyncHttp;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Parameters of an AsyncHttpClient request; with a file among them the request is multipart/form-data. */
public class RequestParams {
	/**
	 * Fields go out in the order they were put. Putting a key again replaces its value and keeps
	 * its place.
	 */
	private Map<String, String> params = new LinkedHashMap<String, String>();
	private Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		// A null value is sent as an empty field.
		params.put(key, value == null ? "" : value);
	}

	public void put(String key, File file) throws FileNotFoundException {
		// A missing file fails here rather than when the request is written.
		if (file == null || !file.exists()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		files.put(key, file);
	}

	RequestBody build() {
		// Without files, the params go as a URL-encoded form. With any file, every field becomes a
		// multipart part.
		if (files.isEmpty()) {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				form.add(entry.getKey(), entry.getValue());
			}
			return form.build();
		}
		MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			multipart.addFormDataPart(entry.getKey(), entry.getValue());
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			multipart.addFormDataPart(entry.getKey(), entry.getValue().getName(),
					RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue()));
		}
		return multipart.build();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			// Only the key and the FILE marker are listed. Values appear as given, without URL
			// encoding.
			sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append("=FILE");
		}
		return sb.toString();
	}
}
