/*
 * Feeds hand-written JSON replies to UserJsonParse and checks the User each one produces. A status
 * 1 reply gives ids and names, and a status 0 login reply gives its error_code list.
 * registerParse's second argument picks the field names: "0" reads mobile_account, while "1" reads
 * password and mobileaccount. parserQQSinaLogin gets the passport id as a separate argument, so
 * the id survives a reply that is not JSON at all.
 */
package com.branolia.loginregister.lib.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.branolia.loginregister.lib.entity.User;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 账号接口的回执解析: 成功取出用户, 失败取出错误码 */
@RunWith(RobolectricTestRunner.class)
public class UserJsonParseTest {

	/**
	 * JUnit builds a new test object per test, so each test gets its own parser.
	 */
	private final UserJsonParse parse = new UserJsonParse(RuntimeEnvironment.getApplication());

	@Test
	public void loginReplyGivesTheUserOrTheErrorCodes() {
		User ok = parse.parserUserLoginJson("{\"status\":1,\"result\":{\"uid\":42,\"authkey\":\"k\","
				+ "\"passport_id\":9001,\"name\":\"lina\",\"isActivate\":1}}");
		assertEquals(1, ok.getResultStatus().getStatus());
		assertEquals(42, ok.getUserid());
		assertEquals(9001, ok.getPassport_id());
		assertEquals("lina", ok.getUsername());

		User wrong = parse.parserUserLoginJson("{\"status\":0,\"result\":{\"error_code\":[-1016]}}");
		assertEquals(0, wrong.getResultStatus().getStatus());
		// The error_code array [-1016] comes back as a one-element list.
		assertEquals(Arrays.asList(-1016), wrong.getResultStatus().getErrorList());
	}

	@Test
	public void registerReplyReadsItsFieldsByRegisterType() {
		User phone = parse.registerParse("{\"status\":1,\"result\":{\"error_code\":[],\"name\":\"lina\",\"email\":\"\","
				+ "\"mobile_account\":\"13800000000\",\"passport_id\":9002,\"authkey\":\"k\",\"uid\":43}}", "0");
		assertEquals(1, phone.getResultStatus().getStatus());
		assertEquals("13800000000", phone.getPhoneNumber());
		assertEquals(43, phone.getUserid());

		// With type "1" the phone is read from mobileaccount, with no underscore, and the password
		// is read as well.
		User third = parse.registerParse("{\"status\":1,\"result\":{\"name\":\"qqer\",\"email\":\"\",\"passport_id\":9003,"
				+ "\"uid\":44,\"password\":\"pw\",\"mobileaccount\":\"13900000000\"}}", "1");
		assertEquals("pw", third.getUserpassword());
		assertEquals("13900000000", third.getPhoneNumber());

		// 手机注册的成功回执少了 error_code, 解析不出状态
		assertNull(parse.registerParse("{\"status\":1,\"result\":{\"uid\":45}}", "0").getResultStatus());
	}

	@Test
	public void thirdPartyLoginKeepsThePassportEvenWhenTheReplyIsBroken() {
		// newUser 0 is read back as the string "0".
		User known = parse.parserQQSinaLogin(9004, "{\"status\":1,\"result\":{\"newUser\":0,\"uid\":46}}");
		assertEquals("0", known.getNewUser());
		assertEquals(46, known.getUserid());
		// "-9999" is not a JSON object, yet the passport id 9004 passed in is kept and the status
		// reads 0.
		User broken = parse.parserQQSinaLogin(9004, "-9999");
		assertEquals(9004, broken.getPassport_id());
		assertEquals(0, broken.getResultStatus().getStatus());
	}
}
