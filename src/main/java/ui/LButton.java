/*
 * Implements a touch button that draws one of two bitmap rows, normal at index 0 and pressed at
 * index 1, plus a copy of a shared looping animation. The button is placed by anchor flags around
 * (x, y). Each constructor gets or loads the bitmaps, attaches a TouchMark whose hit area
 * setBounds keeps in step, and copies a static animation sequence that is loaded on the first
 * construction. TouchMark calls down, move, up and out, which switch showIndex according to type
 * and report the script string to the LButtonListener.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.MotionEvent;

import com.qy.jijia.startup.LiteShowActivity;

import element.LAnimation;
import element.LAnimationSequence;
import element.TouchMark;
import element.TouchMarkListener;

import share.Share;

public class LButton implements TouchMarkListener {
	public float x, y, w, h;
	public float left, top;
	public float offsetX, offsetY;
	/**
	 * Centres the button on (x, y) both ways.
	 */
	public int anchor = Share.HCENTER | Share.VCENTER;
	public boolean visable = true;
	private int showIndex;
	/**
	 * NONE and AUTOBACK share 0, and TOUCHBACK and CLICK share 1, so each pair behaves the same;
	 * type starts at 0.
	 */
	public static final byte NONE = 0;
	public static final byte AUTOBACK = 0;
	public static final byte TOUCHBACK = 1;
	public static final byte CLICK = 1;
	public static final byte LOCK = 2;
	private byte type;
	private boolean pressed;
	public String script;
	public TouchMark tm;
	/**
	 * Indexed [showIndex][layer]; every layer of the current row is drawn at the same anchored
	 * point.
	 */
	private Bitmap button[][];
	public LAnimationSequence dongHua;
	/**
	 * Loaded once, on the first construction, and shared; each button plays its own copy.
	 */
	public static LAnimationSequence anNiuDongHua;
	private LButtonListener listener;

	public LButton(float x, float y, float w, float h, String script) {
		this.script = script;
		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, w, h);
		if (anNiuDongHua == null) {
			anNiuDongHua = new LAnimationSequence("ui/anniudonghua/donghua.txt");
		}
		dongHua = anNiuDongHua.copy();
		dongHua.play(LAnimation.LOOP);
	}

	/**
	 * Only b[0] and b[1] are read, so b needs at least two paths.
	 */
	public LButton(String[] b, float x, float y, float w, float h, String script) {
		button = new Bitmap[2][1];
		for (int i = 0; i < button.length; i++) {
			button[i][0] = Share.createBitmap(b[i]);
		}
		this.script = script;
		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, w, h);
		if (anNiuDongHua == null) {
			anNiuDongHua = new LAnimationSequence("ui/anniudonghua/donghua.txt");
		}
		dongHua = anNiuDongHua.copy();
		dongHua.play(LAnimation.LOOP);
	}

	/**
	 * b2 needs at least as many entries as b1; the size comes from the first normal image.
	 */
	public LButton(String[] b1, String[] b2, float x, float y, String script) {
		button = new Bitmap[2][b1.length];
		for (int i = 0; i < button.length; i++) {
			for (int j = 0; j < b1.length; j++) {
				// row 0 is the normal state, row 1 the pressed state
				button[i][j] = Share.createBitmap(i == 0 ? b1[j] : b2[j]);
			}
		}
		this.script = script;
		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, button[0][0].getWidth(), button[0][0].getHeight());
		if (anNiuDongHua == null) {
			anNiuDongHua = new LAnimationSequence("ui/anniudonghua/donghua.txt");
		}
		dongHua = anNiuDongHua.copy();
		dongHua.play(LAnimation.LOOP);
	}

	public LButton(int[] b, float x, float y, float w, float h, String script) {
		button = new Bitmap[2][1];
		for (int i = 0; i < button.length; i++) {
			button[i][0] = Share.createBitmap(LiteShowActivity.activity.getResources(), b[i]);
		}
		this.script = script;
		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, w, h);
		if (anNiuDongHua == null) {
			anNiuDongHua = new LAnimationSequence("ui/anniudonghua/donghua.txt");
		}
		dongHua = anNiuDongHua.copy();
		dongHua.play(LAnimation.LOOP);
	}

	public LButton(Bitmap[] b, float x, float y, float w, float h, String script) {
		button = new Bitmap[2][1];
		button[0][0] = b[0];
		button[1][0] = b[1];
		this.script = script;
		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, w, h);
		if (anNiuDongHua == null) {
			anNiuDongHua = new LAnimationSequence("ui/anniudonghua/donghua.txt");
		}
		dongHua = anNiuDongHua.copy();
		dongHua.play(LAnimation.LOOP);
	}

	public LButton(Bitmap[] b1, Bitmap[] b2, float x, float y, String script) {
		button = new Bitmap[2][];
		button[0] = b1;
		button[1] = b2;
		this.script = script;
		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, button[0][0].getWidth(), button[0][0].getHeight());
		if (anNiuDongHua == null) {
			anNiuDongHua = new LAnimationSequence("ui/anniudonghua/donghua.txt");
		}
		dongHua = anNiuDongHua.copy();
		dongHua.play(LAnimation.LOOP);
	}

	public LButton(Bitmap[] b, float x, float y, String script) {
		button = new Bitmap[2][1];
		button[0][0] = b[0];
		button[1][0] = b[1];
		this.script = script;
		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, button[0][0].getWidth(), button[0][0].getHeight());
		if (anNiuDongHua == null) {
			anNiuDongHua = new LAnimationSequence("ui/anniudonghua/donghua.txt");
		}
		dongHua = anNiuDongHua.copy();
		dongHua.play(LAnimation.LOOP);
	}

	public LButton(String b1, String b2, float x, float y, String script) {
		button = new Bitmap[2][1];
		button[0][0] = Share.createBitmap(b1);
		button[1][0] = Share.createBitmap(b2);
		this.script = script;
		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, button[0][0].getWidth(), button[0][0].getHeight());
		if (anNiuDongHua == null) {
			anNiuDongHua = new LAnimationSequence("ui/anniudonghua/donghua.txt");
		}
		dongHua = anNiuDongHua.copy();
		dongHua.play(LAnimation.LOOP);
	}

	public LButton(Bitmap b1, Bitmap b2, float x, float y, String script) {
		button = new Bitmap[2][1];
		button[0][0] = b1;
		button[1][0] = b2;
		this.script = script;
		// The size comes from b1 unless it is null, in which case it comes from b2.
		float w = button[0][0] == null ? button[1][0].getWidth() : button[0][0].getWidth();
		float h = button[0][0] == null ? button[1][0].getHeight() : button[0][0].getHeight();
		tm = new TouchMark();
		tm.setListener(this);
		setBounds(x, y, w, h);
		if (anNiuDongHua == null) {
			anNiuDongHua = new LAnimationSequence("ui/anniudonghua/donghua.txt");
		}
		dongHua = anNiuDongHua.copy();
		dongHua.play(LAnimation.LOOP);
	}

	public void setType(byte type) {
		this.type = type;
	}
	
	public void setPosition(float x, float y){
		setBounds(x, y, w, h);
	}
	public void setOffset(float x,float y ){
		offsetX = x;
		offsetY = y;
	}
	public void setSize(float w, float h){
		setBounds(x,y,w,h);
	}
	/**
	 * Centred, with w 100, h 40 at (200, 300), left is 150 and top is 280, then the offset is
	 * added, as it is where the button is drawn.
	 */
	public void setBounds(float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		float l = this.x;
		float t = this.y;
		float r = w;
		float b = h;
		if ((anchor & Share.RIGHT) != 0) {
			l -= r;
		}
		if ((anchor & Share.BOTTOM) != 0) {
			t -= b;
		}
		if ((anchor & Share.HCENTER) != 0) {
			l -= r / 2;
		}
		if ((anchor & Share.VCENTER) != 0) {
			t -= b / 2;
		}
		l += offsetX;
		t += offsetY;
		this.left = l;
		this.top = t;
		tm.setArea(left, top, w, h);
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
		setBounds(x, y, w, h);
	}

	public void setListener(LButtonListener listener) {
		this.listener = listener;
	}

	public void setShowIndex(int showIndex) {
		this.showIndex = showIndex;
	}

	public int getShowIndex() {
		return showIndex;
	}

	/**
	 * Repeats the anchor math of setBounds without storing it. The edges are excluded: with left
	 * 150 and w 100, x 150 and x 250 miss, while 151 hits.
	 */
	public boolean isArea(float xx, float yy) {
		float l = x;
		float t = y;
		float r = w;
		float b = h;
		if ((anchor & Share.RIGHT) != 0) {
			l -= r;
		}
		if ((anchor & Share.BOTTOM) != 0) {
			t -= b;
		}
		if ((anchor & Share.HCENTER) != 0) {
			l -= r / 2;
		}
		if ((anchor & Share.VCENTER) != 0) {
			t -= b / 2;
		}
		l += offsetX;
		t += offsetY;
		return xx > l && xx < l + r && yy > t && yy < t + b;
	}

	public void onTouchEvent(MotionEvent e) {
		if (visable) {
			// Rebuilding the bounds first lets direct changes to the public x, y, w, h or offset
			// fields reach the hit area.
			setBounds(x, y, w, h);
			tm.onTouchEvent(e);
		}else{
			// An invisible AUTOBACK button drops back to its normal image and gets no touch.
			if(type == AUTOBACK){
				showIndex = 0;
			}
		}
	}

	public void onDraw(Canvas c, Paint p) {
		if (visable) {
			// The save and restore limit the clip to the bitmaps, so the animation after it is not
			// clipped.
			c.save();
			Share.clipRect(c, x + offsetX, y + offsetY, x + w + offsetX, y + h + offsetY, anchor,
					Region.Op.INTERSECT);
			// After release sets button to null, only the animation is drawn.
			if (button != null && button[showIndex] != null) {
				for (int i = 0; i < button[showIndex].length; i++) {
					if (button[showIndex][i] != null) {
						Share.drawBitmap(c, button[showIndex][i], x + offsetX, y + offsetY, anchor, p);
					}
				}
			}
			c.restore();
			// The animation is drawn only when its size exactly equals the button's w and h.
			if(dongHua.getWidth() == w && dongHua.getHeight() == h) {
				dongHua.setPosition(x + offsetX, y + offsetY);
				dongHua.setAnchor(anchor);
				dongHua.onDraw(c, p);
			}
		}
	}
	public void release(){
		this.button = null;
	}
	@Override
	public void down(TouchMark instance, MotionEvent e) {
		pressed = true;
		// A TOUCHBACK button keeps its image until the release flips it.
		if (type != TOUCHBACK) {
			showIndex = 1;
		}
		if (listener != null) {
			// clicked fires on press, not on release.
			listener.clicked(script);
		}
	}

	@Override
	public void move(TouchMark instance, MotionEvent e) {
		// Moves report only while pressed, which is set by down and cleared by up.
		if (pressed) {
			if (type != TOUCHBACK) {
				showIndex = 1;
			}
			if (listener != null) {
				listener.moved(script);
			}
		}
	}

	@Override
	public void up(TouchMark instance, MotionEvent e) {
		if (type == AUTOBACK) {
			showIndex = 0;
		} else if (type == TOUCHBACK) {
			// TOUCHBACK toggles on each release: starting from 0, the first tap leaves image 1 and
			// the second returns to 0.
			if (showIndex == 1) {
				showIndex = 0;
			} else if (showIndex == 0) {
				showIndex = 1;
			}
		}
		// released fires only after a matching down. out does not clear pressed, so a drag that
		// leaves and is then lifted still reports a release.
		if (pressed) {
			pressed = false;
			if (listener != null) {
				listener.released(script);
			}
		}
	}

	@Override
	public void out(TouchMark instance, MotionEvent e) {
		// Only AUTOBACK buttons reset their image when the touch leaves.
		if (type == AUTOBACK) {
			showIndex = 0;
		}
	}

	@Override
	public void indexChange(TouchMark instance, int index) {
	}

}
