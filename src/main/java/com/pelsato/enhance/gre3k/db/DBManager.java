/*
 * Reads the app-private gre.db managed by MyDBHelper through a single writable handle, opened in
 * the constructor and kept until closeDB. getInstance keeps one instance per process, built with
 * the application context. query_gre turns flagged gre_collect rows into word records, and
 * query_gre_userdata copies the current user's totals from gre_userdata into SharedPreferences.
 */
package com.pelsato.enhance.gre3k.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBManager {
  private MyDBHelper helper;
  private SQLiteDatabase db;
	private static DBManager instance;
	private  Context mcontext;
 
  public DBManager(Context context) {
  	helper = new MyDBHelper(context);
  	this.mcontext=context;
    // db is still null on a new object, so the constructor always opens a writable handle.
    if (db == null || !db.isOpen() || db.isReadOnly()) {
      db = helper.getWritableDatabase();
    }
  }
	public synchronized static DBManager getInstance(Context context) {
		if (instance == null) {
			instance = new DBManager(context.getApplicationContext());
		}
		return instance;
	}
	// 查询gre_collect中收藏和已认识的单词
		public  List<WordRecordEntity> query_gre() {
			int userid = SharedPreferencesUtil.getInstance(mcontext).getIntValue("userid");
			Date date = new Date();//此时date为当前的时间
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //设置日期格式
			String nowTime=df.format(date);//得到当前的时间
			List<WordRecordEntity> wlist = new ArrayList<WordRecordEntity>();
			int collectWord=0;
	    // Each row gives zero, one or two records. collect "1" yields type 1, isknow "1" yields
	    // type 0, and a row with both set yields two records with the same word id taken from _id.
	    // All records share one start time.
	    Cursor c = db.rawQuery("select * from gre_collect where userid="+userid,null);
			while(c.moveToNext()){
				if(c.getString(c.getColumnIndex("collect")).equals("1")){
					collectWord=c.getInt(c.getColumnIndex("_id"));
					WordRecordEntity w=new WordRecordEntity();
					w.setWordid(collectWord);
					w.setUserid(userid);
					w.setStartTime(nowTime);
					w.setType(1);
					w.setSuccess(0);
					w.setStatus(0);
					wlist.add(w);
				}
				if(c.getString(c.getColumnIndex("isknow")).equals("1")){
					collectWord=c.getInt(c.getColumnIndex("_id"));
					WordRecordEntity w=new WordRecordEntity();
					w.setWordid(collectWord);
					w.setUserid(userid);
					w.setStartTime(nowTime);
					w.setType(0);
					w.setSuccess(0);
					w.setStatus(0);
					wlist.add(w);
				}
			}
			c.close();
			return wlist;
		}
		
		// 读取gre_userdata中的总数、总时间和天数存入配置
		public  void query_gre_userdata() {
			int userid=SharedPreferencesUtil.getInstance(mcontext).getIntValue("userid");
	    Cursor c = db.rawQuery("select * from gre_userdata where userid="+userid,null);
			// With several rows, the last row's values stay in preferences; with none, the stored
			// values are left unchanged.
			while(c.moveToNext()){
				SharedPreferencesUtil.getInstance(mcontext).putIntValue("total_num", c.getInt(c.getColumnIndex("total_num")));
				SharedPreferencesUtil.getInstance(mcontext).putIntValue("total_time", c.getInt(c.getColumnIndex("total_time")));
				SharedPreferencesUtil.getInstance(mcontext).putIntValue("dayNum", c.getInt(c.getColumnIndex("dayNum")));
			}
			c.close();
		}
	  
  // 关闭数据库
  public void closeDB() {
  	db.close();
  }
}
