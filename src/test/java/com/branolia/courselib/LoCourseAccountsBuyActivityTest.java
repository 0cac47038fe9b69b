package com.branolia.courselib;

import static com.branolia.courselib.Courses.chat;
import static com.branolia.courselib.Courses.next;
import static com.branolia.courselib.Courses.tapFor;
import static com.branolia.courselib.Courses.text;
import static com.branolia.courselib.gre.GRECoursePublicFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.branolia.courselib.json.UserBusiness;
import com.dorlerio.greapp.R;
import com.dorlerio.stub.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 购买课程：价格和余额、选班次、QQ 和电话、余额够时用余额买，不够时向支付宝下单 */
@RunWith(RobolectricTestRunner.class)
public class LoCourseAccountsBuyActivityTest {
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start(0);
		Courses.logIn(5001);
	}

	@After
	public void tearDown() {
		server.stop();
		PayTask.setPaidForTest(false);
	}

	/** 报名咨询点“我要报名”进来，余额取到后选好班次、填好联系方式 */
	private LoCourseAccountsBuyActivity buyReady() throws Exception {
		final LoCourseAccountsBuyActivity buy = next(chat("177"), R.id.lo_course_sign_up_bt, LoCourseAccountsBuyActivity.class);
		await(() -> buy.mCourseAccountsEntity != null);
		tapFor(buy, R.id.singup_bt, "选择公开课班次");
		LoCourseDetailItemActivity classes = next(buy, R.id.buy_check_course_tv, LoCourseDetailItemActivity.class);
		View current = ((ViewGroup) classes.findViewById(R.id.coures_time_layout)).getChildAt(1);
		current.performClick();
		classes.findViewById(R.id.right_button).performClick();
		shadowOf(buy).receiveResult(classes.getIntent(), Activity.RESULT_OK, shadowOf(classes).getResultIntent());
		assertEquals("当期班", text(buy, R.id.buy_check_course_tv));
		assertEquals(text(current, R.id.coures_time_tv1), text(buy, R.id.buy_time_tv));
		((TextView) buy.findViewById(R.id.buy_qq_et)).setText("12345");
		((TextView) buy.findViewById(R.id.buy_tel_et)).setText("13800000000");
		return buy;
	}

	@Test
	public void withAnEmptyBalanceAlipayIsAskedAndNothingIsBoughtWithoutTheServerBalance() throws Exception {
		LoCourseAccountsBuyActivity buy = buyReady();
		assertEquals("158", text(buy, R.id.buy_balance_tv));
		assertEquals("0", text(buy, R.id.buy_zhye_tv));
		assertEquals("1580", text(buy, R.id.buy_zhifu_tv));
		assertEquals("158元", text(buy, R.id.fun_pay_tv));
		((TextView) buy.findViewById(R.id.buy_qq_et)).setText("");
		tapFor(buy, R.id.singup_bt, "qq或电话号码不能为空");

		((TextView) buy.findViewById(R.id.buy_qq_et)).setText("12345");
		tapFor(buy, R.id.singup_bt, "支付失败");
		// 支付宝答已付，服务器上的余额却没有入账：不能买成
		PayTask.setPaidForTest(true);
		tapFor(buy, R.id.singup_bt, "账号余额不足");
		assertFalse(buy.isFinishing());
		assertEquals("0", new UserBusiness(RuntimeEnvironment.getApplication()).usecourse("5001").getInclass_num());
	}

	@Test
	public void withEnoughBalanceTheClassIsBoughtFromIt() throws Exception {
		server.credit(5001, 1600);
		LoCourseAccountsBuyActivity buy = buyReady();
		assertEquals("0元", text(buy, R.id.fun_pay_tv));
		tapFor(buy, R.id.singup_bt, "购买成功,请到我的课程页面查看已购买课程");
		assertTrue(buy.isFinishing());
		assertEquals("20", new UserBusiness(RuntimeEnvironment.getApplication()).courseAccounts("5001").getBlance());
	}

	@Test
	public void aPaidOrderBuysOnceTheServerHasTheMoney() throws Exception {
		LoCourseAccountsBuyActivity buy = buyReady();
		// 支付宝付款、到账（测试自己充进服务器），然后用余额买
		PayTask.setPaidForTest(true);
		server.credit(5001, 1580);
		tapFor(buy, R.id.singup_bt, "购买成功,请到我的课程页面查看已购买课程");
		assertTrue(buy.isFinishing());
	}
}
