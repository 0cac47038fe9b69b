/*
 * Builds read-write SQLite handles for three files in one fixed folder under the external storage
 * root, and each call opens a new handle that the caller owns. Existence is checked through
 * FileUtils with a path relative to that root, while the open uses the absolute path built from
 * Environment. The Context is used only to show Toast messages when a file is missing or opening
 * throws.
 */
package com.pelsato.enhance.gre3k.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Toast;

import com.branolia.courselib.utils.FileUtils;

import java.io.File;

/**
 * Opens SQLite files in pelsato/gre2.0 under external storage. Every open method returns null
 * when the file is missing or opening fails, and the caller closes the handle it gets.
 */
public class CreateDB {
	private final String DATABASE_PATH_USER =Environment.getExternalStorageDirectory().getAbsolutePath() 
			+ File.separator +"pelsato" + File.separator +"gre2.0"; 
	private static final String DATABASE_NAME ="gre.db";
	private final String DATABASE_FILENAME_GRELocal = "GRELocal.sqlite";
	private final String DATABASE_FILENAME_GREWord = "appData/GREWord.sqlite";

	private final Context mCtx;// 上下文

	public CreateDB(Context ctx) {
		this.mCtx = ctx;
	}

	public SQLiteDatabase openGRELocalDatabase() {
		SQLiteDatabase mDb = null;
		// When GRELocal.sqlite is missing, null is returned without any Toast, unlike the other
		// two methods.
		if(FileUtils.isFileExist("pelsato/gre2.0/"+DATABASE_FILENAME_GRELocal)){
			try {
				mDb = SQLiteDatabase.openDatabase(DATABASE_PATH_USER +"/"+DATABASE_FILENAME_GRELocal,null, SQLiteDatabase.OPEN_READWRITE);
				// The zixuan table is created on every open if absent. If this statement throws,
				// the catch still returns the handle opened on the previous line.
				mDb.execSQL("CREATE TABLE if not exists zixuan (_id INTEGER PRIMARY KEY AUTOINCREMENT,'userid'\u00a0INTEGER,'model'\u00a0INTEGER,'luanxu'\u00a0INTEGER," +
						"'startList'\u00a0INTEGER,'startUnit'\u00a0INTEGER,'endList'\u00a0INTEGER,'endUnit'\u00a0INTEGER,'startDate'\u00a0TEXT,'endDate'\u00a0TEXT,'indexList'\u00a0INTEGER,'indexUnit'\u00a0INTEGER,'countAll'\u00a0INTEGER,'isOver'\u00a0INTEGER,'progress'\u00a0INTEGER,'status'\u00a0INTEGER)");
			} catch (Exception exception) {
				Toast.makeText(mCtx, "数据库打开失败,请退出后重新登录系统", Toast.LENGTH_LONG)
				.show();
				exception.printStackTrace();
			}
		}
		return mDb;
	}
	
	public SQLiteDatabase openGREWordDatabase() {
		SQLiteDatabase mDb = null;
		if(!FileUtils.isFileExist("pelsato/gre2.0/"+DATABASE_FILENAME_GREWord)){
			Toast.makeText(mCtx, "数据库读取失败,请重启再要你命3000！", Toast.LENGTH_LONG).show();
		}else{
			try {
				mDb = SQLiteDatabase.openDatabase(DATABASE_PATH_USER +"/"+DATABASE_FILENAME_GREWord,null, SQLiteDatabase.OPEN_READWRITE);
			} catch (Exception exception) {
				Toast.makeText(mCtx, "数据库打开失败,请退出后重新登录系统", Toast.LENGTH_LONG).show();
				exception.printStackTrace();
			}
		}
		return mDb;
	}
	
	
	/**
	 * Opens the gre.db copy on external storage, a different file from the app-private gre.db that
	 * MyDBHelper manages.
	 */
	public SQLiteDatabase openOldDatabase() {
		SQLiteDatabase mDb = null;
		if(!FileUtils.isFileExist("pelsato/gre2.0/"+DATABASE_NAME)){
			Toast.makeText(mCtx, "数据库读取失败,请重启再要你命3000！", Toast.LENGTH_LONG).show();
		}else{
			try {
				mDb = SQLiteDatabase.openDatabase(DATABASE_PATH_USER +"/"+DATABASE_NAME,null, SQLiteDatabase.OPEN_READWRITE);
			} catch (Exception exception) {
				Toast.makeText(mCtx, "数据库打开失败,请退出后重新登录系统", Toast.LENGTH_LONG).show();
				exception.printStackTrace();
			}
		}
		return mDb;
	}
}
