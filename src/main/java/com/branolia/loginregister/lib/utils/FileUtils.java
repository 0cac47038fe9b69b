/*
 * Helpers for files under a single root path, SDPath, built once when the class loads from the
 * external storage directory plus "/". Every name-based method joins SDPath and its argument by
 * plain string concatenation, so names are relative paths such as "aa/bb/x". inputSD chains
 * createSDDir, then createSDFile, then copies a stream into the new file. getSize reports
 * megabytes, summed recursively; the two delete methods remove trees from the bottom up.
 */
package com.branolia.loginregister.lib.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{

	// 把SD文件存在一个static变量中，别的类直接拿就行，只创建一次
	// 得到当前外部存储设备的目录( /SDCARD )
	public static String SDPath = Environment.getExternalStorageDirectory() + "/";

	public String getSDPath()
	{
		return SDPath;
	}

	/**
	 * An instance method that writes the static field, so it moves the root for every caller in
	 * the process.
	 */
	public void setSDPath(String dpath)
	{
		SDPath = dpath;
	}

	// 在SD卡上创建文件
	public static File createSDFile(String fileName) throws IOException
	{
		File file = new File(SDPath + fileName);
		// The boolean from createNewFile is ignored, so an existing file is returned unchanged; a
		// missing parent directory makes this throw IOException.
		file.createNewFile();
		return file;
	}

	// 在SD卡上创建目录
	public static File createSDDir(String dirName)
	{
		File dir = new File(SDPath + dirName);
		// mkdirs also makes any missing parent levels, e.g. "aa" for "aa/bb/". Callers
		// check exists() afterwards.
		dir.mkdirs();
		return dir;
	}

	// 获取目录或者文件的大小（MB）
	public static double getSize(File f)
	{
		double size = 0;
		if (f.exists())
		{
			if (f.isFile())
			{
				size = f.length();
				// Bytes to megabytes, e.g. 3145728 / 1024 / 1024 = 3.0.
				return size / 1024 / 1024;
			}
			else
			{
				File flist[] = f.listFiles();
				// listFiles gives null on an I/O error, which counts as size 0.
				if (flist == null)
				{
					return size;
				}
				for (File file : flist)
				{
					// Each child is already in MB; the directory entry itself adds nothing.
					size += getSize(file);
				}
				return size;
			}

		}
		else
		{
			System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
		}
		return size;

	}

	/** 删除文件、目录 */
	public static void RecursionDeleteFile(File file)
	{
		if (file.isFile())
		{
			file.delete();
			return;
		}
		else if (file.isDirectory())
		{
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0)
			{
				file.delete();
				return;
			}
			for (File f : childFile)
			{
				// Children go first because File.delete fails on a non-empty directory.
				RecursionDeleteFile(f);
			}
			file.delete();
		}
	}

	/** 删除文件、目录 */
	public static void deleteFile(File file)
	{

		// Matching files fall through both branches and are kept, so a directory holding one stays
		// behind after its final delete call.
		if (file.isFile()
				&& !file.getAbsoluteFile().toString()
						.contains("ConfigTable.sqlite")
				&& !file.getName().contains("avatar")
				&& !file.getName().contains("Message.sqlite")
				&& !file.getName().contains("noticedatabase.sqlite"))
		{
			file.delete();
			return;
		}
		else if (file.isDirectory())
		{
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0)
			{
				file.delete();
				return;
			}
			for (File f : childFile)
			{
				deleteFile(f);
			}
			file.delete();
		}
	}

	// 判断文件是否存在
	public static boolean isFileExist(String fileName)
	{
		File file = new File(SDPath + fileName);
		return file.exists();
	}

	// 删除文件
	public static boolean deleteFileExist(String fileName)
	{
		File file = new File(SDPath + fileName);
		// Returns false when nothing was deleted, including when the file is absent.
		return file.delete();
	}

	/**
	 * 将一个InputStream流写入到SD卡
	 * 
	 * @param path
	 *            写入sd卡后的文件路径 例如："aa/bb/" 把bb文件夹放到aa目录下。
	 * @param fileName
	 *            文件名
	 * @param inputstream
	 *            InputStream流
	 * @return File 写入sd卡的文件
	 */
	public static File inputSD(String path, String fileName,
			InputStream inputstream)
	{
		// Stays null if creating the file throws. If the copy fails midway, null is returned
		// as well.
		File file = null;
		OutputStream outputstream = null;
		try
		{
			// 创建文件夹
			FileUtils.createSDDir(path);

			// 创建文件
			file = FileUtils.createSDFile(path + fileName);

			// 加载流
			outputstream = new FileOutputStream(file);
			byte buffer[] = new byte[1024];
			long filesize = 0;
			// 写入到文件中
			while (true)
			{
				// read returns -1 at end of stream; otherwise only the first temp bytes of the
				// buffer are valid.
				int temp = inputstream.read(buffer);
				if (temp == -1)
				{
					break;
				}
				filesize = filesize + temp;
				Log.i("ssss", "读取的进度:" + filesize + "");
				outputstream.write(buffer, 0, temp);
			}
			outputstream.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			file = null;
		}
		finally
		{
			try
			{
				// 关闭流
				if (outputstream != null)
				{
					outputstream.close();
				}
				// The caller's input stream is closed here as well, so it cannot be reused after
				// this call.
				if (inputstream != null)
				{
					inputstream.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return file;
	}

}
