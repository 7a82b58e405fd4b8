/*
 * Keeps a list of MediaPlayer tracks addressed by list index and a SoundPool of up to 9 streams
 * for short effects. Every start method does nothing while Setting.openSound is false. startMedia
 * records the index and loop flag of the last track it started in static fields. release frees
 * both the players and the pool.
 */
package sound;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.qy.jijia.startup.LiteShowActivity;

import game.Setting;

import java.util.ArrayList;

/**
 * 音乐
 * 
 */
public class Sound {
	/**
	 * Stays -1 until startMedia starts a track; it is static, so it is shared by every instance.
	 */
	public static int currentPlay = -1;
	public static boolean currentPlayLoop;
	private SoundPool sp;
	private ArrayList<MediaPlayer> mediaPlayer;
	private Activity activity;
	private AssetManager assets;

	public Sound(Activity act) {
		activity = act;
		mediaPlayer = new ArrayList<MediaPlayer>();
		sp = new SoundPool(9, AudioManager.STREAM_MUSIC, 0);
		assets = activity.getAssets();
	}

	/**
	 * The player is given a data source and prepared; a failed open releases it and leaves it out
	 * of the list, so later list indices shift.
	 */
	public void add(String fileName) {
		MediaPlayer m = new MediaPlayer();
		try {
			AssetFileDescriptor fd = assets.openFd(fileName);
			m.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			m.prepare();
			mediaPlayer.add(m);
		} catch (Exception e) {
			m.release();
			e.printStackTrace();
		}
	}

	/**
	 * MediaPlayer.create returns null when it fails, and that null is still added, so indices keep
	 * matching the order of calls.
	 */
	public void addMedia(int id) {
		try {
			MediaPlayer m = MediaPlayer.create(activity, id);
			mediaPlayer.add(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads with priority 0; the sound ID that load returns is not kept.
	 */
	public void addPool(int id) {
		sp.load(activity, id, 0);
	}

	/**
	 * Removing a player shifts the index of every later track down by one.
	 */
	public void remove(MediaPlayer m) {
		if (m != null) {
			mediaPlayer.remove(m);
			m.release();
		}
	}

	/**
	 * Does not update currentPlay; replay seeks back to 0 before starting.
	 */
	public void start(MediaPlayer m, boolean looping, boolean replay) {
		if (Setting.openSound) {
			if (m != null) {
				try {
					if (replay) {
						m.seekTo(0);
					}
					m.setLooping(looping);
					m.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Does nothing if the track is already playing, so a repeated call neither restarts it nor
	 * changes currentPlay. The list lookup is outside the try, so a bad index throws.
	 */
	public void startMedia(int index, boolean looping, boolean replay) {
		if (Setting.openSound) {
			MediaPlayer m = mediaPlayer.get(index);
			if (m != null) {
				try {
					if (!m.isPlaying()) {
						if (replay) {
							m.seekTo(0);
						}
						m.setLooping(looping);
						m.start();
						currentPlay = index;
						currentPlayLoop = looping;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void startPool(int index) {
		// Also silent while LiteShowActivity.hide is set; plays once, at full left and right
		// volume and normal rate.
		if (Setting.openSound && !LiteShowActivity.hide) {
			sp.play(index, 1, 1, 0, 0, 1);
		}
	}

	public void pause(MediaPlayer m) {
		if (m != null) {
			if (m.isPlaying()) {
				m.pause();
			}
		}
	}

	public void pause() {
		for (MediaPlayer m : mediaPlayer) {
			pause(m);
		}
	}

	public void pause(int id) {
		MediaPlayer m = mediaPlayer.get(id);
		pause(m);
	}

	public void pausePool(int index) {
		sp.pause(index);
	}

	/**
	 * Releases the player but leaves it in the list.
	 */
	public void close(MediaPlayer m) {
		if (m != null) {
			m.release();
		}
	}

	public void close(int id) {
		MediaPlayer m = mediaPlayer.get(id);
		close(m);
	}

	public void release() {
		for (MediaPlayer m : mediaPlayer) {
			m.release();
		}
		mediaPlayer.clear();
		sp.release();
	}
}
