/*
 * Static helpers that convert between epoch milliseconds, Date objects and date strings in many
 * patterns, using SimpleDateFormat and Calendar in the device's default time zone and locale
 * unless a method sets a zone itself. Each method builds its own SimpleDateFormat or Calendar per
 * call, so no formatter or calendar state is shared between calls. Day and month helpers first
 * zero or max the time fields, then step the calendar, then format through formatDateWith. Parsing
 * helpers either throw ParseException to the caller or catch it and fall back to the current time
 * or an empty string.
 */
package app.util2;

import android.text.TextUtils;

import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String CHINESE_DATE_TIME_PATTERN = "yyyy年MM月dd日 HH:mm:ss";
	public static final String DATE_PATTERN = "yyyy-MM-dd";
	public static final String DAY_START_SUFFIX = " 00:00:00";
	public static final String DAY_END_SUFFIX = " 23:59:59";
	public static final int WEEK_BACK_OFFSET = -6;
	public static final int MONTH_BACK_OFFSET = -29;

	public final static String CHINESE_DATE_PATTERN = "yyyy年MM月dd日";
	public final static String MONTH_PATTERN = "yyyy-MM";
	public static String SHORT_DATE_TIME_PATTERN = "MM-dd HH:mm";
	public static String SHORT_DATE_PATTERN = "MM/dd";
	public static String CHINESE_MONTH_PATTERN = "yyyy年MM月";
	public static String DAY_START_PATTERN = "yyyy-MM-dd 00:00:00";
	public static String SLASH_DAY_START_PATTERN = "yyyy/MM/dd 00:00:00";
	public static String DAY_END_PATTERN = "yyyy-MM-dd 23:59:59";

	/**
	 * 24 * 3600 * 1000 is 86,400,000, which fits in an int, so the int product widens to long
	 * without overflow; it equals DAY_MILLIS.
	 */
	public final static long MILLIS_PER_DAY = 24 * 3600 * 1000; // 每 1 天的毫秒数
	public static final int SECONDS_PER_DAY = 24 * 60 * 60;
	public static final long DAY_MILLIS = 86400000L;

	/**
	 * 将毫秒数格式化为 yyyy-MM-dd HH:mm
	 */
	public static String formatMinuteDay(long time) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(time);
		return format.format(date);
	}

	/**
	 * 返回前一天的日期（yyyy年MM月dd日）
	 */
	public static String formatYesterday(long time) {

		SimpleDateFormat format = new SimpleDateFormat(
				CHINESE_DATE_PATTERN);
		Date date = new Date(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.add rolls across month and year ends, so the first day of a month yields the
		// last day of the month before.
		cal.add(Calendar.DATE, -1);
		return format.format(cal.getTime());
	}

	/**
	 * 返回上一个月（yyyy年MM月）
	 */
	public static String formatPreviousChineseMonth(long time) {

		SimpleDateFormat format = new SimpleDateFormat(
				CHINESE_MONTH_PATTERN);
		Date date = new Date(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar clamps the day when the previous month is shorter, for example day 31 becomes
		// day 30; only year and month are printed, so the clamp never shows.
		cal.add(Calendar.MONTH, -1);
		return format.format(cal.getTime());
	}

	/**
	 * 将毫米时间按format的格式格式化
	 */
	public static String formatChineseDate(long time) {

		SimpleDateFormat format = new SimpleDateFormat(
				CHINESE_DATE_PATTERN);
		Date date = new Date(time);

		return format.format(date);
	}
	/**
	 * 将毫米时间按format的格式格式化
	 */
	public static String formatYear(long time) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		Date date = new Date(time);

		return format.format(date);
	}
	/**
	 * 将毫米时间按format的格式格式化
	 */
	public static String formatSlashDate(long time) {

		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy/MM/dd");
		Date date = new Date(time);

		return format.format(date);
	}
	/**
	 * 将毫米时间按format的格式格式化
	 */
	public static String formatDate(long time) {

		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd");
		Date date = new Date(time);

		return format.format(date);
	}


	/**
	 * 将毫米时间按format的格式格式化
	 */
	public static String formatSlashDateTime(long time) {

		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss");
		Date date = new Date(time);

		return format.format(date);
	}

	/**
	 * 将毫米时间按format的格式格式化
	 */
	public static String formatDateTime(long time) {

		SimpleDateFormat format = new SimpleDateFormat(
				DATE_TIME_PATTERN);
		Date date = new Date(time);

		return format.format(date);
	}

	public static String formatDotDateTime(long time) {

		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy.MM.dd HH:mm");
		Date date = new Date(time);

		return format.format(date);
	}

	public static String formatChineseMonth(long time) {

		SimpleDateFormat format = new SimpleDateFormat(
				CHINESE_MONTH_PATTERN);
		Date date = new Date(time);

		return format.format(date);
	}

	public static String formatChineseMonthDay(long time) {

		SimpleDateFormat format = new SimpleDateFormat(
				"MM月dd日 HH:mm");
		Date date = new Date(time);

		return format.format(date);
	}

	public static String formatDotDate(long time) {
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy.MM.dd");
		Date date = new Date(time);

		return format.format(date);
	}

	/**
	 * Works in whole seconds; a start later than now is clamped to zero. Example: start 0, now
	 * 125,400 gives 125 s, so 2 minutes and 5 seconds, "2分钟5秒"; under a minute only the seconds
	 * part is returned.
	 */
	public static String formatElapsed(long startMillis, long nowMillis) {
		long elapsedMillis = nowMillis - startMillis;
		long elapsedSeconds = elapsedMillis / 1000;
		if (elapsedSeconds < 0) {
			elapsedSeconds = 0;
		}
		
		long elapsedMinutes = elapsedSeconds / 60;
		elapsedSeconds = elapsedSeconds % 60;
		
		if (elapsedMinutes == 0) {
			return elapsedSeconds + "秒";
		} else {
			return elapsedMinutes + "分钟" + elapsedSeconds + "秒";
		}
	}

	/**
	 * 将毫米时间按format的格式格式化
	 */
	public static String formatDateWith(Date date, String dateFormat) {

		SimpleDateFormat format = new SimpleDateFormat(dateFormat);

		return format.format(date);
	}

	/**
	 * 按给定格式将字符串时间解析为时间类
	 * 
	 * @throws ParseException
	 */
	public static Date parseDate(String strTime, String format)
			throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.parse(strTime);
	}

	/**
	 * 将时间字符串从 fromFormat 格式转换为 toFormat 格式
	 * 
	 * @throws ParseException
	 */
	public static String convertFormat(String strTime, String fromFormat, String toFormat)
			throws ParseException {
		// The parsed Date goes straight into formatDateWith, so a string not matching fromFormat
		// throws instead of returning text.
		return formatDateWith(new SimpleDateFormat(fromFormat).parse(strTime), toFormat);
	}

	/**
	 * 按给定格式将时间毫秒数转为字符串
	 * 
	 * @param millis
	 *            方法的毫秒数
	 */
	public static String formatMillis(long millis, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(new Date(millis));
	}

	/**
	 * 将时间字符串解析为相应的毫秒型时间数
	 * 
	 * @param strTime
	 *            时间字符串
	 * @param format
	 *            时间字符串的时间格式
	 * @throws ParseException
	 */
	public static long parseMillis(String strTime, String format)
			throws ParseException {

		// A parse failure surfaces as ParseException from parseDate; a parsed date becomes its
		// epoch milliseconds.
		Date date = parseDate(strTime, format);
		if (date == null) {
			return 0;
		} else {
			return toMillis(date);
		}
	}

	/**
	 * @return Date类的时间毫秒数
	 */
	public static long toMillis(Date date) {
		return date.getTime();
	}

	/**
	 * 比较两个时间字符串，看第一个时间是不是大于第二个时间
	 * 
	 * @param src
	 *            要比较的时间字符串
	 * @param desc
	 *            标准时间字符串
	 * @return true:src为晚(递增)的时间 false:效果同上
	 */
	public static boolean isAfterDay(String src, String desc) {
		try {
			// Both sides get the same " 23:59:59" suffix, so this compares whole yyyy-MM-dd days:
			// true only when src's day is later than desc's; a parse error is logged and yields
			// false.
			if (parseMillis(src + DAY_END_SUFFIX, DATE_TIME_PATTERN) > parseMillis(desc
					+ DAY_END_SUFFIX, DATE_TIME_PATTERN)) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static long parseDayMillis(String yyyyMMdd) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.parse(yyyyMMdd).getTime();
	}

	/**
	 * 比较两个时间字符串，看第一个时间是不是小于第二个时间
	 * 
	 * @param src
	 *            要比较的时间字符串
	 * @param desc
	 *            标准时间字符串
	 * @return true:src为早(递减)的时间 false:效果同上
	 */
	public static boolean isBeforeDay(String src, String desc) {
		try {
			// src's end of day is compared with desc's start of day, so the same day gives false
			// (23:59:59 is not before 00:00:00) and true needs src's day to be strictly earlier,
			// for example day D against day D+1.
			if (parseMillis(src + DAY_END_SUFFIX, DATE_TIME_PATTERN) < parseMillis(desc
					+ DAY_START_SUFFIX, DATE_TIME_PATTERN)) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * date 不晚于 currentDate 且不在同一天
	 */
	public static boolean isEarlierDay(long date, long currentDate) {
		// A date after currentDate is rejected before the day check, so only earlier instants on a
		// different calendar day return true.
		if (date > currentDate) {
			return false;
		}
		return !isSameDay(date, currentDate);
	}

	public static boolean isSameDay(final long millis1, final long millis2) {
		long interval = millis1 - millis2;
		// Instants a full day or more apart are rejected cheaply; otherwise the local day numbers
		// from dayIndex must match.
		return interval < MILLIS_PER_DAY && interval > -1L * MILLIS_PER_DAY
				&& dayIndex(millis1) == dayIndex(millis2);
	}

	/**
	 * Shifts the UTC instant by the default zone's offset at that moment so that dividing by the
	 * day length counts local calendar days. Example at UTC+8 (offset 28,800,000): 16:00 UTC
	 * becomes local midnight of the next day, so the index goes up by one.
	 */
	private static long dayIndex(long date) {
		TimeZone zone = TimeZone.getDefault();
		long offset = zone.getOffset(date);
		return (date + offset) / MILLIS_PER_DAY;
	}

	public static boolean isWithinDay(final Date t, final Date day) {
		// Both bounds are inclusive and come from startOfDay and endOfDay of day, in the default
		// zone.
		return (t.getTime() >= startOfDay(day).getTime())
				&& (t.getTime() <= endOfDay(day).getTime());
	}

	public static Date startOfDay(final Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	public static Date endOfDay(final Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		return calendar.getTime();
	}

	/**
	 * Splits a seconds count into zero-padded hours, minutes and seconds; hours are not wrapped at
	 * 24.
	 */
	public static String[] splitDuration(long seconds) {
		if (seconds <= 0) {
			// Zero and negative durations both give all-zero parts.
			return new String[] { "00", "00", "00" };
		}

		String[] parts = new String[3];
		StringBuilder sb = new StringBuilder();

		// Example: 3725 s gives h = 1, m = 2, s = 5, so "01", "02", "05"; 360,000 s gives hours
		// "100".
		long h = seconds / 3600;
		long m = (seconds / 60) % 60;
		long s = seconds % 60;
		parts[0] = (h < 10) ? CarNoUtils.concat(sb, "0", String.valueOf(h)) : String.valueOf(h);
		parts[1] = (m < 10) ? CarNoUtils.concat(sb, "0", String.valueOf(m)) : String.valueOf(m);
		parts[2] = (s < 10) ? CarNoUtils.concat(sb, "0", String.valueOf(s)) : String.valueOf(s);

		return parts;
	}

	/**
	 * 将毫秒时长格式化为“xx小时xx分”
	 */
	public static String formatHourMinuteDuration(long millis) {
		// Leftover seconds are dropped. Example: 5,400,000 ms is 5400 s, h = 1, m = 30, giving
		// "01小时30分".
		long seconds = millis / 1000;
		String[] parts = new String[2];
		long h = seconds / 3600;
		long m = (seconds / 60) % 60;
		StringBuilder sb = new StringBuilder();
		parts[0] = (h < 10) ? CarNoUtils.concat(sb, "0", String.valueOf(h)) : String.valueOf(h);
		parts[1] = (m < 10) ? CarNoUtils.concat(sb, "0", String.valueOf(m)) : String.valueOf(m);
		return CarNoUtils.concat(sb, parts[0], "小时", parts[1], "分");
	}

	/**
	 * 将毫秒时长格式化为“天/小时/分钟”，不足 1 分钟时按 1 分钟计
	 */
	public static String formatDayHourMinuteDuration(long millis) {
		// Example: 90,061,000 ms is 90,061 s, days = 1, hours = (90,061 − 86,400) / 3600 = 1,
		// minutes = 1501 % 60 = 1, giving "1天1小时1分钟".
		long seconds = millis / 1000;
		String[] parts = new String[3];
		long days = seconds / SECONDS_PER_DAY;
		long hours = (seconds - SECONDS_PER_DAY * days) / 3600;
		long minutes = (seconds / 60) % 60;
		StringBuilder sb = new StringBuilder();
		parts[0] = String.valueOf(days);
		parts[1] = String.valueOf(hours);
		parts[2] = String.valueOf(minutes);
		// Under one minute every part is "0", so the result is rounded up to "1分钟".
		if (parts[0].equals("0") && parts[1].equals("0") && parts[2].equals("0")) {
			return CarNoUtils.concat(sb, "1", "分钟");
		}
		// Leading zero units are omitted, but a zero minute count is still printed after a
		// non-zero unit, for example "2小时0分钟".
		if (parts[0].equals("0") && parts[1].equals("0")) {
			return CarNoUtils.concat(sb, parts[2], "分钟");
		}
		if (parts[0].equals("0")) {
			return CarNoUtils.concat(sb, parts[1], "小时", parts[2], "分钟");
		}
		return CarNoUtils.concat(sb, parts[0], "天" + parts[1], "小时", parts[2], "分钟");
	}

	public static String formatClockTime(long millis) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Date date = new Date(millis);
		return formatter.format(date);
	}

	/**
	 * Integer division truncates toward zero, so 36 hours gives 1 day; the sign follows date1 −
	 * date2, and the same holds for the minute and hour variants.
	 */
	public static long daysBetween(long date1, long date2) {
		return (date1 - date2) / MILLIS_PER_DAY;
	}

	public static long minutesBetween(long date1, long date2) {
		return (date1 - date2) / (1000L * 60L);
	}

	public static long hoursBetween(long date1, long date2) {
		return (date1 - date2) / (1000L * 60L * 60L);
	}

	/**
	 * Maps "1" to "7" as Monday to Sunday; the literal is on the left of equals, so null or any
	 * other value returns "" without throwing.
	 */
	public static String weekdayName(final String index) {
		if ("1".equals(index)) {
			return "周一";
		} else if ("2".equals(index)) {
			return "周二";
		} else if ("3".equals(index)) {
			return "周三";
		} else if ("4".equals(index)) {
			return "周四";
		} else if ("5".equals(index)) {
			return "周五";
		} else if ("6".equals(index)) {
			return "周六";
		} else if ("7".equals(index)) {
			return "周日";
		}
		return "";
	}

	/**
	 * Calendar.DAY_OF_WEEK runs 1 = Sunday to 7 = Saturday; the branches remap it to 1 = Monday to
	 * 7 = Sunday, the scheme weekdayName reads, always in the GMT+8 zone regardless of the device
	 * zone.
	 */
	public static String currentWeekdayIndex() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String dayOfWeek = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(dayOfWeek)) {
			return "7";
		} else if ("2".equals(dayOfWeek)) {
			return "1";
		} else if ("3".equals(dayOfWeek)) {
			return "2";
		} else if ("4".equals(dayOfWeek)) {
			return "3";
		} else if ("5".equals(dayOfWeek)) {
			return "4";
		} else if ("6".equals(dayOfWeek)) {
			return "5";
		} else if ("7".equals(dayOfWeek)) {
			return "6";
		}
		return dayOfWeek;
	}

	/**
	 * Both ends go through parseToMillis, so an empty or unparsable end counts as now; the result
	 * is negative when the end is earlier. Example: 150 minutes gives "2小时 30分钟".
	 */
	public static String durationBetween(String startTime, String endTime) {
		long start = parseToMillis(startTime);
		long minutes = (parseToMillis(endTime) - start) / (1000 * 60);
		return (minutes / 60) + "小时 " + (minutes % 60) + "分钟";
	}

	/**
	 * Accepts "yyyy-MM-dd HH:mm:ss" or the same with a literal 'T' separator;
	 * DateFormat.parse(String) stops after the pattern, so trailing text such as fractions or a
	 * zone suffix is ignored. Empty or unparsable input yields the current time.
	 */
	public static long parseToMillis(String date) {
		if (TextUtils.isEmpty(date)) {
			return System.currentTimeMillis();
		}
		SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_PATTERN);
		if (date.contains("T")) {
			formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		}
		Date d;
		try {
			d = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return System.currentTimeMillis();
		}
		return d.getTime();
	}

	public static String normalizeDateTime(String dateTime) {
		if (TextUtils.isEmpty(dateTime)) {
			return formatMinute(System.currentTimeMillis());
		}
		// Every "T" is replaced, not only the separator; empty input gives the current time
		// formatted to the minute.
		return dateTime.replace("T", " ");
	}

	public static Date normalizeDate(long time, String format) throws ParseException {
		// Formatting then parsing with the same pattern drops every field the pattern lacks, for
		// example seconds and milliseconds.
		return parseDate(formatDateWith(new Date(time), format), format);
	}

	public static boolean isSameDayParsed(long time1, long time2) throws ParseException {
		// Both instants are cut to the minute first, then the check is whether time1 falls inside
		// time2's local day.
		Date date1 = normalizeDate(time1, "yyyy.MM.dd. HH:mm");
		Date date2 = normalizeDate(time2, "yyyy.MM.dd. HH:mm");
		return isWithinDay(date1, date2);
	}

	public static String formatDateTimeString(String dateTime) {
		if (TextUtils.isEmpty(dateTime)) {
			return formatMinute(System.currentTimeMillis());
		}
		dateTime = dateTime.replace("T", " ");

		try {
			// formatToMinute itself returns "" for a string that does not match yyyy-MM-dd
			// HH:mm:ss.
			return formatToMinute(dateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatMinute(System.currentTimeMillis());
	}

	public static String formatToMinute(String dateString) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		try {
			return minuteFormat.format(format.parse(dateString));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String formatStartOfDay(long date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Formatted to the minute, so the result always ends in "00:00".
		return formatMinute(calendar.getTimeInMillis());
	}

	public static String formatDay(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(time);
		return format.format(date);
	}

	public static String formatMinute(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(time);
		return format.format(date);
	}

	/**
	 * 添加 numDays 天，并按 format 格式化当天零点
	 */
	public static String offsetDay(long time, int numDays, String format) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// The time is zeroed before adding numDays, so the result is midnight of the shifted day
		// in format.
		c.add(Calendar.DATE, numDays);

		return formatDateWith(startOfDay(c.getTime()), format);
	}

	public static String formatHourMinuteDash(long date) {
		SimpleDateFormat format = new SimpleDateFormat("HH-mm");
		return format.format(new Date(date));
	}

	public static String extractDatePart(String dateTime) {
		// Returns the text before the first space, or the whole string when it has no space.
		return dateTime.split(" ")[0];
	}

	public static String formatHourMinuteFromString(String dateTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
		try {
			Date date = format.parse(dateTime);
			return hourMinuteFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Returned when the input does not parse as yyyy-MM-dd HH:mm:ss.
		return "";
	}

	public static String formatHourMinute(long date) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(new Date(date));
	}

	/**
	 * 当天零点
	 */
	public static String formatStartOfDay(long time, String dateFormat) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// startOfDay on an already zeroed time changes nothing; the same holds for endOfDay below.
		return formatDateWith(startOfDay(calendar.getTime()), dateFormat);
	}

	/**
	 * 当天 23:59:59.999
	 */
	public static String formatEndOfDay(long time, String dateFormat) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time));
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		return formatDateWith(endOfDay(calendar.getTime()), dateFormat);
	}

	/**
	 * 添加 1 周
	 */
	public static String nextWeek(long time, String dateFormat) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Adding one WEEK_OF_MONTH moves exactly 7 days forward, across month ends; previousWeek
		// does the same backwards.
		calendar.add(Calendar.WEEK_OF_MONTH, 1);
		return formatDateWith(startOfDay(calendar.getTime()), dateFormat);
	}

	/**
	 * 减去 1 周
	 */
	public static String previousWeek(long time, String dateFormat) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.WEEK_OF_MONTH, -1);
		return formatDateWith(startOfDay(calendar.getTime()), dateFormat);
	}

	/**
	 * 添加 months 个月
	 */
	public static String addMonths(int months, String time) {
		Calendar c = Calendar.getInstance();
		java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// On a parse error the stack trace is logged and the calendar keeps the current time
			// as its base.
			c.setTime(df.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int day = c.get(Calendar.DATE);
		int actualMaximum = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		c.add(Calendar.MONTH, months);
		// Keeps month-end dates at month end. Example: day 28 of a 28-day February plus one month
		// lands on March 28; March has 31 days, so 31 − 28 = 3 days are added, giving March 31.
		// Going from day 31 into a 30-day month, Calendar already clamps to day 30, which is that
		// month's end, so no shift is made.
		if (day == actualMaximum) {
			int targetMaximum = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			int targetDay = c.get(Calendar.DATE);
			if (targetDay < targetMaximum) {
				int diff = targetMaximum - actualMaximum;
				c.add(Calendar.DATE, diff);
			}
		}
		return df.format(c.getTime());
	}

	/**
	 * 添加一个月
	 */
	public static String nextMonth(long time, String dateFormat) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.MONTH, 1);
		return formatDateWith(startOfDay(calendar.getTime()), dateFormat);
	}

	/**
	 * 减去一个月
	 */
	public static String previousMonth(long time, String dateFormat) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.MONTH, -1);
		return formatDateWith(startOfDay(calendar.getTime()), dateFormat);
	}

	public static String lastDayOfPreviousMonth(long time, String format) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// With a lenient Calendar, day 0 of a month resolves to the last day of the month before.
		calendar.set(Calendar.DATE, 0);
		return formatDateWith(startOfDay(calendar.getTime()), format);
	}

	public static String firstDayOfPreviousMonth(long time, String format) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.MONTH, -1);
		// Day 1 is set after stepping back, so the result is the first day of the previous month
		// whatever the starting day.
		calendar.set(Calendar.DATE, 1);
		return formatDateWith(startOfDay(calendar.getTime()), format);
	}

	public static String firstDayOfCurrentMonth(long time, String format) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(time));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.MONTH, 0);
		calendar.set(Calendar.DATE, 1);
		return formatDateWith(startOfDay(calendar.getTime()), format);
	}

	public static String formatYearMonth(long date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		return format.format(new Date(date));
	}


	/**
	 * Turns a comma-separated list of "1" to "7" indexes into weekday names; input without a comma
	 * is passed whole to weekdayName.
	 */
	public static String formatWeekdays(String primaryWeekdays) {
		String chineseWeekdays = "";
		if (primaryWeekdays.contains(",")) {
			String[] days = primaryWeekdays.split(",");
			List<String> weekdaysList = new ArrayList<String>();
			for (String day : days) {
				weekdaysList.add(day);
			}
			Collator collator = Collator.getInstance(Locale.CHINA);
			// Sorts the tokens with a China-locale Collator before naming them, so "3,1" comes out
			// as "周一,周三".
			Collections.sort(weekdaysList, collator);
			// Any seven tokens give "每天", whatever their values or repeats.
			if (weekdaysList.size() == 7) {
				chineseWeekdays = "每天";
			} else {
				for (int i = 0; i < weekdaysList.size(); i++) {
					// An unknown token maps to "", so the next name starts the list rather than
					// following a comma.
					if (TextUtils.isEmpty(chineseWeekdays)) {
						chineseWeekdays = DateUtil.weekdayName(weekdaysList.get(i));
					} else {
						chineseWeekdays = TextUtils.concat(chineseWeekdays, ",",
								DateUtil.weekdayName(weekdaysList.get(i))).toString();
					}
				}
			}
		} else {
			chineseWeekdays = DateUtil.weekdayName(primaryWeekdays);
		}
		return chineseWeekdays;
	}
}
