/*
 * Shows the remembered and not-remembered words from a review session in two switchable lists, and
 * prepares the next batch for the same review mode, chosen by the type extra. When
 * Constant.isRandom is set, the batch comes from shuffled unmastered word records in the database.
 * Otherwise it comes from the shared Constant.checklist queue, which the flashcard and rapid modes
 * consume as they take batches. Tapping nextList opens the matching review screen with that batch,
 * or shows a toast when nothing is left, and closes this screen either way. On destroy, a
 * signed-in user's data is uploaded when the network preference allows it.
 */
package com.pelsato.enhance.gre3k.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.adapter.OneWordListAdapter;
import com.pelsato.enhance.gre3k.adapter.UnitScoopAdapter;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.https.UpLoadAsyncTask;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.Constant;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.pelsato.enhance.gre3k.util.Utils;
import com.branolia.loginregister.lib.https.NetWorkHelper;

import java.util.ArrayList;

public class ReviewSummaryActivity extends BaseActivity implements View.OnClickListener {
	
	private ListView unit_scoop_list;
	private ListView unit_scoop_list1;
	private TextView goback, isknow, unknow, nextUnit, nextList;
	private TextView tv_allbrushcount,tv_allreviewcount;
	
	private LinearLayout ll_unknow,ll_know;
	private ArrayList<WordListInfo> uknow_lists,know_lists;
	private ArrayList<WordListInfo> words_lists=new ArrayList<WordListInfo>();
	private TextView top_title;
	/**
	 * In random mode, every unmastered word record for tag, shuffled; nextList tests the size of
	 * this full list rather than the trimmed batch.
	 */
	private ArrayList<WordRecordEntity> unknowlist = new ArrayList<WordRecordEntity>();
	/**
	 * type selects the mode, as the toasts and jumps show: 0 flashcards, 1 exercise consolidation,
	 * 2 rapid word brushing.
	 */
	private int tag,type;
	private ImageView iv_order_uk_choosed,iv_order_k_choosed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_summary);
		tag = getIntent().getIntExtra("tag", 0);
		type = getIntent().getIntExtra("type", 0);
		know_lists = (ArrayList<WordListInfo>) getIntent().getSerializableExtra("knowlist");
		uknow_lists = (ArrayList<WordListInfo>) getIntent().getSerializableExtra("unknowlist");
		// Both lists are deduplicated in place before their sizes are shown, so the return value
		// is not needed.
		remove(know_lists);
		remove(uknow_lists);
		initView();	
		initData();
	}
	/**
	 * Keeps the first occurrence of each element: for each i it scans from the end down to i+1 and
	 * removes later equal entries, so a removal never shifts an index still to be visited. For [a,
	 * b, a, c, b] it yields [a, b, c]; an empty list skips the loop.
	 */
	private ArrayList<WordListInfo> remove(ArrayList<WordListInfo> list){
		  
	      for(int i=0;i<list.size()-1;i++){
	          for(int j=list.size()-1;j>i;j--){
	            if(list.get(j).equals(list.get(i))){
	                list.remove(j);
	          }     
	      }    
	
	   }   
	      
	   return list;
	}
	
	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("复习小结");
		nextUnit = (TextView) findViewById(R.id.brushsetting);
		nextUnit.setVisibility(View.GONE);
		goback = (TextView) findViewById(R.id.goback);
		unit_scoop_list = (ListView) findViewById(R.id.unit_scoop_list);
		unit_scoop_list1 = (ListView) findViewById(R.id.unit_scoop_list1);
		isknow = (TextView) findViewById(R.id.isknow);
		unknow = (TextView) findViewById(R.id.unknow);
		nextList = (TextView) findViewById(R.id.nextList);
		goback.setOnClickListener(this);
		nextList.setOnClickListener(this);
		nextList.setText("下一组");

		
		tv_allbrushcount = (TextView) findViewById(R.id.tv_allbrushcount);
		tv_allbrushcount.setText("记得");
		tv_allreviewcount = (TextView) findViewById(R.id.tv_allreviewcount);
		tv_allreviewcount.setText("不记得");
		ll_unknow =(LinearLayout)findViewById(R.id.ll_unknow);
		ll_know =(LinearLayout)findViewById(R.id.ll_know);
		iv_order_uk_choosed =(ImageView)findViewById(R.id.iv_order_uk_choosed);
		iv_order_k_choosed =(ImageView)findViewById(R.id.iv_order_k_choosed);
		ll_unknow.setOnClickListener(this);
		ll_know.setOnClickListener(this);

	}


	private void initData() {
		
		isknow.setText(know_lists.size()+"" );
		unknow.setText(uknow_lists.size()+"" );
		UnitScoopAdapter uadapter = new UnitScoopAdapter(this,uknow_lists);
		unit_scoop_list.setAdapter(uadapter);
		
		OneWordListAdapter uadapter1 = new OneWordListAdapter(this,know_lists,1);
		unit_scoop_list1.setAdapter(uadapter1);

		// The unknown list is the default view; when it is empty, the known list and its marker
		// are shown instead.
		if (uknow_lists.size() == 0) {
			unit_scoop_list1.setVisibility(View.VISIBLE);
			unit_scoop_list.setVisibility(View.GONE);
			iv_order_k_choosed.setVisibility(View.VISIBLE);
			iv_order_uk_choosed.setVisibility(View.INVISIBLE);
		}
	
			unit_scoop_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int index, long id) {
					// Opens the tapped known word with the full known list and its index, using
					// the jump control obtained from MainActivity.mainAct rather than from this
					// activity.
					ActivityJumpControl.getInstance(MainActivity.mainAct).gotoWordDetialActivity(tag, know_lists.get(index).getId(), 0,know_lists,index);
				}
			});
		
		if (Constant.isRandom) {
			// Types 0 and 1 take up to 10 shuffled unmastered words, and type 2 takes up to 100.
			if (type == 0||type == 1) {
				wordList10();
			}else if(type == 2){
				wordList100();
			}
		} else {
			if (type == 1) {// 做题巩固自己从 checklist 取下一组
				// The exercise mode copies the whole queue and leaves it in place.
				words_lists.addAll(Constant.checklist);
			} else if (type == 0) {
				// Flashcard batches hold 10 words. With 23 queued, 10 are taken and
				// 13 remain. With 7 queued, all are taken and the queue is emptied.
				if (Constant.checklist.size() > 10) {
					words_lists.addAll(Constant.checklist.subList(0, 10));
					Constant.checklist.removeAll(words_lists);
				} else {
					words_lists.addAll(Constant.checklist);
					Constant.checklist.clear();
				}
			} else if (type == 2) {//快速刷词
				// Rapid batches hold 100 words: with 250 queued, 100 are taken and 150 remain.
				// removeAll matches by equals, so any other queued entry equal to a taken word is
				// removed too.
				if (Constant.checklist.size() > 100) {
					words_lists.addAll(Constant.checklist.subList(0, 100));
					Constant.checklist.removeAll(words_lists);
				} else {
					words_lists.addAll(Constant.checklist);
					Constant.checklist.clear();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_unknow:
			unit_scoop_list.setVisibility(View.VISIBLE);
			unit_scoop_list1.setVisibility(View.GONE);
			iv_order_uk_choosed.setVisibility(View.VISIBLE);
			iv_order_k_choosed.setVisibility(View.GONE);
			break;
		case R.id.ll_know:
			unit_scoop_list1.setVisibility(View.VISIBLE);
			unit_scoop_list.setVisibility(View.GONE);
			iv_order_k_choosed.setVisibility(View.VISIBLE);
			iv_order_uk_choosed.setVisibility(View.GONE);
			break;
		case R.id.nextList:
			nextList.setEnabled(false);
			// Non-random mode continues when the prepared batch is non-empty; random mode
			// continues when any unmastered record exists for tag.
			if ((!Constant.isRandom &&words_lists.size() > 0)||(Constant.isRandom &&unknowlist.size() != 0)) {
				if (type == 0) {
					ActivityJumpControl.getInstance(this).gotoReviewRandomActivity(tag, words_lists);
				} else if (type == 1) {
					ActivityJumpControl.getInstance(this).
					gotoUnitGongGUActivity(tag, 0, 0, Constant.isRandom ? 0 : 1);
				} else if (type == 2) {
					ActivityJumpControl.getInstance(this).
					gotoReviewBrushQuickActivity(tag, words_lists);
				}
			}else {
				
					if (type == 0) {
						Toast.makeText(this,
								"恭喜，抽认卡中没有待复习的词汇啦~~~", Toast.LENGTH_LONG)
								.show();
						
					}else if (type == 1) {
						Toast.makeText(this,
								"恭喜，做题巩固中没有待复习的词汇啦~~~", Toast.LENGTH_LONG)
								.show();
					}else if (type == 2) {
						Toast.makeText(this,
								"恭喜，极速刷词中没有待复习的词汇啦~~~", Toast.LENGTH_LONG)
								.show();
					}
				
			}
			// The button is re-enabled and the screen finishes in both branches.
			nextList.setEnabled(true);
			finish();
			break;
		case R.id.goback:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 打乱未掌握的记录，取其中前10个单词
	 * 
	 * @return
	 */
	private ArrayList<WordRecordEntity> wordList10() {
		words_lists = new ArrayList<WordListInfo>();
		
		// Records are read with tag and 0, shuffled by Utils.luanXunWordRecord, and only the first
		// 10 are turned into word info; fewer than 10 records yield all of them.
		unknowlist = WordRecordDataBase.getInstance(this)
				.getWordRecordEntity(tag, 0);
		unknowlist = Utils.luanXunWordRecord(unknowlist);
		for (int i = 0; i < unknowlist.size(); i++) {
			if (i < 10) {
				WordListInfo one = WordListDataBase.getInstance(this)
						.getOneWordInfo(unknowlist.get(i).getWordid());
				words_lists.add(one);
			} else {
				break;
			}
		}
		return unknowlist;
	}

	/**
	 * 打乱未掌握的记录，取其中前100个单词
	 * 
	 * @return
	 */
	private ArrayList<WordRecordEntity> wordList100() {
		words_lists = new ArrayList<WordListInfo>();
		unknowlist = WordRecordDataBase.getInstance(this)
				.getWordRecordEntity(tag, 0);
		unknowlist = Utils.luanXunWordRecord(unknowlist);
		
		for (int i = 0; i < unknowlist.size(); i++) {
			// Both branches cap the batch at 100: 80 records give 80 words, and 150 give the first
			// 100.
			if (unknowlist.size() < 101) {
				WordListInfo one = WordListDataBase.getInstance(this)
						.getOneWordInfo(unknowlist.get(i).getWordid());
				words_lists.add(one);
			} else {
				if (i < 100) {
					WordListInfo one = WordListDataBase.getInstance(this)
							.getOneWordInfo(unknowlist.get(i).getWordid());
					words_lists.add(one);
				} else {
					break;
				}
			}
		}
		return unknowlist;
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Uploads only for a signed-in user (userid not 0), and only on mobile data when
		// 3GAutoIsChecked is true or unset, or on Wi-Fi; exceptions from these checks are printed
		// and otherwise ignored.
		if(SharedPreferencesUtil.getInstance(this).getIntValue("userid")!=0){
			try {
				if (NetWorkHelper.isMobile(this)&&SharedPreferencesUtil.getInstance(this)
							.getBoolean("3GAutoIsChecked", true)) {
					ifUpLoad();
				} else if (NetWorkHelper.isWifi(this)) {
					ifUpLoad();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}
	/**
	 * Each of the three uploads runs through its own new UpLoadAsyncTask instance.
	 */
	private void ifUpLoad() {
		/**
		 * 收藏上传
		 */
		new UpLoadAsyncTask(this).exUploadCollect();
		/**
		 * 学习记录上传
		 */
		new UpLoadAsyncTask(this).exUploadRecord();
		
		/**
		 * 每日刷词上传
		 */
		new UpLoadAsyncTask(this).exUploadDayBrush();
	}
}
