package game;

import com.qy.jijia.startup.LiteShowActivity;

import element.LAnimation;

import share.Share;

import show.Camera;

/**
 * Strong2 fixes type E_STRONGER2 and starts in FAIL in both constructors; maxHp defaults to 1500, and hp
 * starts there.
 */
public class Strong2 extends Strong {

	// 最大hp
	public int maxHp = 1500;

	public Strong2() {
		type = Map.E_STRONGER2;
		state = FAIL;
		hp = maxHp;
	}

	public Strong2(String attr) {
		super(attr);
		type = Map.E_STRONGER2;
		state = FAIL;
		hp = maxHp;
	}

	/**
	 * Copies state and stats field by field; la and enemyDead are copied and re-pointed at the new
	 * object so their callbacks reach the copy, and the copy's death animation starts hidden.
	 */
	public Strong2 copy() {
		Strong2 copy = new Strong2();

		copy.state = state;
		copy.game = game;
		if (name != null) {
			copy.name = new String(name);
		}
		copy.maxHp = maxHp;
		copy.hp = hp;
		copy.atk = atk;
		copy.def = def;
		copy.nearSpeed = nearSpeed;
		copy.speed = speed;
		copy.zoomPercent = zoomPercent;
		copy.distance = distance;
		copy.attactRate = attactRate;
		copy.hitRate = hitRate;
		copy.dead = dead;
		copy.colorChange = colorChange;
		copy.la = la.copy();
		copy.la.setListener(copy);
		copy.commanderAddAtk = commanderAddAtk;
		copy.enemyDead = enemyDead.copy();
		copy.enemyDead.setListener(copy);
		copy.enemyDead.hide();

		// The copy is always placed on layer 2, whatever the source's layer was.
		copy.layer = 2;
		return copy;
	}

	public void hurt(float hurt) {
		// In DEFEND damage is halved, e.g. 100 hurt removes 50 hp; the int cast drops the
		// fraction.
		if (state == DEFEND) {
			hp = (int) (hp - hurt / 2);
			colorChange = 1;
		} else {
			hp = (int) (hp - hurt);
			colorChange = 3;
		}
		// Hp is clamped at 0, then death plays both animations, bumps the kill counters and pays
		// (haveZhiYuan[0][0]+1)*35, e.g. 70 when that entry is 1.
		if (hp <= 0 && !dead) {
			hp = 0;
			la.play(LAnimation.ONCEDISAPPER);
			enemyDead.play(LAnimation.ONCEDISAPPER);
			dead = true;
			Map.curCompleteNum++;
			Map.totalKillNum++;
			Base.jiBiDiRen++;
			Base.money += (Base.haveZhiYuan[0][0]+1) * 35;
			Base.curLvMoney += (Base.haveZhiYuan[0][0]+1) * 35;
			int ind = 2;
			// Picks sound 9 or 10 at random.
			ind = 9 + Share.getAbsRand(ind);
			LiteShowActivity.activity.game.sound.startPool(ind);
		} else {
			// A surviving hit moves PREPARE to BREAK and spends the charge; other states are
			// left as they are.
			if (state == PREPARE) {
				prepare = 0;
				setState(BREAK);
			}
		}
	}

	public void scripts(String script) {
		if (script.equals("STR2canfire")) {
			// While shots remain the attack repeats; after the last one, attactRate is a percent
			// chance to keep attacking before picking a new x target.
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
		} else if (script.equals("STR2fireEnd")) {
			setState(STAND);
		} else if (script.equals("STR2Attack")) {
			// A nonzero prepare makes this hit do double damage with DIJUNJIGUANG2 and is
			// consumed by it; otherwise the hit does atk with DIJUNJIGUANG.
			if (prepare != 0) {
				prepare = 0;
				// The bullet is spawned only when la lies strictly inside the camera view; the map
				// damage applies either way.
				if (la.x > Camera.getInstance().cameraX
						&& la.x < Camera.getInstance().cameraX
								+ Share.WIDTH
						&& la.y > Camera.getInstance().cameraY
						&& la.y < Camera.getInstance().cameraY
								+ Share.HEIGHT) {
					float ww = Share.getAbsRand(Share.WIDTH);
					float hh = Share.HEIGHT;
					Bullets.instance().shoot(
							la.x - 41 * la.scaleXP,
							la.y - 83 * la.scaleYP,
							Camera.getInstance().cameraX + ww,
							Camera.getInstance().cameraY + hh,
							16, atk);
				}
				LiteShowActivity.activity.game.sound.startPool(Game.DIJUNJIGUANG2);
				LiteShowActivity.activity.game.map.hurt(atk * 2,
						la.x);
			} else {
				if (la.x > Camera.getInstance().cameraX
						&& la.x < Camera.getInstance().cameraX
								+ Share.WIDTH
						&& la.y > Camera.getInstance().cameraY
						&& la.y < Camera.getInstance().cameraY
								+ Share.HEIGHT) {
					float ww = Share.getAbsRand(Share.WIDTH);
					float hh = Share.HEIGHT;
					Bullets.instance().shoot(
							la.x - 41 * la.scaleXP,
							la.y - 83 * la.scaleYP,
							Camera.getInstance().cameraX + ww,
							Camera.getInstance().cameraY + hh,
							16, atk);
				}
				LiteShowActivity.activity.game.sound.startPool(Game.DIJUNJIGUANG);
				LiteShowActivity.activity.game.map.hurt(atk,
						la.x);
			}
		}
	}
}
