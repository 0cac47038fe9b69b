/*
 * Entry screen offering register, login and account buttons, each of which hands navigation to the
 * ActivityJumpControl singleton. Before wiring the buttons it calls MyShareEntity.createTypeface
 * with this activity.
 */
package com.branolia.loginregister.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dorlerio.greapp.R;
import com.pelsato.enhance.gre3k.jumpcontrol.ActivityJumpControl;
import com.pelsato.enhance.gre3k.util.SharedPreferencesUtil;
import com.branolia.loginregister.lib.entity.MyShareEntity;

public class LibMainLRActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_main_lr);
		MyShareEntity.createTypeface(this);
		findViewById(R.id.register_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(LibMainLRActivity.this).gotoRegisterActivity();
			}
		});
		findViewById(R.id.login_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(LibMainLRActivity.this).gotoLogin();
			}
		});
		findViewById(R.id.account_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the stored userid; it is read once here and again for the check below.
				Log.i("ssss", SharedPreferencesUtil.getInstance(LibMainLRActivity.this).getInt("userid", 0) + "");
				// A stored userid other than 0 opens the account screen, while a missing key reads
				// as the default 0 and routes to login instead.
				if(SharedPreferencesUtil.getInstance(LibMainLRActivity.this).getInt("userid", 0) != 0)
					ActivityJumpControl.getInstance(LibMainLRActivity.this).gotoAccountActivity();
				else ActivityJumpControl.getInstance(LibMainLRActivity.this).gotoLogin();
			}
		});
	}
}
