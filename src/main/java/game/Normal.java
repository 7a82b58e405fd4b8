/*
 * Basic enemy soldier driven by one LAnimationSequence, whose sequence indexes double as its state
 * constants. Each onDraw ticks update, which advances the animation, runs moveAI while the enemy
 * is alive and times the red hit flash. moveAI walks the enemy in from its spawn point (FAIL),
 * wanders on X (MOVE) and may switch to ATTACT; script events from the animation then fire, damage
 * the map and choose the next state. hurt lowers hp, and on the killing hit it updates the Map and
 * Base counters; the end of the death sequence then sets needRemove.
 */
package game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.qy.jijia.startup.LiteShowActivity;

import element.LAnimation;
import element.LAnimationListener;
import element.LAnimationSequence;

import java.util.ArrayList;
import java.util.LinkedList;

import share.Share;

import show.Camera;

/**
 *普通敌兵
 */
public class Normal implements LAnimationListener{
	///状态
	public static final short STAND=0,MOVE=1,MOVE_LEFT=2,ATTACT=3,FAIL=4;
	///方向
	public final int NONE=0,LEFT=1,RIGHT=2;
	public final short headPos[][]={{30,40,65,80}};
	///游戏引用
	protected Game game;
	///状态
	protected int state=FAIL;
	///类型
	public int type=0;
	///动画效果
	public LAnimationSequence la,enemyDead;
	///名称
	public String name;
	///最大HP，HP，
	public int maxHp=150,hp=maxHp;
	///攻击,防御力
	public float atk=3.0f,def;
	///移动速度
	public float nearSpeed=5.0f,speed=nearSpeed;
	///放大比例
	public float zoomPercent;
	public float distance;
	///继续攻击的几率，命中率
	public float attactRate=6,hitRate=100.0f;
	///是否死亡，是否需要从列表移除
	public boolean dead,needRemove;
	public boolean baoTou;
	public float scale,xMoveLength;
	public int followIndex,xDir;
	///变色
	public int colorChange=-1;
	///所在层
	public int layer;
	////////指挥官加成/////////
	///指挥官提升的攻击百分比
	public float commanderAddAtk=0;

	/**
	 * Leaves la, enemyDead and game unset; copy fills them in after calling this.
	 */
	public Normal()
	{
		state=FAIL;
		
	}
	
	public Normal(String uri)
	{
		///动画
		la=new LAnimationSequence(uri);
		game=LiteShowActivity.activity.game;
		la.setListener(this);
		///死亡
		enemyDead=Map.enemyDead.copy();
		enemyDead.setListener(this);
		enemyDead.hide();
		// layer indexes layerZoom, which has three entries, and the Y band at
		// Map.skyWaterLand[0][layer] to [layer+1].
		layer=Share.getAbsRand(3);
	}
	
	public Normal copy()
	{
		// Copies stats, colour and fresh animations that report to the copy, but not position,
		// targets or type; the copy is always put in layer 2.
		Normal s=new Normal();
		s.state=state;
		s.game=game;
		if(name!=null)
			s.name=new String(name);
		s.maxHp=maxHp;
		s.hp=hp;
		s.atk=atk;
		s.def=def;
		s.nearSpeed=nearSpeed;
		s.speed=speed;
		s.zoomPercent=zoomPercent;
		s.distance=distance;
		s.attactRate=attactRate;
		s.hitRate=hitRate;
		s.dead=dead;
		s.colorChange=colorChange;
		s.la=la.copy();
		s.la.setListener(s);
		s.commanderAddAtk=commanderAddAtk;
		s.enemyDead=enemyDead.copy();
		s.enemyDead.setListener(s);
		s.enemyDead.hide();
		s.layer=2;
		return s;
	}
	
	public boolean checkCollision(float xx,float yy,float ww,float hh)
	{
		return la.checkSequenceCollision(xx, yy, ww, hh);
	}
	
	public ArrayList<LAnimation> getCurrent()
	{
		return la.getCurrent();
	}
	
	public void setState(int s)
	{
		state=s;
		// The state value is used directly as the sequence index in la, so the state constants
		// must match the order of la's sequences.
		la.setCurrent(state);
		// Every state change restarts the new sequence with play(LOOP); the extra calls for STAND and
		// FAIL repeat it.
		la.play(LAnimation.LOOP);
		switch(state)
		{
		case STAND:
			la.play(LAnimation.LOOP);
			break;
		case FAIL:
			la.play(LAnimation.LOOP);
			break;
		case MOVE:
			break;
		}
	}
	
	public void setPosition(float x, float y)
	{
		la.setPosition(x, y);
	}
	public void setAnchor(int a)
	{
		la.setAnchor(a);
	}

	public void setCurrent(int c)
	{
		la.setCurrent(c);
	}
	public void play(int p)
	{
		la.play(p);
	}
	
	public void hurt(float val)
	{
		hp-=val;
		colorChange=3;
		// Kills are counted only on the hit that takes hp to 0 or below; hits on a dead enemy not
		// yet removed count nothing. The reward is 10 times (haveZhiYuan[0][0]+1), for example 20
		// when that entry is 1.
		if(hp<=0&&!dead)
		{
			hp=0;
			la.play(LAnimation.ONCEDISAPPER);
			enemyDead.play(LAnimation.ONCEDISAPPER);
			dead=true;
			Map.curCompleteNum++;
			Map.totalKillNum++;
			//基地统计击败敌人信息
			Base.jiBiDiRen++;
			Base.money+=10*(Base.haveZhiYuan[0][0]+1);
			Base.curLvMoney+=10*(Base.haveZhiYuan[0][0]+1);
			//音效
			LiteShowActivity.activity.game.sound.startPool(Game.DEAD1);
		}
	}
	
	public void hurt(int pos,float atk)
	{
		// pos is ignored, and every hit goes through hurt(float).
		hurt(atk);
	}
	
	public float getAtk()
	{
		// The commander bonus is a fraction on top of atk: atk 3 with commanderAddAtk 0.5 gives
		// 4.5.
		return atk+atk*commanderAddAtk;
	}
	
	static final float layerZoom[]={0.5f,0.75f,1.2f};
	
	///挡住攻击的队友的方向，连续攻击的次数
	public int checkerDir,attactNum=1;
	
	public float bornX,bornY,targetX,targetY,udOffset,udOffsetSpeed=1.0f;
	
	public void update()
	{
		la.update();
		
		if(!dead)
			moveAI();
		// hurt sets 3, so the red tint lasts four ticks (3, 2, 1, 0) before the default colour
		// returns at -1.
		if(colorChange>=0)
		{
			la.cmColor=Share.cmColorRed;
			colorChange--;
		}
		else
			la.cmColor=Share.cmColorDefault;
	}
	
	public float hitPer=30;
	
	public boolean canFire()
	{
		// Firing is blocked while this enemy's animation overlaps any other enemy in the map list;
		// the blocker's xDir is kept in checkerDir.
		LinkedList<Normal> s=LiteShowActivity.activity.game.map.enemy;
		for(int i=0;i<s.size();i++){
			LAnimationSequence t=s.get(i).la;
			if(!s.get(i).equals(this)&&t.checkCollision(this.la)){
				checkerDir=s.get(i).xDir;
				return false;
			}
		}
		return true;
	}
	
	public void moveAI()
	{
		///出场：走向随机目标点，同时按距离缩放
		if(state==FAIL)
		{
			// A target of 0 on either axis means none has been chosen yet, so the spawn point is
			// recorded and a target is picked.
			if(targetX==0||targetY==0)
			{
				bornX=la.x;
				bornY=la.y;
				randTarget();
			}
			float dis=(float) Math.sqrt(Math.abs(targetX-bornX)*Math.abs(targetX-bornX)+Math.abs(targetY-bornY)*Math.abs(targetY-bornY));
			float curd=(float) Math.sqrt(Math.abs(targetX-la.x)*Math.abs(targetX-la.x)+Math.abs(targetY-la.y)*Math.abs(targetY-la.y));
			// Scale grows with progress from half of the layer's zoom to all of it: with dis 300
			// and curd 150, 150/300*0.5+0.5 is 0.75, and times 1.2 in layer 2 that gives 0.9.
			zoomPercent=((dis-curd)/dis*0.5f+0.5f)*layerZoom[layer];
			la.setScale(zoomPercent,zoomPercent);
			// Each axis moves one nearSpeed step toward the target and snaps to it once within a
			// step, so it never overshoots.
			if(la.x>targetX+nearSpeed)
				setPosition(la.x-nearSpeed, la.y);
			else if(la.x<targetX-nearSpeed)
				setPosition(la.x+nearSpeed, la.y);
			else 
				la.setPosition(targetX,la.y);
			if(la.y>targetY+nearSpeed)
				setPosition(la.x, la.y-nearSpeed);
			else if(la.y<targetY-nearSpeed)
				setPosition(la.x, la.y+nearSpeed);
			else
				setPosition(la.x, targetY);
			// Arrival is judged on X only. Until then RGB is scaled to zero; on arrival the full
			// colour returns and the enemy starts wandering.
			if(Math.abs(la.x-targetX)<nearSpeed){
				setPosition(targetX, targetY);
				randXTarget();
				setState(MOVE);
				la.setColorScale(1,1, 1, 1);
			}
			else
				la.setColorScale(0,0, 0, 1);
		}
		else if(state==MOVE){
			///需要调整方向
			if(la.x>targetX){
				if(la.currentSequence!=MOVE_LEFT)
					la.setCurrent(MOVE_LEFT);
			}
			else{
				if(la.currentSequence!=MOVE)
					la.setCurrent(MOVE);
			}
			zoomPercent=layerZoom[layer];
			la.setScale(zoomPercent,zoomPercent);
			if(la.x>targetX+nearSpeed)
				setPosition(la.x-nearSpeed, la.y);
			else if(la.x<targetX-nearSpeed)
				setPosition(la.x+nearSpeed, la.y);
			else 
				la.setPosition(targetX,la.y);
			if(la.y>targetY+nearSpeed)
				setPosition(la.x, la.y-nearSpeed);
			else if(la.y<targetY-nearSpeed)
				setPosition(la.x, la.y+nearSpeed);
			else
				setPosition(la.x, targetY);
			// Only once both axes have arrived does it roll to attack: getAbsRand(100) must be
			// below hitPer (30) and no ally may overlap. Otherwise it picks a new X target.
			if(Math.abs(la.x-targetX)<nearSpeed&&Math.abs(la.y-targetY)<nearSpeed){
				//攻击前检查是否会挡住队友
				if(Share.getAbsRand(100)<hitPer&&canFire()){
					Log.v(null,"attact");
					attactNum=Share.getAbsRand(4)+1;
					setState(ATTACT);
				}
				else randXTarget();
			}
		}
		else if(state==ATTACT){
			///调整大小
			la.setScale(zoomPercent,zoomPercent);
		}
		else if(state==STAND){
			la.setScale(zoomPercent,zoomPercent);
			// Bobs by udOffsetSpeed*zoomPercent per tick and reverses past ±5*zoomPercent; at zoom
			// 1.2 that is 1.2 per tick within ±6.
			setPosition(la.x, la.y+udOffsetSpeed*zoomPercent);
			udOffset+=udOffsetSpeed*zoomPercent;
			if(udOffset>5*zoomPercent||udOffset<-5*zoomPercent)
				udOffsetSpeed=-udOffsetSpeed;
		}
	}
	
	///设置一个移动点
	protected void randTarget()
	{
		// Java's % keeps the sign of getRand, so fx lies strictly between -150 and 150, and the
		// extra 150 pushes away from zero: fx 40 gives +190, -40 gives -190, and 0 gives -150.
		float fx=Share.getRand()%150,fy=Share.getRand()%150;
		targetX=(la.x+fx)+(fx>0?150:-150);
		targetY=(la.y+fy)+(fy>0?150:-150);
		// Clamps X to half a screen inside the world edges and Y to this layer's band.
		if(targetX<Share.WIDTH/2)
			targetX=Share.WIDTH/2;
		else if(targetX>Camera.getInstance().worldWidth-Share.WIDTH/2)
			targetX=Camera.getInstance().worldWidth-Share.WIDTH/2;
		if(targetY<Map.skyWaterLand[0][layer])
			targetY=Map.skyWaterLand[0][layer];
		else if(targetY>Map.skyWaterLand[0][layer+1])
			targetY=Map.skyWaterLand[0][layer+1];
	}
	///只在X轴上设置一个移动点，Y轴保持当前位置
	protected void randXTarget()
	{
		float fx=Share.getRand()%150;
		targetX=(la.x+fx)+(fx>0?150:-150);
		if(targetX<Share.WIDTH/2)
			targetX=Share.WIDTH/2;
		else if(targetX>Camera.getInstance().worldWidth-Share.WIDTH/2)
			targetX=Camera.getInstance().worldWidth-Share.WIDTH/2;
		targetY=la.y;
	}
	
	public void onDraw(Canvas c,Paint p,float x,float y)
	{
		// Drawing also ticks the logic, so each onDraw call is one frame of behaviour.
		update();
		la.onDraw(c, p, x, y);
		///在座标下显示
		if(enemyDead!=null){
			enemyDead.setScale(la.scaleXP,la.scaleYP);
			enemyDead.onDraw(c, p, x,y+la.getHeight()/2.0f);
		}
	}
	
	public void updateSuper()
	{
		la.update();
	}
	
	@Override
	public void clicked(String prompt) { 
		
	}

	@Override
	public void end(String prompt) {
		// Only the end of the sequence named 死亡 on an enemy already dead marks it for removal.
		if(dead)
			if(prompt.equals("死亡"))
				needRemove=true;
	}

	@Override
	public void moved(String prompt) { 
	
	}

	@Override
	public void released(String prompt) { 
		
	}

	@Override
	public void scripts(String prompt) {
		// After each shot attactNum counts down. At zero, another attack follows only if
		// getAbsRand(100) is below attactRate (6); otherwise the enemy walks to a new X target.
		if(prompt.equals("NScanfire"))///发射完之后才走
		{
			attactNum--;
			if(attactNum>0)
				setState(ATTACT);
			else
				if(Share.getAbsRand(100)<attactRate)
					setState(ATTACT);
				else
				{
					randXTarget();
					setState(MOVE);
				}
		}
		else if(prompt.equals("NSAttact"))
		{
			// A bullet is fired only while the enemy is inside the camera view, aimed at a random
			// X on the view's bottom edge. The sound and map.hurt run on every attack event.
			if(la.x>Camera.getInstance().cameraX&&la.x<Camera.getInstance().cameraX+Share.WIDTH&&
					la.y>Camera.getInstance().cameraY&&la.y<Camera.getInstance().cameraY+Share.HEIGHT){
				float ww=Share.getAbsRand(Share.WIDTH),hh=Share.HEIGHT;
				Bullets.instance().shoot(la.x-16*la.scaleXP,la.y-77*la.scaleYP,Camera.getInstance().cameraX+ww,Camera.getInstance().cameraY+hh,9,atk);
			}
			LiteShowActivity.activity.game.sound.startPool(Game.DIJUNJIGUANG);
			LiteShowActivity.activity.game.map.hurt(atk, la.x);
		}
		else if(prompt.equals("NSfireEnd"))
		{
			setState(STAND);
		}
	}


}
