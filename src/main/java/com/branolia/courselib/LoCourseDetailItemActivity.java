/*
 * Lists the packages of one course, passed in as a CourseDetailsEntity extra, as rows with a
 * title, a date range and a status. initView inflates one row per item and writes an is_can_buy
 * flag onto each item: "0" for selectable, "1" for bought or full. Tapping a selectable row moves
 * the single check mark to it and records its id and title. The next button checks login, then the
 * entity, then the selection, and returns the recorded id and title through setResult.
 */
package com.branolia.courselib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.branolia.courselib.entity.CourseDetailsEntity;
import com.branolia.courselib.entity.CourseDetailsItemEntity;
import com.branolia.courselib.utils.DateUtils;
import com.branolia.courselib.utils.SharedPreferencesUtil;
import com.branolia.courselib.utils.StringUtil;

/**
 * 选择课程的包的类
 * ClassName: LoCourseDetailItemActivity 
 */
public class LoCourseDetailItemActivity extends Activity implements View.OnClickListener {
	private ImageButton go_back_common_btn;
	private LinearLayout coures_time_layout;
	private CourseDetailsEntity mCourseDetailsEntity = null;
	/**
	 * flag_can_buy becomes 1 once any row is selectable, and flag_check holds the index of the
	 * last selectable row tapped.
	 */
	private int flag_statue = 1,flag_check=0,flag_can_buy=0;
	/**
	 * A use_check_cid of "0" means nothing is selected yet, and onClick will not finish while it
	 * holds that value.
	 */
	private String use_check_cid="0",use_check_title="0",cid="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_course_detail_item); // 设置视图
		// initView reads getItemList from this entity without a null check, so the caller must
		// supply the extra.
		mCourseDetailsEntity = (CourseDetailsEntity) getIntent().getSerializableExtra("mCourseDetailsEntity");
		cid = getIntent().getStringExtra("cid");
		initView();
	}

	private void initView() {
		TextView textview_title = (TextView) findViewById(R.id.textview_title); // 标题
		Button right_button = (Button) findViewById(R.id.right_button); // 下一步
		right_button.setVisibility(View.VISIBLE);
		right_button.setText("下一步");
		textview_title.setText("课程详情");
		right_button.setOnClickListener(this);
		findViewById(R.id.back_button).setOnClickListener(this); // 返回
		coures_time_layout = (LinearLayout) findViewById(R.id.coures_time_layout);
		for (int i = 0; i < mCourseDetailsEntity.getItemList().size(); i++) {
			if(mCourseDetailsEntity.getItemList().size()==0){
				flag_statue=0;
			}
			final int j = i;
			// Each row is inflated with attachToRoot false and then added, so child k of
			// coures_time_layout is the row for item k as long as the layout holds only these
			// rows. The tap handler relies on that order.
			LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.lo_course_accounts_buy_item, coures_time_layout,false);
			coures_time_layout.addView(view);
			final ImageView coures_statue_iv1 = (ImageView) view.findViewById(R.id.coures_statue_iv1);
			TextView coures_statue_tv1 = (TextView) view.findViewById(R.id.coures_statue_tv1);
			TextView coures_time_tv1 = (TextView) view.findViewById(R.id.coures_time_tv1);
			TextView coures_title_tv1 = (TextView) view.findViewById(R.id.coures_title_tv1);
			// The alias is used unless it is the empty string, in which case the name is shown.
			if (!"".equals(mCourseDetailsEntity.getItemList().get(i).getAlias())) {
				coures_title_tv1.setText(mCourseDetailsEntity.getItemList().get(i).getAlias());
			} else {
				coures_title_tv1.setText(mCourseDetailsEntity.getItemList().get(i).getName());
			}
			
			// A range needs both times non-empty; each string is turned into a long and formatted
			// by DateUtils.getDateToStringYueRi. Otherwise the row reads 待定.
			if(!"".equals(mCourseDetailsEntity.getItemList().get(i).getTask_starttime())&&!"".equals(mCourseDetailsEntity.getItemList().get(i).getTask_endtime())){
				coures_time_tv1.setText(DateUtils.getDateToStringYueRi(StringUtil.getLongFromString(mCourseDetailsEntity.getItemList().get(i).getTask_starttime()))+"-"+DateUtils.getDateToStringYueRi(StringUtil.getLongFromString(mCourseDetailsEntity.getItemList().get(i).getTask_endtime())));
			}else{
				coures_time_tv1.setText("待定");
			}
			
			
			// Access "1" marks a bought package, which shows 课程已购 and cannot be selected.
			if ("1".equals(mCourseDetailsEntity.getItemList().get(i).getAccess())) {
				coures_statue_iv1.setVisibility(View.GONE);
				coures_statue_tv1.setVisibility(View.VISIBLE);
				coures_statue_tv1.setText("课程已购");
				mCourseDetailsEntity.getItemList().get(i).setIs_can_buy("1");
			} else {
				// A limit of 0 counts as no limit. Otherwise the row stays selectable while
				// buyed_count is below limit_count; a limit of 30 with 30 bought shows 课程已满.
				if(mCourseDetailsEntity.getItemList().get(i).getLimit_count()!=0){
					if(mCourseDetailsEntity.getItemList().get(i).getLimit_count()>mCourseDetailsEntity.getItemList().get(i).getBuyed_count()){
						mCourseDetailsEntity.getItemList().get(i).setIs_can_buy("0");
						coures_statue_iv1.setVisibility(View.GONE);
						coures_statue_tv1.setVisibility(View.GONE);
						flag_can_buy =1;
					}else{
						coures_statue_tv1.setText("课程已满");
						coures_statue_tv1.setVisibility(View.VISIBLE);
						coures_statue_iv1.setVisibility(View.GONE);
						mCourseDetailsEntity.getItemList().get(i).setIs_can_buy("1");
					}
				}else{
					coures_statue_iv1.setVisibility(View.GONE);
					coures_statue_tv1.setVisibility(View.GONE);
					mCourseDetailsEntity.getItemList().get(i).setIs_can_buy("0");
					flag_can_buy =1;
				}
			}
			
			view.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Rows flagged "1" ignore taps, so the mark and the recorded selection only
					// ever point at a selectable package.
					if("0".equals(mCourseDetailsEntity.getItemList().get(j).getIs_can_buy())){
						// 只显示当前选中项的选中标记
						for(int k=0;k<mCourseDetailsEntity.getItemList().size();k++){
							// Every other row's mark is hidden, so only the tapped row shows one.
							ImageView coures_statue_iv1 = (ImageView) coures_time_layout.getChildAt(k).findViewById(R.id.coures_statue_iv1);
							if(j == k){
								coures_statue_iv1.setVisibility(View.VISIBLE);
							}else{
								coures_statue_iv1.setVisibility(View.GONE);
							}
						}
						flag_check = j;
						use_check_cid=mCourseDetailsEntity.getItemList().get(j).getId();
						// Uses the same alias-then-name rule as the row title, so the returned
						// title matches what the row showed.
						use_check_title=mCourseDetailsEntity.getItemList().get(j).getAlias();
						if("".equals(use_check_title)){
							use_check_title=mCourseDetailsEntity.getItemList().get(j).getName();
						}
					}
					
				}});
		}
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_button) {
			finish();
		} else if (v.getId() == R.id.right_button) {
			// A stored passport id of 0 counts as not logged in.
			int passport_id = SharedPreferencesUtil.getInstance(this).getInt("passport_id", 0);
			if(passport_id!=0){
				if(mCourseDetailsEntity!=null){
					if(!"0".equals(use_check_cid)){
						Intent intent = new Intent();
						intent.putExtra("use_check_title", use_check_title);
						intent.putExtra("use_check_cid", use_check_cid);
						// The caller gets RESULT_OK with use_check_title and use_check_cid as
						// extras under those names.
						setResult(RESULT_OK, intent);
					
						finish();
					}else{
						Toast.makeText(this, "请选择要购买的课程!", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					Toast.makeText(this, "正在获取课程信息,稍后重试.", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请您先登录", Toast.LENGTH_SHORT).show();
			}
			
			
		}
	}

}
