package com.torvero.yst.utils;

import android.content.Context;

/** Resource ids looked up by name in the app's own package. */
public class ResUtils {
	public static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getDrawableId(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {
		return getResId(context, name, "string");
	}

	/**
	 * The resources are looked up in the host app's package. The result is 0 when no resource has
	 * that name and type, so callers must check it.
	 */
	private static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
