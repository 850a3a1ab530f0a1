package com.torvero.yst.utils;

import java.security.MessageDigest;

public class Md5Util {
	/** Lower-case hex MD5 of the UTF-8 bytes of str. */
	public static String getMD5Str(String str) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// The mask prints a negative byte as two hex digits, so -1 becomes "ff". The
				// result is 32 characters, or "" on failure.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			Lg.error(e);
			return "";
		}
	}
}
