/*
 * Shows the signed-in user's trade records in a paged pull-to-load list. Records are filtered by
 * one of five types, picked from two tabs and a drop-down of four buttons. Every fetch runs
 * GetMyTradereTask with the stored passport_id, the page number and the type string. A reply
 * either builds a new adapter or appends to the current one. A filter choice goes through
 * checkType, which resets page to 1, sets type and clears the adapter so the reply replaces the
 * list, while load-more raises page and appends.
 */
package com.branolia.courselib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.branolia.courselib.adapter.Lo_course_tradereAdapter;
import com.branolia.courselib.entity.CourseUsetraderePageEntity;
import com.branolia.courselib.json.UserBusiness;
import com.branolia.courselib.myview.XListView;
import com.branolia.courselib.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoCourseMyTradereActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
	private Button lo_tra_bt1, lo_tra_bt2, lo_tra_bt3, lo_tra_bt4, singup_bt;
	private RelativeLayout tra_sort_layout, tra_all_layout;
	private TextView textview_title, tra_sort_tv;
	private ImageButton go_back_common_btn;   //返回键
    TextView price_tv;
	/**
	 * Index of the last chosen filter: 0 for all, 1 to 4 for the drop-down buttons; checkType maps
	 * it to the tab look and to type.
	 */
	private int flag = 0;
	private ImageView tra_sort_iv;
	private LinearLayout lo_lay_check;
	/**
	 * Type string sent with each request; checkType keeps it in step with flag.
	 */
	private String type="all";
	private XListView mListView;
	/**
	 * Null means the next reply starts a new list; non-null means the next reply is appended to
	 * it.
	 */
	Lo_course_tradereAdapter mLo_course_tradereAdapter=null;
	/**
	 * One-based page number sent with each request; reset to 1 on a filter change and raised by
	 * one on each load-more.
	 */
	int page =1;
	/**
	 * Holds the last non-null reply received.
	 */
	CourseUsetraderePageEntity mCourseUsetraderePageEntity;
	/** The request sent last; a filter change cancels it so that its reply is not shown. */
	GetMyTradereTask mGetMyTradereTask;
	SharedPreferencesUtil su;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_course_my_traderecord);
		su=SharedPreferencesUtil.getInstance(this);
		initView();
        // The first fetch uses page 1 and type "all"; a missing passport_id is sent as "0".
        new GetMyTradereTask().execute(su.getInt("passport_id", 0)+"",page+"",type);
	}

	private void initView() {
		mListView = (XListView)findViewById(R.id.lo_list_show);
		// Load-more starts enabled and each reply switches it on or off; pull-to-refresh stays
		// off.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		
		go_back_common_btn = (ImageButton) findViewById(R.id.back_button);
		go_back_common_btn.setOnClickListener(this);
		textview_title = (TextView) findViewById(R.id.textview_title);
        price_tv=(TextView)findViewById(R.id.price_tv);
		tra_sort_tv = (TextView) findViewById(R.id.tra_sort_tv);
		tra_sort_iv = (ImageView) findViewById(R.id.tra_sort_iv);
		tra_all_layout = (RelativeLayout) findViewById(R.id.tra_all_layout);
		tra_sort_layout = (RelativeLayout) findViewById(R.id.tra_sort_layout);
		lo_lay_check = (LinearLayout) findViewById(R.id.lo_lay_check);
		textview_title.setText("交易记录");
		// Shows the "price" string the launching intent carried, as is.
		price_tv.setText(getIntent().getStringExtra("price"));
		lo_tra_bt1 = (Button) findViewById(R.id.lo_tra_bt1);
		lo_tra_bt2 = (Button) findViewById(R.id.lo_tra_bt2);
		lo_tra_bt3 = (Button) findViewById(R.id.lo_tra_bt3);
		lo_tra_bt4 = (Button) findViewById(R.id.lo_tra_bt4);
		singup_bt = (Button) findViewById(R.id.singup_bt);
		lo_tra_bt1.setOnClickListener(this);
		lo_tra_bt2.setOnClickListener(this);
		lo_tra_bt3.setOnClickListener(this);
		lo_tra_bt4.setOnClickListener(this);
		singup_bt.setOnClickListener(this);
		tra_sort_layout.setOnClickListener(this);
		tra_all_layout.setOnClickListener(this);

		// Applies filter 0 so the all tab looks selected before the first reply arrives.
		checkType(flag);
	}

	/**
	 * Sets tab backgrounds and label, and resets page and type together so the next request starts
	 * a fresh list. A request still on its way is cancelled first; a flag outside 0 to 4 changes
	 * nothing else.
	 */
	private void checkType(int flag) {
		// With cancel(false) the running request may finish, but AsyncTask then calls onCancelled
		// instead of onPostExecute, so a reply for the old filter never reaches the list.
		if (mGetMyTradereTask != null) {
			mGetMyTradereTask.cancel(false);
		}
		switch (flag) {
		case 0:
			tra_all_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_left_press));
			tra_sort_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_right_norma));
			tra_sort_tv.setText("分类");
			page=1;
			type="all";
			break;
		case 1:
			tra_sort_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_right_press));
			tra_all_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_left_normal));
			tra_sort_tv.setText("充值记录");
			page=1;
			type="charge";
			break;
		case 2:
			tra_sort_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_right_press));
			tra_all_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_left_normal));
			tra_sort_tv.setText("奖励记录");
			page=1;
			type="praise";
			break;
		case 3:
			tra_sort_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_right_press));
			tra_all_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_left_normal));
			tra_sort_tv.setText("消费记录");
			page=1;
			type="buy";
			break;
		case 4:
			tra_sort_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_right_press));
			tra_all_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_left_normal));
			tra_sort_tv.setText("退款记录");
			page=1;
			type="cancel";
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_button) {
			finish();
		} else if (v.getId() == R.id.tra_all_layout) {
			flag = 0;
			lo_lay_check.setVisibility(View.GONE);
			tra_sort_iv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_right_down));
			checkType(flag);
			// Without clearing the adapter, the new filter's rows would be appended under the old
			// filter's rows.
			mLo_course_tradereAdapter=null;
            new GetMyTradereTask().execute(su.getInt("passport_id", 0)+"",page+"",type);
		} else if (v.getId() == R.id.tra_sort_layout) {
			lo_lay_check.setVisibility(View.VISIBLE);
			tra_sort_iv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_right_up));
			tra_sort_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_right_press));
			tra_all_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_left_normal));
		} else if (v.getId() == R.id.lo_tra_bt1) {
			flag = 1;
			lo_lay_check.setVisibility(View.GONE);
			tra_sort_iv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_right_down));
			checkType(flag);
			mLo_course_tradereAdapter=null;
            new GetMyTradereTask().execute(su.getInt("passport_id", 0)+"",page+"",type);
		} else if (v.getId() == R.id.lo_tra_bt2) {
			flag = 2;
			lo_lay_check.setVisibility(View.GONE);
			tra_sort_iv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_right_down));
			checkType(flag);
			mLo_course_tradereAdapter=null;
            new GetMyTradereTask().execute(su.getInt("passport_id", 0)+"",page+"",type);
		} else if (v.getId() == R.id.lo_tra_bt3) {
			flag = 3;
			lo_lay_check.setVisibility(View.GONE);
			tra_sort_iv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_right_down));
			checkType(flag);
			mLo_course_tradereAdapter=null;
            new GetMyTradereTask().execute(su.getInt("passport_id", 0)+"",page+"",type);
		} else if (v.getId() == R.id.lo_tra_bt4) {
			flag = 4;
			lo_lay_check.setVisibility(View.GONE);
			tra_sort_iv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tra_right_down));
			checkType(flag);
			mLo_course_tradereAdapter=null;
            new GetMyTradereTask().execute(su.getInt("passport_id", 0)+"",page+"",type);
		} else if (v.getId() == R.id.singup_bt) {
			// Opens a dialog whose two buttons both only close it.
			new SetShortCutShowDialog(this, R.style.myDialogTheme, 2).show();
		}
	}

	@Override
	public void onRefresh() {
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page of the current type; the reply appends because the adapter is
		// kept. The indicators are stopped right away, not when the reply arrives.
		page++;
        new GetMyTradereTask().execute(su.getInt("passport_id", 0)+"",page+"",type);
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date date = new Date();
		// Formats the current time for the list's refresh label; if formatting throws, a fixed
		// text is shown instead.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm");
		try {
			mListView.setRefreshTime(df.format(date));
		} catch (Exception e) {
			mListView.setRefreshTime("刚刚");
		}
	}


    /**
     * 获取用户交易记录
     */
    public class GetMyTradereTask extends AsyncTask<String, String, CourseUsetraderePageEntity> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Recorded on the UI thread when the task starts, so checkType can cancel the latest
            // request.
            mGetMyTradereTask = this;
        }


        @Override
        protected CourseUsetraderePageEntity doInBackground(String... params) {
            UserBusiness login = new UserBusiness(LoCourseMyTradereActivity.this);
            // Runs off the UI thread; the arguments are passport_id, page and type as strings, in
            // that order. A null return leaves the list unchanged.
            return login.usertraderecord(params[0],params[1],params[2]);
        }

        @Override
        protected void onPostExecute(CourseUsetraderePageEntity result) {
            super.onPostExecute(result);
            if (null != result) {
                mCourseUsetraderePageEntity=result;
                if(mLo_course_tradereAdapter==null){
                    // An empty first page turns load-more off and shows a "no records yet" toast;
                    // the size check below then decides load-more again.
                    if(result.getUseCourseList().size()==0){//设置更多数据加载状态
                        mListView.setPullLoadEnable(false);//商品加载数为0，则取消分页
                        Toast.makeText(LoCourseMyTradereActivity.this,"暂时还没有相关记录",Toast.LENGTH_SHORT).show();
                    }
                    // Pages count as ten records. Example: page 2 with total 25 gives 20 < 25, so
                    // load-more stays on; page 3 gives 30 >= 25 and turns it off.
                    if((result.getPage()*10)>=result.getTotal()){
                        mListView.setPullLoadEnable(false);
                    }else{
                        mListView.setPullLoadEnable(true);
                    }

                    mLo_course_tradereAdapter=new Lo_course_tradereAdapter(LoCourseMyTradereActivity.this,result.getUseCourseList());
                    mListView.setAdapter(mLo_course_tradereAdapter);
                }else{
                    if((result.getPage()*10)>=result.getTotal()){//设置更多数据加载状态
                        mListView.setPullLoadEnable(false);
                    }else{
                        mListView.setPullLoadEnable(true);
                    }
                    // Adds this page's rows after those already shown.
                    mLo_course_tradereAdapter.appendList(result.getUseCourseList());
                }
            }
        }
    }

        /**
         * Dialog opened by the sign-up button; both buttons only dismiss it, so it returns nothing
         * to the activity.
         */
        public class SetShortCutShowDialog extends Dialog {

        public SetShortCutShowDialog(Context context, int theme, int defaultChoose) {
            super(context, theme);
            setContentView(R.layout.shortcutdialog_refund);
            Button button_cancel = (Button) findViewById(R.id.button_cancel);
            Button button_ok = (Button) findViewById(R.id.button_ok);
            button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
