/*
 * Holds at most one cancelable loading dialog per owner Activity. showProgress creates and shows
 * it only when none is held, and both dismissProgress and a Back-key cancel clear the reference so
 * the next showProgress builds a new one.
 */
package com.branolia.courselib.myview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class AlertProgressDialog {
	
	protected Activity mOwner = null;
	protected ProgressDialog mDialog = null;
	protected DialogInterface.OnCancelListener mOnCancel;

	public AlertProgressDialog(Activity owner) {
		this.mOwner = owner;
		mOnCancel = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				// Without clearing the field here, a cancelled dialog would leave a stale
				// reference and showProgress would never show again.
				mDialog = null;
			}
		};
	}

	public void showProgress() {
		if (mDialog == null) {
			mDialog = new ProgressDialog(mOwner);
			mDialog.setMessage("正在加载"); // 提示信息
			mDialog.setCancelable(true); // 可按返回键直接取消
			mDialog.setOnCancelListener(mOnCancel);
			mDialog.show();
		}
	}

	public void dismissProgress() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

}
