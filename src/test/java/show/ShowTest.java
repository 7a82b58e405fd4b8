/*
 * Sends a down and an up on the point 104, 382 and recycles each event right after onTouchEvent
 * returns. Level select must still open, so the taps are handled as they came even though the
 * events went back to the pool.
 */
package show;

import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;

import game.GameTest;

import org.junit.Test;

public class ShowTest extends GameTest {
	@Test
	public void aTouchIsHandledAsItCameAfterTheFrameworkRecyclesIt() throws Exception {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 104, 382, 0);
		show.onTouchEvent(down);
		down.recycle(); // as the framework does once the callback returns
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 104, 382, 0);
		show.onTouchEvent(up);
		up.recycle();
		pause(100);
		waitLoaded();
		assertSame(game.levelSelect, frame());
	}
}
