/*
 * Carries the example sentence, near-synonym text and antonym text shown under one definition,
 * each as a string with a plain getter and setter.
 */
package com.pelsato.enhance.gre3k.entity;

import java.io.Serializable;

/**
 * 释义下的例句、近义词、反义词。
 */
public class ChildrenInfo implements Serializable {

	private String example;//例

	private String child_j;//近

	private String child_f;//反

	public String getExample() {
		return example;
	}

	public void setExample(String example) {
		this.example = example;
	}

	public String getChild_j() {
		return child_j;
	}

	public void setChild_j(String child_j) {
		this.child_j = child_j;
	}

	public String getChild_f() {
		return child_f;
	}

	public void setChild_f(String child_f) {
		this.child_f = child_f;
	}

}
