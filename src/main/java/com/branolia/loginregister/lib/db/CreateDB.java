/*
 * Opens the existing kmf_use_share.sqlite file in the pelsato folder under external storage for
 * reading and writing. On any failure it logs, shows a long toast through the stored context and
 * returns null, so callers must check for null.
 */
package com.branolia.loginregister.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

/**
 * 打开外部存储中的共享用户数据库
 */
public class CreateDB {

    private final Context mCtx;

    public CreateDB(Context ctx) {
        this.mCtx = ctx;
    }

    public SQLiteDatabase openUseKmfDatabase() {
        SQLiteDatabase db = null;
        String filePathName = "";
        try {
            filePathName = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/pelsato";
            String path = filePathName + "/" + "kmf_use_share.sqlite";
            // Without a create flag, a missing file throws here instead of being created, and the
            // catch below handles it.
            db = SQLiteDatabase.openDatabase(path, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            Log.e("openDatabase", e.toString());
            Toast.makeText(mCtx, "数据库打开失败,请退出后重新登录系统", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        return db;
    }
}
