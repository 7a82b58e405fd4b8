/*
 * A Frame whose load, paint and key hooks do nothing, so it shows only its child panels and leaves
 * every key unhandled.
 */
package game;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import show.Frame;

public class SubMenu extends Frame {

	public SubMenu(Activity a) {
		super(a);
	}

	@Override
	public void load(int index) {
	}

	@Override
	public void paint(Canvas c, Paint p) {
	}

	@Override
	public boolean onKey(int kc, KeyEvent ke) {
		return false;
	}

	@Override
	public void release() {
		super.release();
	}

}
