/*
 * Keeps per-user word records in the local "wordRecord" SQLite table: which word, of which type,
 * when it was last touched (startTime), a success counter and a status flag. Every method reads
 * the current user id from SharedPreferencesUtil, opens the database through CreateDB, runs its
 * query or write, and closes it before returning, so no connection outlives a call. Status 2 marks
 * a row as deleted and is excluded from the normal queries, while getUpWordRecordEntity collects
 * rows whose status is not 1 and updateWordRecordStatus sets it to 1. judgeDB and judgeUKDB
 * combine the lookups with insert or update to choose between reviving, refreshing or creating a
 * record.
 */
package com.pelsato.enhance.gre3k.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 用户背词记录--数据库处理类
 *
 */
public class WordRecordDataBase {
    /**
     * Shared instance handed out by getInstance; the public constructor can still build separate
     * instances.
     */
    private static WordRecordDataBase mInstance = null;
    private Context context = null;
    /**
     * Reassigned by every method to a freshly opened handle and closed again before that method
     * returns, so it is only open during a call.
     */
    public SQLiteDatabase database = null;
    /**
     * Each query method assigns a new list here and returns it, so a list already returned to a
     * caller is not changed by later queries.
     */
    private ArrayList<WordRecordEntity> wordRecordList;
    private WordRecordEntity oneWord;

    public WordRecordDataBase(Context context) {
        this.context = context;
    }

    /**
     * The first call creates the instance; later calls only swap in the given context, so later
     * database and preference access uses the most recent context passed.
     */
    public static WordRecordDataBase getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WordRecordDataBase(context);
        } else {
            mInstance.context = context;
        }
        return mInstance;
    }

    /**
     * 根据前端点击背词或收藏记录判断此单词有没有环境查询前存在一条背词记录
     *
     * @param type
     * @param wordid
     * @return
     */
    public boolean judgeDB(int type, int wordid) {

        // Three cases: an active record (status not 2) is refreshed; a deleted record (status 2)
        // is revived by the same update; with neither, a new row is inserted. For example, a word
        // deleted earlier finds nothing in getWordRecordEntity, one row in
        // getWordRecordEntityByStatus, and updateWordRecord sets its status back to 0 with a new
        // startTime while its success value is kept.
        boolean value = false;
        wordRecordList = new ArrayList<WordRecordEntity>();
        wordRecordList.clear();
        wordRecordList = getWordRecordEntity(type, wordid);
        if (wordRecordList.size() == 0) {
            if (getWordRecordEntityByStatus(type, wordid).size() == 0) {
                value = insertWordRecord(type, wordid);
            } else {
                // updateWordRecord matches on user, type and word regardless of status, which is
                // what lets it revive the deleted row.
                value = updateWordRecord(type, wordid);
            }

        } else {
            value = updateWordRecord(type, wordid);
        }

        return value;
    }

    /**
     * 根据前端点击背词或收藏记录判断此单词有没有环境查询前存在一条背词记录
     * @param flag
     * @param wordid
     * @return
     */
    public boolean judgeUKDB(boolean flag, int wordid) {

        // Works only on type 0 records and maintains their success counter: flag true counts one
        // more success, flag false resets it to 0.
        boolean value = false;
        wordRecordList = new ArrayList<WordRecordEntity>();
        wordRecordList.clear();
        wordRecordList = getWordRecordEntity(0, wordid);

        if (wordRecordList.size() == 0) {

            // With no active record and flag true nothing is written and false is returned.
            if (!flag) {
                if (getWordRecordEntityByStatus(0, wordid).size() == 0) {
                    value = insertWordRecord(0, wordid);
                } else {
                    // The first argument of updateSuccessWordRecord is the new success value, so a
                    // revived record restarts at 0.
                    value = updateSuccessWordRecord(0, wordid);
                }
            }

        } else {
            // Only the first matching row is read. Worked case: success 2 with flag true becomes
            // 3, then 4; from 4 on the list queries with success <=3 drop the word, but this
            // single-word query has no success filter, so counting continues until a false flag
            // resets it to 0.
            int succcess = wordRecordList.get(0).getSuccess();
            if (flag) {
                succcess++;
            } else {
                succcess = 0;
            }

            value = updateSuccessWordRecord(succcess, wordid);
        }

        return value;
    }

    /**
     * 获取单词背词或收藏记录
     * @param type
     * @param wordid
     * @return
     */
    public ArrayList<WordRecordEntity> getWordRecordEntity(int type, int wordid) {

        // A wordid of 0 switches from a single-word lookup to listing the user's records of this
        // type.
        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");

        wordRecordList = new ArrayList<WordRecordEntity>();
        database = new CreateDB(context).openGRELocalDatabase();
        Cursor cursor = null;


        if(wordid == 0){//查询用户背词记录
            // List mode keeps only records with success at most 3 that are not deleted, newest
            // startTime first.
            cursor = database.rawQuery("SELECT * FROM " + "wordRecord"
                            + " where userid=? and type=? and success <=3 and status!=2 order by startTime desc",
                    new String[] { userid + "", type + "" });
        }else{//查询用户某个单词的记录
            // Single-word mode has no success filter, so a word past the threshold is still found
            // here.
            cursor = database.rawQuery("SELECT * FROM " + "wordRecord"
                            + " where userid=? and type=? and wordid=? and status!=2",
                    new String[] { userid + "", type + "" ,wordid+""});
        }



        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();

                // Each row is copied into a new WordRecordEntity; an empty cursor leaves the
                // returned list empty.
                while (cursor.isAfterLast() == false) {
                    oneWord = new WordRecordEntity();
                    oneWord.setUserid(cursor.getInt(cursor
                            .getColumnIndex("userid")));
                    oneWord.setType(cursor.getInt(cursor
                            .getColumnIndex("type")));
                    oneWord.setWordid(cursor.getInt(cursor
                            .getColumnIndex("wordid")));
                    oneWord.setStartTime(cursor.getString(cursor
                            .getColumnIndex("startTime")));
                    oneWord.setSuccess(cursor.getInt(cursor
                            .getColumnIndex("success")));
                    oneWord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    wordRecordList.add(oneWord);
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();

        database.close();

        return wordRecordList;
    }
    
    /**
     * 查询背词收藏（success <=3）
     * @param type
     * @param wordid
     * @return
     */
    public ArrayList<WordRecordEntity> getWordRecordEntity1(int type, int wordid) {

        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");

        wordRecordList = new ArrayList<WordRecordEntity>();
        database = new CreateDB(context).openGRELocalDatabase();
        Cursor cursor = null;


        // Same as getWordRecordEntity except that the single-word branch below also requires
        // success <=3, so a word above the threshold yields an empty list.
        if(wordid == 0){//查询用户背词记录
            cursor = database.rawQuery("SELECT * FROM " + "wordRecord"
                            + " where userid=? and type=? and success <=3 and status!=2 order by startTime desc",
                    new String[] { userid + "", type + "" });
        }else{//查询用户某个单词的记录
            cursor = database.rawQuery("SELECT * FROM " + "wordRecord"
                            + " where userid=? and type=? and wordid=? and status!=2 and success <=3 ",
                    new String[] { userid + "", type + "" ,wordid+""});
        }



        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {
                    oneWord = new WordRecordEntity();
                    oneWord.setUserid(cursor.getInt(cursor
                            .getColumnIndex("userid")));
                    oneWord.setType(cursor.getInt(cursor
                            .getColumnIndex("type")));
                    oneWord.setWordid(cursor.getInt(cursor
                            .getColumnIndex("wordid")));
                    oneWord.setStartTime(cursor.getString(cursor
                            .getColumnIndex("startTime")));
                    oneWord.setSuccess(cursor.getInt(cursor
                            .getColumnIndex("success")));
                    oneWord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    wordRecordList.add(oneWord);
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();

        database.close();

        return wordRecordList;
    }
 
    
    /**
     * Counts the rows the list mode of getWordRecordEntity would return for this type; returns 0
     * when the cursor has no row.
     */
    public int getWordRecordCount(int type) {

        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");

        wordRecordList = new ArrayList<WordRecordEntity>();
        database = new CreateDB(context).openGRELocalDatabase();
        Cursor cursor = null;


       
            cursor = database.rawQuery("SELECT count(*) FROM " + "wordRecord"
                            + " where userid=? and type=? and success <=3 and status!=2 order by startTime desc",
                    new String[] { userid + "", type + "" });
       
        int count = 0;



        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // count(*) produces one row, whose first column holds the number.
                if(cursor.moveToNext()){
                    count= cursor.getInt(0);
                }
               
            }
        }
        cursor.close();

        database.close();

        return count;
    }

    /**
     * Returns only the rows of this user, type and word that are marked deleted (status 2);
     * judgeDB and judgeUKDB use it to tell a deleted record from one that never existed.
     */
    public ArrayList<WordRecordEntity> getWordRecordEntityByStatus(int type, int wordid) {

        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");

        wordRecordList = new ArrayList<WordRecordEntity>();
        database = new CreateDB(context).openGRELocalDatabase();
        Cursor cursor = null;

        cursor = database.rawQuery("SELECT * FROM " + "wordRecord"
                        + " where userid=? and type=? and wordid=? and status==2",
                new String[] { userid + "", type + "" ,wordid+""});


        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {
                    oneWord = new WordRecordEntity();
                    oneWord.setUserid(cursor.getInt(cursor
                            .getColumnIndex("userid")));
                    oneWord.setType(cursor.getInt(cursor
                            .getColumnIndex("type")));
                    oneWord.setWordid(cursor.getInt(cursor
                            .getColumnIndex("wordid")));
                    oneWord.setStartTime(cursor.getString(cursor
                            .getColumnIndex("startTime")));
                    oneWord.setSuccess(cursor.getInt(cursor
                            .getColumnIndex("success")));
                    oneWord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    wordRecordList.add(oneWord);
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();

        database.close();

        return wordRecordList;
    }

    /**
     * 点击背词或收藏
     * @return
     */
    public boolean updateWordRecord(int type, int wordid) {
        // Refreshes startTime and resets status to 0 without touching success; returns true when
        // at least one row changed, false when no row matched.
        database = new CreateDB(context).openGRELocalDatabase();
        boolean value = false;
        ContentValues cv = new ContentValues();
        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");

        Date date = new Date();//取时间
        // startTime is stored as text in this pattern, so the other methods compare and match it
        // as a string.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = df.format(date);


        cv.put("startTime", str);
        cv.put("status", 0);
        if (database.update("wordRecord", cv, "userid = ? and type = ? and wordid = ?",
                new String[] { userid + "", type+"", wordid+""}) > 0) {
            value = true;
        }
        database.close();
        return value;
    }
    /**
     * 单词抽取
     * @return
     */
    public boolean updateSuccessWordRecord(int success,int wordid) {
        // Type is fixed at 0 in the where clause; the first parameter is the success value to
        // store, not a type.
        database = new CreateDB(context).openGRELocalDatabase();
        boolean value = false;
        ContentValues cv = new ContentValues();
        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");

        Date date = new Date();//取时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = df.format(date);


        cv.put("startTime", str);
        cv.put("success", success);
        cv.put("status", 0);
        if (database.update("wordRecord", cv, "userid = ? and type = 0 and wordid = ?",
                new String[] { userid + "", wordid+""}) > 0) {
            value = true;
        }
        database.close();
        return value;
    }
    /**
     * 添加背词或收藏记录
     * @return
     */
    public boolean insertWordRecord(int type,int wordid){
        // New rows start with success 0 and status 0; the userid comes from preferences, not from
        // a parameter.
        boolean value = false;
        database = new CreateDB(context).openGRELocalDatabase();
        ContentValues cv = new ContentValues();
        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");

        Date date = new Date();//取时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = df.format(date);


        cv.put("startTime", str);
        cv.put("userid", userid);
        cv.put("type",type);
        cv.put("wordid",wordid);
        cv.put("success", 0);
        cv.put("status", 0);
        // insert returns the new row id, or -1 on failure, so a positive value means the row was
        // added.
        if (database.insert("wordRecord", null, cv) > 0) {
            value = true;
        }
        database.close();
        return value;
    }



    /**
     * 删除背词或收藏
     * @param type
     * @param wordid
     * @return
     */
    public boolean deleWordRecord(int type,int wordid){
        // Soft delete: the row stays in the table with status 2, which hides it from the normal
        // queries. execSQL reports nothing back, so true is returned whether or not any row
        // matched.
        boolean value = true;
        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");
        database = new CreateDB(context).openGRELocalDatabase();
        database.execSQL("update wordRecord set status=2 where userid=? and type=? and wordid=? ",
                new String[]{userid+"",type+"",wordid+""});
        database.close();
        return value;
    }

    /**
     * 清除背词数据

     * @return
     */
    public boolean deleWordRecordRecent(){

        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");

        database = new CreateDB(context).openGRELocalDatabase();


        // The cutoff is only a date with no time, compared as text against full timestamps;
        // because the date is a prefix of every timestamp on that day, those timestamps sort after
        // it and records from the cutoff day itself are kept.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        //过去七天
        c.add(Calendar.DATE, - 7);
        Date monday = c.getTime();
        String preMonday = sdf.format(monday);

        // Old type 2 rows already at status 1 are removed for good.
        database.execSQL("delete  FROM wordRecord where userid=? and type=? and startTime<? and status=1",
                new String[]{userid + "","2",preMonday});

        // Old type 2 rows still at status 0 are only marked deleted; rows already at status 2
        // match neither statement and stay as they are.
        database.execSQL("update wordRecord set status=2  where userid=? and type=? and startTime<? and status=0",
                new String[]{userid+"","2",preMonday});

        database.close();


        return true;

    }

    /**
     * v == 1 selects type 1 records, any other value selects every other type. Rows whose status
     * is not 1 are returned, so deleted rows (status 2) are included along with status 0 ones.
     */
    public ArrayList<WordRecordEntity> getUpWordRecordEntity(int v){
        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");

        wordRecordList = new ArrayList<WordRecordEntity>();
        database = new CreateDB(context).openGRELocalDatabase();
        Cursor cursor = null;

        if(v == 1){
            cursor = database.rawQuery("SELECT * FROM " + "wordRecord"
                            + " where userid=? and type=1 and status !=1",
                    new String[] { userid + "" });

        }else{
            cursor = database.rawQuery("SELECT * FROM " + "wordRecord"
                            + " where userid=? and type!=1 and status !=1",
                    new String[] { userid + "" });

        }
        

        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {
                    oneWord = new WordRecordEntity();
                    oneWord.setUserid(cursor.getInt(cursor
                            .getColumnIndex("userid")));
                    oneWord.setType(cursor.getInt(cursor
                            .getColumnIndex("type")));
                    oneWord.setWordid(cursor.getInt(cursor
                            .getColumnIndex("wordid")));
                    oneWord.setStartTime(cursor.getString(cursor
                            .getColumnIndex("startTime")));
                    oneWord.setSuccess(cursor.getInt(cursor
                            .getColumnIndex("success")));
                    oneWord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    wordRecordList.add(oneWord);
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();

        database.close();

        return wordRecordList;
    }

    /**
     * Sets status to 1 only on the row that still has exactly the entity's startTime and success;
     * if the row has been refreshed since the entity was read, nothing matches and false is
     * returned.
     */
    public boolean updateWordRecordStatus(WordRecordEntity one){
        database = new CreateDB(context).openGRELocalDatabase();
        boolean value = false;
        ContentValues cv = new ContentValues();

        cv.put("status", 1);
        if (database.update("wordRecord", cv, "userid = ? and type =? and wordid = ? and startTime=? and success=?",
                new String[] { one.getUserid() + "", one.getType()+"", one.getWordid()+"",one.getStartTime(),one.getSuccess()+""}) > 0) {
            value = true;
        }
        database.close();
        return value;
    }

    /**
     * 清除收藏删除标记的数据

     * @return
     */
    public boolean deleCancleCollect(){

        // Hard-deletes the user's type 1 rows that deleWordRecord marked with status 2; always
        // returns true.
        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");

        database = new CreateDB(context).openGRELocalDatabase();


        database.execSQL("delete  FROM wordRecord where userid=? and type=1  and status=2",
                new String[]{userid + ""});



        database.close();


        return true;

    }

    /**
     * Stores a record built elsewhere as given, with status forced to 1; user id comes from the
     * entity rather than from preferences.
     */
    public boolean insertWordRecord(WordRecordEntity one){
        boolean value = false;
        database = new CreateDB(context).openGRELocalDatabase();
        ContentValues cv = new ContentValues();


        cv.put("startTime", one.getStartTime());
        cv.put("userid", one.getUserid());
        cv.put("type",one.getType());
        cv.put("wordid",one.getWordid());
        cv.put("success", one.getSuccess());
        cv.put("status", 1);
        if (database.insert("wordRecord", null, cv) > 0) {
            value = true;
        }
        database.close();
        return value;
    }
    /**
     * Overwrites startTime and success from the entity and sets status 1 on every row matching its
     * user, type and word, whatever their status.
     */
    public boolean updateSuccessWordRecord(WordRecordEntity one) {
        database = new CreateDB(context).openGRELocalDatabase();
        boolean value = false;
        ContentValues cv = new ContentValues();

        cv.put("startTime", one.getStartTime());
        cv.put("success", one.getSuccess());
        cv.put("status", 1);
        if (database.update("wordRecord", cv, "userid = ? and type = ? and wordid = ?",
                new String[] { one.getUserid() + "", one.getType() + "" ,one.getWordid() + ""}) > 0) {
            value = true;
        }
        database.close();
        return value;
    }
    /**
     * Same as insertWordRecord(WordRecordEntity) except the stored status is 0.
     */
    public boolean insertWordRecordfrom0(WordRecordEntity one){
        boolean value = false;
        database = new CreateDB(context).openGRELocalDatabase();
        ContentValues cv = new ContentValues();

        cv.put("startTime", one.getStartTime());
        cv.put("userid", one.getUserid());
        cv.put("type",one.getType());
        cv.put("wordid",one.getWordid());
        cv.put("success", one.getSuccess());
        cv.put("status", 0);
        if (database.insert("wordRecord", null, cv) > 0) {
            value = true;
        }
        database.close();
        return value;
    }
    /**
     * Same as updateSuccessWordRecord(WordRecordEntity) except the stored status is 0.
     */
    public boolean updateWordRecordfrom0(WordRecordEntity one) {
        database = new CreateDB(context).openGRELocalDatabase();
        boolean value = false;
        ContentValues cv = new ContentValues();

        cv.put("startTime", one.getStartTime());
        cv.put("success", one.getSuccess());
        cv.put("status", 0);
        if (database.update("wordRecord", cv, "userid = ? and type = ? and wordid = ?",
                new String[] { one.getUserid() + "", one.getType() + "" ,one.getWordid()+""}) > 0) {
            value = true;
        }
        database.close();
        return value;
    }

    /**
     * Returns up to ten distinct day strings taken from startTime, newest first, one page per
     * index: index 0 covers the first ten days, index 2 skips twenty and returns the next ten.
     */
    public ArrayList<String> getWordRecordLaste7(int type,int index) {

        ArrayList<String> arryString = new ArrayList<String>();

        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");

        database = new CreateDB(context).openGRELocalDatabase();
        Cursor cursor = null;


        // userid, type and index are written straight into the SQL text instead of bound
        // arguments; all three are ints. Deleted rows and rows with success above 3 are left out.
        cursor = database.rawQuery("select DISTINCT  substr(startTime,0,11)  from wordRecord where  substr(startTime,0,11) and userid = " + userid + "  and type="+type  +" and success <=3 and status!=2 order by startTime desc limit 10*"+index+",10", null);


        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {
                    // The result column is named by its expression text, so it is looked up by
                    // that same string.
                    arryString.add(cursor.getString(cursor.getColumnIndex("substr(startTime,0,11)")));
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();

        database.close();

        return arryString;
    }

    /**
     * Matches startTime as a substring, so passing a day string from getWordRecordLaste7 returns
     * every record of that type stamped on that day, with the same success and status filters as
     * the list queries.
     */
    public ArrayList<WordRecordEntity> getWordRecordEntityByStartime(int type,String startime) {

        int userid = SharedPreferencesUtil.getInstance(context).getIntValue("userid");

        wordRecordList = new ArrayList<WordRecordEntity>();
        database = new CreateDB(context).openGRELocalDatabase();
        Cursor cursor = null;


        cursor = database.rawQuery("SELECT * FROM " + "wordRecord"
                        + " where  startTime like ? and userid=? and type=? and success <=3 and status!=2 order by startTime desc",
                new String[] { "%" + startime + "%", userid + "", type + "" });


        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {
                    oneWord = new WordRecordEntity();
                    oneWord.setUserid(cursor.getInt(cursor
                            .getColumnIndex("userid")));
                    oneWord.setType(cursor.getInt(cursor
                            .getColumnIndex("type")));
                    oneWord.setWordid(cursor.getInt(cursor
                            .getColumnIndex("wordid")));
                    oneWord.setStartTime(cursor.getString(cursor
                            .getColumnIndex("startTime")));
                    oneWord.setSuccess(cursor.getInt(cursor
                            .getColumnIndex("success")));
                    oneWord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    wordRecordList.add(oneWord);
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();

        database.close();

        return wordRecordList;
    }
}
