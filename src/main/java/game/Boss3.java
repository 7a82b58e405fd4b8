/*
 * Boss3 is a boss enemy that patrols back and forth across the world, fires from a DaPao pair and
 * a DaoDan pair, and swaps named animation layers to show damage. Each frame, onDraw calls update,
 * which moves the boss, turns it at the world edges and counts down to the next volley. A volley
 * goes through setFireLight, which sets the per-direction part offsets that onDraw also uses for
 * the effects, and then through Bullets. hurt routes damage by position index to one part or to
 * the body, and end reacts when named animations finish.
 */
package game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qy.jijia.startup.LiteShowActivity;

import element.LAnimation;
import element.LAnimationSequence;

import share.Share;

import show.Camera;

/**
 * Fields used here but not declared here, such as hp, maxHp, la, dead and colorChange, are
 * inherited through Boss2.
 */
public class Boss3 extends Boss2 {

	// 大炮动画
	public LAnimationSequence partBrokenLightLeftL, partBrokenLightRightR;

	// 公用变量
	protected LAnimationSequence deadLight;
	// 喷发的火焰
	protected LAnimationSequence fireLight, fireLight2;
	protected LAnimationSequence fireLightLeft, fireLightRight;
	protected LAnimationSequence partBrokenLightLeft, partBrokenLightRight;
	protected LAnimationSequence smoke;
	protected int fireType;
	protected int fireYOffset = -122, partBrokenLeftXOffset = -45,
			partBrokenLeftYOffset = -101, partBrokenRightXOffset = 45,
			partBrokenRightYOffset = -101;
	/**
	 * These stay zero until setFireLight first runs; onDraw adds them to the camera offset when
	 * drawing the muzzle and broken-part effects.
	 */
	public float zuoDaoDanXOffset, zuoDaoDanYOffset, youDaoDanXOffset,
			youDaoDanYOffset, zuoDaPaoXOffset, zuoDaPaoYOffset, youDaPaoXOffset,
			youDaPaoYOffset;
	// 朝向
	protected short dir;
	final protected int atkDelayMax = 100;
	/**
	 * After each volley this is reset to a random value plus atkDelayMax, so later gaps include at
	 * least atkDelayMax counted frames on top of the random part.
	 */
	protected int atkDelay = Share.getAbsRand(100);
	final protected short LEFT = 0, RIGHT = 1;
	/**
	 * The sign gives the heading: +5 moves right and -5 moves left. update flips it at the world
	 * edges.
	 */
	public float speed = 5;

	protected int leftMaxHp = 1000, rightMaxHp = 1000;
	protected int atk = 30;

	// 生命值
	protected int leftHp = leftMaxHp;
	protected int rightHp = rightMaxHp;

	// 各武器部位的生命值
	public float leftDaoDanHpMax = 1500;
	public float rightDaoDanHpMax = 1500;
	public float leftDaPaoHpMax = 1500;
	public float rightDaPaoHpMax = 1500;
	public float leftDaoDanHp = leftDaoDanHpMax;
	public float rightDaoDanHp = rightDaoDanHpMax;
	public float leftDaPaoHp = leftDaPaoHpMax;
	public float rightDaPaoHp = rightDaPaoHpMax;

	/**
	 * Compared against fireType, which update draws from Share.getAbsRand(2).
	 */
	public static final int DAODAN = 1;
	public static final int DAPAO = 0;
	/**
	 * Compared with la.currentSequence in hurt; update sets sequence 0 when heading left and 1
	 * when heading right.
	 */
	public static final int MOVE_LEFT = 0;
	public static final int MOVE_RIGHT = 1;
	public static final int TURN_LEFT = 2;
	public static final int TURN_RIGHT = 3;

	// 导弹
	public static final int ZUODAODAN = 0;
	public static final int YOUDAODAN = 1;

	// 大炮
	public static final int ZUODAPAO = 2;
	public static final int YOUDAPAO = 3;

	/**
	 * Sets the body hp to 6000, loads the main sequence from uri and registers this boss as the
	 * listener, so end receives its callbacks.
	 */
	public Boss3(String uri) {
		maxHp = 6000;
		hp = maxHp;
		la = new LAnimationSequence(uri);
		game = LiteShowActivity.activity.game;

		la.setListener(this);
		initSmoke();
		type = Map.E_BOSS3;
	}

	/**
	 * Leaves la and every effect sequence null, so copy must fill them in before onDraw can run.
	 */
	public Boss3() {
		type = Map.E_BOSS3;
	}

	/**
	 * Every effect starts hidden and has this boss as its listener. It only shows when hurt or
	 * setFireLight plays it.
	 */
	protected void initSmoke() {
		smoke = new LAnimationSequence("ani/boss3smoke.txt");
		smoke.setCurrent(0);
		smoke.setListener(this);
		smoke.hide();
		deadLight = new LAnimationSequence("ani/boss_deadita.txt");
		deadLight.setCurrent(0);
		deadLight.setListener(this);
		deadLight.hide();
		deadLight.setAnchor(34);

		fireLight = new LAnimationSequence("ani/boss_effect.txt");
		fireLight.setAnchor(18);
		fireLight.setListener(this);
		fireLight.hide();
		fireLight2 = fireLight.copy();
		fireLight2.setListener(this);
		fireLight2.hide();
		// 部分破损
		partBrokenLightLeft = new LAnimationSequence(
				"ani/boss_partsbroken.txt");
		partBrokenLightLeft.setListener(this);
		partBrokenLightLeft.hide();
		partBrokenLightRight = partBrokenLightLeft.copy();
		partBrokenLightRight.setListener(this);
		partBrokenLightRight.hide();

		partBrokenLightLeftL = partBrokenLightLeft.copy();
		partBrokenLightLeftL.setListener(this);
		partBrokenLightLeftL.hide();

		partBrokenLightRightR = partBrokenLightRight.copy();
		partBrokenLightRightR.setListener(this);
		partBrokenLightRightR.hide();

		fireLightLeft = fireLight.copy();
		fireLightLeft.setListener(this);
		fireLightLeft.hide();

		fireLightRight = fireLight.copy();
		fireLightRight.setListener(this);
		fireLightRight.hide();
	}

	/**
	 * Damage is scaled by the percentage in Base.chUurtBoss, so atk 100 with a value of 20 gives f
	 * = 120. pos 0 hits the body, 1 and 2 the left and right DaPao, 3 and 4 the left and right
	 * DaoDan; any other pos only sets the tint. Setting colorChange to 3 makes update tint red for
	 * four frames (3, 2, 1, 0) before it switches back to the default at -1.
	 */
	public void hurt(int pos, float atk) {
		float f = atk + (Base.chUurtBoss / 100.0f) * atk;
		colorChange = 3;
		switch (pos) {
		case 3:
			leftDaoDanHp -= f;

			// With a max of 1500, the broken stage covers hp below 750 and above 0. The layer swap
			// and flash happen only while la shows sequence 0 or 1, and they repeat on every hit
			// in that range.
			if (leftDaoDanHp < leftDaoDanHpMax / 2 && leftDaoDanHp > 0) {
				if (la.currentSequence == MOVE_LEFT
						|| la.currentSequence == MOVE_RIGHT) {
					la.replaceLAnimation("正常左移左导弹", "破损左移左导弹");
					la.replaceLAnimation("正常右移左导弹", "破损右移左导弹");
					partBrokenLightLeft.play(LAnimation.ONCEDISAPPER);
				}
			} else if (leftDaoDanHp <= 0) {
				la.replaceLAnimation("破损左移左导弹", "完蛋左移左导弹");
				la.replaceLAnimation("破损右移左导弹", "完蛋右移左导弹");
				partBrokenLightLeft.play(LAnimation.ONCEDISAPPER);
			}
			break;

		case 4:
			rightDaoDanHp -= f;

			if (rightDaoDanHp < rightDaoDanHpMax / 2 && rightDaoDanHp > 0) {
				if (la.currentSequence == MOVE_LEFT
						|| la.currentSequence == MOVE_RIGHT) {
					la.replaceLAnimation("正常左移右导弹", "破损左移右导弹");
					la.replaceLAnimation("正常右移右导弹", "破损右移右导弹");
					partBrokenLightRight.play(LAnimation.ONCEDISAPPER);
				}
			} else if (rightDaoDanHp <= 0) {
				la.replaceLAnimation("破损左移右导弹", "完蛋左移右导弹");
				la.replaceLAnimation("破损右移右导弹", "完蛋右移右导弹");
				partBrokenLightRight.play(LAnimation.ONCEDISAPPER);
			}
			break;

		case 1:
			leftDaPaoHp -= f;
			if (leftDaPaoHp < leftDaPaoHpMax / 2 && leftDaPaoHp > 0) {
				if (la.currentSequence == MOVE_LEFT
						|| la.currentSequence == MOVE_RIGHT) {
					la.replaceLAnimation("正常左移左炮", "破损左移左炮");
					la.replaceLAnimation("正常右移左炮", "破损右移左炮");
					partBrokenLightLeftL.play(LAnimation.ONCEDISAPPER);
				}
			} else if (leftDaPaoHp <= 0) {
				la.replaceLAnimation("破损左移左炮", "完蛋左移左炮");
				la.replaceLAnimation("破损右移左炮", "完蛋右移左炮");
				partBrokenLightLeftL.play(LAnimation.ONCEDISAPPER);
			}
			break;

		case 2:
			rightDaPaoHp -= f;
			if (rightDaPaoHp < rightDaPaoHpMax / 2 && rightDaPaoHp > 0) {
				if (la.currentSequence == MOVE_LEFT
						|| la.currentSequence == MOVE_RIGHT) {
					la.replaceLAnimation("正常左移右炮", "破损左移右炮");
					la.replaceLAnimation("正常右移右炮", "破损右移右炮");
					partBrokenLightRightR.play(LAnimation.ONCEDISAPPER);
				}
			} else if (rightDaPaoHp <= 0) {
				la.replaceLAnimation("破损左移右炮", "完蛋左移右炮");
				la.replaceLAnimation("破损右移右炮", "完蛋右移右炮");
				partBrokenLightRightR.play(LAnimation.ONCEDISAPPER);
			}
			break;

		case 0:
			hp -= f;
			// Only the hit that first leaves hp at zero or below runs this block.
			if (hp <= 0 && !dead) {
				dead = true;
				Map.curCompleteNum++;
				Map.totalKillNum++;

				Base.jiPoZaiJu++;
				// The reward grows with Base.haveZhiYuan[0][0]: a value of 1 gives (1 + 1) * 2000
				// = 4000, added to both money totals.
				Base.money += (Base.haveZhiYuan[0][0] + 1) * 2000;
				Base.curLvMoney += (Base.haveZhiYuan[0][0] + 1) * 2000;
				deadLight.play(LAnimation.ONCEDISAPPER);
				LiteShowActivity.activity.game.sound.startPool(Game.BOSSDEAD);
			} else if (hp > 0 && hp < maxHp / 2) {
				la.replaceLAnimation("正常左转机身", "破损左移机身");
				la.replaceLAnimation("正常右转机身", "破损右移机身");
				la.replaceLAnimation("正常左移左炮", "破损左移左炮");
				la.replaceLAnimation("正常右移左炮", "破损右移左炮");
				la.replaceLAnimation("正常左移右炮", "破损左移右炮");
				la.replaceLAnimation("正常右移右炮", "破损右移右炮");
				smoke.play(LAnimation.LOOP);
			}
			break;
		}
	}

	/**
	 * The new boss comes from the no-arg constructor, so the part hp fields it does not copy start
	 * again at their 1500 initializers. enemyDead is copied from Map.enemyDead, not from this
	 * boss. Every effect copy is hidden and re-pointed to b, so its callbacks reach the new boss.
	 */
	public Boss3 copy() {
		Boss3 b = new Boss3();
		b.state = state;
		b.game = game;
		if (name != null) {
			b.name = new String(name);
		}
		b.maxHp = maxHp;
		b.hp = hp;
		b.atk = atk;
		b.def = def;
		b.nearSpeed = nearSpeed;
		b.speed = speed;
		b.zoomPercent = zoomPercent;
		b.distance = distance;
		b.attactRate = attactRate;
		b.hitRate = hitRate;
		b.dead = dead;

		b.colorChange = colorChange;
		b.atkDelay = atkDelay;
		b.dir = dir;
		b.speed = speed;
		b.leftMaxHp = leftMaxHp;
		b.rightMaxHp = rightMaxHp;

		b.maxHp = maxHp;
		b.leftHp = leftHp;
		b.rightHp = rightHp;
		b.fireType = fireType;
		b.zuoDaoDanXOffset = zuoDaoDanXOffset;
		b.zuoDaoDanYOffset = zuoDaoDanYOffset;
		b.youDaoDanXOffset = youDaoDanXOffset;
		b.youDaoDanYOffset = youDaoDanYOffset;
		b.zuoDaPaoXOffset = zuoDaPaoXOffset;
		b.zuoDaPaoYOffset = zuoDaPaoYOffset;
		b.youDaPaoXOffset = youDaPaoXOffset;
		b.youDaPaoYOffset = youDaPaoYOffset;
		b.smoke = smoke.copy();
		b.smoke.hide();
		b.smoke.setListener(b);
		b.deadLight = deadLight.copy();
		b.deadLight.hide();
		b.deadLight.setListener(b);
		b.enemyDead = Map.enemyDead.copy();
		b.enemyDead.setListener(b);
		b.enemyDead.hide();

		b.fireLight = fireLight.copy();
		b.fireLight.hide();
		b.fireLight.setListener(b);
		b.fireLight2 = fireLight2.copy();
		b.fireLight2.setListener(b);
		b.fireLight2.hide();
		b.partBrokenLightLeft = partBrokenLightLeft.copy();
		b.partBrokenLightLeft.hide();
		b.partBrokenLightLeft.setListener(b);

		b.partBrokenLightLeftL = partBrokenLightLeftL.copy();
		b.partBrokenLightLeftL.hide();
		b.partBrokenLightLeftL.setListener(b);

		b.partBrokenLightRight = partBrokenLightRight.copy();
		b.partBrokenLightRight.hide();
		b.partBrokenLightRight.setListener(b);
		b.partBrokenLightRightR = partBrokenLightRightR.copy();
		b.partBrokenLightRightR.hide();
		b.partBrokenLightRightR.setListener(b);

		b.fireLightLeft = fireLightLeft.copy();
		b.fireLightLeft.hide();
		b.fireLightLeft.setListener(b);

		b.fireLightRight = fireLightRight.copy();
		b.fireLightRight.hide();
		b.fireLightRight.setListener(b);

		b.la = la.copy();
		b.la.setListener(b);
		b.layer = 2;
		return b;
	}

	/**
	 * Calling update here ties game logic to drawing: one drawn frame is one step of movement and
	 * countdown. The effects are drawn after the body so they appear on top.
	 */
	public void onDraw(Canvas c, Paint p, float cameraX, float cameraY) {
		update();
		la.onDraw(c, p, cameraX, cameraY);
		smoke.onDraw(c, p, cameraX, cameraY);
		deadLight.onDraw(c, p, cameraX, cameraY);
		fireLight.onDraw(c, p, zuoDaPaoXOffset + cameraX, zuoDaPaoYOffset
				+ cameraY);
		fireLight2.onDraw(c, p, youDaPaoXOffset + cameraX, youDaPaoYOffset
				+ cameraY);

		fireLightLeft.onDraw(c, p, zuoDaoDanXOffset + cameraX, zuoDaoDanYOffset
				+ cameraY);
		fireLightRight.onDraw(c, p, youDaoDanXOffset + cameraX, youDaoDanYOffset
				+ cameraY);
		partBrokenLightLeft.onDraw(c, p, zuoDaoDanXOffset + cameraX,
				zuoDaoDanYOffset + cameraY);
		partBrokenLightRight.onDraw(c, p, youDaoDanXOffset + cameraX,
				youDaoDanYOffset + cameraY);

		partBrokenLightLeftL.onDraw(c, p, zuoDaPaoXOffset + cameraX,
				zuoDaPaoYOffset + cameraY);
		partBrokenLightRightR.onDraw(c, p, youDaPaoXOffset + cameraX,
				youDaPaoYOffset + cameraY);
	}

	/**
	 * A dead boss is frozen: no movement, no firing and no tint changes.
	 */
	public void update() {
		if (!dead) {
			updateSuper();
			// The boss turns only after going half a screen past either edge. With a screen width
			// of 800 and a world width of 3000, it turns at 3400 and at -400.
			if (la.x >= Camera.getInstance().worldWidth + Share.WIDTH / 2) {
				dir = LEFT;
				speed = -5;
				la.setCurrent(0); // 向左转
			} else if (la.x <= -Share.WIDTH / 2) {
				dir = RIGHT;
				speed = 5;
				la.setCurrent(1); // 向右转
			}
			setPosition(la.x + speed, la.y);
			// The countdown runs only while the boss is at least half a screen inside both world
			// edges. In the example above, that means between 400 and 2600.
			if (la.x > Share.WIDTH / 2
					&& la.x < Camera.getInstance().worldWidth - Share.WIDTH / 2) {
				atkDelay--;
			}
			// Each shot aims at la.x and the world height, straight down from the boss. The DaPao
			// pair uses bullet kind 2, and the DaoDan pair uses kinds 4 and 5. A part whose hp is
			// zero or below is skipped, so a volley can be empty.
			if (atkDelay <= 0) { // 攻击
				atkDelay = Share.getAbsRand(100) + atkDelayMax;
				fireType = Share.getAbsRand(2);

				if (fireType == DAPAO) {// 扔大炮
					if (leftDaPaoHp > 0) {
						setFireLight("ZUODAPAO");
						Bullets.instance().shoot(la.x + zuoDaPaoXOffset,
								la.y + zuoDaPaoYOffset, la.x,
								Camera.getInstance().worldHeight,
								2, atk);
					}
					if (rightDaPaoHp > 0) {
						setFireLight("YOUDAPAO");
						Bullets.instance().shoot(la.x + youDaPaoXOffset,
								la.y + youDaPaoYOffset, la.x,
								Camera.getInstance().worldHeight,
								2, atk);
					}
				} else {
					if (leftDaoDanHp > 0) {// 扔导弹
						setFireLight("ZUODAODAN");
						Bullets.instance().shoot(la.x + zuoDaoDanXOffset,
								la.y + zuoDaoDanYOffset, la.x,
								Camera.getInstance().worldHeight,
								4, atk);
					}
					if (rightDaoDanHp > 0) {
						setFireLight("YOUDAODAN");
						Bullets.instance().shoot(la.x + youDaoDanXOffset,
								la.y + youDaoDanYOffset, la.x,
								Camera.getInstance().worldHeight,
								5, atk);
					}
				}
			}

			// colorChange counts down once per frame after hurt sets it.
			if (colorChange >= 0) {
				la.cmColor = Share.cmColorRed;
				colorChange--;
			} else {
				la.cmColor = Share.cmColorDefault;
			}
		}
	}

	// 发射位置根据当前朝向设置

	public void setFireLight(String shootType) {
		// All four part offsets are refreshed for the current heading before the type check, so
		// each shot updates the positions onDraw uses for every effect. An unmatched shootType
		// changes only these offsets.
		if (dir == LEFT) {
			zuoDaoDanXOffset = -58;
			zuoDaoDanYOffset = -85;

			youDaoDanXOffset = 67;
			youDaoDanYOffset = -112;

			zuoDaPaoXOffset = -106;
			zuoDaPaoYOffset = -109;

			youDaPaoXOffset = 95;
			youDaPaoYOffset = -157;
		} else {
			zuoDaoDanXOffset = -62;
			zuoDaoDanYOffset = -112;

			youDaoDanXOffset = 62;
			youDaoDanYOffset = -81;

			zuoDaPaoXOffset = -93;
			zuoDaPaoYOffset = -157;

			youDaPaoXOffset = 108;
			youDaPaoYOffset = -110;
		}
		if (shootType.equals("ZUODAODAN")) {
			fireLightLeft.setPosition(la.x + zuoDaoDanXOffset, la.y
					+ zuoDaoDanYOffset);
			fireLightLeft.play(LAnimation.ONCEDISAPPER);
		} else if (shootType.equals("YOUDAODAN")) {
			fireLightRight.setPosition(la.x + youDaoDanXOffset, la.y
					+ youDaoDanYOffset);
			fireLightRight.play(LAnimation.ONCEDISAPPER);
		} else if (shootType.equals("ZUODAPAO")) {
			fireLight.setPosition(la.x + zuoDaPaoXOffset, la.y + zuoDaPaoYOffset);
			fireLight.play(LAnimation.ONCEDISAPPER);
		} else if (shootType.equals("YOUDAPAO")) {
			fireLight2.setPosition(la.x + youDaPaoXOffset, la.y
					+ youDaPaoYOffset);
			fireLight2.play(LAnimation.ONCEDISAPPER);
		}
	}

	/**
	 * Animation-finished callback: "boss3尸体" hides the body, and "BOSS天上死" forces the map to win.
	 */
	public void end(String key) {

		if (key.equals("boss3尸体")) {
			la.hide();
		}
		if (key.equals("BOSS天上死")) {
			LiteShowActivity.activity.game.map.enforceWin();
		}
	}

	/**
	 * Script callbacks are ignored by this boss.
	 */
	public void scripts(String s) {
	}
}
