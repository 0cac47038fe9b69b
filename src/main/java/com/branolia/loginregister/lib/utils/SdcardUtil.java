/*
 * Streams one asset into a file through an 8 KB buffer, so even large assets are never held in
 * memory whole.
 */
package com.branolia.loginregister.lib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SdcardUtil {

	/**
	 * 把assets中的文件拷贝到SD卡上（绝对路径，已有文件被覆盖）
	 * @param strOutFileName 目标文件的绝对路径
	 * @param assetName assets中的文件名
	 */
	public static void copyBigDataToSD(Context context, String strOutFileName, String assetName) throws IOException {
		File outFile = new File(strOutFileName);
		// The directory chain is created first because FileOutputStream cannot create missing
		// parent directories.
		outFile.getParentFile().mkdirs();
		InputStream myInput = context.getAssets().open(assetName);
		try {
			OutputStream myOutput = new FileOutputStream(outFile);
			try {
				byte[] buffer = new byte[8192];
				int length;
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
			} finally {
				// The nested finally blocks close the output and then the input even if a read or
				// a write throws.
				myOutput.close();
			}
		} finally {
			myInput.close();
		}
	}
}
