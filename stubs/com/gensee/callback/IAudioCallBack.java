// Stand-in for the Gensee live SDK: what the room's audio reports.
package com.gensee.callback;

public interface IAudioCallBack {
	void onAudioJoinConfirm(boolean ok);

	void onAudioMicOpened();

	void onAudioMicClosed();

	void onAudioSpeakerOpened();

	void onAudioSpeakerClosed();

	void onAudioLevel(int audioLevel, long userId);

	void onAudioMicAvailable(boolean isAvailable);
}
