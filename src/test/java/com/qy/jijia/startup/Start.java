package com.qy.jijia.startup;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import show.Show;

/**
 * The start: Robolectric stands in for the Android host. It starts the game on an 800x480
 * landscape screen, taps the points given as -Dtaps="x,y x,y" (game coordinates), and saves the
 * picture to target/screen.png.
 *
 * mvn -q test -Dtest=Start -Dtaps="104,382"
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Start {
	@Test
	public void start() throws Exception {
		LiteShowActivity activity = Robolectric.buildActivity(LiteShowActivity.class).setup().get();
		Show show = activity.getShow();
		// Gives the game's thread time to start and draw the first frames before any tap.
		pause(2000);
		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			// With no taps given, split yields one empty string, which is skipped here.
			if (tap.isEmpty()) {
				continue;
			}
			String[] xy = tap.split(",");
			float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
			touch(show, MotionEvent.ACTION_DOWN, x, y);
			// A down and an up at the same point make one tap.
			touch(show, MotionEvent.ACTION_UP, x, y);
			pause(1000);
		}
		// Stops the game loop, then waits briefly so the last frame is done before the buffer is
		// read.
		show.isRunning = false;
		Thread.sleep(200);
		// The drawn screen is held in Show's private buffB, reached by reflection.
		Field buffer = Show.class.getDeclaredField("buffB");
		buffer.setAccessible(true);
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			((Bitmap) buffer.get(show)).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void touch(Show show, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		show.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// Runs what the touch posted to the main looper, such as toasts, before the next event.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the game's own thread run while the main looper handles what it posts. */
	private static void pause(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
