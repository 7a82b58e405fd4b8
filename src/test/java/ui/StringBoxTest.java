/*
 * Checks StringBox under Robolectric, so Android's Paint, Canvas and Bitmap run without a device.
 * Each test builds a box from a string, a position, a size and a Paint, then checks its wrapped
 * lines, its paging or the pixels it draws.
 */
package ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringBoxTest {
	/**
	 * Only the text size is set, so line widths depend on that size with the default typeface.
	 */
	private static Paint font(int size) {
		Paint p = new Paint();
		p.setTextSize(size);
		return p;
	}

	@Test
	public void resizingKeepsTheTextAndCutsItAgain() {
		StringBox box = new StringBox("abcdef", 0, 0, 200, 100, font(20));
		// Narrowing from 200 to 60 must rewrap the same text, here to two characters a line at
		// size 20.
		box.setWidth(60);
		assertArrayEquals(new String[] { "ab", "cd", "ef" }, box.getStringArray());
	}

	@Test
	public void aColourKeyWithoutSixDigitsIsText() {
		StringBox box = new StringBox("a0x12", 0, 0, 400, 100, font(20));
		// "0x12" has fewer than six digits after the prefix, so the whole string stays one line of
		// text.
		assertArrayEquals(new String[] { "a0x12" }, box.getStringArray());
	}

	@Test
	public void thePageIsNotTheEndWhileALineIsLeftBelowIt() {
		StringBox box = new StringBox("1\n2\n3\n4\n5", 0, 0, 400, 88, font(20)); // four lines a page
		// Five lines at four a page leave the fifth below the first page, so the box is not at its
		// end until it turns the page.
		assertFalse(box.isEnd());
		box.nextPage();
		assertTrue(box.isEnd());
	}

	@Test
	public void linesDrawnAtAPositionShowTheirColour() {
		Bitmap b = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
		// The baseline sits 5 below the top of the box, so the descenders show.
		new StringBox("0xff0000gjpqy", 0, 0, 200, 60, font(40)).drawLines(new Canvas(b), font(40), 0, 0, 200, 60, 0, 0);
		boolean red = false;
		// Every pixel is scanned, since the test does not fix where the glyphs land.
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 60; y++) {
				int c = b.getPixel(x, y);
				// A pixel counts as red when it is mostly opaque, with high red and little green;
				// one such pixel anywhere passes the test.
				red |= Color.alpha(c) > 128 && Color.red(c) > 128 && Color.green(c) < 64;
			}
		}
		assertTrue(red);
	}
}
