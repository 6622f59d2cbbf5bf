package com.talrilia.mobile.acivity.peixun;

import android.media.MediaRecorder;

import com.talrilia.mobile.util.FileUtils;
import com.talrilia.mobile.util.LogUtils;

/**
 * Records the chat room's voice messages from the microphone into the voice folder (AMR), one at a
 * time.
 */
public class SoundRecorder {

	private static final SoundRecorder instance = new SoundRecorder();

	private MediaRecorder recorder;

	private SoundRecorder() {
	}

	public static SoundRecorder getInstance() {
		return instance;
	}

	/** Starts recording into the voice file of the given name; a recording under way is stopped first. */
	public synchronized void start(String fileName) {
		stop();
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(FileUtils.getVoiceAbsolutePath(fileName));
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			LogUtils.e("SoundRecorder", String.valueOf(e));
			release();
		}
	}

	/** Stops and keeps what was recorded. */
	public synchronized void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				LogUtils.e("SoundRecorder", String.valueOf(e));
			}
			release();
		}
	}

	private void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}
}
