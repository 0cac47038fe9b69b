/*
 * Extracts a zip from the app's assets into a directory, makes sure the word database file exists,
 * then checks each stored word record against the word database and finally signals the caller's
 * Handler with message 1. Everything runs on the calling thread, and the Handler message is sent
 * only if no step before it throws.
 */
package com.pelsato.enhance.gre3k.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.pelsato.enhance.gre3k.db.DBManager;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.branolia.loginregister.lib.utils.SdcardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipAssets {
	/**
	 * context must be an Activity because the copy step casts it. An IOException from opening or
	 * extracting the asset propagates to the caller; the copy step's IOException is printed and
	 * ignored.
	 */
	public static void unZip(Context context,String fileName,String targetPath,Handler handler) throws IOException {  
        File target = new File(targetPath);  
        if (!target.exists()) {  
            target.mkdirs();  
        }  
      
        InputStream inputStream = context.getAssets().open(fileName);  
        ZipInputStream zipisTemp = new ZipInputStream(inputStream);  
        try {
        ZipEntry entry = zipisTemp.getNextEntry();  
      
        byte[] b;  
        // A fresh 1 MB buffer is allocated for each file entry.
        int buffer = 1024 * 1024;
        while (entry != null) {  
            // Entries are written under targetPath by their stored names. Directories are made
            // with mkdir, which creates one level only, so a file whose parent directory has no
            // earlier entry fails in createNewFile with an IOException.
            if (!entry.isDirectory()) {  
                File targetFile = new File(targetPath + File.separator+ entry.getName());  
                targetFile.createNewFile();  
                FileOutputStream fos = new FileOutputStream(targetFile);  
                try {
              
                int read = 0;  
                b = new byte[buffer];  
                while ((read = zipisTemp.read(b)) > 0) {  
                    fos.write(b, 0, read);  
                }  
                } finally {
                    // Closing in finally releases each output file even when a read or write
                    // fails.
                    fos.close();
                }
            } else {  
                File tempDir = new File(targetPath + File.separator+ entry.getName());  
                tempDir.mkdir();  
            }  
            entry = zipisTemp.getNextEntry();  
        }  
      
        } finally {
            zipisTemp.close();
        }
        
        //确认数据库复制
        File newDbDir = new File(Configs.GRE_LOCALDIR+"/appData/GREWord.sqlite");
       // The copy runs only when Configs.GRE_LOCALDIR/appData/GREWord.sqlite is absent; its
       // destination is built from the external storage directory, so the check and the copy agree
       // only when Configs.GRE_LOCALDIR resolves to that same place.
       if(!newDbDir.exists()){ 
           try { 
      
              SdcardUtil.copyBigDataToSD((Activity) context, Environment.getExternalStorageDirectory().getAbsolutePath() + "/pelsato/gre2.0/appData" + "/GREWord.sqlite", "GREWord.sqlite"); 
              } catch (IOException e) { 
                   e.printStackTrace(); 
             } 
       }
       
        //读取单词记录，判断数据库
        List<WordRecordEntity> wlist = DBManager.getInstance(context).query_gre();
		DBManager.getInstance(context).closeDB();
		if (wlist.size() > 0) {
			for (WordRecordEntity one : wlist) {
				if(one!=null){
					WordRecordDataBase.getInstance(context).judgeDB(one.getType(),one.getWordid());
				}

			}

		}
        
        
        // Sent last, so the receiver runs only after extraction, the database check and the record
        // pass are complete.
        handler.sendEmptyMessage(1);
    } 
}
