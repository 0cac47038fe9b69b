/*
 * Shows one vocabulary word (phonetic text, content, a list of definitions) and lets the user move
 * to the previous or next word, play its audio and toggle a star on it. The intent's "type" picks
 * the mode. Types 0 and 3 page through a serialized word list; type 3 also pulls more record
 * groups from Detial_ReviewActivity's static maps when it runs off either end. Type 1 steps
 * through database ids. Any other type shows one word with only a back bar. onCreate sets the
 * indices, and initData then loads the word and sets each button's state; every click changes the
 * indices and calls initData again.
 */
package com.pelsato.enhance.gre3k.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.adapter.ExamListAdapter;
import com.pelsato.enhance.gre3k.db.WordListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.PointItem;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.https.JsonObjectUtils;
import com.pelsato.enhance.gre3k.myview.MxgsaTagHandler;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class WordDetialActivity extends BaseActivity implements
		View.OnClickListener {
    private ImageView iv_collect;
	private TextView top_title;
	private ImageView goback;
	private TextView right;
	private View view1;

	private TextView view1_tv_content,view1_tv_phonetic;
	private ImageView view1_iv_voice_r; 
	private ListView view1_tv_simple;  
	private RelativeLayout rl_back,rl_lastornext;
    /**
     * Picks which definition JSON initData parses and the row style ExamListAdapter uses; initData
     * turns any value other than 0, 1, 3 or 4 into 1.
     */
    private int tag= 1;
	private WordListInfo oneWord;  
	/**
	 * For types 0 and 3 this is an index into wordlist; for the other types it is a database word
	 * id passed to getOneWordInfo.
	 */
	private  int wordId=1 ;
	private int type=0;
	private int postion=0;
    private TextView tv_last,tv_next;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private ArrayList<WordListInfo> wordlist;
    /**
     * wordId0 and wordId2 are always kept at wordId - 1 and wordId + 1; initData reads them for
     * the button bounds, and every step in onClick moves all three together.
     */
    private int wordId0 = 1;
	private int wordId2 = 1;
	private int cuttrenkey = 0;
	// Review mode (type 3): cuttrenkey is the first group loaded into wordlist, lastkey the last.
	private int lastkey = 0;
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_detial);
 
		// The same "wordId" extra means different things: for types 0 and 3 it is the record group
		// key and "postion" is the index, while for other types it is the word id itself.
		tag=getIntent().getIntExtra("tag", 0);
		type=getIntent().getIntExtra("type", 0);
		initView();
		if(type==0||type==3) {
			cuttrenkey = getIntent().getIntExtra("wordId",1);
			lastkey = cuttrenkey;
			wordId = getIntent().getIntExtra("postion",0);
			wordlist = (ArrayList<WordListInfo>) getIntent().getSerializableExtra("wordlist");
			rl_lastornext.setVisibility(View.VISIBLE);
			rl_back.setVisibility(View.GONE);
			// Type 3 can grow wordlist and move its group keys while the screen is open, so the
			// saved copy replaces the intent's values when the activity is recreated.
			if(type==3&&savedInstanceState != null&&savedInstanceState.containsKey("wordlist")) {
				cuttrenkey = savedInstanceState.getInt("cuttrenkey", cuttrenkey);
				lastkey = savedInstanceState.getInt("lastkey", lastkey);
				wordId = savedInstanceState.getInt("postion", wordId);
				wordlist = (ArrayList<WordListInfo>) savedInstanceState.getSerializable("wordlist");
			}
			wordId0 = wordId-1;
			wordId2 = wordId+1;
		} else if(type==1) {
			wordId =getIntent().getIntExtra("wordId",1);
			rl_lastornext.setVisibility(View.VISIBLE);
			rl_back.setVisibility(View.GONE);
			wordId0 = wordId-1;
			wordId2 = wordId+1;
		} else {
			wordId =getIntent().getIntExtra("wordId",1);
			rl_back.setVisibility(View.VISIBLE);
			rl_lastornext.setVisibility(View.GONE);
		}
		initData(wordId);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only type 3 saves state, matching the restore in onCreate; the other modes rebuild fully
		// from the intent.
		if(type==3) {
			outState.putInt("cuttrenkey", cuttrenkey);
			outState.putInt("lastkey", lastkey);
			outState.putInt("postion", wordId);
			outState.putSerializable("wordlist", wordlist);
		}
	}

	private void initData(int wordId) {
		// Sets a default state for Next from a fixed upper id bound of 3072; the type 0 and type 3
		// branches below then override it from the list size.
		if (wordId2!=0&&wordId2<= 3072) {
			tv_next.setEnabled(true);
			tv_next.setTextColor(getResources().getColor(R.color.home_theme));
		} else {
			tv_next.setEnabled(false);
			tv_next.setTextColor(getResources().getColor(R.color.home_main_tv));
		}
		
		if(type==0) {
			if (wordId2>= wordlist.size()) {
				tv_next.setEnabled(false);
				tv_next.setTextColor(getResources().getColor(R.color.home_main_tv));
			} else {
				tv_next.setEnabled(true);
				tv_next.setTextColor(getResources().getColor(R.color.home_theme));
			}
			if(wordId0<0) {
				tv_last.setEnabled(false);
				tv_last.setTextColor(getResources().getColor(R.color.home_main_tv));
			} else {
				tv_last.setEnabled(true);
				tv_last.setTextColor(getResources().getColor(R.color.home_theme));
			}
			// wordId must lie in 0..wordlist.size()-1 here, and the button bounds above keep the
			// user's steps inside it.
			oneWord = wordlist.get(wordId);	
		} else if(type==3) {
			// Next is off only at the end of the final group, or past the end of the loaded list.
			// At the end of a non-final group it stays on, so the click handler can append the
			// next group.
			if (lastkey == Detial_ReviewActivity.hm_w2.size()-1&&wordId2>= wordlist.size()) {
				tv_next.setEnabled(false);
				tv_next.setTextColor(getResources().getColor(R.color.home_main_tv));
			}else if(lastkey < Detial_ReviewActivity.hm_w2.size() &&wordId2> wordlist.size()){
                tv_next.setEnabled(false);
                tv_next.setTextColor(getResources().getColor(R.color.home_main_tv));
            }
			else{
				tv_next.setEnabled(true);
				tv_next.setTextColor(getResources().getColor(R.color.home_theme));
			}
			// Previous is off only on the first word of group 0; at the start of a later group it
			// stays on, so the click handler can prepend the earlier group.
			if(cuttrenkey == 0&&wordId0<0) {
				tv_last.setEnabled(false);
				tv_last.setTextColor(getResources().getColor(R.color.home_main_tv));
			} else {
				tv_last.setEnabled(true);
				tv_last.setTextColor(getResources().getColor(R.color.home_theme));
			}
			oneWord = wordlist.get(wordId);
		} else {
			// Database ids start at 1 here, so Previous is off when wordId is 1 or lower (wordId0
			// <= 0).
			if(wordId0<=0) {
				tv_last.setEnabled(false);
				tv_last.setTextColor(getResources().getColor(R.color.home_main_tv));
			} else {
				tv_last.setEnabled(true);
				tv_last.setTextColor(getResources().getColor(R.color.home_theme));
			}
			oneWord = WordListDataBase.getInstance(this).getOneWordInfo(wordId);
		}
		     

	    List<PointItem> piList;
		// Tags 0 and 3 parse the short "simple" JSON; tags 1 and 4 parse the complete JSON with
		// the big3k parser, and ExamListAdapter shows the example, antonym and synonym rows only
		// for those tags.
		if (tag == 0||tag == 3) {
			piList = JsonObjectUtils.getMyObject(oneWord.getSimple());
		} else {
			if (1 == tag||tag == 4) {
				piList = JsonObjectUtils.getMyObject_big3k(oneWord.getComplet());
			}  else {
				tag = 1;
				piList = JsonObjectUtils.getMyObject_big3k(oneWord.getComplet());
			}
		}
		view1_tv_phonetic.setText(Html.fromHtml(oneWord.getPhonetic(),null,new MxgsaTagHandler(this)));		 
		view1_tv_content.setText(oneWord.getContent());
		ExamListAdapter adapter = new ExamListAdapter(this, piList,tag);
		view1_tv_simple.setAdapter(adapter);
	       // The star shows as selected when any record of kind 1 exists for this word id.
	       ArrayList<WordRecordEntity> wordRecordList = WordRecordDataBase.getInstance(this).getWordRecordEntity(1,oneWord.getId());
	        if(wordRecordList.size() != 0 ) {
	            iv_collect.setImageResource(R.drawable.icon_star_select);
	        } else{
	            iv_collect.setImageResource(R.drawable.icon_star);
        }
    }
	private void initView() { 
 		top_title = (TextView) findViewById(R.id.top_title);		 
 		top_title.setText("单词释义");
		// 返回键
		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(this);

 
		// 设置
		right = (TextView) findViewById(R.id.brushsetting);
		right.setVisibility(View.GONE);

        view1_tv_content=(TextView) findViewById(R.id.tv_refresh_item_content);
 		view1_iv_voice_r=(ImageView) findViewById(R.id.iv_voice_r);
		view1_iv_voice_r.setOnClickListener(this);

 		view1_tv_phonetic=(TextView) findViewById(R.id.tv_refresh_item_phonetic);
 		view1_tv_phonetic.setOnClickListener(this);

		view1_tv_simple=(ListView) findViewById(R.id.list_refresh_item_simple); 
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		rl_lastornext=(RelativeLayout) findViewById(R.id.rl_lastornext);
        rl_back.setOnClickListener(this);
          iv_collect=(ImageView) findViewById(R.id.iv_collect_r);
         iv_collect.setOnClickListener(this);
        tv_last=(TextView) findViewById(R.id.tv_last);
        tv_next=(TextView) findViewById(R.id.tv_next);
        tv_last.setOnClickListener(this);
        tv_next.setOnClickListener(this);



	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			ArrayList<WordRecordEntity> recordlist;
			ArrayList<WordListInfo> wordlist1;
			// In review mode, a step past the last loaded word first appends the next group
			// (timeClassList.get(lastkey) looked up in hm_w2) to wordlist. The indices then move
			// forward into the words just added.
			if(type==3&&wordId2>= wordlist.size()&&lastkey<Detial_ReviewActivity.hm_w2.size()-1) {
				tv_next.setText("正在加载...");
				lastkey ++;
				recordlist = Detial_ReviewActivity.hm_w2.get(Detial_ReviewActivity.timeClassList.get(lastkey));
				wordlist1 = WordListDataBase.getInstance(this).getRecordWordList(recordlist,0);
				wordlist.addAll(wordlist1);
				// Writes the newest group key back into the intent's "wordId" extra.
				getIntent().putExtra("wordId",lastkey);
				tv_next.setText("下一个");
			}
			wordId0++;
			wordId2++;
			wordId++;
			initData(wordId);
            break;
			case R.id.iv_collect_r:
                // Toggles the star. With no record, judgeDB is called; with one, deleWordRecord is
                // called. The icon changes only when that call returns true.
                if(WordRecordDataBase.getInstance(this).getWordRecordEntity(1,oneWord.getId()).size() == 0) {
                   boolean result= WordRecordDataBase.getInstance(this).judgeDB(1,oneWord.getId());
                    if(result) {
                    	((ImageView)v).setImageResource(R.drawable.icon_star_select);
                    }
                 }else{
                    boolean result= WordRecordDataBase.getInstance(this).deleWordRecord(1,oneWord.getId());
                    if(result) {
                    	((ImageView)v).setImageResource(R.drawable.icon_star);
                    }
                }
				break;
		case R.id.iv_voice_r:
			//播放音频
			Utils.playWav(this,mediaPlayer,oneWord.getId()+".wav");
			break;
			case R.id.tv_refresh_item_phonetic:
				Utils.playWav(this,mediaPlayer,oneWord.getId()+".wav");
				break;
		case R.id.goback:
			finish();
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_last:
            // Stepping before index 0 prepends the previous group, so the new words come first.
            // All three indices then shift by that group's size to stay on the same word. Example:
            // wordId 0, group of 5 prepended, so wordId becomes 5, and the decrement below lands
            // on 4, the last word of that group.
            if(type==3&&wordId0<0&&cuttrenkey>0) {
				cuttrenkey--;
				tv_last.setText("正在加载...");
				recordlist = Detial_ReviewActivity.hm_w2.get(Detial_ReviewActivity.timeClassList.get(cuttrenkey));
				wordlist1 = WordListDataBase.getInstance(this).getRecordWordList(recordlist,0);
				ArrayList<WordListInfo> wordlist2 =new ArrayList<WordListInfo>();
				wordlist2.addAll(wordlist);
				wordlist.clear();
				wordlist.addAll(wordlist1);
				wordlist.addAll(wordlist2);
				wordId0+=wordlist1.size();
				wordId2+=wordlist1.size();
				wordId +=wordlist1.size();
				tv_last.setText("上一个");
			}
			// Runs for every mode after any prepend, so the step back always happens after the
			// indices are realigned.
			wordId0--;
            wordId2--;
			wordId --;
			initData(wordId);

			break;
		default:
			break;
		}
	}
	@Override  
	protected void onDestroy() {  
	    super.onDestroy();
	    // Stops any clip still playing, then releases the player and clears the field.
	    if(mediaPlayer != null) {  
	        if(mediaPlayer.isPlaying()) {  
	             mediaPlayer.stop();
	        }
	        mediaPlayer.release();  
	        mediaPlayer = null;  
	    }  
	}

}
