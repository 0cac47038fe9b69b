/*
 * Central launcher that opens the app's screens from whichever Activity last called getInstance,
 * packing each screen's arguments into Intent extras under fixed string keys. The receiving
 * screens must read the same keys and value types, so key names here and in the targets change
 * together. gotoMainLibActivity also saves the signed-in user's fields to shared preferences
 * before opening the main screen. A second duty is a list of activities filled by pushActivity and
 * emptied by popActivity, popAllActivity or exitApp. That list lives in the single shared
 * instance, so it persists while the owner is swapped on each getInstance call.
 */
package com.pelsato.enhance.gre3k.jumpcontrol;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.pelsato.enhance.gre3k.activity.BrushHistoryActivity;
import com.pelsato.enhance.gre3k.activity.BrushModelIntroductionActivity;
import com.pelsato.enhance.gre3k.activity.BrushOptionalActivity;
import com.pelsato.enhance.gre3k.activity.BrushOptionalAddActivity;
import com.pelsato.enhance.gre3k.activity.BrushQuickActivity;
import com.pelsato.enhance.gre3k.activity.BrushWordActivity;
import com.pelsato.enhance.gre3k.activity.BrushWordSetting;
import com.pelsato.enhance.gre3k.activity.ChartsActivity;
import com.pelsato.enhance.gre3k.activity.Detial_3kActivity;
import com.pelsato.enhance.gre3k.activity.Detial_ReviewActivity;
import com.pelsato.enhance.gre3k.activity.HomeMoreFragment;
import com.pelsato.enhance.gre3k.activity.ListSummaryActivity;
import com.pelsato.enhance.gre3k.activity.LoadWebViewActivity;
import com.pelsato.enhance.gre3k.activity.LoadWebViewAdActivity;
import com.pelsato.enhance.gre3k.activity.MainActivity;
import com.pelsato.enhance.gre3k.activity.ReviewBrushQuickActivity;
import com.pelsato.enhance.gre3k.activity.ReviewRandomActivity;
import com.pelsato.enhance.gre3k.activity.ReviewSummaryActivity;
import com.pelsato.enhance.gre3k.activity.SearchWordListActivity;
import com.pelsato.enhance.gre3k.activity.UnitGongGUActivity;
import com.pelsato.enhance.gre3k.activity.UnitSummaryActivity;
import com.pelsato.enhance.gre3k.activity.WordDetialActivity;
import com.pelsato.enhance.gre3k.entity.OptionalEntity;
import com.pelsato.enhance.gre3k.entity.PassListEntity;
import com.pelsato.enhance.gre3k.entity.WordListInfo;
import com.pelsato.enhance.gre3k.setting.AboutKaotuofuActivity;
import com.pelsato.enhance.gre3k.setting.MyFeedBackActivity;
import com.pelsato.enhance.gre3k.setting.RemindActivity;
import com.pelsato.enhance.gre3k.setting.StatementActivity;
import com.pelsato.enhance.gre3k.setting.StatisticsActivity;
import com.pelsato.enhance.gre3k.setting.TuiJianActivity;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.courselib.LocourseMyActivity;
import com.branolia.loginregister.lib.AccountActivity;
import com.branolia.loginregister.lib.FindPwActivity;
import com.branolia.loginregister.lib.GuideActivity;
import com.branolia.loginregister.lib.LoginActivity;
import com.branolia.loginregister.lib.QQAuthorizeActivity;
import com.branolia.loginregister.lib.RegisterActivity;
import com.branolia.loginregister.lib.SinaAuthorizeActivity;
import com.branolia.loginregister.lib.entity.User;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;

public class ActivityJumpControl {
    /**
     * 单例
     */
    private static ActivityJumpControl mInstance = null;
    /**
     * 当前操作的Activity
     */
    private Activity mOwner = null;

    private FeedbackAgent fb;

    /**
     * Activities registered through pushActivity, kept in push order so popAllActivity can finish
     * them from the most recent one backwards; getInstance never touches this list, so it survives
     * owner changes.
     */
    private ArrayList<Activity> mArrayList = new ArrayList<Activity>();

    /**
     * 构造函数
     */
    private ActivityJumpControl(Activity owner) {
        mOwner = owner;
    }

    /**
     * 获取ActivityJumpControl的实例
     */
    public static ActivityJumpControl getInstance(Activity owner) {
        // The first call creates the single shared instance bound to the given Activity.
        if (mInstance == null) {
            mInstance = new ActivityJumpControl(owner);
        } else {
            // Later calls reuse that instance and only swap the owner, so every goto method
            // launches from, and with the context of, the Activity that most recently called
            // getInstance.
            mInstance.mOwner = owner;
        }
        return mInstance;
    }

    // 跳转到笔刷优化推荐词
    public void gotoBrushOptionalAddActivity() {
        Intent intent = new Intent(mOwner, BrushOptionalAddActivity.class);
        mOwner.startActivity(intent);
    }

    // 跳转到笔刷优化单词表
    public void gotoBrushOptionalActivity() {
        Intent intent = new Intent(mOwner, BrushOptionalActivity.class);
        mOwner.startActivity(intent);
    }

    // 跳转到提醒设置
    public void gotoRemindActivity() {
        Intent intent = new Intent(mOwner, RemindActivity.class);
        mOwner.startActivity(intent);
    }

    // 跳转到笔刷攻克简介
    public void gotoBrushModelIntroductionActivity(int tag) {
        Intent intent = new Intent(mOwner, BrushModelIntroductionActivity.class);
        // The target reads this int under the key "tag"; the same key name recurs in most
        // launchers below.
        intent.putExtra("tag", tag);
        mOwner.startActivity(intent);

    }

    // 跳转到笔刷:纪录和评价
    public void gotoBrushHistoryActivity(int tag, ArrayList<PassListEntity> listIsOver) {
        Intent intent = new Intent(mOwner, BrushHistoryActivity.class);
        Bundle bundle = new Bundle();
        // The list goes into a Bundle as a Serializable, which is then merged into the Intent's
        // extras, so the target reads it back by the key "listIsOver".
        bundle.putSerializable("listIsOver", listIsOver);
        bundle.putInt("tag", tag);
        intent.putExtras(bundle);
        mOwner.startActivity(intent);
    }

    // 转到更多
    public void gotoHomeMoreFragment() {
        Intent intent = new Intent(mOwner, HomeMoreFragment.class);
        mOwner.startActivity(intent);
    }

    // 课程页面
    public void gotoLoCourseMyActivity() {
        Intent intent = new Intent(mOwner, LocourseMyActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a LocourseMyActivity is already in the task, the
        // activities above it are finished instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }

    // 柱状图
    public void gotoChartsActivity() {
        Intent intent = new Intent(mOwner, ChartsActivity.class);
        mOwner.startActivity(intent);
    }

    // 跳加载网页
    public void gotoLoadWebViewActivity(int tag) {
        Intent intent = new Intent(mOwner, LoadWebViewActivity.class);
        intent.putExtra("tag", tag);
        mOwner.startActivity(intent);
    }

    // 解析和例句
    public void gotoDetial_3kActivity(int tag, int modle) {
        Intent intent = new Intent(mOwner, Detial_3kActivity.class);
        intent.putExtra("tag", tag);
        // The key is spelled "modle", so the receiving screen must read exactly that spelling.
        intent.putExtra("modle", modle);
        mOwner.startActivity(intent);
    }

    // 解析和例句
    public void gotoDetial_ReviewActivity(int tag) {
        Intent intent = new Intent(mOwner, Detial_ReviewActivity.class);
        intent.putExtra("tag", tag);
        mOwner.startActivity(intent);
    }

    // 跳转笔刷模式设置
    public void gotoBrushWordSetting(int settingType) {
        Intent intent = new Intent(mOwner, BrushWordSetting.class);
        intent.putExtra("settingType", settingType);
        mOwner.startActivity(intent);
    }

    // 跳转背词模式
    public void gotoBrushWordActivity(int tag, int Optional, PassListEntity passlist) {
        Intent intent = new Intent(mOwner, BrushWordActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("Optional", Optional);
        // Both BrushWordActivity launchers send "tag" and "Optional"; this one adds the pass under
        // "PassListEntity", while gotoBrushWordActivity1 sends an OptionalEntity under
        // "OptionalEntity", so the target must look for whichever key its caller used.
        intent.putExtra("PassListEntity", passlist);
        mOwner.startActivity(intent);
    }

    // 跳转背词模式
    public void gotoBrushWordActivity1(int tag, int Optional, OptionalEntity optionalEntity) {
        Intent intent = new Intent(mOwner, BrushWordActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("Optional", Optional);
        intent.putExtra("OptionalEntity", optionalEntity);
        mOwner.startActivity(intent);
    }

    // 跳转测词模式
    public void gotoOptionalBrushQuickActivity(int tag, int Optional, OptionalEntity optionalEntity, ArrayList<WordListInfo> words_lists) {
        // Same target and word list key as gotoBrushQuickActivity, but the entity travels under
        // "OptionalEntity" rather than "PassListEntity".
        Intent intent = new Intent(mOwner, BrushQuickActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        bundle.putInt("Optional", Optional);
        bundle.putSerializable("OptionalEntity", optionalEntity);
        bundle.putSerializable("words_lists", words_lists);
        intent.putExtras(bundle);
        mOwner.startActivity(intent);
    }

    // 跳转测词模式
    public void gotoBrushQuickActivity(int tag, int Optional, PassListEntity onePass, ArrayList<WordListInfo> words_lists) {
        Intent intent = new Intent(mOwner, BrushQuickActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("words_lists", words_lists);
        bundle.putInt("tag", tag);
        bundle.putInt("Optional", Optional);
        bundle.putSerializable("PassListEntity", onePass);
        intent.putExtras(bundle);
        mOwner.startActivity(intent);
    }

    // 跳转测词模式(Review)
    public void gotoReviewRandomActivity(int tag, ArrayList<WordListInfo> words_lists) {
        // Sends the review words under "words_lists", the same key the other test-mode launchers
        // use.
        Intent intent = new Intent(mOwner, ReviewRandomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        bundle.putSerializable("words_lists", words_lists);
        intent.putExtras(bundle);
        mOwner.startActivity(intent);
    }

    // 跳转测词模式(Review)
    public void gotoReviewBrushQuickActivity(int tag, ArrayList<WordListInfo> words_lists) {
        Intent intent = new Intent(mOwner, ReviewBrushQuickActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        bundle.putSerializable("words_lists", words_lists);
        intent.putExtras(bundle);
        mOwner.startActivity(intent);
    }

    // 跳转复习总结(Review)
    public void gotoReviewSummaryActivity(int tag, int type, ArrayList<WordListInfo> knowlist, ArrayList<WordListInfo> unknowlist) {
        Intent intent = new Intent(mOwner, ReviewSummaryActivity.class);
        Bundle bundle = new Bundle();
        // Known and unknown words travel as two separate lists, alongside the "tag" and "type"
        // ints.
        bundle.putSerializable("knowlist", knowlist);
        bundle.putSerializable("unknowlist", unknowlist);
        bundle.putInt("tag", tag);
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        mOwner.startActivity(intent);
    }

    // 跳转笔刷完成总结(Optional笔刷攻坚专属)
    public void gotoOptionalUnitSummaryActivity(int tag, int Optional, OptionalEntity optionalEntity, int count) {
        // Shares UnitSummaryActivity with gotoUnitSummaryActivity; the two differ only in carrying
        // "OptionalEntity" instead of "PassListEntity".
        Intent intent = new Intent(mOwner, UnitSummaryActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("Optional", Optional);
        intent.putExtra("OptionalEntity", optionalEntity);
        intent.putExtra("count", count);
        mOwner.startActivity(intent);
    }

    // 跳转笔刷完成总结
    public void gotoUnitSummaryActivity(int tag, int Optional, PassListEntity passlist, int count) {
        Intent intent = new Intent(mOwner, UnitSummaryActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("Optional", Optional);
        intent.putExtra("PassListEntity", passlist);
        intent.putExtra("count", count);
        mOwner.startActivity(intent);
    }

    // 跳转攻克页面
    public void gotoUnitGongGUActivity(int tag, int Optional, int list, int unit) {
        // This overload identifies the unit by the int extras "list" and "unit", while the one
        // below passes an OptionalEntity instead, so the target must handle either set of keys.
        Intent intent = new Intent(mOwner, UnitGongGUActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("Optional", Optional);
        intent.putExtra("list", list);
        intent.putExtra("unit", unit);
        mOwner.startActivity(intent);
    }

    // 跳转攻克页面
    public void gotoUnitGongGUActivity(int tag, int Optional, OptionalEntity optionalEntity) {
        Intent intent = new Intent(mOwner, UnitGongGUActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("Optional", Optional);
        intent.putExtra("OptionalEntity", optionalEntity);
        mOwner.startActivity(intent);
    }

    // 跳转单词详情
    public void gotoWordDetialActivity(int tag, int wordId, int type, ArrayList<WordListInfo> wordlist, int postion) {
        Intent intent = new Intent(mOwner, WordDetialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        bundle.putInt("wordId", wordId);
        bundle.putInt("type", type);
        // The position key is spelled "postion"; the target must read that spelling.
        bundle.putInt("postion", postion);
        bundle.putSerializable("wordlist", wordlist);
        intent.putExtras(bundle);
        mOwner.startActivity(intent);
    }

    // 跳转该单元单词记录
    public void gotoListSummaryActivity(int type, int tag, int Optional, int list, int unit, int listcount, ArrayList<WordListInfo> unknowwords_lists, ArrayList<WordListInfo> knowwords_lists) {
        Intent intent = new Intent(mOwner, ListSummaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("tag", tag);
        // This value is put on the Intent directly while the rest go into the Bundle, but
        // putExtras later merges the Bundle into the same extras, so the target still finds all of
        // them together.
        intent.putExtra("Optional", Optional);
        bundle.putInt("list", list);
        bundle.putInt("unit", unit);
        bundle.putInt("listcount", listcount);
        bundle.putSerializable("unknowwords_lists", unknowwords_lists);
        bundle.putSerializable("knowwords_lists", knowwords_lists);
        intent.putExtras(bundle);
        mOwner.startActivity(intent);
    }

    // 跳转该单元单词记录(笔刷优化专属)
    public void gotoListSummaryActivity(int type, int tag, int Optional, OptionalEntity optionalEntity, int listcount, ArrayList<WordListInfo> unknowwords_lists, ArrayList<WordListInfo> knowwords_lists) {
        Intent intent = new Intent(mOwner, ListSummaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("tag", tag);
        bundle.putInt("Optional", Optional);
        // Unlike the overload above, this one carries an OptionalEntity in place of the "list" and
        // "unit" ints.
        bundle.putSerializable("OptionalEntity", optionalEntity);
        bundle.putInt("listcount", listcount);
        bundle.putSerializable("unknowwords_lists", unknowwords_lists);
        bundle.putSerializable("knowwords_lists", knowwords_lists);
        intent.putExtras(bundle);
        mOwner.startActivity(intent);
    }

    // 跳转单词搜索列表
    public void gotoSearchWordListActivity(int tag) {
        Intent intent = new Intent(mOwner, SearchWordListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        intent.putExtras(bundle);
        mOwner.startActivity(intent);
    }

    //跳转个人信息页面
    public void gotoAccountActivity() {
        Intent intent = new Intent(mOwner, AccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mOwner.startActivity(intent);
    }

    //登陆界面
    public void gotoLogin() {
        Intent intent = new Intent(mOwner, LoginActivity.class);
        mOwner.startActivity(intent);
    }

    //QQ登陆界面
    public void gotoQQLogin() {
        Intent intent = new Intent(mOwner, QQAuthorizeActivity.class);
        // "siteFrom" tells the authorize screen which third-party login to use; the Sina launcher
        // below sends "sinaweibo" under the same key.
        intent.putExtra("siteFrom", "qq");
        mOwner.startActivity(intent);
    }

    //微博登陆界面
    public void gotoSinaLogin() {
        Intent intent = new Intent(mOwner, SinaAuthorizeActivity.class);
        intent.putExtra("siteFrom", "sinaweibo");
        mOwner.startActivity(intent);
    }

    //  返回忘记密码界面
    public void gotoFindPwActivity() {
        Intent intent = new Intent(mOwner, FindPwActivity.class);
        intent.putExtra("siteFrom", "sinaweibo");
        mOwner.startActivity(intent);
    }

    // 返回到新版主界面
    public void gotoMainLibActivity(User result) {

        // 记录用户的信息
        SharedPreferences.Editor su = SharedPreferencesUtil.getInstance(mOwner).edit();
        // Each put only stages a value in the editor; nothing reaches storage until commit runs
        // below.
        su.putInt("passport_id", result.getPassport_id());//通行证id
        su.putInt("userid", result.getUserid());//用户id
        su.putString("username", result.getUsername());//用户名
        su.putString("password", result.getUserpassword());//用户密码
        su.putString("phone", result.getPhoneNumber());//用户电话
        su.putString("email", result.getEmail());//用户邮箱
        su.putString("qq_id", result.getQq_id());//用户的QQ信息
        su.putString("sina_id", result.getSina_id());//用户的新浪信息
        su.putString("weixin_id", result.getWeixin_id());//用户的微信信息
        // commit writes synchronously, so the saved user fields are already on disk when
        // MainActivity starts and reads them.
        su.commit();

        // 开始跳转
        Intent in = new Intent(mOwner, MainActivity.class);
        // The main screen is started before the current owner is finished.
        mOwner.startActivity(in);
        // Finishing the owner removes it from the back stack, so pressing back from MainActivity
        // does not return to it.
        mOwner.finish();
    }

    // 跳转注册界面
    public void gotoRegisterActivity() {
        Intent intent = new Intent(mOwner, RegisterActivity.class);
        mOwner.startActivity(intent);
    }

    // 详细使用指南
    public void gotoGuideActivity() {
        Intent intent = new Intent(mOwner, GuideActivity.class);
        mOwner.startActivity(intent);
    }

    // 跳转详细数据统计
    public void gotoMoreStatisticsActivity() {
        Intent intent = new Intent(mOwner, StatisticsActivity.class);
        mOwner.startActivity(intent);
    }

    // 跳转推荐页面
    public void gotoTuijianActivity() {
        Intent intent = new Intent(mOwner, TuiJianActivity.class);
        mOwner.startActivity(intent);
    }

    // 意见反馈
    public void gotoMyFeedBackActivity() {
        Intent intent = new Intent(mOwner, MyFeedBackActivity.class);
        mOwner.startActivity(intent);
    }

    // 声明页面
    public void gotoStatementActivity() {
        Intent intent = new Intent(mOwner, StatementActivity.class);
        mOwner.startActivity(intent);
    }

    // 关于我们
    public void gotoAboutKaotuofuActivity() {
        Intent intent = new Intent(mOwner, AboutKaotuofuActivity.class);
        mOwner.startActivity(intent);
    }

    // 跳转广告网页
    public void gotoLoadWebViewAdActivity(String linkUrl) {
        Intent intent = new Intent(mOwner, LoadWebViewAdActivity.class);
        // The address to show is passed as a String extra under "linkUrl".
        intent.putExtra("linkUrl", linkUrl);
        mOwner.startActivity(intent);
    }

    public void pushActivity(Activity activity) {
        // No duplicate check, so pushing the same Activity twice stores it twice and it will be
        // finished twice by popAllActivity.
        mArrayList.add(activity);
    }

    public void popActivity(Activity activity) {
        // ArrayList.remove(Object) drops only the first matching entry and does nothing if the
        // Activity was never pushed.
        mArrayList.remove(activity);
    }

    // 从栈顶开始依次关闭所有记录的Activity
    public void popAllActivity() {
        Activity ac;
        // Each pass removes exactly one entry, so the loop ends once the list is empty; on an
        // empty list it does nothing.
        while (mArrayList.size() > 0) {
            // Takes the last element, the most recently pushed Activity, so screens close newest
            // first.
            ac = mArrayList.get(mArrayList.size() - 1);
            ac.finish();
            // Removing by object finds the first equal entry; when an Activity appears twice, the
            // earlier copy goes first, but the list still shrinks by one per pass.
            popActivity(ac);
        }
    }

    public void exitApp(Activity activity) {
        // finish only requests that each Activity close, and the list is emptied immediately after
        // each request.
        popAllActivity();
        // The process is terminated right after the finish requests, so the finished activities'
        // later lifecycle callbacks may not get to run.
        System.exit(0);
    }
}
