/*
 * Wraps a caller-supplied MediaRecorder to capture microphone audio into files under a fixed
 * record directory. Each start method creates its target folder, sets source, format and encoder
 * in the order MediaRecorder requires, then prepares and starts. start names its file by the
 * current time in milliseconds and keeps that name for getCurrentRecordFileName and getFineName.
 * stop and release both drop the recorder, so one instance serves a single recording session.
 */
package com.branolia.courselib.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RecordVoiceUtil {

	private final String TAG = RecordVoiceUtil.class.getName();

	public static final String RECORDER_PATH = "pelsato" + File.separator + "testlib"
										+ File.separator + "record";

	/**
	 * Static base directory used by every start method; files go into it or into its langdutemp
	 * and temp subfolders.
	 */
	private static String path = FileUtils.SDPath + RECORDER_PATH;

	private long filename;

	private MediaRecorder mRecorder;

	private String recordPath;

	private boolean isRecord = false;

	private String currentRecordName = "";

	public RecordVoiceUtil(MediaRecorder mRecorder)
	{
		this.mRecorder = mRecorder;
	}

	/**
	 * Returns true only when prepare and start both succeed; on IllegalStateException or
	 * IOException the trace is printed and false is returned, while the chosen file name stays
	 * recorded in the fields.
	 */
	public boolean start() {

		FileUtils.createSDDirs(File.separator + RECORDER_PATH);

		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);

		filename = creatRecordFileName();

		//录音文件保存命名为录音文件名+.mp3
		currentRecordName = path +File.separator+ filename
				+ ".mp3";

		//录音文件保存命名为录音文件名+.mp3
		mRecorder.setOutputFile(path + File.separator + filename
				+ ".mp3");

		// Failures are printed, and the method returns false unless recording started.
		isRecord = false;
		try {
			mRecorder.prepare();

			mRecorder.start();

			isRecord = true;

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		
		return isRecord;
	}

	//录音结束

	public boolean stop() {

		// Afterwards the field is null, so any later start call throws NullPointerException and a
		// new instance with a new recorder is needed.
		if (mRecorder != null)
		{
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		} 
		else 
		{
			return false;
		}

		return true;
	}

	/**
	 * Frees the recorder without calling stop; the caller gets false whether or not a recorder was
	 * present.
	 */
	public boolean release()
	{
		if (mRecorder != null)
		{
			mRecorder.release();
			mRecorder = null;
		}
		return false;
	}

	//朗读录音，保存到langdutemp文件夹

	public boolean langduStart() {

		FileUtils.createSDDirs(File.separator + RECORDER_PATH+ File.separator +"langdutemp");

		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);

		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		// A local variable, so the field read by getFineName keeps the name from the last start
		// call.
		long filename = creatRecordFileName();

		mRecorder.setOutputFile(path + File.separator +"langdutemp" + File.separator + filename + ".mp3");

		isRecord = false;
		try {

			mRecorder.prepare();

			mRecorder.start();

			isRecord = true;

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isRecord;
	}

	//跟读录音，按编号保存到temp文件夹

	public boolean genduStart(int MaxNum, int Maxminute) {

		// setMaxDuration reads its value in milliseconds, so passing 60000 stops capture after one
		// minute.
		FileUtils.createSDDirs(File.separator + RECORDER_PATH+ File.separator +"temp");

		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);

		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		// The file is named by the caller's number, so reusing a number overwrites that earlier
		// take.
		mRecorder.setOutputFile(path + File.separator +"temp" + File.separator + MaxNum + ".mp3");

		//设置时间
		mRecorder.setMaxDuration(Maxminute);

		isRecord = false;
		try {

			mRecorder.prepare();

			mRecorder.start();

			isRecord = true;

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return isRecord;
	}

	//获取音频名字
	public long creatRecordFileName() {

		// Two calls within the same millisecond return the same value and therefore the same file
		// name.
		long currentTime = Calendar.getInstance().getTimeInMillis();

		return currentTime;
	}
	
	public String getCurrentRecordFileName()
	{
		return currentRecordName;
	}
	
	/**
	 * Built from the field that start sets; before any start call it yields 0.mp3.
	 */
	public String getFineName()
	{
		return filename + ".mp3";
	}

	//获取系统时间

	public static String getCurrentDateStr() {

		Date date = new Date();

		// Formatted with the device's default locale and time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return df.format(date).toString();
	}

}
