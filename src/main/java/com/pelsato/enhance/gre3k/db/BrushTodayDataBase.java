/*
 * Stores per-user daily study totals (use time and word count for one type) in the brushtoday
 * table of the GRELocal database that CreateDB opens. Every method opens its own handle, runs one
 * query or write, and closes it before returning, so no connection stays open between calls. Both
 * insert and update write status 0. getUpBrushTodayEntityList collects the status-0 rows,
 * updateStatus sets a matching row to 1, and deleUpList removes status-1 rows older than seven
 * days. The reads, the insert and the delete take the user id from the "userid" preference, but
 * the two updates take it from the entity.
 */
package com.pelsato.enhance.gre3k.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsato.enhance.gre3k.entity.BrushTodayEntity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BrushTodayDataBase {
	/**
	 * Reassigned by getUpBrushTodayEntityList on each call; a later call replaces the field, but
	 * lists already handed out are not changed.
	 */
	private List<BrushTodayEntity> brushTodayList;
	private BrushTodayEntity oneBrushToday;
	private static BrushTodayDataBase mInstance = null;
	// 上下文
	private Context context;

	// 数据库对象
	private SQLiteDatabase database = null;

	public BrushTodayDataBase(Context context) {
		this.context = null;
		this.context = context;
	}
	/**
	 * The first call builds the shared instance. Each later call swaps in the caller's context,
	 * which is then used to read preferences and to open the database.
	 */
	public static BrushTodayDataBase getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new BrushTodayDataBase(context);
		} else {
			mInstance.context = context;
		}
		return mInstance;
	}
	
	//=========================================获取今日总的记录====================
	public BrushTodayEntity getTodayBrushTodayEntityList(int model ,String nowDay) {
		// A new entity is made per call, so when no row matches, the caller gets one with default
		// field values. If several rows match userid, type and day, each pass of the loop
		// overwrites the same entity, so the last row read wins.
		oneBrushToday = new BrushTodayEntity();
		int userid = SharedPreferencesUtil.getInstance(context)
				.getIntValue("userid");
		// 新建创建数据库的DBOpenHelper
		CreateDB myDB = new CreateDB(context);
		// 打开数据库
		database = myDB.openGRELocalDatabase();
		// 查询数据库
		Cursor cursor = database.rawQuery(
				"SELECT * FROM brushtoday where userid=" + userid + " and type= "+model+" and today= ?", new String[] { nowDay });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				oneBrushToday.setUserid(userid);
				oneBrushToday.setType(model);
				oneBrushToday.setUseTime(cursor.getInt(cursor.getColumnIndex("useTime")));
				oneBrushToday.setWordCount(cursor.getInt(cursor.getColumnIndex("wordCount")));
				oneBrushToday.setToday(cursor.getString(cursor.getColumnIndex("today")));
				oneBrushToday.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return oneBrushToday;
	}
	//================================更新日期list==================
			public boolean updateTodayBrushTodayList(BrushTodayEntity brushTodayEntity) {
				database = new CreateDB(context).openGRELocalDatabase();
				boolean flag = false;
				// A negative word count is clamped to 0 before writing, in the row and in the
				// caller's object alike; for example -3 becomes 0.
				if(brushTodayEntity.getWordCount()<0){
					brushTodayEntity.setWordCount(0);
				}
				ContentValues cv = new ContentValues();
				cv.put("useTime", brushTodayEntity.getUseTime());
				cv.put("wordCount", brushTodayEntity.getWordCount());
				cv.put("today", brushTodayEntity.getToday());
				// Status is reset to 0 so the changed row is collected again by
				// getUpBrushTodayEntityList.
				cv.put("status",0);
				// The row is found by the userid, type and today of the entity, so today is
				// rewritten with its own value. The result is true only when at least one row
				// changed, and false when no such row exists.
				if (database.update(
						"brushtoday",
						cv,
						"userid = ? and type = ? and today = ?",
						new String[] { brushTodayEntity.getUserid()+"",
								brushTodayEntity.getType()+"",brushTodayEntity.getToday() }) > 0) {
					flag = true;
				}
				database.close();
				return flag;
			}
			//=========================================新添加记录==================
			public boolean insertBrushTodayList(BrushTodayEntity brushTodayEntity) {
				boolean flag = false;
				int userid = SharedPreferencesUtil.getInstance(context)
						.getIntValue("userid");
				database = new CreateDB(context).openGRELocalDatabase();
				ContentValues cv = new ContentValues();
				// The stored user id comes from preferences, not from the entity.
				cv.put("userid", userid);
				cv.put("type", brushTodayEntity.getType());
				cv.put("useTime", brushTodayEntity.getUseTime());
				cv.put("wordCount", brushTodayEntity.getWordCount());
				cv.put("today", brushTodayEntity.getToday());
				cv.put("status", 0);
				// insert returns the new row id, or -1 on failure, so any positive id counts as
				// success.
				if (database.insert("brushtoday", null, cv) > 0) {
					flag = true;
				}
				database.close();
				return flag;
			}
			public List<BrushTodayEntity> getUpBrushTodayEntityList() {
				int userid = SharedPreferencesUtil.getInstance(context)
						.getIntValue("userid");
				// Only rows with status 0 are read, newest day first, and each row gets its own
				// entity.
				brushTodayList = new ArrayList<BrushTodayEntity>();
				// 新建创建数据库的DBOpenHelper
				CreateDB myDB = new CreateDB(context);
				// 打开数据库
				database = myDB.openGRELocalDatabase();
				// 查询数据库
				Cursor cursor = database.rawQuery(
						"SELECT * FROM brushtoday where userid=" + userid + " and status=0 "+"order by today desc", null);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							oneBrushToday = new BrushTodayEntity();
							oneBrushToday.setUserid(userid);
							oneBrushToday.setType(cursor.getInt(cursor.getColumnIndex("type")));
							oneBrushToday.setUseTime(cursor.getInt(cursor.getColumnIndex("useTime")));
							oneBrushToday.setWordCount(cursor.getInt(cursor.getColumnIndex("wordCount")));
							oneBrushToday.setToday(cursor.getString(cursor.getColumnIndex("today")));
							oneBrushToday.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
							brushTodayList.add(oneBrushToday);
							cursor.moveToNext();
						}
					}
				cursor.close();
				database.close();
				return brushTodayList;
			}
			//=========================================更新状态==================
			public boolean updateStatus(BrushTodayEntity brushTodayEntity) {
				database = new CreateDB(context).openGRELocalDatabase();
				boolean flag = false;
				ContentValues cv = new ContentValues();
				cv.put("status", 1);
				// All five values must equal the stored row. For example, an entity read with
				// wordCount 20 no longer matches once the row was updated to 25. Then nothing
				// changes, false is returned, and the row stays at status 0 to be collected again.
				if (database.update(
						"brushtoday",
						cv,
						"userid = ? and type = ? and today = ? and useTime= ? and wordCount=? ",
						new String[] { brushTodayEntity.getUserid()+"",
								brushTodayEntity.getType()+"",
								brushTodayEntity.getToday(),
								brushTodayEntity.getUseTime()+"",
								brushTodayEntity.getWordCount()+"" }) > 0) {
					flag = true;
				}
				database.close();
				return flag;
			}
			//========================删除7天前已上传的记录===================
			public boolean deleUpList(BrushTodayEntity brush) {
				int userid = SharedPreferencesUtil.getInstance(context)
						.getIntValue("userid");
				// The cutoff is the current day minus seven, formatted yyyy-MM-dd. Rows whose
				// today text sorts below it are deleted, so a row exactly seven days old is kept.
				// Only the type of the passed entity is used, and true is returned however many
				// rows were deleted.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");  //设置日期格式
				Calendar cEnd = Calendar.getInstance();
				cEnd.add(Calendar.DATE, -7);
				Date endTime = cEnd.getTime();
				String endTimeStr = df.format(endTime);
				database = new CreateDB(context).openGRELocalDatabase();
				database.execSQL("delete  FROM brushtoday where userid=? "+" and type=? "+" and today<? "
						+" and status=1",new String[] { userid+"",brush.getType()+"", endTimeStr});
				database.close();
				return true;
			}
			//=========================================获取最近一条记录====================
				public BrushTodayEntity getlastBrushTodayEntityList() {
					// Takes the first row when sorted by today descending, across all types and
					// both status values; an empty result yields an entity with default values.
					oneBrushToday = new BrushTodayEntity();
					int userid = SharedPreferencesUtil.getInstance(context)
							.getIntValue("userid");
					// 新建创建数据库的DBOpenHelper
					CreateDB myDB = new CreateDB(context);
					// 打开数据库
					database = myDB.openGRELocalDatabase();
					// 查询数据库
					Cursor cursor = database.rawQuery(
							"SELECT * FROM brushtoday where userid=" + userid+" order by today desc", null);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
							oneBrushToday.setUserid(userid);
							oneBrushToday.setType(cursor.getInt(cursor.getColumnIndex("type")));
							oneBrushToday.setUseTime(cursor.getInt(cursor.getColumnIndex("useTime")));
							oneBrushToday.setWordCount(cursor.getInt(cursor.getColumnIndex("wordCount")));
							oneBrushToday.setToday(cursor.getString(cursor.getColumnIndex("today")));
							oneBrushToday.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					}
					cursor.close();
					database.close();
					return oneBrushToday;
				}
			
}
