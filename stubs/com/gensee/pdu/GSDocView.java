// Stand-in for the Gensee live SDK: the courseware area, a plain view here.
package com.gensee.pdu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSDocView extends View {
	public GSDocView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
