package game;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.cmgame.billing.api.GameInterface;

import com.qy.jijia.startup.LiteShowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import element.Dialog;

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
	/** How long a wait may take: the game's own thread runs slower while the machine is busy. */
	protected static final long WAIT = 60000;
	/**
	 * Set afresh before every test by startGame.
	 */
	protected ActivityController<LiteShowActivity> controller;
	protected LiteShowActivity activity;
	protected Show show;
	protected Game game;

	/**
	 * Static state outlives a test within the JVM, so every value a new process would start with
	 * is reset here.
	 */
	protected void newProcess() {
		// What a new process of the game starts with; the save, if any, is read over it.
		GameInterface.paid = false;
		Game.billingIndex = -1;
		Game.actived = false;
		Game.itemBuff = -1;
		Game.buffStartTimes = 0;
		Base.noStar = Base.inZhiYuan = false;
		Base.money = 0;
		Base.haveZhuangBei = new int[5][2];
		Base.qiangHuaLv = new int[3];
		Guns.haveGuns = new int[] { 0, 0, 0, 1, 0, 0, 1, 0, 0, 1 };
		Guns.currentGuns = new int[] { Guns.G4, Guns.G7 };
		Guns.gunsTotalBullets = new int[] { 499, 499, 499, 499, 499, 499, 499, 499 };
		LevelSelect.chapterSelect = LevelSelect.lvSelect = 0;
		LevelSelect.levelsStar = new int[LevelSelect.totalLevelNumber];
		// Level 1 starts open with 0 stars and every other level starts at -1, which the level
		// select shows as locked.
		java.util.Arrays.fill(LevelSelect.levelsStar, 1, LevelSelect.totalLevelNumber, -1);
		Dialog.visable = false;
		Setting.lingMinDu = 50;
		Setting.controlType = Setting.CT_YAOGAN;
		Setting.openSound = true;
		Setting.xFanXiang = Setting.yFanXiang = 1;
	}

	@Before
	public void startGame() throws Exception {
		// Game is a process-wide singleton; each test starts a new process's worth of it.
		newProcess();
		// Clears the private static singleton so that building the activity makes a new Game.
		Field instance = Game.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Gives every media source a 1000 ms duration, so the players can be set up and started
		// under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(LiteShowActivity.class).setup();
		activity = controller.get();
		show = activity.getShow();
		game = activity.game;
		// The battle statics start from the same values in every test, whatever an earlier test
		// left.
		Map.mapSetting = false;
		Map.nengLiang = Map.nengLiangMax = 100;
		Map.reDu = Map.totalKillNum = Map.lianJi = 0;
		waitLoaded();
	}

	@After
	public void stopGame() throws Exception {
		// Stops the game thread's loop; the sleep gives it time to leave before the next test
		// starts.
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
		long end = System.currentTimeMillis() + WAIT;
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

	/** Picks a level in level select, passes the base and starts it; the battle is then running. */
	protected Map enterBattle(int level) throws Exception {
		openBattle(level);
		tap(400, 240);
		return game.map;
	}

	/** Picks a level in level select and passes the base; the battle waits for a tap. */
	protected Map openBattle(int level) throws Exception {
		// With 8 levels per chapter, as the folding test expects, level 16 becomes chapter 2, slot
		// 0.
		LevelSelect.chapterSelect = level / LevelSelect.lvPerChapterNum;
		LevelSelect.lvSelect = level % LevelSelect.lvPerChapterNum;
		// Opens the level with 0 stars and saves, because the level select reads its stars from
		// the save.
		LevelSelect.levelsStar[level] = 0;
		LevelSelect.saveGame();
		go(104, 382);
		awaitPlanets();
		go(436, 342);
		// Levels after the third need the activation; paid is true only for this one tap.
		if (level > 2) {
			GameInterface.paid = true; // the player buys the activation
			tap(700, 430);
			GameInterface.paid = false;
		}
		go(700, 430);
		assertEquals(Map.READY, game.map.state);
		return game.map;
	}

	/** Waits until the planets of level select stand still in their ring, the selected one at the front. */
	protected void awaitPlanets() throws Exception {
		await(() -> {
			float[][] at = (float[][]) field(game.levelSelect, "xingQiuCurPos");
			// The ring has stopped once no paging is pending and every planet stands at its
			// target, with the selected one at 436, 322.
			return (Integer) field(game.levelSelect, "lvSelectAD") == 0 && at[LevelSelect.lvSelect][0] == 436
					&& at[LevelSelect.lvSelect][1] == 322 && java.util.Arrays.deepEquals(at, (float[][]) field(game.levelSelect, "xingQiuMuBiaoPos"));
		});
	}

	/** Taps through the opening dialog. */
	protected void skipDialog() throws Exception {
		// At most 100 taps, so a dialog that never closes cannot hang the test.
		for (int i = 0; i < 100 && Dialog.visable; i++) {
			tap(300, 200);
			pause(100);
		}
	}

	/** Drags on the left of the screen until the sight is on a point of the world. */
	protected void aimAt(float x, float y) throws Exception {
		// Sensitivity 0 gives 1 and 100 gives 3, so the drag needed is the world distance divided
		// by this factor.
		float f = 1 + 2 * Setting.lingMinDu / 100f;
		float dx = (x - game.map.centerX) / f, dy = (y - game.map.centerY) / f;
		while (Math.abs(dx) > 1 || Math.abs(dy) > 1) {
			// Each drag is capped at 200 px so it stays within the left area it started in.
			float sx = Math.max(-200, Math.min(200, dx)), sy = Math.max(-200, Math.min(200, dy));
			touch(MotionEvent.ACTION_DOWN, 250, 240);
			touch(MotionEvent.ACTION_MOVE, 250 + sx, 240 + sy);
			touch(MotionEvent.ACTION_UP, 250 + sx, 240 + sy);
			dx -= sx;
			dy -= sy;
		}
	}

	/** Aims at an enemy and holds the fire button until it dies. */
	protected void shoot(Normal enemy) throws Exception {
		// Aims half the enemy's height above la.y.
		shootAt(() -> new float[] { enemy.la.x, enemy.la.y - enemy.la.getHeight() / 2 }, () -> enemy.dead);
	}

	/** Aims at a moving point of the world and fires in bursts until something has happened. */
	protected void shootAt(java.util.function.Supplier<float[]> target, java.util.function.BooleanSupplier done)
			throws Exception {
		for (long end = System.currentTimeMillis() + WAIT; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			float[] at = target.get();
			aimAt(at[0], at[1]);
			// Holds the fire button at 713, 403 for 300 ms, then aims again, because the target
			// moves.
			touch(MotionEvent.ACTION_DOWN, 713, 403);
			pause(300);
			touch(MotionEvent.ACTION_UP, 713, 403);
		}
	}

	protected static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			// A missing field fails the test rather than throwing a checked exception.
			throw new AssertionError(e);
		}
	}

	/** Waits for a condition the game's own thread brings about. */
	protected void await(java.util.function.BooleanSupplier condition) throws Exception {
		for (long end = System.currentTimeMillis() + WAIT; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			pause(50);
		}
		// Checks once more after the time runs out, so a timeout is reported as a failure.
		assertTrue(condition.getAsBoolean());
	}

	/** Whether one point of the picture the game draws has about this colour, in most of 5 looks. */
	protected boolean shows(int colour, int x, int y) {
		int seen = 0;
		for (int look = 0; look < 5; look++) {
			try {
				pause(40);
				// Waits while a frame is being drawn, so the pixel is not read from a half-drawn
				// buffer.
				while (Show.drawing) {
					Thread.sleep(1);
				}
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			int pixel = ((Bitmap) field(show, "buffB")).getPixel(x, y);
			boolean near = true;
			// Compares blue, green and red within 12 each; alpha is ignored.
			for (int shift = 0; shift < 24; shift += 8) {
				near &= Math.abs((pixel >> shift & 0xff) - (colour >> shift & 0xff)) <= 12;
			}
			seen += near ? 1 : 0;
		}
		// At least 3 of 5 looks must match, so a blink or something passing over does not decide
		// the result.
		return seen >= 3;
	}
}
