// Stand-in for the Umeng feedback SDK: the agent hands out the app's one feedback conversation.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The conversation of this install; what was sent before is still in it. */
	public Conversation getDefaultConversation() {
		return new Conversation(context);
	}
}
