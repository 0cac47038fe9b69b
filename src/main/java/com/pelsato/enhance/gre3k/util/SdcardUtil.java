package com.pelsato.enhance.gre3k.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像图片处理
 */
public class SdcardUtil {

	/**
	 * 按短边缩放到 edgeLength，再截取中间 edgeLength x edgeLength 的正方形
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int longerEdge = edgeLength * Math.max(width, height) / Math.min(width, height);
		int scaledWidth = width > height ? longerEdge : edgeLength;
		int scaledHeight = width > height ? edgeLength : longerEdge;
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
		int xTopLeft = (scaledWidth - edgeLength) / 2;
		int yTopLeft = (scaledHeight - edgeLength) / 2;
		return Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
	}

	/**
	 * 截取成圆形（以短边为直径，居中），圆外透明
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int diameter = Math.min(width, height);
		int left = (width - diameter) / 2;
		int top = (height - diameter) / 2;
		Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect src = new Rect(left, top, left + diameter, top + diameter);
		Rect dst = new Rect(0, 0, diameter, diameter);
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * 把图片存到 path 目录下的 photoName（png，保留透明）
	 */
	public static void savePhotoToSDCard(String path, String photoName, Bitmap photoBitmap) {
		File dir = new File(path);
		dir.mkdirs();
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(new File(path, photoName));
			photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fout != null) {
				try {
					fout.flush();
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
