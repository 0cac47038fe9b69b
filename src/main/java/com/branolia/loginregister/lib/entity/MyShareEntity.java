/*
 * Holds app-wide statics: two asset typefaces that stay null until createTypeface runs, plus the
 * productLine and priority defaults that UserKmfShareEntity's constructor copies.
 */
package com.branolia.loginregister.lib.entity;

import android.content.Context;
import android.graphics.Typeface;

public class MyShareEntity {

	public static Typeface face_ch;
	public static Typeface face_e;
	public static String productLine = "gre-sanqian";
	public static String priority = "6";
	 public static void createTypeface(Context context){
		  face_ch = Typeface.createFromAsset(context.getAssets(), "font/fangzhenglanting_GBK_2.TTF");
		  face_e  = Typeface.createFromAsset(context.getAssets(), "font/MyriadPro-Light_2.otf");
	}
}
