/*
 * Turns JSON response strings into User objects that carry a ResultStatus. Every parser follows
 * the same path: build a JSONObject, read the integer "status" into a new ResultStatus, and take
 * the "result" object. When status is 1, the parser copies that method's fields onto a fresh User;
 * otherwise it collects the integers of "error_code" into the status's error list. The
 * ResultStatus is attached last, and a JSONException is caught and printed, so the caller still
 * gets the User filled so far. Calls share no state: each works only on its argument and its own
 * new User.
 */
package com.branolia.loginregister.lib.json;

import android.content.Context;

import com.branolia.loginregister.lib.entity.ResultStatus;
import com.branolia.loginregister.lib.entity.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserJsonParse {

	private Context mContext = null;

	/**
	 * Stores the given Context in the field; none of the parsers below reads it.
	 */
	public UserJsonParse(Context c) {
		this.mContext = c;
	}

	// 解析 绑定任务
	public User parsergetAddbindingTaskResult(String jsonStr) {
		// A new User is created per call, so one response never mixes with another.
		User mUser = new User();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			ResultStatus resultStatus = new ResultStatus();
			// A missing or non-numeric "status" throws at once, which leaves the returned User
			// with no ResultStatus and no fields.
			resultStatus.setStatus(jsonObj.getInt("status"));
			// "result" is read before the branch, so it must be present even on failure; without
			// it the call ends in the catch.
			JSONObject resultJson = jsonObj.getJSONObject("result");
			// Success needs every listed key; if one is missing, the keys read before it stay set
			// but no ResultStatus is attached.
			if (resultStatus.getStatus() == 1) {
				mUser.setUserid(resultJson.getInt("uid"));
				mUser.setUsername(resultJson.getString("name").toString());
				mUser.setPassport_id(resultJson.getInt("passport_id"));
				mUser.setPic_url(resultJson.getString("pic_url").toString());
				mUser.setEmail(resultJson.getString("email").toString());
				mUser.setPhoneNumber(resultJson.getString("mobileaccount").toString());
				mUser.setQq_id(resultJson.getString("qq_id").toString());
				mUser.setSina_id(resultJson.getString("sina_id").toString());
				mUser.setWeixin_id(resultJson.getString("wx_id").toString());
			} else {
				// Failure path, for example {"status":0,"result":{"error_code":[101,102]}}, gives
				// status 0 with error list [101,102] and leaves all user fields at their defaults;
				// an empty array gives an empty list.
				JSONArray jsonArray = resultJson.getJSONArray("error_code");
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			}
			// Done only after the branch succeeds, so a missing ResultStatus on the returned User
			// marks a response that failed to parse.
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return mUser;
	}

	// 解析 解除绑定 的json
	public User parserunBindingTaskJson(String jsonStr) {
		User mUser = new User();

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			// Same layout and keys as the parser above; on success the User holds the account's
			// profile and linked ids.
			JSONObject resultJson = jsonObj.getJSONObject("result");
			if (resultStatus.getStatus() == 1) {
				mUser.setUserid(resultJson.getInt("uid"));
				mUser.setUsername(resultJson.getString("name").toString());
				mUser.setPassport_id(resultJson.getInt("passport_id"));
				mUser.setPic_url(resultJson.getString("pic_url").toString());
				mUser.setEmail(resultJson.getString("email").toString());
				mUser.setPhoneNumber(resultJson.getString("mobileaccount").toString());
				mUser.setQq_id(resultJson.getString("qq_id").toString());
				mUser.setSina_id(resultJson.getString("sina_id").toString());
				mUser.setWeixin_id(resultJson.getString("wx_id").toString());
			} else {
				JSONArray jsonArray = resultJson.getJSONArray("error_code");
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mUser;
	}

	// 解析 检查登入 的json
	public User parserCheckUserLoginJson(String jsonStr) {
		User mUser = new User();

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			JSONObject resultJson = jsonObj.getJSONObject("result");
			// Only "uid" is read on success; a failing status records no error list here, so the
			// caller sees just the status value.
			if (resultStatus.getStatus() == 1) {

				mUser.setUserid(resultJson.getInt("uid"));

			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mUser;
	}

	// 解析 登入 的json
	public User parserUserLoginJson(String jsonStr) {
		User mUser = new User();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			JSONObject resultJson = jsonObj.getJSONObject("result");
			// The branch is inverted compared with the parsers above, but the split is the same:
			// error codes for any status other than 1, fields for 1.
			if (resultStatus.getStatus() != 1) {
				JSONArray jsonArray = resultJson.getJSONArray("error_code");
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);

			} else {
				mUser.setUserid(resultJson.getInt("uid"));
				// The authkey and isActivate values are read only by this login parser;
				// "isActivate" must be an integer or the whole parse fails.
				mUser.setAuthkey(resultJson.getString("authkey").toString());
				mUser.setPassport_id(resultJson.getInt("passport_id"));
				mUser.setUsername(resultJson.getString("name").toString());
				mUser.setIsActivate(resultJson.getInt("isActivate"));

			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mUser;
	}

	// 解析 通过第三方passport,获取用户信息 的json
	public User parserUserInfoByPassportIdsJson(String jsonStr) {
		User mUser = new User();

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			JSONObject resultJson = jsonObj.getJSONObject("result");
			// Success reads the same nine keys as the binding parsers, ending with the three
			// linked-account ids.
			if (resultStatus.getStatus() != 1) {
				JSONArray jsonArray = resultJson.getJSONArray("error_code");
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} else {
				mUser.setUserid(resultJson.getInt("uid"));
				mUser.setUsername(resultJson.getString("name").toString());
				mUser.setPassport_id(resultJson.getInt("passport_id"));
				mUser.setPic_url(resultJson.getString("pic_url").toString());
				mUser.setEmail(resultJson.getString("email").toString());
				mUser.setPhoneNumber(resultJson.getString("mobileaccount").toString());

				mUser.setQq_id(resultJson.getString("qq_id").toString());
				mUser.setSina_id(resultJson.getString("sina_id").toString());
				mUser.setWeixin_id(resultJson.getString("wx_id").toString());
			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mUser;
	}

	// 解析 绑定 的json
	public User parserBindName(String jsonStr) {
		User mUser = new User();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			JSONObject resultJson = jsonObj.getJSONObject("result");
			// Same error and success handling as the passport-id parser above.
			if (resultStatus.getStatus() != 1) {
				JSONArray jsonArray = resultJson.getJSONArray("error_code");
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} else {

				mUser.setUserid(resultJson.getInt("uid"));
				mUser.setUsername(resultJson.getString("name").toString());
				mUser.setPassport_id(resultJson.getInt("passport_id"));
				mUser.setPic_url(resultJson.getString("pic_url").toString());
				mUser.setEmail(resultJson.getString("email").toString());
				mUser.setPhoneNumber(resultJson.getString("mobileaccount").toString());
				mUser.setQq_id(resultJson.getString("qq_id").toString());
				mUser.setSina_id(resultJson.getString("sina_id").toString());
				mUser.setWeixin_id(resultJson.getString("wx_id").toString());

			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mUser;
	}

	// 解析 通过第三方登录(QQ/SINA) 的json
	public User parserQQSinaLogin(int passport_ID, String jsonStr) {
		User mUser = new User();
		// Set before the try, so the passed passport id is kept even when the JSON cannot be
		// parsed.
		mUser.setPassport_id(passport_ID);
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));

			JSONObject resultJson = jsonObj.getJSONObject("result");
			if (resultStatus.getStatus() != 1) {
				JSONArray jsonArray = resultJson.getJSONArray("error_code");
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} else {
				// "newUser" is stored as a string.
				mUser.setNewUser(resultJson.getString("newUser").toString());
				mUser.setUserid(resultJson.getInt("uid"));
			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			// The status from the try block is out of scope here, so a fresh one is built with
			// status 0; callers of this method therefore always get a ResultStatus, even for
			// malformed input.
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			mUser.setResultStatus(resultStatus);
			e.printStackTrace();
		}

		return mUser;
	}

	// 获取用户信息的json
	public User parserUserInfoJson(int uid, String jsonStr) {
		User mUser = new User();
		// The uid comes from the argument, not from the response, so it is set before parsing and
		// survives a failure.
		mUser.setUserid(uid);
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			JSONObject resultJson = jsonObj.getJSONObject("result");
			if (resultStatus.getStatus() != 1) {
				JSONArray jsonArray = resultJson.getJSONArray("error_code");
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} else {

				// This response uses its own key names ("userName", "userEmail", "userMobile")
				// instead of "name", "email" and "mobileaccount" used elsewhere.
				mUser.setUsername(resultJson.getString("userName").toString());
				mUser.setPassport_id(resultJson.getInt("passport_id"));
				mUser.setPic_url(resultJson.getString("pic_url").toString());
				mUser.setEmail(resultJson.getString("userEmail").toString());
				mUser.setPhoneNumber(resultJson.getString("userMobile".toString()));
			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mUser;
	}

	// 解析 手机验证码 的json
	public User parserPhoneIDCode(String jsonStr) {
		User mUser = new User();

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			JSONObject resultJson = jsonObj.getJSONObject("result");
			if (resultStatus.getStatus() != 1) {
				JSONArray jsonArray = resultJson.getJSONArray("error_code");
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} else {

				// Success yields only the phone number from "mobile"; other fields stay at
				// defaults.
				mUser.setPhoneNumber(resultJson.getString("mobile").toString());
			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mUser;
	}

	// 解析 涉及手机短信验证服务的用户相关信息的json
	public User parserCheckPhoneIDCode(String jsonStr) {
		User mUser = new User();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			JSONObject resultJson = jsonObj.getJSONObject("result");
			// Both branches read "error_code" identically, so the array is needed whatever the
			// status; a status-1 response without it throws and returns a User with no
			// ResultStatus.
			if (resultStatus.getStatus() == 1) {
				JSONArray jsonArray = resultJson.getJSONArray("error_code");
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} else {
				JSONArray jsonArray = resultJson.getJSONArray("error_code");
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mUser;
	}

	/*
	 * 解析 注册 的json
	 * 
	 * @param type 注册类型
	 */

	public User registerParse(String jsonStr, String type) {
		User mUser = new User();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			JSONObject resultJson = jsonObj.getJSONObject("result");
			if (resultStatus.getStatus() != 1) {
				JSONArray jsonArray = resultJson.getJSONArray("error_code");
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} else {

				// The type argument picks which success keys are expected. With "1", the parser
				// reads password and "mobileaccount". Any other value, null included, takes the
				// else branch, because the equals call is made on the literal.
				if ("1".equals(type)) {

					mUser.setUsername(resultJson.getString("name").toString());

					mUser.setEmail(resultJson.getString("email").toString());

					mUser.setPassport_id(resultJson.getInt("passport_id"));
					mUser.setUserid(resultJson.getInt("uid"));
					mUser.setUserpassword(resultJson.getString("password").toString());
					mUser.setPhoneNumber(resultJson.getString("mobileaccount").toString());

				} else {
					// In this branch "error_code" is read even though status is 1. For type "2"
					// with {"status":1,"result":{"error_code":[],"name":...}}, the User gets an
					// empty error list plus the fields below.
					JSONArray jsonArray = resultJson.getJSONArray("error_code");
					ArrayList<Integer> errorList = new ArrayList<Integer>();
					for (int i = 0; i < jsonArray.length(); i++) {
						errorList.add(jsonArray.getInt(i));
					}
					resultStatus.setErrorList(errorList);

					mUser.setUsername(resultJson.getString("name").toString());

					mUser.setEmail(resultJson.getString("email").toString());

					// Note the key "mobile_account" here, with an underscore, unlike
					// "mobileaccount" in the type "1" branch.
					mUser.setPhoneNumber(resultJson.getString("mobile_account").toString());

					mUser.setPassport_id(resultJson.getInt("passport_id"));

					mUser.setAuthkey(resultJson.getString("authkey").toString());
					mUser.setUserid(resultJson.getInt("uid"));
				}

			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mUser;
	}

	// 解析 绑定 的json
	public User bindParse(String jsonStr) {
		User mUser = new User();

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			JSONObject resultJson = jsonObj.getJSONObject("result");
			if (resultStatus.getStatus() != 1) {
				JSONArray jsonArray = resultJson.getJSONArray("error_code");
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			} else {
				// On success only the uid is taken from "result".
				mUser.setUserid(resultJson.getInt("uid"));
			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mUser;
	}

	// 解析 修改密码 的json
	public User parserModifypasswordJson(String jsonStr) {
		User mUser = new User();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			JSONObject resultJson = jsonObj.getJSONObject("result");
			// A status of 1 sets no user fields; the caller learns the outcome from the status
			// alone.
			if (resultStatus.getStatus() != 1) {
				JSONArray jsonArray = resultJson.getJSONArray("error_code");
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			}
			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			// Like the third-party login parser, a parse failure still yields a ResultStatus, with
			// status 0.
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			mUser.setResultStatus(resultStatus);
			e.printStackTrace();
		}
		return mUser;
	}

	/**
	 * 申请找回密码
	 * 
	 * @param jsonStr
	 *            传递进来的json
	 * @return 解析后的User
	 */
	public User requestMobilePasswordParse(String jsonStr) {
		User mUser = new User();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);

			ResultStatus resultStatus = new ResultStatus();

			resultStatus.setStatus(jsonObj.getInt("status"));

			JSONObject resultJson = jsonObj.getJSONObject("result");

			// As in the SMS-code check parser, both branches collect "error_code", so a response
			// without it, even with status 1, ends in the catch and returns a User with no
			// ResultStatus.
			if (resultStatus.getStatus() == 1) {

				JSONArray jsonArray = resultJson.getJSONArray("error_code");

				ArrayList<Integer> errorList = new ArrayList<Integer>();

				for (int i = 0; i < jsonArray.length(); i++) {

					errorList.add(jsonArray.getInt(i));
				}

				resultStatus.setErrorList(errorList);

			} else {
				JSONArray jsonArray = resultJson.getJSONArray("error_code");

				ArrayList<Integer> errorList = new ArrayList<Integer>();

				for (int i = 0; i < jsonArray.length(); i++) {

					errorList.add(jsonArray.getInt(i));
				}

				resultStatus.setErrorList(errorList);

			}

			mUser.setResultStatus(resultStatus);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return mUser;
	}

	// 解析 绑定结果 的json
	public User parserBind(String jsonStr) {
		User mUser = new User();

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(jsonObj.getInt("status"));
			// "result" is fetched only inside the failure branch, so a successful response may
			// leave it out; this is the only parser here that allows that.
			if (resultStatus.getStatus() != 1) {
				JSONObject resultJson = jsonObj.getJSONObject("result");
				JSONArray jsonArray = resultJson.getJSONArray("error_code");
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					errorList.add(jsonArray.getInt(i));
				}
				resultStatus.setErrorList(errorList);
			}

			mUser.setResultStatus(resultStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mUser;
	}

}
