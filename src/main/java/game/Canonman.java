package game;

import com.qy.jijia.startup.LiteShowActivity;

import element.LAnimation;

import share.Share;

import show.Camera;

//大炮兵-人物种类6
public class Canonman extends Advanced{
	public int maxHp = 300;//最大生命
	public float attactRate = 25;//连续射击几率
	public float atk = 25;//攻击力
	public float hitRate = 100;//命中几率
	public int hp = maxHp;//当前生命值
	/*左侧头像 x y w h*/
	public final short[][] headPos = {
			{30, 20, 70, 70}
	};
	public Canonman(){
		type = Map.E_CANONMAN;
	}
	public Canonman(String uri){
		super(uri);
		type = Map.E_CANONMAN;
	}
	//受伤，生命耗尽时死亡
	public void hurt(float val){
		// DEFEND halves incoming damage and uses a shorter flash (colorChange 1 instead of 3).
		if (state == DEFEND){
			hp -= val/2;
			colorChange = 1;
		}else{
			hp -= val;
			colorChange = 3;
		}
		// Hp is clamped to zero, and kill counters and money run once per death.
		if (hp <= 0 && !dead){
			hp = 0;
			la.play(LAnimation.ONCEDISAPPER);
			enemyDead.play(LAnimation.ONCEDISAPPER);
			dead = true;
			//计算当前已经击杀的个数
			Map.curCompleteNum ++;
			Map.totalKillNum++;//总击败敌人数量+1
			Base.jiBiDiRen++;
			//加钱
			Base.money += (Base.haveZhiYuan[0][0] + 1)*25;
			Base.curLvMoney += (Base.haveZhiYuan[0][0] + 1)*25;
			//敌人死亡喊叫
			int ind = 2;
		    // Picks a death cry sound index of 9 or 10 if getAbsRand(2) yields 0 or 1.
		    ind = Share.getAbsRand(ind) + 9;
		    LiteShowActivity.activity.game.sound.startPool(ind);
		}
	}
	public void hurt(int pos, float atk){
		hurt(atk);
	}
	/**
	 * The animations are copied and re-bound to the new unit so its script events reach the copy,
	 * not the source; the death animation starts hidden.
	 */
	public Canonman copy(){
		Canonman s = new Canonman();
		s.state = state;
		s.game = game;
		if (name != null){
			s.name = new String(name);
		}
		s.maxHp = maxHp;
		s.hp = hp;
		s.atk = atk;
		s.def = def;
		s.nearSpeed = nearSpeed;
		s.speed = speed;
		s.zoomPercent = zoomPercent;
		s.distance = distance;
		s.attactRate = attactRate;
		s.hitRate = hitRate;
		s.dead = dead;
		s.colorChange = colorChange;
		s.la = la.copy();
		s.la.setListener(s);
		s.commanderAddAtk = commanderAddAtk;
		s.enemyDead = enemyDead.copy();
		s.enemyDead.setListener(s);
		s.enemyDead.hide();
		s.layer = 2;
		return s;
	}
	public void end(String name){
		super.end(name);
		if (state == DEFEND){
			// After an animation ends in DEFEND, roughly a 39 percent chance moves the unit to a
			// new random x target.
			if (Share.getAbsRand(100) > 60){
				randXTarget();
				setState(MOVE);
			}
		}
	}
	public void scripts(String name){
		if (name.equals("CNM1_canfire")){
			attactNum--;
			if (attactNum > 0){
				setState(ATTACT);
			}else{
				if (Share.getAbsRand(100) < attactRate){
					setState(ATTACT);
				}else{
					randXTarget();
					setState(MOVE);
				}
			}
		}else if (name.equals("ADV_fireEnd")){
			setState(STAND);
		}else if (name.equals("ADV_Attack")){
			// Two shells leave from barrel offsets scaled with the sprite and land at random
			// points inside the current camera view.
			Bullets.instance().shoot(la.x + 23*la.scaleXP, la.y - 95*la.scaleYP, 
					Camera.getInstance().cameraX + Share.getAbsRand(Share.WIDTH), Camera.getInstance().cameraY + Share.getAbsRand(Share.HEIGHT), 1, atk);
			Bullets.instance().shoot(la.x + 43*la.scaleXP, la.y - 95*la.scaleYP, 
					Camera.getInstance().cameraX + Share.getAbsRand(Share.WIDTH), Camera.getInstance().cameraY + Share.getAbsRand(Share.HEIGHT), 1, atk);
		}
	}
}
