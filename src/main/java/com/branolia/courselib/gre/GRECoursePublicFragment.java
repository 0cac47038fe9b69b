/*
 * Shows today's public courses in a list whose header counts down, second by second, to the next
 * course or replay start, or shows an in-class layout while a live session or replay is running.
 * onCreateView builds the view and either starts GetpubliccourseTask or reuses the entity cached
 * in mCoursepublicEntity. Both paths then call getRecenttime, pass its result to getTimeDifference
 * to set diff, post runnable, and give the list from sortCoursePublicList to the adapter. The
 * runnable and getShowTime share diff and the days, hours, minutes and seconds fields, so the
 * handler's pending callback must be removed before the handler is replaced or the view is
 * destroyed.
 */
package com.branolia.courselib.gre;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.branolia.courselib.adapter.Lo_course_publicAdapter;
import com.branolia.courselib.entity.CoursePulicReplyTime;
import com.branolia.courselib.entity.CoursepublicEntity;
import com.branolia.courselib.entity.CoursepublicitemEntity;
import com.branolia.courselib.image.ImageUtil;
import com.branolia.courselib.json.UserBusiness;
import com.branolia.courselib.myview.GifView;
import com.branolia.courselib.utils.DateUtils;
import com.branolia.courselib.utils.SharedPreferencesUtil;
import com.branolia.courselib.utils.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GRECoursePublicFragment extends Fragment implements View.OnClickListener{
	
	private View view;
	/**
	 * Milliseconds left until the target time. getTimeDifference sets it, each runnable tick
	 * subtracts 1000, and the tick chain stops once it is no longer positive.
	 */
	private long diff;
	private TextView flag1_time_tv, flag1_tv_value1, flag1_tv_value2;
	private TextView lo_course_de_time, lo_course_de_time3;
	private LinearLayout frag1_in_bt;
	private ImageView lo_public_date_iv1;
	private TextView lo_course_teacher_tv, lo_course_title_tv;
	private TextView lo_course_public_shi_tv, lo_course_public_fen_tv, lo_course_public_miao_tv;
	private View lo_course_public_time_lay1, lo_course_public_time_lay2;
	private Handler handler;
	private String recenttime;
	private GifView loading;
	private RelativeLayout rl_loading;
	private String lo_course_value1 = "";
	private String lo_teacher_value2 = "";
	private ListView mListView;
	private View headerView;
	private int LiveFlag = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.lo_course_public, container, false);
		
		initView(view);
		
		// A handler from an earlier view may still hold a pending tick; removing it stops two
		// chains from both decrementing diff.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		handler = new Handler();
		// The entity outlives the view, so a recreated view reuses it instead of fetching again;
		// the else branch mirrors GetpubliccourseTask.onPostExecute.
		if (mCoursepublicEntity == null) {
			new GetpubliccourseTask().execute(""); //在线公开课
		}else {
			recenttime = getRecenttime(mCoursepublicEntity); //获取时间数组差值最小的
			getTimeDifference(recenttime); //计算时间差值
			handler.postDelayed(runnable, 1000l);

			if (mCoursepublicEntity.getItemList().size() == 0) {
				mListView.setAdapter(null);
			}else {
				// A today_data of "0" drops the countdown header, so only the course rows are
				// shown.
				if ("0".equals(mCoursepublicEntity.getToday_data())) {
					mListView.removeHeaderView(headerView);
				}
				Lo_course_publicAdapter ladapter = new Lo_course_publicAdapter(getActivity(), sortCoursePublicList(mCoursepublicEntity));
				mListView.setAdapter(ladapter);
			}
			loading.setVisibility(View.GONE);
			rl_loading.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	private void initView(View v) {
		mListView = (ListView) v.findViewById(R.id.locourse_listview);
		
		rl_loading = (RelativeLayout) v.findViewById(R.id.rl_loading);
		loading = (GifView) v.findViewById(R.id.loading);
		loading.setMovieResource(R.raw.loading);
		rl_loading.setVisibility(View.VISIBLE);
		
		// The header is inflated against mListView for its layout params but not attached, then
		// added as a header before any adapter is set, which older ListView versions require.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.lo_course_public_head, mListView, false);
		 
		lo_course_public_time_lay1 = headerView.findViewById(R.id.lo_course_public_time_lay1); //开课时间显示布局
		lo_course_public_time_lay2 = headerView.findViewById(R.id.lo_course_public_time_lay2); //上课中布局
		lo_course_public_shi_tv = (TextView) headerView.findViewById(R.id.lo_course_public_shi_tv);
		lo_course_public_fen_tv = (TextView) headerView.findViewById(R.id.lo_course_public_fen_tv);
		lo_course_public_miao_tv = (TextView) headerView.findViewById(R.id.lo_course_public_miao_tv);
		
		mListView.addHeaderView(headerView);

	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		// Without this the pending tick would keep touching header views after they are gone.
		handler.removeCallbacks(runnable);
		super.onDestroyView();
	}
	
	//上午下午从近到远排序
	
	public ArrayList<CoursepublicitemEntity> sortCoursePublicList(CoursepublicEntity cpe) {//上午下午直播结束回放结束时间戳
		// Epoch-second timestamps; any slot with no matching item stays 0, so comparisons against
		// now treat it as already ended.
		Long morning_live_end=0l, morning_replay_end=0l, afternoon_live_end=0l, afternoon_replay_end=0l;
		ArrayList<CoursepublicitemEntity> list;
		// Reordering only happens when today_data parses above 1; otherwise the entity's own list
		// is returned unchanged.
		if (StringUtil.getIntegerFromString(cpe.getToday_data()) > 1) {
			for (int i=0; i<cpe.getItemList().size(); i++) {
				CoursepublicitemEntity cte = cpe.getItemList().get(i);
				if ("1".equals(cte.getIs_today())) {
					// Items whose start value, converted by getDateToStringShi, is below 12 count
					// as morning, the rest as afternoon; if several match, the last one wins.
					if (StringUtil.getIntegerFromString(DateUtils.getDateToStringShi(StringUtil.getIntegerFromString(cte.getStime()))) < 12) { //含有上午课程
						morning_live_end = StringUtil.getLongFromString(cte.getEtime());
						// Only the first reply window's end is used as the replay end.
						morning_replay_end = StringUtil.getLongFromString(cte.getReplyTimeList().get(0).getRetime());
					}else {
						afternoon_live_end = StringUtil.getLongFromString(cte.getEtime());
						afternoon_replay_end = StringUtil.getLongFromString(cte.getReplyTimeList().get(0).getRetime());
					}
				}
			}
			list = new ArrayList<CoursepublicitemEntity>();
			// Now is in seconds to match the timestamps. Example: morning live ends at 1000,
			// afternoon live at 2000, morning replay at 3000 and afternoon replay at 4000. Now 500
			// keeps the original order, 1500 swaps the first two, 2500 keeps the order, 3500 drops
			// the first item, and 4500 drops the first two.
			if (morning_live_end > (System.currentTimeMillis() / 1000l)) {
				return cpe.getItemList();
			}else if (morning_live_end <= (System.currentTimeMillis() / 1000l) && afternoon_live_end > (System.currentTimeMillis() / 1000l)) {
				list.clear();
				// Builds a copy with positions 0 and 1 swapped and every later position kept, e.g.
				// [A,B,C] becomes [B,A,C].
				for (int k=0; k<cpe.getItemList().size(); k++) {
					if (k==0) {
						list.add(cpe.getItemList().get(1));
					}else if (k==1) {
						list.add(cpe.getItemList().get(0));
					}else {
						list.add(cpe.getItemList().get(k));
					}
				}
				return list;
			}else if (afternoon_live_end <= (System.currentTimeMillis() / 1000l) && morning_replay_end > (System.currentTimeMillis() / 1000l)) {
				return cpe.getItemList();
			}else if (morning_replay_end <= (System.currentTimeMillis() / 1000l) && afternoon_replay_end > (System.currentTimeMillis() / 1000l)) {
				// Copies before removing so the entity's own list is left intact.
				list.addAll(cpe.getItemList());
				list.remove(0);
				return list;
			}else {
				list.addAll(cpe.getItemList());
				list.remove(0);
				list.remove(0);
				return list;
			}
			
		}else {
			// In this branch and the first one the caller gets the entity's list itself rather
			// than a copy.
			list = cpe.getItemList();
		}
		
		return list;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
	
	//解析时间 YYYY-MM-DD时间格式

	public void getTimeDifference(String time){
		// Both the target and the current time pass through the same pattern, so the difference
		// ignores sub-second parts; if parsing fails, the exception is swallowed and diff and the
		// labels keep their old values.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date=sDateFormat.format(new java.util.Date());
		try {
			Date d1 = df.parse(time);
			Date d2 = df.parse(date);
			
			// 毫秒ms
			diff = d1.getTime() - d2.getTime();

			// Breaks diff into parts, e.g. 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second,
			// shown as 25 hours because days are folded into the hour label.
			days = diff / (1000 * 60 * 60 * 24);

			hours = (diff - days * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);
			seconds = (diff - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60) - minutes * (1000 * 60))
					/ (1000);
			
			
			lo_course_public_shi_tv.setText(new StringBuilder(String.valueOf((days*24+hours))).toString());
			lo_course_public_fen_tv.setText(new StringBuilder(String.valueOf(minutes)).toString());
			lo_course_public_miao_tv.setText(new StringBuilder(String.valueOf(seconds)).toString());
		} catch (Exception e) {
		}
		
	}
	
	
	/**
	 * Ticks once a second: lowers diff, redraws the header, and reposts itself only while time
	 * remains.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// The countdown runs from the local decrement, not by re-reading the clock, so delayed
			// ticks make it drift.
			diff = diff-1*1000;
			getShowTime();
			
			if (diff > 0) {
				handler.postDelayed(runnable, 1000);
			}else {
				handler.removeCallbacks(runnable);
			}
			
		}
	};
	
	private long days;
	private long hours;
	private long minutes;
	private long seconds;
	
	private void getShowTime() {
		// Same breakdown as getTimeDifference, recomputed from the decremented diff on every tick.
		days = diff / (1000 * 60 * 60 * 24);

		hours = (diff - days * (1000 * 60 * 60 * 24))
				/ (1000 * 60 * 60);
		minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
				* (1000 * 60 * 60))
				/ (1000 * 60);
		seconds = (diff - days * (1000 * 60 * 60 * 24) - hours
				* (1000 * 60 * 60) - minutes * (1000 * 60))
				/ (1000);
		
		// While any of today's live or replay windows contains now, the countdown layout is hidden
		// and the in-class layout is shown instead.
		if (getLiveFlag(mCoursepublicEntity) == 0) {
			lo_course_public_time_lay1.setVisibility(View.VISIBLE);
			lo_course_public_time_lay2.setVisibility(View.GONE);
			lo_course_public_shi_tv.setText(new StringBuilder(String.valueOf((days*24+hours))).toString());
			lo_course_public_fen_tv.setText(new StringBuilder(String.valueOf(minutes)).toString());
			lo_course_public_miao_tv.setText(new StringBuilder(String.valueOf(seconds)).toString());
		}else{
			lo_course_public_time_lay1.setVisibility(View.GONE);
			lo_course_public_time_lay2.setVisibility(View.VISIBLE);
		}
		
	}
	
	//获取课程最近时间
	public String getRecenttime(CoursepublicEntity cpe) {
		String recenttime = "";
		try {
			// Collects every item's start time plus the replay start times of today's items, in
			// list order without sorting.
			ArrayList<String> timeList = new ArrayList<String>();
			for (int i=0; i<cpe.getItemList().size(); i++) {
				timeList.add(cpe.getItemList().get(i).getStime());
				if ("1".equals(cpe.getItemList().get(i).getIs_today())) { //今日课程
					for (int j=0; j<cpe.getItemList().get(i).getReplyTimeList().size(); j++){ //今日课程回放开始时间
						timeList.add(cpe.getItemList().get(i).getReplyTimeList().get(j).getRstime());
					}
				}
			}
			
			
			// Returns the second entry of the first consecutive pair whose first entry is past and
			// second is future. Example: times 100, 200, 300 with now at 250 returns 300. With no
			// such pair, including now at 50, it falls back to the first entry. With no times at
			// all, the loop is skipped and the initial value is returned.
			for (int i=0; i<timeList.size(); i++) {
				if (i >= timeList.size()-1) {
					recenttime = DateUtils.getDateToString(StringUtil.getLongFromString(timeList.get(0)));
					return recenttime;
				}else if (StringUtil.getLongFromString(timeList.get(i)) < (System.currentTimeMillis() / 1000l)
						&& StringUtil.getLongFromString(timeList.get(i+1)) > (System.currentTimeMillis() / 1000l)) {
					recenttime = DateUtils.getDateToString(StringUtil.getLongFromString(timeList.get(i+1)));
					return recenttime;
				}
				else {
					recenttime = DateUtils.getDateToString(StringUtil.getLongFromString(timeList.get(0)));
				}
			}
		} catch (Exception e) {
		}
		
		return recenttime;
	}
	//用于判断是否在上课
	
	public int getLiveFlag(CoursepublicEntity cpe) {
		// Returns 1 as soon as a today item is live (start ≤ now ≤ end, bounds inclusive) or one
		// of its reply windows contains now; otherwise 0.
		for (int i=0; i<cpe.getItemList().size(); i++) {
			CoursepublicitemEntity cte = cpe.getItemList().get(i);
			if ("1".equals(cte.getIs_today())) {
				if (StringUtil.getLongFromString(cte.getStime()) <= (System.currentTimeMillis() / 1000l)
						&& StringUtil.getLongFromString(cte.getEtime()) >= System.currentTimeMillis() / 1000l) { //直播中
					return 1;
				}else { //回放
					for (int j=0; j<cpe.getItemList().get(i).getReplyTimeList().size(); j++){
						CoursePulicReplyTime cpt = cpe.getItemList().get(i).getReplyTimeList().get(j);
						if (StringUtil.getLongFromString(cpt.getRstime()) <= (System.currentTimeMillis() / 1000l)
								&& StringUtil.getLongFromString(cpt.getRetime()) >= System.currentTimeMillis() / 1000l) {
							return 1;
						}
					}
				}
			}
		}
		return 0;
	}
	
	/**
	 * Cache filled by GetpubliccourseTask; a null result is stored too, so the next onCreateView
	 * fetches again.
	 */
	CoursepublicEntity mCoursepublicEntity = null;
	public class GetpubliccourseTask extends AsyncTask<String, String, CoursepublicEntity> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CoursepublicEntity doInBackground(String... params) {
			UserBusiness login = new UserBusiness(getActivity());
			// The user id is read as an int from preferences, with 0 as the default, and sent as a
			// string.
			return login.publiccourse(SharedPreferencesUtil.getInstance(getActivity()).getInt("passport_id", 0)+"");
		}

		@Override
		protected void onPostExecute(CoursepublicEntity result) {
			super.onPostExecute(result);
			// The loading view is hidden even when the result is null, and in that case the list
			// is left empty. So it is when the fragment has already left its activity.
			loading.setVisibility(View.GONE);
			rl_loading.setVisibility(View.GONE);
			// Stored before the null and attachment check, so a detached fragment still keeps a
			// non-null result for its next view.
			mCoursepublicEntity = result;
			if (result != null && getActivity() != null) {
				recenttime = getRecenttime(mCoursepublicEntity); //获取时间数组差值最小的
				getTimeDifference(recenttime); //计算时间差值
				handler.postDelayed(runnable, 1000l);
				
				if (result.getItemList().size() == 0) {
					mListView.setAdapter(null);
				}else {
					if ("0".equals(mCoursepublicEntity.getToday_data())) {
						mListView.removeHeaderView(headerView);
					}
					Lo_course_publicAdapter ladapter = new Lo_course_publicAdapter(getActivity(), sortCoursePublicList(result));
					mListView.setAdapter(ladapter);
				}
			}
		}
	}
	
	/**
	 * Passes each loaded bitmap to ImageUtil.loadImage; a NullPointerException there is only
	 * logged.
	 */
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(ImageView ImageView, Bitmap b, String imagePath) {
			try {

				ImageUtil.loadImage(getActivity(), b, ImageView, 9);

			 } catch (NullPointerException e) {
				 Log.e("error", "ImageView = null");
			 }
			 
		}
	};
	

}
