/*
 * Shows the signed-in user's course-account balances. initView starts with the loading animation
 * visible and the content scroll view hidden. onCreate then starts GetAccountInfoTask with the
 * passport_id stored in shared preferences, which defaults to 0 when none is stored. When the task
 * finishes, the loading views are swapped for the content. A non-null result fills both balance
 * fields and is kept in mCourseAccountsEntity, which the layout_1 click needs before it navigates.
 */
package com.branolia.courselib;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.branolia.courselib.entity.CourseAccountsEntity;
import com.branolia.courselib.json.UserBusiness;
import com.branolia.courselib.jump.ActivityJumpControl;
import com.branolia.courselib.myview.GifView;
import com.branolia.courselib.utils.SharedPreferencesUtil;

public class LoCourseAccountsActivity extends Activity implements
        View.OnClickListener {

    private ImageButton go_back_common_btn;
    private TextView textview_title;
    private TextView manfenbi_tv;
    private TextView jiangxuejin_tv;
    private TextView instructions_tv;
    /**
     * Null until a fetch returns a result, so tapping layout_1 before loading finishes, or after
     * it fails, does nothing.
     */
    CourseAccountsEntity mCourseAccountsEntity = null;
    ScrollView scrollView1 = null;
    private RelativeLayout rl_loading;
    private GifView loading;
    private RelativeLayout layout_1;
    private Button singup_bt1;
    private Button singup_bt2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lo_course_accounts);
        initView();
        // The int id is turned into a String by appending an empty string; with nothing stored,
        // the request is made with "0".
        new GetAccountInfoTask().execute(SharedPreferencesUtil
                .getInstance(this).getInt("passport_id", 0)
                + "");
    }

    private void initView() {
        go_back_common_btn = (ImageButton) findViewById(R.id.back_button);
        go_back_common_btn.setOnClickListener(this);
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        loading = (GifView) findViewById(R.id.loading);
        loading.setMovieResource(R.raw.loading);
        rl_loading.setVisibility(View.VISIBLE);
        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        // Stays hidden until onPostExecute shows it, which happens whether or not the fetch
        // succeeded.
        scrollView1.setVisibility(View.GONE);
        textview_title = (TextView) findViewById(R.id.textview_title);
        manfenbi_tv = (TextView) findViewById(R.id.manfenbi_tv);
        jiangxuejin_tv = (TextView) findViewById(R.id.jiangxuejin_tv);
        instructions_tv = (TextView) findViewById(R.id.instructions_tv);
        textview_title.setText("满分币账户");
        layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
        layout_1.setOnClickListener(this);
        singup_bt1 = (Button) findViewById(R.id.singup_bt1);
        singup_bt2 = (Button) findViewById(R.id.singup_bt2);
        singup_bt1.setOnClickListener(this);
        singup_bt2.setOnClickListener(this);

        String str = "<p>   奖学金及满分币使用说明"
                + "满分币：</n>是考满分网购买课程或服务的货币，1RMB = 10满分币。</p>"
                + "<p>   满分币获得方法：</n>通过考满分网充值购买，快速充值满分币。"
                + "</p><p> 满分币用途：</n>可以购买考满分网站的课程以及其他相关服务。"
                + "</p><p> 奖学金：</n>是考满分网站内的奖励货币，只能通过站内奖励获得，在购买课程或其他服务时可以使用。1满分币 = 10奖学金。"
                + "</p><p>满分币和奖学金的区别：</n>它们都是考满分网站的货币，在站内消费时没有任何限制。但是充值的满分币如果没有用完，可以随时退，但是奖学金一旦使用,就不再支持退换。</p>";
        // Html.fromHtml turns the paragraph markup into styled text, so the explanation shows as
        // separate paragraphs.
        instructions_tv.setText(Html.fromHtml(str));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            this.finish();

        } else if (v.getId() == R.id.layout_1) {
            if (mCourseAccountsEntity != null) {
                ActivityJumpControl.getInstance(this)
                        .gotoLoCourseMyTradereActivity(
                                mCourseAccountsEntity.getBlance());
            }
        } else if (v.getId() == R.id.singup_bt1) {

        } else if (v.getId() == R.id.singup_bt2) {
            // Uses the same default of 0 as onCreate, so a stored id of 0 counts as not logged in
            // and only shows the toast.
            if (SharedPreferencesUtil.getInstance(this).getInt(
                    "passport_id", 0) != 0) {
                ActivityJumpControl.getInstance(this)
                        .gotoLoCourseAccountsFundingActivity();
            } else {
                Toast.makeText(this, "请您先登录", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * An inner, non-static class, so its callbacks reach the activity's views and fields directly.
     */
    public class GetAccountInfoTask extends
            AsyncTask<String, String, CourseAccountsEntity> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected CourseAccountsEntity doInBackground(String... params) {
            UserBusiness login = new UserBusiness(LoCourseAccountsActivity.this);
            CourseAccountsEntity info = login.courseAccounts(params[0]);
            return info;
        }

        @Override
        protected void onPostExecute(CourseAccountsEntity result) {
            super.onPostExecute(result);
            loading.setVisibility(View.GONE);
            rl_loading.setVisibility(View.GONE);
            scrollView1.setVisibility(View.VISIBLE);
            if (result != null) {
                mCourseAccountsEntity = result;
                manfenbi_tv.setText(result.getCharge_remain());
                jiangxuejin_tv.setText(result.getScholarship_remain());

            } else {
                Toast.makeText(LoCourseAccountsActivity.this, "获取账户信息失败!",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

}
