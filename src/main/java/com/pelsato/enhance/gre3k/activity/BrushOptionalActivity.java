/*
 * Manages task cards in two tabs: in-progress cards (over flag 0) in a plain list, and completed
 * cards (over flag 1) in a paged list that loads more on pull-up. Both lists come from
 * OptionalDataBase. current records the open tab, and page records the last completed page loaded.
 * Each resume reopens the in-progress tab with fresh data and resets both fields. Message 0 on
 * handler triggers the same reload. The create button opens the add screen only while fewer than
 * three cards are in progress.
 */
package com.pelsato.enhance.gre3k.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.adapter.OptionalList1Adapter;
import com.pelsato.enhance.gre3k.adapter.OptionalList2Adapter;
import com.pelsato.enhance.gre3k.db.OptionalDataBase;
import com.pelsato.enhance.gre3k.entity.OptionalEntity;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.branolia.courselib.myview.XListView;
import com.branolia.courselib.myview.XListView.IXListViewListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 任务卡
 * 
 */
public class BrushOptionalActivity extends BaseActivity implements OnClickListener, IXListViewListener {

	private ImageView goback;
	private TextView top_title;
	private ImageView iv_right;
	private ImageView brushsetting;
	private List<OptionalEntity> list1;
	private List<OptionalEntity> list2;
	private ListView optional_list1;
	private XListView optional_list2;
	/**
	 * 0 while the in-progress tab is open, 1 for completed; tab clicks reload only when they
	 * change this value.
	 */
	private int current = 0;
	private OptionalList1Adapter adapter1;
	private OptionalList2Adapter adapter2;
	/**
	 * Page index for the completed list. It is reset to 0 on every resume and whenever the
	 * completed tab is opened.
	 */
	private int page = 0;
	private LinearLayout ll_1;
	private TextView tv_empty;
	private TextView tv_1;
	private ImageView iv_1;
	private TextView tv_2;
	private ImageView iv_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brush_optional);
		initView();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("任务卡");

		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		brushsetting = (ImageView) findViewById(R.id.brushsetting);
		iv_right = (ImageView) findViewById(R.id.image_history_top);
		iv_right.setVisibility(View.INVISIBLE);
		brushsetting.setImageResource(R.drawable.btn_establish_selector);
		brushsetting.setOnClickListener(this);

		optional_list1 = (ListView) findViewById(R.id.optional_list1);
		optional_list2 = (XListView) findViewById(R.id.optional_list2);
		optional_list2.setPullLoadEnable(true);
		optional_list2.setPullRefreshEnable(false);
		optional_list2.setXListViewListener(this);

		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		tv_empty = (TextView) findViewById(R.id.tv_empty);

		tv_1 = (TextView) findViewById(R.id.tv_1);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		iv_2 = (ImageView) findViewById(R.id.iv_2);

		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);

	}

	private void initData2() {
		tv_2.setTextColor(getResources().getColor(R.color.home_theme));
		tv_1.setTextColor(getResources().getColor(R.color.tv_gray1));
		iv_2.setVisibility(View.VISIBLE);
		iv_1.setVisibility(View.INVISIBLE);

		optional_list2.setVisibility(View.VISIBLE);
		optional_list1.setVisibility(View.GONE);

		list2 = OptionalDataBase.getInstance(BrushOptionalActivity.this).getOptionalEntityListByIsOver(1, page);

		// Ten is treated as the page size. A non-empty first page whose size is a multiple of ten
		// may have more rows, so pull-up stays on: 10 rows enables it, and 7 or 0 disable it.
		if (list2.size() != 0 && list2.size() % 10 == 0) {
			optional_list2.setPullLoadEnable(true);
		} else {
			optional_list2.setPullLoadEnable(false);
		}

		adapter2 = new OptionalList2Adapter(BrushOptionalActivity.this, list2);
		optional_list2.setAdapter(adapter2);

		// An empty result swaps the list for the shared empty view with the completed-tab message.
		if (list2.size() == 0) {
			optional_list2.setVisibility(View.GONE);
			ll_1.setVisibility(View.VISIBLE);
			tv_empty.setText("还没有已完成的任务哦，继续加油吧~");
		} else {
			ll_1.setVisibility(View.GONE);
			optional_list2.setVisibility(View.VISIBLE);
		}
	}

	private void initData1() {
		tv_1.setTextColor(getResources().getColor(R.color.home_theme));
		tv_2.setTextColor(getResources().getColor(R.color.tv_gray1));
		iv_1.setVisibility(View.VISIBLE);
		iv_2.setVisibility(View.INVISIBLE);

		optional_list1.setVisibility(View.VISIBLE);
		optional_list2.setVisibility(View.GONE);

		// In-progress cards are read in one call, with no page argument.
		list1 = OptionalDataBase.getInstance(BrushOptionalActivity.this).getOptionalEntityListByIsOver(0);

		// The popup of the adapter being replaced is closed first, before a new adapter takes over
		// the list.
		if (adapter1 != null) {
			adapter1.dismissPopup();
		}
		adapter1 = new OptionalList1Adapter(BrushOptionalActivity.this, list1, handler);
		optional_list1.setAdapter(adapter1);

		if (list1.size() == 0) {
			optional_list1.setVisibility(View.GONE);
			ll_1.setVisibility(View.VISIBLE);
			tv_empty.setText("快去创建任务卡片吧~");
		} else {
			ll_1.setVisibility(View.GONE);
			optional_list1.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Handed to the in-progress adapter; message 0 empties the list and reloads the in-progress
	 * tab, and other messages are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				list1.clear();
				initData1();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_1:
			if (current == 1) {
				current = 0;
				initData1();
			}
			break;
		case R.id.tv_2:
			if (current == 0) {
				current = 1;
				// Opening the completed tab starts again from page 0, so its list is rebuilt from
				// the first page.
				page = 0;
				initData2();
			}
			break;
		case R.id.goback:
			finish();
			break;
		case R.id.brushsetting:
			// list1 is set by onResume before any click can arrive, so this is the current number
			// of in-progress cards; three or more blocks creation with a toast.
			if (list1.size() < 3) {
				// Records an analytics event through Umeng before opening the add screen.
				MobclickAgent.onEvent(BrushOptionalActivity.this, "optional", "添加任务卡片");
				ActivityJumpControl.getInstance(BrushOptionalActivity.this).gotoBrushOptionalAddActivity();
			} else {
				Toast.makeText(BrushOptionalActivity.this, "把进行中的任务解决掉一个再来新建吧~", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads in-progress cards from the database each time the screen returns; current and
		// page are reset to match that tab.
		initData1();
		current = 0;
		page = 0;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The page advances before the query: after the first load page is 0, so the first pull-up
		// reads page 1.
		page += 1;
		List<OptionalEntity> listadd = OptionalDataBase.getInstance(BrushOptionalActivity.this)
				.getOptionalEntityListByIsOver(1, page);
		list2.addAll(listadd);
		adapter2.notifyDataSetChanged();

		// Both calls end the list's loading state, whether or not rows came back.
		optional_list2.stopRefresh();
		optional_list2.stopLoadMore();
		// A short page marks the end: 4 rows on page 1 turns pull-up off, while exactly 10 leaves
		// it on for another try.
		if (listadd.size() < 10) {
			optional_list2.setPullLoadEnable(false);
		}

	}

}
