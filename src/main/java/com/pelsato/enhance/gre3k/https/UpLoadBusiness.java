/*
 * Sends POST requests to the sync endpoints and turns the replies into results. Upload returns the
 * parsed integer status, while download and downloadRecord return the raw reply body. Every
 * request also carries two shared pairs: a fixed dataFrom value and the user id. A reply
 * containing "-9999", or a thrown exception, counts as failure.
 */
package com.pelsato.enhance.gre3k.https;

import android.content.Context;

import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.loginregister.lib.https.HttpUtils_2;

import org.apache.http.NameValuePair;

/**
 * 上传下载业务类
 * @ClassName UpLoadBusiness
 */
public class UpLoadBusiness {

	Context mContext;
	
	String uid;
	
	public UpLoadBusiness(Context c){
		mContext=c;
		uid = SharedPreferencesUtil.getInstance(mContext).getIntValue("userid")+"";
	}
	
	public int Upload(String functionurl,String result_list){
		int status=0;
		
		// The argument is appended to a fixed base as the endpoint path, e.g. the caller's
		// "uploadbrushlog".
		String loginNetUrl = "http://sync.example/iphone/"+functionurl;
		
		NameValuePair resultListPair = new NameValuePair(){

			@Override
			public String getName() {
				return "resultList";
			}

			@Override
			public String getValue() {
				return result_list;
			}};
		
		String backString;
		try {
			backString = HttpUtils_2.postByHttpClient(mContext, loginNetUrl, resultListPair, dataFromPair,userIdPair);
			// This is a substring test, so "-9999" anywhere in the reply returns 0. A null reply
			// throws here and is caught below, which also gives 0.
			if(backString.contains("-9999")){
				return status;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return status;
		}
		JsonObjectUtils parser = new JsonObjectUtils();
		// This is reached only for a reply without the sentinel, and its status is the value
		// callers compare with 1.
		status = parser.resultParse(backString).getStatus();
		return status;
	}

	public String download(String time){
		// "0" is the failure value; the caller parses the result as JSON, which rejects it.
		String resultString ="0";
		
		String loginNetUrl = "http://sync.example/iphone/downloaduserrecord2";
		NameValuePair timePair = new NameValuePair(){

			@Override
			public String getName() {
				return "syncTime";
			}

			@Override
			public String getValue() {
				return time;
			}};
		
		try {
			String backString = HttpUtils_2.postByHttpClient(mContext, loginNetUrl, dataFromPair,userIdPair,timePair);
			if(backString.contains("-9999")){
				return resultString;
			}
			resultString = backString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}
	
	public String downloadRecord(String time){
		String resultString ="0";
		
		// This works the same as download except for the endpoint suffix.
		String loginNetUrl = "http://sync.example/iphone/downloaduserrecord1";
		NameValuePair timePair = new NameValuePair(){

			@Override
			public String getName() {
				return "syncTime";
			}

			@Override
			public String getValue() {
				return time;
			}};
		
		try {
			String backString = HttpUtils_2.postByHttpClient(mContext, loginNetUrl, dataFromPair,userIdPair,timePair);
			if(backString.contains("-9999")){
				return resultString;
			}
			resultString = backString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}
	
	/**
	 * 服务器dataFrom
	 */
	NameValuePair dataFromPair = new NameValuePair(){

		@Override
		public String getName() {
			return "dataFrom";
		}

		@Override
		public String getValue() {
			return "android_sanqian";
		}};
		
	/**
	 * 用户userID
	 */
	NameValuePair userIdPair = new NameValuePair(){

		@Override
			public String getName() {
				return "userID";
			}

			@Override
			public String getValue() {
				// The id is read at request time, not when this field is created, because field
				// initializers run before the constructor body assigns uid, so uid would still be
				// null then.
				return uid;
			}};
}
