// Stand-in for XCL-Charts: the category axis and the angle of its labels.
package org.xclcharts.renderer;

public class CategoryAxis extends Axis {
	private float rotateAngle;

	public CategoryAxis() {
		getTickLabelPaint().setTextAlign(android.graphics.Paint.Align.CENTER);
	}

	/** Degrees, clockwise; negative turns the labels up to the left. */
	public void setTickLabelRotateAngle(float angle) {
		rotateAngle = angle;
	}

	public float getTickLabelRotateAngle() {
		return rotateAngle;
	}
}
