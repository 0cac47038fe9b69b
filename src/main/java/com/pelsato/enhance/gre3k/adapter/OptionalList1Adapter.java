/*
 * Shows the in-progress task cards (OptionalEntity) as rows with mode, creation time, order,
 * List/Unit range and progress, and sends the start button to a study screen chosen by the card's
 * model value. Each row's settings icon opens a popup with two actions, end and delete, and each
 * is confirmed through a MyDialogView. On a yes choice the card is updated or deleted through
 * OptionalDataBase, the popup is closed and message 0 is sent to the handler passed in by the
 * owner. The context must be an Activity, because the start button casts it before navigating.
 */
package com.pelsato.enhance.gre3k.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.db.OptionalDataBase;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.entity.OptionalEntity;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.myview.MyDialogView;
import com.pelsato.enhance.gre3k.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 按区间备份列表适配器
 * 
 *          正在进行中备份列表
 */
public class OptionalList1Adapter extends BaseAdapter 
{
	
	/**
	 * Holds only the most recently opened popup; each showPopupWindow call replaces it, so
	 * dismissPopup reaches the latest one.
	 */
	PopupWindow popupWindow;
	
    Context context;
    /**
     * Shared by reference with the caller and read again inside click handlers, so a click uses
     * whatever entity sits at that position when it fires.
     */
    List<OptionalEntity> list;
    /**
     * Receives empty message 0 after an end or delete is confirmed.
     */
    Handler mhandler;
	public OptionalList1Adapter(Context context,List<OptionalEntity> piList,Handler handler)
	{
		super();
		this.context = context;
		this.list = piList;
		this.mhandler = handler;
	}
	@Override
	public int getCount() {
		
		return list.size();
		
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the OptionalEntity; code that needs the card reads list
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Final copy captured by the listeners below; because listeners are set again on every
		// bind, a recycled row always acts on the position it was last bound to.
		final int pos = position;
		
		ViewHolder holder;
		
		// Views are inflated and looked up only for a new row; recycled rows get their cached
		// holder back from the view tag.
		if(convertView == null)
		{
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.optional_list1_item, null);
			
			holder.tv_model = (TextView) convertView.findViewById(R.id.tv_model);
			holder.tv_startime = (TextView) convertView.findViewById(R.id.tv_startime);
			holder.brushsetting = (ImageView) convertView.findViewById(R.id.brushsetting);
			holder.tv_luanxu = (TextView) convertView.findViewById(R.id.tv_luanxu);
			holder.tv_Section = (TextView) convertView.findViewById(R.id.tv_Section);
			holder.pic_ProgressBar = (ProgressBar) convertView.findViewById(R.id.pic_ProgressBar);
			holder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
			holder.bt_start =  (Button) convertView.findViewById(R.id.bt_start);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Models 0, 1 and 2 pick the mode label and button text, and the button says "continue"
		// when progress is non-zero and "start" otherwise. Any other model leaves both texts
		// untouched, so a recycled row keeps the previous row's labels.
		if(list.get(position).getModel() == 0 )
		{
			holder.tv_model.setText("小三千");
			if(list.get(position).getProgress() != 0)
			{
				holder.bt_start.setText("继续背词");
			}
			else
			{
				holder.bt_start.setText("开始背词");
			}
		}
		else if(list.get(position).getModel() == 1)
		{
			holder.tv_model.setText("大三千");
			if(list.get(position).getProgress() != 0)
			{
				holder.bt_start.setText("继续背词");
			}
			else
			{
				holder.bt_start.setText("开始背词");
			}
		}else if(list.get(position).getModel() == 2)
		{
			holder.tv_model.setText("极速刷词");
			if(list.get(position).getProgress() != 0)
			{
				holder.bt_start.setText("继续刷词");
			}
			else
			{
				holder.bt_start.setText("开始刷词");
			}
		}
		
		holder.tv_startime.setText("创建时间：" + list.get(position).getStartDate());
		
		if(list.get(position).getLuanxu() == 0)
		{
			holder.tv_luanxu.setText("顺序");
		}
		else
		{
			holder.tv_luanxu.setText("乱序");
		}
		
		holder.tv_Section.setText("List " + list.get(position).getStartList() + " Unit " + list.get(position).getStartUnit() 
									+ " ~ " 
									+ "List " + list.get(position).getEndList() + " Unit " + list.get(position).getEndUnit());
		
		// The bar's max is the card's total word count and its value the raw progress, e.g. 30 of
		// 120 fills a quarter of the bar.
		holder.pic_ProgressBar.setMax(list.get(position).getCountAll());
		holder.pic_ProgressBar.setProgress(list.get(position).getProgress());
		
		
		// Zero or negative progress shows 0% directly; anything above is formatted from progress
		// and countAll by Utils.getPercent0.
		if(list.get(position).getProgress() <= 0)
		{
			holder.tv_progress.setText("0%");
		}
		else
		{
			holder.tv_progress.setText(Utils.getPercent0(list.get(position).getProgress(), list.get(position).getCountAll()));
		}
		
		// Listeners are replaced on each bind rather than once per inflated view, which keeps them
		// tied to the current position.
		holder.brushsetting.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				v.setFocusable(true);
				showPopupWindow(v,pos);
				
			}
			
		});
		
		holder.bt_start.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// The analytics event is logged before the model check, so it is recorded even
				// when no branch below matches.
				MobclickAgent.onEvent(context, "optional", "任务卡开始背词"); 
				
				// Models 0 and 1 open the same screen with the model as first argument and 1 as
				// second. Model 2 first loads the card's word list through getWordList100, a
				// database query run on the click, and passes it to the quick screen. Other models
				// only log the event.
				if(list.get(pos).getModel() == 0)
				{
					ActivityJumpControl.getInstance((Activity) context).gotoBrushWordActivity1(0 ,1,list.get(pos));
				}
				else if(list.get(pos).getModel() == 1)
				{
					ActivityJumpControl.getInstance((Activity) context).gotoBrushWordActivity1(1,1 ,list.get(pos));
				}
				else if(list.get(pos).getModel() == 2)
				{
					
					ActivityJumpControl.getInstance((Activity) context).gotoOptionalBrushQuickActivity(1 ,1,list.get(pos),getWordList100(list.get(pos)));
				}
				
				
			}
			
		});
		
		return convertView;
	}
	
	
	/**
	 * 按顺序或乱序从数据库获取任务卡区间内的单词列表
	 */
	private ArrayList<WordListInfo> getWordList100(OptionalEntity optionalEntity) 
	{
	
		// The empty list is always replaced by the database result; luanxu 0 selects the in-order
		// query and any other value the shuffled one, both given the card's range bounds and index
		// list.
		ArrayList<WordListInfo> wordlist = new ArrayList<WordListInfo>();// 保存100单词
		if(optionalEntity.getLuanxu() == 0)
		{
			 wordlist = WordListDataBase.getInstance(context).getOptionalWordList100(optionalEntity.getStartList(), optionalEntity.getStartUnit(),optionalEntity.getEndList(), optionalEntity.getEndUnit(),optionalEntity.getIndexList());
		}
		else
		{
			 wordlist = WordListDataBase.getInstance(context).getOptionalWordListByLuanxu100(optionalEntity.getStartList(), optionalEntity.getStartUnit(),optionalEntity.getEndList(), optionalEntity.getEndUnit(),optionalEntity.getIndexList());
		
		}
		return wordlist;

	}
	
	
	/**
	 * dismiss pop
	 */
	public void dismissPopup() {
		// Does nothing when no popup has been opened yet.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * 点击显示的提示框
	 */
	private void showPopupWindow(View view ,final int postion ) {
		// A new popup view and listeners are built on every open; postion is captured so both
		// actions work on the card whose icon was tapped.
		View contentView = LayoutInflater.from(context).inflate(R.layout.optional_delete, null);
		
		TextView sign_over = (TextView) contentView.findViewById(R.id.sign_over);
		TextView sign_delete = (TextView) contentView.findViewById(R.id.sign_delete);
		
		sign_over.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 // The yes/no result is read when the dialog is cancelled, by asking my1.choose();
				 // only a yes changes anything.
				 final MyDialogView my1 = new MyDialogView(context, context.getResources().getString(R.string.optional_delete_date2), "",context.getResources().getString(R.string.optional_delete_date3), context.getResources().getString(R.string.optional_delete_date4));
					my1.show();  
					my1.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) { 
  
							if (my1.choose()) {  
								// user chose yes
								// 结束任务卡
								 
								list.get(postion).setIsOver(1);
								// The card is flagged isOver = 1 just above and saved as a whole
								// before the handler is notified, so anything done on message 0
								// already sees the card as ended.
								OptionalDataBase.getInstance(context).updateOptional(list.get(postion));
								dismissPopup();
								mhandler.sendEmptyMessage(0);
								
							}
							
						}
					});
					
				
				
			}
		}); 
		
		sign_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				 final MyDialogView my1 = new MyDialogView(context, context.getResources().getString(R.string.optional_delete_date1), "",context.getResources().getString(R.string.optional_delete_date3), context.getResources().getString(R.string.optional_delete_date4));
					my1.show();
					my1.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

							if (my1.choose()) {
								// user chose yes
								OptionalDataBase.getInstance(context).deleOptional(list.get(postion).getId());
								// Only the database row is removed by id; the in-memory list still
								// holds the card at this point.
								dismissPopup();
								mhandler.sendEmptyMessage(0);

							}

						}
					});

			}
		});
		
		// The final true makes the popup focusable, so it takes input while shown.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true); 
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

			}
		});

		// A background drawable is set so taps outside can dismiss the popup; transparent keeps
		// the layout's own look.
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));  
		// Anchored just below the tapped settings icon.
		popupWindow.showAsDropDown(view);
	}
	
	/**
	 * Caches a row's views in its tag so rebinding skips findViewById.
	 */
	class ViewHolder
	{
		ImageView brushsetting;
		TextView tv_model;
		TextView tv_startime;
		TextView  tv_luanxu;
		TextView tv_Section;
		ProgressBar pic_ProgressBar;
		TextView tv_progress;
		Button bt_start;
		
	}

}
