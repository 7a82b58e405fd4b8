/*
 * Help screen frame: load(0) reads five bitmaps and a UTF-8 text file from assets and builds the
 * back button. paint layers the background, the title, the help-text image and the button. Touch
 * events go to the button, and its release callback returns the game to the menu frame. release()
 * drops the bitmaps and the text box, so load(0) must run again before the next paint.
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

public class Help	extends Frame
					implements LButtonListener
{
	/**
	 * Index constants into img; each must match the position of its path in the fn array built by
	 * load(0).
	 */
	public static final short IMG_BG			=  0;
	public static final short IMG_TITLE			=  1;
	public static final short IMG_FANHUI0		=  2;
	public static final short IMG_FANHUI1		=  3;
	public static final short IMG_BANGZHUWENZI	=  4;
	
	
	private LButton bFanHui;
	
	private Bitmap img[];
	
	private final short jianTouOffset	= 10;
	
	private StringBox help;
	
	private final short zuoJianTouX = 0;
	private final short zuoJianTouY	= 196;
	private final short youJianTouX = 712;
	private final short youJianTouY	= 196;
	
	private short zuoJianTouOffset;
	private short youJianTouOffset;

	public Help(Activity a) {
		super(a);
		
	}

	@Override
	public void load(int index) {
		switch (index) {
		case 0:
			// Paths are loaded in the same order as the IMG_ constants, so reordering this array
			// breaks every img lookup.
			String fn[] = {
					"chengjiu/bg.jpg",
					"menu/helpNabout/title.png",
					"base/shengji/fanhui0.png",
					"base/shengji/fanhui1.png",
					"menu/helpNabout/bangzhuwenzi.png",
			};
			img = new Bitmap[fn.length];
			for(int i=0; i<img.length; i++){
				img[i] = Share.createBitmap(fn[i]);
			}
			// If reading or decoding help.txt throws, the stack trace is printed and help stays
			// null, while the bitmaps and button below are still set up.
			try {
				String s = new String(Share.getAssetsData("menu/helpNabout/help.txt"), "UTF-8");
				
				Paint p = new Paint();
				p.setTextSize(25f);
				help = new StringBox(s, 116f, 109f, 565f, 261f, p);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The name string "bFanHui" is the key that released() compares against to recognise
			// this button.
			bFanHui = new LButton(img[IMG_FANHUI0], img[IMG_FANHUI1], 0, 0, "bFanHui");
			bFanHui.setAnchor(9);
			bFanHui.setListener(this);
		
			break;
		case 1:
			break;
		}
		
	}

	@Override
	public void paint(Canvas c, Paint p) {
		// paint expects load(0) to have run; img and bFanHui are null before it and after
		// release().
		Share.drawBitmap(c, img[IMG_BG], 0, 0, 9, p);
		Share.drawBitmap(c, img[IMG_TITLE], 397, 57, 18, p);
		Share.drawBitmap(c, img[IMG_BANGZHUWENZI], Share.WIDTH/2, 95, 10, p);
		
		bFanHui.onDraw(c, p);
		
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchX = event.getX() * Share.WIDTH / Share.RW;
		float touchY = event.getY() * Share.HEIGHT / Share.RH;
		final int act = event.getAction();
		
		// The raw, unscaled event goes to the button, and returning true consumes every touch on
		// this frame.
		bFanHui.onTouchEvent(event);
		
		return true;
	}

	@Override
	public void clicked(String name) {
		
	}

	@Override
	public void moved(String name) {
		
	}

	@Override
	public void release() {
		super.release();
		if(img != null) {
			for(int i = 0; i < img.length; i++) {
				if (img[i] != null) {
					img[i] = null;
				}
			}
			img = null;
		}
		help = null;
	}

	@Override
	public void released(String name) {
		// Returning switches to the menu frame and sets state (0, 1) on game.
		if(name.equals("bFanHui")){
			((LiteShowActivity)activity).game.setFrame(Game.FRAME_MENU, true);
			((LiteShowActivity)activity).game.setState(0, 1, true, true);
		}
		// The button sound plays for any released button name, not only bFanHui.
		LiteShowActivity.activity.game.sound.startPool(Game.BUTTON);
		
	}
}
