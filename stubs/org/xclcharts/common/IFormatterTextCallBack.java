// Stand-in for XCL-Charts: formats an axis label; value is the number as Double.toString writes it.
package org.xclcharts.common;

public interface IFormatterTextCallBack {
	String textFormatter(String value);
}
