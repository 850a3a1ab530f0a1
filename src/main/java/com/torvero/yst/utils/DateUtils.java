package com.torvero.yst.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE = "yyyy-MM-dd";

	public static Date now() {
		return new Date();
	}

	public static String formatDateTime(Date date) {
		return formatDateTime(date, DATE_TIME);
	}

	public static String formatDateTime(Date date, String pattern) {
		// A new formatter is made per call so that timer threads can share these methods. The
		// fixed locale keeps the output the same on every device.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static String formatDate(Date date) {
		return formatDateTime(date, DATE);
	}

	public static Date parseDateTime(String str) throws ParseException {
		return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(str);
	}

	public static Date addSecond(Date date, int seconds) {
		// Multiplying by 1000L keeps the arithmetic in long, so large second counts do not
		// overflow an int.
		return new Date(date.getTime() + seconds * 1000L);
	}

	/** Seconds from d2 to d1 (positive when d1 is later). */
	public static long getDiffSecond(Date d1, Date d2) {
		// Division truncates toward zero: 1999 ms gives 1 and -1999 ms gives -1.
		return (d1.getTime() - d2.getTime()) / 1000;
	}

	public static Date getAfterDateByDays(int days) {
		Calendar cal = Calendar.getInstance();
		// Adding days rolls over month and year ends.
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTime();
	}

	/** A Unix time in seconds as a Date. */
	public static Date convertLongToDate(long seconds) {
		return new Date(seconds * 1000L);
	}
}
