/*
 * Runs the account sync on AsyncTasks: two download tasks fetch server data using a per-user sync
 * time kept in SharedPreferences, import it through JsonObjectUtils and signal the caller's
 * Handler, while five upload tasks send pending local rows and mark them on success. Each task is
 * a non-static inner class that reads the outer context and user id. Upload tasks query their rows
 * when they are constructed, on the calling thread. Their background step only posts that list
 * through UpLoadBusiness, and the database updates run in onPostExecute.
 */
package com.pelsato.enhance.gre3k.https;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.pelsato.enhance.gre3k.db.BrushTodayDataBase;
import com.pelsato.enhance.gre3k.db.PassListDataBase;
import com.pelsato.enhance.gre3k.db.ReviewListDataBase;
import com.pelsato.enhance.gre3k.db.WordRecordDataBase;
import com.pelsato.enhance.gre3k.entity.BrushTodayEntity;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.ReviewListEntity;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.loginregister.lib.myview.AlertProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传类
 * @ClassName UpLoadAsyncTask
 */
public class UpLoadAsyncTask {

	Context mContext;
	
	AlertProgressDialog progress ;
	
	String uid;
	public UpLoadAsyncTask(Context c){
		mContext=c;
		// The int user id is turned into text and prefixes the preference keys, so each user keeps
		// separate sync times.
		uid = SharedPreferencesUtil.getInstance(mContext).getIntValue("userid")+"";
	}
	
	/**
	 * Both download tasks share this field and read it only when they finish, so a later
	 * exdownload or exdownloadRecord call replaces the handler that an earlier, still-running task
	 * will notify.
	 */
	private Handler handler ;
	public void exdownloadRecord(Handler handler){
		this.handler=handler;
		new downloadRecord().execute();
	}
	
	public void exdownload(Handler handler){
		this.handler=handler;
		new download().execute();
	}
	/**
	 * 上传已通关列表
	 */
	public void exUploadpass(){
		new uploadpass().execute();
	}
	
	/**
	 * 上传收藏单词列表
	 */
	public void exUploadCollect(){
		new uploadcollect().execute();
	}
	
	/**
	 * 上传单词记录列表
	 */
	public void exUploadRecord(){
		new uploadrecord().execute();
	}
	
	/**
	 * 上传复习记录
	 */
	public void exUploadDayBrush(){
		new uploadDayBrushReview().execute();
		// These are two separate tasks posting to the same endpoint, and each marks only its own
		// table, so one can succeed while the other fails.
		new uploadDayBrush().execute();
	}
	
	/**
	 * 同步用户数据
	 *
	 */
	public class download extends AsyncTask<Integer, String, String> {

		@Override
		protected String doInBackground(Integer... params) {
			// The default is "0" when this user has never synced, so the first request sends a
			// sync time of 0.
			String time1 = SharedPreferencesUtil.getInstance(mContext).getString(uid+"syncTime1", "0");
			return new UpLoadBusiness(mContext).download(time1);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONObject jsonObj;
			try {
				// A failed request returns the string "0", which is not a JSON object, so this
				// throws and both the import and the timestamp update are skipped.
				jsonObj = new JSONObject(result);
				if(jsonObj.getInt("status")==1){
					JsonObjectUtils.downLoadJsonToDB(jsonObj);
					// The time is stored in whole seconds, e.g. 12345678 ms becomes "12345". It
					// advances only after status 1 and after the import call returns.
					SharedPreferencesUtil.getInstance(mContext).putStringValue(uid+"syncTime1", (System.currentTimeMillis()/1000)+"");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// This is sent whether the sync worked or not, so the caller learns only that this
			// task finished.
			handler.sendEmptyMessage(2);
		}
	}
	
	public class downloadRecord extends AsyncTask<Integer, String, String> {

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
		
		@Override
		protected String doInBackground(Integer... params) {
			// It uses its own key, so this sync and the other download keep independent
			// timestamps.
			String time1 = SharedPreferencesUtil.getInstance(mContext).getString(uid+"syncTimeRecord", "0");
			return new UpLoadBusiness(mContext).downloadRecord(time1);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(result);
				if(jsonObj.getInt("status")==1){
					JsonObjectUtils.downLoadJsonToDB2(jsonObj);
					SharedPreferencesUtil.getInstance(mContext).putStringValue(uid+"syncTimeRecord", (System.currentTimeMillis()/1000)+"");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * 上传复习列表记录
	 *
	 */
	public class uploadDayBrushReview extends AsyncTask<Integer, String, Integer> {
		/**
		 * Field initializers run in the constructor, so this query happens on the thread that
		 * creates the task. The same list is both sent and later marked.
		 */
		List<ReviewListEntity> pl = ReviewListDataBase.getInstance(mContext).getUpReviewListEntityList();
		
		@Override
		protected Integer doInBackground(Integer... params) {
			return new UpLoadBusiness(mContext).Upload("uploaduserrecord", JsonObjectUtils.reviewListToJson(pl));
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only a status of exactly 1 marks the rows. Any other result, including 0 for a
			// network failure, leaves them unmarked.
			if(result==1){
				for(ReviewListEntity one : pl){
					ReviewListDataBase.getInstance(mContext).updateReviewStatus(one);
				}
			}
		}
	}
	
	/**
	 * 上传今日刷词记录
	 *
	 */
	public class uploadDayBrush extends AsyncTask<Integer, String, Integer> {
		/**
		 * The list is taken at construction, so rows added afterwards are neither sent nor marked
		 * by this task.
		 */
		List<BrushTodayEntity> pl = BrushTodayDataBase.getInstance(mContext).getUpBrushTodayEntityList();
		
		@Override
		protected Integer doInBackground(Integer... params) {
			return new UpLoadBusiness(mContext).Upload("uploaduserrecord", JsonObjectUtils.brushTodayListToJson(pl));
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result==1){
				for(BrushTodayEntity one : pl){
					BrushTodayDataBase.getInstance(mContext).updateStatus(one);
				}
			}
		}
	}
	
	/**
	 * 上传收藏单词列表
	 *
	 */
	public class uploadcollect extends AsyncTask<Integer, String, Integer> {
		/**
		 * This passes 1 to the same query that uploadrecord calls with 0.
		 */
		ArrayList<WordRecordEntity> rl = WordRecordDataBase.getInstance(mContext).getUpWordRecordEntity(1);
		
		@Override
		protected Integer doInBackground(Integer... params) {
			return new UpLoadBusiness(mContext).Upload("uploaduserfav", JsonObjectUtils.collectListToJson(rl));
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result==1){
				// This runs before the per-row status updates of the sent list.
				WordRecordDataBase.getInstance(mContext).deleCancleCollect();
				for(WordRecordEntity one : rl){
					WordRecordDataBase.getInstance(mContext).updateWordRecordStatus(one);
				}
			}
		}
	}
	
	/**
	 * 上传单词记录列表
	 *
	 */
	public class uploadrecord extends AsyncTask<Integer, String, Integer> {
		List<WordRecordEntity> pl = WordRecordDataBase.getInstance(mContext).getUpWordRecordEntity(0);
		
		@Override
		protected Integer doInBackground(Integer... params) {
			return new UpLoadBusiness(mContext).Upload("uploaduserwordlist", JsonObjectUtils.recordListToJson(pl));
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result==1){
				for(WordRecordEntity one : pl){
					WordRecordDataBase.getInstance(mContext).updateWordRecordStatus(one);
				}
				// This runs after every sent row has been marked.
				WordRecordDataBase.getInstance(mContext).deleWordRecordRecent();
			}
		}
	}
	
	/**
	 * 上传已通关列表
	 *
	 */
	public class uploadpass extends AsyncTask<Integer, String, Integer> {
		List<PassListEntity> pl = PassListDataBase.getInstance(mContext).getUploadPassList();
		
		@Override
		protected Integer doInBackground(Integer... params) {
			return new UpLoadBusiness(mContext).Upload("uploadbrushlog", JsonObjectUtils.passListToJson(pl));
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result==1){
				for(PassListEntity one : pl){
					PassListDataBase.getInstance(mContext).updatePassStatus(one);
				}
				// This is called only after each uploaded pass row has had its status updated.
				PassListDataBase.getInstance(mContext).deleUpPassList();
			}
		}
	}
	
}
