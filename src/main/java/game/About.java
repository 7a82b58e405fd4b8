/*
 * Shows an about screen with a background, a title, a text box filled from a UTF-8 asset, and a
 * back button. load(0) builds all of these, paint draws them, and touches are passed only to the
 * button. When the button is released, the game returns to the menu frame. release drops the
 * bitmaps and the text box, so paint needs a fresh load afterwards.
 */
package game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.qy.jijia.startup.LiteShowActivity;

import share.Share;

import show.Frame;

import ui.LButton;
import ui.LButtonListener;
import ui.StringBox;

public class About extends Frame implements LButtonListener{
	
	public static final short IMG_BG = 0;
	public static final short IMG_TITLE = 1;
	
	public static final short IMG_FANHUI0 = 2;
	public static final short IMG_FANHUI1 = 3;
	
	private Bitmap[] img;
	
	private LButton bFanHui;
	
	private StringBox about;
	
	private short youJianTouOffset;
	private short zuoJianTouOffset;
	private final short jianTouOffset = 10;
	private final short zuoJianTouX = 0;
	private final short zuoJianTouY = 196;
	private final short youJianTouX = 712;
	private final short youJianTouY = 196;
	
	public About(Activity a) {
		super(a);
	}

	@Override
	public void load(int s) {
		// Only stage 0 loads anything; any other stage leaves every field as it was.
		if (s == 0) {
			img = new Bitmap[] {
					Share.createBitmap("chengjiu/bg.jpg"),
					Share.createBitmap("menu/helpNabout/titleabout.png"),
					
					Share.createBitmap("base/shengji/fanhui0.png"),
					Share.createBitmap("base/shengji/fanhui1.png"),
			};
			
			// If the asset cannot be read or decoded, the stack trace is printed and about stays
			// null.
			try {
				String s2 = new String(Share.getAssetsData("menu/helpNabout/about.txt"), "UTF-8");
				
				Paint p = new Paint();
				p.setTextSize(25);
				
				
				about = new StringBox(s2, 116, 109, 565, 261, p);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bFanHui = new LButton(img[IMG_FANHUI0], img[IMG_FANHUI1], 0, 0, "bFanHui");
			// The button at 0,0 uses anchor 9, the same anchor the background is drawn with at
			// 0,0.
			bFanHui.setAnchor(9);
			bFanHui.setListener(this);
			
			
			
		}
	}

	@Override
	public void paint(Canvas c, Paint p) {
		Share.drawBitmap(c, img[IMG_BG], 0, 0, 9, p);
		Share.drawBitmap(c, img[IMG_TITLE], 397, 57, 18, p);
		// The text size is set just before the box paints, and reset afterwards clears it so the
		// button draws with a default paint.
		p.setTextSize(25);
		about.paint(c, p);
		p.reset();
		
		
		bFanHui.onDraw(c, p);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x = e.getX() * Share.WIDTH / Share.RW;
		float y = e.getY() * Share.HEIGHT / Share.RH;
		
		bFanHui.onTouchEvent(e);
		return true;
	}

	@Override
	public boolean onKey(int kc, KeyEvent e) {
		return false;
	}
	
	@Override
	public void clicked(String s) {

	}

	@Override
	public void released(String s) {
		// Only the back button changes the frame and state, but the button sound plays for every
		// release.
		if (s.equals("bFanHui")) {
			((LiteShowActivity) activity).game.setFrame(Game.FRAME_MENU, true);
			((LiteShowActivity) activity).game.setState(0, 1, true, true);
		}
		
		LiteShowActivity.activity.game.sound.startPool(Game.BUTTON);
	}

	@Override
	public void moved(String s) {
	}
	@Override
	public void release() {
		super.release();
		
		// Each slot is cleared before the array itself is dropped.
		if (img != null) {
			for (int i = 0; i < img.length; i++) {
				if (img[i] != null) {
					img[i] = null;
				}
			}
			img = null;
		}
		
		about = null;
	}
	
	
	
	

}
