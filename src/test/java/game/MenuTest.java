/*
 * Main menu tests that tap fixed screen points and wait for the frame each tap leads to. The gear
 * slides a row out of hiding, with achievements at x 506, help at 560, about at 613 and settings
 * at 667. Tests tap the gear and wait until the row's offset reaches its target, read by
 * reflection, before tapping a row button. The menu music is taken as the first player in the
 * Sound list, and is checked as the sound setting and pause change.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Process;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import show.Show;

public class MenuTest extends GameTest {
	private static final int GEAR_X = 742, ROW_Y = 432;

	private MediaPlayer menuMusic() throws Exception {
		Field players = sound.Sound.class.getDeclaredField("mediaPlayer");
		players.setAccessible(true);
		return ((ArrayList<MediaPlayer>) players.get(game.sound)).get(0);
	}

	/** Waits until the row behind the gear has slid all the way out or back. */
	private void awaitGear() throws Exception {
		await(() -> field(game.menu, "btnOffset").equals(field(game.menu, "btnOffsetMuBiao")));
	}

	@Test
	public void theGearSlidesHelpAboutAndSettingsOutAndBack() throws Exception {
		// The row still sits behind the gear, so this tap opens nothing.
		tap(560, ROW_Y); // still behind the gear
		assertSame(game.menu, frame());
		go(GEAR_X, ROW_Y);
		awaitGear();
		go(560, ROW_Y);
		assertSame(game.help, frame());
		go(45, 20);
		assertSame(game.menu, frame());
		go(613, ROW_Y);
		assertSame(game.about, frame());
		go(45, 20);
		go(667, ROW_Y);
		assertSame(game.setting, frame());
		go(45, 20);
		assertSame(game.menu, frame());
		tap(GEAR_X, ROW_Y);
		awaitGear();
		tap(613, ROW_Y); // slid back behind the gear
		assertSame(game.menu, frame());
	}

	@Test
	public void settingsChangeSensitivityFlipsAndSound() throws Exception {
		go(GEAR_X, ROW_Y);
		awaitGear();
		go(667, ROW_Y);
		// The track is 195 pixels wide from x 347, so 39 pixels along is 39 / 195 = 20.
		tap(347 + 39, 166); // the knob track, a fifth along
		assertEquals(20f, Setting.lingMinDu, 0.01f);
		tap(573, 165); // +
		// One + moves the knob 10 pixels, from 39 to 49, so the value becomes 100 * 49 / 195,
		// about 25.1.
		assertEquals(100 * 49 / 195f, Setting.lingMinDu, 0.01f);
		tap(361, 235);
		assertEquals(-1, Setting.xFanXiang);
		tap(552, 235);
		assertEquals(-1, Setting.yFanXiang);
		assertTrue(menuMusic().isPlaying());
		// Turning the sound off must also stop the music that is playing.
		tap(552, 305);
		assertFalse(Setting.openSound);
		assertFalse(menuMusic().isPlaying());
		go(45, 20);
		assertSame(game.menu, frame());
		go(667, ROW_Y);
		assertEquals(100 * 49 / 195f, Setting.lingMinDu, 0.01f); // opening again keeps it
	}

	@Test
	public void sensitivityStopsAtBothEndsOfTheTrack() throws Exception {
		go(GEAR_X, ROW_Y);
		awaitGear();
		go(667, ROW_Y);
		// From 50, which is 97.5 pixels along, twelve steps of 10 pixels would go past 0, so the
		// value must stop there; twenty-five steps up likewise stop at 100.
		for (int i = 0; i < 12; i++) {
			tap(312, 165); // -
		}
		assertEquals(0f, Setting.lingMinDu, 0.01f);
		for (int i = 0; i < 25; i++) {
			tap(573, 165); // +
		}
		assertEquals(100f, Setting.lingMinDu, 0.01f);
	}

	@Test
	public void flipsAndSoundToggleBack() throws Exception {
		go(GEAR_X, ROW_Y);
		awaitGear();
		go(667, ROW_Y);
		int x = Setting.xFanXiang;
		tap(361, 235);
		tap(361, 235);
		assertEquals(x, Setting.xFanXiang);
		Setting.openSound = false;
		tap(361, 305);
		assertTrue(Setting.openSound);
		tap(361, 305);
		assertFalse(Setting.openSound);
		// The control type has its own row, with 573, 263 for CT_GANYING and 312, 263 for
		// CT_YAOGAN.
		tap(573, 263);
		assertEquals(Setting.CT_GANYING, Setting.controlType);
		tap(312, 263);
		assertEquals(Setting.CT_YAOGAN, Setting.controlType);
	}

	@Test
	public void achievementsListOpensAConditionAndCloses() throws Exception {
		go(GEAR_X, ROW_Y);
		awaitGear();
		go(506, ROW_Y);
		assertSame(game.chengJiu, frame());
		// Rows are 30 pixels apart from y 144, so the 11th row is sampled at 444 and the 4th is
		// tapped at 234.
		await(() -> shows(0x455a64, 500, 144 + 30 * 10)); // the 11th row
		tap(400, 144 + 30 * 3);
		await(() -> shows(0x5d4037, 400, 235 - 10)); // condition 4 in its popup
		tap(400, 260); // OK
		await(() -> shows(0x455a64, 500, 144 + 30 * 4)); // the popup has gone
		go(45, 20);
		assertSame(game.menu, frame());
	}

	@Test
	public void theShopButtonOpensTheBase() throws Exception {
		// On the main menu the point 45, 20 is the shop button; on other screens it is the back
		// button.
		go(45, 20);
		assertSame(game.base, frame());
		assertEquals(3, frame().state);
	}

	@Test
	public void exitAndTheBackKeyLeaveTheGame() throws Exception {
		tap(755, 20);
		assertTrue(activity.isFinishing());
		// Exit finishes the activity and kills the process; the list of killed processes is
		// cleared so the back key is checked on its own.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		ShadowProcess.clearKilledProcesses();
		show.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void moreGamesGoesToTheGamePortal() throws Exception {
		tap(245, 460);
		assertEquals("更多游戏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pauseShowsThePauseScreenAndATapResumes() throws Exception {
		// Pausing the activity sets the pause flag and stops the music until a tap resumes both.
		controller.pause();
		assertTrue(Show.pause);
		assertFalse(menuMusic().isPlaying());
		await(() -> shows(0x444444, 20, 20));
		tap(400, 240);
		assertFalse(Show.pause);
		assertTrue(menuMusic().isPlaying());
		await(() -> shows(0x1565c0, 790, 20));
	}
}
