/*
 * Reads and writes rows of the review table in the local database opened through CreateDB, for a
 * user id taken from SharedPreferencesUtil under "userid" or from the passed entity. Each method
 * opens its own connection, runs one query, update, insert or delete, and closes the connection
 * before returning, so calls need no particular order. The status column is a two-state flag:
 * insertReviewList and both update methods write 0, insertReview writes 1,
 * getUpReviewListEntityList returns only rows with 0, and updateReviewStatus sets a matching row
 * to 1.
 */
package com.pelsato.enhance.gre3k.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsato.enhance.gre3k.entity.ReviewListEntity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ReviewListDataBase {
	private static ReviewListDataBase mInstance = null;
	private Context context = null;
	private SQLiteDatabase database = null;
	/**
	 * Holds the list built by the latest list query; each such query assigns a new ArrayList here
	 * and returns it, so a list handed out earlier is not cleared by later calls.
	 */
	private List<ReviewListEntity> ReviewList;
	private ReviewListEntity oneReview;
	public ReviewListDataBase(Context context1) {
		this.context = context1;
	}

	/**
	 * Returns the one shared instance, creating it on first use; later calls keep that instance
	 * but swap in the passed context, which every method then uses for preferences and database
	 * access.
	 */
	public static ReviewListDataBase getInstance(Context context1) {
		if (mInstance == null) {
			mInstance = new ReviewListDataBase(context1);
		} else {
			mInstance.context = context1;
		}
		return mInstance;
	}

	/**
	 * Returns all rows for the current user and the given type, sorted descending on the today
	 * column, or an empty list when nothing matches. Each entity's type is copied from the
	 * argument, not read from the stored column.
	 */
	public List<ReviewListEntity> getReviewListEntityList(String type) {
		  int userId=SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		  ReviewList = new ArrayList<ReviewListEntity>();
		  database = new CreateDB(context).openGRELocalDatabase();
		  Cursor cursor =database.rawQuery("SELECT * FROM review where userid="+userId + " and type= ? order by today desc", new String[]{String.valueOf(type)});
		  if(cursor!=null&&cursor.getCount()>0){
		   cursor.moveToFirst();
		   while (!cursor.isAfterLast()) {
			   oneReview = new ReviewListEntity();
			   oneReview.setUserid(userId);
			   oneReview.setType(type);
			   oneReview.setUseTime(cursor.getInt(cursor.getColumnIndex("useTime")));
			   oneReview.setWordCount(cursor.getInt(cursor.getColumnIndex("wordCount")));
			   oneReview.setToday(cursor.getString(cursor.getColumnIndex("today")));
			   oneReview.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			   ReviewList.add(oneReview);
		    cursor.moveToNext();
		   }
		  }
		  cursor.close();
		  database.close();
		  return ReviewList;
	}
	
	/**
	 * Returns one entity for the current user, type and date. When several rows match, the loop
	 * overwrites the same object, so the last row the cursor yields wins. When none match, the
	 * result is a freshly constructed entity with no setter called, not null.
	 */
	public ReviewListEntity getTodayReviewListEntityList(String type,String today) {
		  ReviewListEntity oneTodayReview = new ReviewListEntity();
		  int userId=SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		  database = new CreateDB(context).openGRELocalDatabase();
		  Cursor cursor =database.rawQuery("SELECT * FROM review where userid="+userId + " and type= ? and today= ?", new String[]{String.valueOf(type),String.valueOf(today)});
		  if(cursor!=null&&cursor.getCount()>0){
		   cursor.moveToFirst();
		   while (!cursor.isAfterLast()) {
			   oneTodayReview.setUserid(userId);
			   oneTodayReview.setType(type);
			   oneTodayReview.setUseTime(cursor.getInt(cursor.getColumnIndex("useTime")));
			   oneTodayReview.setWordCount(cursor.getInt(cursor.getColumnIndex("wordCount")));
			   oneTodayReview.setToday(cursor.getString(cursor.getColumnIndex("today")));
			   oneTodayReview.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		    cursor.moveToNext();
		   }
		  }
		  cursor.close();
		  database.close();
		  return oneTodayReview;
	}
	
	/**
	 * Overwrites useTime, wordCount and today, and resets status to 0, on every row whose userid
	 * and type match the entity's, whatever that row's date. With three dated rows of one type,
	 * all three end up holding the entity's today value. Returns true when at least one row
	 * changed. The user id comes from the entity, not from preferences.
	 */
	public boolean updateReviewList(ReviewListEntity ReviewList){
		  database = new CreateDB(context).openGRELocalDatabase();
		  boolean value=false;
		  ContentValues cv = new ContentValues();
		  cv.put("useTime",ReviewList.getUseTime());
		  cv.put("wordCount",ReviewList.getWordCount());
		  cv.put("today",ReviewList.getToday());
		  cv.put("status",0);
		  long return_value= database.update("review",cv,"userid = ? and type = ?",new String[]{ReviewList.getUserid()+"",ReviewList.getType()+""});
		  if(return_value>0){value=true;}
		  database.close();
		  return value;
	}
	
	/**
	 * Same rewrite as updateReviewList, but limited to the entity's date. Because today is both
	 * set and matched, the date never changes here. Resetting status to 0 makes the row show up
	 * again in getUpReviewListEntityList.
	 */
	public boolean updateTodayReviewList(ReviewListEntity ReviewList){
		  database = new CreateDB(context).openGRELocalDatabase();
		  boolean value=false;
		  ContentValues cv = new ContentValues();
		  cv.put("useTime",ReviewList.getUseTime());
		  cv.put("wordCount",ReviewList.getWordCount());
		  cv.put("today",ReviewList.getToday());
		  cv.put("status",0);
		  long return_value= database.update("review",cv,"userid = ? and type = ? and today = ?",new String[]{ReviewList.getUserid()+"",ReviewList.getType()+"",ReviewList.getToday()});
		  if(return_value>0){value=true;}
		  database.close();
		  return value;
	}

	/**
	 * Inserts a new row under the preferences user id, ignoring the entity's own userid, with
	 * status 0. SQLiteDatabase.insert returns the new row id, or -1 on error, so a failed insert
	 * yields false.
	 */
	public boolean insertReviewList(ReviewListEntity ReviewList){
		boolean value=false;
		int userId=SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		database = new CreateDB(context).openGRELocalDatabase();
		  ContentValues cv = new ContentValues();
		  cv.put("userid", userId);
		  cv.put("type",ReviewList.getType());
		  cv.put("useTime",ReviewList.getUseTime());
		  cv.put("wordCount",ReviewList.getWordCount());
		  cv.put("today",ReviewList.getToday());
		  cv.put("status",0);
		  long return_value = database.insert("review", null, cv);
		  if(return_value>0){value=true;}
		  database.close();
		  return value;
	}
	
	/**
	 * Deletes every row of the current user with the entity's type and date. execSQL reports no
	 * row count, so true is returned even when nothing was deleted.
	 */
	public boolean deleReviewList(ReviewListEntity ReviewList){
		int userId=SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		database = new CreateDB(context).openGRELocalDatabase();
		  database.execSQL("delete  FROM review where userid=?  and type=?  and today=?",new String[]{userId+"",ReviewList.getType(),ReviewList.getToday()});
		  database.close();
		  return true;
	}
	
	/**
	 * Returns the current user's status-0 rows of every type, newest date first. There is no type
	 * filter, so each entity's type is read from its row.
	 */
	public List<ReviewListEntity> getUpReviewListEntityList() {
		  int userId=SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		  ReviewList = new ArrayList<ReviewListEntity>();
		  database = new CreateDB(context).openGRELocalDatabase();
		  Cursor cursor =database.rawQuery("SELECT * FROM review where userid="+userId + " and status=0 order by today desc", null);
		  if(cursor!=null&&cursor.getCount()>0){
		   cursor.moveToFirst();
		   while (!cursor.isAfterLast()) {
			   oneReview = new ReviewListEntity();
			   oneReview.setUserid(userId);
			   oneReview.setType(cursor.getString(cursor.getColumnIndex("type")));
			   oneReview.setUseTime(cursor.getInt(cursor.getColumnIndex("useTime")));
			   oneReview.setWordCount(cursor.getInt(cursor.getColumnIndex("wordCount")));
			   oneReview.setToday(cursor.getString(cursor.getColumnIndex("today")));
			   oneReview.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			   ReviewList.add(oneReview);
		    cursor.moveToNext();
		   }
		  }
		  cursor.close();
		  database.close();
		  return ReviewList;
	}
	
	  /**
	   * Sets status to 1 only on rows matching all five of the entity's values. An entity whose
	   * useTime or wordCount changed after it was read therefore matches nothing, and the method
	   * returns false.
	   */
	  public boolean updateReviewStatus(ReviewListEntity ReviewList){
		  database = new CreateDB(context).openGRELocalDatabase();
		  boolean value=false;
		  ContentValues cv = new ContentValues();
		  cv.put("status",1);
		  long return_value= database.update("review",cv,"userid = ? and type = ? and today = ? and useTime= ? and wordCount=? ",
				  new String[]{
				  ReviewList.getUserid()+"",
				  ReviewList.getType()+"",
				  ReviewList.getToday(),ReviewList.getUseTime()+"",
				  ReviewList.getWordCount()+""
		  });
		  if(return_value>0){value=true;}
		  database.close();
		  return value;
	  }
	  
	  /**
	   * Same query as getReviewListEntityList, except each entity's type is read from the stored
	   * column.
	   */
	  public List<ReviewListEntity> getReviewListEntity(String type) {
		  int userId=SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		  ReviewList = new ArrayList<ReviewListEntity>();
		  database = new CreateDB(context).openGRELocalDatabase();
		  Cursor cursor =database.rawQuery("SELECT * FROM review where userid="+userId + " and type= ? order by today desc", new String[]{String.valueOf(type)});
		  if(cursor!=null&&cursor.getCount()>0){
		   cursor.moveToFirst();
		   while (!cursor.isAfterLast()) {
			   oneReview = new ReviewListEntity();
			   oneReview.setUserid(userId);
			   oneReview.setType(cursor.getString(cursor.getColumnIndex("type")));
			   oneReview.setUseTime(cursor.getInt(cursor.getColumnIndex("useTime")));
			   oneReview.setWordCount(cursor.getInt(cursor.getColumnIndex("wordCount")));
			   oneReview.setToday(cursor.getString(cursor.getColumnIndex("today")));
			   oneReview.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			   ReviewList.add(oneReview);
		    cursor.moveToNext();
		   }
		  }
		  cursor.close();
		  database.close();
		  return ReviewList;
	}
	  
	/**
	 * Returns every row for the current user, type and date as a separate list entry, where
	 * getTodayReviewListEntityList folds all matches into one entity.
	 */
	public List<ReviewListEntity> getReviewListEntity(String type,String today) {
		  int userId=SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		  ReviewList = new ArrayList<ReviewListEntity>();
		  database = new CreateDB(context).openGRELocalDatabase();
		  Cursor cursor =database.rawQuery("SELECT * FROM review where userid="+userId + " and type= ? and today=?", new String[]{String.valueOf(type),String.valueOf(today)});
		  if(cursor!=null&&cursor.getCount()>0){
		   cursor.moveToFirst();
		   while (!cursor.isAfterLast()) {
			   oneReview = new ReviewListEntity();
			   oneReview.setUserid(userId);
			   oneReview.setType(cursor.getString(cursor.getColumnIndex("type")));
			   oneReview.setUseTime(cursor.getInt(cursor.getColumnIndex("useTime")));
			   oneReview.setWordCount(cursor.getInt(cursor.getColumnIndex("wordCount")));
			   oneReview.setToday(cursor.getString(cursor.getColumnIndex("today")));
			   oneReview.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			   ReviewList.add(oneReview);
		    cursor.moveToNext();
		   }
		  }
		  cursor.close();
		  database.close();
		  return ReviewList;
	}
	
	/**
	 * Runs the same delete as deleReviewList and likewise always returns true.
	 */
	public boolean deleReview(ReviewListEntity ReviewList){
		int userId=SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		database = new CreateDB(context).openGRELocalDatabase();
		  database.execSQL("delete  FROM review where userid=?  and type=?  and today=?",new String[]{userId+"",ReviewList.getType(),ReviewList.getToday()});
		  database.close();
		  return true;
	}
	
	/**
	 * Same insert as insertReviewList but stores status 1, so the row stays out of
	 * getUpReviewListEntityList unless an update later resets it to 0.
	 */
	public boolean insertReview(ReviewListEntity ReviewList){
		boolean value=false;
		int userId=SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		database = new CreateDB(context).openGRELocalDatabase();
		  ContentValues cv = new ContentValues();
		  cv.put("userid", userId);
		  cv.put("type",ReviewList.getType());
		  cv.put("useTime",ReviewList.getUseTime());
		  cv.put("wordCount",ReviewList.getWordCount());
		  cv.put("today",ReviewList.getToday());
		  cv.put("status",1);
		  long return_value = database.insert("review", null, cv);
		  if(return_value>0){value=true;}
		  database.close();
		  return value;
	}
	 
	/**
	 * Returns the current user's row with the greatest today value, of any type, by reading only
	 * the first row of a descending sort. With no rows, it returns a freshly constructed entity
	 * with nothing set.
	 */
	public ReviewListEntity getlastReviewTodayEntityList() {
		  ReviewListEntity oneReviewToday = new ReviewListEntity();
		  int userId=SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		  database = new CreateDB(context).openGRELocalDatabase();
		  Cursor cursor =database.rawQuery("SELECT * FROM review where userid="+userId  + " order by today desc", null);
		  if(cursor!=null&&cursor.getCount()>0){
		   cursor.moveToFirst();
			   oneReviewToday.setUserid(userId);
			   oneReviewToday.setType(cursor.getString(cursor.getColumnIndex("type")));
			   oneReviewToday.setUseTime(cursor.getInt(cursor.getColumnIndex("useTime")));
			   oneReviewToday.setWordCount(cursor.getInt(cursor.getColumnIndex("wordCount")));
			   oneReviewToday.setToday(cursor.getString(cursor.getColumnIndex("today")));
			   oneReviewToday.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		  }
		  cursor.close();
		  database.close();
		  return oneReviewToday;
	}
	
}
