/*
 * Plain holder filled by the JSON parsing helpers: a father string, its content, and a child list
 * that stays null unless setChild is called, as happens with getMyObject, which never sets it.
 */
package com.pelsato.enhance.gre3k.entity;

import java.util.List;

public class PointItem {
	
	private String father;
	
	private String fatherContent;
	
	private List<ChildrenInfo> child;

	public String getFather() {
		return father;
	}

	public void setFather(String father) {
		this.father = father;
	}

	public String getFatherContent() {
		return fatherContent;
	}

	public void setFatherContent(String fatherContent) {
		this.fatherContent = fatherContent;
	}

	public List<ChildrenInfo> getChild() {
		return child;
	}

	public void setChild(List<ChildrenInfo> child) {
		this.child = child;
	}

}
