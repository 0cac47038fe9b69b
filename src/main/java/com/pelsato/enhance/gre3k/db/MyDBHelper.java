/*
 * Creates and upgrades the app-private gre.db at version 3, with a gre_collect word table and a
 * gre_userdata totals table; the collect and isknow flags are text columns, so readers compare
 * them with the string "1".
 */
package com.pelsato.enhance.gre3k.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库
 */
public class MyDBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "gre.db";
	private static final int DATABASE_VERSION = 3;
	 Context context;

	public MyDBHelper(Context context) {
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	        this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS gre_collect(_id INTEGER PRIMARY KEY AUTOINCREMENT, content text, simple text, complet text, fast text, list Integer, unit Integer, orders text, model text, phonetic text, chinese text, english text, date text, collect text, isknow text, yinid text, userid text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS gre_userdata(_id INTEGER PRIMARY KEY AUTOINCREMENT, repeatNum text, dayNum text, list_num_0 text, unit_num_0 text, list_num_1 text, unit_num_1 text, list_num_2 text, unit_num_2 text, userid text, total_num text, total_time text, last_time text, today_word_num text, today_time text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//版本号变化时重建gre_collect表
		db.execSQL("CREATE TABLE IF NOT EXISTS gre_userdata(_id INTEGER PRIMARY KEY AUTOINCREMENT, repeatNum text, dayNum text, list_num_0 text, unit_num_0 text, list_num_1 text, unit_num_1 text, list_num_2 text, unit_num_2 text, userid text, total_num text, total_time text, last_time text, today_word_num text, today_time text)");
		// On any version change gre_userdata is kept, or created if missing, while gre_collect is
		// dropped and rebuilt empty by onCreate. onCreate's IF NOT EXISTS leaves gre_userdata
		// untouched, so collected and known-word rows are lost and user totals survive.
		db.execSQL("drop table IF EXISTS gre_collect");
		onCreate(db);
	}
}
