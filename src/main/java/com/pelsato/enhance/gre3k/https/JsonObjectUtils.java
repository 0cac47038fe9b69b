/*
 * Converts between server JSON and the app's entities in both directions. The getMyObject methods
 * parse an array of wrapper objects into PointItem lists. The ToJson methods build one JSONObject
 * per entity and join them through list2json. downLoadJsonToDB and downLoadJsonToDB2 parse a sync
 * response and pass the resulting lists to DownLoadBusiness.downLoadEntityToDB: the first passes
 * progress and daily counts, the second passes review and word records. JSON errors are printed
 * and swallowed, so callers receive partial lists or have nothing written instead of getting an
 * exception.
 */
package com.pelsato.enhance.gre3k.https;

import com.pelsato.enhance.gre3k.entity.BrushTodayEntity;
import com.pelsato.enhance.gre3k.entity.ChildrenInfo;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.PointItem;
import com.pelsato.enhance.gre3k.entity.ReviewListEntity;
import com.pelsato.enhance.gre3k.entity.WordRecordEntity;
import com.branolia.loginregister.lib.entity.ResultStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectUtils {
	
	/**
	 * Element i must be an object holding the key "item"+(i+1), as in
	 * [{"item1":{...}},{"item2":{...}}]. A missing key or field throws a JSONException, which is
	 * caught, and the items parsed before it are returned.
	 */
	public static List<PointItem> getMyObject(String str) {
		List<PointItem> list = new ArrayList<PointItem>();
		try {
			JSONArray jsonObjs = new JSONArray(str);
			for (int i = 0; i < jsonObjs.length(); i++) {
				PointItem p = new PointItem();
				JSONObject jsonObj = ((JSONObject) jsonObjs.opt(i)).getJSONObject("item"+(i+1));
				String father = jsonObj.getString("father");
				String fatherContent = jsonObj.getString("fatherContent");
				p.setFather(father);
				p.setFatherContent(fatherContent);
				list.add(p);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Uses the same wrapper scheme as getMyObject, but the "children" value is read as text and
	 * parsed again as an array of small objects.
	 */
	public static List<PointItem> getMyObject_big3k(String str) {
		List<PointItem> list = new ArrayList<PointItem>();
		try {
			
			JSONArray jsonObjs = new JSONArray(str);
			for (int i = 0; i < jsonObjs.length(); i++) {
				PointItem p = new PointItem();
				JSONObject jsonObj = ((JSONObject) jsonObjs.opt(i)).getJSONObject("item"+(i+1));
				String father = jsonObj.getString("father");
				String fatherContent = jsonObj.getString("fatherContent");
				String children = jsonObj.getString("children");
				
				JSONArray jsonObjs1 = new JSONArray(children);
				List<ChildrenInfo> clist = new ArrayList<ChildrenInfo>();
				// One ChildrenInfo is shared across all child objects, so each key found
				// overwrites an earlier value, and clist always holds exactly one element.
				// Children [{"例":"a"},{"近":"b"},{"例":"c"}] give example "c" and child_j "b".
				ChildrenInfo child = new ChildrenInfo();
				for (int j = 0; j < jsonObjs1.length(); j++) {
					JSONObject jsonObj1 = ((JSONObject) jsonObjs1.opt(j));
					// A key counts as present when its quoted name followed by a colon appears in
					// the object's serialized text; objects without any of the three keys change
					// nothing.
					if(jsonObj1.toString().contains("\"例\":")) {
						String example = jsonObj1.getString("例");
						child.setExample(example);
					}
					
					if(jsonObj1.toString().contains("\"近\":")) {
						String child_j = jsonObj1.getString("近");
						child.setChild_j(child_j);
					}
					
					if(jsonObj1.toString().contains("\"反\":")) {
						String child_f = jsonObj1.getString("反");
						child.setChild_f(child_f);
					}
				}
				clist.add(child);
				
				p.setChild(clist);
				p.setFather(father);
				p.setFatherContent(fatherContent);
				list.add(p);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	

	// list集合转json格式
	public static String list2json(List<?> list) {
		StringBuilder json = new StringBuilder();
		json.append("[");
		if (list != null && list.size() > 0) {
			for (Object obj : list) {
				json.append(obj);
				json.append(",");

			}
			// 在json的最后一个,替换成]
			json.setCharAt(json.length() - 1, ']');
		} else {
			json.append("]");
		}
		return json.toString();
	}

	/**
	 * allUseTime is sent under "useTime". If a put fails, the partly filled object is still added
	 * to the array.
	 */
	public static String passListToJson(List<PassListEntity> passlist) {
		List<JSONObject> jsonarry = new ArrayList<JSONObject>();
		for (PassListEntity onepass : passlist) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("uid", onepass.getUserid());
				jsonObject.put("brushModel", onepass.getBrushModel());
				jsonObject.put("listNumber", onepass.getListNumber());
				jsonObject.put("unitNumber", onepass.getUnitNumber());
				jsonObject.put("isOver", onepass.getIsOver());
				jsonObject.put("startTime", onepass.getStartTime());
				jsonObject.put("endTime", onepass.getEndTime());
				jsonObject.put("brushDayCount", onepass.getBrushDayCount());
				jsonObject.put("allCount", onepass.getAllCount());
				jsonObject.put("useTime", onepass.getAllUseTime());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonarry.add(jsonObject);
		}
		return list2json(jsonarry);

	}

	public static String brushTodayListToJson(List<BrushTodayEntity> alllist) {
		List<JSONObject> jsonarry = new ArrayList<JSONObject>();
		for (BrushTodayEntity one : alllist) {
			JSONObject jsonObject = new JSONObject();
			try {

				jsonObject.put("uid", one.getUserid());
				// brushtype 0 here and 1 in reviewListToJson tell the two record kinds apart in
				// their shared fields; timeunit is always 0 for daily records.
				jsonObject.put("brushtype", 0);
				jsonObject.put("brushModel", one.getType());
				jsonObject.put("wordCount", one.getWordCount());
				jsonObject.put("useTime", one.getUseTime());
				jsonObject.put("time", one.getToday());

				jsonObject.put("timeunit", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonarry.add(jsonObject);
		}
		return list2json(jsonarry);

	}

	public static String reviewListToJson(List<ReviewListEntity> alllist) {
		List<JSONObject> jsonarry = new ArrayList<JSONObject>();
		for (ReviewListEntity one : alllist) {
			JSONObject jsonObject = new JSONObject();
			try {

				jsonObject.put("uid", one.getUserid());
				jsonObject.put("brushtype", 1);
				jsonObject.put("wordCount", one.getWordCount());
				jsonObject.put("useTime", one.getUseTime());
				jsonObject.put("time", one.getToday());
				// The first character of the type is the brush model and the second picks the
				// timeunit, "0" giving 1 and "1" giving 0: "10" sends brushModel 1 with timeunit
				// 1. Any other type string sends neither field. downLoadJsonToDB2 applies the
				// inverse mapping.
				if (one.getType().equals("00")) {// 大三复习凌晨
					jsonObject.put("brushModel", 0);
					jsonObject.put("timeunit", 1);
				} else if (one.getType().equals("01")) {// 大三复习中午
					jsonObject.put("brushModel", 0);
					jsonObject.put("timeunit", 0);
				} else if (one.getType().equals("10")) {// 中三复习凌晨
					jsonObject.put("brushModel", 1);
					jsonObject.put("timeunit", 1);
				} else if (one.getType().equals("11")) {// 中三复习中午
					jsonObject.put("brushModel", 1);
					jsonObject.put("timeunit", 0);
				} else if (one.getType().equals("20")) {// 小三复习凌晨
					jsonObject.put("brushModel", 2);
					jsonObject.put("timeunit", 1);
				} else if (one.getType().equals("21")) {// 小三复习中午
					jsonObject.put("brushModel", 2);
					jsonObject.put("timeunit", 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonarry.add(jsonObject);
		}
		return list2json(jsonarry);

	}

	public static String recordListToJson(List<WordRecordEntity> alllist) {
		List<JSONObject> jsonarry = new ArrayList<JSONObject>();
		for (WordRecordEntity one : alllist) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("uid", one.getUserid());
				jsonObject.put("type", one.getType());
				jsonObject.put("wordid", one.getWordid());
				jsonObject.put("success", one.getSuccess());
				// startTime goes out as "modifyTime", the same key downLoadJsonToDB2 reads back
				// into startTime.
				jsonObject.put("modifyTime", one.getStartTime());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonarry.add(jsonObject);
		}
		return list2json(jsonarry);

	}

	public static String collectListToJson(List<WordRecordEntity> alllist) {
		List<JSONObject> jsonarry = new ArrayList<JSONObject>();
		for (WordRecordEntity one : alllist) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("uid", one.getUserid());
				jsonObject.put("jid", one.getWordid());
				// Status 2 sends is_favorite 0, and every other status sends 1; the type is always
				// the constant "sanqian".
				if (one.getStatus() == 2) {
					jsonObject.put("is_favorite", 0);
				} else {
					jsonObject.put("is_favorite", 1);
				}
				jsonObject.put("lastmodifyTime", one.getStartTime());
				jsonObject.put("type", "sanqian");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonarry.add(jsonObject);
		}
		return list2json(jsonarry);

	}

	/**
	 * 解析服务器返回的同步数据（进度表、当天背单词）
	 * */
	public static void downLoadJsonToDB(JSONObject jsonObj) {

		try {

			ResultStatus resultStatus = new ResultStatus();
			// A missing "status" or "result" key, or a non-object result, throws and is caught
			// before anything is written, because the database call comes last.
			resultStatus.setStatus(jsonObj.getInt("status"));

			JSONObject jsonObj1 = jsonObj.getJSONObject("result");

			// 当status==1：成功，无报错信息
			if (resultStatus.getStatus() == 1) {
				// 进度表
				JSONArray jsonArray2 = jsonObj1.getJSONArray("all_brush_record");

				List<PassListEntity> pl = new ArrayList<PassListEntity>();
				for (int i = 0; i < jsonArray2.length(); i++) {

					JSONObject jsonObject1 = jsonArray2.getJSONObject(i);
					PassListEntity op = new PassListEntity();
					op.setUserid(jsonObject1.getInt("uid"));
					op.setBrushModel(jsonObject1.getInt("brushModel"));
					op.setListNumber(jsonObject1.getInt("listNumber"));
					op.setUnitNumber(jsonObject1.getInt("unitNumber"));
					op.setIsOver(jsonObject1.getString("isOver"));
					op.setStartTime(jsonObject1.getString("startTime"));
					op.setEndTime(jsonObject1.getString("endTime"));
					op.setBrushDayCount(jsonObject1.getInt("brushDayCount"));
					op.setAllCount(jsonObject1.getInt("allCount"));
					op.setAllUseTime(jsonObject1.getInt("useTime"));

					pl.add(op);
				}

				// 当天背单词
				JSONArray jsonArray6 = jsonObj1.getJSONArray("day_brush");
				List<BrushTodayEntity> brushdaylist = new ArrayList<BrushTodayEntity>();
				for (int i = 0; i < jsonArray6.length(); i++) {

					JSONObject jsonObject1 = jsonArray6.getJSONObject(i);
					BrushTodayEntity one = new BrushTodayEntity();
					one.setUserid(jsonObject1.getInt("uid"));
					one.setType(jsonObject1.getInt("brushModel"));
					one.setUseTime(jsonObject1.getInt("useTime"));
					one.setWordCount(jsonObject1.getInt("wordCount"));
					one.setToday(jsonObject1.getString("time"));
					brushdaylist.add(one);
				}
					// Nulls for word and review lists mean only the progress section of
					// downLoadEntityToDB runs, together with the daily list it uses.
					DownLoadBusiness.downLoadEntityToDB(pl,  null,
							brushdaylist, null);

			} else {
				// On failure the result object must hold an array "result" of integer error codes;
				// they are stored in the local ResultStatus, which this void method does not
				// return.
				JSONArray jsonArray1 = jsonObj1.getJSONArray("result");
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray1.length(); i++) {

					errorList.add(jsonArray1.getInt(i));

				}
				resultStatus.setErrorList(errorList);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/***
	 * 解析服务器返回的同步数据（复习表、单词记录）
	 * */
	public static void downLoadJsonToDB2(JSONObject jsonObj) {

		try {

			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));

			JSONObject jsonObj1 = jsonObj.getJSONObject("result");

			// 当status==1：成功，无报错信息
			if (resultStatus.getStatus() == 1) {
				// 复习表

				List<ReviewListEntity> reviewlist = new ArrayList<ReviewListEntity>();
				JSONArray jsonArray7 = jsonObj1
						.getJSONArray("near_seven_day_review");
				for (int i = 0; i < jsonArray7.length(); i++) {

					JSONObject jsonObject1 = jsonArray7.getJSONObject(i);
					ReviewListEntity one = new ReviewListEntity();
					one.setUserid(jsonObject1.getInt("uid"));
					// timeunit 1 becomes type suffix "0", and any other value becomes "1":
					// brushModel 2 with timeunit 1 gives "20". This mirrors the mapping in
					// reviewListToJson.
					if (jsonObject1.getInt("timeunit") == 1) {
						one.setType(jsonObject1.getInt("brushModel") + "0");
					} else {
						one.setType(jsonObject1.getInt("brushModel") + "1");
					}
					one.setUseTime(jsonObject1.getInt("useTime"));
					one.setWordCount(jsonObject1.getInt("wordCount"));
					one.setToday(jsonObject1.getString("time"));

					reviewlist.add(one);
				}

				// review_all entries are appended after the near_seven_day_review entries in the
				// same list, so downLoadEntityToDB applies them later.
				JSONArray jsonArray8 = jsonObj1.getJSONArray("review_all");
				for (int i = 0; i < jsonArray8.length(); i++) {

					JSONObject jsonObject1 = jsonArray8.getJSONObject(i);
					ReviewListEntity one = new ReviewListEntity();
					one.setUserid(jsonObject1.getInt("uid"));
					if (jsonObject1.getInt("timeunit") == 1) {
						one.setType(jsonObject1.getInt("brushModel") + "0");
					} else {
						one.setType(jsonObject1.getInt("brushModel") + "1");
					}
					one.setUseTime(jsonObject1.getInt("useTime"));
					one.setWordCount(jsonObject1.getInt("wordCount"));
					one.setToday(jsonObject1.getString("time"));

					reviewlist.add(one);
				}

				JSONArray jsonArray3 = jsonObj1.getJSONArray("store_record");// 收藏单词记录

				List<WordRecordEntity> storelist = new ArrayList<WordRecordEntity>();
				for (int i = 0; i < jsonArray3.length(); i++) {

					JSONObject jsonObject1 = jsonArray3.getJSONObject(i);
					WordRecordEntity one = new WordRecordEntity();
					one.setUserid(jsonObject1.getInt("uid"));
					one.setWordid(jsonObject1.getInt("jid"));
					// Favorite records carry "jid" as the word id, are fixed to type 1 and success
					// 0, and take their time from "lastmodifyTime".
					one.setType(1);
					one.setStartTime(jsonObject1.getString("lastmodifyTime"));
					one.setSuccess(0);
					storelist.add(one);
				}

				JSONArray jsonArray4 = jsonObj1.getJSONArray("not_master");// 未掌握单词记录
				for (int i = 0; i < jsonArray4.length(); i++) {

					JSONObject jsonObject1 = jsonArray4.getJSONObject(i);
					WordRecordEntity one = new WordRecordEntity();
					one.setUserid(jsonObject1.getInt("uid"));
					one.setWordid(jsonObject1.getInt("wordid"));
					one.setType(jsonObject1.getInt("type"));
					one.setStartTime(jsonObject1.getString("modifyTime"));
					one.setSuccess(jsonObject1.getInt("success"));
					storelist.add(one);
				}

				JSONArray jsonArray5 = jsonObj1.getJSONArray("near_seven_day");// 七天背单词记录
				for (int i = 0; i < jsonArray5.length(); i++) {

					JSONObject jsonObject1 = jsonArray5.getJSONObject(i);
					WordRecordEntity one = new WordRecordEntity();
					one.setUserid(jsonObject1.getInt("uid"));
					one.setWordid(jsonObject1.getInt("wordid"));
					one.setType(jsonObject1.getInt("type"));
					one.setStartTime(jsonObject1.getString("modifyTime"));
					one.setSuccess(jsonObject1.getInt("success"));
					storelist.add(one);
				}

				// 更新背单词记录表和复习表

				DownLoadBusiness.downLoadEntityToDB(null, storelist,
						null, reviewlist);

			} else {
				JSONArray jsonArray1 = jsonObj1.getJSONArray("result");
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray1.length(); i++) {

					errorList.add(jsonArray1.getInt(i));

				}
				resultStatus.setErrorList(errorList);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Unlike the other methods this one is not static. When status is not 1, "result" is read as a
	 * single integer and wrapped in a one-element error list; on a parse error, the ResultStatus
	 * is returned with whatever fields were set before the failure.
	 */
	public ResultStatus resultParse(String paramString) {
		JSONObject jsonObj;
		ResultStatus resultStatus = new ResultStatus();
		try {
			jsonObj = new JSONObject(paramString);
			resultStatus.setStatus(jsonObj.getInt("status"));

			if (resultStatus.getStatus() != 1) {
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				errorList.add(jsonObj.getInt("result"));
				resultStatus.setErrorList(errorList);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultStatus;

	}
}
