/*
 * Callback with one method that receives two coordinates and a string.
 */
package com.pelsato.enhance.gre3k.myview;

public interface IIndexBarFilter {
	void filterList(float x,int y,String str);
}
