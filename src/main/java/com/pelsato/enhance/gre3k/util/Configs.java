package com.pelsato.enhance.gre3k.util;

import android.os.Environment;

public class Configs {

	/**
	 * 本地数据目录（结尾不带 "/"）：appData、GRELocal.sqlite、头像都放在这里
	 */
	public static final String GRE_LOCALDIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pelsato/gre2.0";

}
