/*
 * Runs the game's main menu screen: load(MAIN) fills a bitmap array indexed by the IMG_ constants,
 * builds the buttons with this menu as their listener, prepares the animation sequences and random
 * streaks, resets the entry positions and starts the menu music. paint is called each frame and
 * both draws and advances all animation state, so every speed here is in pixels or degrees per
 * painted frame. Touches go to the buttons, and each button reports back through released with its
 * label string, which picks the next frame via game.setFrame then game.setState. The gear button
 * toggles btnOffsetMuBiao, which paint and onTouchEvent both read to slide, show and enable four
 * side buttons.
 */
package game;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Region;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.qy.jijia.startup.LiteShowActivity;

import element.LAnimation;
import element.LAnimationSequence;

import java.util.LinkedList;

import share.Share;

import show.Frame;

import ui.LButton;
import ui.LButtonListener;
import ui.Trip;

public class Menu extends Frame implements LButtonListener {
	/**
	 * Indices into img; each value must match the position of its path in the uri array built in
	 * load.
	 */
	public static final short IMG_CHENGJIU0 = 15;
	public static final short IMG_CHENGJIU1 = 16;
	public static final short IMG_CHILUN0 = 17;
	public static final short IMG_CHILUN1 = 18;
	public static final short IMG_CHILUNKUANG = 19;
	public static final short IMG_JIQIREN = 20;
	public static final short IMG_LIUXING = 21;
	public static final short IMG_XUYING = 22;
	public static final short IMG_XUYING1 = 23;

	public static final short IMG_BG = 0;
	public static final short IMG_TITLE = 1;

	public static final short IMG_SETTIHG0 = 2;
	public static final short IMG_SETTIHG1 = 3;

	public static final short IMG_HELP0 = 4;
	public static final short IMG_HELP1 = 5;

	public static final short IMG_ABOUT0 = 6;
	public static final short IMG_ABOUT1 = 7;

	public static final short IMG_SHANGCHENG = 8;

	public static final short IMG_EXIT0 = 9;
	public static final short IMG_EXIT1 = 10;

	public static final short IMG_KAISHIANNIUKUANG = 11;
	public static final short IMG_KAISHISANJIAO = 12;
	public static final short IMG_KAISHIXIANQUAN = 13;
	public static final short IMG_KAISHIYOUXI = 14;
	
	
	public static final short IMG_MOREGAME0 = 24;
	public static final short IMG_MOREGAME1 = 25;

	/**
	 * Button labels; released compares the label it receives with these using equals, so a label
	 * and its check must stay identical.
	 */
	private final String STARTGAME = "开始游戏";
	private final String NOENDMODLE = "无尽模式";
	private final String SETTING = "设置";
	private final String SHELP = "帮助";
	private final String SABOUT = "关于";
	private final String SEXIT = "退出";
	private final String SHANGCHENG = "商城";
	private final String MOREGAME = "更多游戏";
	
	

	/**
	 * Menu state codes; load does its work only for MAIN.
	 */
	public static final byte MAIN = 0;
	public static final byte SOUND = 1;
	public static final byte HELP = 2;
	public static final byte ABOUT = 3;
	public static final byte EXIT = 4;

	private Game game;
	
	// state
	private int state;

	// widget
	private Bitmap img[];
	private short bStartX = 104, bStartY = 382;
	private short bSettingX = 667, bSettingY = 432;
	private short bHelpX = 560, bHelpY = 432;
	private short bAboutX = 613, bAboutY = 432;
	private LButton bStart, bSetting, bHelp, bAbout, bExit, bSoundOpen,
			bSoundClose, bAnNiuShi, bAnNiuFou, bCha, bChengJiu, bChiLun;

	private LButton bShangCheng;
	private LButton bMoreGame;

	private boolean askExit;
	
	private boolean showCopyRight;

	private LAnimationSequence huaGuang;
	private LAnimationSequence hou;
	private LAnimationSequence qian;
	private LAnimationSequence xing;

	/**
	 * A 4x5 ColorMatrix in row-major order that starts as the identity; index 18 is the alpha
	 * row's alpha scale, which drawStart pulses between 0.3 and 1 to make the start button fade in
	 * and out.
	 */
	private float[] startBoundColor = { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1,
			0, 0, 0, 0, 0, 1, 0 };

	private boolean startBoundColorAdd = true;

	private int startBoundDegree;
	private Matrix mx = new Matrix();
	private ColorMatrix cmx = new ColorMatrix();

	/**
	 * Rotation in degrees of the start button's frame and ring, +2 per frame and wrapped back to 2
	 * once past 360.
	 */
	private float bKaiShiRotate;
	/**
	 * Scale of the start triangle, moved by 0.05 per frame and bounced to stay roughly within 0.5
	 * to 1.
	 */
	private float kaiShiSanJiaoRotateSpeed = 0.05f;
	private float kaiShiSanJiaoRotate = 1f;

	/**
	 * Slide offset of the side buttons: btnOffset steps toward btnOffsetMuBiao, with -260 hiding
	 * the buttons and 0 showing them.
	 */
	private final float btnOffsetMax = -260;
	private float btnOffsetMuBiao = btnOffsetMax;
	private float btnOffset = btnOffsetMuBiao;

	/**
	 * Each entry is {x, y, speed}; paint moves it left and down by speed each frame and re-rolls
	 * all three once it leaves the area.
	 */
	private LinkedList<float[]> liuXing = new LinkedList<float[]>();
	/**
	 * The robot enters from Y 1280, below the screen, and settles at Y 225 with X unchanged;
	 * xuYing1 starts lower, at 1500.
	 */
	private float jiQiRenXMax = 290, jiQiRenYMax = 1280;
	private float jiQiRenXMin = 290, jiQiRenYMin = 225;

	private float xuYing1YMax = 1500;

	private float jiQiRenX = jiQiRenXMax, jiQiRenY = jiQiRenYMax;
	private float xuYing1X = jiQiRenXMax, xuYing1Y = xuYing1YMax;
	/**
	 * Width of IMG_XUYING revealed by the clip in paint; it grows 12 per frame up to three image
	 * widths, and the robot sequence only starts once it is capped.
	 */
	private float xuYingLen;

	/**
	 * Frames since huaGuang was last replayed; when it passes huaGuangDelayMax the animation
	 * restarts and a new maximum is drawn.
	 */
	private int huaGuangDelay;
	private int huaGuangDelayMax = 60;
	/**
	 * Once set, the robot bobs: fuDongLength accumulates fuDongSpeed, the speed flips sign past +5
	 * or -5, and jiQiRenY moves by the speed.
	 */
	private boolean fuDong;
	private float fuDongSpeed = 1;
	private float fuDongLength;
	/**
	 * Lets the music setting be read from GameInterface only on the first load of this menu
	 * instance; later loads keep whatever Setting.openSound holds.
	 */
	private boolean fristIn = true;

	public Menu(LiteShowActivity activity) {
		super(activity);

		game = LiteShowActivity.activity.game;
	}

	@Override
	public void load(int state) {
		if (state == MAIN) {
			// Order here fixes the IMG_ indices, and the array length (26) sizes img.
			String uri[] = { "menu/bg.jpg", "menu/title.png",// 0,1
					"menu/setting0.png",// 2
					"menu/setting1.png",// 3
					"menu/help0.png",// 4
					"menu/help1.png",// 5
					"menu/about0.png",// 6
					"menu/about1.png",// 7
					"menu/shangcheng.png",// 8
					"menu/tuichu0.png",// 9
					"menu/tuichu1.png",// 10
					"base/shengji/kaishianniukuang.png",//11
					"base/shengji/kaishisanjiao.png",//12
					"base/shengji/kaishixianquan.png",//13
					"base/shengji/kaishiyouxi.png",//14
					"menu/chengjiu0.png",
					"menu/chengjiu1.png",
					"menu/chilun0.png",
					"menu/chilun1.png",
					"menu/chilunkuang.png",
					"menu/jiqiren.png",
					"menu/liuxing.png",
					"menu/xuying.png",
					"menu/xuying1.png",
					"menu/gengduoyouxi0.png",//24
					"menu/gengduoyouxi1.png"//25
					};
			img = new Bitmap[uri.length];
			for (int i = 0; i < img.length; i++) {
				img[i] = Share.createBitmap(uri[i]);
			}

			bStart = new LButton(img[IMG_KAISHIYOUXI], null, bStartX, bStartY,
					STARTGAME);
			bStart.setListener(this);

			bSetting = new LButton(img[IMG_SETTIHG0], img[IMG_SETTIHG1],
					bSettingX, bSettingY, SETTING);
			bSetting.setListener(this);

			bHelp = new LButton(img[IMG_HELP0], img[IMG_HELP1], bHelpX, bHelpY,
					SHELP);
			bHelp.setListener(this);

			bAbout = new LButton(img[IMG_ABOUT0], img[IMG_ABOUT1], bAboutX,
					bAboutY, SABOUT);
			bAbout.setListener(this);

			// The literal label here is the one released checks for the more-games button.
			bMoreGame = new LButton(img[IMG_MOREGAME0], img[IMG_MOREGAME1],
					185, Share.HEIGHT,"更多游戏");
			bMoreGame.setAnchor(33);
			bMoreGame.setListener(this);

			bShangCheng = new LButton(img[IMG_SHANGCHENG], img[IMG_SHANGCHENG],
					0, 0, SHANGCHENG);
			bShangCheng.setAnchor(9);
			bShangCheng.setListener(this);

			bExit = new LButton(img[IMG_EXIT0], img[IMG_EXIT1], Share.WIDTH, 0,
					"bExit");
			bExit.setAnchor(12);
			bExit.setListener(this);

			bChengJiu = new LButton(img[IMG_CHENGJIU0], img[IMG_CHENGJIU1],
					506, 432, "bChengJiu");
			bChengJiu.setListener(this);

			bChiLun = new LButton(img[IMG_CHILUN0], img[IMG_CHILUN1], 742, 432,
					"bChiLun");
			bChiLun.setListener(this);

			// huaGuang is placed once, relative to the robot's resting position, and never moved
			// again; hou and qian get these start positions but paint repositions them every
			// frame.
			huaGuang = new LAnimationSequence("menu/jiqirendonghua/huaguang.txt",
					jiQiRenXMin + 28f - 2, jiQiRenYMin + 10f + 19 + 3f + 2);
			huaGuang.play(LAnimation.ONCEDISAPPER);

			hou = new LAnimationSequence("menu/jiqirendonghua/hou.txt", jiQiRenXMin
					+ 45, jiQiRenYMin + 131);
			hou.play(LAnimation.LOOP);

			qian = new LAnimationSequence("menu/jiqirendonghua/qian.txt", jiQiRenXMin
					+ 120 - 35, jiQiRenYMin + 99);
			qian.play(LAnimation.LOOP);

			xing = new LAnimationSequence("menu/xing/xing.txt");
			xing.setAnchor(17);
			xing.play(LAnimation.LOOP);

			if (fristIn) {
				fristIn = false;
				Setting.openSound = GameInterface.isMusicEnabled();
			}
			game.sound.startMedia(Game.MENU, true, true);

			new AlertDialog.Builder(activity);

			// Streaks are cleared before being re-added so repeated loads do not pile up entries;
			// num is getAbsRand(3) + 1.
			int num = Share.getAbsRand(3) + 1;
			liuXing.clear();
			for (int i = 0; i < num; i++) {
				float[] f = { Share.getAbsRand(Share.WIDTH), Share.getRand() % 240,
						Share.getAbsRand(3) + 3 };
				liuXing.add(f);
			}

			// Resetting these replays the entry animation on each load; btnOffset and
			// btnOffsetMuBiao are not reset, so the side panel keeps its open or closed state.
			jiQiRenX = jiQiRenXMax;
			jiQiRenY = jiQiRenYMax;
			xuYing1X = jiQiRenXMax;
			xuYing1Y = xuYing1YMax;
			xuYingLen = 0;
			fuDong = false;
		}
	}

	public void showCopyRight(){
	}
	
	/**
	 * Only drops the array reference; the bitmaps themselves are left to the other release method
	 * and to garbage collection.
	 */
	public void release(int state) {
		img = null;
	}

	@Override
	public void paint(Canvas c, Paint p) {
		// Before load, or after either release, nothing is drawn.
		if(img == null || img[IMG_BG] == null)
			return;
		
		// ---------bg1---------
		Share.drawBitmap(c, img[IMG_BG], 0, 0, 9, p);
		
		// ---------title---------
		Share.drawBitmap(c, img[IMG_TITLE], 649, 268, 18, p);

		// ---------liuxing---------
		for (int i = 0; i < liuXing.size(); i++) {
			// Entries are changed in place, so moving and respawning need no list changes.
			float[] f = liuXing.get(i);
			Share.drawBitmap(c, img[IMG_LIUXING], f[0], f[1], 18, p);
			f[0] -= f[2];
			f[1] += f[2];
			// A streak is re-rolled once it is half its width past the left edge or lower than 240
			// pixels above the bottom plus half its height.
			if (f[0] < -img[IMG_LIUXING].getWidth() / 2
					|| f[1] > Share.HEIGHT - 240 + img[IMG_LIUXING].getHeight() / 2) {
				f[0] = Share.getAbsRand(Share.WIDTH);
				f[1] = Share.getRand() % 240;
				f[2] = Share.getAbsRand(3) + 3;
			}
		}
		
		// ---------xuying---------
		
		float xx = 588; float yy = 80;
		// The clip is saved and restored around the IMG_XUYING draw so it only limits that bitmap;
		// REPLACE ignores any earlier clip.
		c.save();
		Share.clipRect(c, xx , yy, xx + xuYingLen, yy + img[IMG_XUYING].getHeight(), 9,
				Region.Op.REPLACE);
		Share.drawBitmap(c, img[IMG_XUYING], xx, yy, 9, p);
		// Growth continues past the image width up to three widths; for a 100-pixel image the
		// reveal ends after about 9 frames and the cap is reached after 25, which acts as a pause
		// before the robot arrives.
		xuYingLen += 12;
		c.restore();

		// xing
		xing.setPosition(xuYingLen + xx, img[IMG_XUYING].getHeight() / 2 + yy);
		xing.onDraw(c, p);

		// hou
		hou.setPosition(jiQiRenX + 45, jiQiRenY + 131);
		hou.onDraw(c, p);

		// jiqiren
		

		if (xuYingLen >= img[IMG_XUYING].getWidth() * 3) {

			// When the reveal is capped the star is hidden once and the width is clamped so it
			// stops growing.
			if (xing.isPlay()) {
				xing.hide();
			}
			xuYingLen = img[IMG_XUYING].getWidth() * 3;

			float yyy = xuYing1Y+img[IMG_XUYING1].getHeight()/2;
			if (xuYing1Y+img[IMG_XUYING1].getHeight()/2 > Share.HEIGHT) {

				float len = jiQiRenYMax+img[IMG_XUYING1].getHeight()/2 - Share.HEIGHT;
				// Alpha follows how far the afterimage's lower edge still is below the screen edge,
				// as a share of the robot's start depth, so it fades out as it reaches the edge.
				// Example: with a 200px-high image and a 480px screen, len = 1280+100-480 = 900,
				// so yyy 750 gives 76.
				p.setAlpha((int) ((yyy - Share.HEIGHT) / len * 255f));
				Share.drawBitmap(c, img[IMG_XUYING1], xuYing1X, xuYing1Y,
						18, p);
				// Clears the alpha set above, and every other Paint setting, so later draws are
				// opaque.
				p.reset();
				
			}

			// The robot is drawn after xuYing1 and before qian, which fixes their stacking.
			Share.drawBitmap(c, img[IMG_JIQIREN], jiQiRenX, jiQiRenY, 18, p);

			// qian
			qian.setPosition(jiQiRenX + 120 - 35, jiQiRenY + 99);
			qian.onDraw(c, p);

			// 浮动
			if (fuDong) {
				fuDongLength += fuDongSpeed;
				if (fuDongLength > 5)
					fuDongSpeed = -Math.abs(fuDongSpeed);
				else if (fuDongLength < -5)
					fuDongSpeed = Math.abs(fuDongSpeed);
				jiQiRenY += fuDongSpeed;
			} else
				jiQiRenY = LevelSelect.stepMove(jiQiRenY, jiQiRenYMin, 5, 3);

			xuYing1Y = LevelSelect.stepMove(xuYing1Y, jiQiRenYMin, 12, 2);

			// The shine appears only after xuYing1 has settled at the robot's resting Y.
			if (xuYing1Y == jiQiRenYMin) {
				huaGuang.onDraw(c, p);
				huaGuangDelay++;
				if (huaGuangDelay > huaGuangDelayMax) {
					huaGuangDelayMax = Share.getAbsRand(60) + 60;
					huaGuangDelay = 0;
					huaGuang.play(LAnimation.ONCEDISAPPER);
				}
			}
			if (jiQiRenY == jiQiRenYMin) {
				fuDong = true;
			}
		}

		// ---------开始按钮---------
		drawStart(c, p);

		// ---------设置---------
		
		c.save();
		// Moves by 52 (260 / 5) per frame and snaps when within 9 of the target; opening from -260
		// goes -208, -156, -104, -52, 0 and takes five frames.
		if(btnOffset > btnOffsetMuBiao + 9){
			btnOffset -= Math.abs(btnOffsetMax)/5;			
		}
		else if(btnOffset < btnOffsetMuBiao - 9){
			btnOffset += Math.abs(btnOffsetMax)/5;
		}
		else{
			btnOffset = btnOffsetMuBiao;
		}
		
		// Offsets are negated, so a btnOffset of -260 pushes the buttons 260 pixels right, behind
		// the gear.
		bHelp.setOffset(-btnOffset, 0);
		bAbout.setOffset(-btnOffset, 0);
		bSetting.setOffset(-btnOffset, 0);
		bChengJiu.setOffset(-btnOffset, 0);
		
		// A button is drawn only while its shifted x is left of the gear; with the construction x
		// values, all four are hidden at -260 and shown at 0.
		if(bHelp.x-btnOffset < bChiLun.x)
			bHelp.onDraw(c, p);
		if(bAbout.x-btnOffset < bChiLun.x)
			bAbout.onDraw(c, p);
		if(bSetting.x-btnOffset < bChiLun.x)
			bSetting.onDraw(c, p);
		if(bChengJiu.x-btnOffset < bChiLun.x)
			bChengJiu.onDraw(c, p);
		c.restore();
		
		// ---------退出---------
		bExit.onDraw(c, p);
		bShangCheng.onDraw(c, p);
		
		// ---------齿轮---------
		c.save();
		Share.matrix.reset();
		// The gear turns by twice btnOffset, so each slide step of 52 turns it 104 degrees;
		// Share.matrix is shared and is reset before use.
		Share.matrix.postRotate(btnOffset*2, bChiLun.x, bChiLun.y);
		c.setMatrix(Share.matrix);
		bChiLun.onDraw(c, p);
		c.restore();
	
		// The gear frame is drawn after the restore, so it stays unrotated over the gear.
		Share.drawBitmap(c, img[IMG_CHILUNKUANG], bChiLun.x, bChiLun.y,
				18, p);

		bMoreGame.onDraw(c, p);

		// Drawn last so it sits above every menu element.
		Trip.onDrawAll(c, p);
	}

	private void drawStart(Canvas c, Paint p) {
		c.save();
		// Any exception while drawing the rotated layers is printed, and the restore below still
		// runs.
		try {
			mx.reset();
			// setMatrix replaces the whole canvas matrix, so each layer gets only its own
			// transform around the button's point.
			mx.postRotate(bKaiShiRotate, bStart.x, bStart.y);
			c.setMatrix(mx);
			Share.drawBitmap(c, img[IMG_KAISHIANNIUKUANG], bStart.x, bStart.y,
					18, p);

			mx.reset();
			mx.postRotate(-bKaiShiRotate, bStart.x, bStart.y);
			c.setMatrix(mx);
			Share.drawBitmap(c, img[IMG_KAISHIXIANQUAN], bStart.x, bStart.y,
					18, p);

			kaiShiSanJiaoRotate += kaiShiSanJiaoRotateSpeed;
			// Bounce example: 1.0 + 0.05 passes 1, so the speed turns negative and the scale jumps
			// to 0.9; going down, 0.45 falls below 0.5, so the scale jumps to 0.6 and the speed
			// turns positive.
			if (kaiShiSanJiaoRotate > 1f) {
				kaiShiSanJiaoRotateSpeed = -kaiShiSanJiaoRotateSpeed;
				kaiShiSanJiaoRotate = 0.9f;
			} else if (kaiShiSanJiaoRotate < 0.5f) {
				kaiShiSanJiaoRotateSpeed = -kaiShiSanJiaoRotateSpeed;
				kaiShiSanJiaoRotate = 0.6f;
			}
			mx.reset();
			mx.postScale(kaiShiSanJiaoRotate, kaiShiSanJiaoRotate, bStart.x,
					bStart.y);
			c.setMatrix(mx);
			Share.drawBitmap(c, img[IMG_KAISHISANJIAO], bStart.x, bStart.y,
					18, p);

			bKaiShiRotate += 2;
			if (bKaiShiRotate > 360) {
				bKaiShiRotate = 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		c.restore();

		startBoundDegree += 10;
		cmx.reset();

		// Alpha scale starts at 1, so the first frame clamps it and starts fading; it then falls
		// by 0.05 to 0.3 and rises back to 1.
		if (startBoundColorAdd) {
			startBoundColor[18] += 0.05f;
			if (startBoundColor[18] > 1f) {
				startBoundColor[18] = 1f;
				startBoundColorAdd = false;
			}
		} else {
			startBoundColor[18] -= 0.05f;
			if (startBoundColor[18] < 0.3f) {
				startBoundColor[18] = 0.3f;
				startBoundColorAdd = true;
			}
		}

		cmx.set(startBoundColor);
		// A new filter is built from the updated matrix each frame and cleared right after, so
		// only the start button is tinted.
		p.setColorFilter(new ColorMatrixColorFilter(cmx));
		bStart.onDraw(c, p);
		p.setColorFilter(null);
	}

	@Override
	public void showLoad(Canvas c, Paint p, int all, int now) {
		// The base loading screen is drawn first and the game's loading display over it.
		super.showLoad(c, p, all, now);
		LiteShowActivity.activity.game.showLoad(c, p, all, now);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Touches are ignored while loading, but still reported as handled.
		if (!isLoading) {
			// pointer of a lifted finger
			int act = event.getAction() & 0xff;
			if (act == 1 || act == 6 || act == 262 || act == 518) {
				int indexPointerDown = event.getAction() >> 8;
				event.getPointerId(indexPointerDown);
			}
			// While askExit is set only the two confirm buttons receive touches.
			if(askExit){
				bAnNiuShi.onTouchEvent(event);
				bAnNiuFou.onTouchEvent(event);
			}
			else if (bStart != null) {
				bStart.onTouchEvent(event);
				
				// Uses the same visibility test as paint, so buttons hidden behind the gear cannot
				// be pressed.
				if(bHelp.x - btnOffset < bChiLun.x)
					bHelp.onTouchEvent(event);
				if(bAbout.x - btnOffset < bChiLun.x)
					bAbout.onTouchEvent(event);
				if(bSetting.x - btnOffset < bChiLun.x)
					bSetting.onTouchEvent(event);
				if(bChengJiu.x - btnOffset < bChiLun.x)
					bChengJiu.onTouchEvent(event);
				bExit.onTouchEvent(event);
				bShangCheng.onTouchEvent(event);
				bChiLun.onTouchEvent(event);
				
				bMoreGame.onTouchEvent(event);
			}
		}
		return true;
	}

	@Override
	public boolean onKey(int key, KeyEvent event) {
		// Every key is consumed, so the menu does nothing on key presses.
		return true;
	}

	@Override
	public void release() {
		// Nulls each bitmap slot and then the array, which makes paint return early afterwards.
		super.release();
		if (img != null) {
			for (int i = 0; i < img.length; i++) {
				if (img[i] != null) {
					img[i] = null;
				}
			}
			img = null;
		}
	}

	// touch
	@Override
	public void clicked(String btnString) {

	}

	@Override
	public void moved(String btnString) {
	}

	@Override
	public void released(String btnString) {
		// Dispatches on the released button's label; after any branch the BUTTON sound plays, so
		// the endless-mode branch plays it twice and the start branch plays it after KAISHIYOUXI.
		Log.v(null, "menu script = " + btnString);

		if (btnString.equals(STARTGAME)) {
			Game.isNoEnd = false;
			// Each frame change calls setFrame and then setState with that frame's arguments.
			LiteShowActivity.activity.game.setFrame(Game.FRAME_LEVELSELECT, true);
			LiteShowActivity.activity.game.setState(0, 1, true, true);
			game.sound.startPool(Game.KAISHIYOUXI);
		}
		else if (btnString.equals(NOENDMODLE)) {
			// Endless mode opens only when Game.noEndModel is set; otherwise a short toast is
			// shown.
			if(Game.noEndModel){
				Game.isNoEnd = true;
				((LiteShowActivity) activity).game.setFrame(
						Game.FRAME_MAP, true);
				((LiteShowActivity) activity).game.setState(Map.GAME,
						10, true, true);
			}
			else{
				Toast.makeText(activity, "模式尚未开启!", Toast.LENGTH_SHORT).show();
			}
			game.sound.startPool(Game.BUTTON);
		} else if (btnString.equals(SETTING)) {
			LiteShowActivity.activity.game.setFrame(Game.FRAME_SETTING, true);
			LiteShowActivity.activity.game.setState(0, 1, true, true);
		} else if (btnString.equals(SHELP)) {
			// 帮助
			LiteShowActivity.activity.game.setFrame(Game.FRAME_HELP, true);
			LiteShowActivity.activity.game.setState(0, 1, true, true);
		} else if (btnString.equals(SABOUT)) {
			// 关于
			LiteShowActivity.activity.game.setFrame(Game.FRAME_ABOUT, true);
			LiteShowActivity.activity.game.setState(0, 1, true, true);

		} else if (btnString.equals(SEXIT)) {
			// 退出
			askExit = true;
		} else if (btnString.equals("anniushi")) {
			askExit = false;
		} else if (btnString.equals("anniufou")) {
			// 取消
			askExit = false;

		} else if (btnString.equals("cha")) {
			// 关闭
		} else if(btnString.equals(SHANGCHENG)) {
			// Both Base flags are set before the switch so they are in place when the base frame
			// takes over with state 3.
			Base.noStar = true;
			Base.inZhiYuan = true;

			LiteShowActivity.activity.game.setFrame(Game.FRAME_BASE,
					true);
			LiteShowActivity.activity.game.setState(3, 1, true, true);
		} else if(btnString.equals("bExit")) {
			LiteShowActivity.activity.askExit();
		} else if(btnString.equals("bChengJiu")) {
			LiteShowActivity.activity.game.setFrame(Game.FRAME_CHENGJIU, true);
			LiteShowActivity.activity.game.setState(0, 1, true, true);
		} else if(btnString.equals("bChiLun")) {
			// Toggles the slide target only from exactly -260 or 0; btnOffset then moves toward it
			// in paint, and the gear turns as it does.
			if(btnOffsetMuBiao == -260){
				btnOffsetMuBiao = 0;
			}
			else if(btnOffsetMuBiao == 0){
				btnOffsetMuBiao = -260;
			}
		} else if(btnString.equals("更多游戏")) {
			LiteShowActivity.activity.moreGame();
		}
		game.sound.startPool(Game.BUTTON);
	}
}
