/*
 * Runs the level select screen: three chapters of eight planets each, placed on a ring of eight
 * fixed slots. load reads saved progress and builds the bitmaps, buttons, a touch area and one
 * looping animation per level. Each frame, paint eases the planets toward slots rotated so the
 * selected level takes the first slot, and it plays a sideways slide when an arrow button starts a
 * chapter change. released handles the buttons and planet taps: a first tap selects a level, and a
 * second tap on an unlocked level switches the game to another frame. Chapter, level and star
 * counts are static fields, so every instance shares them, and Share persists the stars.
 */
package game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.qy.jijia.startup.LiteShowActivity;

import element.LAnimation;
import element.LAnimationListener;
import element.LAnimationSequence;
import element.TouchMark;
import element.TouchMarkListener;

import share.Share;

import show.Frame;

import ui.LButton;
import ui.LButtonListener;

/**
 * Acts as its own listener for its buttons, touch area and planet animations; button callbacks
 * arrive as the name string given to each button.
 */
public class LevelSelect extends Frame implements LButtonListener,TouchMarkListener,LAnimationListener{
	public static final short chapterNum=3;//关卡的章节数
	public static final short lvPerChapterNum=8;
	/**
	 * Must equal chapterNum times lvPerChapterNum (3 × 8); levelsStar is indexed as
	 * chapter*8+slot.
	 */
	public static final short totalLevelNumber=24;//关卡总数
	/**
	 * Static, so these keep their values across instances, and load folds whatever values it
	 * finds.
	 */
	public static int chapterSelect=0;
	public static int lvSelect=0;//level select  
	/**
	 * Values 1 to 3 draw that many IMG_XING stars, and 0 draws the IMG_TANHAO marker.
	 */
	public static int[] levelsStar=new int[totalLevelNumber];//每关的星数，-1为未解锁
	private Bitmap img[];
	private LButton bFanHui;
	private short levelOneLine=5;
	private short levelOnScreen=10;
	private LButton shangYiXingXi;
	private LButton xiaYiXingXi;
	private LAnimationSequence qiu[][];
	private TouchMark tm;
	private final short jianTouOffset=10;//values for the positions of left and right arrows
	private final short zuoJianTouX=0,zuoJianTouY=196,youJianTouX=712,youJianTouY=196;
	private short zuoJianTouOffset;
	private short youJianTouOffset;
	private float touchDownX;
	private float touchLength;
	private int selectedMark=-1;
	/**
	 * Stays 0 when idle; it is -1 or 1 while a slide to the previous or next chapter runs, and
	 * paint sets it back to 0 when the slide ends.
	 */
	private int lvSelectAD;//lv select add by direction
	/**
	 * Fixed slots, one row per slot, holding x, y, scale and alpha; slot 0 is the largest and
	 * fully opaque.
	 */
	private final float[][] xingQiuPos={{436,322,1.0f,1.0f},{638,277,0.8f,0.8f},{694,189,0.5f,0.5f},{503,157,0.4f,0.4f},{374,156,0.3f,0.5f},{241,155,0.5f,0.5f},{85,189,0.6f,0.6f},{172,274,0.8f,0.8f}};
	/**
	 * Target per planet index, rewritten by paint on every idle frame that has no drag.
	 */
	private float[][] xingQiuMuBiaoPos={{436,322,1.0f,1.0f},{638,277,0.8f,0.8f},{694,189,0.5f,0.5f},{503,157,0.4f,0.4f},{374,156,0.3f,0.5f},{241,155,0.5f,0.5f},{85,189,0.6f,0.6f},{172,274,0.8f,0.8f}};//x y scale alpha
	/**
	 * Current values per planet index, eased toward the target each frame and applied to the
	 * animations.
	 */
	private float[][] xingQiuCurPos={{436,322,1.0f,1.0f},{638,277,0.8f,0.8f},{694,189,0.5f,0.5f},{503,157,0.4f,0.4f},{374,156,0.3f,0.5f},{241,155,0.5f,0.5f},{85,189,0.6f,0.6f},{172,274,0.8f,0.8f}};
	/**
	 * During a slide, lvSelectScale starts at lvSelectMin and grows 0.05 per frame; the offset
	 * only starts to move after it passes lvSelectMax, which takes about eighteen frames.
	 */
	private float lvSelectMax=1.0f;
	private float lvSelectMin=0.1f;
	private float lvSelectScale=1;
	private float lvSelectOffset=0;
	public short currentStart; 
	/**
	 * Indices into img; they must match the order of the uri list in load.
	 */
	public static final short IMG_BG=0;
	public static final short IMG_XING11=1;
	public static final short IMG_XING12=2;
	public static final short IMG_XING13=3;
	public static final short IMG_XING21=4;
	public static final short IMG_XING22=5;
	public static final short IMG_XING23=6;
	public static final short IMG_XING31=7;
	public static final short IMG_XING32=8;
	public static final short IMG_XING33=9;
	public static final short IMG_CHONGFANJIAYUAN=10;
	public static final short IMG_DAXINGQIU1=11;
	public static final short IMG_DAXINGQIU2=12;
	public static final short IMG_DAXINGQIU3=13;
	public static final short IMG_DI1GUAN=14;
	public static final short IMG_DI2GUAN=15;
	public static final short IMG_DI3GUAN=16;
	public static final short IMG_DI4GUAN=17;
	public static final short IMG_DI5GUAN=18;
	public static final short IMG_DI6GUAN=19;
	public static final short IMG_DI7GUAN=20;
	public static final short IMG_DI8GUAN=21;
	public static final short IMG_SHANGYIXINGXI0=22;
	public static final short IMG_SHANGYIXINGXI1=23;
	public static final short IMG_SHUZIKUANG=24;
	public static final short IMG_WEIJIESUO=25;
	public static final short IMG_XIAN1=26;
	public static final short IMG_XIAN2=27;
	public static final short IMG_XIAN3=28;
	public static final short IMG_XIAYIXINGXI0=29;
	public static final short IMG_XIAYIXINGXI1=30;
	public static final short IMG_XING=31;
	public static final short IMG_YINHEBIANJING=32;
	public static final short IMG_ZHIYUANKONGJIANZHAN=33;
	public static final short IMG_FANHUI0=34;
	public static final short IMG_FANHUI1=35;
	public static final short IMG_HUISE=36;
	public static final short IMG_TANHAO=37;
	public static final short IMG_TANHAO1=38;
	
	/**
	 * Resets the shared static progress to all locked except the first level; loadGame in load
	 * then replaces it if saved data exists.
	 */
	public LevelSelect(Activity at) {
		super(at);
		for(int i=0;i<levelsStar.length;i++){
			levelsStar[i]=-1;
		}
		levelsStar[0]=0;
	}
	
	/**
	 * Only mode 0 does anything; other modes leave img and qiu null.
	 */
	public void load(int mode){
		switch(mode){ 
		case 0:
			// Runs before the planets are shown so the lock state reflects saved progress.
			loadGame();
			String[] uri={	"menu/levelselect/bg.jpg",//0
							"menu/levelselect/1-1.png",//1
							"menu/levelselect/1-2.png",//2
							"menu/levelselect/1-3.png",//3
							"menu/levelselect/2-1.png",//4
							"menu/levelselect/2-2.png",//5
							"menu/levelselect/2-3.png",//6
							"menu/levelselect/3-1.png",//7
							"menu/levelselect/3-2.png",//8
							"menu/levelselect/3-3.png",//9
							"menu/levelselect/chongfanjiayuan.png",//10
							"menu/levelselect/daxingqiu1.png",//11
							"menu/levelselect/daxingqiu2.png",//12
							"menu/levelselect/daxingqiu3.png",//13
							"menu/levelselect/di1guan.png",//14
							"menu/levelselect/di2guan.png",//15
							"menu/levelselect/di3guan.png",//16					                                     
							"menu/levelselect/di4guan.png",//17
							"menu/levelselect/di5guan.png",//18
							"menu/levelselect/di6guan.png",//19
							"menu/levelselect/di7guan.png",//20
							"menu/levelselect/di8guan.png",//21
							"menu/levelselect/shangyixingxi0.png",//22
							"menu/levelselect/shangyixingxi1.png",//23
							"menu/levelselect/shuzikuang.png",//24
							"menu/levelselect/weijiesuo.png",//25
							"menu/levelselect/xian1.png",//26
							"menu/levelselect/xian2.png",//27
							"menu/levelselect/xian3.png",//28
							"menu/levelselect/xiayixingxi0.png",//29
							"menu/levelselect/xiayixingxi1.png",//30
							"menu/levelselect/xing.png",//31
							"menu/levelselect/yinhebianjing.png",//32
							"menu/levelselect/zhiyuankongjianzhan.png",//33
							"base/shengji/fanhui0.png",//34
							"base/shengji/fanhui1.png",//35
							"menu/levelselect/huise.png",//36
							"menu/levelselect/tanhao.png",//37
							"menu/levelselect/tanhao1.png"//38
			};
			// Sized from uri so each index lines up with its IMG_ constant.
			img=new Bitmap[uri.length];
			for(int i=0;i<img.length;i++){
				img[i]=Share.createBitmap(uri[i]);
			}
			bFanHui=new LButton(img[34],img[35],5,5,"bFanHui");
			bFanHui.setAnchor(9);
			bFanHui.setListener(this);
			shangYiXingXi=new LButton(img[22],img[23],55,449,"shangYiXingXi");
			shangYiXingXi.setListener(this);
			xiaYiXingXi=new LButton(img[29],img[30],745,449,"xiaYiXingXi");
			xiaYiXingXi.setListener(this);
			tm=new TouchMark();
			tm.setArea(47, 110, 687, 300);
			tm.setListener(this);
			
			// Column 0 of each chapter is read from a text file at an offscreen position and
			// hidden; the other seven are copies of it.
			qiu=new LAnimationSequence[chapterNum][lvPerChapterNum];
			qiu[0][0]=new LAnimationSequence("menu/levelselect/qiu1.txt",-1000,-1000); 
			((LAnimation)qiu[0][0].getCurrent().get(0)).setScript("qiu00");
			((LAnimation)qiu[0][0].getCurrent().get(0)).setListener(this);
			qiu[0][0].setVisable(false);
			qiu[1][0]=new LAnimationSequence("menu/levelselect/qiu2.txt",-1000,-1000);
			((LAnimation)qiu[1][0].getCurrent().get(0)).setScript("qiu10");
			((LAnimation)qiu[1][0].getCurrent().get(0)).setListener(this);
			qiu[1][0].setVisable(false);
			qiu[2][0]=new LAnimationSequence("menu/levelselect/qiu3.txt",-1000,-1000);
			((LAnimation)qiu[2][0].getCurrent().get(0)).setScript("qiu20");
			((LAnimation)qiu[2][0].getCurrent().get(0)).setListener(this);
			qiu[2][0].setVisable(false);
			// Each copy gets the name "qiu" + chapter + slot, for example "qiu15" for chapter 1
			// slot 5, the form that released parses back into a slot number.
			for(int i=1;i<qiu[0].length;i++){
				qiu[0][i]=qiu[0][0].copy();
				((LAnimation)qiu[0][i].getCurrent().get(0)).setScript("qiu0"+i);
				((LAnimation)qiu[0][i].getCurrent().get(0)).setListener(this);
				qiu[0][i].setVisable(false);
				qiu[1][i]=qiu[1][0].copy();
				((LAnimation)qiu[1][i].getCurrent().get(0)).setScript("qiu1"+i);
				((LAnimation)qiu[1][i].getCurrent().get(0)).setListener(this);
				qiu[1][i].setVisable(false);
				qiu[2][i]=qiu[2][0].copy();
				((LAnimation)qiu[2][i].getCurrent().get(0)).setScript("qiu2"+i);
				((LAnimation)qiu[2][i].getCurrent().get(0)).setListener(this);
				qiu[2][i].setVisable(false);
			}
			// lvSelect may arrive as a flat index 0..23; this folds it into a chapter and a 0..7
			// slot, e.g. 19 becomes chapter 2, slot 3. chapterSelect is added to, not reset; a
			// fold past the last chapter, as after its last level, stays on that level.
			if(lvSelect>15){
				lvSelect=lvSelect-16;
				chapterSelect=chapterSelect+2;
			}else if(lvSelect>7){
				lvSelect=lvSelect-8;
				chapterSelect++;
			}
			if(chapterSelect>=qiu.length){
				chapterSelect=qiu.length-1;
				lvSelect=lvPerChapterNum-1;
			}
			// The planets of the chapter the fold picked spread out from the centre.
			for (int i = 0; i < qiu[chapterSelect].length; i++) {
				// Starting at the screen centre makes the planets spread outward as paint eases
				// them to their slots.
				xingQiuCurPos[i][0]=Share.WIDTH/2;
				xingQiuCurPos[i][1]=Share.HEIGHT/2;
				qiu[chapterSelect][i].setVisable(true);
				qiu[chapterSelect][i].setPosition(Share.WIDTH/2, Share.HEIGHT/2);
				qiu[chapterSelect][i].play(LAnimation.LOOP);
			}
			break;
		}
	}
	
	public void paint(Canvas c, Paint p) {
		Share.drawBitmap(c, img[IMG_BG], 0, 0, 9,p);
		if(lvSelectAD==0){
			// Only when no drag is in progress, rotate the targets so planet lvSelect gets slot 0.
			// With lvSelect 6, planet 6 goes to slot 0, planet 7 to slot 1, planet 0 to slot 2,
			// and so on until planet 5 reaches slot 7.
			if(tm.touchXLength==0){
				int j=0;
				int k=lvSelect;
				for(int i=0;i<xingQiuCurPos.length;i++){
					int n=k%xingQiuCurPos.length;
					xingQiuMuBiaoPos[n][0]=xingQiuPos[j][0];
					xingQiuMuBiaoPos[n][1]=xingQiuPos[j][1];
					xingQiuMuBiaoPos[n][2]=xingQiuPos[j][2];
					xingQiuMuBiaoPos[n][3]=xingQiuPos[j][3];
					j++; 
					k++;
				}
			}
			// Each planet is drawn before it is eased, so what shows lags the update by one frame.
			for (int i = 0; i < xingQiuCurPos.length; i++) {
				qiu[chapterSelect][i].setScale(xingQiuCurPos[i][2],xingQiuCurPos[i][2]);
				qiu[chapterSelect][i].setColorScale(1.0f, 1.0f, 1.0f, xingQiuCurPos[i][3]);
				qiu[chapterSelect][i].setPosition(xingQiuCurPos[i][0], xingQiuCurPos[i][1]);
				qiu[chapterSelect][i].onDraw(c, p, xingQiuCurPos[i][0], xingQiuCurPos[i][1]);
				if(tm.touchXLength==0){
					xingQiuCurPos[i][0]=OnePTowMove(xingQiuCurPos[i][0], xingQiuMuBiaoPos[i][0]);
					xingQiuCurPos[i][1]=OnePTowMove(xingQiuCurPos[i][1], xingQiuMuBiaoPos[i][1]);
					xingQiuCurPos[i][2]=OnePTowMove(xingQiuCurPos[i][2], xingQiuMuBiaoPos[i][2]);
					xingQiuCurPos[i][3]=OnePTowMove(xingQiuCurPos[i][3], xingQiuMuBiaoPos[i][3]);
				}	
			}
			drawLvSelect(c, p,chapterSelect,0,0);
		}else{
			// xx1 shifts the outgoing chapter and xx2 places the incoming one a full screen width
			// away: on the right when lvSelectAD is 1, on the left when it is -1.
			float xx1=lvSelectOffset,yy1=0,xx2=Share.WIDTH+lvSelectOffset,yy2=0;
			if(lvSelectAD==-1){
				xx1=lvSelectOffset;
				xx2=lvSelectOffset-Share.WIDTH;
			}
			// During a slide the planets collapse toward the shifted centre while scale and alpha
			// shrink by one eighth of the gap per frame.
			for (int i = 0; i < xingQiuCurPos.length; i++) {
				qiu[chapterSelect][i].setScale(xingQiuCurPos[i][2],xingQiuCurPos[i][2]);
				qiu[chapterSelect][i].setColorScale(1.0f, 1.0f, 1.0f, xingQiuCurPos[i][3]);
				qiu[chapterSelect][i].setPosition(xingQiuCurPos[i][0], xingQiuCurPos[i][1]);
				if(tm.touchXLength==0){
					xingQiuCurPos[i][0]=OnePTowMove(xingQiuCurPos[i][0], Share.WIDTH/2+xx1);
					xingQiuCurPos[i][1]=OnePTowMove(xingQiuCurPos[i][1], Share.HEIGHT/2+yy1);
					xingQiuCurPos[i][2]=stepMove(xingQiuCurPos[i][2], 0, 8, 0.1f);
					xingQiuCurPos[i][3]=stepMove(xingQiuCurPos[i][3], 0, 8, 0.1f);
				}
			}
			drawLvSelect(c, p,chapterSelect,xx1,yy1);
			// released has already checked that chapterSelect+lvSelectAD stays within 0..2.
			drawLvSelect(c, p,chapterSelect+lvSelectAD,xx2,yy2);
		}
		if(lvSelectAD!=0){
			lvSelectScale+=0.05f;
			if(lvSelectScale>lvSelectMax){
				lvSelectScale=lvSelectMax;
				// Each frame covers a third of the remaining distance and snaps once within 2
				// pixels, so the offset reaches ±Share.WIDTH exactly and the test below can fire.
				lvSelectOffset=stepMove(lvSelectOffset, -Share.WIDTH*lvSelectAD,3, 2);
				if(lvSelectOffset<=-Share.WIDTH||lvSelectOffset>=Share.WIDTH){
					// Commits the new chapter and restarts its planets at the centre, so the idle
					// branch spreads them out again.
					chapterSelect=chapterSelect+lvSelectAD;
					lvSelectAD=0; 
					for (int i = 0; i < xingQiuCurPos.length; i++) {
						xingQiuCurPos[i][0]=Share.WIDTH/2;
						xingQiuCurPos[i][1]=Share.HEIGHT/2;
						qiu[chapterSelect][i].setVisable(true);
						qiu[chapterSelect][i].setPosition(Share.WIDTH/2, Share.HEIGHT/2);
					}
				}
			}
		}
		bFanHui.onDraw(c, p);
		shangYiXingXi.onDraw(c, p);
		xiaYiXingXi.onDraw(c, p);
	}
	
	/**
	 * The chapter to draw is passed in and its index is held in a local that shadows the field, so
	 * paint can draw the incoming chapter as well. Planet positions come from that chapter's qiu
	 * entries, and the shift is added on top.
	 */
	private void drawLvSelect(Canvas c, Paint p,int chaS,float x,float y) {
		int chapterSelect=chaS;
		Share.drawBitmap(c, img[IMG_DAXINGQIU1+chapterSelect], x+Share.WIDTH/2, y+Share.HEIGHT/2, 18, p);
		int[] chapterName={IMG_YINHEBIANJING,IMG_ZHIYUANKONGJIANZHAN,IMG_CHONGFANJIAYUAN};
		int[] lvImgInd={IMG_DI1GUAN,IMG_DI2GUAN,IMG_DI3GUAN,IMG_DI4GUAN,IMG_DI5GUAN,IMG_DI6GUAN,IMG_DI7GUAN,IMG_DI8GUAN};
		// The frame uses the same slot index lvSelect in whichever chapter is drawn.
		Share.drawBitmap(c,img[IMG_SHUZIKUANG],qiu[chapterSelect][lvSelect].x+x,qiu[chapterSelect][lvSelect].y+y,18,p);
		for (int i = 0; i < xingQiuCurPos.length; i++) {
			if(levelsStar[chapterSelect*8+i]>=0){
				qiu[chapterSelect][i].onDraw(c, p);
				// Overlays go through a matrix that scales them by the planet's own scale around
				// its centre, so labels shrink with the planet; save and restore undo the matrix
				// for the next planet.
				Share.matrix.reset();
				Share.matrix.postScale(qiu[chapterSelect][i].scaleXP, qiu[chapterSelect][i].scaleYP, qiu[chapterSelect][i].x+x, qiu[chapterSelect][i].y+y);
				c.save();
				c.setMatrix(Share.matrix);
				if(levelsStar[chapterSelect*8+i]==0){
					Share.drawBitmap(c,img[IMG_TANHAO],x+ qiu[chapterSelect][i].x, qiu[chapterSelect][i].y+y-50,18,p);
				}
				Share.drawBitmap(c,img[lvImgInd[i]],x+qiu[chapterSelect][i].x,y+qiu[chapterSelect][i].y,18,p);
				// jj 0 draws nothing, so the number of stars drawn equals the stored value. A
				// value of 2 draws the stars for jj 1 and 2.
				for(int jj=0;jj<4;jj++){
					if(jj<=levelsStar[chapterSelect*8+i]){
						if(jj==1){
							Share.drawBitmap(c,img[IMG_XING],qiu[chapterSelect][i].x+x-39,qiu[chapterSelect][i].y+y+26,18,p);
						}else if(jj==2){
							Share.drawBitmap(c,img[IMG_XING],qiu[chapterSelect][i].x+x-12,qiu[chapterSelect][i].y+y+38,18,p);
						}else if(jj==3){
							Share.drawBitmap(c,img[IMG_XING],qiu[chapterSelect][i].x+x+19,qiu[chapterSelect][i].y+y+44,18,p);
						}
					}
				}
				if(i==lvSelect){
					Share.drawBitmap(c,img[IMG_XIAN1+chapterSelect],x+qiu[chapterSelect][i].x,y+qiu[chapterSelect][i].y,18,p);
				}
				c.restore();
			}else{
				// Locked levels show only the IMG_HUISE and IMG_WEIJIESUO images, scaled the same
				// way.
				Share.matrix.reset();
				Share.matrix.postScale(qiu[chapterSelect][i].scaleXP, qiu[chapterSelect][i].scaleYP, qiu[chapterSelect][i].x+x, qiu[chapterSelect][i].y+y);
				c.save();
				c.setMatrix(Share.matrix);
				Share.drawBitmap(c, img[IMG_HUISE], x+qiu[chapterSelect][i].x, y+qiu[chapterSelect][i].y, 18, p);
				Share.drawBitmap(c, img[IMG_WEIJIESUO], x+qiu[chapterSelect][i].x, y+qiu[chapterSelect][i].y, 18, p);	
				c.restore();
			}
		}
		Share.drawBitmap(c, img[chapterName[chapterSelect]], x+Share.WIDTH/2, y+76, 18, p);
	}
	/**
	 * Halves the gap on each call and snaps once it is within 5. From 0 toward 100 it gives 50,
	 * 75, 87.5, 93.75, 96.875, then 100.
	 */
	public static float OnePTowMove(float cur,float mubiao){
		if(cur!=mubiao){
			if(Math.abs(cur-mubiao)>5){
				cur+=(mubiao-cur)/2.0f;
			}else{
				cur=mubiao;
			}
		}
		return cur;
	}
	/**
	 * Moves by 1/speed of the gap and snaps once within min. With speed 8 and min 0.1, a scale of
	 * 1.0 shrinks by 7/8 per call and reaches 0 after about 18 calls.
	 */
	public static float stepMove(float cur,float mubiao,float speed,float min){
		if(cur!=mubiao){
			if(Math.abs(cur-mubiao)>min){
				cur+=(mubiao-cur)/speed;
			}else{
				cur=mubiao;
			}
		}
		return cur;
	}
	/**
	 * Tiles bitmap b along a horizontal run, rotating each tile 90 degrees, when x1 differs from
	 * x2; otherwise it tiles along a vertical run. Drawing is clipped to the bounding box, and one
	 * extra tile covers the remainder.
	 */
	private void drawLine(Canvas c, Paint p,Bitmap b,float x1,float y1,float x2,float y2){
		float bL=b.getHeight();
		float startX=Math.min(x1, x2);
		float startY=Math.min(y1, y2);
		float endX=(x1!=x2)?Math.max(x1, x2):startX+b.getWidth();
		float endY=(x1!=x2)?startY+b.getWidth():Math.max(y1, y2);
		float xL=endX-startX;
		float yL=endY-startY;
		c.save();
		c.clipRect(startX, startY, endX, endY);
		for(int i=0;i<Math.sqrt(xL*xL+yL*yL)/bL+1;i++){
			Matrix m=new Matrix();
			if(x1!=x2){
				m.postTranslate(i*bL+startX, startY);
				m.postRotate(90, i*bL+startX, startY);
				Share.drawBitmap(c, b, m, p);
			}else {
				Share.drawBitmap(c, b, startX, startY+i*bL, 9, p);
			}
		}
		c.restore();
	} 

	public boolean onTouchEvent(MotionEvent e) {
		// Converts screen pixels to the logical Share.WIDTH by Share.HEIGHT space that all
		// positions use.
		float x = e.getX() * Share.WIDTH / Share.RW;
		float y = e.getY() * Share.HEIGHT / Share.RH;
		int action = e.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchDownX=x;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
				// A positive value means a swipe to the right; more than 30 logical pixels either
				// way steps currentStart by levelOnScreen.
				touchLength=x-touchDownX;
				touchDownX=0;
				if(touchLength>30){
					if(currentStart>0){
						currentStart-=levelOnScreen;
					}
				}else if(touchLength<-30){
					if(currentStart<30){
						currentStart+=levelOnScreen;
					}
				}
			break;
		}
		// Every touch is also forwarded to each planet of the current chapter, the buttons and the
		// touch area, and the screen always consumes it.
		for(int i=0;i<qiu[chapterSelect].length;i++){
			qiu[chapterSelect][i].onTouchEvent(e);
		}
		bFanHui.onTouchEvent(e);
		shangYiXingXi.onTouchEvent(e);
		xiaYiXingXi.onTouchEvent(e);
		tm.onTouchEvent(e);
		return true;
	}
	
	public boolean onKey(int keyCode, KeyEvent e) {
		return false;
	}

	@Override
	public void clicked(String s) {
		
	}

	@Override
	public void moved(String s) {
		
	}

	/**
	 * Dispatches on the name the button or animation reports.
	 */
	@Override
	public void released(String s) {
		if(s.equals("bFanHui")){
			((LiteShowActivity)activity).game.setFrame(Game.FRAME_MENU, true);
			((LiteShowActivity)activity).game.setState(0, 1, true, true);
		}else if(s.equals("shangYiXingXi")){
			lvSelectAD=-1;
			// At the first chapter the slide is cancelled, and the return skips the click sound
			// below.
			if(chapterSelect+lvSelectAD<0){
				lvSelectAD=0;
				lvSelectScale=0;
				return;
			}
			// Leaves every planet of the current chapter visible and looping before the slide
			// starts.
			for (int i = 0; i < qiu[chapterSelect].length; i++) {
				qiu[chapterSelect][i].setVisable(false);
			}
			lvSelectScale=lvSelectMin;
			lvSelectOffset=0;
			for (int i = 0; i < qiu[chapterSelect].length; i++) {
				qiu[chapterSelect][i].setVisable(true);
				qiu[chapterSelect][i].play(LAnimation.LOOP);
			}
		}else if(s.equals("xiaYiXingXi")){
			lvSelectAD=1;
			// At the last chapter the slide is cancelled in the same way.
			if(chapterSelect+lvSelectAD>chapterNum-1){
				lvSelectAD=0;
				lvSelectScale=0;
				return;
			}
			for (int i = 0; i < qiu[chapterSelect].length; i++) {
				qiu[chapterSelect][i].setVisable(false);
			}
			lvSelectScale=lvSelectMin;
			lvSelectOffset=0;
			for (int i = 0; i < qiu[chapterSelect].length; i++) {
				qiu[chapterSelect][i].setVisable(true);
				qiu[chapterSelect][i].play(LAnimation.LOOP);
			}
		}else if(s.indexOf("qiu"+chapterSelect)!=-1){
			int i=Integer.parseInt(s.substring(("qiu"+chapterSelect).length(), s.length()));
			// A first tap only moves the selection; a second tap on the same planet opens the
			// level, but only when its entry is not -1.
			if(lvSelect!=i){
				lvSelect=i;
			}else{
				if(levelsStar[chapterSelect*lvPerChapterNum+lvSelect]>-1){
					LiteShowActivity.activity.game.setFrame(Game.FRAME_BASE, true);
					LiteShowActivity.activity.game.setState(4, 1, true, true);
				}
			}
		}
		LiteShowActivity.activity.game.sound.startPool(Game.BUTTON);
	}

	/**
	 * Drops the bitmap references without recycling them.
	 */
	public void release() {
		super.release();
		if(img!=null){
			for(int i=0;i<img.length;i++){
				if(img[i]!=null){
					img[i]=null;
				}
			}
			img=null;
		}
	}
	public static void saveGame(){
		Share.saveIntArray("levelsStar", levelsStar);
	}
	public static void loadGame(){
		// Loads only when the key "levelsStar0" exists; otherwise the constructor defaults stay.
		if(Share.sharedP.contains("levelsStar0")){
			Share.loadIntArray("levelsStar", levelsStar);
		}
	}



	public void down(TouchMark instance, MotionEvent e) {
		
	}

	public void move(TouchMark instance, MotionEvent e) {
		tm.equals(instance);
	}

	public void up(TouchMark instance, MotionEvent e) {
		
	}

	public void out(TouchMark instance, MotionEvent e) {
		up(instance, e);
	}

	public void indexChange(TouchMark instance, int index) {
		
	}

	@Override
	public void end(String s) {
		
	}

	@Override
	public void scripts(String s) {
		
	}
	/**
	 * Drag state per planet for singleMoveToNext: offset holds the drag length already used by
	 * earlier hops, j holds the hops taken modulo 8, and add and na count net hops per planet and
	 * overall.
	 */
	float[] len=new float[xingQiuCurPos.length];
	float[] offset=new float[xingQiuCurPos.length];
	int[] j=new int[xingQiuCurPos.length];
	int[] add=new int[xingQiuCurPos.length];
	int na=0;
	/**
	 * Moves planet ind in a straight line from its target slot toward the next slot in the drag
	 * direction, by the drag length not yet used. Once it passes that slot's x, the slot becomes
	 * its target and the used length grows.
	 */
	public void singleMoveToNext(int ind){
		int dir=0;
		if(tm.touchXLength>=0){
			dir=1;
		}else if(tm.touchXLength<0){
			dir=-1;
		}
		// Wraps below zero by adding 8, then takes the result modulo 8. Moving backward from index
		// 0 with j at 0 gives slot 7.
		int next=ind+dir+j[ind];
		if(next<0)
			next+=xingQiuCurPos.length;
		next=next%xingQiuCurPos.length;
		float xL=Math.abs(xingQiuPos[next][0]-xingQiuMuBiaoPos[ind][0]);
		float yL=Math.abs(xingQiuPos[next][1]-xingQiuMuBiaoPos[ind][1]);
		// Splits the distance by each axis's share of |dx|+|dy|. With xL 30 and yL 10, a move of
		// 20 gives 15 in x and 5 in y.
		float xP=xL/(xL+yL);
		float yP=yL/(xL+yL);
		int toNextXDir=xingQiuPos[next][0]>=xingQiuMuBiaoPos[ind][0]?1:-1;
		int toNextYDir=xingQiuPos[next][1]>=xingQiuMuBiaoPos[ind][1]?1:-1;
		float f=(float)Math.sqrt(xL*xL+yL*yL);
		len[ind]=(tm.touchXLength-offset[ind]);
		float moveLen=len[ind];
		float realMoveLen=Math.abs(moveLen);
		xingQiuCurPos[ind][0]=xingQiuMuBiaoPos[ind][0]+xP*realMoveLen*toNextXDir;
		xingQiuCurPos[ind][1]=xingQiuMuBiaoPos[ind][1]+yP*realMoveLen*toNextYDir;
		// Only the x coordinate decides whether the neighbour slot has been reached.
		if(toNextXDir==1){
			if(xingQiuCurPos[ind][0]>=xingQiuPos[next][0]){
				xingQiuMuBiaoPos[ind][0]=xingQiuPos[next][0];
				xingQiuMuBiaoPos[ind][1]=xingQiuPos[next][1];
				j[ind]+=dir;
				// j is kept in the range 0..7.
				if(j[ind]>xingQiuCurPos.length-1){
					j[ind]=0;
				}else if(j[ind]<0){
					j[ind]=xingQiuCurPos.length-1;
				}
				// Adding the move length makes the next len be measured from this hop.
				offset[ind]+=moveLen;
				na+=dir;
				add[ind]+=dir;
			}
		}else if(toNextXDir==-1){
			if(xingQiuCurPos[ind][0]<=xingQiuPos[next][0]){
				xingQiuMuBiaoPos[ind][0]=xingQiuPos[next][0];
				xingQiuMuBiaoPos[ind][1]=xingQiuPos[next][1];
				j[ind]+=dir;
				if(j[ind]>xingQiuCurPos.length-1){
					j[ind]=0;
				}else if(j[ind]<0){
					j[ind]=xingQiuCurPos.length-1;
				}
				offset[ind]+=moveLen;
				na+=dir;
				add[ind]+=dir;
			}
		}
	}
	
}
