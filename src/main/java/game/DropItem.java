/*
 * Spawns, moves and draws supply crates that fall under a ship. Every crate lives in the shared
 * static list allDropItem. onDrawAll() adds a random crate on a random timer, then draws each
 * crate. Drawing also moves the crate down. A crate is removed once it hides on passing its
 * landing line.
 */
package game;

import android.graphics.Canvas;
import android.graphics.Paint;

import element.LAnimation;
import element.LAnimationSequence;

import java.util.LinkedList;

import share.Share;

import show.Camera;

public class DropItem {
	public static final int WUXIANLENGQUE = 0;//无限冷却
	public static final int NENGLIANG = 1;//能量补充
	public static final int HONGSHIZI = 2;//红十字
	public static final int CHAOJIWUQI = 3;//超级武器
	public static final int JINGZHI = 4;//时间静止
	public static DropItem instance;
	public static LinkedList<DropItem> allDropItem = new LinkedList<DropItem>();
	/**
	 * Loaded once by the first constructor. Each crate then plays its own copy.
	 */
	public static LAnimationSequence ship;//飞船动画
	
	public static final float maxDistance = Map.landMoveHeight;//下降最大高度
	public static final float rotateSpeed = 2;//旋转速度
	public static final float maxRotate = 30.5f;//最大旋转角度
	public static final String dropUri[] = {
		"ani/mode_wuxianlengque.txt",
		"ani/mode_nengliang.txt",
		"ani/mode_hongshizi.txt",
		"ani/mode_chaojiwuqi.txt",
		"ani/mode_shijianjingzhi.txt",
	};
	
	public int type;//类型
	public LAnimationSequence dropItem;
	public float distance;
	public float dropSpeed = 5;
	public boolean rotateAdd = true;
	public static long zhiYuanTimes, zhiYuanStartTime;
	public static int zhiYuanNum;
	public static long zhiYuanMinTimes = 10000, zhiYuanMaxTimes = 30000;
	public LAnimationSequence myShip;
	public DropItem(){
		if (ship == null){
			ship = new LAnimationSequence("ani/ship.txt");
		}
		myShip = ship.copy();
		myShip.play(LAnimation.LOOP);
	}
	/**
	 * Reuses the animation of the first crate already in the list with the same type by copying
	 * it. The file in dropUri[type] is loaded only when no such crate exists, so type must be 0 to
	 * 4.
	 */
	public void init(int type){
		this.type = type;
		int ii = -1;
		for (int i=0;i<allDropItem.size();i++){
			if (allDropItem.get(i).type == type){
				ii = i;
				break;
			}
		}
		if (ii ==-1){
			dropItem = new LAnimationSequence(dropUri[type]);
		}else{
			dropItem = allDropItem.get(ii).dropItem.copy();
		}
		dropItem.play(LAnimation.LOOP);
	}
	public static DropItem getInstance(){
		if (instance == null){
			instance = new DropItem();
		}
		return instance;
	}
	public void setPosition(float x, float y, float dis){
		distance = dis;
		myShip.setPosition(x, y + myShip.getHeight()/2f);
		dropItem.setPosition(x, y);
		// Scale shrinks with distance: a distance of half maxDistance draws the crate at 0.5, and
		// a distance of 0 at full size.
		dropItem.setScale((maxDistance - distance)/maxDistance, (maxDistance - distance)/maxDistance);
	}
	public DropItem getReadyDropItem(int type){
		 DropItem d = null;
		 for (int i=0;i<allDropItem.size();i++){
			 if (allDropItem.get(i).type == type && !allDropItem.get(i).dropItem.visable){
				 d = allDropItem.get(i);
			 }
		 }
		 // When no hidden crate of this type exists, a new one is appended to the list but this
		 // call still returns null.
		 if (d == null){
			 addDrop(type);
		 }
		 return d;
	}
	public static void addDrop(int type){
		DropItem d = new DropItem();
		d.init(type);
		allDropItem.add(d);
	}
	public static void addDrop(DropItem dropItem){
		allDropItem.add(dropItem);
	}
	public static void addDrop(int type, float x, float y, float dis){
		DropItem d = new DropItem();
		d.init(type);
		d.setPosition(x, y, dis);
		allDropItem.add(d);
	}
	public boolean checkCollision(float xx, float yy, float ww, float hh){
		return dropItem.checkSequenceCollision(xx, yy, ww, hh);
	}
	
	public void update(){
		// Crate and ship both fall dropSpeed pixels per drawn frame. The crate hides once it
		// passes worldHeight minus distance, so a larger distance makes it stop higher.
		dropItem.setPosition(dropItem.x, dropItem.y + dropSpeed);
		myShip.setPosition(myShip.x, myShip.y + dropSpeed);
		if (dropItem.y > Camera.getInstance().worldHeight - distance){
			dropItem.hide();
			myShip.hide();
		}
	}
	public void onDraw(Canvas c, Paint p){
		update();
		myShip.onDraw(c, p, myShip.x - Camera.getInstance().cameraX, myShip.y - Camera.getInstance().cameraY);
		dropItem.onDraw(c, p, dropItem.x - Camera.getInstance().cameraX, dropItem.y - Camera.getInstance().cameraY);
	}
	public static void onDrawAll(Canvas c, Paint p){
		// Both times start at 0, so the first call spawns at once. Later spawns wait 10000 ms plus
		// a random amount bounded by 30000.
		if (System.currentTimeMillis() - zhiYuanStartTime > zhiYuanTimes){
			zhiYuanStartTime = System.currentTimeMillis();
			zhiYuanTimes = zhiYuanMinTimes + Share.getAbsRand((int)zhiYuanMaxTimes);
			int num = 1;
			for (int i=0;i<num;i++){
				// Only the unlimited-cooldown and time-stop types are spawned here. The x value
				// starts half a camera width into the world.
				DropItem.addDrop(Share.getAbsRand(2) == 0 ? WUXIANLENGQUE : JINGZHI,
						Camera.getInstance().caremaWidth/2f + 
						Share.getAbsRand((int)(Camera.getInstance().worldWidth - Camera.getInstance().caremaWidth)), 
								Share.getAbsRand(100), 
								Share.getAbsRand((int)Map.landMoveHeight/2));
			}
		}
		for (int i=0;i<allDropItem.size();i++){
			allDropItem.get(i).onDraw(c, p);
			if (!allDropItem.get(i).dropItem.visable){
				// Stepping i back keeps the loop on the element that shifted into the removed
				// slot.
				allDropItem.remove(i);
				i--;
			}
		}
	}
}
