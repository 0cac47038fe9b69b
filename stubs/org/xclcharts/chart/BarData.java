// Stand-in for XCL-Charts: one series of a bar chart, a value per category and its colour (the name is not drawn).
package org.xclcharts.chart;

import java.util.List;

public class BarData {
	private final List<Double> values;
	private final int color;

	public BarData(String key, List<Double> values, int color) {
		this.values = values;
		this.color = color;
	}

	public List<Double> getDataSet() {
		return values;
	}

	public int getColor() {
		return color;
	}
}
