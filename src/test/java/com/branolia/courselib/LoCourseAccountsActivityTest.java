package com.branolia.courselib;

import static com.branolia.courselib.Courses.next;
import static com.branolia.courselib.Courses.tapFor;
import static com.branolia.courselib.Courses.text;
import static com.branolia.courselib.gre.GRECoursePublicFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlerio.greapp.R;
import com.dorlerio.stub.AppServer;
import com.pelsato.enhance.gre3k.activity.MainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 满分币账户：余额和奖学金、交易记录（筛选、查看更多、退款说明）、充值 */
@RunWith(RobolectricTestRunner.class)
public class LoCourseAccountsActivityTest {
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		server = AppServer.start(0);
		Courses.logIn(5001);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static LoCourseAccountsActivity account() throws Exception {
		final LoCourseAccountsActivity account = Robolectric.buildActivity(LoCourseAccountsActivity.class).setup().get();
		await(() -> account.mCourseAccountsEntity != null);
		return account;
	}

	/** 列表里记录的条数（去掉下拉头和“查看更多”） */
	private static int records(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	@Test
	public void balanceAndTradeRecordsFilteredAndPaged() throws Exception {
		for (int i = 0; i < 11; i++) {
			server.credit(5001, 100);
		}
		LoCourseAccountsActivity account = account();
		assertEquals("1100", text(account, R.id.manfenbi_tv));
		assertEquals("0", text(account, R.id.jiangxuejin_tv));

		LoCourseMyTradereActivity trades = next(account, R.id.layout_1, LoCourseMyTradereActivity.class);
		assertEquals("1100", text(trades, R.id.price_tv));
		final ListView list = (ListView) trades.findViewById(R.id.lo_list_show);
		await(() -> records(list) == 10);
		assertEquals("+100满分币", text(list.getAdapter().getView(1, null, list), R.id.lo_course_tra_number));
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // 查看更多
		await(() -> records(list) == 11);

		trades.findViewById(R.id.tra_sort_layout).performClick();
		assertEquals(View.VISIBLE, trades.findViewById(R.id.lo_lay_check).getVisibility());
		tapFor(trades, R.id.lo_tra_bt3, "暂时还没有相关记录");
		assertEquals("消费记录", text(trades, R.id.tra_sort_tv));
		assertEquals(0, records(list));
		trades.findViewById(R.id.tra_all_layout).performClick();
		trades.findViewById(R.id.tra_all_layout).performClick(); // 上一次的结果还没回来
		MainScreen.settle();
		assertEquals(10, records(list));

		trades.findViewById(R.id.singup_bt).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void topUpRoundsToTenAndGoesToAlipay() throws Exception {
		LoCourseAccountsActivity account = account();
		LoCourseAccountsFundingActivity funding = next(account, R.id.singup_bt2, LoCourseAccountsFundingActivity.class);
		assertTrue(account.isFinishing());
		((TextView) funding.findViewById(R.id.fun_recharge_et)).setText("23");
		assertEquals("￥3", text(funding, R.id.fun_money_tv));
		assertEquals("3元", text(funding, R.id.fun_pay_tv));
		tapFor(funding, R.id.singup_bt, "支付失败");
		assertEquals("30", text(funding, R.id.fun_recharge_et));
	}
}
