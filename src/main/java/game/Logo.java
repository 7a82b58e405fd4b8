/*
 * Timing is driven by paint: the first call stamps the start time, and each later call that finds
 * more than Share.logoTime milliseconds elapsed advances currentLogo. color is indexed alongside
 * logo, so it needs at least as many entries as there are logos. Once currentLogo passes the last
 * logo, end is set and the game switches to the menu frame with state (0, 1).
 */
package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.qy.jijia.startup.LiteShowActivity;

import share.Share;

import show.Frame;

/**
 * Splash frame: shows each logo for about two seconds on its own fill colour, then switches to
 * the menu frame.
 */
public class Logo extends Frame{
	
	private Bitmap[] logo;
	private byte currentLogo;
	private Paint p;
	private long showTimes;
	private boolean isDraw;
	private LiteShowActivity show;
	private int[] color;
	public boolean end;
	
	public static final String LogoKey = "Logo-Key";
	public Logo(LiteShowActivity a, int[] color) {
		super(a);
		this.color = color;
		show = a;
	}

	@Override
	public void load(int index) {
		switch (index) {
		case 0:
			logo = new Bitmap[1];
			logo[0] = Share.createBitmap("logo0.png");
			break;
		case 1:
			break;
		}
		
	}

	@Override
	public void paint(Canvas c, Paint p) {
		
		// Past the last logo nothing is filled or drawn, but the timer check below still runs.
		if(currentLogo < logo.length){
			p.setColor(color[currentLogo]);
			p.setStyle(Paint.Style.FILL);
			
			// REPLACE resets the clip to the whole logical screen so the fill covers it regardless
			// of any earlier clip.
			c.clipRect(0, 0, Share.WIDTH, Share.HEIGHT, android.graphics.Region.Op.REPLACE);
			
			c.drawRect(0, 0, Share.WIDTH, Share.HEIGHT, p);
			// reset clears the fill colour and style so the bitmap is drawn with default paint
			// settings.
			p.reset();
			Share.drawBitmap(c, logo[currentLogo], Share.WIDTH/2, Share.HEIGHT/2, 18, p);
		}
		
		if(!isDraw){
			isDraw = true;
			showTimes = System.currentTimeMillis();
		}
		// Each advance restamps showTimes, so every logo gets its own full interval. For example,
		// with one logo the first paint past logoTime makes currentLogo 1 and ends the splash.
		if(System.currentTimeMillis() - showTimes > Share.logoTime){
			showTimes = System.currentTimeMillis();
			currentLogo ++;
			
			if(currentLogo >= logo.length){
				end = true;
				show.game.setFrame(Game.FRAME_MENU, true);
				show.game.setState(0, 1, true, true);
			}
		}
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void release() {
		logo = null;
		super.release();
	}
}
