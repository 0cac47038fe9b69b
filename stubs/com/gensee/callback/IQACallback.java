// Stand-in for the Gensee live SDK: what the room's questions and answers report.
package com.gensee.callback;

import com.gensee.qa.QaQuestion;

public interface IQACallback {
	void onQaJoinConfirm(int result);

	void onQaSettingUpdate(boolean isAutoDispatchQuestion, boolean isAutoPublishQuestion, boolean isQAEnable);

	void onQaQuestion(QaQuestion question, int type);
}
