/*
 * Reads, adds, updates and deletes rows of the local "zixuan" table, each holding a chosen
 * list/unit range, a reading position and progress for one user. Every method opens its own handle
 * through CreateDB, runs one statement and closes it, keeping the handle in the public database
 * field. The user id comes from the "userid" preference, so the read methods filter on it and
 * insertOptional stamps new rows with it. The fields optionalList and oneOptional are overwritten
 * by each read, so callers should keep the returned list.
 */
package com.pelsato.enhance.gre3k.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsato.enhance.gre3k.entity.OptionalEntity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OptionalDataBase {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static OptionalDataBase mInstance = null;
	
	public SQLiteDatabase database = null;
	private Context context = null;
	private List<OptionalEntity> optionalList;
	private OptionalEntity oneOptional;

	public OptionalDataBase(Context context) {
		this.context = context;
	}

	/**
	 * Swaps in the latest context on each call, so later database opens and preference reads go
	 * through the caller's most recent context.
	 */
	public static OptionalDataBase getInstance(Context context) {	
		if (mInstance == null)
			mInstance = new OptionalDataBase(context);
		else
			mInstance.context = context;
		return mInstance;
	}
	
	
	
	/**
	 * Returns at most 50 of the current user's rows with the given isOver value, latest endDate
	 * first, or an empty list when none match. Ordering endDate as text matches time order because
	 * it is written as "yyyy-MM-dd HH:mm:ss".
	 */
	public List<OptionalEntity> getOptionalEntityListByIsOver(int isOver){
		int userid=SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		
		optionalList=new ArrayList<OptionalEntity>();
		database = new CreateDB(context).openGRELocalDatabase();
		String selsql="SELECT * FROM zixuan where userid="+userid+" and isOver="+isOver+" order by endDate desc  limit 50";
		Cursor cur = database.rawQuery(selsql, null);
		// The count check skips the loop for an empty result, leaving optionalList empty.
		if(cur!=null&&cur.getCount()>0){
			cur.moveToFirst();
			while (!cur.isAfterLast()) {		
				oneOptional=new OptionalEntity();
				oneOptional.setId(cur.getInt(cur.getColumnIndex("_id")));
				// The user id comes from the preference value already used as the query filter,
				// not from the row.
				oneOptional.setUserid(userid);
				oneOptional.setModel(cur.getInt(cur.getColumnIndex("model")));
				oneOptional.setLuanxu(cur.getInt(cur.getColumnIndex("luanxu")));
				oneOptional.setIsOver(cur.getInt(cur.getColumnIndex("isOver")));
				oneOptional.setStartList(cur.getInt(cur.getColumnIndex("startList")));
				oneOptional.setStartUnit(cur.getInt(cur.getColumnIndex("startUnit")));
				oneOptional.setEndList(cur.getInt(cur.getColumnIndex("endList")));
				oneOptional.setEndUnit(cur.getInt(cur.getColumnIndex("endUnit")));
				oneOptional.setStartDate(cur.getString(cur.getColumnIndex("startDate")));
				oneOptional.setEndDate(cur.getString(cur.getColumnIndex("endDate")));				
				oneOptional.setIndexList(cur.getInt(cur.getColumnIndex("indexList")));
				oneOptional.setIndexUnit(cur.getInt(cur.getColumnIndex("indexUnit")));
				oneOptional.setCountAll(cur.getInt(cur.getColumnIndex("countAll")));
				oneOptional.setStatus(cur.getInt(cur.getColumnIndex("status")));
				oneOptional.setProgress(cur.getInt(cur.getColumnIndex("progress")));
				
				optionalList.add(oneOptional);
				cur.moveToNext();
			}		
		}
		cur.close();
		database.close();        
		return optionalList;
		
	}
	
	
	/**
	 * Same as the one-argument version, but returns pages of 10 with a zero-based nowpage; for
	 * example, nowpage 2 gives "limit 10*2,10", which SQLite reads as skip 20 and take 10, so rows
	 * 21 to 30.
	 */
	public List<OptionalEntity> getOptionalEntityListByIsOver(int isOver,int nowpage){
		int userid=SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		
		optionalList=new ArrayList<OptionalEntity>();
		database = new CreateDB(context).openGRELocalDatabase();
		String selsql="SELECT * FROM zixuan where userid="+userid+" " +
				"and isOver="+isOver+" " +
				"order by endDate desc  limit 10*"+nowpage+",10";
		Cursor cur = database.rawQuery(selsql, null);
		if(cur!=null&&cur.getCount()>0){
			cur.moveToFirst();
			while (!cur.isAfterLast()) {		
				oneOptional=new OptionalEntity();
				oneOptional.setId(cur.getInt(cur.getColumnIndex("_id")));
				oneOptional.setUserid(userid);
				oneOptional.setModel(cur.getInt(cur.getColumnIndex("model")));
				oneOptional.setLuanxu(cur.getInt(cur.getColumnIndex("luanxu")));
				oneOptional.setIsOver(cur.getInt(cur.getColumnIndex("isOver")));
				oneOptional.setStartList(cur.getInt(cur.getColumnIndex("startList")));
				oneOptional.setStartUnit(cur.getInt(cur.getColumnIndex("startUnit")));
				oneOptional.setEndList(cur.getInt(cur.getColumnIndex("endList")));
				oneOptional.setEndUnit(cur.getInt(cur.getColumnIndex("endUnit")));
				oneOptional.setStartDate(cur.getString(cur.getColumnIndex("startDate")));
				oneOptional.setEndDate(cur.getString(cur.getColumnIndex("endDate")));				
				oneOptional.setIndexList(cur.getInt(cur.getColumnIndex("indexList")));
				oneOptional.setIndexUnit(cur.getInt(cur.getColumnIndex("indexUnit")));
				oneOptional.setCountAll(cur.getInt(cur.getColumnIndex("countAll")));
				oneOptional.setStatus(cur.getInt(cur.getColumnIndex("status")));
				oneOptional.setProgress(cur.getInt(cur.getColumnIndex("progress")));
				
				optionalList.add(oneOptional);
				cur.moveToNext();
			}		
		}
		cur.close();
		database.close();        
		return optionalList;
		
	}
	
	
	
	/**
	 * Writes only isOver, the reading position and progress for the row whose _id matches, and
	 * stamps endDate with the current time. Updating a row therefore moves it to the front of the
	 * read methods' ordering. It returns true only if at least one row changed.
	 */
	public boolean updateOptional(OptionalEntity oneoptional){
		
		boolean flag= false;
		database = new CreateDB(context).openGRELocalDatabase();
		
		Date date = new Date();  
		SimpleDateFormat sdftime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	    String endtime = sdftime.format(date); 
	    
	    ContentValues cv = new ContentValues();
		cv.put("isOver", oneoptional.getIsOver());
		cv.put("endDate", endtime);
		cv.put("indexList",oneoptional.getIndexList());
		cv.put("indexUnit",oneoptional.getIndexUnit());
		cv.put("progress",oneoptional.getProgress());
				
		String wherecause="_id = ?"; 
		String []wherecausearg={oneoptional.getId()+""};
		
		if(database.update("zixuan", cv, wherecause, wherecausearg)>0)
			flag= true;
		database.close();
		return flag;
	}
	/**
	 * startDate keeps only the day, while endDate keeps the full timestamp that the read methods
	 * sort on.
	 */
	public boolean insertOptional(OptionalEntity oneoptional){
		boolean flag= false;
		int userid=SharedPreferencesUtil.getInstance(context).getIntValue("userid");
		
		Date date = new Date();  
		SimpleDateFormat sdftime = new SimpleDateFormat("yyyy-MM-dd");  
	    String starttime = sdftime.format(date); 
		
	    Date date2 = new Date();  
		SimpleDateFormat sdftime2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	    String endtime = sdftime2.format(date2); 
	    
		// The word count for the chosen range is taken before this method opens its own handle,
		// and it is stored as countAll.
		int countAll=WordListDataBase.getInstance(context).getOptionalCount(oneoptional.getStartList(), oneoptional.getStartUnit(), oneoptional.getEndList(), oneoptional.getEndUnit());
		
		database = new CreateDB(context).openGRELocalDatabase();
		ContentValues cv = new ContentValues();
		
		cv.put("userid", userid);
		cv.put("model", oneoptional.getModel());
		cv.put("luanxu", oneoptional.getLuanxu());
		
		cv.put("startList", oneoptional.getStartList());
		cv.put("startUnit", oneoptional.getStartUnit());
		cv.put("endList", oneoptional.getEndList());
		cv.put("endUnit", oneoptional.getEndUnit());
		
		cv.put("startDate", starttime);
		cv.put("endDate", endtime);
		
		// Sets where reading begins. When model is not 2 and luanxu is 0, reading starts at the
		// range's first list and unit; otherwise it starts at 1/1. For example, startList 3 and
		// startUnit 2 give 3/2 with luanxu 0, but 1/1 with luanxu 1.
		if(oneoptional.getModel()!=2){
			if(oneoptional.getLuanxu()==0){
				cv.put("indexList", oneoptional.getStartList());
				cv.put("indexUnit", oneoptional.getStartUnit());
			}else{
				cv.put("indexList", 1);
				cv.put("indexUnit", 1);
			}
			
		}else{
			cv.put("indexList", 1);
			cv.put("indexUnit", 1);
		}		
		
		cv.put("countAll", countAll);
		// A new row starts unfinished, with progress and status both 0.
		cv.put("isOver", 0);
		cv.put("progress", 0);
		cv.put("status", 0);
			
		// insert returns the new row id, or -1 on failure, so a value above 0 means the row was
		// stored.
		if(database.insert("zixuan", null, cv)>0)
			flag= true;
		database.close();
		return flag;
	}
	/**
	 * Deletes by _id, passing it as a bound argument. It returns true whether or not any row
	 * matched.
	 */
	public boolean deleOptional(int id){
		database = new CreateDB(context).openGRELocalDatabase();		
		database.execSQL("delete  FROM  zixuan"
				+"  where _id=? ",new String[]{id+""});
		database.close();
		return true;
	}
}
