/*
 * Shows the settings screen and keeps the game-wide settings in static fields: the x and y flip
 * flags, sound on or off, the control type and a 0 to 100 sensitivity. load has to run with id 0
 * before paint or touch handling, because it creates the bitmaps and the five buttons those
 * methods use. Touches are mapped to logical coordinates. Dragging on the track sets the knob and
 * the sensitivity, and releases toggle the flip and sound boxes. The buttons report back through
 * released. saveGame and loadGame copy the static settings to and from Share storage under fixed
 * keys.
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

public class Setting extends Frame implements LButtonListener
{
	public static final short IMG_BG = 0;
	public static final short IMG_KUANG = 1;
	public static final short IMG_DUIGOU = 2;
	public static final short IMG_GUNDONG = 3;
	public static final short IMG_FANHUI0 = 4;
	public static final short IMG_FANHUI1 = 5;

	/**
	 * Indexed by the IMG_ constants, in the same order as the paths listed in load.
	 */
	private Bitmap[] img;
	//图片读取
	

	private short xFanXiangX = 361;
	private short xFanXiangY = 235;
	private short yFanXiangX = 552;
	private short yFanXiangY = 235;
	//x,y翻转的对号
	private short tiaoW = 20;
	private short tiaoH = 16;
	/**
	 * Track length in logical pixels; load copies it into totalWidth, so tiaoWidth runs from 0 to
	 * 195 and the sensitivity is tiaoWidth * 100 / 195.
	 */
	private final short tiaoL = 195;
	private short tiaoSX = 347;
	private short tiaoSY = 166;
	private short tiaoX = tiaoSX;
	private short tiaoY = tiaoSY;
	//矫正
	
	private LButton bJian;
	private LButton bJia;
	private LButton bFanHui;
	private LButton bYaoGan;
	private LButton bGanYing;
	//按钮
	
	private float totalWidth;
	/**
	 * Knob offset from tiaoX along the track; paint draws the knob at tiaoX + tiaoWidth.
	 */
	private float tiaoWidth;

	/**
	 * Each flip flag holds 1 or -1; a tap on its box swaps the value, and paint draws a check only
	 * for -1.
	 */
	public static int xFanXiang = 1;
	public static int yFanXiang = 1;
	public static boolean openSound = true;
	//保存的基本设置
	
	public static final byte CT_YAOGAN = 0;
	public static final byte CT_GANYING = 1;
	public static int controlType = CT_YAOGAN;
	//摇感
	
	public static float lingMinDu = 50.0f;
	//灵敏度
	
	public Setting(Activity activity)
	{
		super(activity);
	}
	
	@Override
	public void load(int id)
	{
		if(id == 0)
		{
			String[] uri =
			{
				"menu/bg.jpg",
				"menu/setting/kuang.png",
				"menu/setting/duigou.png",
				"menu/setting/gundong.png",
				"base/shengji/fanhui0.png",
				"base/shengji/fanhui1.png",
			};
			//0为背景，1为矫正的框架，2为对勾的图片，3为滚动条
			
			img = new Bitmap[uri.length];
			// Paths and bitmaps share indices, so IMG_FANHUI0 and IMG_FANHUI1 below pick the two
			// return-button images.
			for(int i = 0;i < img.length;i++)
			{
				img[i] = Share.createBitmap(uri[i]);
			}
			// Every load puts the knob where the current lingMinDu says, so the value is kept.
			totalWidth = tiaoL;
			tiaoWidth = totalWidth * lingMinDu / 100;
			lingMinDu = 100 * tiaoWidth / totalWidth;
			//设置游戏设置中的灵敏度
			
			
			bJian = new LButton(312,165,35,32,"bJian");
			bJian.setListener(this);
			bJia = new LButton(573,165,35,32,"bJia");
			bJia.setListener(this);

			bYaoGan = new LButton(312,263,35,32,"bYaoGan");
			bYaoGan.setListener(this);
			bGanYing = new LButton(573,263,35,32,"bGanYing");
			bGanYing.setListener(this);

			bFanHui = new LButton(img[IMG_FANHUI0],img[IMG_FANHUI1],0,0,"bFanHui");
			bFanHui.setAnchor(9);
			bFanHui.setListener(this);
			
			// Show index 1 marks the stored control type, and the other button is set to 0.
			if(controlType == CT_YAOGAN)
			{
				bYaoGan.setShowIndex(1);
				bGanYing.setShowIndex(0);
			}
			else
			{
				bYaoGan.setShowIndex(0);
				bGanYing.setShowIndex(1);
			}
			
		}
	}
	
	@Override
	public void paint(Canvas g, Paint p)
	{
		Share.drawBitmap(g,img[IMG_BG],0,0,9,p);
		Share.drawBitmap(g,img[IMG_KUANG],Share.WIDTH/2,Share.HEIGHT/2,18,p);
		g.save();
		Share.drawBitmap(g,img[IMG_GUNDONG],tiaoX + tiaoWidth,tiaoY,18,p);
		g.restore();
		
		bJian.onDraw(g,p);
		bJia.onDraw(g,p);
		bYaoGan.onDraw(g,p);
		bGanYing.onDraw(g,p);
		bFanHui.onDraw(g,p);
			
		if(xFanXiang == -1)
			Share.drawBitmap(g,img[IMG_DUIGOU],xFanXiangX,xFanXiangY,18,p);
		if(yFanXiang == -1)
			Share.drawBitmap(g,img[IMG_DUIGOU],yFanXiangX,yFanXiangY,18,p);
		// One sound check is always drawn: in the left box at x 361 when sound is on, in the right
		// box at x 552 when it is off.
		if(openSound)
			Share.drawBitmap(g,img[IMG_DUIGOU],361,305,18,p);
		else
			Share.drawBitmap(g,img[IMG_DUIGOU],552,305,18,p);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		// Scales the raw touch from the real screen size RW x RH to the logical WIDTH x HEIGHT
		// layout that every hit test here uses.
		float x = e.getX() * Share.WIDTH / Share.RW;
		float y = e.getY() * Share.HEIGHT / Share.RH;
		if(e.getAction() == MotionEvent.ACTION_DOWN)
		{
			// The hit box reaches half a knob width left of the track start; a touch there puts
			// the knob at the start, as the buttons clamp it.
			if(x >= tiaoX - tiaoW/2 && y >= tiaoY - tiaoH/2
					&& x <= tiaoX + tiaoL && y <= tiaoY + tiaoH/2)
			{
				// The right edge of the hit box is tiaoX + tiaoL, so the largest value is 195 and
				// the sensitivity tops out at 100; for example, a touch at x 445 gives 98, and 98
				// * 100 / 195 ≈ 50.3.
				tiaoWidth = Math.max(0, x - tiaoX);
				lingMinDu = (tiaoWidth * 100.0f) / totalWidth;
			}
		}
		else if(e.getAction() == MotionEvent.ACTION_MOVE)
		{
			if(x >= tiaoX - tiaoW/2 && y >= tiaoY - tiaoH/2
					&& x <= tiaoX + tiaoL && y <= tiaoY + tiaoH/2)
			{
				tiaoWidth = Math.max(0, x - tiaoX);
				lingMinDu = (tiaoWidth * 100.0f) / totalWidth;
			}
		}
		else if(e.getAction() == MotionEvent.ACTION_UP)
		{//判断是那个东西被点了下
			// Tap tolerance: a release within 30 logical pixels of a check position on both axes
			// toggles it, and the else-if chain lets one release change at most one setting.
			float stand = 30;
			if(Math.abs(x - xFanXiangX) < stand && Math.abs(y - xFanXiangY) < stand)
			{
				if(xFanXiang == 1)
					xFanXiang = -1;
				else
					xFanXiang = 1;
			}
			else if(Math.abs(x - yFanXiangX) < stand && Math.abs(y - yFanXiangY) < stand)
			{
				if(yFanXiang == 1)
					yFanXiang = -1;
				else
					yFanXiang = 1;
			}
			else if(x >= 344 && y >= 289 && x <= 378 && y <= 321)
			{
				// Either sound box flips openSound; switching off also pauses the game sound,
				// while switching on only sets the flag.
				if(openSound)
				{
					openSound = false;
					LiteShowActivity.activity.game.sound.pause();
				}
				else
				{
					openSound = true;
				}
			}
			else if(x >= 535 && y >= 289 && x <= 569 && y <= 321)
			{
				if(openSound)
				{
					openSound = false;
					LiteShowActivity.activity.game.sound.pause();
				}
				else
				{
					openSound = true;
				}
			}
		}
		
		// Every event reaches all five buttons after the screen's own checks, and this is how
		// released gets called.
		bJian.onTouchEvent(e);
		bJia.onTouchEvent(e);
		bYaoGan.onTouchEvent(e);
		bGanYing.onTouchEvent(e);
		bFanHui.onTouchEvent(e);
		
		return true;
	}

	@Override
	public boolean onKey(int key, KeyEvent e)
	{
		return false;
	}

	@Override
	public void clicked(String name)
	{
	}

	@Override
	public void moved(String name)
	{
		
	}

	@Override
	public void released(String name)
	{
		// bJian and bJia move the knob 10 px and clamp it to 0..totalWidth; from the default 97.5,
		// one bJian gives 87.5, which is a sensitivity of about 44.9.
		if(name.equals("bJian"))
		{
			tiaoWidth -= 10;
			if(tiaoWidth < 0)
			{
				tiaoWidth = 0;
			}
			lingMinDu = (tiaoWidth * 100.0f) / totalWidth;
		}
		else if(name.equals("bJia"))
		{
			tiaoWidth += 10;
			if(tiaoWidth > totalWidth)
			{
				tiaoWidth = totalWidth;
			}
			lingMinDu = (tiaoWidth * 100.0f) / totalWidth;
		}
		else if(name.equals("bYaoGan"))
		{
			// Only the other button is reset to index 0 here; the show index of the pressed button
			// is not set in this method.
			controlType = CT_YAOGAN;
			bGanYing.setShowIndex(0);
		}
		else if(name.equals("bGanYing"))
		{
			controlType = CT_GANYING;
			bYaoGan.setShowIndex(0);
		}
		else if(name.equals("bFanHui"))
		{
			// Map.mapSetting decides where the return button goes: back to the map frame when
			// true, otherwise to the menu.
			if(Map.mapSetting)
			{
				((LiteShowActivity)activity).game.setFrame(Game.FRAME_MAP,true);
				((LiteShowActivity)activity).game.setState(Map.GAME,10,true,true);
			}
			else
			{
				((LiteShowActivity)activity).game.setFrame(Game.FRAME_MENU,true);
				((LiteShowActivity)activity).game.setState(0,1,true,true);	
			}
		}
		
		// Runs for every released name, so each button release plays the button sound.
		LiteShowActivity.activity.game.sound.startPool(Game.BUTTON);
	}
	
	@Override
	public void release()
	{
		super.release();
		// Drops the bitmap references after the base release; because of the null check, a second
		// call or a call before load does nothing here.
		if(img != null)
		{
			for(int i = 0;i < img.length;i ++)
			{
				if(img[i] != null)
				{
					img[i] = null;
				}
			}
			img = null;
		}
		
	}
	
	/**
	 * Writes the five static settings under their own keys; loadGame reads back the same keys, so
	 * renaming a key means changing both methods.
	 */
	public static void saveGame()
	{
		Share.saveInt("xFanXiang",xFanXiang);
		Share.saveInt("yFanXiang",yFanXiang);
		Share.saveBoolean("openSound",openSound);
		Share.saveInt("controlType",controlType);
		Share.saveFloat("lingMinDu",lingMinDu);
	}
	
	public static void loadGame()
	{
		xFanXiang = Share.loadInt("xFanXiang");
		yFanXiang = Share.loadInt("yFanXiang");
		openSound = Share.loadBoolean("openSound");
		controlType = Share.loadInt("controlType");
		lingMinDu = Share.loadFloat("lingMinDu");
	}
}
