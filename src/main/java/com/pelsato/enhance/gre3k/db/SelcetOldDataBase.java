/*
 * Builds word-record entities from the gre_collect table of the database opened by
 * CreateDB.openOldDatabase, for the user id stored under "userid". It only reads that table and
 * returns the list, closing the connection first.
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

public class SelcetOldDataBase {
	private static SelcetOldDataBase mInstance = null;
	private Context context = null;
	private SQLiteDatabase database = null;
	public SelcetOldDataBase(Context context1) {
		this.context = context1;
	}

	public static SelcetOldDataBase getInstance(Context context1) {
		if (mInstance == null) {
			mInstance = new SelcetOldDataBase(context1);
		} else {
			mInstance.context = context1;
		}
		return mInstance;
	}
		public List<WordRecordEntity> query_gre() {
			int userId=SharedPreferencesUtil.getInstance(context).getIntValue("userid");
			// Every record built in one call shares this start time, formatted once as
			// year-month-day hour:minute:second.
			Date currentTime = new Date();  
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
	        String dateString = formatter.format(currentTime);  
	        List<WordRecordEntity> wlist = new ArrayList<WordRecordEntity>();
	        database = new CreateDB(context).openOldDatabase();
	        Cursor c = database.rawQuery("select * from gre_collect where userid="+userId, null);
	         // Each row yields zero, one or two records. collect "1" adds a type 1 record and
	         // isknow "1" adds a type 0 record, both with success and status 0. A row with _id 42
	         // and both flags "1" gives two records for word 42: type 1, then type 0.
	         while(c.moveToNext()){
	        	 if(c.getString(c.getColumnIndex("collect")).equals("1")){
	        		 WordRecordEntity word=new WordRecordEntity();
	        		 word.setWordid(c.getInt(c.getColumnIndex("_id")));
	        		 word.setUserid(userId);
	        		 word.setStartTime(dateString);
	        		 word.setType(1);
	        		 word.setSuccess(0);
	        		 word.setStatus(0);
	        		 wlist.add(word);
	        	 }
	        	 if(c.getString(c.getColumnIndex("isknow")).equals("1")){
	        		 WordRecordEntity word=new WordRecordEntity();
		        		 word.setWordid(c.getInt(c.getColumnIndex("_id")));
		        		 word.setUserid(userId);
		        		 word.setStartTime(dateString);
		        		 word.setType(0);
		        		 word.setSuccess(0);
		        		 word.setStatus(0);
		        		 wlist.add(word);
	        	 }
	         }
	         c.close();
	         database.close();
	         return wlist;
	}
	
}
