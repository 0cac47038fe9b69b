// Stand-in for the Gensee live SDK: a video area, a plain view here.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {
	public GSVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
