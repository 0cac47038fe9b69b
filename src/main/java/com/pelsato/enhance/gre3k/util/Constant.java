package com.pelsato.enhance.gre3k.util;

import com.pelsato.enhance.gre3k.entity.WordListInfo;

import java.util.ArrayList;

public class Constant {

	/**
	 * 复习时勾选的单词，各页面从前面取走一批后从这里删掉
	 */
	public static ArrayList<WordListInfo> checklist = new ArrayList<WordListInfo>();

	/**
	 * 是否是勾选单词的随机复习
	 */
	public static boolean isRandom = false;

}
