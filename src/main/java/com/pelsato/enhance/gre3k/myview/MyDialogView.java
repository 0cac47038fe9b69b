/*
 * A confirm-or-cancel dialog with two message lines and an optional checkbox image. The
 * constructor fixes the texts and onCreate binds them. Each button click sets choose and unchoose
 * before cancelling, so the caller can read the outcome afterwards. Confirming while the box is
 * ticked stores false under "isShowCheckDialog".
 */
package com.pelsato.enhance.gre3k.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

public class MyDialogView extends Dialog implements View.OnClickListener {
	private TextView tv1, tv2, tv3, tv4;
	private Context context;
	private String title1;
	/**
	 * Label the cancel and confirm buttons; they are applied only when a four-title constructor
	 * has set isauto.
	 */
	private String title2;
	private String title3;
	private String title4;
	private boolean choose = false;
	private boolean unchoose = false;
	private boolean isauto = false;
	private ImageView img_check;
	/**
	 * Only the value 1, passed to the six-argument constructor, makes the checkbox image visible.
	 */
	private int showImage = 0;
	/**
	 * Flipped by each tap on the image, and each tap also swaps the image's drawable between the
	 * selected and unselected versions.
	 */
	private boolean isCheck = false;
	
	public static View mNightView = null;
	public MyDialogView(Context context, String title1, String title2) {
		super(context);
		this.context = context;
		this.title1 = title1;
		this.title2 = title2;
	}

	public MyDialogView(Context context, String title1, String title2,
			String title3, String title4) {
		super(context);
		this.context = context;
		this.title1 = title1;
		this.title2 = title2;
		this.title3 = title3;
		this.title4 = title4;
		isauto = true;
	}

	public MyDialogView(Context context, String title1, String title2,
			String title3, String title4,int check) {
		super(context);
		this.context = context;
		this.title1 = title1;
		this.title2 = title2;
		this.title3 = title3;
		this.title4 = title4;
		isauto = true;
		this.showImage = check;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mydialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		initView();
	}

	private void initView() {
		tv1 = (TextView) findViewById(R.id.dialog_title1);
		tv2 = (TextView) findViewById(R.id.dialog_title2);
		tv3 = (TextView) findViewById(R.id.dialog_cancel);
		tv4 = (TextView) findViewById(R.id.dialog_confirm);
		img_check = (ImageView) findViewById(R.id.img_check);
		tv1.setText(title1);
		tv2.setText(title2);
		if (isauto) {
			tv3.setText(title3);
			tv4.setText(title4);
		}
		// Any other value leaves the image at whatever visibility the layout declares.
		if (showImage == 1) {
			img_check.setVisibility(View.VISIBLE);
		}
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		img_check.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_check:
			if (!isCheck) {
				img_check.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.img_select));
				isCheck = true;
			} else {
				img_check.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.img_unselect));
				isCheck = false;
			}
			break;
		case R.id.dialog_cancel:
			choose = false;
			unchoose = true;
			cancel();
			break;
		case R.id.dialog_confirm:
			choose = true;
			unchoose = true;
			// The preference is written only on confirm; ticking the box and then pressing cancel
			// saves nothing.
			if (isCheck) {
				SharedPreferencesUtil.getInstance(context)
						.putBooleanValue("isShowCheckDialog",false);
			}
			cancel();
			break;
		default:
			break;
		}
	}

	/**
	 * True only after the confirm button; false after cancel, or if the dialog was closed without
	 * either button.
	 */
	public boolean choose() {
		return choose;
	}
	
	public boolean unchoose() {
		return unchoose;
	}
}
