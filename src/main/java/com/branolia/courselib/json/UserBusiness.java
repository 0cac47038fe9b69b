/*
 * Wraps each course, account, order and chat ID endpoint in one blocking method. Each method
 * builds its form fields as anonymous NameValuePair objects and posts them with
 * HttpUtils_2.postByHttpClient to a fixed URL. It then hands the response text to a new
 * UserJsonParse, whose parse method builds the returned entity or string. Every request carries
 * sourcePort "android" and the shared productLinePair. Network exceptions are swallowed, so the
 * parser gets the empty string "". The one exception is usertraderecord, which returns null
 * instead.
 */
package com.branolia.courselib.json;

import android.content.Context;

import com.branolia.courselib.entity.CourseAccountsEntity;
import com.branolia.courselib.entity.CourseDetailsEntity;
import com.branolia.courselib.entity.CourseFormorderEntity;
import com.branolia.courselib.entity.CourseUseDetailsEntity;
import com.branolia.courselib.entity.CourseUsetraderePageEntity;
import com.branolia.courselib.entity.CoursepublicEntity;
import com.branolia.loginregister.lib.https.HttpUtils_2;

import org.apache.http.NameValuePair;

public class UserBusiness {
	/**
	 * The one context, passed to both the HTTP helper and each parser, so it must outlive any
	 * request made through this object.
	 */
	Context mContext;
	/**
	 * Shared by every method and sent last in each post; its name and value are constants, so
	 * reusing the one instance across calls changes nothing.
	 */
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

	public UserBusiness(Context context) {
		mContext = context;
	}

	/* 课程列表 */
	public CoursepublicEntity publiccourse(final String passport_id) {
		// Course list request; the only method that also sends a ver field.
		String loginNetUrl = "https://ke.courseportal.example/appinterface/publiccourse";
		String backString = "";

		// Each pair reads its captured final parameter only when getValue is called. Here
		// passport_id is returned without + "", so a null id stays null, while the other methods
		// turn null into the text "null".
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
		NameValuePair verPair = new NameValuePair() {

			@Override
			public String getValue() {
				return "3";
			}

			@Override
			public String getName() {
				return "ver";
			}
		};

		NameValuePair passportPair = new NameValuePair() {

			@Override
			public String getValue() {
				return passport_id;
			}

			@Override
			public String getName() {
				return "passport_id";
			}
		};

		// If the post throws, backString keeps its "" default and parsing still runs on that empty
		// text.
		try {
			backString = HttpUtils_2.postByHttpClient(mContext, loginNetUrl,
					sourcePortPair, verPair, passportPair, productLinePair);
		} catch (Exception e) {

		}
		// A fresh parser is made per call, so no parse state carries over between requests.
		UserJsonParse user = new UserJsonParse(mContext);
		return user.publiccourseParse(backString);

	}

	/* 课程信息 */
	public CourseDetailsEntity courseInfo(final String Passport_id,
			final String pid) {
		// Child course details: keyed by the parent id pid plus the user's passport_id.
		String loginNetUrl = "https://ke.courseportal.example/appinterface/childcourse";
		String backString = "";

		// pid + "" turns a null pid into the four-letter text "null" rather than omitting the
		// field.
		NameValuePair pidPair = new NameValuePair() {

			@Override
			public String getValue() {
				return pid + "";
			}

			@Override
			public String getName() {
				return "pid";
			}
		};

		NameValuePair passportPair = new NameValuePair() {

			@Override
			public String getValue() {
				return Passport_id + "";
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

		try {
			backString = HttpUtils_2.postByHttpClient(mContext, loginNetUrl,
					pidPair, passportPair, sourcePortPair, productLinePair);
		} catch (Exception e) {

		}
		UserJsonParse user = new UserJsonParse(mContext);
		return user.courseInfoParse(backString);

	}


	/* 我的课程信息 */
	public CourseDetailsEntity courseMyInfo(final String Passport_id,
			final String cid) {
		// Same result type as courseInfo, but keyed by a course id cid, posted to a different
		// endpoint and read by courseMyInfoParse.
		String loginNetUrl = "https://ke.courseportal.example/appinterface/courseinfo";
		String backString = "";

		NameValuePair cidPair = new NameValuePair() {

			@Override
			public String getValue() {
				return cid + "";
			}

			@Override
			public String getName() {
				return "cid";
			}
		};

		NameValuePair passportPair = new NameValuePair() {

			@Override
			public String getValue() {
				return Passport_id + "";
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

		try {
			backString = HttpUtils_2.postByHttpClient(mContext, loginNetUrl,
					cidPair, passportPair, sourcePortPair, productLinePair);
		} catch (Exception e) {

		}
		UserJsonParse user = new UserJsonParse(mContext);
		return user.courseMyInfoParse(backString);

	}

	/* 已购课程UseCourse */
	public CourseUseDetailsEntity usecourse(final String Passport_id) {
		// Purchased course list for one passport_id; only the user id varies per call.
		String loginNetUrl = "https://ke.courseportal.example/appinterface/usercourse";
		String backString = "";

		NameValuePair passportPair = new NameValuePair() {

			@Override
			public String getValue() {
				return Passport_id + "";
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

		try {
			backString = HttpUtils_2.postByHttpClient(mContext, loginNetUrl,
					passportPair, sourcePortPair, productLinePair);
		} catch (Exception e) {

		}
		UserJsonParse user = new UserJsonParse(mContext);
		return user.usecourseParse(backString);

	}

	/* 用户帐户信息 */
	public CourseAccountsEntity courseAccounts(final String passport_id) {
		// Account details for one passport_id, built the same way as usecourse but read by
		// courseAccountsParse.
		String loginNetUrl = "https://ke.courseportal.example/appinterface/useraccount";
		String backString = "";
		
		NameValuePair passportPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return passport_id + "";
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
		
		try {
			backString = HttpUtils_2.postByHttpClient(mContext, loginNetUrl,
					passportPair, sourcePortPair, productLinePair);
		} catch (Exception e) {

		}
		UserJsonParse user = new UserJsonParse(mContext);
		return user.courseAccountsParse(backString);
		
	}

	/* 用户交易记录 */
	public CourseUsetraderePageEntity usertraderecord(final String passport_id, final String page, final String type) {
		// Paged trade records; only passport_id, page and type come from the caller.
		String loginNetUrl = "https://ke.courseportal.example/appinterface/usertraderecord";
		String backString = "";
		
		NameValuePair passportPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return passport_id + "";
			}
			
			@Override
			public String getName() {
				return "passport_id";
			}
		};
		// per is fixed at 10 and s at 0 for every call. For example, page "2" and type "1" post
		// p=2, type=1, per=10 and s=0.
		NameValuePair perPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return "10";
			}
			
			@Override
			public String getName() {
				return "per";
			}
		};
		NameValuePair pPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return page + "";
			}
			
			@Override
			public String getName() {
				return "p";
			}
		};
		NameValuePair typePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return type + "";
			}
			
			@Override
			public String getName() {
				return "type";
			}
		};
		NameValuePair sPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return 0 + "";
			}
			
			@Override
			public String getName() {
				return "s";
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
		
		// Field order here is passport_id, per, p, type, s, sourcePort, product_line.
		try {
			backString = HttpUtils_2.postByHttpClient(mContext, loginNetUrl,
					passportPair, perPair, pPair, typePair, sPair, sourcePortPair, productLinePair);
		} catch (Exception e) {
			// Unlike the other methods, a failed post returns null without parsing, so callers of
			// this method must check for null.
			return null;
		}
		UserJsonParse user = new UserJsonParse(mContext);
		return user.usertraderecordParse(backString);
		
	}
	
	/* 订单支付 */
	public ResultStatus consume(final String passport_id, final String cid, final String qq, final String tel) {
		
		// Pays for a course: posts the user, the course id cid and the contact fields qq and
		// telphone.
		String loginNetUrl = "https://ke.courseportal.example/appinterface/consume";
		String backString = "";
		
		NameValuePair passportPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return passport_id + "";
			}
			
			@Override
			public String getName() {
				return "passport_id";
			}
		};
		NameValuePair cidPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return cid + "";
			}
			
			@Override
			public String getName() {
				return "cid";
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
		// qq and tel are returned as given, so a null stays null, unlike passport_id and cid,
		// which become "null".
		NameValuePair qqPair = new NameValuePair() {

			@Override
			public String getValue() {
				return qq;
			}

			@Override
			public String getName() {
				return "qq";
			}
		};
		NameValuePair telPair = new NameValuePair() {

			@Override
			public String getValue() {
				return tel;
			}

			@Override
			public String getName() {
				// The server field name is spelled "telphone"; changing it here would change what
				// the endpoint receives.
				return "telphone";
			}
		};
		
		try {
			backString = HttpUtils_2.postByHttpClient(mContext, loginNetUrl,
					passportPair, cidPair, sourcePortPair, qqPair, telPair, productLinePair);
		} catch (Exception e) {

		}
		UserJsonParse user = new UserJsonParse(mContext);
		// consumeParse turns the response into a ResultStatus, not a course entity.
		return user.consumeParse(backString);
		
	}

	/* 生成订单信息 */
	public CourseFormorderEntity formorder(final String passport_id, final String price) {
		
		// Creates an order for a price given as text; price + "" sends "null" if price is null.
		String loginNetUrl = "https://ke.courseportal.example/appinterface/formorder";
		String backString = "";
		
		NameValuePair passportPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return passport_id + "";
			}
			
			@Override
			public String getName() {
				return "passport_id";
			}
		};
		NameValuePair pricePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return price + "";
			}
			
			@Override
			public String getName() {
				return "price";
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
		
		// The post carries passport_id, price, sourcePort and product_line.
		try {
			backString = HttpUtils_2.postByHttpClient(mContext, loginNetUrl,
					passportPair, pricePair, sourcePortPair, productLinePair);
		} catch (Exception e) {

		}
		UserJsonParse user = new UserJsonParse(mContext);
		return user.formorderParse(backString);
		
	}


	
	/*通过type & type_id获得课程IMid*/
	public String courseImConverID(final String type, final String type_id) {
		
		// This endpoint is on the other host, the one in Configs.PELSATO_IM. Unlike the others,
		// it sends no passport_id.
		String loginNetUrl = "https://www.courseportal.example/im/objectid";
		String backString = "";
		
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
		
		// type and type_id go out unchanged, with no + "", so nulls are passed straight to the
		// HTTP helper.
		NameValuePair typePair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return type;
			}
			
			@Override
			public String getName() {
				return "type";
			}
		};
		
		NameValuePair typeIdPair = new NameValuePair() {
			
			@Override
			public String getValue() {
				return type_id;
			}
			
			@Override
			public String getName() {
				return "type_id";
			}
		};
		
		// The post carries only sourcePort, type, type_id and product_line.
		try {
			backString = HttpUtils_2.postByHttpClient(mContext, loginNetUrl,
					sourcePortPair, typePair, typeIdPair, productLinePair);
		} catch (Exception e) {

		}
		UserJsonParse user = new UserJsonParse(mContext);
		// Returns the parsed IM id as a plain String rather than an entity.
		return user.courseImConverIDParse(backString);
		
	}
}
