/*
 * Heavy enemy E_STRONGER driven by a small state machine in moveAI. Each unit starts in FAIL,
 * walking from its spawn point to a random target while tinted black and growing, and then
 * switches to MOVE. On reaching each target it may attack, charge a strong strike (PREPARE) or
 * defend. hurt halves the damage while defending and turns a charge into BREAK, and end and
 * scripts send the unit walking again once their animations finish. The prepare counter decides
 * whether the next strike is charged.
 */
package game;

import android.util.Log;

import com.qy.jijia.startup.LiteShowActivity;

import element.LAnimation;

import share.Share;

import show.Camera;

//重甲都虞侯
public class Strong extends Advanced
{
	public static final short STAND = 0;	//站立不动
	public static final short MOVE = 1;
	public static final short MOVE_LEFT = 2;	//往左走
	public static final short ATTACT = 3;
	
	//技能
	public static final short DEFEND = 4;	//格挡
	public static final short PREPARE = 5;	//准备释放技能
	public static final short BREAK = 6;	//被打破准备
	public static final short FAIL = 7;	//撤离战场

	/**
	 * Set to 60 when a charge starts and counted down in moveAI to 1; any nonzero value makes the
	 * next STR1Attack a charged strike, which then resets it to 0.
	 */
	protected int prepare;	//准备技能是否生效

	public int maxHp = 800;
	public float attactRate = 25;
	public float atk		= 10;
	public float hitRate = 25;

	public int hp = maxHp;
	
	public final short[][] headPos =		//头上的相对位置
	{
		{30,45,65,85}
	};
	
	public Strong()
	{
		type = Map.E_STRONGER;
		state = FAIL;
	}
	
	public Strong(String name)
	{
		super(name);
		type = Map.E_STRONGER;
		state = FAIL;
	}
	
	@Override
	public void hurt(float cu)	//战士收到攻击力为cu的打击
	{
		if(state == DEFEND)
		{
			// Defending halves the hit and uses the lighter colorChange 1; for example, cu 40
			// costs 20 hp instead of 40.
			hp -= cu / 2;
			this.colorChange = 1;
		}
		else
		{
			hp -= cu;
			colorChange = 3;	//被打成了红的，代表被打
		}
		// The dead flag makes the kill counters and the reward apply only once, even if more hits
		// arrive.
		if(hp <= 0 && !dead)
		{
			hp = 0;
			la.play(LAnimation.ONCEDISAPPER);
			enemyDead.play(LAnimation.ONCEDISAPPER);
			dead = true;
			Map.curCompleteNum ++;
			Map.totalKillNum   ++;
			Base.jiBiDiRen ++;
			// The reward grows with haveZhiYuan[0][0]: at 0 it adds 35 and at 2 it adds 105, to
			// both the total money and the level money.
			Base.money += (Base.haveZhiYuan[0][0] + 1) * 35;
			Base.curLvMoney += (Base.haveZhiYuan[0][0] + 1) * 35;
			int ind = 9;
			ind += Share.getAbsRand(2);
			LiteShowActivity.activity.game.sound.startPool(ind);
		}
		else if(state == PREPARE)
		{
			// A broken charge is spent, so the next attack deals ordinary damage.
			prepare = 0;
			setState(BREAK);
		}
	}
	
	@Override
	public void hurt(int dir,float cu)
	{
		hurt(cu);
	}
	
	@Override
	public Strong copy()	//复制精灵
	{
		Strong s = new Strong();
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

	//实现AI
		@Override
		public void moveAI()	//移动
		{
			final float[] layerZoom = {0.6f,0.8f,1.0f};
			if(state == FAIL)
			{
				// A zero target means no target has been chosen yet, so the first call records the
				// spawn point in bornX and bornY and picks one.
				if(targetX == 0 || targetY == 0)
				{
					bornX = la.x;
					bornY = la.y;
					randTarget();
				}
				float dis = (float)Math.sqrt(Math.abs(targetX - bornX) * Math.abs(targetX - bornX) +
						Math.abs(targetY - bornY) * Math.abs(targetY - bornY) );
				float curd = (float)Math.sqrt(Math.abs(targetX - la.x) * Math.abs(targetX - la.x) +
											 Math.abs(targetY - la.y) * Math.abs(targetY - la.y) );
				// Scale runs from half size at the spawn point to full size at the target, times
				// the layer factor; for example, halfway on layer 2 gives (0.5 * 0.5 + 0.5) * 1.0
				// = 0.75.
				zoomPercent = (( (dis - curd) / dis) * 0.5f + 0.5f) * layerZoom[layer];
				la.setScale(zoomPercent,zoomPercent);

				// Each axis moves nearSpeed per call and snaps to the target once it is within one
				// step, so the unit does not overshoot.
				if(la.x > targetX + nearSpeed)
				{
					setPosition(la.x - nearSpeed,la.y);
				}
				else if(la.x < targetX - nearSpeed)
				{
					setPosition(la.x + nearSpeed,la.y);
				}
				else
				{
					la.setPosition(targetX,la.y);
				}

				if(la.y > targetY + nearSpeed)
				{
					setPosition(la.x,la.y - nearSpeed);
				}
				else if(la.y < targetY - nearSpeed)
				{
					setPosition(la.x,la.y + nearSpeed);
				}
				else
				{
					setPosition(la.x,targetY);
				}

				// Arrival is tested on x alone: the unit snaps to the target, gets a new x target
				// and its normal colour back, and until then it stays tinted black.
				if(Math.abs(la.x - targetX) < nearSpeed)
				{
					this.setPosition(targetX,targetY);
					randXTarget();
					setState(MOVE);
					la.setColorScale(1.0f,1.0f,1.0f,1.0f);	//恢复颜色
				}
				else
				{
					la.setColorScale(0.0f,0.0f,0.0f,1.0f);
				}
			}
			else if(state == MOVE)
			{
				if(la.x > targetX)	//当前的x位置大于目标,则往左走
				{
					// Sequence 2 is used when walking left and sequence 1 otherwise.
					if(la.currentSequence != 2)
					la.setCurrent(2);
				}
				else
				{
					if(la.currentSequence != 1)
					la.setCurrent(1);
				}

				zoomPercent = layerZoom[layer];
				la.setScale(zoomPercent,zoomPercent);

				if(la.x > targetX + nearSpeed)
				{
					setPosition(la.x - nearSpeed,la.y);
				}
				else if(la.x < targetX - nearSpeed)
				{
					setPosition(la.x + nearSpeed,la.y);
				}
				else
				{
					la.setPosition(targetX,la.y);
				}

				if(la.y > targetY + nearSpeed)
				{
					setPosition(la.x,la.y - nearSpeed);
				}
				else if(la.y < targetY - nearSpeed)
				{
					setPosition(la.x,la.y + nearSpeed);
				}
				else
				{
					setPosition(la.x,targetY);
				}

				// Being within nearSpeed on both axes counts as arrival. Then three separate 20
				// percent draws are tried in order, each also needing canFire, and if all of them
				// fail the unit just walks to a new x target.
				if(Math.abs(la.x - targetX) < nearSpeed
					&& Math.abs(la.y - targetY) < nearSpeed)
				{
					//产生一个随机数,看看是否产生新的动作，如果到了随机到了某些条件，
					//则产生新的动作，否则，继续走动
					if(Share.getAbsRand(100) < 20	//近战攻击
					&& canFire())
					{
						Log.v(null,"attact");
						attactNum = Share.getAbsRand(3) + 1;
						setState(ATTACT);
					}
					else if(Share.getAbsRand(100) < 20
						&& canFire())	//准备技能
					{
						setState(PREPARE);
						prepare = 60;
					}
					else if(Share.getAbsRand(100) < 20
						&& canFire())	//防御技能
					{
						setState(DEFEND);
					}
					else
					randXTarget();
				}
			}
			else if(state == ATTACT)	//攻击的动作，在动作结束时，再决定命运
			{
				la.setScale(zoomPercent,zoomPercent);
			}
			else if(state == DEFEND)	//防御的动作
			{
				la.setScale(zoomPercent,zoomPercent);	//防御的动作
			}
			else if(state == PREPARE)	//等待攻击
			{
				// Starting from 60, the count reaches 1 on the 59th call; prepare is left at 1,
				// not 0, so the attack that follows is charged.
				prepare --;
				if(prepare <= 1)
				{
					prepare = 1;
					attactNum = Share.getAbsRand(3) + 1;
					setState(ATTACT);
				}
			}
		}
		
		@Override
		public void end(String name)	//其他的动作结束
		{
			super.end(name);
			// When a defend animation ends, a draw above 60 sends the unit walking; otherwise it
			// stays in DEFEND.
			if(this.state == DEFEND)
			{
				if(Share.getAbsRand(100) > 60)
				{
					randXTarget();
					setState(MOVE);
				}
			}
			else if(this.state == PREPARE)
			{
			}
			else if(this.state == BREAK)
			{
				// A broken charge always ends with a new target and the MOVE state.
				randXTarget();
				setState(MOVE);
			}
		}
		
		@Override
		public void scripts(String name)
		{
			if(name.equals("STR1canfire"))
			{
				//是否连续射击,存在一定的概率
				attactNum --;
				if(attactNum > 0)
				setState(ATTACT);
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
			else if(name.equals("STR1fireEnd"))
			{
				setState(STAND);
			}
			else if(name.equals("STR1Attack"))	//发射子弹
			{
				//戎手的重击需要判断逻辑
				if(prepare != 0)
				{
					// Reached only after a completed PREPARE countdown, because hurt zeroes
					// prepare when a charge is broken; clearing it here makes the following
					// strikes ordinary.
					prepare = 0;
					
					if(la.x > Camera.getInstance().cameraX && la.x < Camera.getInstance().cameraX + Share.WIDTH
					&& la.y > Camera.getInstance().cameraY && la.y < Camera.getInstance().cameraY + Share.HEIGHT)
					{
						float ww = Share.getAbsRand(Share.WIDTH);
						float hh = Share.HEIGHT;
						// Both branches fire the same bullet, from (-30, -65) scaled by the
						// sprite, at speed 16, and only while the unit is on screen.
						Bullets.instance().shoot(la.x - 30 * la.scaleXP,la.y - 65 * la.scaleYP,
									Camera.getInstance().cameraX + ww,Camera.getInstance().cameraY + hh,16,atk);
					}
				
					LiteShowActivity.activity.game.sound.startPool(Game.DIJUNJIGUANG2);
					// A charged strike uses DIJUNJIGUANG2 and double map damage.
					LiteShowActivity.activity.game.map.hurt(atk * 2,la.x);
				}
				else
				{
					if(la.x > Camera.getInstance().cameraX && la.x < Camera.getInstance().cameraX + Share.WIDTH
					&& la.y > Camera.getInstance().cameraY && la.y < Camera.getInstance().cameraY + Share.HEIGHT)
					{
						float ww = Share.getAbsRand(Share.WIDTH);
						float hh = Share.HEIGHT;
						Bullets.instance().shoot(la.x - 30 * la.scaleXP,la.y - 65 * la.scaleYP,
						Camera.getInstance().cameraX + ww,Camera.getInstance().cameraY + hh,16,atk);
					}
					
					LiteShowActivity.activity.game.sound.startPool(Game.DIJUNJIGUANG);
					LiteShowActivity.activity.game.map.hurt(atk,la.x);
				}
			}
		}
}
