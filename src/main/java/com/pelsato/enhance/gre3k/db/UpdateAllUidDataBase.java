/*
 * Gathers rows stored under user id 0 from the passlist and wordRecord tables of the local
 * database, and can delete user-0 rows from passlist, review, wordRecord and brushtoday. getList
 * must run first: it fills the two fields that getUserpassListby0 and getUserwordRecordListby0
 * return, and both stay null until then. delePassList does not depend on that read and clears two
 * more tables than getList reads.
 */
package com.pelsato.enhance.gre3k.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;

import java.util.ArrayList;
import java.util.List;

public class UpdateAllUidDataBase {
	private static UpdateAllUidDataBase mInstance = null;
	private Context context = null;
	private SQLiteDatabase database = null;
	/**
	 * Filled by getList and returned as-is by getUserpassListby0; each getList call replaces it
	 * with a new list.
	 */
	private List<PassListEntity> passList;
	private ArrayList<WordRecordEntity> wordRecordList;
	public UpdateAllUidDataBase(Context context1) {
		this.context = context1;
	}

	public static UpdateAllUidDataBase getInstance(Context context1) {
		if (mInstance == null) {
			mInstance = new UpdateAllUidDataBase(context1);
		} else {
			mInstance.context = context1;
		}
		return mInstance;
	}

	/**
	 * Reads both tables on one connection, closing the first cursor before the second query. It
	 * returns only the passlist row count; the wordRecord count must be taken from
	 * getUserwordRecordListby0. For example, 2 passlist rows and 30 wordRecord rows give a return
	 * of 2.
	 */
	public int getList() {
		   database = new CreateDB(context).openGRELocalDatabase();
		   passList = new ArrayList<PassListEntity>();
		   wordRecordList = new ArrayList<WordRecordEntity>();
		   Cursor cursor =database.rawQuery("SELECT * FROM passlist where userid=0", null);
		   if(cursor!=null&&cursor.getCount()>0){
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()) {
		     if(cursor.getInt(cursor.getColumnIndex("userid"))==0){
		    	 PassListEntity onePass = new PassListEntity();
		    	 onePass.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
		    	 onePass.setBrushModel(cursor.getInt(cursor.getColumnIndex("brushModel")));
		    	 onePass.setIsOver(cursor.getString(cursor.getColumnIndex("isOver")));
		    	 onePass.setAllCount(cursor.getInt(cursor.getColumnIndex("allCount")));
		    	 onePass.setTodayUseTime(cursor.getInt(cursor.getColumnIndex("todayUseTime")));
		    	 onePass.setTodayBrushCount(cursor.getInt(cursor.getColumnIndex("todayBrushCount")));
		    	 onePass.setBrushDayCount(cursor.getInt(cursor.getColumnIndex("brushDayCount")));
		    	 onePass.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
		    	 onePass.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
		    	 onePass.setUnitNumber(cursor.getInt(cursor.getColumnIndex("unitNumber")));
		    	 onePass.setListNumber(cursor.getInt(cursor.getColumnIndex("listNumber")));
		    	 onePass.setAllUseTime(cursor.getInt(cursor.getColumnIndex("allUseTime")));
		    	 onePass.setToday(cursor.getString(cursor.getColumnIndex("today")));
		    	 onePass.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		    	 passList.add(onePass);
		     }
		     cursor.moveToNext();
		    }
		   }
		   cursor.close();
		   
		   
		   // This second pass copies each user-0 wordRecord row's type, wordid, start time,
		   // success and status into a new entity.
		   Cursor cursor2 =database.rawQuery("SELECT * FROM wordRecord  where userid=0", null);
		   if(cursor2!=null&&cursor2.getCount()>0){
		    cursor2.moveToFirst();
		    while (!cursor2.isAfterLast()) {
		     if(cursor2.getInt(cursor2.getColumnIndex("userid"))==0){
		    	 WordRecordEntity oneWord = new WordRecordEntity();
		    	 oneWord.setUserid(cursor2.getInt(cursor2.getColumnIndex("userid")));
		    	 oneWord.setType(cursor2.getInt(cursor2.getColumnIndex("type")));
		    	 oneWord.setWordid(cursor2.getInt(cursor2.getColumnIndex("wordid")));
		    	 oneWord.setStartTime(cursor2.getString(cursor2.getColumnIndex("startTime")));
		    	 oneWord.setSuccess(cursor2.getInt(cursor2.getColumnIndex("success")));
		    	 oneWord.setStatus(cursor2.getInt(cursor2.getColumnIndex("status")));
		    	 wordRecordList.add(oneWord);
		     }
		     cursor2.moveToNext();
		    }
		   }
		   cursor2.close();
		   database.close();
		   return this.passList.size();
	}
	
	public List<PassListEntity> getUserpassListby0(){
		return this.passList;
	}
	
	public ArrayList<WordRecordEntity> getUserwordRecordListby0(){
		return this.wordRecordList;
	}

	/**
	 * Runs four deletes for user id 0, each as its own statement, and returns true however many
	 * rows each one removed.
	 */
	public boolean delePassList(){
		database = new CreateDB(context).openGRELocalDatabase();
		  database.execSQL("delete  FROM passlist where userid=0 ");
		  database.execSQL("delete  FROM review where userid=0 ");
		  database.execSQL("delete  FROM wordRecord where userid=0 ");
		  database.execSQL("delete  FROM brushtoday where userid=0 ");
		  database.close();
		  return true;
	}
}
