/*
 * Builds a home screen of three pass-progress cards, three review cards, a task-card entry and a
 * server-driven advert block, and routes taps on them to other screens. onCreateView inflates the
 * layout, binds views through loadViewForCode and initView, and starts LoginTask, which fills the
 * advert block from a JSON reply. Each onResume calls initData, which reads pass lists,
 * word-record counts, review lists and preferences to rewrite texts, ring values and icons.
 * onClick reads fields that initData last set (pass counts and modes) and preference flags to
 * choose between a dialog and a jump. The review-sync path reports back through handler, which can
 * re-run onResume.
 */
package com.pelsato.enhance.gre3k.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.db.OptionalDataBase;
import com.pelsato.enhance.gre3k.db.PassListDataBase;
import com.pelsato.enhance.gre3k.db.ReviewListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.AdvertEntity;
import com.pelsato.enhance.gre3k.entity.AdvertItemEntity;
import com.pelsato.enhance.gre3k.entity.OptionalEntity;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.ReviewListEntity;
import com.pelsato.enhance.gre3k.https.UpLoadAsyncTask;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.myview.ColorPhrase;
import com.pelsato.enhance.gre3k.myview.DashedCircularProgress;
import com.pelsato.enhance.gre3k.myview.MyDialogView;
import com.pelsato.enhance.gre3k.myview.PullToZoomScrollViewEx;
import com.pelsato.enhance.gre3k.util.DateUtils;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.loginregister.lib.https.NetWorkHelper;
import com.branolia.loginregister.lib.json.UserBusiness;
import com.branolia.loginregister.lib.myview.AlertProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick switch serves every view registered with
 * setOnClickListener(this) in onCreateView and initView.
 */
public class HomeBrushFragment extends Fragment implements OnClickListener {

	private ImageView androidImage1;
	private ImageView androidImage2;
	private ImageView androidImage3;

	private ImageView im_sign;
	private ImageView im_charts;
	private ImageView img;
	private DashedCircularProgress dashedCircularProgress1;
	private DashedCircularProgress dashedCircularProgress2;
	private DashedCircularProgress dashedCircularProgress3;
	private RelativeLayout recent_card, collec_card, unknown_card, ll_title;
	/**
	 * Both start at 0, so a tap that arrives before the first initData behaves as if no pass were
	 * finished.
	 */
	private int l3passcount = 0;
	private int b3passcount = 0;
	private LinearLayout ll_mygre;
	private TextView tv_layout_advert1_title, tv_layout_advert2_title,
			tv_layout_advert2_value;

	/**
	 * Finished passes for section types 0, 1 and 2, as returned by getPassListByIsOver; their
	 * sizes plus one give the pass number shown on each card.
	 */
	private ArrayList<PassListEntity> l3listOver;
	private ArrayList<PassListEntity> b3listOver;
	private ArrayList<PassListEntity> brushlistOver;

	/**
	 * Unfinished passes for the same three types. When a list holds several entries, the last one
	 * iterated sets the card text, the ring maximum, the value and the mode.
	 */
	private ArrayList<PassListEntity> l3list;
	private ArrayList<PassListEntity> b3list;
	private ArrayList<PassListEntity> brushlist;

	private TextView tv_unknown_count, tv_brushword_unit, tv_l3recite_unit,
			tv_b3recite_unit, tv_collec_count, tv_recent_count;
	private TextView tv_review1need, tv_review2need, tv_review3need;
	private TextView tv_review1_lastday, tv_review2_lastday,
			tv_review3_lastday;
	private TextView tv_freeselect_unit;
	private TextView tv_brushword_count, tv_l3recite_count, tv_b3recite_count;
	private ImageView image_label1, image_label2, image_label3;
	private ImageView brush_introduction;
	private RelativeLayout layout_advert1;
	private RelativeLayout layout_advert2;
	private ImageView review_introduction;
	private ImageView review_download;
	private RelativeLayout rl_freeselect;
	private RelativeLayout l3_card;
	private RelativeLayout big3k_unlock;
	private RelativeLayout brushword_unlock;
	/**
	 * True lets the matching ring's value-change listener play the icon animation. initData sets
	 * each flag to true only when that section's unit index differs from the one stored in
	 * countl3, countb3 or countbrush.
	 */
	private boolean countchangel3 = true;
	private boolean countchangeb3 = true;
	private boolean countchangebrush = true;
	/**
	 * Unit index each ring showed at the previous initData, kept so the next refresh can tell
	 * whether the position moved.
	 */
	private int countl3 = 0;
	private int countb3 = 0;
	private int countbrush = 0;
	/**
	 * Mode passed as the second argument of gotoDetial_3kActivity: 0 after a pass in the List/Unit
	 * layout, 1 after the group layout. It keeps its last value when the section has no unfinished
	 * pass.
	 */
	private int l3Modle = 0;
	private int b3Modle = 0;
	private int brushModle = 0;

	/**
	 * Reads uid before any view is built, then finds the title and the three header controls in
	 * the outer layout. ll_title must be found before loadViewForCode, which hands it to the
	 * scroll view as its title view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.homebrushfragment, container, false);
		uid=SharedPreferencesUtil.getInstance(getActivity()).getIntValue("userid")+"";
		ll_title = (RelativeLayout) view.findViewById(R.id.ll_titlew);
		ll_mygre = (LinearLayout) view.findViewById(R.id.ll_mygre);
		ll_mygre.setOnClickListener(this);
		im_sign = (ImageView) view.findViewById(R.id.im_sign);
		im_sign.setOnClickListener(this);
		im_charts = (ImageView) view.findViewById(R.id.im_charts);
		im_charts.setOnClickListener(this);
		loadViewForCode(view);
		return view;
	}

	/**
	 * Binds the content layout's views and listeners. It is called once from loadViewForCode on
	 * the freshly inflated content view, so every field it sets is non-null by the time onResume
	 * runs initData. All three rings share the same base, external and progress colours, and each
	 * gets an accelerating interpolator.
	 */
	private void initView(View view) {

		/*
		 * 小三千
		 */
		dashedCircularProgress1 = (DashedCircularProgress) view
				.findViewById(R.id.size);
		dashedCircularProgress2 = (DashedCircularProgress) view
				.findViewById(R.id.b3_size);

		dashedCircularProgress3 = (DashedCircularProgress) view
				.findViewById(R.id.brush_size);
		androidImage1 = (ImageView) view.findViewById(R.id.android_image);
		androidImage2 = (ImageView) view.findViewById(R.id.b3_android_image);
		androidImage3 = (ImageView) view.findViewById(R.id.brush_android_image);

		l3_card = (RelativeLayout) view.findViewById(R.id.l3_card);
		big3k_unlock = (RelativeLayout) view.findViewById(R.id.big3k_unlock);
		layout_advert1 = (RelativeLayout) view.findViewById(R.id.layout_advert1);
		layout_advert2 = (RelativeLayout) view.findViewById(R.id.layout_advert2);
		tv_layout_advert2_title = (TextView) view
					.findViewById(R.id.tv_layout_advert2_title);
			tv_layout_advert2_value = (TextView) view
					.findViewById(R.id.tv_layout_advert2_value);
		tv_layout_advert1_title = (TextView) view.findViewById(R.id.tv_layout_advert1_title);
		brushword_unlock = (RelativeLayout) view
				.findViewById(R.id.brushword_unlock);

		tv_l3recite_count = (TextView) view.findViewById(R.id.tv_l3recite_count);
		tv_l3recite_unit = (TextView) view.findViewById(R.id.tv_l3recite_unit);
		tv_b3recite_count = (TextView) view.findViewById(R.id.tv_b3recite_count);
		tv_b3recite_unit = (TextView) view.findViewById(R.id.tv_b3recite_unit);
		tv_brushword_count = (TextView) view.findViewById(R.id.tv_brushword_count);
		tv_brushword_unit = (TextView) view.findViewById(R.id.tv_brushword_unit);

		l3_card.setOnClickListener(this);
		big3k_unlock.setOnClickListener(this);
		brushword_unlock.setOnClickListener(this);

		dashedCircularProgress1.setInterpolator(new AccelerateInterpolator());
		dashedCircularProgress1.setInternalBaseColor(getActivity()
				.getResources().getColor(R.color.base));
		dashedCircularProgress2.setInternalBaseColor(getActivity()
				.getResources().getColor(R.color.base));
		dashedCircularProgress3.setInternalBaseColor(getActivity()
				.getResources().getColor(R.color.base));
		dashedCircularProgress1.setExternalColor(getActivity().getResources()
				.getColor(R.color.base));
		dashedCircularProgress2.setExternalColor(getActivity().getResources()
				.getColor(R.color.base));
		dashedCircularProgress3.setExternalColor(getActivity().getResources()
				.getColor(R.color.base));

		dashedCircularProgress1.setProgressColor(getActivity().getResources()
				.getColor(R.color.home_theme));
		dashedCircularProgress2.setInterpolator(new AccelerateInterpolator());
		dashedCircularProgress2.setProgressColor(getActivity().getResources()
				.getColor(R.color.home_theme));
		dashedCircularProgress3.setInterpolator(new AccelerateInterpolator());
		dashedCircularProgress3.setProgressColor(getActivity().getResources()
				.getColor(R.color.home_theme));
		// Each ring's listener plays a scale-up from 0 to 1.4 times size around the icon's centre.
		// This takes 1000 ms for the first two rings and 500 ms for the third. It plays only while
		// that ring's countchange flag is true, so a refresh that lands on the same unit leaves
		// the icon still.
		dashedCircularProgress1
				.setOnValueChangeListener(new DashedCircularProgress.OnValueChangeListener() {
					@Override
					public void onValueChange(float value) {
						if (countchangel3) {
							AnimationSet animationSet = new AnimationSet(true);
							ScaleAnimation myAnimation_Scale = new ScaleAnimation(
									0.0f, 1.4f, 0.0f, 1.4f, Animation.RELATIVE_TO_SELF,
									0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							animationSet.addAnimation(myAnimation_Scale);
							myAnimation_Scale.setDuration(1000);
							androidImage1.startAnimation(animationSet);
						}
					}
				});
		dashedCircularProgress2
				.setOnValueChangeListener(new DashedCircularProgress.OnValueChangeListener() {
					@Override
					public void onValueChange(float value) {
						if (countchangeb3) {
							AnimationSet animationSet = new AnimationSet(true);
							ScaleAnimation myAnimation_Scale = new ScaleAnimation(
									0.0f, 1.4f, 0.0f, 1.4f, Animation.RELATIVE_TO_SELF,
									0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							animationSet.addAnimation(myAnimation_Scale);
							myAnimation_Scale.setDuration(1000);
							androidImage2.startAnimation(animationSet);
						}
					}
				});
		dashedCircularProgress3
				.setOnValueChangeListener(new DashedCircularProgress.OnValueChangeListener() {
					@Override
					public void onValueChange(float value) {
						if (countchangebrush) {
							AnimationSet animationSet = new AnimationSet(true);
							ScaleAnimation myAnimation_Scale = new ScaleAnimation(
									0.0f, 1.4f, 0.0f, 1.4f, Animation.RELATIVE_TO_SELF,
									0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							animationSet.addAnimation(myAnimation_Scale);
							myAnimation_Scale.setDuration(500);
							androidImage3.startAnimation(animationSet);
						}
					}
				});

		/**
		 * 复习
		 * */
		unknown_card = (RelativeLayout) view.findViewById(R.id.unknown_card);
		collec_card = (RelativeLayout) view.findViewById(R.id.collec_card);
		recent_card = (RelativeLayout) view.findViewById(R.id.recent_card);
		// The count views are wired crosswise: the unknown card uses the review2 ids, the
		// collection card the review3 ids and the recent card the review1 ids. The review keys in
		// initData follow the same pairing.
		tv_unknown_count = (TextView) view.findViewById(R.id.tv_review2count);
		tv_collec_count = (TextView) view.findViewById(R.id.tv_review3count);
		tv_recent_count = (TextView) view.findViewById(R.id.tv_review1count);

		tv_review1need = (TextView) view.findViewById(R.id.tv_review1need);
		tv_review2need = (TextView) view.findViewById(R.id.tv_review2need);
		tv_review3need = (TextView) view.findViewById(R.id.tv_review3need);

		tv_review1_lastday = (TextView) view
				.findViewById(R.id.tv_review1_lastday);
		tv_review2_lastday = (TextView) view
				.findViewById(R.id.tv_review2_lastday);
		tv_review3_lastday = (TextView) view
				.findViewById(R.id.tv_review3_lastday);

		unknown_card.setOnClickListener(this);
		collec_card.setOnClickListener(this);
		recent_card.setOnClickListener(this);

		brush_introduction = (ImageView) view
				.findViewById(R.id.brush_introduction);
		brush_introduction.setOnClickListener(this);

		review_introduction = (ImageView) view
				.findViewById(R.id.review_introduction);
		review_introduction.setOnClickListener(this);

		rl_freeselect = (RelativeLayout) view.findViewById(R.id.rl_freeselect);
		rl_freeselect.setOnClickListener(this);
		image_label1 = (ImageView) view.findViewById(R.id.image_label1);
		image_label2 = (ImageView) view.findViewById(R.id.image_label2);
		image_label3 = (ImageView) view.findViewById(R.id.image_label3);
		tv_freeselect_unit = (TextView) view
				.findViewById(R.id.tv_freeselect_unit);

		review_download = (ImageView) view.findViewById(R.id.review_download);
		review_download.setOnClickListener(this);

	}

	/**
	 * Puts a separately inflated header and content into the pull-to-zoom scroll view. initView
	 * runs on the content view before the view is attached. The advert request then starts with
	 * the slot key and the passport_id preference, which is sent as "0" when it is absent.
	 */
	private void loadViewForCode(View view) {
		PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) view
				.findViewById(R.id.scroll_view);
		View zoomView = LayoutInflater.from(getActivity()).inflate(
				R.layout.scroll_head_zoom_view, null, false);
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.scroll_content_zoom_view, null, false);
		initView(contentView);
		scrollView.setZoomView(zoomView);
		scrollView.setScrollContentView(contentView);
		scrollView.setViewTitle(ll_title);
		new LoginTask().execute("greandroid3k_index_index_middle",
				SharedPreferencesUtil.getInstance(getActivity())
						.getInt("passport_id", 0) + "");

	}

	/**
	 * Refreshes every card from local data. It runs from onResume, so it repeats each time the
	 * fragment comes back. Each of the three pass sections follows the same steps with a different
	 * type id: read finished and unfinished passes, set the day text and the next-unit text, set
	 * the ring maximum and value, and record whether the unit changed for the animation flag.
	 */
	private void initData() {
		
		int label = SharedPreferencesUtil.getInstance(getActivity())
		.getInt("main_Label",-1);
		// main_Label defaults to -1. Values 0 or 3, 1 or 4, and 2 or 5 each show exactly one of
		// the three label images, and any other value leaves all three as they were.
		if(label==0||label==3){
			image_label1.setVisibility(View.VISIBLE);
			image_label2.setVisibility(View.GONE);
			image_label3.setVisibility(View.GONE);
		}
		else if(label==1||label==4){
			image_label2.setVisibility(View.VISIBLE);
			image_label1.setVisibility(View.GONE);
			image_label3.setVisibility(View.GONE);
		}
		else if(label==2||label==5){
			image_label3.setVisibility(View.VISIBLE);
			image_label2.setVisibility(View.GONE);
			image_label1.setVisibility(View.GONE);
		}

		l3listOver = (ArrayList<PassListEntity>) PassListDataBase
				.getInstance(getActivity()).getPassListByIsOver(0);
		b3listOver = (ArrayList<PassListEntity>) PassListDataBase
				.getInstance(getActivity()).getPassListByIsOver(1);
		brushlistOver = (ArrayList<PassListEntity>) PassListDataBase
				.getInstance(getActivity()).getPassListByIsOver(2);

		l3list = (ArrayList<PassListEntity>) PassListDataBase.getInstance(
				getActivity()).getPassListByNoOver(0);
		// Default pass-1, day-1 text, formatted by ColorPhrase with {} as the separator and an
		// inner and an outer colour. The b3 and brush sections reuse it when they have no passes
		// at all.
		String strDay1 = "第 {1} 遍的第 {1} 天";
		CharSequence charsDay = ColorPhrase.from(strDay1).withSeparator("{}")
				.innerColor(0xff22ab83).outerColor(0xff666666).format();
		int unitl3 = 0;
		// If nothing is in progress and nothing is finished, the default pass 1 / day 1 text
		// shows. If passes are finished but none is in progress, the next pass number (finished
		// count + 1) shows at day 1. In both cases the progress value stays at 0.
		// l3passcount, the finished l3 passes, gates the big 3k dialog below (fewer than 3 passes
		// means ask first).
		l3passcount = l3listOver.size();
		if (l3list.size() == 0) {
			if (l3listOver.size() == 0) {
				tv_l3recite_count.setText(charsDay);
				tv_l3recite_unit.setText("尚未开始");
			} else {
				strDay1 = "第 {" + (l3listOver.size() + 1) + "} 遍的第 {"
						+ 1 + "} 天";
				CharSequence charsDayl3 = ColorPhrase.from(strDay1)
						.withSeparator("{}").innerColor(0xff22ab83)
						.outerColor(0xff666666).format();
				tv_l3recite_count.setText(charsDayl3);
				tv_l3recite_unit.setText("尚未开始");
			}
		} else {
			// The pass number is the finished count plus one, and the day comes from
			// getBrushDayCount; for example, 2 finished passes and day 5 give pass 3, day 5.
			for (PassListEntity onepass : l3list) {
				String strDayl3 = "第 {" + (l3listOver.size() + 1) + "} 遍的第 {"
						+ onepass.getBrushDayCount() + "} 天";
				CharSequence charsDayl3 = ColorPhrase.from(strDayl3)
						.withSeparator("{}").innerColor(0xff22ab83)
						.outerColor(0xff666666).format();
				tv_l3recite_count.setText(charsDayl3);
				// Brush model 0 puts the ring on a List/Unit scale: index = (list - 1) * 10 + unit
				// - 1, so List 3 Unit 4 gives 23, against a maximum of 308. Any other model uses
				// unit - 1 against 307, so group 5 gives 4.
				if (onepass.getBrushModel() == 0) {
					unitl3 = (onepass.getListNumber() - 1) * 10
							+ onepass.getUnitNumber() - 1;
					tv_l3recite_unit.setText("即将开始：" + " List "
							+ onepass.getListNumber() + " Unit "
							+ onepass.getUnitNumber());
					dashedCircularProgress1.setMax(308);
					l3Modle = 0;
				} else {
					unitl3 = onepass.getUnitNumber() - 1;
					tv_l3recite_unit.setText("即将开始：" + " 第 "
							+ onepass.getUnitNumber() + " 组");
					dashedCircularProgress1.setMax(307);
					l3Modle = 1;
				}
			}

		}
		
		// Example: if the last refresh stored 23 and the new index is 24, the flag becomes true
		// and 24 is stored; a later refresh still at 24 gives false. With no unfinished pass
		// unitl3 is 0, so a ring that was already at 0 stays still.
		if(countl3!=unitl3){
			countchangel3 = true;
			countl3 = unitl3;
		}else{
			countchangel3 = false;
		}
		
		// The value is set after the flag, so the listener, if it fires on setValue, sees the
		// current decision.
		dashedCircularProgress1.setValue(unitl3);
		int unitb3 = 0;
		b3list = (ArrayList<PassListEntity>) PassListDataBase.getInstance(
				getActivity()).getPassListByNoOver(1);
		// b3passcount likewise gates the brush-word dialog. No such count is kept for the brush
		// section.
		b3passcount = b3listOver.size();
		if (b3list.size() == 0) {
			if (b3listOver.size() == 0) {
				tv_b3recite_count.setText(charsDay);
				tv_b3recite_unit.setText("尚未开始");
			} else {
				strDay1 = "第 {" + (b3listOver.size() + 1) + "} 遍的第 {"
						+ 1 + "} 天";
				CharSequence charsDayl3 = ColorPhrase.from(strDay1)
						.withSeparator("{}").innerColor(0xff22ab83)
						.outerColor(0xff666666).format();
				tv_b3recite_count.setText(charsDayl3);
				tv_b3recite_unit.setText("尚未开始");
			}
		} else {
			for (PassListEntity onepass : b3list) {
				String strDayb3 = "第 {" + (b3listOver.size() + 1) + "} 遍的第 {"
						+ onepass.getBrushDayCount() + "} 天";
				CharSequence charsDayb3 = ColorPhrase.from(strDayb3)
						.withSeparator("{}").innerColor(0xff22ab83)
						.outerColor(0xff666666).format();
				tv_b3recite_count.setText(charsDayb3);
				// In this section brush model 1 selects the List/Unit layout and sets b3Modle to
				// 0; other models take the group layout and set b3Modle to 1.
				if (onepass.getBrushModel() == 1) {
					unitb3 = (onepass.getListNumber() - 1) * 10
							+ onepass.getUnitNumber() - 1;
					tv_b3recite_unit.setText("即将开始：" + " List "
							+ onepass.getListNumber() + " Unit "
							+ onepass.getUnitNumber());
					dashedCircularProgress2.setMax(308);
					b3Modle = 0;
				} else {
					unitb3 = onepass.getUnitNumber() - 1;
					tv_b3recite_unit.setText("即将开始：" + " 第 "
							+ onepass.getUnitNumber() + " 组");
					dashedCircularProgress2.setMax(307);
					b3Modle = 1;
				}
			}
		}
		if(countb3!=unitb3){
			countchangeb3 = true;
			countb3 = unitb3;
		}else{
			countchangeb3 = false;
		}
		dashedCircularProgress2.setValue(unitb3);
		int unitbrush = 0;
		brushlist = (ArrayList<PassListEntity>) PassListDataBase.getInstance(
				getActivity()).getPassListByNoOver(2);
		if (brushlist.size() == 0) {

			if (brushlistOver.size() == 0) {
				tv_brushword_count.setText(charsDay);
				tv_brushword_unit.setText("尚未开始");
			} else {
				strDay1 = "第 {" + (brushlistOver.size() + 1) + "} 遍的第 {"
						+ 1 + "}  天";
				CharSequence charsDaybrush = ColorPhrase.from(strDay1)
						.withSeparator("{}").innerColor(0xff22ab83)
						.outerColor(0xff666666).format();
				tv_brushword_count.setText(charsDaybrush);
				tv_brushword_unit.setText("尚未开始");
			}

		} else {
			for (PassListEntity onepass : brushlist) {
				String strDaybrush = "第 {" + (brushlistOver.size() + 1)
						+ "} 遍的第 {" + onepass.getBrushDayCount() + "} 天";
				CharSequence charsDaybrush = ColorPhrase.from(strDaybrush)
						.withSeparator("{}").innerColor(0xff22ab83)
						.outerColor(0xff666666).format();
				tv_brushword_count.setText(charsDaybrush);
				// Here brush model 2 selects the List/Unit layout; the index formula and maxima
				// match the l3 section.
				if (onepass.getBrushModel() == 2) {
					unitbrush = (onepass.getListNumber() - 1) * 10
							+ onepass.getUnitNumber() - 1;
					tv_brushword_unit.setText("即将开始：" + " List "
							+ onepass.getListNumber() + " Unit "
							+ onepass.getUnitNumber());
					dashedCircularProgress3.setMax(308);
					brushModle = 0;
				} else {
					unitbrush = onepass.getUnitNumber() - 1;
					tv_brushword_unit.setText("即将开始：" + " 第 "
							+ onepass.getUnitNumber() + " 组");
					dashedCircularProgress3.setMax(307);
					brushModle = 1;
				}
			}
		}
		if(countbrush!=unitbrush){
			countchangebrush = true;
			countbrush = unitbrush;
		}else{
			countchangebrush = false;
		}
		dashedCircularProgress3.setValue(unitbrush);
		// Runs after the ring texts so it can replace them. While startb3 is unset and the b3
		// section has neither unfinished nor finished passes, the card shows a tap-to-start prompt
		// in the theme colour. In every other case the flag is set to true, so once any b3 pass
		// exists this check no longer shows the prompt, even if the lists later come back empty.
		if (!SharedPreferencesUtil.getInstance(getActivity()).getBooleanValue(
				"startb3")
				&& b3list.size() == 0 && b3listOver.size() == 0) {
			tv_b3recite_count.setText("点击开启");
			tv_b3recite_count.setTextColor(getResources().getColor(
					R.color.home_theme));
			tv_b3recite_unit.setText("尚未开始");
		} else {
			SharedPreferencesUtil.getInstance(getActivity()).putBooleanValue(
					"startb3", true);
		}

		// Same rule for the brush section, using the startbrush flag.
		if (!SharedPreferencesUtil.getInstance(getActivity()).getBooleanValue(
				"startbrush")
				&& brushlist.size() == 0 && brushlistOver.size() == 0) {
			tv_brushword_count.setText("点击开启");
			tv_brushword_count.setTextColor(getResources().getColor(
					R.color.home_theme));
			tv_brushword_unit.setText("尚未开始");
		} else {
			SharedPreferencesUtil.getInstance(getActivity()).putBooleanValue(
					"startbrush", true);
		}

		// Word-record types 0, 1 and 2 feed the unknown, collection and recent counts.
		int unknowlist = WordRecordDataBase.getInstance(getActivity())
				.getWordRecordCount(0);
		int collectlist = WordRecordDataBase.getInstance(getActivity())
				.getWordRecordCount(1);
		// deleWordRecordRecent runs before the type-2 count, so the recent count reflects the
		// table after that call.
		WordRecordDataBase.getInstance(getActivity()).deleWordRecordRecent();
		int recentlist = WordRecordDataBase.getInstance(getActivity())
				.getWordRecordCount(2);

		tv_unknown_count.setText("共 " + unknowlist + " 词");
		tv_collec_count.setText("共 " + collectlist + " 词");
		tv_recent_count.setText("共 " + recentlist + " 词");

		// Today's date as yyyy-MM-dd. The review lists store dates as strings, and equality with
		// this string is the check for "today".
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		String str = df.format(date);
		// Reviews under key 00 drive the unknown card's last-review text, using the first entry
		// returned. A date equal to today shows today, one day back shows yesterday, and more
		// shows N days ago. A difference of 0 or less from a non-equal string, or a
		// ParseException, leaves the text empty. With no entries the card shows not-reviewed.
		List<ReviewListEntity> oneReview1all = ReviewListDataBase.getInstance(
				getActivity()).getReviewListEntityList("00");
		if (oneReview1all.size() > 0) {
			String textStr = "";
			if (oneReview1all.get(0).getToday().equals(str)) {
				textStr = "上次复习：今天";
			} else {
				try {
					int daybetween = DateUtils.daysBetween(oneReview1all.get(0)
							.getToday(), str);
					if (daybetween == 1) {
						textStr = "上次复习：昨天";
					} else if (daybetween > 1) {
						textStr = "上次复习：" + daybetween + " 天前";
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			tv_review2_lastday.setText(textStr);
		} else {
			tv_review2_lastday.setText("未复习");
		}

		// Today's review entry under key 01 supplies the unknown card's word count; a null entry
		// means 0.
		ReviewListEntity oneReview1 = ReviewListDataBase.getInstance(
				getActivity()).getTodayReviewListEntityList("01", str);
		int oneReview1count = 0;
		if (oneReview1 != null) {
			oneReview1count = oneReview1.getWordCount();
		}

		String str_unknown_count1 = "今日复习 {" + oneReview1count + "} 词";
		CharSequence chars_unknown_count1 = ColorPhrase
				.from(str_unknown_count1).withSeparator("{}")
				.innerColor(0xff22ab83).outerColor(0xff666666).format();
		tv_review2need.setText(chars_unknown_count1);

		// Keys 11 and 10 do the same for the collection card, and keys 21 and 20 below do it for
		// the recent card.
		ReviewListEntity oneReview2 = ReviewListDataBase.getInstance(
				getActivity()).getTodayReviewListEntityList("11", str);
		int oneReview2count = 0;
		if (oneReview2 != null) {
			oneReview2count = oneReview2.getWordCount();
		}
		String str_unknown_count2 = "今日复习 {" + oneReview2count + "} 词";
		CharSequence chars_unknown_count2 = ColorPhrase
				.from(str_unknown_count2).withSeparator("{}")
				.innerColor(0xff22ab83).outerColor(0xff666666).format();
		tv_review3need.setText(chars_unknown_count2);

		List<ReviewListEntity> oneReview2all = ReviewListDataBase.getInstance(
				getActivity()).getReviewListEntityList("10");
		if (oneReview2all.size() > 0) {
			String textStr = "";
			if (oneReview2all.get(0).getToday().equals(str)) {
				textStr = "上次复习：今天";
			} else {
				try {
					int daybetween = DateUtils.daysBetween(oneReview2all.get(0)
							.getToday(), str);
					if (daybetween == 1) {
						textStr = "上次复习：昨天";
					} else if (daybetween > 1) {
						textStr = "上次复习：" + daybetween + " 天前";
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			tv_review3_lastday.setText(textStr);

		} else {
			tv_review3_lastday.setText("未复习");
		}

		ReviewListEntity oneReview3 = ReviewListDataBase.getInstance(
				getActivity()).getTodayReviewListEntityList("21", str);
		int oneReview3count = 0;
		if (oneReview3 != null) {
			oneReview3count = oneReview3.getWordCount();
		}
		String str_unknown_count3 = "今日复习 {" + oneReview3count + "} 词";
		CharSequence chars_unknown_count3 = ColorPhrase
				.from(str_unknown_count3).withSeparator("{}")
				.innerColor(0xff22ab83).outerColor(0xff666666).format();
		tv_review1need.setText(chars_unknown_count3);

		// Same date logic as the 00 block, applied to the recent card's review1 views.
		List<ReviewListEntity> oneReview3ll = ReviewListDataBase.getInstance(
				getActivity()).getReviewListEntityList("20");
		if (oneReview3ll.size() > 0) {
			String textStr = "";
			if (oneReview3ll.get(0).getToday().equals(str)) {
				textStr = "上次复习：今天";
			} else {
				try {
					int daybetween = DateUtils.daysBetween(oneReview3ll.get(0)
							.getToday(), str);
					if (daybetween == 1) {
						textStr = "上次复习：昨天";
					} else if (daybetween > 1) {
						textStr = "上次复习：" + daybetween + " 天前";
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			tv_review1_lastday.setText(textStr);
		} else {
			tv_review1_lastday.setText("未复习");
		}
		// Unfinished task cards (IsOver 0) are counted; when there are none, a prompt to create
		// one shows instead.
		List<OptionalEntity> list1 = OptionalDataBase.getInstance(getActivity())
				.getOptionalEntityListByIsOver(0);
		if (list1.size() > 0) {
			tv_freeselect_unit.setText("进行中：" + list1.size() + "个任务卡");
		} else {
			tv_freeselect_unit.setText("快去新建任务卡片吧~");
		}
		// A userid of 0 hides the sync icon but keeps its space (INVISIBLE). Otherwise the
		// in-progress icon shows while this user's first-sync flag is still true (default true) or
		// the stored sync time is "0" (also the default). The plain icon shows once the flag is
		// false and a sync time other than "0" is stored.
		if(SharedPreferencesUtil.getInstance(getActivity()).getIntValue("userid")==0){
			review_download.setVisibility(View.INVISIBLE);
		}else{
			review_download.setVisibility(View.VISIBLE);
			if(SharedPreferencesUtil.getInstance(getActivity()).getBoolean(uid+"syncTime1Record",true)||SharedPreferencesUtil.getInstance(getActivity()).getString(uid+"syncTimeRecord","0").equals("0")){
				review_download.setImageResource(R.drawable.image_downloading);
			}else{
				review_download.setImageResource(R.drawable.image_download);
			}
		}
		
	}
	/**
	 * Read when the view is created (onCreateView, once the fragment has its activity), not on
	 * each resume. Both the handler's flag write and initData's icon check prefix their keys with
	 * this value, so they stay consistent with each other.
	 */
	String uid;
	/**
	 * Set by each review_download tap that starts a sync and dismissed by handler. A later tap
	 * replaces it, so handler dismisses only the most recent dialog.
	 */
	AlertProgressDialog progress;
	/**
	 * Only message 2 is acted on. It clears the per-user first-sync flag and, while the fragment
	 * still has its activity, closes the sync dialog and calls onResume() directly. That call
	 * re-runs initData(), so the download icon and review counts refresh, and it also sends
	 * another MobclickAgent.onPageStart. Any other message is ignored.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				SharedPreferencesUtil.getInstance(getActivity()).putBooleanValue(uid+"syncTime1Record", false);
				// Once the fragment has left its activity, the dialog's window and the views are gone.
				if (getActivity() == null) {
					break;
				}
				progress.dismissProgress();
				onResume();
				break;
			default:
				break;
			}
		};
	};
	

	/**
	 * One switch for all registered views, with analytics events sent before navigation on the
	 * main cards. The b3 and brush entries apply a gate: without the start flag and with fewer
	 * than three finished passes of the previous section, the user must confirm a dialog first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_mygre:
			ActivityJumpControl.getInstance(getActivity())
					.gotoHomeMoreFragment();
			break;
		// A userid of 0 means the dialog path. Its result is read in the cancel listener, and a
		// true choose() opens the guide screen and finishes the host activity. Any other userid
		// opens web view 1.
		case R.id.im_sign: {
			int userId = SharedPreferencesUtil.getInstance(getActivity())
					.getIntValue("userid");
			if (userId == 0) {
				final MyDialogView my1 = new MyDialogView(getActivity(),
						getActivity().getResources().getString(
								R.string.ask_dialog1), getActivity()
								.getResources().getString(R.string.ask_dialog2),
						getActivity().getResources().getString(
								R.string.ask_dialog3), getActivity()
								.getResources().getString(R.string.ask_dialog4));
				my1.show();
				my1.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (my1.choose()) {
							ActivityJumpControl.getInstance(getActivity())
									.gotoGuideActivity();
							getActivity().finish();
						}
					}
				});

			} else {
				ActivityJumpControl.getInstance(getActivity())
						.gotoLoadWebViewActivity(1);
			}

			break;
		}
		case R.id.im_charts:
			ActivityJumpControl.getInstance(getActivity())
					.gotoChartsActivity();
			break;
		case R.id.brush_introduction:
			ActivityJumpControl.getInstance(getActivity())
					.gotoBrushModelIntroductionActivity(0);
			break;
		case R.id.l3_card:
			MobclickAgent.onEvent(getActivity(), "main", "小三千");
			ActivityJumpControl.getInstance(getActivity())
			.gotoDetial_3kActivity(0, l3Modle);
			break;
		// Example: with startb3 unset and l3passcount 2, the dialog shows; with l3passcount 3, or
		// with startb3 already set, it is skipped. Both paths set startb3 before jumping, so the
		// next initData drops the tap-to-start prompt.
		case R.id.big3k_unlock:
			MobclickAgent.onEvent(getActivity(), "main", "大三千");
			if (!SharedPreferencesUtil.getInstance(getActivity()).getBooleanValue(
					"startb3")&&l3passcount<3) {
				final MyDialogView my = new MyDialogView(getActivity(),
						getActivity()
						.getResources().getString(
								R.string.dialog_title1_l3tob3), getActivity()
								.getResources().getString(R.string.dialog_title2_l3tob3));
				my.show();
				my.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (my.choose()) {
							SharedPreferencesUtil.getInstance(getActivity())
							.putBooleanValue("startb3", true);
							ActivityJumpControl.getInstance(getActivity())
							.gotoDetial_3kActivity(1, b3Modle);
						}
					}
				});
			}else{
				SharedPreferencesUtil.getInstance(getActivity())
				.putBooleanValue("startb3", true);
				ActivityJumpControl.getInstance(getActivity())
				.gotoDetial_3kActivity(1, b3Modle);
			}
			break;
		// Same gate and jump as big3k_unlock.
		case R.id.tv_b3recite_count:
			MobclickAgent.onEvent(getActivity(), "main", "大三千");
			if (!SharedPreferencesUtil.getInstance(getActivity()).getBooleanValue(
					"startb3")&&l3passcount<3) {
				final MyDialogView my = new MyDialogView(getActivity(),
						getActivity()
						.getResources().getString(
								R.string.dialog_title1_l3tob3), getActivity()
								.getResources().getString(R.string.dialog_title2_l3tob3));
				my.show();
				my.setOnCancelListener(new OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if (my.choose()) {
							SharedPreferencesUtil.getInstance(getActivity())
							.putBooleanValue("startb3", true);
							ActivityJumpControl.getInstance(getActivity())
							.gotoDetial_3kActivity(1, b3Modle);
						}
					}
				});
			}else{
				SharedPreferencesUtil.getInstance(getActivity())
				.putBooleanValue("startb3", true);
				ActivityJumpControl.getInstance(getActivity())
				.gotoDetial_3kActivity(1, b3Modle);
			}
			break;
		// The brush gate counts finished b3 passes (b3passcount) and uses the startbrush flag.
		// Confirming sets the flag and opens detail type 2 with brushModle.
		case R.id.brushword_unlock:
			MobclickAgent.onEvent(getActivity(), "main", "极速刷词");
			if (!SharedPreferencesUtil.getInstance(getActivity()).getBooleanValue(
					"startbrush")&&b3passcount<3) {
				final MyDialogView my1 = new MyDialogView(getActivity(),
						getActivity()
						.getResources().getString(
								R.string.dialog_title1_b3tobw), getActivity()
								.getResources().getString(R.string.dialog_title2_b3tobw));
				my1.show();
				my1.setOnCancelListener(new OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if(my1.choose()){
							SharedPreferencesUtil
							.getInstance(getActivity())
							.putBooleanValue("startbrush", true);
							ActivityJumpControl.getInstance(getActivity())
							.gotoDetial_3kActivity(2, brushModle);
						}
					}
				});
			}else{
				SharedPreferencesUtil
				.getInstance(getActivity())
				.putBooleanValue("startbrush", true);
				ActivityJumpControl.getInstance(getActivity())
				.gotoDetial_3kActivity(2, brushModle);
			}
			break;
		// Same gate and jump as brushword_unlock.
		case R.id.tv_brushword_count:
			MobclickAgent.onEvent(getActivity(), "main", "极速刷词");
			
			if (!SharedPreferencesUtil.getInstance(getActivity()).getBooleanValue(
					"startbrush")&&b3passcount<3) {
				final MyDialogView my1 = new MyDialogView(getActivity(),
						getActivity()
						.getResources().getString(
								R.string.dialog_title1_b3tobw), getActivity()
								.getResources().getString(R.string.dialog_title2_b3tobw));
				my1.show();
				my1.setOnCancelListener(new OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if (my1.choose()) {
							SharedPreferencesUtil
							.getInstance(getActivity())
							.putBooleanValue("startbrush", true);
							ActivityJumpControl.getInstance(getActivity())
							.gotoDetial_3kActivity(2, brushModle);
						}
					}
				});
			}else{
				SharedPreferencesUtil
				.getInstance(getActivity())
				.putBooleanValue("startbrush", true);
				ActivityJumpControl.getInstance(getActivity())
				.gotoDetial_3kActivity(2, brushModle);
			}
			
			break;
		case R.id.rl_freeselect:
			MobclickAgent.onEvent(getActivity(), "main", "任务卡");
			ActivityJumpControl.getInstance(getActivity())
					.gotoBrushOptionalActivity();
			break;
		// Starts a review-data download that reports to handler. On Wi-Fi it starts at once. On
		// mobile data it starts at once only while the 3GAutoIsChecked preference is true (default
		// true), and otherwise only after the user confirms a dialog. With neither connection, a
		// short toast asks the user to check the network.
		case R.id.review_download:
			if (NetWorkHelper.isWifi(getActivity())) {
				progress=new AlertProgressDialog(getActivity());
				progress.showProgress("正在同步复习数据，请稍后...", false);
				new UpLoadAsyncTask(getActivity()).exdownloadRecord(handler);
			} else if (NetWorkHelper.isMobile(getActivity())) {
				if(SharedPreferencesUtil.getInstance(getActivity()).getBoolean("3GAutoIsChecked", true)){
					progress=new AlertProgressDialog(getActivity());
					progress.showProgress("正在同步复习数据，请稍后...", false);
					new UpLoadAsyncTask(getActivity()).exdownloadRecord(handler);
				}else{
					final MyDialogView my = new MyDialogView(
							getActivity(), "现在没有连接WiFi，确认要下载复习数据吗？", "");
					my.show();
					my.setOnCancelListener(new OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							if (my.choose()) {
								                            progress=new AlertProgressDialog(getActivity());
														progress.showProgress("正在同步复习数据，请稍后...", true);
								                           new UpLoadAsyncTask(getActivity()).exdownloadRecord(handler);
							}
							
						}
					});
				}
			} else {
				// Duration 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(getActivity(), "请检查网络", 0).show();
			}

			break;
		case R.id.review_introduction:
			ActivityJumpControl.getInstance(getActivity())
					.gotoBrushModelIntroductionActivity(1);
			break;
		// The three review cards open the review detail with type 2 for recent, 0 for unknown and
		// 1 for collection, matching the word-record types counted in initData.
		case R.id.recent_card:
			MobclickAgent.onEvent(getActivity(), "main", "近期");
			ActivityJumpControl.getInstance(getActivity())
					.gotoDetial_ReviewActivity(2);
			break;
		case R.id.unknown_card:
			MobclickAgent.onEvent(getActivity(), "main", "未掌握");
			ActivityJumpControl.getInstance(getActivity())
					.gotoDetial_ReviewActivity(0);
			break;
		case R.id.collec_card:
			MobclickAgent.onEvent(getActivity(), "main", "收藏");
			ActivityJumpControl.getInstance(getActivity())
					.gotoDetial_ReviewActivity(1);
			break;
		default:
			break;

		}

	}

	/**
	 * The normal entry point for initData, so card data is rebuilt on every return to this
	 * fragment; the analytics page name pairs with onPageEnd in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeReciteFragment");
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeReciteFragment");
	}

	/**
	 * Fetches the advert slot in the background and fills the two advert layouts on the main
	 * thread. Any exception in the request is swallowed and yields null. In that case
	 * onPostExecute changes nothing, and the layouts keep their inflated visibility.
	 */
	class LoginTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the slot key and params[1] the passport id, both passed by
			// loadViewForCode.
			UserBusiness login = new UserBusiness(getActivity());
			String str = null;
			try {
				str = login.getAdvertEntity(params[0], params[1]);
			} catch (Exception e) {

			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				final AdvertEntity advertEntity = new AdvertEntity();
				try {
					JSONObject jsonObj = new JSONObject(result);
					// Only status 1 is handled. With resultSize above 0, the slot object is read
					// from result under the same key that was requested. id, link_method, closable
					// and linkUrl must all be present, since getString throws on a missing key and
					// sends control to the catch.
					if (jsonObj.getInt("status") == 1) {
						advertEntity.resultSize = jsonObj.getInt("resultSize");
						if (advertEntity.resultSize > 0) {
							JSONObject jsonObj1 = jsonObj.getJSONObject(
									"result").getJSONObject(
									"greandroid3k_index_index_middle");
							advertEntity.id = jsonObj1.getString("id")
									.toString();
							advertEntity.link_method = jsonObj1
									.getString("link_method").toString();
							advertEntity.closable = jsonObj1.getString(
									"closable").toString();
							advertEntity.linkUrl = jsonObj1
									.getString("linkUrl").toString();

							JSONArray jsonArray = jsonObj1
									.getJSONArray("content_arr");
							// Each content_arr item becomes an AdvertItemEntity. Both layouts
							// become visible on the first item, so an empty array leaves them as
							// inflated.
							for (int i = 0; i < jsonArray.length(); i++) {
								AdvertItemEntity aie = new AdvertItemEntity();
								JSONObject jsonObj2 = (JSONObject) jsonArray
										.get(i);

								aie.t = jsonObj2.getString("t").toString();
								aie.w = jsonObj2.getString("w").toString();
								aie.h = jsonObj2.getString("h").toString();
								aie.s = jsonObj2.getString("s").toString();

								advertEntity.aieList.add(aie);
								layout_advert1.setVisibility(View.VISIBLE);
								layout_advert2.setVisibility(View.VISIBLE);
								// Only items of type "2" set text, and only by position: item 0
								// titles the first layout, while items 1 and 2 fill the second
								// layout's title and value. Later items set nothing.
								if (aie.t.equals("2")) {
									if (i == 0) {
										tv_layout_advert1_title.setText(aie.s);
									} else if (i == 1) {
										tv_layout_advert2_title.setText(aie.s);
									}else if (i == 2) {
										tv_layout_advert2_value.setText(aie.s);
									}
								}
							}
						}
							// The second layout's click opens linkUrl in the ad web view. The
							// listener is attached whenever status is 1, including when resultSize
							// is 0 and linkUrl was never read.
							layout_advert2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									ActivityJumpControl.getInstance(getActivity()).gotoLoadWebViewAdActivity(
											advertEntity.linkUrl);
								}
							});
					}

				} catch (Exception e) {
					// Any parse failure, including one that comes after some items were applied,
					// hides both advert layouts.
					layout_advert1.setVisibility(View.GONE);
					layout_advert2.setVisibility(View.GONE);
					e.printStackTrace();
				}
			}
		}
	}
}
