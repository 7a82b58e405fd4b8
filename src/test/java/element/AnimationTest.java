/*
 * Checks how animation sequences are chosen and filled, how frames copy, and how elements are
 * drawn relative to the camera, on top of the shared game test setup.
 */
package element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import game.GameTest;

import org.junit.Test;

import show.Camera;

public class AnimationTest extends GameTest {
	private static LAnimation named(String script) {
		LAnimation l = new LAnimation();
		l.setScript(script);
		return l;
	}

	@Test
	public void aNewSequenceIsChosenAndFilledThroughPlayAndAdd() {
		LAnimationSequence s = new LAnimationSequence();
		s.addNewSequence();
		s.addNewSequence();
		s.setCurrent(1);
		// Sequence 1 gets a; play(1, 2) then makes sequence 1 current again, so b joins a there
		// and the size is 2.
		s.addLAnimation(named("a"), 0, 0);
		s.setCurrent(0);
		s.play(1, 2);
		s.addLAnimation(named("b"), 5, 7);
		// b was added at offset (5, 7), so moving the sequence to (10, 20) puts it at (15, 27).
		s.setPosition(10, 20);
		assertEquals(2, s.getCurrent().size());
		assertEquals(15, s.getCurrent().get(1).x, 0.01f);
		assertEquals(27, s.getCurrent().get(1).y, 0.01f);
	}

	@Test
	public void replacingSwapsTwoAnimationsOfOneSequence() {
		LAnimationSequence s = new LAnimationSequence();
		s.addNewSequence();
		s.setCurrent(0);
		LAnimation old = named("old"), next = named("new");
		s.addLAnimation(old, 0, 0);
		s.addLAnimation(next, 0, 0);
		// The two names trade places in the list: new first, old second.
		s.replaceLAnimation("old", "new");
		assertSame(next, s.getCurrent().get(0));
		assertSame(old, s.getCurrent().get(1));
	}

	@Test
	public void aFrameWithoutAnImageCopies() {
		LFrame f = new LFrame(4, "s").copy();
		assertEquals(4, f.delay, 0);
		assertEquals("s", f.script);
	}

	@Test
	public void anElementStaysOnItsPointWhenTheCameraMoves() {
		Camera camera = Camera.getInstance();
		float cameraX = camera.cameraX;
		try {
			Element e = new Element();
			e.camera = camera;
			e.matrix = new Matrix();
			e.w = e.h = 10;
			e.bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
			e.bitmap.eraseColor(Color.RED);
			// Placed at x 100 with the camera at 0 and drawn with the camera at 50, the element
			// must show at 100 - 50 = 50.
			camera.cameraX = 0;
			e.setPosition(100, 100);
			camera.cameraX = 50;
			Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
			e.onDraw(new Canvas(screen), new Paint());
			assertEquals(Color.RED, screen.getPixel(50, 100));
		} finally {
			// The camera is one shared instance, so its position is put back for the other tests.
			camera.cameraX = cameraX;
		}
	}
}
