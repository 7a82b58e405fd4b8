/*
 * Holds one frame of an animation: a bitmap, a delay, a script string, and scale and rotation
 * values with their x and y. Width and height are read from the bitmap whenever one is given, so a
 * frame built without an image keeps them at zero until setImage is called. copy builds a new
 * frame that shares the same bitmap and script references.
 */
package element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

import share.Share;

public class LFrame {
	
	//图片
	public Bitmap img;
	
	//脚本
	public String script;
	//延迟
	public float delay;
	//拉伸
	public float scaleXP = 1, scaleYP = 1;
	public float scaleX, scaleY;
	//旋转
	public float degrees;
	public float degreeX, degreeY;
	
	public float width, height;
	
	
	public LFrame(Bitmap img, float delay, String script) {
		this.img = img;
		this.script = script;
		this.delay = delay;
		width = img.getWidth();
		height = img.getHeight();
	}
	
	public LFrame(Bitmap img, String script) {
		this.img = img;
		this.script = script;
		// A frame built without a delay gets a delay of 3.
		delay = 3;
		width = img.getWidth();
		height = img.getHeight();
	}
	
	/**
	 * No bitmap here: img stays null, so onDraw draws nothing until setImage gives one.
	 */
	public LFrame(float delay, String script) {
		this.script = script;
		this.delay = delay;
	}
	
	
	public void setImage(Bitmap b) {
		img = b;
		// A null bitmap throws here, because its size is read at once.
		width = img.getWidth();
		height = img.getHeight();
	}
	
	public void setDelay(float d) {
		delay = d;
	}
	
	public void setScript(String s) {
		script = s;
	}
	
	public void setScale(float sx, float sy, float x, float y) {
		scaleXP = sx;
		scaleYP = sy;
		scaleX = x;
		scaleY = y;
	}
	
	public void setScale(float sx, float sy) {
		setScale(sx, sy, 0, 0);
	}
	
	public void setDegree(float de, float x, float y) {
		degrees = de;
		degreeX = x;
		degreeY = y;
	}
	
	public void setDegree(float de) {
		setDegree(de, 0, 0);
	}
	
	public void onDraw(Canvas c, Paint p, float x, float y, int anchor) {
		if (img == null) return;
		
		// The save and restore keep the REPLACE clip from reaching later drawing on the same
		// canvas.
		c.save();
		Share.clipRect(c, x, y, x + width, y + height, anchor, Region.Op.REPLACE);
		Share.drawBitmap(c, img, x, y, anchor, p);
		c.restore();
		
	}
	
	public LFrame copy() {
		LFrame l = img == null ? new LFrame(delay, script) : new LFrame(img, delay, script);
		l.setScale(scaleXP, scaleYP, scaleX, scaleY);
		l.setDegree(degrees, degreeX, degreeY);
		return l;
	}
	
	public void release() {
		// After release, onDraw returns at once because img is null.
		img = null;
		script = null;
	}
	
}
