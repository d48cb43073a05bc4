package com.ralrovia.yuer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Sys {

	/** The date in text as a Calendar; today where the text does not parse. */
	public static Calendar StringToDate(String text, String pattern) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(pattern).parse(text));
		} catch (ParseException e) {
		}
		return calendar;
	}
}
