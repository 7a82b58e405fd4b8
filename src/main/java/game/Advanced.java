/*
 * An enemy built on Normal, with its own hp, damage handling and an attack chain driven by
 * animation scripts. moveAI runs as a state machine. In FAIL, the enemy walks from where it stands
 * to a random target, growing from half to full layer scale with its colour scaled to 0,0,0, then
 * turns to MOVE. In MOVE, it walks to random targets and may switch to ATTACT or DEFEND on
 * arrival. The scripts "ADV1canfire", "ADV1fireEnd" and "ADV1Attack" then repeat, end or fire the
 * attack. hurt halves damage while defending and, on the first drop to zero, plays the death
 * animations and adds the kill and money rewards.
 */
package game;

import android.util.Log;

import com.qy.jijia.startup.LiteShowActivity;

import element.LAnimation;

import share.Share;

import show.Camera;

public class Advanced extends Normal {
	
	/**
	 * MOVE and MOVE_LEFT also serve as animation sequence numbers for la.setCurrent.
	 */
	public static final short STAND = 0, MOVE = 1, MOVE_LEFT = 2; 
	public static final short ATTACT = 3;
	public static final short DEFEND = 4;
	public static final short FAIL = 5;
	

	public int maxHp = 750; 
	//普通攻击的几率
	public float attactRate = 20;
	//攻击时攻击力
	public float atk = 15;
	//攻击的命中率
	public float hitRate = 100;
	
	/**
	 * Field initialisers run in order, so hp starts equal to maxHp, 750.
	 */
	public int hp = maxHp;
	
	
	public Advanced(String uri) {
		super(uri);
		type = Map.E_ADVANCED;
		// Both constructors start in FAIL, the entry stage of moveAI.
		state = FAIL;
	}
	
	public Advanced() {
		type = Map.E_ADVANCED;
		state = FAIL;
	}
	
	@Override
	public Advanced copy() {
		// The animations are copied and their listeners pointed at the copy, so callbacks reach
		// the new enemy; its death animation starts hidden and layer 2 gives it full scale.
		Advanced s = new Advanced();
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
	
	@Override
	public void hurt(float a) {
		if (state == DEFEND) {
			// hp is an int, so the compound subtraction truncates: hp 750 defending against 15
			// gives 750 - 7.5 = 742.5, stored as 742.
			hp -= a / 2;
			colorChange = 1;
		} else {
			hp -= a;
			colorChange = 3;
		}
		
		// The dead flag makes the rewards and the sound happen only once, even if hurt is called
		// again at zero.
		if (hp <= 0 && !dead) {
			hp = 0;
			la.play(LAnimation.ONCEDISAPPER);
			enemyDead.play(LAnimation.ONCEDISAPPER);
			
			dead = true;
			
			Map.curCompleteNum++;
			Map.totalKillNum++;
			Base.jiBiDiRen++;
			
			// The reward is (haveZhiYuan[0][0] + 1) * 15; for example, a value of 2 gives 45 to
			// both money and the level's money.
			Base.money += (Base.haveZhiYuan[0][0] + 1) * 15;
			Base.curLvMoney += (Base.haveZhiYuan[0][0] + 1) * 15;
			
			// The death sound index is 9 plus the result of Share.getAbsRand(2).
			int ind = 2;
			ind = Share.getAbsRand(ind);
			ind += 9;
			LiteShowActivity.activity.game.sound.startPool(ind);
		}
		
	}
	
	@Override
	public void hurt(int spec, float atk_) {
		// The spec argument is ignored; only the damage is applied.
		hurt(atk_);
	}
	
	@Override
	public void moveAI() {
		
		// Scale factor per layer: layer 0, 1 and 2 give 0.6, 0.8 and 1.
		float[] lz = {0.6f, 0.8f, 1f};
		
		if (state == FAIL) {
			
			// A target with either coordinate at zero counts as unset: the current position
			// becomes the starting point and a new target is picked.
			if (targetX == 0 || targetY == 0) {
				bornX = la.x;
				bornY = la.y;
				
				randTarget();
			}
			
			float dis = (float) Math.sqrt(Math.abs(targetX - bornX) * Math.abs(targetX - bornX) + Math.abs(targetY - bornY) * Math.abs(targetY - bornY));
			float curd = (float) Math.sqrt(Math.abs(targetX - la.x) * Math.abs(targetX - la.x) + Math.abs(targetY - la.y) * Math.abs(targetY - la.y));
			
			// Fraction of the path covered, mapped to 0.5..1 and then times the layer factor: for
			// a 100-unit path with 100 left, layer 2 gives 0.5; with 0 left it gives 1.
			zoomPercent = ((dis - curd) / dis * 0.5f + 0.5f) * lz[layer];
			

			la.setScale(zoomPercent, zoomPercent);
			
			
			// Each axis steps by nearSpeed per update and snaps to the target once it is within
			// one step.
			if (la.x > targetX + nearSpeed) {
				setPosition(la.x - nearSpeed, la.y);
			} else if (la.x < targetX - nearSpeed) {
				setPosition(la.x + nearSpeed, la.y);
			} else {
				la.setPosition(targetX, la.y);
			}
			
			if (la.y > targetY + nearSpeed) {
				setPosition(la.x, la.y - nearSpeed);
			} else if (la.y < targetY - nearSpeed) {
				setPosition(la.x, la.y + nearSpeed);
			} else {
				setPosition(la.x, targetY);
			}
			
			// Arrival here checks only x; then the position is set exactly on target and the enemy
			// moves on to MOVE.
			if (Math.abs(la.x - targetX) < nearSpeed) {
				setPosition(targetX, targetY);
				randXTarget();
				
				setState(MOVE);
				la.setColorScale(1, 1, 1, 1);
			} else {
				la.setColorScale(0, 0, 0, 1);
			}
			
		} else if (state == MOVE) {
			if (la.x > targetX) {
				if (la.currentSequence != MOVE_LEFT) {
					la.setCurrent(MOVE_LEFT);
				}
			} else {
				if (la.currentSequence != MOVE) {
					la.setCurrent(MOVE);
				}
			}
			
			zoomPercent = lz[layer];		//动画缩放比例
			la.setScale(zoomPercent, zoomPercent);
			
			if (la.x > targetX + nearSpeed) {
				setPosition(la.x - nearSpeed, la.y);
			} else if (la.x < targetX - nearSpeed) {
				setPosition(la.x + nearSpeed, la.y);
			} else {
				la.setPosition(targetX, la.y);
			}
			
			if (la.y > targetY + nearSpeed) {
				setPosition(la.x, la.y - nearSpeed);
			} else if (la.y < targetY - nearSpeed) {
				setPosition(la.x, la.y + nearSpeed);
			} else {
				setPosition(la.x, targetY);
			}
			
			// On arrival, the first roll against hitPer starts an attack of attactNum shots. If it
			// fails, a second, independent roll can start DEFEND. Otherwise a new x target is
			// picked.
			if (Math.abs(la.x - targetX) < nearSpeed && Math.abs(la.y - targetY) < nearSpeed) {
				//准备发射攻击
				if (Share.getAbsRand(100) < hitPer && canFire()) {
					Log.v(null, "attact");
					attactNum = Share.getAbsRand(3) + 1;
					setState(ATTACT);
				}
				//如果未发射攻击
				else if (Share.getAbsRand(100) < hitPer && canFire()) {
					setState(DEFEND);
				}
				//重新选择目标
				else {
					randXTarget();
				}
				
			}
		} 
		else if (state == ATTACT) {
			la.setScale(zoomPercent, zoomPercent);
		}
		else if (state == DEFEND || state == STAND) {
			la.setScale(zoomPercent, zoomPercent);
			// Bobs vertically by udOffsetSpeed times scale each update, reversing once the total
			// offset passes 5 times the scale either way.
			setPosition(la.x, la.y + udOffsetSpeed * zoomPercent);
			udOffset += udOffsetSpeed * zoomPercent;
			if (udOffset > 5 * zoomPercent || udOffset < -5 * zoomPercent) {
				udOffsetSpeed = -udOffsetSpeed;
			}
			
		}
		
	}
	
	@Override
	public void end(String s) {
		super.end(s);
		// When an animation ends while defending, the enemy goes back to moving only if the roll
		// is over 60; otherwise it keeps defending.
		if (state == DEFEND) {
			if (Share.getAbsRand(100) > 60) {
				randXTarget();
				setState(MOVE);
			}
		}
	}

	@Override
	public void scripts(String s) {
		if (s.equals("ADV1canfire")) {
			
			// attactNum counts the shots left in this volley; once it reaches zero, there is an
			// attactRate percent chance (20) of another attack, else the enemy moves on.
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
		else if (s.equals("ADV1fireEnd")) {
			setState(STAND);
		}
		//开火
		else if (s.equals("ADV1Attack")) {
			// The bullet is spawned only while the enemy is inside the camera view. It aims from
			// an offset scaled with the animation toward a random x along the bottom edge of the
			// view. The sound and map.hurt happen either way.
			if (la.x > Camera.getInstance().cameraX && la.x < Camera.getInstance().cameraX + Share.WIDTH &&
					la.y > Camera.getInstance().cameraY && la.y < Camera.getInstance().cameraY + Share.HEIGHT) {
				float ww = Share.getAbsRand(Share.WIDTH);
				float hh = Share.HEIGHT;
				Bullets.instance().shoot(la.x - 30 * la.scaleXP, la.y - 65 * la.scaleYP, ww + Camera.getInstance().cameraX, hh + Camera.getInstance().cameraY, 15, atk);
			}
			
			LiteShowActivity.activity.game.sound.startPool(Game.DIJUNJIGUANG);		//开枪
			LiteShowActivity.activity.game.map.hurt(atk, la.x);
		}
	}

	
	
}
