/*
 * TextView whose three constructors all apply the shared typeface MyShareEntity.face_e, so layouts
 * get that font without setting it on each view. The typeface is read once at construction, so
 * later changes to face_e do not reach views that already exist.
 */
package com.branolia.courselib.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.branolia.loginregister.lib.entity.MyShareEntity;

public class MyTextView_E extends TextView {

	public MyTextView_E(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyTextView_E(Context context, AttributeSet attrs) {
		super(context, attrs);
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
