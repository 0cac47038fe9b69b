/*
 * Carries one word from the word list: its id, spelling, short and full definitions, list, unit
 * and shuffle-group positions, phonetic text, Chinese meaning, English example and favourite flag.
 * It is a plain Serializable bean with no logic.
 */
package com.pelsato.enhance.gre3k.entity;

import java.io.Serializable;

/**
 * 单词表（GREWord.sqlite 的 wordlist 表）中的一个单词。
 */
public class WordListInfo implements Serializable {

	private int id;//单词id，也是语音文件名

	private String content;//单词

	/**
	 * Both definition fields hold raw JSON text, and nothing here parses or checks it, so readers
	 * must decode it themselves.
	 */
	private String simple;//简版释义（json）

	private String complet;//完整释义（json）

	private String fast;

	/**
	 * list and unit are plain int positions, and an instance built without setting them reads 0
	 * for both.
	 */
	private int list;//list序号

	private int unit;//unit序号

	private int order;

	private String model;

	private String phonetic;//音标

	private String chinese;//中文释义

	private String english;//英文例句

	private int luanxu;//乱序组

	/**
	 * Kept as an int flag, and the setter does no checking, so values other than 0 and 1 are
	 * accepted.
	 */
	private int collect;//是否收藏 0否 1是

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSimple() {
		return simple;
	}

	public void setSimple(String simple) {
		this.simple = simple;
	}

	public String getComplet() {
		return complet;
	}

	public void setComplet(String complet) {
		this.complet = complet;
	}

	public void setFast(String fast) {
		this.fast = fast;
	}

	public int getList() {
		return list;
	}

	public void setList(int list) {
		this.list = list;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getPhonetic() {
		return phonetic;
	}

	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}

	public String getChinese() {
		return chinese;
	}

	public void setChinese(String chinese) {
		this.chinese = chinese;
	}

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public int getLuanxu() {
		return luanxu;
	}

	public void setLuanxu(int luanxu) {
		this.luanxu = luanxu;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

}
