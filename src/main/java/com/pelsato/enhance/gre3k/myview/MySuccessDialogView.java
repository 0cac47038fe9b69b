/*
 * Shows a congratulation dialog whose single button records the choice and cancels the dialog.
 */
package com.pelsato.enhance.gre3k.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dorlerio.greapp.R;

/**
 * 整本词书背完时的祝贺框（mysuccess_dialogview）。点按钮 tv1 后 choose() 为 true 并 cancel()，
 * 调用方在 OnCancelListener 里据此关闭页面。
 */
public class MySuccessDialogView extends Dialog implements View.OnClickListener {
	private boolean choose = false;

	public MySuccessDialogView(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mysuccess_dialogview);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		findViewById(R.id.tv1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		choose = true;
		cancel();
	}

	/**
	 * Stays false when the dialog is cancelled by back or by an outside tap, since only onClick
	 * sets it.
	 */
	public boolean choose() {
		return choose;
	}
}
