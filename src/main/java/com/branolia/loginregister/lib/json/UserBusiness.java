/*
 * Sends the app's account requests to a remote server and turns the replies into results. The
 * covered actions are login, registration, third-party account binding and unbinding, phone
 * verification codes, password changes, user lookups, a device-statistics upload and an advert
 * fetch. Each method builds its form fields as anonymous NameValuePair objects, posts them through
 * HttpUtils_2.postByHttpClient, and then either returns the raw reply text or passes it to a new
 * UserJsonParse for a User result. When the post throws, most methods return a User whose
 * ResultStatus has status 0 and the single error code -9999. The only state the methods share is
 * the stored Context and the constant productLinePair.
 */
package com.branolia.loginregister.lib.json;

import android.content.Context;
import android.util.Log;

import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.loginregister.lib.entity.ResultStatus;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.https.HttpUtils_2;
import com.branolia.loginregister.lib.utils.StringUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class UserBusiness {
	// Product line parameter appended to most member requests
	NameValuePair productLinePair = new NameValuePair() {
		
		@Override
		public String getValue() {
			return "gre-sanqian";
		}
		
		@Override
		public String getName() {
			return "product_line";
		}
	};

	Context mContext;
	SharedPreferencesUtil sharedPrefs;
	/**
	 * The Context is kept so that each later request can pass it to HttpUtils_2.postByHttpClient
	 * and to each UserJsonParse the methods create.
	 */
	public UserBusiness(Context context) {
		this.mContext = context;
		sharedPrefs = SharedPreferencesUtil.getInstance(mContext);
	}
	
	/**
	 * Returns the server's reply unparsed. backString starts as the empty string, so a failed post
	 * or a thrown exception still yields "" rather than null.
	 */
	public String putDeviceID(final String deviceID)
	{
		String loginNetUrl = "http://stats.example/iphone/userstat";
		String backString = "";
		// This request and getAdvertEntity send the platform under the key "source", while the
		// member requests below use "sourcePort".
		NameValuePair sourcePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "source";
			}
		};
		// getValue reads the captured final parameter each time the HTTP helper asks for it. A
		// null deviceID is therefore sent however the helper treats a null value.
		NameValuePair uniqueCodePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return deviceID;
			}
			
			@Override
			public String getName() {
				return "uniqueCode";
			}
		};
		try{
			backString = HttpUtils_2.postByHttpClient(mContext, loginNetUrl, sourcePair,uniqueCodePair);
			// A reply that merely contains the text -9999 anywhere counts as the error case, for
			// example a body of {"status":-9999}. If postByHttpClient returns null, contains
			// throws and control moves to the catch below.
			if(backString.contains("-9999")){ //联网返回错误
				ResultStatus resultStatus = new ResultStatus();
				resultStatus.setStatus(0);
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				errorList.add(-9999);
				resultStatus.setErrorList(errorList);
			} 
		}catch(Exception e){
			// Whatever is caught here, the method goes on to return backString. That is "" if the
			// post itself threw, or the reply text if only the check above failed.
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
		}
		// Callers receive the reply text unchanged in every case, including when it holds -9999.
		return backString;
	}
	
	/**
	 * Follows the same raw-string pattern as putDeviceID and sends three fields: the platform, the
	 * passport id under "pd", and the as value. The result is "" when the post throws.
	 */
	public String getAdvertEntity(final String as,final String passport_id)
	{
		String loginNetUrl = "http://ads.example/da/do";
		String backString = "";
		NameValuePair sourcePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "source";
			}
		};
		NameValuePair pdPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return passport_id;
			}
			
			@Override
			public String getName() {
				return "pd";
			}
		};
		NameValuePair asPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return as;
			}
			
			@Override
			public String getName() {
				return "as";
			}
		};
		try{
			// Fields are passed in the order source, pd, as. The error handling that follows
			// leaves backString unchanged.
			backString = HttpUtils_2.postByHttpClient(mContext, loginNetUrl, sourcePair,pdPair,asPair);
			if(backString.contains("-9999")){ //联网返回错误
				ResultStatus resultStatus = new ResultStatus();
				resultStatus.setStatus(0);
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				errorList.add(-9999);
				resultStatus.setErrorList(errorList);
			} 
		}catch(Exception e){
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
		}
		return backString;
	}
	
	/**
	 * Posts the unbinding request with five fields, productLinePair included. When the post
	 * throws, it returns a fresh User carrying only the -9999 status. Otherwise
	 * UserJsonParse.parserunBindingTaskJson decides the result from the reply.
	 */
	public User unBindingTask(final String passport_id,final String open_id,final String site)
	{
		User mUser = new User();
		String loginNetUrl = "https://members.example/member/unbinding";
		NameValuePair passportIdPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				// Concatenating with "" turns a null passport_id into the four-character text
				// "null" instead of passing null on.
				return passport_id+"";
			}
			
			@Override
			public String getName() {
				return "passport_id";
			}
		};
		NameValuePair openIdPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return open_id;
			}
			
			@Override
			public String getName() {
				return "openid";
			}
		};
		NameValuePair sourcePortPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};
		NameValuePair sitePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return site;
			}

			@Override
			public String getName() {
				return "site";
			}
		};
		
		// backString stays null only if the post throws, and that path returns early. The parse
		// below therefore sees whatever postByHttpClient returned.
		String backString = null;
		try {
			backString = HttpUtils_2.postByHttpClient(mContext,loginNetUrl,
					passportIdPair,openIdPair,sourcePortPair,sitePair,productLinePair);

		}catch(Exception e){
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			// The error User is otherwise empty: no id or name is copied into it from the
			// arguments.
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		// Writes the full raw reply to the Android log under the tag "ssss".
		Log.i("ssss", "unbing_backString"+backString);
		UserJsonParse user = new UserJsonParse(mContext);
		// The parser's User replaces the one made at the top, so nothing set on the earlier object
		// survives this path.
		mUser = user.parserunBindingTaskJson(backString);
		return mUser;

	}
	/**
	 * Like unBindingTask, but it sends one more field, unionid, and parses with
	 * parsergetAddbindingTaskResult. Here passpord_id is sent as is, with no "" concatenation, so
	 * a null value is not turned into "null".
	 */
	public User getAddbindingTaskResult(final String passpord_id,final String open_id,final String site,final String unionid)
	{
		User mUser = new User();
		String loginNetUrl = "https://members.example/member/addbinding";
		NameValuePair passportIdPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return passpord_id;
			}
			
			@Override
			public String getName() {
				return "passport_id";
			}
		};
		NameValuePair openIdPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return open_id;
			}
			
			@Override
			public String getName() {
				return "openid";
			}
		};
		NameValuePair sourcePortPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};
		NameValuePair sitePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return site;
			}

			@Override
			public String getName() {
				return "site";
			}
		};
		NameValuePair unionIdPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return unionid;
			}

			@Override
			public String getName() {
				return "unionid";
			}
		};
		
		String backString = null;
		try {
			// Fields go out in the order passport_id, openid, sourcePort, site, unionid,
			// product_line.
			backString = HttpUtils_2.postByHttpClient(mContext,loginNetUrl,
					passportIdPair,openIdPair,sourcePortPair,sitePair,unionIdPair,productLinePair);

		}catch(Exception e){
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		// The raw reply is logged before parsing, as in unBindingTask.
		Log.i("ssss", "getAddbindingTaskResult_backString"+backString);
		UserJsonParse user = new UserJsonParse(mContext);
		mUser = user.parsergetAddbindingTaskResult(backString);
		return mUser;
			
	}
	/**
	 * Fetches profile data by passport id with three fields and parses it through
	 * parserUserInfoByPassportIdsJson. A thrown post gives the usual User carrying only status 0
	 * and -9999.
	 */
	public User getUserInfoByPasspordId(final String passport_id){
		User mUser = new User();
		String loginNetUrl = "https://members.example/member/getUserInfo";
		NameValuePair passportIdPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return passport_id+"";
			}
			
			@Override
			public String getName() {
				return "passport_id";
			}
		};
		NameValuePair sourcePortPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};
		
		String backString = null;
		try {
			backString = HttpUtils_2.postByHttpClient(mContext,loginNetUrl,
					passportIdPair,sourcePortPair,productLinePair);

		}catch(Exception e){
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		
		// The reply is logged under tag "ssss" before it is handed to the parser.
		Log.i("ssss", "PasssportID_INFO_backString"+backString);
		UserJsonParse user = new UserJsonParse(mContext);
		mUser = user.parserUserInfoByPassportIdsJson(backString);
		return mUser;
	}
	
	/**
	 * Posts the user name and password along with sourcePort and product_line. Both failure paths,
	 * a thrown exception and a reply containing -9999, return the locally built User. That User
	 * already holds the name and password, so a caller can show or retry the login without keeping
	 * its own copy.
	 */
	public User getLoginResult(final String userName,final String userPassword)
	{
		User mUser = new User();
		// These are set before the request so the early-return error Users below still carry the
		// credentials that were attempted.
		mUser.setUsername(	userName);
		mUser.setUserpassword(userPassword);
		String loginNetUrl = "https://members.example/member/login";
		
		NameValuePair userNamePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return userName;
			}
			
			@Override
			public String getName() {
				return "userName";
			}
		};
		
		NameValuePair userPasswordPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return userPassword;
			}
			
			@Override
			public String getName() {
				return "userPassword";
			}
		};
		NameValuePair sourcePortPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};
		
		String backString = null;
		try {
			backString = HttpUtils_2.postByHttpClient(mContext,loginNetUrl,
					userNamePair,userPasswordPair,sourcePortPair, productLinePair);

			// Unlike most member methods here, login also treats a reply containing -9999 as a
			// network failure and skips parsing. A null reply throws on contains and ends up in
			// the catch with the same status.
			if(backString.contains("-9999")){ //联网返回错误
				ResultStatus resultStatus = new ResultStatus();
				resultStatus.setStatus(0);
				ArrayList<Integer> errorList = new ArrayList<Integer>();
				errorList.add(-9999);
				resultStatus.setErrorList(errorList);
				mUser.setResultStatus(resultStatus);
				return mUser;
			} 
		}catch(Exception e){
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		// Reached only when the post succeeded and the reply has no -9999 in it.
		UserJsonParse user = new UserJsonParse(mContext);
		mUser = user.parserUserLoginJson(backString);
		// The parsed User replaces mUser, so the name is applied again. The password set earlier
		// is not copied onto this object.
		mUser.setUsername(	userName);
		return mUser;
	}
	
	/**
	 * Looks up the account for a passport id. Unlike the other User-returning methods, it returns
	 * null on any failure, so callers must null-check rather than read a ResultStatus.
	 */
	public User getCheckLoginUserResult(final String passport_id){
		String loginNetUrl = "https://members.example/member/getuseruid";
		
		NameValuePair passportIdPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return passport_id;
			}
			
			@Override
			public String getName() {
				return "passport_id";
			}
		};
		
		NameValuePair sourcePortPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};
		
		String backString = null;
		try {
			backString = HttpUtils_2.postByHttpClient(mContext,loginNetUrl,
					passportIdPair,sourcePortPair, productLinePair);

			if(backString.contains("-9999")){ //联网返回错误
				// Both this branch and the catch return null. A null reply also lands in the
				// catch, because contains throws on it.
				return null;
			} 
		}catch(Exception e){
			return null;
		}
		
		UserJsonParse jsonParser = new UserJsonParse(mContext);
		// Only this path produces a non-null result, and that result is built entirely by
		// parserCheckUserLoginJson.
		User user = jsonParser.parserCheckUserLoginJson(backString);
		return user;
	}
	
	/**
	 * Sends the passport id, openid and site for a third-party login. The same passport id is also
	 * converted to an int for the parser, so it is used twice: once as text in the request and
	 * once as a number in parsing.
	 */
	public User getQQorSinaLoginResult(final String passpord_id,final String open_id,final String site)
	{
		User mUser = new User();
		String loginNetUrl = "https://members.example/member/parsepassportid";
		NameValuePair passportIdPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return passpord_id;
			}
			
			@Override
			public String getName() {
				return "passport_id";
			}
		};
		NameValuePair openIdPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return open_id;
			}
			
			@Override
			public String getName() {
				return "openid";
			}
		};
		NameValuePair sourcePortPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};
		NameValuePair sitePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return site;
			}

			@Override
			public String getName() {
				return "site";
			}
		};
		
		String backString = null;
		try {
			backString = HttpUtils_2.postByHttpClient(mContext,loginNetUrl,
					passportIdPair,openIdPair,sourcePortPair,sitePair, productLinePair);

		}catch(Exception e){
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		
		UserJsonParse user = new UserJsonParse(mContext);
		// The conversion happens only after a successful post. How a non-numeric or null id is
		// converted depends on StringUtil.getIntegerFromString.
		int passportId = StringUtil.getIntegerFromString( passpord_id);
		mUser = user.parserQQSinaLogin(passportId, backString);
		return mUser;
	}
	
	/**
	 * Fetches user info by numeric uid. The uid is sent as text, and after the reply arrives it is
	 * parsed again as an int for the parser.
	 */
	public User getUserInfo(final String uid){
		User mUser = new User();
		String loginNetUrl = "https://members.example/iphone/getUserInfo";
		NameValuePair uidPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return uid+"";
			}
			
			@Override
			public String getName() {
				return "uid";
			}
		};
		NameValuePair sourcePortPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};

		String backString = null;
		try {
			backString = HttpUtils_2.postByHttpClient(mContext,loginNetUrl,
					uidPair,sourcePortPair,productLinePair);
			
		}catch(Exception e){
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
			
		}
		UserJsonParse user = new UserJsonParse(mContext);
		// Integer.parseInt runs outside the try. A uid such as "abc" or null throws
		// NumberFormatException to the caller instead of producing the -9999 status, and this
		// happens after the request has already been sent.
		mUser = user.parserUserInfoJson(Integer.parseInt(uid), backString);
		return mUser;
	}
	
	/**
	 * Requests a verification code for a phone number. It sends only two fields, with no
	 * sourcePort or product_line, and parses the reply with parserPhoneIDCode.
	 */
	public User getPhoneIDCode(final String phoneNumber,final int type)
	{
		User mUser = new User();
		String loginNetUrl = "https://members.example/member/getPhoneIDCode";
		NameValuePair phoneNumberPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return phoneNumber+"";
			}
			
			@Override
			public String getName() {
				return "phoneNumber";
			}
		};
		NameValuePair typePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				// The int type is sent as decimal text, so 2 becomes "2", under the capitalised
				// key "Type".
				return type+"";
			}
			
			@Override
			public String getName() {
				return "Type";
			}
		};
		
		String backString = null;
		try {
			backString = HttpUtils_2.postByHttpClient(mContext,loginNetUrl,
					phoneNumberPair,typePair);
			
		}catch(Exception e){
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		
		UserJsonParse user = new UserJsonParse(mContext);
		mUser = user.parserPhoneIDCode(backString);
		return mUser;
	}
	
	/**
	 * Checks a code the user entered against the phone number, again with only two fields. The
	 * verdict comes entirely from parserCheckPhoneIDCode.
	 */
	public User checkPhoneIDCode(final String phoneNumber,final String idcode)
	{
		User mUser = new User();
		String loginNetUrl = "https://members.example/member/verifyIDCode";
		NameValuePair phoneNumberPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return phoneNumber+"";
			}
			
			@Override
			public String getName() {
				return "phoneNumber";
			}
		};
		NameValuePair idCodePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				// The code is sent as text. A null idcode is sent as the text "null" because of
				// the concatenation.
				return idcode+"";
			}
			
			@Override
			public String getName() {
				return "IDCode";
			}
		};
		
		String backString = null;
		try {
			backString = HttpUtils_2.postByHttpClient(mContext,loginNetUrl,
					phoneNumberPair,idCodePair);
			
		}catch(Exception e){
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		
		UserJsonParse user = new UserJsonParse(mContext);
		mUser = user.parserCheckPhoneIDCode(backString);
		return mUser;
	}
	
	/**
	 * Sends all nine registration fields in one post. registerType is used twice: once as a
	 * request field and once as the second argument to registerParse, so the parser can interpret
	 * the reply according to the kind of registration.
	 */
	public User RegisterBusiness(final String username,final String userEmail,final String password,final String phoneNumber,final String uid,final String siteFrom,final String registerType)
	{
		User mUser = new User();
		String loginNetUrl = "https://members.example/member/register";
		NameValuePair userNamePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				// The user name, email, password and phone number go through "" concatenation, so
				// nulls become "null". registerType, uid and siteFrom are passed through
				// unchanged.
				return username+"";
			}
			
			@Override
			public String getName() {
				return "userName";
			}
		};
		NameValuePair userEmailPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return userEmail+"";
			}
			
			@Override
			public String getName() {
				return "userEmail";
			}
		};
		
		NameValuePair userPasswordPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return password+"";
			}
			
			@Override
			public String getName() {
				return "userPassword";
			}
		};
		NameValuePair phoneNumberPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return phoneNumber+"";
			}
			
			@Override
			public String getName() {
				return "phoneNumber";
			}
		};
		NameValuePair registerTypePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return registerType;
			}
			
			@Override
			public String getName() {
				return "registerType";
			}
		};
		
		NameValuePair sourcePortPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};
		
		NameValuePair userIdPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return uid;
			}
			
			@Override
			public String getName() {
				return "userID";
			}
		};
		
		NameValuePair siteFromPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return siteFrom;
			}
			
			@Override
			public String getName() {
				return "siteFrom";
			}
		};
		
		String backString = null;
		try {
			// registerType goes first here, ahead of the identity fields. product_line is appended
			// last, as in the other member requests.
			backString = HttpUtils_2.postByHttpClient(mContext,loginNetUrl,
					registerTypePair, userNamePair,
					userEmailPair, userPasswordPair,
					phoneNumberPair, sourcePortPair,userIdPair,siteFromPair,
					productLinePair);
			
		}catch(Exception e){
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		
		UserJsonParse user = new UserJsonParse(mContext) ;
		// The parsed result replaces the empty User, so no input field is copied onto the returned
		// object by this method.
		mUser = user.registerParse(backString, registerType);
		return mUser;
	}
	
	/**
	 * Links an existing name and password to a uid and site. This request uses the keys "name" and
	 * "password" rather than the "userName" and "userPassword" keys that login and register use.
	 */
	public User BindBusiness(final String username,final String password,final String uid,final String site){
		User mUser = new User();
		String loginNetUrl = "https://members.example/member/bind";
		NameValuePair namePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return username+"";
			}
			
			@Override
			public String getName() {
				return "name";
			}
		};
		NameValuePair passwordPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return password+"";
			}
			
			@Override
			public String getName() {
				return "password";
			}
		};
		NameValuePair sitePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return site;
			}
			
			@Override
			public String getName() {
				return "site";
			}
		};
		
		NameValuePair sourcePortPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};
		
		NameValuePair uidPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return uid;
			}
			
			@Override
			public String getName() {
				return "uid";
			}
		};
		
		String backString = null;
		try {
			backString = HttpUtils_2.postByHttpClient( mContext,loginNetUrl,
					  namePair,  passwordPair,
					  sitePair,sourcePortPair,uidPair, productLinePair);

		}catch(Exception e){
			  // This is the only catch in the class that prints the exception's stack trace before
			  // building the -9999 status.
			  e.printStackTrace();
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
			
		}
		UserJsonParse user = new UserJsonParse(mContext);
		// bindParse alone decides what the returned User contains after a successful post.
		mUser = user.bindParse(backString);
		return mUser;
	}

	/**
	 * Sends the phone number and the new password twice, under "newPassword" and "reNewPassword".
	 * The method does not compare the two values, and the request carries no sourcePort or
	 * product_line.
	 */
	public User requestMobilePassword(final String phoneNumber,final String newPassword,final String re_new_password){
		User mUser = new User();
		String loginNetUrl = "https://members.example/member/mobileModifyPassword";
		NameValuePair phoneNumberPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return phoneNumber+"";
			}
			
			@Override
			public String getName() {
				return "phoneNumber";
			}
		};
		NameValuePair newPasswordPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return newPassword+"";
			}
			
			@Override
			public String getName() {
				return "newPassword";
			}
		};
		
		NameValuePair reNewPasswordPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return re_new_password+"";
			}
			
			@Override
			public String getName() {
				return "reNewPassword";
			}
		};
		
		String backString = null;
		try {
			backString = HttpUtils_2.postByHttpClient(mContext,loginNetUrl,
					 phoneNumberPair,newPasswordPair,
					reNewPasswordPair);
			
		}catch(Exception e){
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
			
		}
		UserJsonParse user = new UserJsonParse(mContext);
		// The parsed User replaces the one created at the top of the method.
		mUser = user.requestMobilePasswordParse(backString);
		return mUser;
		
	}
	
	/**
	 * Binds an email, and optionally a phone number, to a uid. bind_type chooses which fields are
	 * posted.
	 */
	public User bindPhoneOrEmail(final String uid,final String email,final String phone,String bind_type)
	{
		User mUser = new User();
		String loginNetUrl = "https://members.example/member/bound";
		String backString = "";
		NameValuePair userIdPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return uid;
			}
			
			@Override
			public String getName() {
				return "userID";
			}
		};
		
		NameValuePair emailPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return email;
			}
			
			@Override
			public String getName() {
				return "email";
			}
		};
		
		NameValuePair mobileAccountPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return phone;
			}
			
			@Override
			public String getName() {
				return "mobileaccount";
			}
		};
		
		NameValuePair sourcePortPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};
		try{
		// "1" sends the email and mobileaccount fields, while "2" sends the email without the
		// phone. Any other value posts nothing, so backString stays "" and that empty text goes to
		// parserBind. A null bind_type throws here and is turned into the -9999 status.
		if(bind_type.equals("1")){
			backString = HttpUtils_2.postByHttpClient(mContext,loginNetUrl,
					userIdPair,emailPair,
					mobileAccountPair,sourcePortPair,productLinePair);
		}else if(bind_type.equals("2")){
			// This branch drops mobileAccountPair but keeps emailPair, so the phone argument is
			// ignored for type "2".
			backString = HttpUtils_2.postByHttpClient(mContext,loginNetUrl,
					userIdPair, emailPair,
					sourcePortPair,productLinePair);
		}
		}catch(Exception e){
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		
		UserJsonParse user = new UserJsonParse(mContext);
		// The parser is reached both after a real reply and, for an unrecognised bind_type, with
		// the initial "".
		mUser = user.parserBind(backString);
		return mUser;
	}
	
	/**
	 * Sets a user name for a passport id. It sends four fields and parses the reply with
	 * parserBindName.
	 */
	public User boundname(final String passport_id, final String userName){
		User mUser = new User();
		String loginNetUrl = "https://members.example/member/boundname";
		NameValuePair passportIdPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return passport_id;
			}
			
			@Override
			public String getName() {
				return "passport_id";
			}
		};
		
		NameValuePair userNamePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return userName;
			}
			
			@Override
			public String getName() {
				return "userName";
			}
		};
		
		NameValuePair sourcePortPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};
		String backString = null;
		try {
			backString = HttpUtils_2.postByHttpClient(mContext,loginNetUrl,
					passportIdPair,userNamePair,sourcePortPair, productLinePair);
			
		}catch(Exception e){
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
			
		}
		UserJsonParse user = new UserJsonParse(mContext);
		mUser = user.parserBindName(backString);
		return mUser;
		
	}
	
	/**
	 * Changes a password given the uid and the old and new passwords. The raw reply is logged
	 * before parsing.
	 */
	public User getModifypasswordResult(final String uid, final String oldPassword,final String newPassword){
		User mUser = new User();
		String loginNetUrl = "https://members.example/member/modifypassword";
		NameValuePair uidPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return uid;
			}
			
			@Override
			public String getName() {
				return "uid";
			}
		};
		
		NameValuePair oldPasswordPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return oldPassword;
			}
			
			@Override
			public String getName() {
				return "oldPassword";
			}
		};
		
		NameValuePair sourcePortPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return "android";
			}
			
			@Override
			public String getName() {
				return "sourcePort";
			}
		};
		NameValuePair newPasswordPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return newPassword;
			}
			
			@Override
			public String getName() {
				return "newPassword";
			}
		};
		String backString = null;
		try {
			// The new password is sent after sourcePort rather than next to oldPassword, and
			// product_line comes last.
			backString = HttpUtils_2.postByHttpClient(mContext,loginNetUrl,
					uidPair,oldPasswordPair,sourcePortPair, newPasswordPair,
					productLinePair);
			
		}catch(Exception e){
			ResultStatus resultStatus = new ResultStatus();
			resultStatus.setStatus(0);
			ArrayList<Integer> errorList = new ArrayList<Integer>();
			errorList.add(-9999);
			resultStatus.setErrorList(errorList);
			mUser.setResultStatus(resultStatus);
			return mUser;
		}
		// The log line includes the full reply text under the tag "ssss".
		Log.i("ssss", "ModifypasswordJson_backString"+backString);
		UserJsonParse user = new UserJsonParse(mContext);
		mUser = user.parserModifypasswordJson(backString);
		return mUser;
	}
}
