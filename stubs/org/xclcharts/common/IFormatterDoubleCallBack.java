// Stand-in for XCL-Charts: formats the label drawn on a bar.
package org.xclcharts.common;

public interface IFormatterDoubleCallBack {
	String doubleFormatter(Double value);
}
