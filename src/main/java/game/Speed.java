/*
 * Enemy type E_SPEED1 that copies itself from a template and reacts to animation events by name. A
 * canfire event decides whether to attack again or walk to a new random x target, and an attack
 * event fires one bullet and damages the map.
 */
package game;

import com.qy.jijia.startup.LiteShowActivity;

import share.Share;

import show.Camera;

//闪电兵（七星）
public class Speed extends Normal
{
	public Speed()
	{
		type = Map.E_SPEED1;
	}
	
	public Speed(String uri)
	{
		super(uri);
		type = Map.E_SPEED1;
	}
	
	@Override
	public Speed copy()	//复制精灵
	{
		// The clone gets its own copies of la and enemyDead, and each is rebound to the clone so
		// their events reach it; the death animation starts hidden and the layer is fixed at 2.
		Speed s = new Speed();
		s.state  = state;
		s.game = game;	//游戏的引用
		if(name  != null)
			s.name = new String(name);
		//名称
		s.maxHp		= this.maxHp;
		s.hp		= this.hp;
		s.atk		= this.atk;
		s.def		= this.def;
		s.nearSpeed	= this.nearSpeed;
		s.speed		= this.speed;
		s.zoomPercent	= this.zoomPercent;
		s.distance		= this.distance;
		
		s.attactRate = this.attactRate;
		s.hitRate = this.hitRate;
		s.dead = this.dead;
		s.colorChange = this.colorChange;
		
		s.la = this.la.copy();	//精灵必须空间分配
		s.la.setListener(s);
		
		s.commanderAddAtk = this.commanderAddAtk;
		
		s.enemyDead = enemyDead.copy();
		s.enemyDead.setListener(s);
		s.enemyDead.hide();
		s.layer = 2;
		
		return s;
	}

	@Override
	public void scripts(String name)	//事件的执行
	{
		if(name.equals("SPE1_canfire"))
		{
			// attactNum counts the queued attacks; once they are spent, a random draw below
			// attactRate still allows another attack.
			attactNum --;
			if(attactNum > 0)
			{
				setState(ATTACT);
			}
			else
			{
				if(Share.getAbsRand(100) < attactRate)
				{
					setState(ATTACT);
				}
				else
				{
					randXTarget();	//随机产生另外的攻击目标
					setState(MOVE);
				}
			}
		}
		else if(name.equals("ADV_Attack"))	//发射子弹
		{
			// The bullet is spawned only while the unit is strictly inside the camera view, and it
			// is aimed at a random x along the bottom edge; the sound and the map damage happen
			// either way.
			if(la.x > Camera.getInstance().cameraX && la.x < Camera.getInstance().cameraX + Share.WIDTH
			&& la.y > Camera.getInstance().cameraY && la.y < Camera.getInstance().cameraY + Share.HEIGHT)
			{
				float ww = Share.getAbsRand(Share.WIDTH);
				float hh = Share.HEIGHT;
				Bullets.instance().shoot(la.x + 21 * la.scaleXP,la.y -  12 * la.scaleYP,
						Camera.getInstance().cameraX + ww,Camera.getInstance().cameraY + hh,14,atk);
			}
			LiteShowActivity.activity.game.sound.startPool(Game.DIJUNJIGUANG);
			LiteShowActivity.activity.game.map.hurt(atk,la.x);
		}
		else if(name.equals("ADV_fireEnd"))
		{
			setState(STAND);
		}
	}
}
