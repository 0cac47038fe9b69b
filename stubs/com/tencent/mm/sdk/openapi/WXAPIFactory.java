// Stand-in for the WeChat SDK: plays an installed WeChat that authorises with the code of the user it holds.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.BaseReq;
import com.tencent.mm.sdk.modelmsg.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
	private static final String EXTRA_CODE = "wx_standin_code";
	private static final String EXTRA_STATE = "wx_standin_state";
	private static volatile String userCode = "wx-code-10001";

	/** The auth code of the WeChat user who authorises; null makes the user cancel. For tests. */
	public static void setStandInCode(String code) {
		userCode = code;
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		final Context app = context.getApplicationContext();
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				// Always true here; the WeChat SDK checks whether WeChat is installed.
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof SendAuth.Req)) {
					return false;
				}
				// The stub skips WeChat and starts the app's own WXEntryActivity, carrying the
				// held code and the request's state.
				Intent answer = new Intent().setComponent(new ComponentName(app.getPackageName(),
						app.getPackageName() + ".wxapi.WXEntryActivity"));
				if (app.getPackageManager().resolveActivity(answer, 0) == null) {
					return false;
				}
				answer.putExtra(EXTRA_CODE, userCode).putExtra(EXTRA_STATE, ((SendAuth.Req) req).state)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				app.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_STATE)) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.code = intent.getStringExtra(EXTRA_CODE);
				resp.state = intent.getStringExtra(EXTRA_STATE);
				resp.errCode = resp.code == null ? BaseResp.ERR_USER_CANCEL : BaseResp.ERR_OK;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
