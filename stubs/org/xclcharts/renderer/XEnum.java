// Stand-in for XCL-Charts: the chart options that the app chooses.
package org.xclcharts.renderer;

public class XEnum {
	/** TICKMARKS: each category's bars are centred on its tick mark. */
	public enum BarCenterStyle {
		TICKMARKS
	}

	/** HORIZONTAL: a drag moves the bars sideways. */
	public enum PanMode {
		HORIZONTAL
	}
}
