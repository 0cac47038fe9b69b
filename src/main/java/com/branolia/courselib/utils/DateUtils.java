/*
 * Date and time helpers built on SimpleDateFormat and Calendar, using the device's default time
 * zone. The long-to-string formatters accept either seconds or milliseconds. The string parsers
 * expect "yyyy-MM-dd HH:mm:ss", and the difference methods return elapsed hours, seconds or
 * milliseconds. In several methods a failed parse is printed and work goes on with the current
 * time as the default.
 */
package com.branolia.courselib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间工具类
 * 
 */
public class DateUtils {
	
	/**获取小时*/
	public static String getDateToStringShi(long time) {
		// Values below 9999999999 are taken as seconds and scaled to milliseconds; e.g. 1500000000
		// becomes 1500000000000. A value already in milliseconds passes through unchanged.
		if (time < 9999999999L) {
			time = time * 1000;
		}
		Date date = new Date(time);
		SimpleDateFormat sfd = new SimpleDateFormat("HH");
		return sfd.format(date);
	}
	
	/**获取时间的小时*/
	public static long getDateHour(String mDate) {
		long hour =0;
		// Null, empty and the literal text "null" all give 0 hours.
		if((mDate==null||mDate.equals("")||mDate.equals("null"))){
			hour =0;
		}else{
			if(mDate.contains("/"))
			{
				// Slash-separated dates are turned into the dashed form the pattern below expects.
				mDate = mDate.replace("/", "-");
			}
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date begin = new Date();
			Date end = new Date();
			try {
				// If mDate fails to parse, begin keeps its initial value (now), and the result
				// comes out near 0.
				begin = dfs.parse(mDate);
				// Formatting and reparsing "now" drops its milliseconds, so both ends are whole
				// seconds.
				end = dfs.parse(dfs.format(end));
			} catch (ParseException e) {
				e.printStackTrace();
			}catch (Exception e) {
				
			}
			long between = (end.getTime() - begin.getTime()) / 1000;// 除以1000是为了转换成秒
			long day1 = between / (24 * 3600);
			// Whole hours since mDate, rounded down: days times 24 plus the leftover hours. E.g.
			// 90000 s gives day1 = 1 with 3600 s left, so 1 + 24 = 25. A future mDate gives a
			// negative count.
			hour = (between % (24 * 3600) / 3600)+(day1*24);
		}
       return hour;
	}
	
	/**
	 * @param mDate 截至日期
	 * @return
	 * */
	public static long getDateSecond(String mDate) {
		long second=0;
		if((mDate==null||mDate.equals("")||mDate.equals("null"))){
			second =0;
		}else{
			if(mDate.contains("/"))
			{
				mDate = mDate.replace("/", "-");
			}
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date begin = new Date();
			Date end = new Date();
			try {
				begin = dfs.parse(mDate);
				end = dfs.parse(dfs.format(end));
			} catch (ParseException e) {
				e.printStackTrace();
			}catch (Exception e) {
				
			}
			long between = (end.getTime() - begin.getTime()) / 1000;// 除以1000是为了转换成秒
			// Seconds from mDate to now: positive once mDate has passed, negative while it is
			// still ahead.
			second = between;
		}
       return second;
	}
	
	/**
	 * @param BigDate 
	 * @param mDate 开始日期
	 * @return
	 * */
	public static long getDateSecond1(String BigDate,String  mDate) {
		long second=0;
		if((mDate==null||mDate.equals("")||mDate.equals("null"))){
			second =0;
		}else{
			if(mDate.contains("/"))
			{
				mDate = mDate.replace("/", "-");
			}
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date begin = new Date();
			Date end = new Date();
			try {
				begin = dfs.parse(mDate);
				// BigDate is parsed as is, without the slash replacement applied to mDate. If its
				// parse fails, end stays at the current time.
				end = dfs.parse(BigDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}catch (Exception e) {
				
			}
			// Seconds from mDate to BigDate; positive when BigDate is later.
			long between = (end.getTime() - begin.getTime()) / 1000;// 除以1000是为了转换成秒
			second = between;
		}
       return second;
	}
	
	/**
	 * @param BigDate 
	 * @param mDate 开始日期
	 * @return
	 * */
	public static long getDateSecondMs(String BigDate,String  mDate) {
		long second=0;
		if((mDate==null||mDate.equals("")||mDate.equals("null"))){
			second =0;
		}else{
			// Both arguments are time-of-day strings. If either parse fails, between stays 0 and
			// the result is 0.
			SimpleDateFormat dfs = new SimpleDateFormat("HH:mm:ss.SS");
			Date begin = null;
			Date end = null;
			long between =0;
			try {
				begin = dfs.parse(mDate);
				end = dfs.parse(BigDate);
				between = end.getTime() - begin.getTime();
			}catch (Exception e) {
				e.printStackTrace();
			}

			long day = between / (24 * 60 * 60 * 1000);
			long hour = (between / (60 * 60 * 1000) - day * 24);
			long min = ((between / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long s = (between / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			long ms = (between - day * 24 * 60 * 60 * 1000 - hour * 60 * 60* 1000 - min *60 *1000 - s* 1000);
			// Days and hours are dropped and only minutes, seconds and milliseconds are rebuilt.
			// E.g. a gap of 3725500 ms (1 h 2 min 5 s 500 ms) gives 120000 + 5000 + 500 = 125500.
			second =ms+s*1000+min*60*1000;
		}
       return second;
	}
	
	/**
	 * @param mDate 分:秒 格式的时间
	 * @return 毫秒
	 * */
	public static int getDateSecondMs(String mDate) {
		 
		 int  second =0;
		if((mDate==null||mDate.equals("")||mDate.equals("null"))){
			second =0;
		}else{
			// Input without a colon returns 0. Only the first two parts are read, and a
			// non-numeric part throws NumberFormatException, which is not caught here.
			if(mDate.contains(":")){
				String[] str= mDate.split(":");
				// Minutes times 60 plus seconds, scaled to milliseconds; e.g. "1:30.5" gives (60 +
				// 30.5) * 1000 = 90500. The int cast truncates any fraction.
				float fs=(Float.parseFloat(str[0])*60+Float.parseFloat(str[1]))*1000;
				second =(int) fs;
			}
		}
       return second;
	}

	
	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public static String getNowDate() {
		String mDate = null;
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date end = new Date();
		try {
			mDate = dfs.format(end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDate;
	}
	
	/**
	 * 获取当前时间 (年月日)
	 * 
	 * @return
	 */
	public static String getNowDate1() {
		String mDate = null;
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
		Date end = new Date();
		try {
			mDate = dfs.format(end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDate;
	}

	/** 给定时间的前day天 */
	public static Date getDateBefore(Date d, int day) {
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		// Calendar is lenient by default, so going below day 1 rolls into the previous month. E.g.
		// the 3rd minus 5 days lands 2 days before the previous month's last day.
		now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
		return now.getTime();
	}

	/** 给定时间的后day天 */
	public static Date getDateAfter(Date d, int day) {
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		// Likewise, days past the month's end roll into the following month.
		now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
		return now.getTime();
	}

	/**
	 * 给定时间转化 MM-dd
	 * 
	 * @return
	 */
	public static String getDateByTime(Date end) {
		String mDate = null;
		SimpleDateFormat dfs = new SimpleDateFormat("MM-dd");
		try {
			mDate = dfs.format(end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDate;
	}

	/**
	 * 年月日
	 */
	public static String getDateByTime1(Date end) {
		String mDate = null;
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
		try {
			mDate = dfs.format(end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDate;
	}

	/**
	 * long time转化 yyyy-MM-dd
	 * */
	public static String getDateToStringNianYueRi(long time) {
		if (time < 9999999999L) {
			time = time * 1000;
		}
		Date date = new Date(time);
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
		return sfd.format(date);
	}

	/** long time转化 yyyy-MM-dd HH:mm:ss */
	public static String getDateToString(long time) {
		if (time < 9999999999L) {
			time = time * 1000;
		}
		Date date = new Date(time);
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sfd.format(date);
	}

	/**
	 * long time转化 MM月dd日
	 * */
	public static String getDateToStringYueRi(long time) {
		if (time < 9999999999L) {
			time = time * 1000;
		}
		Date date = new Date(time);
		SimpleDateFormat sfd = new SimpleDateFormat("MM月dd日");
		return sfd.format(date);
	}
	/**
	 * long time转化 MM
	 * */
	public static String getDateToStringYue(long time) {
		if (time < 9999999999L) {
			time = time * 1000;
		}
		Date date = new Date(time);
		SimpleDateFormat sfd = new SimpleDateFormat("MM");
		return sfd.format(date);
	}

	/**
	 * long time转化 HH:mm:ss
	 * */
	public static String getDateToStringShiFenMiao(long time) {
		if (time < 9999999999L) {
			time = time * 1000;
		}
		Date date = new Date(time);
		SimpleDateFormat sfd = new SimpleDateFormat("HH:mm:ss");
		return sfd.format(date);
	}
	
	/**
	 * long time转化 HH:mm
	 * */
	public static String getDateToStringShiFen(long time) {
		if (time < 9999999999L) {
			time = time * 1000;
		}
		Date date = new Date(time);
		SimpleDateFormat sfd = new SimpleDateFormat("HH:mm");
		return sfd.format(date);
	}

	/**
	 * 获取天
	 * */
	public static String getDateToStringRi(long time) {
		if (time < 9999999999L) {
			time = time * 1000;
		}
		Date date = new Date(time);
		SimpleDateFormat sfd = new SimpleDateFormat("dd");
		return sfd.format(date);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转化为毫秒
	 * */
	public static long getStringToDate(String time) {
		long longTime = 0;
		// A null input becomes an empty string, which fails to parse. On any parse failure the
		// current time in milliseconds is returned, not 0.
		time = (time == null) ? "" : time;
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		try {
			date = sf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		longTime = date.getTime();
		return longTime;
	}

	/**
	 * yyyy-MM-dd 转化为毫秒
	 * */
	public static long getStringToDateNianYueRi(String time) {
		long longTime = 0;
		// Same fallback as getStringToDate: a null or unparsable date returns the current time.
		time = (time == null) ? "" : time;
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		try {
			date = sf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		longTime = date.getTime();
		return longTime;
	}

	public static String dayForWeek(String pTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// If pTime fails to parse, the calendar keeps the current date, and today's weekday
			// name is returned.
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String dayForWeekStr = "";
		// Calendar numbers Sunday as 1 and Saturday as 7. This maps Sunday to 7 and shifts the
		// rest down by one, so Monday is 1, as the case labels below expect.
		int dayForWeek = c.get(Calendar.DAY_OF_WEEK) == 1 ? 7 : (c
				.get(Calendar.DAY_OF_WEEK) - 1);
		switch (dayForWeek) {
		case 1:
			dayForWeekStr = "星期一";
			break;
		case 2:
			dayForWeekStr = "星期二";
			break;
		case 3:
			dayForWeekStr = "星期三";
			break;
		case 4:
			dayForWeekStr = "星期四";
			break;
		case 5:
			dayForWeekStr = "星期五";
			break;
		case 6:
			dayForWeekStr = "星期六";
			break;
		case 7:
			dayForWeekStr = "星期日";
			break;
		default:
			break;
		}
		return dayForWeekStr;
	}

}
