package com.branolia.courselib;

import static com.branolia.courselib.gre.GRECoursePublicFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branolia.courselib.utils.SharedPreferencesUtil;
import com.branolia.loginregister.lib.https.HttpUtils_2;
import com.dorlerio.greapp.R;

import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 报名、购买、账户、我的课程的测试共用：服务器上的用户并登录，从课程详情进报名咨询，点开下一个页面 */
class Courses {

	/** 服务器上有 passportId 的用户（QQ 登录新建），本机以它登录（聊天用户名 u+passportId） */
	static void logIn(int passportId) throws Exception {
		HttpUtils_2.postByHttpClient(RuntimeEnvironment.getApplication(), "https://member.example/member/parsepassportid",
				new BasicNameValuePair("passport_id", passportId + ""), new BasicNameValuePair("openid", "qq-" + passportId),
				new BasicNameValuePair("site", "qq"));
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).edit().putInt("passport_id", passportId)
				.putString("username", "u" + passportId).commit();
	}

	/** 课程 cid 的详情页点“报名”打开的报名咨询 */
	static LoIMSystemChatActivity chat(String cid) throws Exception {
		final LoCourseDetailsActivity details = Robolectric.buildActivity(LoCourseDetailsActivity.class,
				new Intent().putExtra("cid", cid)).setup().get();
		await(() -> details.mCourseDetailsEntity != null);
		return next(details, R.id.lo_course_sign_up_bt, LoIMSystemChatActivity.class);
	}

	/** 点 from 上的 id，打开随之启动的页面（须是 type） */
	static <T extends Activity> T next(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		return open(from, type);
	}

	/** 打开 from 刚启动的页面（须是 type） */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** 点 id，等提示 toast 出现 */
	static void tapFor(Activity a, int id, final String toast) throws Exception {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
