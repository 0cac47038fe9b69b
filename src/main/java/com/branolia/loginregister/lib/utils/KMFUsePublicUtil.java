/*
 * Starts a background copy of a shared database file onto external storage, and shows a confirm
 * dialog that applies a shared account record. The static context is shared state: getKMFUsePublic
 * and ShowKMFUseDialog set it, and the OK handler and the copy task read it later. Both readers
 * cast it to Activity, so it must be an Activity. On OK the entity is marked and written with
 * UseShareDataBase, turned into a User, and handed to ActivityJumpControl.
 */
package com.branolia.loginregister.lib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.branolia.loginregister.lib.db.UseShareDataBase;
import com.branolia.loginregister.lib.entity.MyShareEntity;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.entity.UserKmfShareEntity;

import java.io.File;
import java.io.IOException;

public class KMFUsePublicUtil {
	/**
	 * Holds only the most recent caller's context.
	 */
	public static Context context;

	@SuppressLint("NewApi")
	public static UserKmfShareEntity getKMFUsePublic(Context con){
		context = con;
		UserKmfShareEntity mUserKmfShareEntity =null;
		// Task arguments: [0] the absolute target directory, [1] the file name with a leading
		// slash, [2] the source name for copyBigDataToSD, [3] the directory relative to SDPath.
		if(!FileUtils.isFileExist("pelsato/" + "kmf_use_share.sqlite")){
			//把当前的程序内部的 数据库拷贝到sd卡存储中
			new CopyLocalDataToSDTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/pelsato", "/kmf_use_share.sqlite", "kmf_use_share.sqlite","pelsato");
		}
		// Always null; the copy runs on the thread pool, so returning gives no sign that it has
		// finished.
		return mUserKmfShareEntity;
	}
	
	/**
	 * 弹出选择提示框
	 * 
	 */
	public static void ShowKMFUseDialog(Context con,UserKmfShareEntity mUserKmfShareEntity) {
		context = con;
		// The last argument fills whichActivity, which the constructor does not read.
		Dialog d = new SetSharePublicShowDialog(mUserKmfShareEntity,context,R.style.myDialogTheme,2);
		d.show();
	}

	public static class SetSharePublicShowDialog extends Dialog
	{
		public SetSharePublicShowDialog(final UserKmfShareEntity mUserKmfShareEntity,
				Context context, int theme, int whichActivity)
		{
			super(context, theme);
			setContentView(R.layout.show_share_use_dialog);
			Button button_cancel = (Button) findViewById(R.id.btn_cancel);
			Button button_ok = (Button) findViewById(R.id.btn_ok);

			button_ok.setOnClickListener(new android.view.View.OnClickListener()
			{

				public void onClick(View view)
				{
					mUserKmfShareEntity.setPriority("1");//设置优先级
					mUserKmfShareEntity.setIsLogin("1");//设置已登录状态
					mUserKmfShareEntity.setProductLine(MyShareEntity.productLine);
					// 再更新到程序内部
					if (new UseShareDataBase(KMFUsePublicUtil.context).checkIsUserVersion()){
						new UseShareDataBase(KMFUsePublicUtil.context)
								.UpdateUserInfoData(mUserKmfShareEntity);
					}else{
						new UseShareDataBase(KMFUsePublicUtil.context)
								.insertData(mUserKmfShareEntity);
					}
					// Email comes from getUseEmailabout2 and phone from getUsePhoneabout1.
					User mUser = new User();
					mUser.setUserid(mUserKmfShareEntity.getUid());
					mUser.setUsername(mUserKmfShareEntity.getUseName());
					mUser.setPassport_id(mUserKmfShareEntity.getPassportId());
					mUser.setEmail(mUserKmfShareEntity.getUseEmailabout2());
					mUser.setPhoneNumber(mUserKmfShareEntity.getUsePhoneabout1());
					ActivityJumpControl.getInstance(((Activity) KMFUsePublicUtil.context)).gotoMainLibActivity(mUser);
					
					dismiss();
				}
			});

			button_cancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 不做操作
					dismiss();
				}
			});
		}
	}
	
	/**
	 * 把本地的数据文件拷贝到SD卡上
	 * 
	 */
	public static class CopyLocalDataToSDTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... path) {
			String initDataState = "1";
			// path[3] is resolved under SDPath; the copy runs only if the directory exists after
			// mkdirs.
			File file = FileUtils.createSDDir(path[3]);
			if (file.exists()) {
				try {
					// path[0] + path[1] forms the target, e.g. ".../pelsato" +
					// "/kmf_use_share.sqlite".
					SdcardUtil.copyBigDataToSD((Activity) context, path[0] + path[1], path[2]);
				} catch (IOException e) {
					// The task returns "1" for success and "0" for failure.
					initDataState = "0";
					e.printStackTrace();
				}
			} else {
				initDataState = "0";
			}
			return initDataState;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
}
