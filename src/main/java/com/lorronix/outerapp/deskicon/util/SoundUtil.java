/*
 * Keeps one shared SoundPool that plays short sounds keyed by SoundResourceEnum. initSoundPool
 * must run first: it creates the pool, gets the AudioManager, loads three sound files and maps
 * each enum to the sample ID the pool returns. playSound then looks up that ID and plays it at a
 * volume set by the ringer stream's level. Calling playSound before initSoundPool only logs an
 * error.
 */
package com.lorronix.outerapp.deskicon.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.lorronix.outerapp.deskicon.resource.SoundResourceEnum;
import com.lorronix.outerapp.deskicon.resource.SoundResourceLoader;

import java.io.File;
import java.util.HashMap;

public class SoundUtil {
	public final static String TAG = "SoundUtil";
	
	private SoundPool soundPool;

	/**
	 * Raw map from SoundResourceEnum to the Integer sample ID returned by SoundPool.load;
	 * playSound casts the value back to Integer.
	 */
	private HashMap soundPoolMap;

	private float volume;
	private static SoundUtil soundUtil = new SoundUtil();
	private AudioManager mgr = null;
	private float streamVolumeCurrent;
    private float streamVolumeMax;

	private SoundUtil() {
		soundPoolMap = new HashMap();
	}

	public synchronized static SoundUtil getInstance() {
		return soundUtil;
	}

	public void initSoundPool(Context context) {
		// Up to 4 streams can play at once, routed through the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		mgr=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		
		/**load all sound files to soundPoolMap*/
		File sndYell = SoundResourceLoader.loadSound(context, SoundResourceEnum.ROCKET_SHOOTING_YELL);
		File sndYahoo = SoundResourceLoader.loadSound(context, SoundResourceEnum.ROCKET_SHOOTING_YAHOO);
		File sndLaunch = SoundResourceLoader.loadSound(context, SoundResourceEnum.ROCKET_SHOOTING_LAUNCH);
		
		// Each load returns a sample ID; later playSound calls use that ID, not the file path.
		soundPoolMap.put(SoundResourceEnum.ROCKET_SHOOTING_YELL, soundPool.load(sndYell.getAbsolutePath(), 1));
		soundPoolMap.put(SoundResourceEnum.ROCKET_SHOOTING_YAHOO, soundPool.load(sndYahoo.getAbsolutePath(), 1));
		soundPoolMap.put(SoundResourceEnum.ROCKET_SHOOTING_LAUNCH, soundPool.load(sndLaunch.getAbsolutePath(), 1));
	}

	public void playSound(SoundResourceEnum sre, int loop) {
		if (mgr != null && soundPool != null) {

			// playback volume follows the ringer stream volume
			streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_RING);
			streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_RING);
	        // Ratio of ringer level to its maximum, for example 5 of 7 gives about 0.71, applied
	        // to both left and right channels.
	        volume = streamVolumeCurrent/streamVolumeMax;
			
			// Enums that initSoundPool did not load are skipped without any message.
			if (soundPoolMap.containsKey(sre)) {
				// Priority 1, the caller's loop count and rate 1f, which is normal speed.
				soundPool.play((Integer) soundPoolMap.get(sre), volume, volume,
						1, loop, 1f);
			}
		} else {
			Log.e(TAG, "The sound pool haven't initialized.");
		}
	}
}
