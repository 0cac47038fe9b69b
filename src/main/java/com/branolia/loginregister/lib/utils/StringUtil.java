/*
 * Static string helpers: checking words in any order, counting non-overlapping occurrences,
 * splitting by a tag or delimiters, finding a cut point near punctuation, mapping question ids to
 * labels, reading query-style parameters, and parsing numbers with 0 as the fallback.
 */
package com.branolia.loginregister.lib.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 在部分class中用到的字符串的转换和处理
 * 
 */
public class StringUtil {


	/**
	 * 判断中文string是否在字符串中出现，不管顺序
	 * 
	 * @param parentString
	 *            父字符串
	 * @param chString
	 *            子字符串
	 * @return boolean true父包含子 false父不包含子
	 */
	public static boolean compareString(String parentString, String chString) {
		// Every space-separated piece of parentString must appear somewhere in chString, in any
		// order; e.g. "ab cd" against "cdxab" gives true.
		String[] words = parentString.split(" ");
		int count = 0;
		for (int i = 0; i < words.length; i++) {
			if (chString.contains(words[i])) {
				count++;
			}
		}
		if (count == words.length) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 计算指定的字符串出现的次数
	 * 
	 * @param srcText
	 *            父字符串
	 * @param findText
	 *            子字符串
	 */
	public static int countStr(String srcText, String findText) {
		int count = 0;
		// Recurses past each match, so occurrences never overlap: "aaaa" with "aa" gives 2.
		if (srcText.indexOf(findText) == -1)
			return count;
		else if (srcText.indexOf(findText) != -1) {
			return 1 + countStr(srcText.substring(srcText.indexOf(findText) + findText.length()),
					findText);
		}
		return count;
	}
	
	/**
	 * 用指定的字符对一个字符串进行分割取后面的值，然后存入到一个列表中{例如："#value#name#age"}
	 * @param str 源字符串
	 * @param sTag 用于分割的标记
	 * @return List<String> 转换成list
	 */
	public static List<String> subStringByTag(String str,String sTag)
	{
		List<String> list=new ArrayList<String>();
		// Empty or null input gives an empty list.
		if("".equals(str)||str==null)
		{
			return list;
		}
		// Drops the leading tag, then splits; sTag is a regex for String.split, and trailing empty
		// pieces are dropped. E.g. "#value#name#age" with "#" gives [value, name, age].
		String strSub=str.substring(1);
		String[] strs= strSub.split(sTag);
		for(int i=0;i<strs.length;i++)
		{
			list.add(strs[i]);
		}
		return list;
	}
	
	/**
	 * 检查并且截取在该段落的一段文字
	 * 
	 * @param string
	 * @return
	 */
	public static int checkStringPosition(String string) {
		// Strings under 100 chars, or ones ending in a listed mark, keep their full length.
		if (string.length() < 100) {
			return string.length();
		} else if (string.endsWith(",") || string.endsWith("。")
				|| string.endsWith("?") || string.endsWith("!")) {
			return string.length();
		} else {
			// Searches only up to 30 chars before the end, preferring "。", then "?", then ",".
			// E.g. 150 chars with "。" at 80 and "," at 110: limit 120, so 80 is returned even
			// though the comma is later.
			int answer1 = string.lastIndexOf(",", string.length() - 30);
			int answer2 = string.lastIndexOf("。", string.length() - 30);
			int answer3 = string.lastIndexOf("?", string.length() - 30);
			if (answer2 > 0) {
				return answer2;
			} else if (answer2 == -1 && answer3 > 0) {
				return answer3;
			} else if (answer2 == -1 && answer3 == -1 && answer1 > 0) {
				return answer1;
			} else {
				return string.length();
			}
		}
	}

	/**
	 * 根据id判断题目类型
	 * 
	 * @param questionId
	 * @return
	 */
	public static String getquestionType(String questionId) {
		// Any id not listed gets the same label as the first group.
		if (questionId.equals("12010101") || questionId.equals("12039101")) {
			return "单选题";
		} else if (questionId.equals("12010102")
				|| questionId.equals("12039102") || questionId.equals("12021101")) {
			return "多选题";
		} else if( questionId.equals("12039103") || questionId.equals("12021201")) {
			return "不定项";
		} else {
			return "单选题";
		}
	}

	/**
	 * 截取该字符串以及后面的值 如:"wordId=1234",截取后的值为字符串"1234",不符合条件则返回字符串""
	 * 
	 * @param sourceString 将要进行截取的字符串
	 * @param subString 子字符串
	 * @return
	 */
	public static String getConString(String sourceString, String subString) {
		if (sourceString.contains(subString)) {
			int startIndex = sourceString.indexOf(subString);
			// The "&" search starts after startIndex: "a=1&wordId=1234" with "wordId" gives start
			// 4 and end 15, so the text is "wordId=1234" and the result is "1234".
			int endIndex = sourceString.indexOf("&", startIndex + 1);
			// 没有"&"时截取到末尾
			if (endIndex == -1) {
				endIndex = sourceString.length();
			}
			String answer = sourceString.substring(startIndex, endIndex);
			if (answer.contains("=")) {
				// The -1 limit keeps empty parts, so "wordId=" yields "" instead of throwing; with
				// a second "=", only the text between the first two is returned.
				return answer.split("=", -1)[1];
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * @param temp 将字符串数据转为Long
	 * @return
	 */
	public static Long getLongFromString(String temp){
		Long mLong = 0l;
		try {
			// Bad text or null raises NumberFormatException and leaves 0.
			mLong =  Long.parseLong(temp);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return mLong;
	}
	/**
	 * @param temp 将字符串数据转为integer
	 * @return
	 */
	public static Integer getIntegerFromString(String temp){
		Integer mInteger = 0;
		try {
			mInteger =  Integer.parseInt(temp);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return mInteger;
	}
	
	/**
	 * 获得字符串分割之后的列表
	 * @param string 源字符串
	 * @param flg 分割依据
	 * @return List<String> 字符串列表
	 */
	public static List<String> getListFromString(String string, String flg) {
	    List<String> stringList = new ArrayList<String>();

	    // Each character of flg is a delimiter and empty tokens are skipped, e.g. "a,,b" with ","
	    // gives [a, b].
	    StringTokenizer st = new StringTokenizer(string, flg);
	    while (st.hasMoreTokens()) {
	    	stringList.add(st.nextToken());
	    }
	    return stringList;
	}
}
