/*
 * Queues short-lived on-screen tips and animates them until they expire. The addTrip variants and
 * addTripInNOut build a Trip and append it to the static trips list; onDrawAll walks that list
 * each frame and calls onDraw, which advances the tip's timer or position and removes it from
 * trips when done. A tip is either text drawn through a StringBox, with index -1, or one of the
 * shared bitmaps in img, loaded by the first image tip.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.qy.jijia.startup.LiteShowActivity;

import game.Game;
import game.Map;

import java.util.LinkedList;

import share.Share;

/** 提示条*/
public class Trip {

	/** 显示时长*/
	public final int maxShow = 600;
	/** 坐标*/
	public float x,y;
	/** 尺寸*/
	public float w,h;
	/** 播放时间*/
	public int cur;
	/** 图片序号，-1表示文字提示*/
	public int index = -1;
	/** 0固定位置，1切入切出*/
	public int type = FIXED;
	public static final short FIXED = 0;
	public static final short INNOUT = 1;
	
	/** 图片索引*/
	public static final short IMG_DINGSHEN = 0;
	public static final short IMG_ZIDANWUXIAN = 1;
	public static final short IMG_WUQIGUORE = 2;
	public static final short IMG_KUAISILE = 3;
	public static final short IMG_MEILANLE = 4;
	public static Bitmap[] img;
	
	/**描述*/
	public StringBox strTrip;
	
	/**描述图片*/
	public Bitmap imgTrip;
	/**描述图片偏移值*/
	public float xImgOffset,yImgOffset;

	/**添加**/
	public static final float SX = 0.f;
	public static final float SY = 75.f;
	public static final float SW = 278.f;
	public static final float SH = 65.f;
	
	public static final int maxShowNum = 1;		//同时显示图片数
	public static LinkedList<Trip> trips = new LinkedList<Trip>();	//提示
	
	public Trip(int index,float x,float y,float w,float h){
		if(img == null){
			String[] fName={
			"tishi/tips1.png",
			"tishi/tips2.png",
			"tishi/wuqiguore.png",
			"tishi/kuaisile.png",
			"tishi/meilanle.png",
			};								
			img = new Bitmap[fName.length];
			for(int i=0; i<img.length; i++){
				img[i] = Share.createBitmap(fName[i]);
			}
		}
		this.index = index;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		cur = maxShow;
	}
	
	public Trip(String str,float x,float y,float w,float h,Bitmap imgTrip,float xImgOffset,float yImgOffset){	
		// With the 40 px height from addTrip(String, Bitmap), this 30 px font gives the StringBox
		// one line per page.
		Paint font = new Paint();font.setTextSize(30);
		strTrip = new StringBox(str, (int)x, (int)y, (int)w, (int)h, font);
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.imgTrip = imgTrip;
		this.xImgOffset = xImgOffset;
		this.yImgOffset = yImgOffset;
		cur = maxShow;
	}
	
	/**添加*/
	public static void addTrip(int index,float x,float y,float w,float h){
		Trip t = new Trip(index,x,y,w,h);
		trips.add(t);
	}
	
	/**添加*/
	public static void addTrip(String str,float x,float y,float w,float h,Bitmap imgTrip,float xImgOffset,float yImgOffset){
		Trip t = new Trip(str,x,y,w,h,imgTrip,xImgOffset,yImgOffset);
		trips.add(t);
	}
	
	/**添加*/
	public static void addTrip(String str,Bitmap imgTrip){
		float xImgOffset=0,yImgOffset=0;
		if(imgTrip!= null){
			// x is SX, which is 0, so these offsets center the image on the screen width and place
			// it just above the text strip.
			xImgOffset = Share.WIDTH/2 -imgTrip.getWidth()/2;
			yImgOffset = -imgTrip.getHeight();
		}
		Trip t = new Trip(str,SX,SY,Share.WIDTH/2,SH - 25,imgTrip,xImgOffset,yImgOffset);
		trips.add(t);
	}
	
	/**添加图片提示*/
	public static void addTrip(int index){
		// Image tips are drawn centered, so these coordinates are the middle of the SW by SH box.
		Trip t = new Trip(index,SX+139,SY+32.5f,SW+0,SH+0);
		trips.add(t);
	}
	
	/**添加进出提示*/
	public static void addTripInNOut(int index){
		Trip t = new Trip(index,Share.WIDTH+204,Share.HEIGHT*0.618f,409+0,43+0);
		t.type = INNOUT;			//横向切入切出
		trips.add(t);
	}
	
	/**设置位置*/
	public void setPosition(float x,float y){
		this.x = x;
		this.y = y;
		if(index == -1){
			strTrip.setX((int)this.x);
			strTrip.setY((int)this.y);
		}
	}
	
	/** 整组设置位置*/
	public static void setPositionAll(float x,float y){
		// Stacks tips upward by twice their height per list position; with h 40 the third tip sits
		// 160 px above y.
		for(int i=trips.size()-1; i>-1; i--){
			trips.get(i).setPosition(x, y-trips.get(i).h*i*2.f);
		}
	}
	
	public void onDraw(Canvas c,Paint p){
		if(type == FIXED){
			c.save();
			if(index == -1){
				// During the first 30 of 600 frames the strip slides down from 30 px above y, and
				// during the last 30 it slides up; at cur 585 it is 15 px above y.
				if(cur-- > 0){
					float y = this.y;
					if(cur <= 30){
						y -= (30-cur);
						strTrip.setY((int)y);
					}else if(cur >= maxShow - 30){
						y = this.y - 30;
						y += (maxShow - cur);
						strTrip.setY((int)y);
					}else{
						y = this.y;
					}
					p.setColor(0x33ffffff);
					p.setStyle(Paint.Style.FILL);
					c.drawRect(0, y, Share.WIDTH/2, y+40, p);
					p.setTextSize(30);
					strTrip.paint(c, p);
					
					if(imgTrip != null){
						Share.drawBitmap(c, imgTrip, this.x+xImgOffset, y+yImgOffset, Share.LEFT | Share.TOP, p);
					}
					// Clears the color, style and text size set here so later users of the shared
					// Paint do not inherit them.
					p.reset();
				}else{
					// The slide moved the StringBox itself, so it is put back at the stored
					// position.
					strTrip.setX((int)this.x);
					strTrip.setY((int)this.y);
					trips.remove(this);
				}
			}else{
				// Image tips lose 5 per frame, so they last 120 frames, sliding by up to their own
				// width at both ends.
				cur-=5;
				if(cur > 0){
					//左右随动
					float x = this.x;
					float w = img[index].getWidth();
					if(cur <= w){
						x -= (w - cur);
					}else if(cur >= maxShow - w){
						x = this.x - w;
						x += (maxShow - cur);
					}else{
						x = this.x;
					}
					Share.drawBitmap(c, img[index], x, this.y, Share.HCENTER | Share.VCENTER, p);
				}else{
					trips.remove(this);
				}
			}
			c.restore();
		}else if(type == INNOUT){			//切入切出
			// Halves the gap to center each frame, drifts a third of a pixel per frame within
			// about 7 px of center, then moves left by its distance past that band, doubling the
			// gap, until below -204.
			if(this.x - (Share.WIDTH/2+5) > 2){
				this.x -= (this.x - (Share.WIDTH/2+5))/2;
			}else if(this.x - (Share.WIDTH/2-5) <= -2){
				this.x -= ((Share.WIDTH/2-5)-this.x);
			}
			else{
				this.x -= 0.33333334f;
			}
			Share.drawBitmap(c, img[index], this.x, this.y, Share.HCENTER | Share.VCENTER, p);
			if(this.x < -204){
				trips.remove(this);
			}
		}
	}
	
	public static void onDrawAll(Canvas c,Paint p){
		{
			// Tips only age inside onDraw, so outside the map's GAME state their timers pause.
			if(LiteShowActivity.activity.game.currentFrameState == Game.FRAME_MAP  && LiteShowActivity.activity.game.map.state == Map.GAME){
			boolean t1 = false;
			boolean t2 = false;
			// At most one tip of each type is animated per frame, the earliest in the list, so
			// later tips wait in the queue. A tip that removes itself during onDraw steps the index
			// back, so the one after it is not skipped; the flags stop any second draw in the same
			// frame.
			for(int i=0; i<trips.size(); i++){
				//一个非INOUT一个INOUT的TRIP
				int n = trips.size();
				if(trips.get(i).type == FIXED){
					if(t1 == false){
						trips.get(i).onDraw(c,p);
						t1 = true;
					}
				}else if(trips.get(i).type == INNOUT){
					if(t2 == false){
						trips.get(i).onDraw(c,p);
						t2 = true;
					}
				}
				i -= n - trips.size();
			}
			}
		}
	}
}
