/*
 * Provides the Html.TagHandler that is passed to Html.fromHtml for tags it does not know.
 */
package com.pelsato.enhance.gre3k.myview;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 遇到它不认识的标签时交给这里。
 * 词库里的标记只有 [u]...[/u]（FileUtils.underlineReplace 换成 <u>，Html 自己会画下划线），
 * 音标和释义里没有别的标签；不认识的标签照 Html 的默认做法去掉，里面的文字保留。
 */
public class MxgsaTagHandler implements Html.TagHandler {
	private Context context;

	public MxgsaTagHandler(Context context) {
		this.context = context;
	}

	/**
	 * Ignores every opening and closing tag, so no span is added and the enclosed text stays in
	 * the output.
	 */
	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
	}
}
