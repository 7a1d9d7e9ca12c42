package com.jalrivik.util.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播报用的短音：按 raw 资源 id 载入、播放、停止。
 */
public class PlaySoundManager {

	private final Context context;
	private final SoundPool soundPool;
	/** raw 资源 id → SoundPool 的声音 id */
	private final Map<Integer, Integer> sounds = new HashMap<Integer, Integer>();
	private final List<Integer> streams = new ArrayList<Integer>();

	@SuppressWarnings("deprecation")
	public PlaySoundManager(Context context) {
		this.context = context;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	public void addPlaySound(int rawId) {
		if (!sounds.containsKey(rawId)) {
			sounds.put(rawId, soundPool.load(context, rawId, 1));
		}
	}

	/** 播放已载入的声音；loop 为 true 时循环，直到 stopSoundAll。 */
	public void play(int rawId, boolean loop) {
		Integer soundId = sounds.get(rawId);
		if (soundId == null) {
			return;
		}
		int streamId = soundPool.play(soundId, 1f, 1f, 1, loop ? -1 : 0, 1f);
		if (streamId != 0) {
			streams.add(streamId);
		}
	}

	public void stopSoundAll() {
		for (int streamId : streams) {
			soundPool.stop(streamId);
		}
		streams.clear();
	}

	/** 停止并卸载全部声音，之后可重新 addPlaySound。 */
	public void releaseAll() {
		stopSoundAll();
		for (int soundId : sounds.values()) {
			soundPool.unload(soundId);
		}
		sounds.clear();
	}
}
