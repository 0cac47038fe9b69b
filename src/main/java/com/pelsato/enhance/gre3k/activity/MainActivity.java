/*
 * Runs the app's home screen: it starts update and push services, registers the device id and, for
 * a stored user id, fetches user info, then makes sure the voice folder and two SQLite files exist
 * on external storage before building a three-page pager. Setup is sequenced through one
 * main-thread Handler: onCreate either posts message 1 at once or hands the handler to a
 * background unzip, and message 1 copies missing databases, may start an upload task given the
 * same handler, then calls initView and initTitle. The tab views, page listener and broadcast
 * receiver exist only after that message has run. onResume adds a once-a-day prompt and a night
 * overlay, onKeyDown a double-back exit, and onDestroy undoes the receiver and overlay.
 */
package com.pelsato.enhance.gre3k.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.adapter.MyFragmentPagerAdapter;
import com.pelsato.enhance.gre3k.https.UpLoadAsyncTask;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.myview.MyDialogView;
import com.pelsato.enhance.gre3k.util.BaseActivity;
import com.pelsato.enhance.gre3k.util.BaseFragmentActivity;
import com.pelsato.enhance.gre3k.util.Configs;
import com.branolia.courselib.utils.FileUtils;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.pelsato.enhance.gre3k.util.UnzipAssets;
import com.branolia.courselib.gre.GRECourseMainFragment;
import com.branolia.loginregister.lib.entity.User;
import com.branolia.loginregister.lib.https.NetWorkHelper;
import com.branolia.loginregister.lib.json.UserBusiness;
import com.branolia.loginregister.lib.myview.AlertProgressDialog;
import com.branolia.loginregister.lib.utils.SdcardUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页面
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * Created in initView, so it is null until message 1 has been handled; the tab click listeners
     * and the receiver use it only after that.
     */
    private ViewPager viewPager_main;// 碎片pager

    /**
     * Page order here is the tab order: index 0 is the brush fragment, 1 the word search, 2 the
     * course, matching relatitle1 to relatitle3.
     */
    private List<Fragment> list = null;// 碎片数组

    private FragmentManager fragmentManager; // 碎片管理器

    private HomeBrushFragment homeBrushFragment; // 刷题碎片

    private HomeSearchWordListFragment searchWordListFragment; // 查词碎片

    private GRECourseMainFragment homeCourseFragment; // 微课碎片

    private RelativeLayout relatitle1, relatitle2, relatitle3;

    private TextView tab1, tab2, tab3;

    private ImageView image1, image2, image3, im_newperson1;

    BroadcastReceiver mReceiver;// 广播接受者

    /**
     * Counts back presses within the current three-second window; the timer in onKeyDown resets it
     * to 0.
     */
    private int keyBackClickCount = 0;

    public static View mNightView = null;

    /**
     * True until the first onResume, which only clears it; later resumes run the daily prompt
     * instead.
     */
    private boolean isfirst = true;

    /**
     * Holds the most recently created main screen, assigned in onCreate.
     */
    public static Activity mainAct;

    /**
     * Reassigned in message 1 when an upload starts, so message 2 dismisses whichever dialog is
     * current at that moment.
     */
    AlertProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainAct = this;
        UmengUpdateAgent.update(this);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        UmengRegistrar.getRegistrationId(this);
        PushAgent.getInstance(this).onAppStart();

        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // The device id is sent to the server by LoginTask on a background thread.
        String DEVICE_ID = tm.getDeviceId();

        // 与服务器建立连接存取设备号
        LoginTask UserLogin = new LoginTask();
        UserLogin.execute(DEVICE_ID);

        // Profile fetch only runs when a non-zero user id was stored; 0 is the default meaning no
        // user.
        if (SharedPreferencesUtil.getInstance(MainActivity.this).getInt("userid", 0) != 0) {
            GetUserInfoTask gettask = new GetUserInfoTask();
            gettask.execute();
        }

        fragmentManager = getSupportFragmentManager();
        // This dialog stays up through unzip and database copy and is dismissed in message 1.
        progress = new AlertProgressDialog(this);
        progress.showProgress("正在解压音频文件，大概需要一分钟请稍后...   ");
        final File voiceDir = new File(Configs.GRE_LOCALDIR + "/appData" + "/voice");
        // No voice folder at all: unzip the bundled archive into appData on a worker thread; the
        // handler is handed to unZip, and only the IOException path here posts message 1 itself.
        if (!voiceDir.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UnzipAssets.unZip(MainActivity.this, "appData.zip", Configs.GRE_LOCALDIR + "/appData", handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Even after a failed unzip, message 1 is posted so the screen is still
                        // built.
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();
        } else if (voiceDir.exists() && voiceDir.listFiles().length < 3072) {
            // 音频文件不完整，删除后重新解压
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A folder with fewer than 3072 entries is treated as partial, for example
                        // 1000 files left by an interrupted unzip, so it is deleted before
                        // unzipping again.
                        FileUtils.RecursionDeleteFile(voiceDir);
                        UnzipAssets.unZip(MainActivity.this, "appData.zip", Configs.GRE_LOCALDIR + "/appData", handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();
        } else {
            // Folder is complete, so setup continues straight to message 1 without a worker
            // thread.
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * Must run after initView: the click listeners call viewPager_main, which initView assigns.
     */
    private void initTitle() {
        relatitle1 = (RelativeLayout) findViewById(R.id.rl_main_title1);
        relatitle2 = (RelativeLayout) findViewById(R.id.rl_main_title2);
        relatitle3 = (RelativeLayout) findViewById(R.id.rl_main_title3);
        tab1 = (TextView) findViewById(R.id.tv_main_title1);
        tab2 = (TextView) findViewById(R.id.tv_main_title2);
        tab3 = (TextView) findViewById(R.id.tv_main_title3);
        image1 = (ImageView) findViewById(R.id.im_main_title1);
        image2 = (ImageView) findViewById(R.id.im_main_title2);
        image3 = (ImageView) findViewById(R.id.im_main_title3);

        im_newperson1 = (ImageView)findViewById(R.id.im_newperson1);//新手提示图片
        // The tip shows while the stored flag is true, which is its default on first install.
        if (SharedPreferencesUtil.getInstance(MainActivity.this).getBoolean("im_newperson1", true)) {
            im_newperson1.setVisibility(View.VISIBLE);
        }else {
            im_newperson1.setVisibility(View.GONE);
        }
        im_newperson1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im_newperson1.setVisibility(View.GONE);
                // Storing false keeps the tip hidden on this and every later launch.
                SharedPreferencesUtil.getInstance(MainActivity.this).putBooleanValue("im_newperson1",false);
            }
        });

        // Each title block jumps to its page; onPageSelected then restyles the tabs.
        relatitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager_main.setCurrentItem(0);
            }
        });
        relatitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager_main.setCurrentItem(1);
            }

        });
        relatitle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager_main.setCurrentItem(2);
            }
        });
    }

    // 初始化碎片
    private void initView() {

        // 接收广播，切换到对应页面
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // record_type 1, 2 and 3 select pages 0, 1 and 2; a missing extra reads as 0 and,
                // like any other value, changes nothing.
                int record_type = intent.getIntExtra("record_type", 0);
                if (record_type == 1) {
                    viewPager_main.setCurrentItem(0);
                } else if (record_type == 2) {
                    viewPager_main.setCurrentItem(1);
                } else if (record_type == 3) {
                    viewPager_main.setCurrentItem(2);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("go_intent");
        // Registered here rather than in onCreate, so mReceiver stays null if message 1 never
        // runs; onDestroy checks for that.
        registerReceiver(mReceiver, intentFilter);

        viewPager_main = (ViewPager) findViewById(R.id.viewPager_main);
        list = new ArrayList<Fragment>();

        homeBrushFragment = new HomeBrushFragment();
        searchWordListFragment = new HomeSearchWordListFragment();
        homeCourseFragment = new GRECourseMainFragment();

        list.add(homeBrushFragment);
        list.add(searchWordListFragment);
        list.add(homeCourseFragment);
        // A limit of 3 on each side keeps all three fragments alive, so switching tabs does not
        // recreate them.
        viewPager_main.setOffscreenPageLimit(3);
        viewPager_main.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list));

        // The listener is not told about the initial page 0, which is why message 1 highlights tab
        // 1 by hand after initTitle.
        viewPager_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // All three tabs are reset to their normal colour, icon and enabled state before
                // the selected one is marked, so only one is ever highlighted.
                relatitle1.setEnabled(true);
                tab1.setTextColor(getResources().getColor(R.color.home_main_tv));
                image1.setImageDrawable(getResources().getDrawable(R.drawable.homerecite));
                relatitle2.setEnabled(true);
                tab2.setTextColor(getResources().getColor(R.color.home_main_tv));
                image2.setImageDrawable(getResources().getDrawable(R.drawable.homesearch));
                relatitle3.setEnabled(true);
                tab3.setTextColor(getResources().getColor(R.color.home_main_tv));
                image3.setImageDrawable(getResources().getDrawable(R.drawable.homereview));
                switch (position) {
                    case 0:
                        // Disabling the selected tab's block makes a tap on the already shown tab
                        // do nothing.
                        relatitle1.setEnabled(false);
                        tab1.setTextColor(getResources().getColor(R.color.home_theme));
                        image1.setImageDrawable(getResources().getDrawable(R.drawable.homerecite_click));
                        break;
                    case 1:
                        relatitle2.setEnabled(false);
                        tab2.setTextColor(getResources().getColor(R.color.home_theme));
                        image2.setImageDrawable(getResources().getDrawable(R.drawable.homesearch_click));
                        break;
                    case 2:
                        relatitle3.setEnabled(false);
                        tab3.setTextColor(getResources().getColor(R.color.home_theme));
                        image3.setImageDrawable(getResources().getDrawable(R.drawable.homereview_click));
                        break;

                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设备号登陆活动
     */
    public class LoginTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... map) {
            // Runs off the main thread; map[0] is the device id passed to execute in onCreate.
            UserBusiness login = new UserBusiness(MainActivity.this);
            String userid = null;
            try {
                // Any exception from the server call is swallowed and the task returns null
                // instead of an id.
                userid = login.putDeviceID(map[0]);
            } catch (Exception e) {
            }
            return userid;
        }

        @Override
        protected void onPostExecute(String userid) {
            super.onPostExecute(userid);


        }
    }

    /**
     * 获取用户信息
     */
    public class GetUserInfoTask extends AsyncTask<User, String, User> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected User doInBackground(User... user) {
            User loginUser = new User();
            UserBusiness login = new UserBusiness(MainActivity.this);
            // The stored int id is turned into a string, for example 42 becomes "42"; with no id
            // stored it would be "0".
            String userid = SharedPreferencesUtil.getInstance(MainActivity.this).getInt("userid", 0) + "";
            loginUser = login.getUserInfo(userid);
            if (loginUser == null) {
                loginUser = null;
            }
            return loginUser;
        }

        @Override
        protected void onPostExecute(User loginUser) {
            super.onPostExecute(loginUser);
        }
    }

    /**
     * Created with the activity on the main thread, so messages posted from the unzip worker are
     * handled on the UI thread where views can be touched.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 finishes setup: missing databases are copied first, since the
                    // pages built below read from them.
                    File wordFile = new File(Configs.GRE_LOCALDIR + "/appData/GREWord.sqlite");
                    if (!wordFile.exists()) {
                        try {
                            SdcardUtil
                                    .copyBigDataToSD(
                                            MainActivity.this,
                                            Environment.getExternalStorageDirectory().getAbsolutePath() + "/pelsato/gre2.0/appData" + "/GREWord.sqlite", "GREWord.sqlite");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // When the local database is missing, the user's sync times are reset to "0"
                    // before it is copied; for user id 42 the keys are "42syncTime1" and
                    // "42syncTimeRecord".
                    if (!FileUtils.isFileExist("pelsato/gre2.0/GRELocal.sqlite")) {
                        try {
                            int uid = SharedPreferencesUtil.getInstance(MainActivity.this).getInt("userid", 0);
                            SharedPreferencesUtil.getInstance(MainActivity.this).putStringValue(uid + "syncTime1", "0");
                            SharedPreferencesUtil.getInstance(MainActivity.this).putStringValue(uid + "syncTimeRecord", "0");

                            SdcardUtil.copyBigDataToSD(MainActivity.this,
                                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/pelsato/gre2.0" + "/GRELocal.sqlite", "GRELocal.sqlite");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Closes the unzip dialog before a possible second dialog for the upload.
                    progress.dismissProgress();

                    if (SharedPreferencesUtil.getInstance(MainActivity.this).getIntValue("userid") != 0) {
                        try {
                            // 是否联网
                            boolean isConnect = NetWorkHelper.isConnect(MainActivity.this);
                            // The upload only starts with a stored user and a network connection;
                            // otherwise no message 2 is expected from it.
                            if (isConnect) {
                                progress = new AlertProgressDialog(MainActivity.this);
                                progress.showProgress();
                                UpLoadAsyncTask getData = new UpLoadAsyncTask(MainActivity.this);
                                getData.exdownload(handler);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Order matters: initView creates the pager and receiver, then initTitle binds
                    // tabs that use the pager.
                    initView();
                    initTitle();
                    // Page 0 is shown first, so its tab is highlighted here by hand.
                    tab1.setTextColor(getResources().getColor(R.color.home_theme));
                    image1.setImageDrawable(getResources().getDrawable(R.drawable.homerecite_click));
                    // isfirst is still true while onCreate's setup runs, so the tip is shown here
                    // on launch when its flag allows.
                    if (isfirst) {
                        if (SharedPreferencesUtil.getInstance(MainActivity.this).getBoolean("im_newperson1", true)) {
                            im_newperson1.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Message 2 closes the current dialog, shows the beginner tip and, as the brush tab
                // does after its own download, refreshes that tab with what came down.
                case 2:
                    progress.dismissProgress();
                    // Calling onResume directly only while the fragment is resumed makes it reload
                    // its content without running it for a hidden or stopped fragment.
                    if (homeBrushFragment.isResumed()) {
                        homeBrushFragment.onResume();
                    }
                    if (isfirst) {
                        if (SharedPreferencesUtil.getInstance(MainActivity.this).getBoolean("im_newperson1", true)) {
                            im_newperson1.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate and only clears the flag; the prompt runs on later
        // returns to this screen.
        if (!isfirst) {
            Date date = new Date();
            // Today's date as year-month-day text; storing it in istoday limits the prompt to once
            // per calendar day.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String str = df.format(date);
            // Shown only when no user id is stored and today's date has not been recorded yet.
            if (SharedPreferencesUtil.getInstance(MainActivity.this).getInt("userid", 0) == 0 && !SharedPreferencesUtil.getInstance(MainActivity.this).getString("istoday", "").equals(str)) {
                    // The date is saved before the dialog opens, so it is not shown again today
                    // whatever the user picks.
                    SharedPreferencesUtil.getInstance(MainActivity.this).putStringValue("istoday", str);
                    final MyDialogView dialog = new MyDialogView(this, getResources().getString(R.string.ask_dialog1), getResources().getString(R.string.ask_dialog2), getResources().getString(R.string.ask_dialog3),
                            getResources().getString(R.string.ask_dialog4));
                    dialog.show();
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // Only a true choice from the dialog leads to the guide screen and
                            // closes this one; any other cancel just dismisses it.
                            if (dialog.choose()) {
                                ActivityJumpControl.getInstance(MainActivity.this).gotoGuideActivity();
                                MainActivity.this.finish();
                            }
                        }
                    });
            }
        } else {
            isfirst = false;
        }

        if (BaseActivity.isScreenNight(MainActivity.this)) {
            // mNightView is static: it is added to this main screen's window once (again for a
            // new main screen, whose window the old mask is not on), and later resumes only toggle
            // its visibility.
            if (mNightView == null || mNightView.getContext() != this) {
                // The overlay ignores focus and touches, so taps pass through the tinted mask to
                // the page below.
                WindowManager.LayoutParams mNightViewParam = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSPARENT);
                WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                mNightView = new View(this);
                mWindowManager.addView(mNightView, mNightViewParam);
                mNightView.setBackgroundResource(R.color.night_mask);
                mNightView.setAlpha(45);
            } else {
                mNightView.setVisibility(View.VISIBLE);
            }
        } else if (!BaseActivity.isScreenNight(MainActivity.this)) {
            if (mNightView != null)
                mNightView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With an empty fragment back stack, two back presses within three seconds exit; the event
        // is consumed in every back case, so the activity is never finished by the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果栈内碎片数量为0
            if (fragmentManager.getBackStackEntryCount() == 0) {
                // 三秒内连按两次返回键退出
                switch (keyBackClickCount++) {
                    case 0:
                        Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                keyBackClickCount = 0;
                                timer.cancel();
                            }
                        }, 3000);
                        break;
                    case 1:
                        ActivityJumpControl.getInstance(MainActivity.this).exitApp(MainActivity.this);
                        break;
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Menu and search keys are swallowed so they do nothing on this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when message 1 never ran, in which case nothing was registered.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // Only the overlay created by this instance is removed, so destroying an older main screen
        // does not remove a newer screen's mask.
        if (mNightView != null && mNightView.getContext() == this) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(mNightView);
            mNightView = null;
        }
    }
}
