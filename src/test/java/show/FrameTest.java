/*
 * Builds a bare Frame whose load step 0 throws, calls setState(3, 2, true, true) and then load
 * three times. The frame must still reach state 3, so the failed step is counted toward the ones
 * loading waits for.
 */
package show;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {
	@Test
	public void aLoadStepThatFailsIsCountedSoLoadingEnds() {
		Frame frame = new Frame(null) {
			@Override
			public void load(int process) {
				if (process == 0) {
					throw new IllegalStateException();
				}
			}

			@Override
			public void paint(Canvas c, Paint p) {
			}

			@Override
			public boolean onKey(int kc, KeyEvent event) {
				return false;
			}
		};
		frame.setState(3, 2, true, true);
		for (int step = 0; step < 3; step++) {
			frame.load();
		}
		assertEquals(3, frame.state);
	}
}
