// Stand-in for the Gensee live SDK: a question asked in the live room, with its answers.
package com.gensee.qa;

import java.util.List;

public class QaQuestion {
	private final String id;
	private final String content;
	private final String ownerName;
	private final String taggedUserName;
	private final long time;
	private final List<QaAnswer> answers;

	public QaQuestion(String id, String content, String ownerName, String taggedUserName, long time,
			List<QaAnswer> answers) {
		this.id = id;
		this.content = content;
		this.ownerName = ownerName;
		this.taggedUserName = taggedUserName;
		this.time = time;
		this.answers = answers;
	}

	public String getStrQuestionId() {
		return id;
	}

	public String getStrQuestionContent() {
		return content;
	}

	public String getStrQuestionOwnerName() {
		return ownerName;
	}

	public String getStrTaggedUserName() {
		return taggedUserName;
	}

	public long getDwQuestionTime() {
		return time;
	}

	public List<QaAnswer> getQaAnswerList() {
		return answers;
	}
}
