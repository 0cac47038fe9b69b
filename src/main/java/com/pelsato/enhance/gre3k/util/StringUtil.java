/*
 * Static string helpers for search matching, substring counting, splitting tagged text, finding a
 * sentence break, mapping question codes to labels, reading query-style values and turning bracket
 * markup into HTML. Each method stands alone and keeps no state.
 */
package com.pelsato.enhance.gre3k.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	
	/**
	 * True only when every space-separated word of keyword occurs somewhere in searchString, in
	 * any order: "red car" matches "a red carpet".
	 */
	public static boolean compareString(String keyword,String searchString){
		int counter = 0;
		String[] words = keyword.split(" ");
		for(int i=0;i<words.length;i++){
			if(searchString.contains(words[i])){
				counter++;
			}
		}
		if(counter==words.length)return true;
		return false;
	}
	/**
	 * Counts non-overlapping occurrences by recursing on the text after each match: "aaaa" with
	 * "aa" gives 2.
	 */
	public static int countStr(String str, String subStr) {
		if ((str.indexOf(subStr) != -1) && (str.indexOf(subStr) != -1)) {
			return 1 + countStr(str.substring(str.indexOf(subStr) + subStr.length()),subStr);
		}
		return 0;
	}
	/**
	 * True as soon as one character in U+4E00 to U+9FA5, the common CJK ideograph range, appears.
	 */
	public static boolean isHaveChinese(String str) {
		boolean flg = false;
		String regEx = "[\u4e00-\u9fa5]";
		Pattern pat = Pattern.compile(regEx);
		Matcher matcher = pat.matcher(str);
		if (matcher.find()) {
			flg = true;
		}
		return flg;
	}

  /**
   * Drops the first character, then splits the rest on stringTag, which is a regular expression:
   * "#a#b" with "#" gives [a, b]. Null or empty input gives an empty list.
   */
  public static List<String> subStringByTag(String string,String stringTag){
	  List<String> subList = new ArrayList<String>();
	  if("".equals(string)||string==null){
		  return subList;
	  }
	  String[] strings = string.substring(1).split(stringTag);
	  for(int i=0; i<strings.length; i++){
		  subList.add(strings[i]);
	  }
	  return subList;
	}
  /**
   * 检测文章分句所在的位置
   * @param checkString
   * @return
   */
  public static int checkStringPosition(String checkString){
	  // Strings under 100 characters, or ending in a comma, 。, ? or !, return their length.
	  // Otherwise the last 。 at or before length-30 wins, then ?, then comma; for 120 characters
	  // with 。 at 50 the result is 50. A match only at index 0, or no match, returns the length.
	  int length = checkString.length();
	  if(length>=100){
		  //判断分句字符是否在末端
		  if(checkString.endsWith(",")||checkString.endsWith("。")||checkString.endsWith("?")||checkString.endsWith("!")){
			  return length;
		  }else{
			  int a = checkString.lastIndexOf(",", length-30);
			  int b = checkString.lastIndexOf("。", length-30);
			  int c = checkString.lastIndexOf("?", length-30);
			  if(b>0){
				  return b;
			  }else if(b==-1&&c>0){
				  return c;
			  }else if(b==-1&&c==-1&&a>0){
				  return a;
			  }
		  }
	  }
	  return length;
  }
  /**
   * 获取问题类型单选题 多选题 不定项
   * @param strFlag
   * @return
   */
  public static String getquestionType(String strFlag){
	  // Codes not listed fall back to the same single-choice label as the first branch; a null
	  // code throws.
	  String result="单选题";
	  if(strFlag.equals("12010101")||strFlag.equals("12039101")){
		  result="单选题";
	  }else if(strFlag.equals("12010102")||strFlag.equals("12039102")||strFlag.equals("12021101")){
		  result="多选题"; 
	  }else if(strFlag.equals("12039103")||strFlag.equals("12021201")){
		  result="不定项";
	  }
	  return result;
  }
  /**
   * Takes the text from the first occurrence of conStr up to the next & or the end, and returns
   * what follows its first = up to any second =: "a=1&key=abc" with "key" gives "abc". No match or
   * no = gives an empty string.
   */
  public static String getConString(String str,String conStr){
	  String result="";
	  if(str.contains(conStr)){
		int index = str.indexOf(conStr);
		int start = index;
		int end = str.indexOf("&",start+1);
		if(end==-1){
			end = str.length();
		}
		result = str.substring(start, end);
		if(result.contains("=")){
			result = result.split("=", -1)[1];
		}else{
			result="";
		}
	  }
	  
	  
	  return result;
  }
  
  /**
   * 替换gmat一些字符
   * @param str
   * @return
   */
  public static String changeStringForGmat(String str){
	  // Each [br/] becomes two line breaks.
	  return str.replace("[u]", "<u>").replace("[/u]", "</u>").replace("[br/]", "<br/><br/>").replace("[b]", "<b>").replace("[/b]", "</b>");
	  
  }
/**
 * tv_play_sc 标题显示 下划线
 * @param str
 * @return
 */
  public static String subStringForSCTitle(String str){
	  // The match is greedy: everything from the first [u] to the last [/u], tags included,
	  // becomes one run of underscores.
	  return str.replaceAll("\\[u\\].*\\[/u\\]", "_________");
  }
/*
 * result小数点后显示两位
 */
  public static String getDoubleResult(double number){
	  // Divides by 308, rounds to three decimals, then formats as a percentage with two decimals:
	  // 154 gives 0.5 and "50.00".
	  long l1 = Math.round(number/308*1000);
	  double result = l1/1000.0;
	return  String.format("%.2f", result*100);
  }
}
