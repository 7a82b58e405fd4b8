/*
 * Variant of the lightning enemy registered as E_SPEED2, with 250 starting hp, its own canfire
 * event name and a different muzzle offset; its attack and fire-end handling match the parent.
 */
package game;

import com.qy.jijia.startup.LiteShowActivity;

import share.Share;

import show.Camera;

//雷电兵(帝国）
public class Speed2 extends Speed
{
	/**
	 * This field hides the inherited maxHp, so copy writes this field rather than the parent's;
	 * the constructors start the inherited hp from it.
	 */
	public int maxHp = 250;

	public Speed2()
	{
		// type is set after the parent constructor has run, so E_SPEED2 replaces the E_SPEED1 that
		// Speed wrote.
		type = Map.E_SPEED2;
		hp = maxHp;
	}

	public Speed2(String name)
	{
		super(name);
		type = Map.E_SPEED2;
		hp = maxHp;
	}

	@Override
	public Speed2 copy()
	{
		// Builds a Speed2, so the clone keeps type E_SPEED2 and starts at 250 hp until the copied
		// hp overwrites it; la and enemyDead get fresh copies bound to the clone.
		Speed2 s = new Speed2();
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
		// Only SPE2_canfire is matched here, and the parent method is not called, so an
		// SPE1_canfire event has no effect on this type.
		if(name.equals("SPE2_canfire"))
		{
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
			if(la.x > Camera.getInstance().cameraX && la.x < Camera.getInstance().cameraX + Share.WIDTH
			&& la.y > Camera.getInstance().cameraY && la.y < Camera.getInstance().cameraY + Share.HEIGHT)
			{
				float ww = Share.getAbsRand(Share.WIDTH);
				float hh = Share.HEIGHT;
				// The offset (14, 10), scaled by the sprite's scale, sets the muzzle point; the
				// target is a random x on the camera's bottom edge.
				Bullets.instance().shoot(la.x + 14 * la.scaleXP,la.y + 10 * la.scaleYP,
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
