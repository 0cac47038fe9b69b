package com.pelsato.enhance.gre3k.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具类
 */
public class DateUtils {

	/**
	 * 用时（毫秒）转成分钟数显示，不足一分钟为 "0"
	 */
	public static String getStringTime(long time) {
		return (time / (60 * 1000)) + "";
	}

	/**
	 * 时间 a 是否晚于时间 b（yyyy-MM-dd HH:mm:ss）
	 */
	public static boolean TimeBetween(String a, String b) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.parse(a).getTime() > sdf.parse(b).getTime();
	}

	/**
	 * 日期 a 是否晚于日期 b（yyyy-MM-dd）
	 */
	public static boolean dayBetween(String a, String b) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.parse(a).getTime() > sdf.parse(b).getTime();
	}

	/**
	 * 两个日期（yyyy-MM-dd）相差的天数，later 比 early 晚一天为 1
	 */
	public static int daysBetween(String early, String later) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = sdf.parse(early);
		Date d2 = sdf.parse(later);
		return (int) ((d2.getTime() - d1.getTime()) / (1000 * 3600 * 24));
	}

}
