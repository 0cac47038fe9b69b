// Stand-in for the Gensee live SDK: an answer to a question asked in the live room.
package com.gensee.qa;

public class QaAnswer {
	private final String id;
	private final String content;
	private final String ownerName;
	private final long ownerId;
	private final long time;

	public QaAnswer(String id, String content, String ownerName, long ownerId, long time) {
		this.id = id;
		this.content = content;
		this.ownerName = ownerName;
		this.ownerId = ownerId;
		this.time = time;
	}

	public String getStrAnswerId() {
		return id;
	}

	public String getStrAnswerContent() {
		return content;
	}

	public String getStrAnswerOwnerName() {
		return ownerName;
	}

	public long getLlAnswerOwnerId() {
		return ownerId;
	}

	public long getDwAnswerTime() {
		return time;
	}
}
