package com.torvero.yst.utils;

/**
 * Addresses the code names can be pointed elsewhere with JVM system properties: the property
 * "yst.&lt;host&gt;" (e.g. yst.api.chatserver.example=http://127.0.0.1:8089) replaces the scheme,
 * host and port of every URL on that host; the path stays. Unset, the code's own URL is used.
 */
public class Setting {

	public static String get(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}

	public static String url(String url) {
		int start = url.indexOf("://") + 3;
		int end = url.indexOf('/', start);
		String hostPort = end < 0 ? url.substring(start) : url.substring(start, end);
		String base = System.getProperty("yst." + hostPort.split(":")[0]);
		return base == null ? url : base + (end < 0 ? "" : url.substring(end));
	}
}
