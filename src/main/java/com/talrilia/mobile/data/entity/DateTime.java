package com.talrilia.mobile.data.entity;

/**
 * A point in time read from a quote timestamp: "yyyyMMddHHmm[ss]", or "HHmm[ss]" for a
 * time alone (the hour and minute are kept).
 */
public class DateTime {

	private int hour;
	private int minute;

	private DateTime() {
	}

	/** Reads the digits of the timestamp; missing or unreadable parts are 0. */
	public static DateTime getInstance(String timestamp) {
		DateTime time = new DateTime();
		String digits = timestamp == null ? "" : timestamp.trim();
		// Anything of eight or more characters loses its first eight (the yyyyMMdd date). A time
		// alone such as "0930" stays whole and gives hour 9, minute 30. A date alone leaves "", so
		// both are 0.
		if (digits.length() >= 8) {
			digits = digits.substring(8);
		}
		time.hour = number(digits, 0, 2);
		time.minute = number(digits, 2, 4);
		return time;
	}

	private static int number(String text, int start, int end) {
		// A part cut short reads as 0, so "9" gives hour 0, not 9.
		if (text.length() < end) {
			return 0;
		}
		try {
			return Integer.parseInt(text.substring(start, end));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

}
