// Stand-in for the Umeng feedback SDK: a conversation keeps the user's replies in the app's preferences.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	private static final String PREFS = "umeng_fb_conversation";
	private static final String KEY = "replies";
	private final SharedPreferences prefs;

	Conversation(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Keeps a message the user sent and returns it as a reply of the conversation. */
	public synchronized Reply addUserReply(String content) {
		Reply reply = new Reply(content, System.currentTimeMillis());
		JSONArray all = load();
		try {
			all.put(new JSONObject().put("content", content).put("time", reply.getCreatedAt()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		prefs.edit().putString(KEY, all.toString()).commit();
		return reply;
	}

	/** Every reply kept so far, oldest first. */
	public synchronized List<Reply> getReplyList() {
		JSONArray all = load();
		List<Reply> list = new ArrayList<Reply>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.optJSONObject(i);
			list.add(new Reply(o.optString("content"), o.optLong("time")));
		}
		return list;
	}

	private JSONArray load() {
		try {
			return new JSONArray(prefs.getString(KEY, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/** One message of the conversation, sent by the user. */
	public static class Reply {
		private final String content;
		private final long createdAt;

		Reply(String content, long createdAt) {
			this.content = content;
			this.createdAt = createdAt;
		}

		public String getContent() {
			return content;
		}

		/** When it was sent, in ms. */
		public long getCreatedAt() {
			return createdAt;
		}
	}
}
