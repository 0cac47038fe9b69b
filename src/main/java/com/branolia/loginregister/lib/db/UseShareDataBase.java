/*
 * Reads and writes rows of the use_share table in the shared database that CreateDB opens, copying
 * columns to and from UserKmfShareEntity fields. Each public method opens a fresh connection into
 * the db field and returns false, null or an empty list if opening failed. Otherwise it runs one
 * query or write and closes the connection before returning. The two product-line lookups filter
 * on the productLine field, the isLogin listing spans all product lines, and the update matches on
 * the entity's own product line.
 */
package com.branolia.loginregister.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branolia.loginregister.lib.entity.UserKmfShareEntity;

import java.util.ArrayList;

public class UseShareDataBase {
	/**
	 * Reassigned by every method, so it only refers to a live connection between that method's
	 * open and close.
	 */
	private SQLiteDatabase db;
	CreateDB cbd = null;
	/**
	 * Same text as MyShareEntity.productLine's initial value, but the two are not linked, so
	 * changing one does not change the other.
	 */
	String productLine = "gre-sanqian";
	Context context;
	public UseShareDataBase(Context context) {
		this.context = context;
	}

	/**
	 * 查询此产品线下是否有用户信息
	 * 
	 * @return
	 */
	public boolean checkIsUserVersion() {
		db = new CreateDB(context).openUseKmfDatabase();
		// A database that cannot be opened reads the same as one with no rows for this product
		// line.
		if (db == null) {
			return false;
		}
		boolean isUserVersion = true;
		String sql = "select * from "
				+ "use_share"
				+ " where productLine = ?";
		Cursor query = db.rawQuery(sql, new String[] {
			productLine
		});
		// Any matching row counts, whether or not its isLogin is 1.
		if (query.getCount() <= 0) {
			isUserVersion = false;
		}
		query.close();
		db.close();
		return isUserVersion;
	}

	/**
	 * 查询此产品线下,登陆用户信息
	 * 
	 * @return
	 */
	public UserKmfShareEntity getUserKmfShareEntityLogin() {
		db = new CreateDB(context).openUseKmfDatabase();
		UserKmfShareEntity mUserKmfShareEntity = null;
		if (db == null) {
			return null;
		}
		String sql = "select * from "
				+ "use_share"
				+ " where productLine = ? and isLogin== ?";
		Cursor query = db.rawQuery(sql, new String[] {
				productLine, "1"
		});
		// When several rows match, only the first one the cursor returns is used; with none the
		// method returns null.
		if (query != null && query.getCount() > 0) {
			query.moveToFirst();
			mUserKmfShareEntity = new UserKmfShareEntity();
             // Column names, including passpordId, useabout1 and useabout2, must match the keys
             // that insertData and UpdateUserInfoData write.
             mUserKmfShareEntity.setUid(query.getInt(query.getColumnIndex("uid")));
             mUserKmfShareEntity.setPassportId(query.getInt(query.getColumnIndex("passpordId")));
             mUserKmfShareEntity.setUseName(query.getString(query.getColumnIndex("useName")));
             mUserKmfShareEntity.setProductLine(query.getString(query.getColumnIndex("productLine")));
             mUserKmfShareEntity.setIsLogin(query.getString(query.getColumnIndex("isLogin")));
             mUserKmfShareEntity.setPriority(query.getString(query.getColumnIndex("priority")));
             mUserKmfShareEntity.setUseUrl(query.getString(query.getColumnIndex("useUrl")));
             mUserKmfShareEntity.setUsePhoneabout1(query.getString(query.getColumnIndex("useabout1")));
             mUserKmfShareEntity.setUseEmailabout2(query.getString(query.getColumnIndex("useabout2")));
		}
		query.close();
		db.close();
		return mUserKmfShareEntity;
	}

	
	/**
	 * @MethodName: insertData
	 * @Description: 添加登录用户
	 * @param mUserKmfShareEntity
	 * @return
	 */
	public boolean insertData(UserKmfShareEntity mUserKmfShareEntity) {
		db = new CreateDB(context).openUseKmfDatabase();
		boolean value = false;
		if (db == null) {
			return false;
		}
		ContentValues initialValues = new ContentValues();
		initialValues.put("uid", mUserKmfShareEntity.getUid());
		initialValues.put("passpordId", mUserKmfShareEntity.getPassportId());
		initialValues.put("useName", mUserKmfShareEntity.getUseName());
		initialValues.put("productLine",
				mUserKmfShareEntity.getProductLine());
		initialValues.put("isLogin",mUserKmfShareEntity.getIsLogin());
		initialValues.put("priority",mUserKmfShareEntity.getPriority());
		initialValues.put("useUrl",mUserKmfShareEntity.getUseUrl());
		initialValues.put("useabout1",mUserKmfShareEntity.getUsePhoneabout1());
		initialValues.put("useabout2",mUserKmfShareEntity.getUseEmailabout2());
		// SQLiteDatabase.insert returns the new row id or -1 on error, so only a positive id
		// counts as success.
		if (db.insert("use_share",
				null, initialValues) > 0) {
			value = true;
		}
		
		db.close();
		return value;
	}

	/**
	 * 修改用户信息
	 * 
	 * @return
	 */
	public boolean UpdateUserInfoData(UserKmfShareEntity mUserKmfShareEntity) {
		db = new CreateDB(context).openUseKmfDatabase();
		boolean value = false;
		if (db == null) {
			return false;
		}
		ContentValues initialValues = new ContentValues();
		initialValues.put("uid", mUserKmfShareEntity.getUid());
		initialValues.put("passpordId", mUserKmfShareEntity.getPassportId());
		initialValues.put("useName", mUserKmfShareEntity.getUseName());
		initialValues.put("productLine",
				mUserKmfShareEntity.getProductLine());
		initialValues.put("isLogin",mUserKmfShareEntity.getIsLogin());
		initialValues.put("priority",mUserKmfShareEntity.getPriority());
		initialValues.put("useUrl",mUserKmfShareEntity.getUseUrl());
		initialValues.put("useabout1",mUserKmfShareEntity.getUsePhoneabout1());
		initialValues.put("useabout2",mUserKmfShareEntity.getUseEmailabout2());
		
		// Matches on productLine alone, so every row of that product line is rewritten with these
		// values, uid included; for example two rows with productLine gre-sanqian both change and
		// i is 2.
		int i = db.update("use_share",
				initialValues,String.format("%s =?", "productLine"),
				new String[] {
					mUserKmfShareEntity.getProductLine()
				});
		// No matching row gives 0 and false; nothing is inserted in that case.
		if (i > 0) {
			value = true;
		}
		db.close();
		return value;
	}

	/**
	 * 查询所有产品线中指定登录状态的用户,按priority升序
	 * 
	 * @return
	 */
	public ArrayList<UserKmfShareEntity> getUserKmfShareEntityByIslogin(String isLogin) {
		db = new CreateDB(context).openUseKmfDatabase();
		UserKmfShareEntity mUserKmfShareEntity = null;
		if (db == null) {
			// An empty list instead of null lets callers loop without a null check.
			return new ArrayList<UserKmfShareEntity>();
		}
		// No product-line filter here, so rows from every product line with this isLogin value
		// come back, lowest priority first.
		Cursor query = db.query("use_share", null,
				"isLogin = ? ", new String[] {
					isLogin
				}, null, null, "priority ASC");
		ArrayList<UserKmfShareEntity> uList = new ArrayList<UserKmfShareEntity>();
		if (query != null) {
			// On an empty result isAfterLast is already true, so the loop is skipped and the list
			// stays empty.
			query.moveToFirst();
			while (!query.isAfterLast()) {
				mUserKmfShareEntity = new UserKmfShareEntity();
	             mUserKmfShareEntity.setUid(query.getInt(query.getColumnIndex("uid")));
	             mUserKmfShareEntity.setPassportId(query.getInt(query.getColumnIndex("passpordId")));
	             mUserKmfShareEntity.setUseName(query.getString(query.getColumnIndex("useName")));
	             mUserKmfShareEntity.setProductLine(query.getString(query.getColumnIndex("productLine")));
	             mUserKmfShareEntity.setIsLogin(query.getString(query.getColumnIndex("isLogin")));
	             mUserKmfShareEntity.setPriority(query.getString(query.getColumnIndex("priority")));
	             mUserKmfShareEntity.setUseUrl(query.getString(query.getColumnIndex("useUrl")));
	             mUserKmfShareEntity.setUsePhoneabout1(query.getString(query.getColumnIndex("useabout1")));
	             mUserKmfShareEntity.setUseEmailabout2(query.getString(query.getColumnIndex("useabout2")));
	             uList.add(mUserKmfShareEntity);
				query.moveToNext();
			}
		}
		query.close();
		db.close();
		return uList;
	}
}
