/*
 * File helpers rooted at the static SDPath, which is the external storage directory plus a
 * separator. Names passed to the create, exists and delete-by-name methods are appended to it
 * directly. Recursive walkers delete or measure directory trees depth-first, and inputSD copies an
 * InputStream into a new file under SDPath. SDPath is static and shared, so setSDPath changes
 * where every later call resolves.
 */
package com.branolia.courselib.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	public static String SDPath = Environment.getExternalStorageDirectory()
			+ File.separator;

	/**
	 * @Title: getSDPath
	 * @Description: 获得sd卡路径
	 */
	public String getSDPath() {
		return SDPath;
	}

	/**
	 * @Title: setSDPath
	 * @Description: 设置sd路径
	 */
	public void setSDPath(String sDPath) {
		// Though an instance method, this rewrites the static path for every user of the class.
		SDPath = sDPath;
	}

	/**
	 * @Title: createSDFile
	 * @Description: 创建sd文件
	 */
	public static File createSDFile(String filename) throws IOException {
		File file = new File(SDPath + filename);
		// createNewFile returns false when the file already exists; that result is ignored, so an
		// existing file is returned as is.
		file.createNewFile();
		return file;
	}

	/**
	 * @Title: createSDDir
	 * @Description: 创建sd目录
	 */
	public static File createSDDir(String dirname) {
		File dir = new File(SDPath + dirname);
		// mkdirs also creates missing parents and just returns false if the directory already
		// exists.
		dir.mkdirs();
		return dir;
	}

	public static File createSDDirs(String dirname) {
		File dir = new File(SDPath + dirname);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 通过递归调用来删除指定目录以及目录中的所有文件（包括文件夹）
	 * 
	 * @param file
	 */
	public static void RecursionDeleteFile(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			// Children go first because File.delete fails on a non-empty directory.
			for (File f : childFile) {
				RecursionDeleteFile(f);
			}
			file.delete();
		}
	}
	
	/**
	 * 通过递归调用来删除指定目录以及目录中的所有文件（包括文件夹）仅仅删除缓存文件
	 * @param file
	 */
	public static void deleteFile(File file) {
		// Files are kept if their path contains ConfigTable.sqlite or their name contains avatar
		// or Message.sqlite. A directory still holding one of them cannot be deleted, so its
		// delete call quietly fails and the directory stays.
		if (file.isFile() && !file.getAbsoluteFile().toString().contains("ConfigTable.sqlite") && !file.getName().contains("avatar") && !file.getName().contains("Message.sqlite")) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			for (File f : childFile) {
				deleteFile(f);
			}
			file.delete();
		}
	}

	/**
	 * @Title: isFileExist
	 * @Description: 判断文件是否存在
	 */
	public static boolean isFileExist(String filename) {
		File file = new File(SDPath + filename);
		return file.exists();
	}

	/**
	 * @Title: deleteFileExist
	 * @Description: 删除文件
	 */
	public static boolean deleteFileExist(String filename) {
		File file = new File(SDPath + filename);
		return file.delete();
	}
	
	/**
	 * @Title: deleteAbsoluteFileExist
	 * @Description: 删除文件
	 */
	public static boolean deleteAbsoluteFileExist(String filename) {
		File file = new File(filename);
		return file.delete();
	}

	/**
	 * 删除某个文件夹下的所有文件夹和文件
	 */
	public static void deleteFileall(File file) {
		// Deletes only files. Directories are walked but never removed, so the folder structure
		// remains.
		if (file.isFile()) {
			file.delete();
		} else {
			String[] childFilePaths = file.list();
			if (childFilePaths == null) {
				return;
			}
			for (String childFilePath : childFilePaths) {
				File childFile = new File(file.getAbsolutePath() + "/"
						+ childFilePath);
				deleteFileall(childFile);
			}
		}
	}

	/**
	 * 计算文件或者文件夹大小（MB）
	 */
	public static double getSize(File file) {
		double size = 0;
		if (file.exists()) {
			if (file.isFile()) {
				// Bytes to megabytes; e.g. 1572864 bytes gives 1.5.
				size = file.length() / 1024.0 / 1024.0;
			} else {
				double cache = 0;
				File[] children = file.listFiles();
				// listFiles returns null for a directory that cannot be read, and that subtree
				// counts as 0.
				if (children == null) {
					return cache;
				}
				for (File f : children) {
					cache += getSize(f);
				}
				return cache;
			}
		} else {
			System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
		}
		return size;
	}

	/**
	 * 在SD卡上创建目录以及文件
	 * 
	 * @param path
	 *            目录
	 * @param fileName
	 *            文件名称
	 * @param inputstream
	 *            输入流
	 * @return 文件
	 */
	public static File inputSD(String path, String fileName,
			InputStream inputstream) {
		File file = null;
		OutputStream outputstream = null;
		try {
			createSDDir(path);
			// path is joined to fileName directly, so it needs a trailing separator; e.g. "docs/"
			// and "a.pdf" make SDPath + "docs/a.pdf".
			file = createSDFile(path + fileName);
			outputstream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length;
			long total = 0;

			while ((length = inputstream.read(buffer)) != -1) {
				total += length;
				Log.i("ssss","读取的进度:"+total);
				outputstream.write(buffer, 0, length);

			}
			outputstream.flush();
		} catch (IOException e) {

			e.printStackTrace();
			if (file != null) {
				file.delete();
				file = null;
			}
		} finally {
			try {
				if (outputstream != null) {
					outputstream.close();
				}
				if (inputstream != null) {
					// The caller's input stream is closed here too, so it cannot be reused after
					// this call.
					inputstream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// After an IOException the partly written file is deleted and null is returned.
		return file;
	}

	/**
	 * 单词数据里的下划线标记 [u]...[/u] 换成 html 的 <u>...</u>，给 Html.fromHtml 用
	 */
	public static String underlineReplace(String str) {
		// E.g. "a [u]word[/u]" becomes "a <u>word</u>". Each tag is replaced on its own, so an
		// unpaired marker is still converted.
		return str.replace("[u]", "<u>").replace("[/u]", "</u>");
	}
}
