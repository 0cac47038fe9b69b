/*
 * Painter that also takes a current value and a min/max range.
 */
package com.pelsato.enhance.gre3k.myview;

public interface ProgressPainter extends Painter {

	void setValue(float value);

	void setMax(float max);

	void setMin(float min);
	
}
