/*
 * Keeps a pool of projectile objects in a static list, then moves, scales and draws them once per
 * frame. A caller asks for a shot through shoot. shoot takes an idle pooled entry of the requested
 * type, or creates one, and fills in its start, end, attack and distance fields. onDrawAll then
 * runs update on each entry before drawing its animation relative to the camera, along with any
 * explosion, tail or hit light it owns. Entries are never removed from the pool. One becomes
 * reusable as soon as its animation's visable flag is false. Shells that land report damage to the
 * game map, and other shots set needCheckCol for a caller to test.
 */
package game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.qy.jijia.startup.LiteShowActivity;

import element.LAnimation;
import element.LAnimationListener;
import element.LAnimationSequence;

import java.util.ArrayList;

import share.Share;

import show.Camera;

/**
 * Each entry owns its own copies of its animations. The object that receives shoot or onDrawAll
 * only dispatches to pooled entries, so the shared instance() object can serve as the entry point.
 */
public class Bullets implements LAnimationListener{
	
	
	
	/**
	 * These values, not the order of declaration, are the indexes into bulletsUri and
	 * bulletsSpeed. For example, JIANONGLAN is 13, so it loads the fourteenth path in bulletsUri.
	 */
	public static final short HUOJIANPAO = 0;
	public static final short SHOULEI = 1;
	public static final short DAPAONDAODAN = 2;
	public static final short MYBULLET = 3;
	public static final short DAODANLEFT = 4;
	public static final short DAODANRIGHT = 5;
	public static final short DAODANCENTER = 6;
	public static final short JIGUANG = 7;
	public static final short JIANONGHUANG = 8;
	public static final short JIANONGLAN = 13;
	public static final short DIREN_JIGUANG_LAN = 9;
	public static final short DIREN_JIGUANG_ZI = 14;
	public static final short DIREN_JIGUANG_HONG = 15;
	public static final short DIREN_JIGUANG_HUANG = 16;
	public static final short GUN_RED = 10;
	public static final short GUN_BLUE = 11;
	public static final short GUN_YELLOW = 12;
	
	/**
	 * Only HUOJIANPAO entries get this box. When it is set, checkCollision uses it in place of the
	 * animation's own hit test.
	 */
	public RectF area;
	/**项目中所有子弹的集合*/
	public static ArrayList<Bullets> allBullets =new ArrayList<Bullets>();
	public static Bullets bullets;
	
	
	public LAnimationSequence bullet;//子弹动画
	public static final String []bulletsUri=new String[]{
		"ani/rocket.txt",			//火箭炮，在子弹速度数组中的下标
		"ani/bullet_canonenemy.txt",//手雷
		"ani/boss_weapon.txt",		//大炮弹道
		"ani/zidan.txt",			//我的自己发出的子弹
		"ani/missile.txt",			//导弹-左
		"ani/missile.txt",			//导弹-右
		"ani/soldier_weapon2.txt",	//导弹-中心
		"ani/jiguang.txt",			//激光
		"ani/canon_player_yellow.txt",//我的坩埚枪
		"ani/bullet_enemylaser_blue.txt",
		"ani/bullet_gun_red.txt",
		"ani/bullet_gun_blue.txt",
		"ani/bullet_gun_yellow.txt",
		"ani/canon_player_blue.txt",
		"ani/bullet_enemylaser_purple.txt",
		"ani/bullet_enemylaser_red.txt",
		"ani/bullet_enemylaser_yellow.txt"
		
	};
	
	
	
	
	/**子弹的基础速度，值越小越快*/
	public static final float []bulletsSpeed={
		-5f,						//火箭炮
		-15f,						//手雷
		-50f,						//大炮的弹道
		-150f,
		-15f,//left missile
		-15f,//right missile
		-15f,//center missile
		-30f,
		-150f,
		0f,
		-150f,
		-150f,
		-150f,
		-150f,
		-150f,
		0,
		0,
		0
	};
	
	public LAnimationSequence []hitLight;//受击光效
	
	
	public static final short HITDUN=0;//防御盾
	public static final short HITBLUE=1;//蓝色受击
	public static final short HITRED=2;//红色受击
	public static final short HITYELLOW=3;//黄色受击
	/**
	 * The positions in this array line up with HITDUN through HITYELLOW, which setHitLight uses as
	 * indexes.
	 */
	public static final String []hitsUri =new String[]{
		"ani/hitdun.txt",
		"ani/blocked_bullet_gun_blue.txt",
		"ani/blocked_bullet_gun_red.txt",
		"ani/blocked_bullet_gun_yellow.txt",
	};
	
	
	/**
	 * Same value as the idle state of currentHitLight, which onDraw checks before drawing a hit
	 * light.
	 */
	public static final short HITNONE=-1;//无受击
	
	public int currentHitLight=-1;//当前受击的光效
	public LAnimationSequence bomb;//爆炸动画
	
	
	public int bulletType;
	/**
	 * Set to true when a shot that needs a hit test lands. Nothing in this class sets it back to
	 * false.
	 */
	public boolean needCheckCol;
	public boolean visable;//当前子弹是否可见
	/**
	 * Copied into pathDelay on every shot and counted down once per frame while the shot is drawn.
	 */
	private final int pathMaxShowTime=5;
	public float startX,startY;//射击开始的坐标
	public float endX,endY;//子弹落点的坐标
	public float distanceX,distanceY;//开始到结束，X,Y轴的距离
	public float speed;
	public float nearSpeed;
	public float bulletsAtk;//子弹的攻击力
	public float zoomPercent;
	public int moveTimes;
	/**
	 * Shots fired upward count currentDistance up from 0 toward this value. The other types start
	 * at this value and count down.
	 */
	public float endDistance;
	public float currentDistance;
	public boolean line;
	public float speedX;
	public float speedY;
	public float ySpeed;
	public float xSpeed;
	public float speedPrecent;
	public boolean moveBack;
	
	public float speedup=2;
	/**
	 * Created fresh in every init call and drawn every frame. It only receives new points while a
	 * rocket is in flight.
	 */
	private Tail tail;
	
	public float scale;
	
	/**
	 * The object is created lazily and is not added to allBullets, so it is never drawn as a
	 * projectile itself.
	 */
	public static Bullets instance(){
		if(bullets==null){
			bullets=new Bullets();	
		}
		return bullets;
	}
	
	/**
	 * Only sizes the hitLight array. init is what fills it in.
	 */
	public Bullets(){
		hitLight=new LAnimationSequence[hitsUri.length];
	}
	
	/**
	 * Animations are copied from an earlier pooled entry of the same type where one exists. The
	 * loop does not stop at the first match, so the last matching entry is the source. Otherwise
	 * the animations are loaded from their files. This means the first entry of each type pays the
	 * loading cost.
	 */
	public void init(int type){//初始化此类型的子弹
		bulletType=type;
		nearSpeed=  bulletsSpeed[type];
		speed=nearSpeed;
		
		if(!allBullets.isEmpty()){
			for(int i=0;i<allBullets.size();i++){
				Bullets b=allBullets.get(i);
				if(b.bulletType==type){
					bullet =b.bullet.copy();
					for(int j=0;j<hitLight.length;j++){
						hitLight[j]=b.hitLight[j].copy();
						hitLight[j].setListener(this);
						hitLight[j].hide();
					}
					if(type==HUOJIANPAO){
						bomb=b.bomb.copy();
						bomb.reset();
						bomb.setListener(this);
						bomb.hide();
					}
					else if(type==DAPAONDAODAN || type==DAODANCENTER || type==DAODANLEFT || type==DAODANRIGHT || type==SHOULEI){
						bomb=b.bomb.copy();
						bomb.reset();
						bomb.setListener(this);
						bomb.hide();
					}
				}
			}
		}
		
		if(bullet==null){
			bullet=new LAnimationSequence(bulletsUri[bulletType]);
		}
		
		for(int i=0;i<hitLight.length;i++){
			if(hitLight[i]==null){
				hitLight[i]=new LAnimationSequence(hitsUri[i]);
				hitLight[i].setListener(this);
				hitLight[i].hide();
			}
		}
		//初始化爆炸动画
		if(type==HUOJIANPAO){
			if(bomb==null){
				bomb=new LAnimationSequence("ani/explode_bomb.txt");
				bomb.setListener(this);
				bomb.hide();
			}
		}
		else if(type==DAPAONDAODAN || type==DAODANCENTER || type==DAODANLEFT || type==DAODANRIGHT || type==SHOULEI){
			if(bomb==null){
				bomb=new LAnimationSequence("ani/explode_bomb.txt");
				bomb.setListener(this);
				bomb.hide();
			}
		}
		
		// Missiles keep their default anchor. The two laser groups get anchors 20 and 17 and are
		// marked as lines.
		if(type==DAODANLEFT || type==DAODANRIGHT || type==DAODANCENTER){
			//导弹保持默认锚点
		}
		else if(type==JIGUANG){
			bullet.setAnchor(20);
			line=true;
		}
		else if(type==DIREN_JIGUANG_LAN ||
				type==DIREN_JIGUANG_HUANG ||
				type==DIREN_JIGUANG_HONG ||
				type==DIREN_JIGUANG_ZI){
			bullet.setAnchor(17);
			line=true;
		}
		// Starting hidden is what lets getReadyBullet hand out this entry.
		bullet.visable=false;
		visable=false;
		if(bulletType==HUOJIANPAO){
			// Reads four offsets from row 1 of the equipment table at base index equipped*5. For
			// example, an equipped value of 2 reads entries 11 to 14 as the left, top, right and
			// bottom extents. The first update replaces this box with a 200-unit square.
			area=new RectF(bullet.x-Base.zhuangBeiProperty[1][Base.haveZhuangBei[1][0]*5+1], bullet.y-Base.zhuangBeiProperty[1][Base.haveZhuangBei[1][0]*5+2], bullet.x+Base.zhuangBeiProperty[1][Base.haveZhuangBei[1][0]*5+3], bullet.y+Base.zhuangBeiProperty[1][Base.haveZhuangBei[1][0]*5+4]);
		}
		
		// A new tail and a new bitmap load happen on every init, reused entries included.
		tail=new Tail();
		tail.setImg(Share.createBitmap("img/zdnyw/GX-HJPYW.png"));
		
	}
	/**设置开始的坐标*/
	public void setStart(float sx,float sy){
		startX=sx;
		startY=sy;
	}
	
	/**
	 * Pre-fills the pool. Every entry after the first of a type copies its animations instead of
	 * reloading them.
	 */
	public static void addBullet(int type,int count){//在当前所有子弹中添加count个type类型的子弹
		
		for(int i=0;i<count;i++){
			Bullets b=new Bullets();
			b.init(type);
			addBullet(b);
		}
	}
	
	private static void addBullet(Bullets b){//添加子弹到当前队列
		allBullets.add(b);
	}
	
	private int pathDelay;
	/**
	 * Works on a pooled entry returned by getReadyBullet, not on this object. The exception is
	 * moveBack at the end, which is set on the receiver.
	 */
	public void shoot(float sx,float sy,float endx,float endy,int type,float atk){//开始射击

		Bullets b=getReadyBullet(type);
		b.bulletsAtk=atk;
		b.setStart(sx, sy);
		b.endX=endx;
		b.endY=endy; 
		b.scale=1;
		if(type==HUOJIANPAO || type==MYBULLET || type==JIANONGHUANG || type==JIANONGLAN){
			// These types fly straight upward toward the sight, so the range is just the vertical
			// gap.
			b.endDistance=Math.abs(b.endY-b.startY);
		}
		else{
			// Other types treat the vertical gap as one side of a 30-degree slant. For example, a
			// gap of 300 gives about 346.4.
			b.endDistance=(float) (Math.abs(b.endY-b.startY)/(Math.cos(Math.toRadians(30))));
		}
		
		if(type==MYBULLET || type==HUOJIANPAO || type==JIANONGHUANG || type==JIANONGLAN){
			b.currentDistance=0;
		}
		else{
			b.currentDistance=b.endDistance;
		}
		// Enemy lasers start twice as tall. update shrinks them by 0.2 each frame until the scale
		// reaches zero.
		if(b.bulletType==DIREN_JIGUANG_LAN||type==DIREN_JIGUANG_ZI||type==DIREN_JIGUANG_HONG||type==DIREN_JIGUANG_HUANG){
			b.scale=2;
		}
		
		b.bullet.setPosition(b.startX, b.startY);
		b.bullet.play(LAnimation.LOOP);
		b.bullet.visable=true;
		b.visable=true;
		b.pathDelay=pathMaxShowTime;
		b.nearSpeed=bulletsSpeed[type];
		
		// Only these two missile types get side velocities. The missile branches of update move by
		// ox and oy without adding xSpeed.
		if(type==DAODANLEFT)
		{
			b.ySpeed=-20.0f;
			b.xSpeed=-20.0f;
		}
		else if(type==DAODANRIGHT)
		{
			b.ySpeed=20.0f;
			b.xSpeed=20.0f;
		}
		moveBack=false;
	}
	
	/**
	 * Looks at the animation's visable flag, not the entry's own flag. It returns the first idle
	 * entry of the type and appends a freshly initialised one only when every entry of that type
	 * is still showing.
	 */
	public Bullets getReadyBullet(int type){//获取一个准备的此类型子弹
		
		for(int i=0;i<allBullets.size();i++){
			if(allBullets.get(i).bulletType==type){
				if(!allBullets.get(i).bullet.visable){
					return allBullets.get(i);
				}
			}
		}
		
		Bullets b=new Bullets();
		b.init(type);
		addBullet(b);
		
		return b;
	}
	
	

	/**
	 * Each call advances a shot by one step, so the flight speed depends on how often onDrawAll is
	 * called. Nothing runs unless both the entry and its animation are visible.
	 */
	private void update(){
		if(visable && bullet.visable){
			
			float ox=0;
			float oy=0;
			// The direction weights divide by |xL|+|yL|, signed by yL: shots up toward the sight
			// count it positive, shots down from an enemy negative. Only a shot onto its own start
			// gives NaN (0/0), which is reset to 0 below.
			float xL=startX-endX;
			float yL=startY-endY;
			float sum=(yL<0?-1:1)*(Math.abs(xL)+Math.abs(yL));
			// Example: start (100,500) and end (160,200) give xL -60, yL 300 and sum 360, so ox is
			// -1/6 and oy is 5/6. With a negative speed, x then grows and y shrinks, toward the
			// target.
			ox=xL/sum;
			if(Float.isNaN(ox)){
				ox=0;
			}
			oy=yL/sum;
			if(Float.isNaN(oy)){
				oy=0;
			}
			
			if(bulletType==JIANONGHUANG || bulletType==JIANONGLAN){//锻造的技能
				float p=0;
				// p falls from 1 as currentDistance grows. Its floor ends up at 0.3 because of the
				// second clamp, so the shot shrinks but never below 30 percent.
				p=(endDistance-currentDistance)/endDistance;
				if(p<0.1f){
					p=0.1f;
				}
				
				// This reduces to the remaining vertical gap divided by the full gap. For example,
				// startY 500, endY 200 and a current y of 350 give 0.5, so speed is half of
				// nearSpeed and the shot slows as it nears its target.
				speedPrecent=Math.abs(startY-endY-startY+bullet.y)/Math.abs(startY-endY);
				if(speedPrecent<0.1f){
					speedPrecent=0.1f;
				}
				speed=nearSpeed*speedPrecent;
				
				if(p<0.3f){
					p=0.3f;
				}
				bullet.setScale(p, p);
				currentDistance+=Math.abs(speed);
				bullet.setPosition(bullet.x+(speed)*ox+xSpeed, bullet.y+speed*oy);
				// Landing needs both coordinates to be at or below the end point in the same
				// frame.
				if(bullet.x<=endX && bullet.y<=endY){
					bullet.x=endX;
					bullet.y=endY;
					bullet.hide();
					visable=false;
					needCheckCol=true;
				}
				
			}
			else if(bulletType==JIGUANG){//我方的锻造的激光
				//相机固定的我的技能
				bullet.setPosition(Camera.getInstance().cameraX+578, Camera.getInstance().cameraY+347);
				bullet.setScale(0.75f, scale);
				bullet.setDegree(31);
				// The height scale drops by 0.1 each frame from 1. Collision is only flagged
				// during the first frames, while the scale is within 0.1 of 0.9.
				scale-=0.1f;
				if(scale<=0){
					bullet.hide();
					bullet.visable=false;
					visable=false;
					scale=1;
				}
				else if(Math.abs(scale-0.9)<=0.1f){
					needCheckCol=true;
				}
			}
			else if(bulletType==DAPAONDAODAN){//敌人的导弹攻击
				
				// currentDistance starts equal to endDistance, so p starts at 0 and is clamped to
				// 0.1. For example, nearSpeed -50 gives a first step of -5 and leaves nearSpeed at
				// -49.6. From there the size and the step grow as the shell falls.
				float p=Math.abs(endDistance-currentDistance)/endDistance*4f;
				if(p<0.1f){
					p=0.1f;
				}
				speedPrecent=p;
				speed=nearSpeed*speedPrecent;
				nearSpeed+=4f*speedPrecent;
				bullet.setScale(p, p);
				currentDistance-=Math.abs(speed);
				bullet.setPosition(bullet.x+(speed)*ox+xSpeed, bullet.y+speed*oy);
				if(bullet.x>=endX && bullet.y>=endY){
					bullet.x=endX;
					bullet.y=endY;
					// The shell is clamped to its end point, but it only explodes once the
					// countdown distance is used up. It then hits the map at its x position.
					if(currentDistance<=0){
						bullet.hide();
						bullet.visable=false;
						visable=false;
						bomb();
						LiteShowActivity.activity.game.map.hurt(bulletsAtk, bullet.x);
					}
				}
				
			}
			else if(bulletType==MYBULLET){//我的火焰枪子弹
				float p=0;
				p=(endDistance-currentDistance)/endDistance;
				if(p<0.1f){
					p=0.1f;
				}
				speedPrecent=Math.abs(startY-endY-startY+bullet.y)/Math.abs(startY-endY);
				if(speedPrecent<0.1f){
					speedPrecent=0.1f;
				}
				speed=nearSpeed*speedPrecent;
				if(p<0.3f){
					p=0.3f;
				}
				
				bullet.setScale(p, p);
				currentDistance+=Math.abs(speed);
				bullet.setPosition(bullet.x+(speed)*ox+xSpeed, bullet.y+speed*oy);
				if(bullet.x<=endX && bullet.y<=endY){
					bullet.x=endX;
					bullet.y=endY;
					bullet.hide();
					visable=false;
					needCheckCol=true;

				}
			}
			else if(bulletType==HUOJIANPAO){//火箭炮
				// The remaining vertical fraction, from 1 at launch down toward 0, drives both
				// scale and speed. Doubling it makes the first step 2 × -5 = -10.
				float p=Math.abs(startY-endY-startY+bullet.y)/(startY-endY);
				if(p<0.1f){
					p=0.1f;
				}
				speedPrecent=2f*p;
				speed=nearSpeed*speedPrecent;
				bullet.setScale(p, p);
				currentDistance+=Math.abs(speed);
				bullet.setPosition(bullet.x+(speed)*ox+xSpeed, bullet.y+speed*oy);

				// A rocket lands once it is at or right of endX and at or above endY. It then
				// flags collision, explodes and plays its sound.
				if(bullet.x>=endX && bullet.y<=endY){
					bullet.x=endX;
					bullet.y=endY;
					bullet.hide();
					bullet.visable=false;
					visable=false;
					needCheckCol=true;
					bomb();
					LiteShowActivity.activity.game.sound.startPool(Game.KONGXI2);
				}
				else{
					//飞行中的尾迹
					tail.resetDefalut();
					tail.setScale(p, p);
					// The alpha is 1-p, so tail puffs get more opaque as the rocket nears its
					// target.
					tail.setColor(1f, 1f, 1f, 1f-p);
					tail.setEnergy(50f);
					tail.add(bullet.x-3, bullet.y-3, bullet.x+3, bullet.y+3, 1);
				}
			}
			else if(bulletType==SHOULEI){//手雷、爆炸
				

				// This ratio uses the absolute y coordinates, not distances. It feeds both speed
				// and the per-frame growth of nearSpeed.
				float p=Math.abs(bullet.y/endY);
				if(p<0.1f){
					p=0.1f;
				}
				speedPrecent=p;
				speed=nearSpeed*speedPrecent;
				nearSpeed+=p;
				
				if(p<0.3f){
					p=0.3f;
				}
				bullet.setScale(p, p);
				currentDistance-=Math.abs(speed);
				bullet.setPosition(bullet.x+(speed)*ox+xSpeed, bullet.y+speed*oy);
				// A grenade lands as soon as it reaches endY or goes past it, whatever its x. It
				// then damages the map at endX.
				if(bullet.y>=endY){
					bullet.x=endX;
					bullet.y=endY;
					bullet.hide();
					bullet.visable=false;
					bomb();
					visable=false;
					LiteShowActivity.activity.game.map.hurt(bulletsAtk, bullet.x);
				}
				
			}
			else if(bulletType==DAODANLEFT)//敌人的导弹的扩散1
			{
				float sx=Math.abs(startX-endX);
				float sy=Math.abs(startY-endY);
				// Unsigned weights: the shares of |dx| and |dy| in their sum. Sign is handled per
				// axis below, not by these weights.
				ox=sx/(sx+sy);
				if(Float.isNaN(ox)){
					ox=0;
				}
				oy=sy/(sx+sy);
				if(Float.isNaN(oy)){
					oy=0;
				}
				float dis=(float) Math.sqrt((endX-startX)*(endX-startX)+(endY-startY)*(endY-startY));
				float cur=(float) Math.sqrt((bullet.x-startX)*(bullet.x-startX)+(bullet.y-startY)*(bullet.y-startY));
				
				// Straight-line progress from the start, with a floor of 0.2. Missiles start small
				// and slow and then grow and speed up.
				speedPrecent=cur/dis;
				if(speedPrecent<0.2f){
					speedPrecent=0.2f;
				}
				bullet.setScale(speedPrecent, speedPrecent);
				speed=nearSpeed*speedPrecent;
				
				int end=0;
				// An axis counts as arrived once the gap left is smaller than one step. For
				// example, gap 3, speed -20 and ox 0.5 give a step of 10, so the axis is done.
				// Otherwise the negative speed moves x back toward endX from either side.
				if(Math.abs(endX-bullet.x)<Math.abs(speed)*ox){
					end++;
				}else if(bullet.x>endX){
					bullet.setPosition(bullet.x+speed*ox, bullet.y);
				}
				else{
					bullet.setPosition(bullet.x-speed*ox, bullet.y);
				}
				
				if(Math.abs(endY-bullet.y)<Math.abs(speed)*oy){
					end++;
				}else if(bullet.y>endY){
					bullet.setPosition(bullet.x, bullet.y+speed*oy);
				}
				else{
					bullet.setPosition(bullet.x, bullet.y-speed*oy);
				}
				
				// Explodes only when both axes finish within the same update.
				if(end>=2){
					bullet.x=endX;
					bullet.y=endY;
					bullet.hide();
					bullet.visable=false;
					visable=false;
					bomb();
					LiteShowActivity.activity.game.map.hurt(bulletsAtk, bullet.x);
				}
			}
			
			else if(bulletType==DAODANRIGHT)//敌人的导弹的扩散2
			{
				float sx=Math.abs(startX-endX);
				float sy=Math.abs(startY-endY);
				ox=sx/(sx+sy);
				if(Float.isNaN(ox)){
					ox=0;
				}
				oy=sy/(sx+sy);
				if(Float.isNaN(oy)){
					oy=0;
				}
				float dis=(float) Math.sqrt((endX-startX)*(endX-startX)+(endY-startY)*(endY-startY));
				float cur=(float) Math.sqrt((bullet.x-startX)*(bullet.x-startX)+(bullet.y-startY)*(bullet.y-startY));
				
				speedPrecent=cur/dis;
				if(speedPrecent<0.2f){
					speedPrecent=0.2f;
				}
				bullet.setScale(speedPrecent, speedPrecent);
				speed=nearSpeed*speedPrecent;
				
				int end=0;
				if(Math.abs(endX-bullet.x)<Math.abs(speed)*ox){
					end++;
				}else if(bullet.x>endX){
					bullet.setPosition(bullet.x+speed*ox, bullet.y);
				}
				else{
					bullet.setPosition(bullet.x-speed*ox, bullet.y);
				}
				
				if(Math.abs(endY-bullet.y)<Math.abs(speed)*oy){
					end++;
				}else if(bullet.y>endY){
					bullet.setPosition(bullet.x, bullet.y+speed*oy);
				}
				else{
					bullet.setPosition(bullet.x, bullet.y-speed*oy);
				}
				
				if(end>=2){
					bullet.x=endX;
					bullet.y=endY;
					bullet.hide();
					bullet.visable=false;
					visable=false;
					bomb();
					LiteShowActivity.activity.game.map.hurt(bulletsAtk, bullet.x);
				}
			}
			
			else if(bulletType==DAODANCENTER)//敌人的导弹的扩散3
			{
				float sx=Math.abs(startX-endX);
				float sy=Math.abs(startY-endY);
				ox=sx/(sx+sy);
				if(Float.isNaN(ox)){
					ox=0;
				}
				oy=sy/(sx+sy);
				if(Float.isNaN(oy)){
					oy=0;
				}
				float dis=(float) Math.sqrt((endX-startX)*(endX-startX)+(endY-startY)*(endY-startY));
				float cur=(float) Math.sqrt((bullet.x-startX)*(bullet.x-startX)+(bullet.y-startY)*(bullet.y-startY));
				
				speedPrecent=cur/dis;
				if(speedPrecent<0.2f){
					speedPrecent=0.2f;
				}
				bullet.setScale(speedPrecent, speedPrecent);
				speed=nearSpeed*speedPrecent;
				
				int end=0;	
				if(Math.abs(endX-bullet.x)<Math.abs(speed)*ox){
					end++;
				}else if(bullet.x>endX){
					bullet.setPosition(bullet.x+speed*ox, bullet.y);
				}
				else{
					bullet.setPosition(bullet.x-speed*ox, bullet.y);
				}
				
				if(Math.abs(endY-bullet.y)<Math.abs(speed)*oy){
					end++;
				}else if(bullet.y>endY){
					bullet.setPosition(bullet.x, bullet.y+speed*oy);
				}
				else{
					bullet.setPosition(bullet.x, bullet.y-speed*oy);
				}
				
				if(end>=2){
					bullet.x=endX;
					bullet.y=endY;
					bullet.hide();
					bullet.visable=false;
					visable=false;
					bomb();
					LiteShowActivity.activity.game.map.hurt(bulletsAtk, bullet.x);
				}
			}
			
			else if(bulletType==DIREN_JIGUANG_LAN || bulletType==DIREN_JIGUANG_ZI
					|| bulletType==DIREN_JIGUANG_HONG || bulletType==DIREN_JIGUANG_HUANG){//敌人的机器人射击的方法
				// Stays anchored at the shooter. Only its length, angle and height change.
				bullet.setPosition(startX,startY);
				float xxx=endX-startX;
				float yyy=endY-startY;
				// The width scale stretches the art so it reaches the target. A length of 447
				// gives a scale of 1.1.
				float per=(float)Math.sqrt(xxx*xxx+yyy*yyy)/447;
				per*=1.1f;
				// The angle from vertical in degrees is mapped to a drawing angle. For example, dx
				// 100 and dy 100 give 45, while dx -100 gives 135.
				float a=(float)(Math.atan(Math.abs(xxx)/Math.abs(yyy))*180/Math.PI);
				
				if(xxx<0){
					a=a-90;
					a+=180;
				}
				else{
					a=90-a;	
				}
				bullet.setScale(per, scale);
				bullet.setDegree(a);
				scale-=0.2f;
				if(scale<=0){
					bullet.hide();
					bullet.visable=false;
					visable=false;
				}
				
			}
			else if(bulletType==GUN_BLUE || bulletType==GUN_RED
					|| bulletType==GUN_YELLOW)//自己射击的子弹
			{
				// The scale is the remaining fraction of the straight-line distance,
				// (dis-cur)/dis. dis is held at a minimum of 0.3 to avoid dividing by a tiny
				// value.
				float dis=(float) Math.sqrt((endX-startX)*(endX-startX)+(endY-startY)*(endY-startY));
				float cur=(float) Math.sqrt((bullet.x-startX)*(bullet.x-startX)+(bullet.y-startY)*(bullet.y-startY));

				
				if(dis<0.1f){
					dis=0.1f;
				}
				speedPrecent=Math.abs(startY-endY-startY+bullet.y)/Math.abs(startY-endY);
				if(speedPrecent<0.1f){
					speedPrecent=0.1f;
				}
				speed=nearSpeed*speedPrecent;
				
				if(dis<0.3f){
					dis=0.3f;
				}
				bullet.setScale((dis-cur)/dis,(dis-cur)/dis);
				currentDistance+=Math.abs(speed);
				bullet.setPosition(bullet.x+(speed)*ox+xSpeed, bullet.y+speed*oy);
				// Uses the same landing rule as MYBULLET: both coordinates must be at or below the
				// end point.
				if(bullet.x<=endX && bullet.y<=endY){
					bullet.x=endX;
					bullet.y=endY;
					bullet.hide();
					visable=false;
					needCheckCol=true;
				}
			}

			
			if(area!=null){
				// Re-centres the rocket's box on the shell every frame, 200 units out on each
				// side.
				area.set(bullet.x-200,bullet.y-200 , bullet.x+200, bullet.y+200);
			}
			
		}
	}
	
	/**
	 * Does nothing for types that never create a bomb animation. The explosion is drawn 25 units
	 * below the shell.
	 */
	public void bomb(){//播放爆炸动画
		if(bomb!=null){
			bomb.setPosition(bullet.x, bullet.y+25);
			bomb.setAnchor(34);
			bomb.play(LAnimation.ONCEDISAPPER);
		}
	}
	
	/**
	 * With a box, this is true only when the whole given rectangle lies inside it. Without a box,
	 * it defers to the animation's own test.
	 */
	public boolean checkCollision(float xx,float yy,float ww,float hh){
		if(area==null){
			return bullet.checkSequenceCollision(xx, yy, ww, hh);
		}else{
			return area.contains(xx, yy, xx+ww, yy+hh);
		}
	}
	
	/**
	 * The index must be one of HITDUN through HITYELLOW. The light takes on the shot's current
	 * scale and restarts from its first frame.
	 */
	public void setHitLight(int index,float x,float y){//设置受击光效
		
		currentHitLight=index;
		hitLight[currentHitLight].setPosition(x,y);
		hitLight[currentHitLight].setScale(bullet.scaleXP, bullet.scaleYP);
		hitLight[currentHitLight].reset();
		hitLight[currentHitLight].play(LAnimation.ONCEDISAPPER);
	}

	/**
	 * Walks the whole pool every frame, idle entries included. That is what lets explosions and
	 * tails left behind by hidden shots finish playing.
	 */
	public void onDrawAll(Canvas c,Paint p){
		for(int i=0;i<allBullets.size();i++){
			allBullets.get(i).onDraw(c, p);
		}
	}
	
	/**
	 * The update happens before drawing, so each draw shows the position just computed.
	 */
	private void onDraw(Canvas c,Paint p){
		update();
		if(visable){
			float x=0,y=0;
			x=bullet.x-Camera.getInstance().cameraX;
			y=bullet.y-Camera.getInstance().cameraY;
			bullet.onDraw(c, p, x, y);
			
			if(pathDelay>0){
				pathDelay--;
			}
			
		}
		// Drawn whether or not the shot is still visible, so an explosion continues after its
		// shell is hidden.
		if(bomb!=null){
			float x=0,y=0;
			x=bomb.x-Camera.getInstance().cameraX;
			y=bomb.y-Camera.getInstance().cameraY;
			bomb.onDraw(c, p, x, y);
		}
		if(tail!=null){
			tail.onDraw(c, p, -Camera.getInstance().cameraX, -Camera.getInstance().cameraY);
		}
		// Stays on screen until end() resets currentHitLight to -1.
		if(currentHitLight!=-1){//有受击光效，开始绘制
			hitLight[currentHitLight].onDraw(c, p, hitLight[currentHitLight].x-Camera.getInstance().cameraX, hitLight[currentHitLight].y-Camera.getInstance().cameraY);
		}
	}

	/**
	 * Part of the listener contract. Only end() reacts to animation events.
	 */
	@Override
	public void scripts(String eventId) {
		
		
	}
	@Override
	public void end(String uri) {
		// The light is released only for a finished uri that contains this text.
		if(uri.indexOf("光效")!=-1){//光效播放完毕
			currentHitLight=-1;
		}
	}

	/**
	 * No-op. Pointer events on projectile animations are ignored.
	 */
	@Override
	public void clicked(String uri) {
		
		
	}


	@Override
	public void released(String uri) {
		
		
	}

	@Override
	public void moved(String uri) {
		
		
	}



}
