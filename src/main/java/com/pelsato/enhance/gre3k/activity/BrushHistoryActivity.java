/*
 * Shows the user's record of finished passes for one study mode, using the pass list passed in the
 * intent. Entry 0 of that list fills the header: the pass number is the list's size, and its dates
 * and daily average appear below. The other entries go to the list view. The intent's "tag" extra
 * picks the mode label in the header. An empty list hides the header block and shows the empty
 * view instead.
 */
package com.pelsato.enhance.gre3k.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.adapter.ReciteCountListAdapter;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.myview.ColorPhrase;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.util.ArrayList;

public class BrushHistoryActivity extends BaseActivity implements OnClickListener {

	private ImageView goback;
	private TextView top_title;
	private TextView iv_right;
	private int userId;
	private ArrayList<PassListEntity> listIsOver;
	/**
	 * Mode from the intent, 0 when absent: 0 and 1 pick the first two labels, and any other value
	 * picks the third.
	 */
	private int tag;
	private LinearLayout top;
	private ListView recite_count_list;
	private TextView last_passcount;
	private TextView last_time;
	private TextView last_count;
	private LinearLayout ll_1;
	private TextView tv_empty;
	/**
	 * Replaced by entry 0 whenever the list has entries; otherwise it stays this empty instance.
	 */
	private PassListEntity lastpass = new PassListEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brush_history);
		userId = SharedPreferencesUtil.getInstance(BrushHistoryActivity.this).getIntValue("userid");
		tag = getIntent().getIntExtra("tag", 0);
		// The extra is cast and then sized with no null check, so callers must always supply the
		// list, even an empty one.
		listIsOver = (ArrayList<PassListEntity>) getIntent().getSerializableExtra("listIsOver");
		initView();
		if (listIsOver.size() != 0) {
			// 隐藏空页面
			ll_1.setVisibility(View.GONE);

			String model = null;
			if (tag == 0) {
				model = "小三千";
			} else if (tag == 1) {
				model = "大三千";
			} else {
				model = "极速刷词";
			}

			// 遍完成
			CharSequence cs = ColorPhrase.from(model + "第 {" + listIsOver.size() + "} 遍完成").withSeparator("{}")
					.innerColor(0xFF22AB83).outerColor(0xFF2D2D2D).format();
			last_passcount.setText(cs);

			// 上一次背诵信息
			lastpass = listIsOver.get(0);
			if (lastpass.getStartTime() != null && lastpass.getEndTime() != null) {
				// Both times must have at least ten characters; only the first ten of each are
				// shown, joined by 至.
				last_time.setText(lastpass.getStartTime().substring(0, 10) + "至" + lastpass.getEndTime().substring(0, 10));
				// Integer division drops the remainder: 4628 words over 13 days gives 356, and so
				// does 4630.
				int everycount = lastpass.getAllCount() / lastpass.getBrushDayCount();
				String order = null;
				// 模式 0、1、2 为顺序背诵
				if (lastpass.getBrushModel() == 0 || lastpass.getBrushModel() == 1
						|| lastpass.getBrushModel() == 2) {
					order = "顺序";
				} else {
					order = "乱序";
				}
				// 顺序，实际背 13 天，平均每天背词 356 个
				CharSequence cs2 = ColorPhrase
						.from(order + "，实际背 {" + lastpass.getBrushDayCount() + "} 天，平均每天背词  {" + everycount + "} 个")
						.withSeparator("{}").innerColor(0xFF22AB83).outerColor(0xFF2D2D2D).format();
				last_count.setText(cs2);
			} else {
				// Without both times the two detail lines are blanked, while the pass number above
				// them stays shown.
				last_time.setText("");
				last_count.setText("");
			}

			// 历史记录列表
			if (listIsOver.size() > 1) {
				// Takes the latest pass out of a copy of the intent's list so the adapter lists only
				// earlier passes. With a single pass no adapter is set.
				listIsOver = new ArrayList<PassListEntity>(listIsOver);
				listIsOver.remove(0);
				ReciteCountListAdapter adapter = new ReciteCountListAdapter(BrushHistoryActivity.this, listIsOver);
				recite_count_list.setAdapter(adapter);
			}

		} else {
			// 无数据
			top.setVisibility(View.GONE);
			// Only the header block is hidden here; the list view keeps no adapter, so it shows
			// nothing.
			ll_1.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("我的成就");

		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		iv_right = (TextView) findViewById(R.id.brushsetting);
		iv_right.setVisibility(View.GONE);

		top = (LinearLayout) findViewById(R.id.top);
		recite_count_list = (ListView) findViewById(R.id.recite_count_list);
		last_passcount = (TextView) findViewById(R.id.last_passcount);
		last_time = (TextView) findViewById(R.id.last_time);
		last_count = (TextView) findViewById(R.id.last_count);

		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
	}

	/**
	 * Only the back button is registered with this listener; any other id falls through and
	 * nothing happens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		default:
			break;
		}
	}

}
