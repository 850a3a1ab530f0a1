package com.torvero.yst.utils;

import android.content.Context;

import com.torvero.yst.api.Const;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	/** The local cache file for a remote file: its name under the project folder (MD5 of the URL if it has none). */
	public static String getLocalFileName(Context context, String url) {
		String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		// A URL ending in "/" has no name, so the MD5 of the whole URL is used instead.
		if (name.length() == 0) {
			name = Md5Util.getMD5Str(url);
		}
		return Const.getProjectPath(context) + File.separator + name;
	}

	public static void copyFile(String from, String to) throws Exception {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				copy(in, out);
			} finally {
				// The output is closed even when the copy fails. The input is closed after it.
				out.close();
			}
		} finally {
			in.close();
		}
	}

	static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[8192];
		int len;
		// The loop stops at end of stream, when read returns -1.
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
	}
}
