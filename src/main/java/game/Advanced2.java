/*
 * A variant of Advanced with its own type, field values and script names; movement, damage and
 * copying work as in Advanced. Its fields hide those of Advanced, so code in Advanced, such as
 * hurt, keeps using Advanced's own hp and maxHp, while copy and scripts here use the values
 * declared in this class.
 */
package game;

import com.qy.jijia.startup.LiteShowActivity;

import share.Share;

import show.Camera;

public class Advanced2 extends Advanced {
	
	/**
	 * Hides Advanced.maxHp; hp below starts from this value, Integer.MAX_VALUE.
	 */
	public int maxHp = Integer.MAX_VALUE; 
	//普通攻击的几率
	public float attactRate = 20;
	//攻击时攻击力
	public float atk = 200;
	//攻击的命中率
	public float hitRate = 100;
	
	public int hp = maxHp;
	
	
	public Advanced2(String uri) {
		super(uri);
		type = Map.E_ADVANCED2;
	}
	
	public Advanced2() {
		type = Map.E_ADVANCED2;
	}
	
	/**
	 * The copy's own fields are copied, but the hidden Advanced fields of the copy keep their
	 * initial values, such as 750 hp.
	 */
	@Override
	public Advanced2 copy() {
		Advanced2 s = new Advanced2();
		s.state = this.state;
		s.game = this.game;
		
		if (this.name != null) {
			s.name = new String(this.name);
		}
		
		s.maxHp = this.maxHp;
		s.hp = this.hp;
		s.atk = this.atk;
		s.def = this.def;
		s.nearSpeed = this.nearSpeed;
		s.speed = this.speed;
		s.zoomPercent = this.zoomPercent;
		s.distance = this.distance;
		
		s.attactRate = this.attactRate;
		s.hitRate = this.hitRate;
		
		s.dead = this.dead;
		s.colorChange = this.colorChange;
		
		
		s.la = this.la.copy();
		s.la.setListener(s);
		
		s.commanderAddAtk = this.commanderAddAtk;
		
		s.enemyDead = this.enemyDead.copy();
		s.enemyDead.setListener(s);
		s.enemyDead.hide();
		
		s.layer = 2;
		
		return s;
	}

	/**
	 * Only "ADV2_canfire", "ADV_fireEnd" and "ADV_Attack" are handled. Because super is not
	 * called, the ADV1 script names do nothing here.
	 */
	@Override
	public void scripts(String s) {
		if (s.equals("ADV2_canfire")) {
			
			//如果是多连击,则一次攻击完毕
			attactNum--;
			if (attactNum > 0) {
				setState(ATTACT);
			} else {
				if (Share.getAbsRand(100) < attactRate) {
					setState(ATTACT);
				} else {
					randXTarget();
					setState(MOVE);
				}
			}
		} 
		else if (s.equals("ADV_fireEnd")) {
			setState(STAND);
		}
		//开火
		else if (s.equals("ADV_Attack")) {
			if (la.x > Camera.getInstance().cameraX && la.x < Camera.getInstance().cameraX + Share.WIDTH &&
					la.y > Camera.getInstance().cameraY && la.y < Camera.getInstance().cameraY + Share.HEIGHT) {
				float ww = Share.getAbsRand(Share.WIDTH);
				float hh = Share.HEIGHT;
				// Same shot as in Advanced but from a different muzzle offset, using this class's
				// atk of 200.
				Bullets.instance().shoot(la.x - 45 * la.scaleXP, la.y - 64 * la.scaleYP, ww + Camera.getInstance().cameraX, hh + Camera.getInstance().cameraY, 15, atk);
			}
			
			LiteShowActivity.activity.game.sound.startPool(Game.DIJUNJIGUANG);		//开枪
			LiteShowActivity.activity.game.map.hurt(atk, la.x);
		}
	}
	
	
	
	
}
