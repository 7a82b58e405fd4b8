/*
 * A node in a tree of screen panels: show, update, onTouch, onKey and onClick each pass the call
 * to every child in insertion order, and only while this panel is visible, so hiding a panel hides
 * and freezes its whole subtree. Buttons are separate and get touch events through onTouchEvent
 * regardless of visibility.
 */
package show;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;

import ui.LButton;

/**
 * build a Screen
 * 
 */
public class Panel extends SElement {

	public boolean isLoading;

	protected ArrayList<Panel> panel = new ArrayList<Panel>();

	private LinkedList<LButton> buttons = new LinkedList<LButton>();

	// 可视(是否绘制该元素)
	protected boolean visable = true;

	public void setBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	/**
	 * Duplicates are allowed, so a panel added twice is drawn and updated twice.
	 */
	public void add(Panel p) {
		panel.add(p);
	}

	public void remove(Panel p) {
		if (panel != null) {
			if (panel.contains(p)) {
				panel.remove(p);
			}
		}
	}

	public void addButton(LButton lb) {
		buttons.add(lb);
	}

	public void removeButton(LButton lb) {
		buttons.remove(lb);
	}

	/****
	 * getVisable.
	 * 
	 * @return true:可视
	 *         false:不可视
	 */
	public boolean getVisable() {
		return this.visable;
	}

	public void show(Canvas c, Paint p) {
		show(c, p, x, y);
	}

	/**
	 * --onDraw--. draw the child panels
	 */
	public void show(Canvas c, Paint p, int x, int y) {
		// x and y are not used here; each child is shown at its own position.
		if (visable) {
			for (int i = 0; i < panel.size(); i++) {
				panel.get(i).show(c, p);
			}
		}
	}

	/**
	 * --update--. update the child panels
	 */
	public void update() {
		if (visable) {
			for (int i = 0; i < panel.size(); i++) {
				panel.get(i).update();
			}
		}
	}

	/**
	 * --onTouch--. Passes a touch event to the child panels.
	 */
	public boolean onTouch(View v, MotionEvent e) {
		// Always returns false; the children's results are ignored.
		boolean result = false;
		if (visable) {
			for (int i = 0; i < panel.size(); i++) {
				panel.get(i).onTouch(v, e);
			}
		}
		return result;
	}

	/**
	 * --onKey--. Passes a key event to the child panels.
	 */
	public boolean onKey(View v, int kc, KeyEvent ke) {
		boolean result = false;
		if (visable) {
			for (int i = 0; i < panel.size(); i++) {
				panel.get(i).onKey(v, kc, ke);
			}
		}
		return result;
	}

	/**
	 * --onClick--. Passes a click to the child panels.
	 */
	public void onClick(View v) {
		if (visable) {
			for (int i = 0; i < panel.size(); i++) {
				panel.get(i).onClick(v);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		for (LButton b : buttons) {
			b.onTouchEvent(event);
		}
		return true;
	}

	public void setVisable(boolean isVisable) {
		visable = isVisable;
	}

	/**
	 * Leaves isLoading true, so a released Frame keeps routing update to load and draws only its
	 * loading screen.
	 */
	public void release() {
		isLoading = true;
		buttons.clear();
		for (int i = 0; i < panel.size(); i++) {
			panel.get(i).release();
		}
		// removeAll with the list itself empties it.
		panel.removeAll(panel);
	}
}
