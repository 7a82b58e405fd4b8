/*
 * Adds a staged loading phase to a panel. setState stores the target state and, when loading is
 * requested, sets state to LOADING and isLoading; each update then runs one load step until
 * totalLoad is reached and state becomes the target. While loading, show draws only the loading
 * screen and keys are ignored.
 */
package show;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;

public abstract class Frame extends Panel {

	// load 的状态值
	public static final int LOADING = 0x80000000;

	// 当前状态
	public int state;

	// load完成后将要进入的状态
	public int nextState;

	// 当前load进度
	public int currentLoad = -1;

	// load总数
	public int totalLoad;

	// need load
	public boolean needLoad;

	// show load
	public boolean showLoad;

	protected Activity activity;

	public Frame(Activity a) {
		activity = a;
	}

	/**
	 * Steps start at -1: totalLoad 3 runs load(-1), load(0), load(1), load(2) over four updates. A
	 * step that throws is printed and still counted.
	 */
	public void load() {
		try {
			load(currentLoad);
		} catch (Exception e) {
			e.printStackTrace();
		}
		currentLoad++;
		if (currentLoad >= totalLoad) {
			currentLoad = -1;
			totalLoad = -1;
			isLoading = false;
			state = nextState;
			nextState = LOADING;
		}
	}

	public abstract void load(int process);

	public void setState(int state, int totalLoad, boolean show,
			boolean showLoad) {
		nextState = state;
		this.state = LOADING;
		this.needLoad = show;
		this.showLoad = showLoad;
		this.totalLoad = totalLoad;
		currentLoad = -1;
		if (this.needLoad) {
			isLoading = true;
		} else {
			// Without loading the target state applies at once and nextState keeps it.
			this.state = nextState;
		}
	}

	public void show(Canvas c, Paint p) {
		show(c, p, x, y);
	}

	public void show(Canvas c, Paint p, int x, int y) {
		if (isLoading) {
			if (showLoad) {
				showLoad(c, p, totalLoad, currentLoad);
			}
		} else {
			paint(c, p);
			super.show(c, p, x, y);
		}
	}

	public abstract void paint(Canvas c, Paint p);

	public void showLoad(Canvas c, Paint p, int total, int current) {
		p.setStyle(Paint.Style.FILL);
		p.setColor(0xff000000);
		c.drawRect(0, 0, w, h, p);
		p.setColor(0xffffffff);
		p.setTextSize(25);
		p.setTextAlign(Paint.Align.RIGHT);
		c.drawText("载入中 ...", w - 20, h - 60, p);
	}

	public abstract boolean onKey(int kc, KeyEvent event);

	public boolean onKey(View v, int kc, KeyEvent ke) {
		if (!isLoading) {
			onKey(kc, ke);
			super.onKey(v, kc, ke);
		}
		// Always returns false, loading or not.
		return false;
	}

	public void update() {
		if (isLoading) {
			load();
		} else {
			super.update();
		}
	}

	public void release() {
		super.release();
	}
}
