/*
 * Copies the packaged kmf_use_share.sqlite into the pelsato folder on external storage and checks
 * UseShareDataBase against it. checkIsUserVersion is false on the fresh copy and true once
 * insertData stores a row marked logged in. getUserKmfShareEntityLogin then returns that row's
 * uid, passport id, name and phone. The priority "6" is read back though the test never sets one.
 */
package com.branolia.loginregister.lib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.branolia.loginregister.lib.entity.UserKmfShareEntity;
import com.branolia.loginregister.lib.utils.SdcardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 打包的共享账号库：拷到 KMFUsePublicUtil 拷的位置，存入登录用户后能找回 */
@RunWith(RobolectricTestRunner.class)
public class UseShareDataBaseTest {

	@Test
	public void loggedInRowIsFoundAfterInsert() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SdcardUtil.copyBigDataToSD(context, Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/pelsato" + "/kmf_use_share.sqlite", "kmf_use_share.sqlite");
		UseShareDataBase share = new UseShareDataBase(context);
		// The packaged copy starts without a logged-in row.
		assertFalse(share.checkIsUserVersion());

		UserKmfShareEntity user = new UserKmfShareEntity();
		user.setUid(42);
		user.setPassportId(4200);
		user.setUseName("lin");
		user.setUsePhoneabout1("13800000000");
		user.setIsLogin("1");
		assertTrue(share.insertData(user));

		assertTrue(share.checkIsUserVersion());
		UserKmfShareEntity found = share.getUserKmfShareEntityLogin();
		assertEquals(42, found.getUid());
		assertEquals(4200, found.getPassportId());
		assertEquals("lin", found.getUseName());
		assertEquals("13800000000", found.getUsePhoneabout1());
		// Priority comes from the insert or the database, not from the entity built here.
		assertEquals("6", found.getPriority());
	}
}
