package com.dorlerio.greapp;

import android.content.Context;

import com.branolia.courselib.utils.FileUtils;
import com.branolia.loginregister.lib.utils.SdcardUtil;
import com.pelsato.enhance.gre3k.util.Configs;

import java.io.File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Puts the shipped databases where the app copies them, for tests that start behind the start screens. */
public class TestData {

	/**
	 * Configs.GRE_LOCALDIR and FileUtils.SDPath are fixed once per process, while each test gets a new
	 * external folder: keeps the test on the folder that the app's paths were made from, then copies
	 * GREWord.sqlite, GRELocal.sqlite and kmf_use_share.sqlite there afresh, as MainActivity and
	 * AppStartActivity do.
	 */
	public static Context install() throws Exception {
		File sd = new File(Configs.GRE_LOCALDIR).getParentFile().getParentFile();
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		FileUtils.SDPath = sd + File.separator;
		Context context = RuntimeEnvironment.getApplication();
		SdcardUtil.copyBigDataToSD(context, Configs.GRE_LOCALDIR + "/appData/GREWord.sqlite", "GREWord.sqlite");
		SdcardUtil.copyBigDataToSD(context, Configs.GRE_LOCALDIR + "/GRELocal.sqlite", "GRELocal.sqlite");
		SdcardUtil.copyBigDataToSD(context, sd + "/pelsato/kmf_use_share.sqlite", "kmf_use_share.sqlite");
		return context;
	}
}
