/*
 * Shows at most one ProgressDialog at a time for the owning activity. mDialog being non-null means
 * a dialog is up, so every showProgress variant does nothing until dismissProgress or a user
 * cancel sets it back to null. The variants differ only in the message, whether back can cancel,
 * and whether touches outside can cancel.
 */
package com.branolia.loginregister.lib.myview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class AlertProgressDialog {
	protected Activity mOwner = null;
	protected ProgressDialog mDialog = null;
	/**
	 * Shared by every show variant, so a user cancel clears mDialog and the next showProgress
	 * builds a fresh dialog.
	 */
	protected DialogInterface.OnCancelListener mOnCancel;
	
	public AlertProgressDialog(Activity owner) {
		mOwner = owner;
		mOnCancel = new DialogInterface.OnCancelListener() { 
			@Override 
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				mDialog = null;
			} 
		};
	}

	public void showProgress() {
		// A call while a dialog is up keeps the existing dialog and its message; the new request
		// is dropped.
		if (mDialog == null) {
			mDialog = new ProgressDialog(mOwner);
			mDialog.setMessage("正在加载");
			mDialog.setCancelable(true);
			mDialog.setOnCancelListener(mOnCancel);
			mDialog.show();
		}
	}
	
	public void showProgress(String loadingString) {
		if (mDialog == null) {
			mDialog = new ProgressDialog(mOwner);
			mDialog.setMessage(loadingString);
			// Not cancellable here, so this dialog closes only through dismissProgress.
			mDialog.setCancelable(false);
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
	
	public void showProgress(String loadingString,boolean isCancleable) {
		if (mDialog == null) {
			mDialog = new ProgressDialog(mOwner);
			mDialog.setMessage(loadingString);
			mDialog.setCancelable(isCancleable);
			mDialog.setOnCancelListener(mOnCancel);
			mDialog.show();
		}
	}
	public void showProgress1(String loadingString,boolean isCancleable) {
		if (mDialog == null) {
			mDialog = new ProgressDialog(mOwner);
			mDialog.setMessage(loadingString);
			mDialog.setCancelable(isCancleable);
			mDialog.setOnCancelListener(mOnCancel);
			// The only variant that also stops a touch outside the dialog from cancelling it.
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}
	}
}
