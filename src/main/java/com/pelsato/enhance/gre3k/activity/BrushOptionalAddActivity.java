/*
 * Builds one task card from user picks and saves it to OptionalDataBase. The picks are a study
 * mode, a start and an end List/Unit, each chosen in a MyWheelDialogView, plus a shuffle checkbox.
 * Each dialog's result is applied in its cancel listener, and only when choose() reports a
 * selection. The activity keeps the zero-based picker positions to reopen each dialog where it was
 * left and to compare start with end. The entity receives one-based list and unit values. Save is
 * refused until mode, start and end are set and the end is not before the start.
 */
package com.pelsato.enhance.gre3k.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.db.OptionalDataBase;
import com.pelsato.enhance.gre3k.entity.OptionalEntity;
import com.pelsato.enhance.gre3k.myview.MyWheelDialogView;
import com.pelsato.enhance.gre3k.util.BaseActivity;

public class BrushOptionalAddActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView iv_right;
	private TextView tv_title;
	private TextView ll_back;
	private TextView tv1, tv2, tv3;
	private CheckBox checkBox;

	/**
	 * Zero-based List/Unit wheel positions from the last start and end picks; they seed each
	 * dialog's initial position and are what canOver() compares, while the entity holds these
	 * values plus one.
	 */
	private int start_pos_list = 0;
	private int start_pos_unit = 0;
	private int end_pos_list = 0;
	private int end_pos_unit = 9;

	private OptionalEntity one = new OptionalEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brush_option_add);
		// Only these three fields are checked on save, so -1 marks each as not picked yet; units
		// are always set together with their list.
		one.setModel(-1);
		one.setStartList(-1);
		one.setEndList(-1);
		initView();
		initData();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.top_title);
		iv_right = (TextView) findViewById(R.id.brushsetting);
		ll_back = (TextView) findViewById(R.id.goback);
		iv_right.setOnClickListener(this);
		ll_back.setOnClickListener(this);

		ll_back.setText("取消");
		tv_title.setText("添加任务卡");
		iv_right.setText("保存");
		tv1 = (TextView) findViewById(R.id.tv_1);
		tv2 = (TextView) findViewById(R.id.tv_2);
		tv3 = (TextView) findViewById(R.id.tv_3);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);

		checkBox = (CheckBox) findViewById(R.id.luanxu_checkbox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// BrushWordActivity treats luanxu 0 as in-order study of the index unit and any
				// other value as a mixed fetch across the start–end range.
				if (isChecked) {
					one.setLuanxu(1);
				} else {
					one.setLuanxu(0);
				}
			}
		});
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		case R.id.brushsetting:
			// Checks run in this order and the first failure shows its toast; nothing is written
			// until every check passes.
			if (one.getModel() == -1) {
				Toast.makeText(this, "背词模式不能为空！", Toast.LENGTH_LONG).show();
			} else if (one.getStartList() == -1) {
				Toast.makeText(this, "开始位置不能为空！", Toast.LENGTH_LONG).show();
			} else if (one.getEndList() == -1) {
				Toast.makeText(this, "结束位置不能为空！", Toast.LENGTH_LONG).show();
			} else if (!canOver()) {
				Toast.makeText(this, "结束位置必须大于开始位置！", Toast.LENGTH_LONG).show();
			} else {
				OptionalDataBase.getInstance(this).insertOptional(one);
				this.finish();
			}
			break;
		case R.id.tv_1:
			// Type 0 is the mode picker, and its choice comes back through getStartList() as index
			// 0, 1 or 2.
			final MyWheelDialogView my = new MyWheelDialogView(this, 0, 0, 0);
			my.show();
			// The result is read when the dialog is cancelled; if choose() is false the label and
			// the card stay unchanged.
			my.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (my.choose()) {
						if (my.getStartList() == 0) {
							tv1.setText("小三千");
						} else if (my.getStartList() == 1) {
							tv1.setText("大三千");
						} else if (my.getStartList() == 2) {
							tv1.setText("极速刷词");
						}
						tv1.setTextColor(getResources().getColor(
								R.color.home_theme));
						// The mode is stored as the raw picker index, unlike list and unit, which
						// are stored plus one.
						one.setModel(my.getStartList());
					}
				}
			});
			break;
		case R.id.tv_2:
			// Type 1 is the start picker, reopened at the previously chosen start.
			final MyWheelDialogView my1 = new MyWheelDialogView(this, 1,
					start_pos_list, start_pos_unit);
			my1.show();
			my1.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (my1.choose()) {
						tv2.setText("List " + (my1.getStartList() + 1)
								+ " Unit " + (my1.getStartUnit() + 1));
						tv2.setTextColor(getResources().getColor(
								R.color.home_theme));
						start_pos_list = my1.getStartList();
						start_pos_unit = my1.getStartUnit();
						// Stored one-based, so for example picker List 2 Unit 4 shows "List 3 Unit
						// 5" and saves 3 and 5.
						one.setStartList(my1.getStartList() + 1);
						one.setStartUnit(my1.getStartUnit() + 1);
					}
				}
			});
			break;
		case R.id.tv_3:
			// Type 2 is the end picker; its choice is still read through getStartList() and
			// getStartUnit().
			final MyWheelDialogView my2 = new MyWheelDialogView(this, 2,
					end_pos_list, end_pos_unit);
			my2.show();
			my2.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (my2.choose()) {
						tv3.setText("List " + (my2.getStartList() + 1)
								+ " Unit " + (my2.getStartUnit() + 1));
						tv3.setTextColor(getResources().getColor(
								R.color.home_theme));
						end_pos_list = my2.getStartList();
						end_pos_unit = my2.getStartUnit();
						one.setEndList(my2.getStartList() + 1);
						one.setEndUnit(my2.getStartUnit() + 1);
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Compares (list, unit) pairs, list first: end equal to start is allowed. For example, start
	 * (1,5) with end (1,3) gives false, and start (0,9) with end (1,0) gives true.
	 */
	private boolean canOver() {
		boolean isCan = false;
		if (start_pos_list > end_pos_list) {
			isCan = false;
		} else if (start_pos_list == end_pos_list) {
			if (start_pos_unit > end_pos_unit) {
				isCan = false;
			} else {
				isCan = true;
			}
		} else {
			isCan = true;
		}
		return isCan;
	}
}
