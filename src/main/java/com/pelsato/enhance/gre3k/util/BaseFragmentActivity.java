package com.pelsato.enhance.gre3k.util;

import android.support.v4.app.FragmentActivity;

/**
 * 带碎片的页面基类（主页面），夜间遮罩由页面自己处理
 */
public class BaseFragmentActivity extends FragmentActivity {

}
