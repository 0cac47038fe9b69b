/*
 * Binds public course sessions to rows of lo_course_public_item: date with weekday, start-end
 * times, replay slots, title, teacher, content, a teacher photo loaded through Universal Image
 * Loader, and an enter button. Start and end values are compared with System.currentTimeMillis() /
 * 1000, so they are treated as epoch seconds. The enter button opens the multi-video activity when
 * the current time falls in a window. That window starts ten minutes before a start time and ends
 * at the matching end time. The main session is checked while it has not ended, and the replay
 * slots are checked after it has. Otherwise quitDialog shows a dialog held in the shared dialog
 * field.
 */
package com.branolia.courselib.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.branolia.courselib.entity.CoursePulicReplyTime;
import com.branolia.courselib.entity.CoursepublicitemEntity;
import com.branolia.courselib.image.ImageUtil;
import com.branolia.courselib.jump.ActivityJumpControl;
import com.branolia.courselib.utils.DateUtils;
import com.branolia.courselib.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Lo_course_publicAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CoursepublicitemEntity> list = null;

	/**
	 * A single listener is shared by every displayImage call; it fades a photo in only the first
	 * time its URI is shown.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public Lo_course_publicAdapter(Context mContext,
			ArrayList<CoursepublicitemEntity> list) {

		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;

		// Shows a stub image while loading and separate images for an empty URI and a failed load.
		// Images are cached in memory and on disc and drawn with corners rounded at radius 20.
		this.options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();

	}

	/**
	 * Replaces the list reference instead of copying entries, so later changes to the passed list
	 * appear after the next refresh.
	 */
	public void dataChanged(ArrayList<CoursepublicitemEntity> list) {

		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	LayoutInflater inflater;

	/**
	 * Set by each getView call for the row being bound; the click listeners never read it, they go
	 * back to the list by position.
	 */
	ViewHolder holder = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.lo_course_public_item, null);
			this.holder = new ViewHolder();
			this.holder.lo_public_time_tv = (TextView) convertView
					.findViewById(R.id.lo_public_time_tv);
			
			this.holder.lo_course_de_time3 = (TextView) convertView
					.findViewById(R.id.lo_course_de_time3);

			this.holder.lo_course_teacher_tv = (TextView) convertView
					.findViewById(R.id.lo_course_teacher_tv);
			this.holder.lo_course_title_tv = (TextView) convertView
					.findViewById(R.id.lo_course_title_tv);

			this.holder.lo_course_de_time = (TextView) convertView
					.findViewById(R.id.lo_course_de_time);

			this.holder.lo_public_time_tv1 = (TextView) convertView
					.findViewById(R.id.lo_public_time_tv1);
			this.holder.flag1_tv_value1 = (TextView) convertView
					.findViewById(R.id.flag1_tv_value1);
			this.holder.frag1_in_tv = (TextView) convertView
					.findViewById(R.id.frag1_in_tv);
			this.holder.lo_public_date_iv1 = (ImageView) convertView
					.findViewById(R.id.lo_public_date_iv1);
			this.holder.frag1_in_bt = (LinearLayout) convertView
					.findViewById(R.id.frag1_in_bt);

			convertView.setTag(this.holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The date label and the weekday are both derived from the same parsed stime, and the
		// range below joins the formatted start and end.
		CoursepublicitemEntity result = list.get(position);
		String flag_nianyueri = DateUtils
				.getDateToStringYueRi(StringUtil
						.getLongFromString(result.getStime()));
		this.holder.lo_public_time_tv.setText(flag_nianyueri
				+ "  "
				+ DateUtils.dayForWeek(DateUtils
				.getDateToStringNianYueRi(StringUtil
						.getLongFromString(result.getStime()))));
		
		this.holder.lo_course_de_time
		.setText(DateUtils
				.getDateToStringShiFen(StringUtil
						.getLongFromString(result.getStime()))
						+ "-"
						+ DateUtils.getDateToStringShiFen(StringUtil
								.getLongFromString(result.getEtime())));
			// Only when is_today is "1" are the replay slots joined, each as start-end followed by
			// a space. For example, two slots give "s1-e1 s2-e2 ", and an empty slot list leaves
			// the field empty. Any other day shows the fixed range.
			String replaytime="";
			if("1".equals(result.getIs_today())){
				for (int i = 0; i < result.getReplyTimeList().size() ; i++) {
	           CoursePulicReplyTime cpt=list.get(position).getReplyTimeList().get(i);
	           replaytime=replaytime+DateUtils.getDateToStringShiFen(StringUtil
						.getLongFromString(cpt.getRstime()))
						+ "-"
						+ DateUtils.getDateToStringShiFen(StringUtil
								.getLongFromString(cpt.getRetime()))+" " ;
	      
	}
				this.holder.lo_course_de_time3
				.setText(replaytime);
			}
			else{
				this.holder.lo_course_de_time3
				.setText("20:00-21:00");
			}
	

		// An empty start or end string replaces the range set above with the tentative label;
		// otherwise the same range is written again.
		if(("").equals(result.getStime())||("").equals(result.getEtime())){
			this.holder.lo_course_de_time
			.setText("暂定");
		}
		else{
		
		this.holder.lo_course_de_time
		        .setText(DateUtils
						.getDateToStringShiFen(StringUtil
								.getLongFromString(result.getStime()))
								+ "-"
								+ DateUtils.getDateToStringShiFen(StringUtil
										.getLongFromString(result.getEtime())));
		}

		this.holder.lo_course_title_tv.setText(result.getTitle());

		this.holder.lo_course_teacher_tv.setText("主讲老师:"
				+ result.getTeacher_name());

		this.holder.flag1_tv_value1.setText(result.getContent());
		// INVISIBLE keeps the button's space in the layout. Because the button is hidden unless
		// is_today is "1", its click logic below only runs for those sessions.
		if(!"1".equals(result.getIs_today())){
			this.holder.frag1_in_bt.setVisibility(View.INVISIBLE);
		}else{
			this.holder.frag1_in_bt.setVisibility(View.VISIBLE);
		}

		// Once the end time is in the past the button reads as a replay entry, otherwise as a live
		// entry.
		if (StringUtil.getLongFromString(list.get(position).getEtime()) < System
				.currentTimeMillis() / 1000) {
			this.holder.frag1_in_tv.setText("进入重播");
		} else {
			this.holder.frag1_in_tv.setText("进入直播");
		}

		// Takes the hour of the start time. Hours before 12 get the morning label, and 12 and
		// later the afternoon label, as sortCoursePublicList splits them.
		if (StringUtil
				.getIntegerFromString(DateUtils
						.getDateToStringShi(StringUtil
								.getIntegerFromString(result.getStime()))) >= 12) {
			this.holder.lo_public_time_tv1.setText("下午");
		} else {
			this.holder.lo_public_time_tv1.setText("上午");
		}

		// Display errors are caught and printed, so one bad photo does not stop the row from being
		// returned.
		try {
			imageLoader.displayImage(result.getTeacher_pic(),
					holder.lo_public_date_iv1, options, animateFirstListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The listener is replaced on each bind and reads the entry by position at tap time.
		this.holder.frag1_in_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (list.get(position) != null) {
					// Before the main end time, the row enters if now + 600 > stime and etime >
					// now. For example, with stime 300 s away, now + 600 is past stime and the
					// activity opens. With stime 900 s away the dialog shows instead.
					if (StringUtil.getLongFromString(list.get(position)
							.getEtime()) > System.currentTimeMillis() / 1000) {
						/**
						 * 十分钟以内进入直播
						 * */
						if ((System.currentTimeMillis() / 1000 + 10 * 60) > StringUtil
								.getLongFromString(list.get(position)
										.getStime())
								&& StringUtil.getLongFromString(list.get(
										position).getEtime()) > System
										.currentTimeMillis() / 1000) {
							// Casts mContext to Activity and passes the entry's video entity,
							// content, teacher info, consult and group links, title and id.
							ActivityJumpControl.getInstance((Activity) mContext)
							.gotoLoMutiVideoActivity(
									list.get(position)
											.getMutiVidoEntity(),
									list.get(position)
											.getContent(),
									list.get(position)
											.getTeacher_infos(),
									list.get(position)
											.getQq_consult(),
									list.get(position)
											.getQq_group_url(),
									list.get(position)
									.getTitle(),
									list.get(position)
									.getId());
						}
						else {
							quitDialog();
						}
					}
				else	
					{
						// After the main end time, each replay slot is tried in order. A showing
						// dialog is dismissed before each test, so after a run of misses only the
						// last slot's dialog stays up. The first open slot opens the activity and
						// returns, and with no slots a tap does nothing.
						for (int i = 0; i < list.get(position)
								.getReplyTimeList().size(); i++) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}

							// Cases 0, 1 and default all apply the same window test to slot i and
							// open the same activity.
							switch (i) {
							case 0:
								if ((System.currentTimeMillis() / 1000 + 10 * 60 > StringUtil
										.getLongFromString(list.get(position)
												.getReplyTimeList().get(i)
												.getRstime()) && StringUtil
										.getLongFromString(list.get(position)
												.getReplyTimeList().get(i)
												.getRetime()) > System
										.currentTimeMillis() / 1000)) {
									ActivityJumpControl
											.getInstance((Activity) mContext)
											.gotoLoMutiVideoActivity(
													list.get(position)
															.getMutiVidoEntity(),
													list.get(position)
															.getContent(),
													list.get(position)
															.getTeacher_infos(),
													list.get(position)
															.getQq_consult(),
													list.get(position)
															.getQq_group_url(),
													list.get(position)
															.getTitle(),
													list.get(position).getId());
									return;
								} else {
									quitDialog();
								}
								break;
							case 1:
								if ((System.currentTimeMillis() / 1000 + 10 * 60 > StringUtil
										.getLongFromString(list.get(position)
												.getReplyTimeList().get(i)
												.getRstime()) && StringUtil
										.getLongFromString(list.get(position)
												.getReplyTimeList().get(i)
												.getRetime()) > System
										.currentTimeMillis() / 1000)) {
									ActivityJumpControl
											.getInstance((Activity) mContext)
											.gotoLoMutiVideoActivity(
													list.get(position)
															.getMutiVidoEntity(),
													list.get(position)
															.getContent(),
													list.get(position)
															.getTeacher_infos(),
													list.get(position)
															.getQq_consult(),
													list.get(position)
															.getQq_group_url(),
													list.get(position)
															.getTitle(),
													list.get(position).getId());
									return;
								} else {
									quitDialog();
								}
								break;

							default:
								if ((System.currentTimeMillis() / 1000 + 10 * 60 > StringUtil
										.getLongFromString(list.get(position)
												.getReplyTimeList().get(i)
												.getRstime()) && StringUtil
										.getLongFromString(list.get(position)
												.getReplyTimeList().get(i)
												.getRetime()) > System
										.currentTimeMillis() / 1000)) {
									ActivityJumpControl
											.getInstance((Activity) mContext)
											.gotoLoMutiVideoActivity(
													list.get(position)
															.getMutiVidoEntity(),
													list.get(position)
															.getContent(),
													list.get(position)
															.getTeacher_infos(),
													list.get(position)
															.getQq_consult(),
													list.get(position)
															.getQq_group_url(),
													list.get(position)
															.getTitle(),
													list.get(position).getId());
									return;
								} else {
									quitDialog();
								}
								break;
							}

						}

					}
				}
			}

		});

		return convertView;
	}

	/**
	 * 退出对话框
	 * */
	Dialog dialog = null;

	/**
	 * Builds a new untitled, centered dialog from public_dialog on each call and stores it in the
	 * dialog field, replacing the earlier reference. Tapping outside or the cancel text closes it.
	 * The cancel listener reads the field only when tapped, so it closes whichever dialog the
	 * field holds at that moment.
	 */
	private void quitDialog() {
		View view = View.inflate(mContext, R.layout.public_dialog, null);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		// 点击取消
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
		
		dialog = new Dialog(mContext,R.style.choose_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		// 设置显示位置
		window.setAttributes(wl);
		dialog.show();
	}

	/**
	 * The Class AnimateFirstDisplayListener.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/** display image imageUri. */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		/**
		 * Fades in over 500 ms only for a URI not yet recorded. displayedImages is static and
		 * synchronized, so it is shared by every adapter and never cleared. A null bitmap gets
		 * neither the fade nor a record.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	class ViewHolder {
		TextView lo_public_time_tv;
		LinearLayout frag1_in_bt;
		TextView lo_course_teacher_tv;
		TextView lo_course_title_tv;
		ImageView lo_public_date_iv1;
		TextView lo_course_de_time3;
		TextView lo_public_time_tv1;

		TextView frag1_in_tv;
		TextView lo_course_de_time;
		TextView flag1_tv_value1;

	}
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {

		@Override
		public void loadImage(ImageView imageView, Bitmap bitmap,
				String iconPath) {
			try {
				ImageUtil.loadImage(mContext, bitmap, imageView, 9);
			} catch (NullPointerException e) {
				Log.e("error", "ImageView = null");
			}

		}
	};

	/**
	 * Returns the held list itself, so a caller that changes it must refresh the adapter.
	 */
	public ArrayList<CoursepublicitemEntity> getList() {
		return list;
	}
}
