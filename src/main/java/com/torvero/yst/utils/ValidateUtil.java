package com.torvero.yst.utils;

public class ValidateUtil {
	public static boolean isEmail(String str) {
		return str != null && str.trim().matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** A phone or other number: digits with optional leading +, dashes or spaces, 3 to 20 long. */
	public static boolean isPhoneOrNumber(String str) {
		// Counting the first digit, 3 to 20 digits, spaces or dashes follow an optional +. For
		// example, "010-1234" passes.
		return str != null && str.trim().matches("\\+?[0-9][0-9 -]{2,19}");
	}
}
