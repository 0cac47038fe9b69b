/*
 * Runs the personal-center screen: each row opens another screen through ActivityJumpControl,
 * three check boxes save the daily-reminder, auto-download and night-mode switches to
 * SharedPreferences, and the header shows the logged-in user's name and avatar. onCreate builds
 * the views, then restores the saved switch states, then loads the user. SetAvatar shows a stored
 * avatar file or hands off to updateAvatar, which downloads the image in the background and then
 * crops, rounds, saves and shows it on the UI thread. The static act field points at the live
 * instance while it exists.
 */
package com.pelsato.enhance.gre3k.activity;

import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.service.AlarmBiz;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.Configs;
import com.branolia.courselib.utils.FileUtils;
import com.pelsato.enhance.gre3k.util.SdcardUtil;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.pelsato.enhance.gre3k.util.Utils;
import com.branolia.loginregister.lib.db.UseShareDataBase;
import com.branolia.loginregister.lib.entity.UserKmfShareEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class HomeMoreFragment extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy only when it still points at this instance, so
	 * destroying an older instance never clears a newer one.
	 */
	public static HomeMoreFragment act = null;

	@Override
	protected void onDestroy() {
		if (act == this) {
			act = null;
		}
		super.onDestroy();
	}
	private TextView tv_title;// 标题
	private TextView iv_right;// 右文本框
	private ImageView ll_back;// 左返回
	private RelativeLayout account_settings;// 个人中心
	private RelativeLayout rl_statistics;// 学习统计
	private RelativeLayout class_remind_learning;// 课程学习提醒
	private RelativeLayout rl_feedback;// 问题反馈
	private RelativeLayout rl_disclaimer;// 免责声明
	private RelativeLayout about_us;// 关于我们
	private RelativeLayout rl_moreapp;// 相关推荐
	private CheckBox switch_checkbox;// 每日提醒开关
	private RelativeLayout remind_time;// 设置每日提醒时间
	private TextView tv_time;// 每日提醒的时间
	private CheckBox wifi_checkbox;// 3G网络自动下载
	private CheckBox night_checkbox;// 夜间模式打开
	private TextView username;// 用户名
	private ImageView userPhoto;// 用户头像
	/**
	 * Stays null when no user id is stored, when checkIsUserVersion is false or when loading
	 * throws; SetAvatar checks it before reading the avatar URL.
	 */
	private UserKmfShareEntity user=null;
	
	private int year,month,day;
	private String avatarName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homemorefragment);
		act = this;
		initView();
		initData();
		// A stored user id of 0 means no login, so the name and avatar views are left as the
		// layout defines them.
		int user_id=SharedPreferencesUtil.getInstance(this).getIntValue("userid");
		if(user_id!=0){
			if(new UseShareDataBase(this).checkIsUserVersion()){
				try {
					user= new UseShareDataBase(this).getUserKmfShareEntityLogin();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(user==null){
				username.setText("");
			}else{
				username.setText(user.getUseName());
			}
			// Runs after user is assigned because SetAvatar reads user; with user null it does
			// nothing.
			SetAvatar();
		}
		
		
	}

	private void initView() {
		// 标题
		tv_title = (TextView) findViewById(R.id.top_title);
		tv_title.setText("个人中心");
		iv_right = (TextView) findViewById(R.id.brushsetting);
		iv_right.setVisibility(View.GONE);
		ll_back = (ImageView) findViewById(R.id.goback);
		ll_back.setOnClickListener(this);
		// 个人信息
		account_settings = (RelativeLayout) findViewById(R.id.account_settings);
		// 学习统计
		rl_statistics = (RelativeLayout) findViewById(R.id.rl_statistics);
		// 更多应用
		rl_moreapp = (RelativeLayout) findViewById(R.id.rl_moreapp);

		// 问题反馈
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);

		// 免责声明
		rl_disclaimer = (RelativeLayout) findViewById(R.id.rl_disclaimer);

		// 关于我们
		about_us = (RelativeLayout) findViewById(R.id.about_us);

		account_settings.setOnClickListener(this);
		rl_statistics.setOnClickListener(this);
		rl_moreapp.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_disclaimer.setOnClickListener(this);
		about_us.setOnClickListener(this);
		// 每日提醒开关
		switch_checkbox = (CheckBox) findViewById(R.id.switch_checkbox);
		// 每日提醒时间
		remind_time = (RelativeLayout) findViewById(R.id.remind_time);
		// 提醒时间文本
		tv_time = (TextView) findViewById(R.id.tv_remind_time);
		// 3G网络自动下载
		wifi_checkbox = (CheckBox) findViewById(R.id.wifi_checkbox);

		remind_time.setOnClickListener(this);
		// 夜间模式
		night_checkbox = (CheckBox) findViewById(R.id.night_checkbox);
		// 用户名
		username = (TextView) findViewById(R.id.tv_account_settings);
		//userphoto
		userPhoto = (ImageView)findViewById(R.id.userphoto);
		//课程学习提醒
		class_remind_learning = (RelativeLayout) findViewById(R.id.class_remind_learning);
		class_remind_learning.setOnClickListener(this);
	}

	/**
	 * The saved states are applied with setChecked before any listener is attached, so restoring
	 * them neither writes the preferences again nor starts or cancels the alarm.
	 */
	private void initData() {
		// 每日任务提醒是否勾选了提醒
		if (SharedPreferencesUtil.getInstance(this).getBoolean("everyIsChecked",
				false)) {
			switch_checkbox.setChecked(true);
			remind_time.setVisibility(View.VISIBLE);
		} else {
			switch_checkbox.setChecked(false);
			remind_time.setVisibility(View.GONE);
		}
		// 3G自动下载开关
		if (SharedPreferencesUtil.getInstance(this).getBoolean("3GAutoIsChecked",
				true)) {
			// The auto-download switch defaults to on when nothing is stored, unlike the other
			// two, which default to off.
			wifi_checkbox.setChecked(true);
		} else {
			wifi_checkbox.setChecked(false);
		}

		// 夜间模式开关
		if (SharedPreferencesUtil.getInstance(this).getBoolean("is_night",
				false)) {
			night_checkbox.setChecked(true);
		} else {
			night_checkbox.setChecked(false);
		}
		// Saves the new night-mode value first, then switches the theme through Utils.
		night_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SharedPreferencesUtil.getInstance(HomeMoreFragment.this)
								.putBooleanValue("is_night", isChecked);
						if (isChecked) {
							Utils.initNightView(HomeMoreFragment.this);
						} else {
							Utils.initDayView(HomeMoreFragment.this);
						}
					}
				});
		wifi_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						SharedPreferencesUtil.getInstance(HomeMoreFragment.this)
								.putBooleanValue("3GAutoIsChecked", isChecked);
						
					}
				});
		switch_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The reminder-time row is shown only while the daily reminder is on;
						// turning it on starts the alarm through AlarmBiz and turning it off
						// cancels it.
						SharedPreferencesUtil.getInstance(HomeMoreFragment.this)
								.putBooleanValue("everyIsChecked", isChecked);
						if (isChecked) {// 开启每日提醒服务
							remind_time.setVisibility(View.VISIBLE);
							AlarmBiz alarmbiz = new AlarmBiz(
									HomeMoreFragment.this);
							alarmbiz.StartAlarm();
						} else {
							remind_time.setVisibility(View.GONE);
							AlarmBiz alarmbiz = new AlarmBiz(
									HomeMoreFragment.this);
							alarmbiz.CancleAlarm();
						}
					}
				});
		// Only minutes below 10 get a leading zero; the hour is never padded. For example, hour 7
		// and minute 5 give "7:05", and with nothing stored the text is "0:00".
		if (SharedPreferencesUtil.getInstance(this).getInt("minute", 0) < 10) {
			tv_time.setText(SharedPreferencesUtil.getInstance(this).getInt(
					"hourOfDay", 0)
					+ ":0"
					+ SharedPreferencesUtil.getInstance(this).getInt("minute",
							0));
		} else {
			tv_time.setText(SharedPreferencesUtil.getInstance(this).getInt(
					"hourOfDay", 0)
					+ ":"
					+ SharedPreferencesUtil.getInstance(this).getInt("minute",
							0));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.goback:
			finish();
			break;
		// 个人信息
		case R.id.account_settings:
			// Without a stored user id, the guide screen opens and this screen finishes instead of
			// opening the account screen.
			if (SharedPreferencesUtil.getInstance(this).getInt("userid", 0) != 0) {
				ActivityJumpControl.getInstance(this).gotoAccountActivity();
			} else {
				ActivityJumpControl.getInstance(this).gotoGuideActivity();
				finish();
			}
			break;
		// 学习统计
		case R.id.rl_statistics:
			ActivityJumpControl.getInstance(this).gotoLoCourseMyActivity();
			break;
		// 课程学习提醒
		case R.id.class_remind_learning:
			ActivityJumpControl.getInstance(this).gotoRemindActivity();
			break;	
		// 设置每日提醒时间
		case R.id.remind_time:
			// The picker opens on the saved hour and minute in 24-hour mode; choosing a time
			// updates the label, saves both values and then starts the alarm.
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay,
						int minute) {
					// Uses the same zero-padding as initData, so 9:07 shows as "9:07" and 9:10
					// shows as "9:10".
					if (minute > 9) {
						tv_time.setText(hourOfDay + ":" + minute);
					} else {
						tv_time.setText(hourOfDay + ":0" + minute);
					}
					SharedPreferencesUtil.getInstance(HomeMoreFragment.this)
							.putIntValue("hourOfDay", hourOfDay);
					SharedPreferencesUtil.getInstance(HomeMoreFragment.this)
							.putIntValue("minute", minute);
					AlarmBiz alarmbiz = new AlarmBiz(HomeMoreFragment.this);
					alarmbiz.StartAlarm();
				}
			}, SharedPreferencesUtil.getInstance(this).getIntValue("hourOfDay"),
					SharedPreferencesUtil.getInstance(this).getIntValue(
							"minute"), true).show();
			break;
		// 更多应用
		case R.id.rl_moreapp:
			ActivityJumpControl.getInstance(this).gotoTuijianActivity();
			break;
		// 问题反馈
		case R.id.rl_feedback:
			ActivityJumpControl.getInstance(this).gotoMyFeedBackActivity();
			break;
		// 免责声明
		case R.id.rl_disclaimer:
			ActivityJumpControl.getInstance(this).gotoStatementActivity();
			break;
		// 关于我们
		case R.id.about_us:
			ActivityJumpControl.getInstance(this).gotoAboutKaotuofuActivity();
			break;
		}

	}
	
	public void SetAvatar(){   //判断Sd卡中是否有该头像
		// Continues only for a non-empty avatar URL containing "http"; otherwise the photo view
		// keeps its layout image.
		if(user!=null && user.getUseUrl()!=null && !user.getUseUrl().equals("") && user.getUseUrl().contains("http")){  //头像不为空
			String[] str_avatar = user.getUseUrl().split("/");
		     avatarName=str_avatar[str_avatar.length - 1]+"tp";
			// When the avatar file already exists, it is decoded and shown directly, without a
			// download and without the crop and rounding step.
			if(FileUtils.isFileExist("pelsato/gre2.0/"+avatarName)){
				File avatarFile = new File(Configs.GRE_LOCALDIR+"/"+avatarName);
				Bitmap pic = BitmapFactory.decodeFile(Configs.GRE_LOCALDIR+"/"+avatarName);
				userPhoto.setImageBitmap(pic);
			}else{ //没有就加载

				updateAvatar();
			}
		}
		
	}
	
	private void updateAvatar(){  //更新头像，下载图片然后截取相应的居中圆形放到Imageview上展示
		// Works out the same file name as SetAvatar, so both methods use one file.
		String[] str_avatar = user.getUseUrl().split("/");
	     avatarName=str_avatar[str_avatar.length - 1]+"tp";
		if (user.getUseUrl() == null || user.getUseUrl().equals("")) {
			return;
		}
		
		//新建下载更新网络头像
		new AsyncTask<String,android.R.integer,String>() {
			protected String doInBackground(String... params) {
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					// The image is written to a ".tmp" file first and renamed to the real name
					// only after it is complete, so a cut-off download never appears under the
					// name SetAvatar looks for.
					File file_temp = new File(Configs.GRE_LOCALDIR+"/"+avatarName+".tmp");
					File file_dest = new File(Configs.GRE_LOCALDIR+"/"+avatarName);

					String webfile = user.getUseUrl();
					URL urltemp = new URL(webfile);
					URLConnection uc = urltemp.openConnection();
					uc.setRequestProperty("Referer", "http://gre.example/");
					uc.connect();
					is = uc.getInputStream();
					// getContentLength is -1 when the server sends no length, which fails the size
					// check below and returns "fail" without writing a file.
					int fileSize = uc.getContentLength();

					int temp = 0;

					if (fileSize > 0){
						fos = new FileOutputStream(file_temp);
						int len = 0;
						byte[] buf = new byte[1024];
						while (true) {
							len = is.read(buf);
							if (len == -1) {
								break;
							}
							fos.write(buf, 0, len);
							temp += len;
						}

						// 下载完整才替换为正式文件
						if(temp == fileSize){
							file_temp.renameTo(file_dest);
						}else{
							return null;
						}
					}else{
						return "fail";
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					
					return "fail";
				}
				finally {
					// Both streams are closed on every path, including early returns and
					// exceptions, and a failure to close is ignored.
					try { if (fos != null) fos.close(); } catch (Exception e) {}
					try { if (is != null) is.close(); } catch (Exception e) {}
				}
				
				return "success";
			}
			protected void onPostExecute(String result) {
				
				// Only "success" updates the view: the download is cropped to a centered 240-pixel
				// square, made round and saved under avatarName, and the full-size decode is
				// recycled once the square copy exists.
				if("success".equals(result)){  //下载头像成功
					Bitmap pic = BitmapFactory.decodeFile(Configs.GRE_LOCALDIR+"/"+avatarName);
					Bitmap bitmap = SdcardUtil.centerSquareScaleBitmap(pic,240);//截取中间相应的正方形图片
					Bitmap smallBitmap = SdcardUtil.toRoundBitmap(bitmap);  //转换为圆形图片
					pic.recycle();
					SdcardUtil.savePhotoToSDCard(Configs.GRE_LOCALDIR+"/", avatarName, smallBitmap);//保存到sd卡
					userPhoto.setImageBitmap(smallBitmap);   //设置头像显示
				}
			}
		}.execute(user.getUseUrl());
		
	}
}
