/*
 * Rocket enemy built on Advanced, with its own hp, attack, rates and hit handling. During its
 * entrance (FAIL) it takes half damage and may break off into MOVE when an animation ends. Each
 * attack event fires two bullets.
 */
package game;

import com.qy.jijia.startup.LiteShowActivity;

import element.LAnimation;

import share.Share;

import show.Camera;

/**
 *火箭筒
 */
public class Rocket extends Advanced{

	/**
	 * These hide same-named inherited fields: code in Rocket and Rocket2 reads these, while
	 * methods declared in superclasses read their own.
	 */
	public int maxHp=900;
	
	public float attactRate=30.0f,atk=50.0f,hitRate=60.0f;
	public int hp=maxHp;
	
	public final short headPos[][]={{45,35,85,70}};
	
	public Rocket(){
		type=Map.E_ROCKET;
	}
	
	public Rocket(String uri){
		super(uri);
		type=Map.E_ROCKET;
	}
	
	public void hurt(float val)
	{
		if(state==FAIL)
		{
			// Half damage while entering: a 40-point hit removes 20 hp and flashes for two ticks
			// instead of four.
			hp-=val/2;
			colorChange=1;
		}
		else{
			hp-=val;
			colorChange=3;
		}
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
			// The reward is 30 times (haveZhiYuan[0][0]+1), for example 60 when that entry is 1.
			Base.money+=30*(Base.haveZhiYuan[0][0]+1);
			Base.curLvMoney+=30*(Base.haveZhiYuan[0][0]+1);
			//音效
			int ind=2;
			ind=Share.getAbsRand(ind)+9;
			LiteShowActivity.activity.game.sound.startPool(ind);
		}
	}
	
	public void hurt(int pos,float atk)
	{
		hurt(atk);
	}
	
	public float hitPer=5;
	
	public Rocket copy(){
		Rocket s=new Rocket();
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
	
	public void end(String prompt) {
		super.end(prompt);
		if(state==FAIL){
			// Checked on every animation end while still entering; a passing roll cuts the
			// entrance short and starts X wandering.
			if(Share.getAbsRand(100)>60)///约40%的几率开始移动
			{
				randXTarget();
				setState(MOVE);
			}
		}
	}

	@Override
	public void scripts(String prompt) {
		if(prompt.equals("RKM1canfire"))///发射完之后才走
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
		else if(prompt.equals("RKM1fireEnd"))
		{
			setState(STAND);
		}
		else if(prompt.equals("RKM1Attack"))
		{
			// Two bullets start either side of the body, half of 56 scaled apart, and land 40
			// either side of one random point in the view's lower half. They are fired without an
			// on-screen check and without map.hurt.
			float xx=Camera.getInstance().cameraX+Share.getAbsRand(Share.WIDTH),
				  yy=Camera.getInstance().cameraY+Share.HEIGHT/2+Share.getAbsRand(Share.HEIGHT/2);
			Bullets.instance().shoot(la.x-(float)56*la.scaleXP/2, la.y-la.scaleYP*77, xx-40,yy, 4, atk);
			Bullets.instance().shoot(la.x+(float)56*la.scaleXP/2, la.y-la.scaleYP*77, xx+40,yy, 5, atk);
		}
	}
	
}
