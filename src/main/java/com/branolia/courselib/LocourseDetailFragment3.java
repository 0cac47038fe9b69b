/*
 * Shows a course's sub-items as rows, each with a title, a date range and a status label, fetched
 * by course id and the stored passport_id. onCreateView fetches details with GetcourseInfoTask
 * when nothing is cached, and otherwise rebuilds the rows from the cached entity, so a recreated
 * view does not repeat the request. Building the rows also writes is_can_buy into each item, and
 * getCourseDetailsEntity hands the entity to callers. cid survives recreation through the saved
 * instance state.
 */
package com.branolia.courselib;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.branolia.courselib.entity.CourseDetailsEntity;
import com.branolia.courselib.entity.CourseDetailsItemEntity;
import com.branolia.courselib.json.UserBusiness;
import com.branolia.courselib.utils.DateUtils;
import com.branolia.courselib.utils.SharedPreferencesUtil;
import com.branolia.courselib.utils.StringUtil;

/**
 * The lint suppression allows a constructor that takes cid; cid is kept in a field and in the saved instance state.
 */
@SuppressLint("ValidFragment")
public class LocourseDetailFragment3 extends Fragment implements View.OnClickListener {
	private View view;
	/**
	 * Course id sent to the server and used to decide whether frag3_content_tv is shown; stays
	 * empty when the no-argument constructor is used and nothing was saved.
	 */
	private String cid = "";
	private LinearLayout coures_time_layout;
	/**
	 * Null until a non-null reply arrives; it outlives the view, which lets onCreateView draw rows
	 * without a new request.
	 */
	private CourseDetailsEntity mCourseDetailsEntity=null;
	/**
	 * Returns null before the first successful load; items carry is_can_buy values only after
	 * their rows were built.
	 */
	public CourseDetailsEntity getCourseDetailsEntity() {
		return mCourseDetailsEntity;
	}
	
	/**
	 * Used when the fragment is recreated; cid then comes from the saved state in onCreate.
	 */
	public LocourseDetailFragment3() {
	}

	public LocourseDetailFragment3(String cid) {
		this.cid = cid;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Keeps the current cid when the key is missing.
			cid = savedInstanceState.getString("cid", cid);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cid", cid);
	}

	@Override
	public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view field is replaced on each call; the task's onPostExecute draws into whichever
		// view is current when the reply arrives.
		view = inflater.inflate(R.layout.lo_course_detail_frag3, container,
				false);
		initView(view);
		if(mCourseDetailsEntity ==null) {
			// passport_id defaults to 0 when not stored.
			new GetcourseInfoTask().execute(SharedPreferencesUtil.getInstance(getActivity()).getInt("passport_id", 0)+"",cid);
		}
		else
		{
			coures_time_layout = (LinearLayout) view
					.findViewById(R.id.coures_time_layout);
			// Same row building as in onPostExecute; the two copies must be changed together.
			for (int i = 0; i < mCourseDetailsEntity.getItemList().size(); i++) {
				// This local view shadows the field; rows go into coures_time_layout, not into the
				// fragment root.
				LinearLayout view = (LinearLayout) LayoutInflater.from(
						getActivity()).inflate(
						R.layout.lo_course_accounts_buy_item,
						coures_time_layout, false);
				coures_time_layout.addView(view);
				ImageView coures_statue_iv = (ImageView) view
						.findViewById(R.id.coures_statue_iv1);
				TextView coures_statue_tv = (TextView) view
						.findViewById(R.id.coures_statue_tv1);
				TextView coures_time_tv = (TextView) view
						.findViewById(R.id.coures_time_tv1);
				TextView coures_title_tv = (TextView) view
						.findViewById(R.id.coures_title_tv1);
				// The alias is used unless it is exactly the empty string.
				if(!"".equals(mCourseDetailsEntity.getItemList().get(i).getAlias())) {
					coures_title_tv.setText(mCourseDetailsEntity.getItemList()
							.get(i).getAlias());
				}
				else
				{
					coures_title_tv.setText(mCourseDetailsEntity.getItemList()
							.get(i).getName());
				}
				// An empty start or end time shows "to be determined"; otherwise a month-day "start-end"
				// range is shown.
				if (!"".equals(mCourseDetailsEntity.getItemList()
						.get(i).getTask_starttime())
						&& !"".equals(mCourseDetailsEntity.getItemList()
								.get(i).getTask_endtime()))
					coures_time_tv.setText(DateUtils
							.getDateToStringYueRi(StringUtil
									.getLongFromString(mCourseDetailsEntity
											.getItemList().get(i)
											.getTask_starttime()))
							+ "-"
							+ DateUtils.getDateToStringYueRi(StringUtil
									.getLongFromString(mCourseDetailsEntity
											.getItemList().get(i)
											.getTask_endtime())));
				else
					coures_time_tv.setText("待定");
				// Access "1" shows the bought label. Otherwise a non-zero limit_count is compared
				// with buyed_count, and zero means no limit. is_can_buy becomes "1" for bought or
				// full items and "0" for the rest. Example: a limit of 30 with 29 bought gives "0"
				// and no label; with 30 bought, the full label shows and it gives "1".
				if ("1".equals(mCourseDetailsEntity.getItemList().get(i)
						.getAccess())) {
					coures_statue_iv.setVisibility(View.GONE);
					coures_statue_tv.setVisibility(View.VISIBLE);
					coures_statue_tv.setText("课程已购");
					mCourseDetailsEntity.getItemList().get(i)
					.setIs_can_buy("1");

				} else if (mCourseDetailsEntity.getItemList()
						.get(i).getLimit_count() != 0) {///// 有人数限制课程
					if (mCourseDetailsEntity.getItemList()
							.get(i).getLimit_count() > mCourseDetailsEntity
							.getItemList().get(i).getBuyed_count()) {
						mCourseDetailsEntity.getItemList()
								.get(i).setIs_can_buy("0");
						coures_statue_iv.setVisibility(View.GONE);
						coures_statue_tv.setVisibility(View.GONE);
					}
					else
					{
						coures_statue_tv.setText("课程已满");
						coures_statue_tv.setVisibility(View.VISIBLE);
						coures_statue_iv.setVisibility(View.GONE);
						mCourseDetailsEntity.getItemList()
						.get(i).setIs_can_buy("1");
					}
				} else {///// 没有人数限制课程
					coures_statue_iv.setVisibility(View.GONE);
					coures_statue_tv.setVisibility(View.GONE);
					mCourseDetailsEntity.getItemList().get(i)
							.setIs_can_buy("0");
				}
			}
		}
		// The content text is kept only for these four cid values and hidden for any other.
		if(!"44".equals(cid) && !"45".equals(cid) && !"42".equals(cid) && !"43".equals(cid)){
			view.findViewById(R.id.frag3_content_tv).setVisibility(View.GONE);			
		}
		return view;
	}

	/**
	 * Empty; views are looked up where they are used.
	 */
	private void initView(View view) {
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
	public void onClick(View v) {
	}
	
	/**
	 * 获取课程详细信息
	 */
	public class GetcourseInfoTask extends
	AsyncTask<String, String, CourseDetailsEntity> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CourseDetailsEntity doInBackground(String... params) {
			// Runs off the UI thread with passport_id and cid as arguments; a null return draws
			// nothing.
			UserBusiness login = new UserBusiness(getActivity());
			return login.courseInfo(params[0],params[1]);
		}

		@Override
		protected void onPostExecute(CourseDetailsEntity result) {
			super.onPostExecute(result);
			if (null != result) {
				 // Cached before the activity check so a later onCreateView can still draw the
				 // rows from it.
				 mCourseDetailsEntity=result;
				// A detached fragment has no activity to inflate rows with, so drawing is skipped.
				if (getActivity() == null) {
					return;
				}
				// Uses the view from the latest onCreateView; rows are added to whatever the
				// layout already holds.
				coures_time_layout = (LinearLayout) view
						.findViewById(R.id.coures_time_layout);
				for (int i = 0; i < mCourseDetailsEntity.getItemList().size(); i++) {
					LinearLayout view = (LinearLayout) LayoutInflater.from(
							getActivity()).inflate(
							R.layout.lo_course_accounts_buy_item,
							coures_time_layout, false);
					coures_time_layout.addView(view);
					ImageView coures_statue_iv = (ImageView) view
							.findViewById(R.id.coures_statue_iv1);
					TextView coures_statue_tv = (TextView) view
							.findViewById(R.id.coures_statue_tv1);
					TextView coures_time_tv = (TextView) view
							.findViewById(R.id.coures_time_tv1);
					TextView coures_title_tv = (TextView) view
							.findViewById(R.id.coures_title_tv1);
					if(!"".equals(mCourseDetailsEntity.getItemList().get(i).getAlias())) {
						coures_title_tv.setText(mCourseDetailsEntity.getItemList()
								.get(i).getAlias());
					}
					else
					{
						coures_title_tv.setText(mCourseDetailsEntity.getItemList()
								.get(i).getName());
					}
					if (!"".equals(mCourseDetailsEntity.getItemList()
							.get(i).getTask_starttime())
							&& !"".equals(mCourseDetailsEntity.getItemList()
									.get(i).getTask_endtime()))
						coures_time_tv.setText(DateUtils
								.getDateToStringYueRi(StringUtil
										.getLongFromString(mCourseDetailsEntity
												.getItemList().get(i)
												.getTask_starttime()))
								+ "-"
								+ DateUtils.getDateToStringYueRi(StringUtil
										.getLongFromString(mCourseDetailsEntity
												.getItemList().get(i)
												.getTask_endtime())));
					else
						coures_time_tv.setText("待定");
					if ("1".equals(mCourseDetailsEntity.getItemList().get(i)
							.getAccess())) {
						coures_statue_iv.setVisibility(View.GONE);
						coures_statue_tv.setVisibility(View.VISIBLE);
						coures_statue_tv.setText("课程已购");
						mCourseDetailsEntity.getItemList().get(i)
						.setIs_can_buy("1");

					} else if (mCourseDetailsEntity.getItemList()
							.get(i).getLimit_count() != 0) {///// 有人数限制课程
						if (mCourseDetailsEntity.getItemList()
								.get(i).getLimit_count() > mCourseDetailsEntity
								.getItemList().get(i).getBuyed_count()) {
							mCourseDetailsEntity.getItemList()
									.get(i).setIs_can_buy("0");
							coures_statue_iv.setVisibility(View.GONE);
							coures_statue_tv.setVisibility(View.GONE);
						}
						else
						{
							coures_statue_tv.setText("课程已满");
							coures_statue_tv.setVisibility(View.VISIBLE);
							coures_statue_iv.setVisibility(View.GONE);
							mCourseDetailsEntity.getItemList()
							.get(i).setIs_can_buy("1");
						}
					} else {///// 没有人数限制课程
						coures_statue_iv.setVisibility(View.GONE);
						coures_statue_tv.setVisibility(View.GONE);
						mCourseDetailsEntity.getItemList().get(i)
								.setIs_can_buy("0");
					}
				}

			}

		}
	}
}
