/*
 * Stores and reads study plan rows in a local SQLite table named passlist, always narrowed to one
 * user id and usually to one brushModel mode. Each method opens a fresh database through CreateDB,
 * runs one query or write, and closes it, so no connection stays open between calls. Rows carry
 * isOver, which the method comments treat as 0 unfinished, 1 finished and 2 deleted, and status,
 * with 0 meaning changed locally and not yet uploaded and 1 meaning uploaded. Local edits set
 * status 0, getUploadPassList collects those rows, updatePassStatus marks a row as uploaded, and
 * deleUpPassList then removes deleted rows that have already been uploaded.
 */
package com.pelsato.enhance.gre3k.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one shared instance handed out by getInstance, but the constructor is public, so callers
 * can also create separate instances that share nothing with it.
 */
public class PassListDataBase {

    /**
     * Created on the first getInstance call and reused afterwards, so every caller of getInstance
     * works through the same fields.
     */
    private static PassListDataBase mInstance = null;
    /**
     * Used both to read the user id from preferences and to open the database, so it must be set
     * before any query method runs.
     */
    private Context context = null;
    /**
     * Reassigned by every method and closed before it returns, so it never holds an open
     * connection between calls.
     */
    private SQLiteDatabase database = null;
    private PassListEntity onePass;
    /**
     * Replaced with a new ArrayList on each read rather than cleared, so a list returned earlier
     * is not changed by later calls.
     */
    private List<PassListEntity> passList;

    public PassListDataBase(Context context) {
        this.context = context;
    }

    /**
     * 获得GRE上传通行证数据库的实例
     */
    public static PassListDataBase getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PassListDataBase(context);
        } else {
            // Swaps in the latest context on every later call, so queries after this point use the
            // caller's context and not the first one.
            mInstance.context = context;
        }
        return mInstance;
    }


    /**
     *
     * @param tag 刷题模式
     * @return 返回指定brushModel未删除的计划
     */
    public List<PassListEntity> getPassListEntityList(int tag) {
        // The user id comes from preferences, so the returned rows always belong to the user
        // currently stored there.
        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
        passList = new ArrayList<PassListEntity>();
        database = new CreateDB(context).openGRELocalDatabase();
        // The ints are joined straight into the SQL; for userid 7 and tag 1 the filter reads
        // userid=7 and brushModel=1 and isOver!=2, which keeps unfinished and finished plans,
        // drops deleted ones, and sorts them by earliest endTime.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM passlist where userid="+userid+" and brushModel="+tag+" and isOver!=2 order by endTime asc", null);
        // With no matching rows the loop is skipped and an empty list is returned, never null.
        if (cursor!=null&&cursor.getCount()>0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                onePass=new PassListEntity();
                // Set from preferences rather than from the column; the two match because the
                // query filters on this user id.
                onePass.setUserid(userid);
                onePass.setBrushModel(cursor.getInt(cursor.getColumnIndex("brushModel")));
                // isOver is kept as a string, which is why updatePassStatus and getPassListEntity
                // can pass it straight through as a query argument.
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
                cursor.moveToNext();
            }
        }
        cursor.close();
        database.close();
        return passList;
    }
    /**
     * 
     * @desc 返回已完成的计划（包括brushModel+3的模式）
     * @param brushModel 刷题模式
     * @return List<PassListEntity>  
     */
    public List<PassListEntity> getPassListByIsOver(int brushModel) {
        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
        // Widens the search to a second mode three above the given one; for brushModel 1 the query
        // matches rows with brushModel 1 or 4.
        int tag=brushModel+3;
        passList = new ArrayList<PassListEntity>();
        database = new CreateDB(context).openGRELocalDatabase();

        // Keeps only rows with isOver=1, newest endTime first, the opposite order from the
        // unfinished lists.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM passlist where userid="+userid+"" +
                        " and (brushModel="+brushModel+" or brushModel="+tag+") and isOver=1 order by endTime desc", null);
        if (cursor!=null&&cursor.getCount()>0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                onePass=new PassListEntity();
                onePass.setUserid(userid);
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
                cursor.moveToNext();
            }
        }
        cursor.close();
        database.close();
        return passList;
    }
    /**
     * 
     * @desc 返回非完成的计划（包括brushModel+3的模式）
     * @param brushModel 刷题模式
     * @return List<PassListEntity>  
     */
    public List<PassListEntity> getPassListByNoOver(int brushModel) {
        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
        passList = new ArrayList<PassListEntity>();
        database = new CreateDB(context).openGRELocalDatabase();
        // Same paired mode as getPassListByIsOver: brushModel 2 also matches rows with brushModel
        // 5.
        int tag=brushModel+3;
        // Keeps only rows with isOver=0, earliest endTime first.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM passlist where userid="+userid+"" +
                        " and (brushModel="+brushModel+" or brushModel="+tag+") and isOver=0 order by endTime asc", null);
        if (cursor!=null&&cursor.getCount()>0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                onePass=new PassListEntity();
                onePass.setUserid(userid);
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
                cursor.moveToNext();
            }
        }
        cursor.close();
        database.close();
        return passList;
    }
    /**
     * 
     * @desc 更新未完成的计划，并标记为未上传
     * @param onePass  
     * @return boolean  
     */
    public boolean updatePassList(PassListEntity onePass) {
        // Writes over the unfinished row (isOver=0) for the entity's user and mode; startTime,
        // userid and brushModel are not changed.
        database = new CreateDB(context).openGRELocalDatabase();
        boolean value=false;
        ContentValues cv = new ContentValues();
        cv.put("isOver", onePass.getIsOver());
        cv.put("allCount", onePass.getAllCount());
        cv.put("todayUseTime", onePass.getTodayUseTime());
        cv.put("todayBrushCount", onePass.getTodayBrushCount());
        cv.put("brushDayCount", onePass.getBrushDayCount());
        cv.put("endTime", onePass.getEndTime());
        cv.put("listNumber", onePass.getListNumber());
        cv.put("unitNumber", onePass.getUnitNumber());
        cv.put("allUseTime", onePass.getAllUseTime());
        cv.put("today", onePass.getToday());
        // Resetting status to 0 puts the edited row back in the upload queue that
        // getUploadPassList reads.
        cv.put("status", 0);
        // The user id here comes from the entity, not from preferences, so the entity must carry
        // the right user.
        long pass = database.update("passlist", cv, "userid = ? and brushModel = ? and isOver = ?",
                new String[] { onePass.getUserid()+"", onePass.getBrushModel()+"","0" });
        // Returns false when no unfinished row matched; nothing is inserted in that case, so
        // creating the plan is left to insertPassList.
        if (pass > 0) {
            value=true;
        }
        database.close();
        return value;
    }

    /**
     * 
     * @desc 插入一条计划，标记为未上传
     * @param onePass  
     * @return boolean  
     */
    public boolean insertPassList(PassListEntity onePass) {
        // Writes every column from the entity and sets status 0, so a new plan is queued for
        // upload at once.
        boolean value=false;
        database = new CreateDB(context).openGRELocalDatabase();
        ContentValues cv =new ContentValues();
        cv.put("userid", onePass.getUserid());
        cv.put("brushModel", onePass.getBrushModel());
        cv.put("isOver", onePass.getIsOver());
        cv.put("allCount", onePass.getAllCount());
        cv.put("todayUseTime", onePass.getTodayUseTime());
        cv.put("todayBrushCount", onePass.getTodayBrushCount());
        cv.put("brushDayCount", onePass.getBrushDayCount());
        cv.put("startTime", onePass.getStartTime());
        cv.put("endTime", onePass.getEndTime());
        cv.put("listNumber", onePass.getListNumber());
        cv.put("unitNumber", onePass.getUnitNumber());
        cv.put("allUseTime", onePass.getAllUseTime());
        cv.put("today", onePass.getToday());
        cv.put("status", 0);
        // SQLiteDatabase.insert returns -1 on failure and the new row id otherwise, so the check
        // below is true only when a row was added.
        long pass = database.insert("passlist", null, cv);
        if (pass > 0) {
            value=true;
        }
        database.close();
        return value;
    }
    // 将未完成的计划标记为删除(isOver=2)，并标记为未上传
    public boolean delePassList(int brushModel) {
        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
        database = new CreateDB(context).openGRELocalDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isOver", 2);
        cv.put("status", 0);
        // The number of changed rows is ignored; the method returns true even when no unfinished
        // plan matched.
        long pass = database.update("passlist", cv, "userid = ?  and brushModel = ? and isOver = ?",
                new String[] { userid+"", brushModel+"","0" });
        database.close();
        return true;
    }
    /**
     * 
     * @desc 得到没有上传成功的数据
     * @return List<PassListEntity>  
     */
    public List<PassListEntity> getUploadPassList() {
        // Collects every row of the user still at status 0, across all modes and all isOver
        // values, so deleted rows with isOver=2 are returned too.
        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
        passList = new ArrayList<PassListEntity>();
        database = new CreateDB(context).openGRELocalDatabase();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM passlist where userid="+userid+" and status=0 order by endTime asc", null);
        if (cursor!=null&&cursor.getCount()>0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                onePass=new PassListEntity();
                // Unlike the other reads, the user id is taken from the row itself.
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
                cursor.moveToNext();
            }
        }
        cursor.close();
        database.close();
        return passList;
    }
    /**
     * 
     * @desc 将与给定计划完全一致的记录标记为已上传
     * @param onePass  
     * @return boolean  
     */
    public boolean updatePassStatus(PassListEntity onePass) {
        // Sets status 1 only on a row whose thirteen compared columns all equal the entity's
        // values.
        database = new CreateDB(context).openGRELocalDatabase();
        boolean value=false;
        ContentValues cv = new ContentValues();
        cv.put("status", 1);
        // Because every field is compared, a row changed after getUploadPassList read it, for
        // example a higher todayBrushCount, no longer matches, keeps status 0 and is picked up by
        // the next upload.
        long pass = database.update("passlist", cv, "userid = ? and brushModel = ?" +
                        " and isOver = ? and allCount=? and todayUseTime = ? and todayBrushCount=?" +
                        " and brushDayCount=? and endTime = ? and startTime = ?" +
                        " and listNumber = ? and unitNumber=? and allUseTime=? and today=?",
                new String[] { onePass.getUserid()+"", onePass.getBrushModel()+"",onePass.getIsOver(),
                        onePass.getAllCount()+"",onePass.getTodayUseTime()+"",onePass.getTodayBrushCount()+"",
                        onePass.getBrushDayCount()+"",onePass.getEndTime(),onePass.getStartTime(),
                        onePass.getListNumber()+"",onePass.getUnitNumber()+"",onePass.getAllUseTime()+"",onePass.getToday()});
        // Returns false when no row still matched, such as when the row was edited in the
        // meantime.
        if (pass > 0) {
            value=true;
        }
        database.close();
        return value;
    }
    /**
     * Hard-deletes the user's rows that are both deleted (isOver=2) and uploaded (status=1), so a
     * deleted row stays in the table until updatePassStatus has marked it uploaded.
     */
    public boolean deleUpPassList() {
        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
        database = new CreateDB(context).openGRELocalDatabase();
       
        database.execSQL("delete  FROM  passlist  where userid=? and isOver=2  and status=1",
                new String[] { userid+""});
        database.close();
        return true;
    }
    /**
     * Reports whether a row equal to the given entity already exists, comparing ten columns and
     * leaving out todayUseTime, todayBrushCount, today and status.
     */
    public boolean getPassListEntity(PassListEntity one){
        boolean result=false;
        database= new CreateDB(context).openGRELocalDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM passlist where userid = ? and brushModel = ?" +
                        " and isOver = ? and allCount=?  and brushDayCount=? and endTime = ? and startTime = ?" +
                        " and listNumber = ? and unitNumber=? and allUseTime=? ",
                        new String[]{one.getUserid()+"", one.getBrushModel()+"",one.getIsOver(),
                        one.getAllCount()+"",one.getBrushDayCount()+"",
                        one.getEndTime(),one.getStartTime(),
                        one.getListNumber()+"",one.getUnitNumber()+"",one.getAllUseTime()+""});
        // The loop only sets the flag; any count above zero gives true, so two or more matching
        // rows give the same result as one.
        if(null!=cursor&&(cursor.getCount())>0){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result=true;
                cursor.moveToNext();
            }
        }
        cursor.close();
        database.close();
        return result;
    }
    
    /**
     * Removes the user's unfinished rows for this mode outright, with no isOver=2 marking, so the
     * removal is never queued for upload.
     */
    public boolean delePassListByIsOver(int brushModel) {
        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
        database = new CreateDB(context).openGRELocalDatabase();
        database.execSQL("delete  FROM  passlist  where userid = ?  and brushModel = ? and isOver = ?",
                new String[] { userid+"", brushModel+"","0" });
        database.close();
        return true;
    }
    
    /**
     * Stores a row with status 1, so it is not picked up by getUploadPassList.
     */
    public boolean insertLoadPassList(PassListEntity onePass) {
        boolean value=false;
        database = new CreateDB(context).openGRELocalDatabase();
        ContentValues cv =new ContentValues();
        cv.put("userid", onePass.getUserid());
        cv.put("brushModel", onePass.getBrushModel());
        cv.put("isOver", onePass.getIsOver());
        cv.put("allCount", onePass.getAllCount());
        // todayUseTime, todayBrushCount and today are not written here, so they keep whatever
        // defaults the table gives them.
        cv.put("brushDayCount", onePass.getBrushDayCount());
        cv.put("startTime", onePass.getStartTime());
        cv.put("endTime", onePass.getEndTime());
        cv.put("listNumber", onePass.getListNumber());
        cv.put("unitNumber", onePass.getUnitNumber());
        cv.put("allUseTime", onePass.getAllUseTime());
        cv.put("status", 1);
        long pass = database.insert("passlist", null, cv);
        if (pass > 0) {
            value=true;
        }
        database.close();
        return value;
    }
    /**
     * Returns only unfinished rows (isOver=0) for exactly this mode, without the paired mode used
     * by getPassListByNoOver.
     */
    public List<PassListEntity> getLoadList(int tag) {
        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
        passList = new ArrayList<PassListEntity>();
        database = new CreateDB(context).openGRELocalDatabase();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM passlist where userid="+userid+" and brushModel="+tag+" and isOver=0 order by endTime asc", null);
        if (cursor!=null&&cursor.getCount()>0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                onePass=new PassListEntity();
                onePass.setUserid(userid);
                // Taken from the tag argument rather than the column; the two match because the
                // query filters on brushModel equal to tag.
                onePass.setBrushModel(tag);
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
                cursor.moveToNext();
            }
        }
        cursor.close();
        database.close();
        return passList;
    }
   
}
