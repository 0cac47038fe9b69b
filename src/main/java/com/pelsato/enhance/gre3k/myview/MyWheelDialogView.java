/*
 * A picker dialog built on WheelView that lets the user choose a start position and then confirm
 * or cancel. Types 0 and 3 show a single wheel over a fixed set of mode labels. Any other type
 * shows a list wheel and a unit wheel, and the number of units depends on the chosen list.
 * onChanged keeps start_pos_list and start_pos_unit in step with the wheels, and after the dialog
 * closes the caller reads them along with choose.
 */
package com.pelsato.enhance.gre3k.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorlerio.greapp.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class MyWheelDialogView extends Dialog implements View.OnClickListener, OnWheelChangedListener {
	private Context context;
	private int type = 0;
	private boolean choose = false;
	private boolean unchoose = false;
	private TextView tv_cancle, tv_quit;
	private WheelView wheel_start_list, wheel_start_unit;
	/**
	 * Holds 31 list labels; wheel index 30 is List 31, the one list that updateUnit gives only 8
	 * units.
	 */
	String mData1[] = new String[] { "List 1", "List 2", "List 3", "List 4", "List 5", "List 6", "List 7", "List 8",
			"List 9", "List 10", "List 11", "List 12", "List 13", "List 14", "List 15", "List 16", "List 17", "List 18",
			"List 19", "List 20", "List 21", "List 22", "List 23", "List 24", "List 25", "List 26", "List 27", "List 28",
			"List 29", "List 30", "List 31" };
	/**
	 * Ten units, used for every list except the last.
	 */
	String mData2[] = new String[] { "Unit 1", "Unit 2", "Unit 3", "Unit 4", "Unit 5", "Unit 6", "Unit 7", "Unit 8",
			"Unit 9", "Unit 10" };
	String mData3[] = new String[] { "Unit 1", "Unit 2", "Unit 3", "Unit 4", "Unit 5", "Unit 6", "Unit 7", "Unit 8" };
	String mData4[] = new String[] { "小三千", "大三千", "极速刷词"};
	String mData5[] = new String[] { "混合题型", "据词选义", "据义选词"};
	/**
	 * Zero-based wheel indexes, seeded by the constructor and updated by onChanged; getStartList
	 * and getStartUnit return them unchanged.
	 */
	int start_pos_list = 1;
	int start_pos_unit = 1;

	public MyWheelDialogView(Context context, int type,int start_pos_list,int start_pos_unit) {
		super(context);
		this.context = context;
		this.type = type;
		this.start_pos_list = start_pos_list;
		this.start_pos_unit = start_pos_unit;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mywheeldialog);
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		initView();
	}

	private void initView() {
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_quit = (TextView) findViewById(R.id.tv_quit);
		tv_quit.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);

		wheel_start_list = (WheelView) findViewById(R.id.wheel_start_list);
		wheel_start_unit = (WheelView) findViewById(R.id.wheel_start_unit);
		
		// Type 0 uses the mData4 labels and type 3 the mData5 labels; both hide the unit wheel and
		// ignore start_pos_unit.
		if (type == 0) {
			wheel_start_unit.setVisibility(View.GONE);
			wheel_start_list.setViewAdapter(new ArrayWheelAdapter<String>(context, mData4));
			wheel_start_list.addChangingListener(this);
			wheel_start_list.setCurrentItem(start_pos_list);
		} else if(type == 3){
			wheel_start_unit.setVisibility(View.GONE);
			wheel_start_list.setViewAdapter(new ArrayWheelAdapter<String>(context, mData5));
			wheel_start_list.addChangingListener(this);
			wheel_start_list.setCurrentItem(start_pos_list);
		}else{
			wheel_start_list.setViewAdapter(new ArrayWheelAdapter<String>(context, mData1));
			wheel_start_list.addChangingListener(this);
			wheel_start_list.setCurrentItem(start_pos_list);

			// Both wheels show three rows in the two-wheel layout; the single-wheel branches set
			// no row count.
			wheel_start_list.setVisibleItems(3);
			wheel_start_unit.setVisibleItems(3);
			wheel_start_unit.setCurrentItem(start_pos_unit);
	
			// updateUnit swaps the unit adapter and resets the wheel to item 0, so the start unit
			// has to be applied again afterwards; the unit listener comes after that reset, which
			// would otherwise overwrite start_pos_unit.
			updateUnit(wheel_start_list, wheel_start_unit);
			wheel_start_unit.addChangingListener(this);
			wheel_start_unit.setCurrentItem(start_pos_unit);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancle:
			choose = false;
			cancel();
			break;
		case R.id.tv_quit:
			// tv_quit confirms and tv_cancle declines; both close through cancel, and neither
			// changes unchoose.
			choose = true;
			cancel();
			break;
		}
	}

	public int getStartList() {
		return start_pos_list;
	}

	public int getStartUnit() {
		return start_pos_unit;
	}

	public boolean choose() {
		return choose;
	}
	public boolean unchoose() {
		return unchoose;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// In the single-wheel types, only the list wheel is tracked.
		if (type == 0 || type == 3) {
			if (wheel == wheel_start_list)
				start_pos_list = wheel_start_list.getCurrentItem();
		} else {
			if (wheel == wheel_start_list) {
				start_pos_list = wheel_start_list.getCurrentItem();
				// Changing the list rebuilds the unit wheel for the new list and returns it to
				// item 0, so moving from List 5 to List 31 cuts the choices from 10 to 8.
				updateUnit(wheel_start_list, wheel_start_unit);
			} else if (wheel == wheel_start_unit) {
				start_pos_unit = wheel_start_unit.getCurrentItem();
			}
		}
	}

	private void updateUnit(WheelView wheel_list, WheelView wheel_unit) {
		if (wheel_list.getCurrentItem() == 30) {
			wheel_unit.setViewAdapter(new ArrayWheelAdapter<String>(context, mData3));
		} else {
			wheel_unit.setViewAdapter(new ArrayWheelAdapter<String>(context, mData2));
		}
		// Resetting to 0 keeps the selection inside the new adapter; an index such as 9 would not
		// exist in the 8-unit list.
		wheel_unit.setCurrentItem(0);
	}
}
