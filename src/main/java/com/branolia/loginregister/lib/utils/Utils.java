/*
 * Static helpers for the login screens: a password check, an email check, a centered one-button
 * error dialog built from the error_dialog layout, and saving the signed-in user into the shared
 * user database. inputUseDateObject copies the User into a UserKmfShareEntity, marks it logged in,
 * and updates or inserts depending on checkIsUserVersion.
 */
package com.branolia.loginregister.lib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.util.StringUtil;
import com.branolia.loginregister.lib.db.UseShareDataBase;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.entity.UserKmfShareEntity;

public class Utils {

	/**
	 * 密码是否不合格：含有中文字符时返回true（空格、长度由调用方检查）
	 */
	public static boolean isPw(String pw) {
		return StringUtil.isHaveChinese(pw);
	}

	/**
	 * 是否是合法的邮箱地址
	 */
	public static boolean isEmail(String email) {
		// Patterns.EMAIL_ADDRESS must match the whole string, so leading or trailing spaces make
		// it fail; a null email throws NullPointerException.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * 错误提示对话框，与各页面自己的listenerSetting_Dialog相同
	 */
	public static void listenerSetting_Dialog(Activity activity, String content) {
		View view = View.inflate(activity, R.layout.error_dialog, null);
		TextView tv_error_content = (TextView) view.findViewById(R.id.tv_error_content);
		tv_error_content.setText(content);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

		// Uses the choose_dialog style; the cancel text and, as set below, a touch outside the
		// dialog dismiss it.
		final Dialog toastDialog = new Dialog(activity, R.style.choose_dialog);
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消按钮
				toastDialog.dismiss();
			}
		});
		// The no-title feature has to be requested before setContentView, otherwise Dialog throws.
		toastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		toastDialog.setContentView(view);
		toastDialog.setCanceledOnTouchOutside(true);
		Window window = toastDialog.getWindow();
		// The attributes are read and written back unchanged; only the center gravity takes
		// effect.
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		toastDialog.show();
	}

	/**
	 * 把登录用户存入共享用户数据库(use_share)，标记为已登录；有本产品线的记录则更新，否则插入
	 */
	public static void inputUseDateObject(Context context, User user) {
		UserKmfShareEntity mUserKmfShareEntity = new UserKmfShareEntity();
		mUserKmfShareEntity.setUid(user.getUserid());
		mUserKmfShareEntity.setPassportId(user.getPassport_id());
		mUserKmfShareEntity.setUseName(user.getUsername());
		mUserKmfShareEntity.setUsePhoneabout1(user.getPhoneNumber());
		mUserKmfShareEntity.setUseEmailabout2(user.getEmail());
		// 头像：优先usrLogoUrl，为空时用接口返回的pic_url
		mUserKmfShareEntity.setUseUrl(TextUtils.isEmpty(user.getUsrLogoUrl()) ? user.getPic_url() : user.getUsrLogoUrl());
		mUserKmfShareEntity.setIsLogin("1");
		// checkIsUserVersion decides between updating the existing row and inserting a new one;
		// each call creates its own UseShareDataBase.
		if (new UseShareDataBase(context).checkIsUserVersion()) {
			new UseShareDataBase(context).UpdateUserInfoData(mUserKmfShareEntity);
		} else {
			new UseShareDataBase(context).insertData(mUserKmfShareEntity);
		}
	}
}
