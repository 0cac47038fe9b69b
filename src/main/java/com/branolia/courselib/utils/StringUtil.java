/*
 * Static, stateless helpers for splitting, searching and parsing strings. The parsing helpers
 * return 0 instead of throwing. The two split helpers differ: subStringByTag reads the tag as a
 * regular expression and drops the first character, while getListFromString treats each tag
 * character as a delimiter.
 */
package com.branolia.courselib.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtil {

	/**
	 * True only when each space-separated keyword occurs somewhere in content, e.g. "ab cd" in
	 * "xabcdx" gives true; an empty word from doubled spaces always matches.
	 */
	public static boolean compareString(String keywords, String content) {
		String[] words = keywords.split(" ");

		int count = 0;
		for (int i = 0; i < words.length; i++) {
			if (content.contains(words[i])) {
				count += 1;
			}
		}
		if (count == words.length) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Counts non-overlapping matches by cutting after each hit and recursing, so "aaaa" and "aa"
	 * give 2; str2 must be non-empty, because an empty one is found at index 0 every time and the
	 * recursion never ends.
	 */
	public static int countStr(String str1, String str2) {
		if (str1.indexOf(str2) == -1 || str1.indexOf(str2) == -1) {
			return 0;
		}
		int count = 1 + countStr(str1.substring(str1.indexOf(str2) + str2.length()), str2);
		return count;
	}

	/**
	 * 根据分隔符将string转换为List
	 * 
	 * @param string
	 * @param stringTag
	 * @return
	 */
	public static List<String> subStringByTag(String string, String stringTag) {
		List<String> subList = new ArrayList<String>();
		if (!"".equals(string) && null != string) {
			// substring(1) skips a leading tag, so ",a,b" with "," gives [a, b]; split reads
			// stringTag as a regex and drops trailing empty parts.
			String[] strings = string.substring(1).split(stringTag);

			for (int i = 0; i < strings.length; i++) {
				subList.add(strings[i]);

			}
		}

		return subList;
	}

	/**
	 * 校验字符串组分隔符
	 * 
	 * @param string
	 * @return
	 */
	public static int checkStringPosition(String string) {
		int position = -1;
		if (string.length() >= 100) {
			if (string.endsWith(",") || string.endsWith("。") || string.endsWith("?") || string.endsWith("!")) {
				position = string.length();
			} else {

				// Searches backwards from 30 characters before the end and prefers 。 over ? over a
				// comma. For example, a 120-character string with 。 at 80 returns 80, the mark's
				// own index, whereas the ends-with case returns the full length.
				int douhao = string.lastIndexOf(",", string.length() - 30);
				int juhao = string.lastIndexOf("。", string.length() - 30);
				int duanjuhao = string.lastIndexOf("?", string.length() - 30);

				if (juhao > 0) {
					position = juhao;
				} else if (juhao == -1 && duanjuhao > 0) {
					position = duanjuhao;
				} else if (juhao == -1 && duanjuhao == -1 && douhao > 0) {
					position = douhao;
				} else {
					position = string.length();
				}
			}
		} else {
			position = string.length();
		}
		return position;
	}

	// 根据题型编号返回题型名称
	public static String getquestionType(String strFlag) {
		if (strFlag.equals("12010101") || strFlag.equals("12039101")) {
			return "单选题";
		} else if (strFlag.equals("12010102") || strFlag.equals("12039102") || strFlag.equals("12021101")) {
			return "多选题";
		} else if (strFlag.equals("12039103") || strFlag.equals("12021201")) {
			return "不定项";
		} else {
			// Unknown codes fall back to the same label as the first group.
			return "单选题";
		}
	}

	public static String getConString(String content, String flag) {
		String contentsString = "";
		if (content.contains(flag)) {

			int flagIndex = content.indexOf(flag);
			// The value ends at the next & after the flag, or at the end of the string. The flag
			// may match inside a longer key, so "ab=1&a=2" with flag "a" yields "1".
			int fileEnd = content.indexOf("&" , flagIndex+1);
			if (fileEnd == -1) {
				fileEnd = content.length();
			}
			String msgSource = content.substring(flagIndex, fileEnd);
			if (msgSource.contains("=")) {
				// With limit -1, "b=" gives an empty value instead of an index error; only the
				// text between the first and a second = is kept.
				contentsString = msgSource.split("=", -1)[1];
			} else {
				contentsString = "";
			}
		} else {
			contentsString = "";
		}

		return contentsString;
	}

	public static Long getLongFromString(String string) {
		Long value = (long) 0;

		try {
			// A null or malformed string raises NumberFormatException, so 0 is returned.
			value = Long.parseLong(string);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;

	}

	public static Integer getIntegerFromString(String string) {
		int value = 0;

		try {
			value = Integer.parseInt(string);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;

	}

	public static List<String> getListFromString(String string, String tag) {
		List<String> list = new ArrayList<String>();
		// Each character of tag is a separate delimiter and empty tokens are skipped, so "a,,b"
		// with "," gives [a, b].
		StringTokenizer st = new StringTokenizer(string, tag);

		while (st.hasMoreTokens()) {
			list.add(st.nextToken());
		}

		return list;

	}
}
