package sound;

import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import game.GameTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SoundTest extends GameTest {
	@Test
	public void aTrackAddedByItsFileNamePlays() {
		@SuppressWarnings("unchecked")
		List<MediaPlayer> players = (List<MediaPlayer>) field(game.sound, "mediaPlayer");
		// A player answers a call in the wrong state as a device does.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// A track is added by its file name; any stored file can be played this way.
		game.sound.add("teaching/hongjiantou.png"); // stored uncompressed, as media files are
		int index = players.size() - 1;
		game.sound.startMedia(index, false, true);
		assertTrue(players.get(index).isPlaying());
	}
}
