// Stand-in for the Gensee live SDK: turns the room's InitParam into the rtParam that RtSdk joins with.
package com.gensee.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.InitParam;

public class RtComp {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Callback callback;

	public interface Callback {
		void onInited(String rtParam);

		/** -100: no domain, -106: no service type, 0: no such room. */
		void onErr(int err);
	}

	public RtComp(Context context, Callback callback) {
		this.callback = callback;
	}

	/** Answers on the main thread with onInited or onErr. */
	public void initWithGensee(InitParam p) {
		final int err;
		if (TextUtils.isEmpty(p.getDomain())) {
			err = -100;
		} else if (p.getServiceType() == null) {
			err = -106;
		} else if (TextUtils.isEmpty(p.getNumber())) {
			err = 0;
		} else {
			err = 1;
		}
		final String rtParam = new Uri.Builder().appendQueryParameter("domain", p.getDomain())
				.appendQueryParameter("number", p.getNumber())
				.appendQueryParameter("uid", String.valueOf(p.getUserId()))
				.appendQueryParameter("nickname", p.getNickName() == null ? "" : p.getNickName())
				.build().getEncodedQuery();
		main.post(new Runnable() {
			@Override
			public void run() {
				if (err == 1) {
					callback.onInited(rtParam);
				} else {
					callback.onErr(err);
				}
			}
		});
	}
}
