package game;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.cmgame.billing.api.GameInterface;

import com.qy.jijia.startup.LiteShowActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import show.Frame;
import show.Show;

/**
 * Starts the real program as its host would, and drives it with touches on the Show view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTest {
	protected ActivityController<LiteShowActivity> controller;
	protected LiteShowActivity activity;
	protected Show show;
	protected Game game;

	protected void newProcess() {
		// What a new process of the game starts with; the save, if any, is read over it.
		GameInterface.paid = false;
		Game.billingIndex = -1;
		Game.actived = false;
		Base.noStar = Base.inZhiYuan = false;
		Base.money = 0;
		Base.haveZhuangBei = new int[5][2];
		Base.qiangHuaLv = new int[3];
		Guns.haveGuns = new int[] { 0, 0, 0, 1, 0, 0, 1, 0, 0, 1 };
		Guns.currentGuns = new int[] { Guns.G4, Guns.G7 };
		Guns.gunsTotalBullets = new int[] { 499, 499, 499, 499, 499, 499, 499, 499 };
		LevelSelect.chapterSelect = LevelSelect.lvSelect = 0;
	}

	@Before
	public void startGame() throws Exception {
		// Game is a process-wide singleton; each test starts a new process's worth of it.
		newProcess();
		Field instance = Game.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(LiteShowActivity.class).setup();
		activity = controller.get();
		show = activity.getShow();
		game = activity.game_2;
		Map.mapSetting = false;
		waitLoaded();
	}

	@After
	public void stopGame() throws Exception {
		show.isRunning = false;
		Thread.sleep(100);
	}

	/** Ends this run of the program and starts it again, as after the player closed it. */
	protected void restart() throws Exception {
		stopGame();
		startGame();
	}

	protected Frame frame() throws Exception {
		Field current = Game.class.getDeclaredField("currentFrame");
		current.setAccessible(true);
		return (Frame) current.get(game);
	}

	/** Waits until the current frame has run its load steps. */
	protected void waitLoaded() throws Exception {
		long end = System.currentTimeMillis() + 30000;
		do {
			pause(100);
		} while ((frame().isLoading || frame().state == Frame.LOADING) && System.currentTimeMillis() < end);
		pause(100);
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		show.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void tap(float x, float y) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		pause(100);
	}

	/** Taps, then waits for the screen it leads to. */
	protected void go(float x, float y) throws Exception {
		tap(x, y);
		waitLoaded();
	}

	/** Lets the game's own thread run while the main looper handles what it posts. */
	protected void pause(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected void snap(String name) throws Exception {
		Field buffer = Show.class.getDeclaredField("buffB");
		buffer.setAccessible(true);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream("/tmp/" + name + ".png")) {
			((Bitmap) buffer.get(show)).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Whether one point of the picture the game draws has about this colour, in most of 5 looks. */
	protected boolean shows(int colour, int x, int y) throws Exception {
		Field buffer = Show.class.getDeclaredField("buffB");
		buffer.setAccessible(true);
		int seen = 0;
		for (int look = 0; look < 5; look++) {
			pause(40);
			while (Show.drawing) {
				Thread.sleep(1);
			}
			int pixel = ((Bitmap) buffer.get(show)).getPixel(x, y);
			boolean near = true;
			for (int shift = 0; shift < 24; shift += 8) {
				near &= Math.abs((pixel >> shift & 0xff) - (colour >> shift & 0xff)) <= 12;
			}
			seen += near ? 1 : 0;
		}
		return seen >= 3;
	}
}
