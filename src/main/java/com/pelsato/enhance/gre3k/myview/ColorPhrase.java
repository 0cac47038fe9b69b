/*
 * Turns a pattern into styled text. format walks the characters once and cuts the pattern at each
 * separator. It hands each piece to append, which adds the piece to one SpannableStringBuilder
 * with a foreground span in the inner or outer colour.
 */
package com.pelsato.enhance.gre3k.myview;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 给一句话上两种颜色：分隔符之间的部分用 innerColor，其余用 outerColor，分隔符本身不显示。
 * 例：ColorPhrase.from("第 {3} 遍").withSeparator("{}").innerColor(绿).outerColor(灰).format()
 * 得到 "第 3 遍"，其中 "3" 是绿色。
 */
public class ColorPhrase {
	private final CharSequence pattern;
	private char leftSeparator;
	private char rightSeparator;
	private int innerColor;
	private int outerColor;

	private ColorPhrase(CharSequence pattern) {
		this.pattern = pattern;
	}

	public static ColorPhrase from(CharSequence pattern) {
		return new ColorPhrase(pattern);
	}

	/** 两个字符：第一个开始内层，第二个结束内层，如 "{}" */
	public ColorPhrase withSeparator(String separator) {
		// Needs a string of at least two characters, or charAt throws; if this is never called,
		// both separators stay the char 0.
		leftSeparator = separator.charAt(0);
		rightSeparator = separator.charAt(1);
		return this;
	}

	/**
	 * A colour left unset stays 0, which Android draws as fully transparent.
	 */
	public ColorPhrase innerColor(int color) {
		innerColor = color;
		return this;
	}

	public ColorPhrase outerColor(int color) {
		outerColor = color;
		return this;
	}

	public CharSequence format() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		boolean inner = false;
		int start = 0;
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			// A left separator counts only while outside and a right one only while inside, so
			// "a}b{c}d" keeps the first } as text: "a}b" is outer, "c" inner and "d" outer.
			if ((!inner && c == leftSeparator) || (inner && c == rightSeparator)) {
				append(builder, pattern.subSequence(start, i), inner);
				inner = !inner;
				start = i + 1;
			}
		}
		// 没有闭合的分隔符时，剩下的部分仍按当前颜色
		append(builder, pattern.subSequence(start, pattern.length()), inner);
		return builder;
	}

	private void append(SpannableStringBuilder builder, CharSequence part, boolean inner) {
		// Adjacent separators such as "{}" yield an empty piece, and skipping it avoids a
		// zero-length span.
		if (part.length() == 0) {
			return;
		}
		int begin = builder.length();
		builder.append(part);
		builder.setSpan(new ForegroundColorSpan(inner ? innerColor : outerColor), begin,
				builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
