/*
 * Drives an LButton directly with motion events, without the Show view, and checks where an offset
 * button takes touches and how a TOUCHBACK button toggles its shown image.
 */
package ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import game.GameTest;

import org.junit.Test;

public class ButtonTest extends GameTest {
	private static void press(LButton b, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		b.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void tap(LButton b, float x, float y) {
		press(b, MotionEvent.ACTION_DOWN, x, y);
		press(b, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void anOffsetButtonIsTouchedWhereItIsDrawn() {
		// Collects the scripts passed to released, so an empty builder means no tap counted.
		StringBuilder released = new StringBuilder();
		LButton b = new LButton(200, 300, 100, 40, "b");
		b.setListener(new LButtonListener() {
			public void clicked(String script) {
			}

			public void moved(String script) {
			}

			public void released(String script) {
				released.append(script);
			}
		});
		b.setOffset(-150, 0); // drawn from x 0 to 100
		tap(b, 350, 300); // where the touch area was, shifted the other way
		assertEquals("", released.toString());
		// A tap inside the drawn area fires released with the button's script.
		tap(b, 50, 300);
		assertEquals("b", released.toString());
	}

	@Test
	public void aTouchbackButtonStaysOnUntilTheNextPress() {
		LButton b = new LButton(200, 300, 100, 40, "b");
		b.setType(LButton.TOUCHBACK);
		// The first tap leaves the button showing image 1, and only the next tap sets it back to
		// 0.
		tap(b, 200, 300);
		assertEquals(1, b.getShowIndex());
		tap(b, 200, 300);
		assertEquals(0, b.getShowIndex());
	}
}
