/*
 * Mode selection screen. load(0) builds seven images, indexed by the IMG_ constants, and three
 * buttons that report to this frame; paint draws the background and then the buttons. Touches go
 * to all three buttons, and each button calls released with its own name, which picks the next
 * frame or shows a toast. load(0) must run before paint or onTouchEvent, because both use what it
 * creates.
 */
package game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.qy.jijia.startup.LiteShowActivity;

import share.Share;

import show.Frame;

import ui.LButton;
import ui.LButtonListener;

/**
 *模式选择界面
 */
public class ModeSelect extends Frame implements LButtonListener {
	
	///图片编号
	public static final short IMG_BG=0,IMG_ZHANYI0=1,IMG_ZHANYI1=2,IMG_WUXIAN0=3,IMG_WUXIAN1=4,IMG_FANHUI0=5,IMG_FANHUI1=6;
	
	///按钮
	private LButton bFanHui,bZhanYi,bWuXian;
		
	///图片
	private Bitmap img[];
	
	public ModeSelect(Activity a)
	{
		super(a);
	}

	@Override
	public void load(int index)
	{
		if(index == 0)
		{
			//图片的URI数组
	    	String uri[]={"menu/modeselect/bg.jpg","menu/modeselect/zhanyi0.jpg","menu/modeselect/zhanyi1.jpg",
	    				  "menu/modeselect/wuxian0.jpg","menu/modeselect/wuxian1.jpg","menu/modeselect/fanhui0.png",
	    				  "menu/modeselect/fanhui1.png"};
	    	img=new Bitmap[uri.length];
	    	for(int i=0;i<img.length;i++)
	    		img[i]=Share.createBitmap(uri[i]);
	    	// The last argument is the prompt passed back to released, so it must equal the
	    	// strings tested there.
	    	bFanHui=new LButton(img[IMG_FANHUI0],img[IMG_FANHUI1],402,441,"bFanHui");
	    	bFanHui.setListener(this);
	    	bZhanYi=new LButton(img[IMG_ZHANYI0],img[IMG_ZHANYI1],185,260,"bZhanYi");
	    	bZhanYi.setListener(this);
	    	bWuXian=new LButton(img[IMG_WUXIAN0],img[IMG_WUXIAN1],616,211,"bWuXian");
	    	bWuXian.setListener(this);
		}
	}

	@Override
	public void paint(Canvas c,Paint p) {
		Share.drawBitmap(c, img[IMG_BG], 0, 0, 9, p);
		bFanHui.onDraw(c, p);
		bZhanYi.onDraw(c, p);
		bWuXian.onDraw(c, p);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every button sees every event, and the frame always reports the event as consumed.
		bZhanYi.onTouchEvent(event);
		bWuXian.onTouchEvent(event);
		bFanHui.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void clicked(String prompt) { 
		
	}

	@Override
	public void moved(String prompt) { 
	
	}

	@Override
	public void released(String prompt) {
		// Only a release acts; clicked and moved do nothing. Return leads to the menu frame and
		// the campaign button to level select, each followed by the same state change.
		if(prompt.equals("bFanHui"))
		{
			((LiteShowActivity)activity).game.setFrame(Game.FRAME_MENU,true);
			((LiteShowActivity)activity).game.setState(0, 1,true, true);
		}
		else if(prompt.equals("bZhanYi"))
		{
			((LiteShowActivity)activity).game.setFrame(Game.FRAME_LEVELSELECT,true);
			((LiteShowActivity)activity).game.setState(0, 1,true, true);
		}
		else if(prompt.equals("bWuXian"))
		{
			// The infinite mode button only shows a short toast, and this frame stays on screen.
			Toast.makeText(activity,"无限模式尚未开启!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void release() {
		super.release();
		// Drops the frame's image references after the base release; paint needs load(0) again
		// after this.
		if(img!=null)
		{
			for(int i=0;i<img.length;i++)
			{
				if(img[i]!=null)
					img[i]=null;
			}
			img=null;
		}
	}

}
