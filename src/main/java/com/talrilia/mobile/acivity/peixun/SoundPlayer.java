package com.talrilia.mobile.acivity.peixun;

import android.media.MediaPlayer;

import com.talrilia.mobile.util.LogUtils;

/**
 * Plays the chat room's voice messages (a file or a URL), one at a time, and tells a listener when
 * one starts, ends or fails.
 */
public class SoundPlayer {

	public interface PlayListener {
		void onStart();

		void onComplete(String voicePath);

		void onError();
	}

	/**
	 * A single shared instance keeps playback to one voice at a time.
	 */
	private static final SoundPlayer instance = new SoundPlayer();

	private MediaPlayer player;

	private SoundPlayer() {
	}

	public static SoundPlayer getInstance() {
		return instance;
	}

	/** The length of a voice file in milliseconds, 0 when it can't be read. */
	public int getDuration(String path) {
		// A separate player reads the length so the voice that is playing is not disturbed. It is
		// always released.
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(path);
			mp.prepare();
			// A negative length becomes 0.
			return Math.max(0, mp.getDuration());
		} catch (Exception e) {
			LogUtils.e("SoundPlayer", String.valueOf(e));
			return 0;
		} finally {
			mp.release();
		}
	}

	/** Plays a voice, stopping the one playing. */
	public synchronized void play(final String path, final PlayListener listener) {
		// Stopping first releases the previous player, so its onComplete is never called.
		stop();
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The player is released before the listener runs, so the listener may start
					// the next voice.
					stop();
					if (listener != null) {
						listener.onComplete(path);
					}
				}
			});
			// prepare() is synchronous: for a URL it blocks the calling thread until enough has
			// been buffered.
			player.prepare();
			player.start();
			if (listener != null) {
				listener.onStart();
			}
		} catch (Exception e) {
			LogUtils.e("SoundPlayer", String.valueOf(e));
			stop();
			if (listener != null) {
				listener.onError();
			}
		}
	}

	public synchronized void stop() {
		if (player != null) {
			try {
				// stop() can throw in some player states; release and clearing still happen.
				player.stop();
			} catch (Exception e) {
				LogUtils.e("SoundPlayer", String.valueOf(e));
			}
			player.release();
			player = null;
		}
	}
}
