/*
 * A TextView whose three constructors each apply the shared typeface MyShareEntity.face_e right
 * after the superclass setup, so the font is set whether the view is built in code or inflated
 * from a layout.
 */
package com.pelsato.enhance.gre3k.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.branolia.loginregister.lib.entity.MyShareEntity;

public class MyTextView_E extends TextView {
	
	public MyTextView_E(Context context, AttributeSet attrs, int defStyle) {
	    super(context,attrs,defStyle);
	    init();
	}
	
	public MyTextView_E(Context context, AttributeSet attrs) {
	    super(context,attrs);
	    init();
	}
	
	public MyTextView_E(Context context) {
	    super(context);
	    init();
	}
	
	private void init() {
	    setTypeface(MyShareEntity.face_e);
	}
}
