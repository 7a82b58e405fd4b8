/*
 * Runs a boss enemy as a state machine over its animation, starting in FAIL, where it glides from
 * its spawn point toward a target while growing and shown as a black silhouette. It then walks to
 * random x targets and, on arrival, either fires or does a two-phase jump. `moveAI` moves and
 * scales the sprite on each call. The animation callbacks `end` and `scripts` advance the jump and
 * attack states. `hurt` handles death, kill counters and money. `copy` clones stats and animations
 * and rebinds their listeners to the clone.
 */
package game;

import android.util.Log;

import com.qy.jijia.startup.LiteShowActivity;

import element.LAnimation;

import share.Share;

import show.Camera;

public class Boss1 extends Normal {

   public int maxHp=750;
   public float attactRate=20.0f;
   public float atk=15.0f;
   public float hitRate=100;
   /**
    * `maxHp` is declared above, so this initializer sees 750 and the boss starts at full health.
    */
   public int hp=maxHp;
   public static final short STAND=0;
   public static final short MOVE=1;
   public static final short MOVE_LEFT=2;
   public static final short ATTACT=3;
   public static final short JUMP=4;
   public static final short FAIL=5;
   /**
    * Used by `copy`. Starting in FAIL makes `moveAI` run the entrance approach.
    */
   public Boss1(){
	   type=Map.E_BOSS1;
	   state= FAIL;
   }
   
	public Boss1(String arrayName) {
		super(arrayName);
		type=Map.E_BOSS1;
		state= FAIL;
	}
	/**
	 * LOOP is started for every state. Only the landing half of a jump (`jumpInd` 2) replaces it
	 * with REWIND_PLAY.
	 */
	public void setState(int fp)
	{
		state=fp;
		la.setCurrent(state);
		la.play(LAnimation.LOOP);
		switch(state)
		{
		case FAIL:
			la.play(LAnimation.LOOP);
			break;
		case STAND:
			la.play(LAnimation.LOOP);
			
			break;
		case JUMP:
			if(jumpInd==2)
				la.play(LAnimation.REWIND_PLAY);
			break;
		}
	}

	/**
	 * The copied `la` and `enemyDead` get the clone as their listener, so `end` and `scripts`
	 * callbacks reach the clone and not the original. `layer` 2 picks the 1.0 entry of
	 * `layerZoom`. `jumpInd` is not copied and starts at 0.
	 */
	public Boss1 copy(){
		final Boss1 nLift = new Boss1();
		nLift.state=this.state;
		 nLift.game = this.game;
		if(this.name != null)
			 nLift.name = new String(this.name);
		 nLift.maxHp = this.maxHp;
		 nLift.hp = this.hp;
		 nLift.atk = this.atk;
		 nLift.def = this.def;
		 nLift.nearSpeed = this.nearSpeed;
		 nLift.speed = this.speed;
		 nLift.zoomPercent=this.zoomPercent;
		 nLift.distance=this.distance;
		 nLift.attactRate=this.attactRate;
		 nLift.hitRate=this.hitRate;
		 nLift.dead=this.dead;
		 nLift.colorChange=this.colorChange;
		 nLift.la = this.la.copy();
		 nLift.la.setListener(nLift);
		 nLift.commanderAddAtk=this.commanderAddAtk;
		 nLift.enemyDead = this.enemyDead.copy();
		 nLift.enemyDead.setListener(nLift);
		 nLift.enemyDead.hide();
		 nLift.layer=2;
		return nLift;
	}
	public int getHp() {
		return hp;
	}
	public int getMaxHp() {
		return maxHp;
	}
	public void hurt(float val)
	{
		// `hp` is an int, so the compound assignment truncates: 750 minus 15.7 gives 734.
		hp-=val;
		colorChange = 3;
		// The `!dead` check makes the rewards, counters and sound happen only on the first lethal
		// hit.
		if(hp<=0&&!dead)
		{
			hp=0;
			la.play(LAnimation.ONCEDISAPPER);
			enemyDead.play(LAnimation.ONCEDISAPPER);
			
			dead=true;
			
			Map.curCompleteNum++;
			Map.totalKillNum++;
			Base.jiBiDiRen++;
			
			
			// For example, a `haveZhiYuan[0][0]` of 2 adds (2+1)*15 = 45 to both totals.
			Base.money += (Base.haveZhiYuan[0][0] + 1)*15;
			Base.curLvMoney += (Base.haveZhiYuan[0][0] + 1)*15;
			
			int ind=2;
			ind = Share.getAbsRand(ind)+9;
			LiteShowActivity.activity.game.sound.startPool(ind);
		}
	}
	public int jumpInd;
	public void moveAI() {
		// Indexed by `layer`, so `layer` must stay within 0 to 2.
		float layerZoom[]={0.6f,0.8f,1.0f};		
		if(state==FAIL)
		{
			// A zero coordinate counts as having no target yet. The current position becomes the
			// approach origin.
			if(targetX==0||targetY==0){
				bornX = la.x;
				bornY = la.y;
				randTarget();
			}
			float dis=(float)Math.sqrt(Math.abs(targetX-bornX)*Math.abs(targetX-bornX)+Math.abs(targetY-bornY)*Math.abs(targetY-bornY));
			float curd=(float)Math.sqrt(Math.abs(targetX-la.x)*Math.abs(targetX-la.x)+Math.abs(targetY-la.y)*Math.abs(targetY-la.y));
			// The scale grows from half to the full layer zoom as the remaining distance shrinks.
			// With dis 200 and curd 100 at layer 2: (0.5+0.5*0.5)*1.0 = 0.75.
			zoomPercent=(0.5f+((dis-curd)/dis)*0.5f)*layerZoom[layer];
			la.setScale(zoomPercent, zoomPercent);
			// Each axis steps by `nearSpeed` and snaps to the target once within one step.
			if(la.x > targetX+nearSpeed)
			{
				setPosition(la.x-nearSpeed, la.y);
			}else if(la.x < targetX-nearSpeed){
				setPosition(la.x+nearSpeed, la.y);
			}else{
				la.setPosition(targetX, la.y);
			}			
			if(la.y > targetY+nearSpeed)
			{
				setPosition(la.x, la.y-nearSpeed);
			}else if(la.y < targetY-nearSpeed){
				setPosition(la.x, la.y+nearSpeed);
			}else{
				setPosition(la.x, targetY);
			}
			// Arrival is judged on x alone. It snaps to the target, picks a new x, switches to
			// MOVE and restores full color.
			if(Math.abs(la.x-targetX)<nearSpeed)
			{
				setPosition(targetX, targetY);
				randXTarget();
				setState(MOVE);
				la.setColorScale(1, 1, 1, 1);
			}else{
				la.setColorScale(0, 0, 0, 1);
			}
			
		}else if(state==MOVE) {
			// The MOVE_LEFT sequence faces left while the target lies to the left.
			if(la.x>targetX){
				if(la.currentSequence!=MOVE_LEFT)
					la.setCurrent(MOVE_LEFT);
			}
			else{
				if(la.currentSequence!=MOVE)
					la.setCurrent(MOVE);
			}
			zoomPercent=layerZoom[layer];
			la.setScale(zoomPercent, zoomPercent);	
			
			if(la.x > targetX+nearSpeed)
			{
				setPosition(la.x-nearSpeed, la.y);
			}else if(la.x < targetX-nearSpeed){
				setPosition(la.x+nearSpeed, la.y);
			}else{
				la.setPosition(targetX, la.y);
			}			
			if(la.y > targetY+nearSpeed)
			{
				setPosition(la.x, la.y-nearSpeed);
			}else if(la.y < targetY-nearSpeed){
				setPosition(la.x, la.y+nearSpeed);
			}else{
				setPosition(la.x, targetY);
			}
			
			// On arrival it rolls up to twice against `hitPer`: the first success fires 1 to 3
			// shots. Otherwise it jumps, but only when no jump is already running.
			if(Math.abs(la.x-targetX)<nearSpeed&&Math.abs(la.y-targetY)<nearSpeed)
			{
				if(Share.getAbsRand(100)<hitPer&&canFire())
				{
					Log.v(null, "attact");
					attactNum=Share.getAbsRand(3)+1;
					setState(ATTACT);
				}else if(Share.getAbsRand(100)<hitPer&&canFire()){					
					if(jumpInd==0)
					{
						randXTarget();
						jumpInd=1;
						setState(JUMP);
					}
				}else if(jumpInd==0) {
					randXTarget();
					jumpInd=1;
					setState(JUMP);
				}
			}
		}
		else if(state==ATTACT){
			la.setScale(zoomPercent, zoomPercent);
		}else if(state==STAND){			
			la.setScale(zoomPercent, zoomPercent);
			
			// Bobs vertically and reverses direction once `udOffset` passes ±5 times the zoom.
			setPosition(la.x,la.y+udOffsetSpeed*zoomPercent);
			udOffset+=udOffsetSpeed*zoomPercent;			
			if(udOffset>5.0f*zoomPercent||udOffset<-5.0f*zoomPercent)
				udOffsetSpeed=-udOffsetSpeed;
		}
		else if(state==JUMP){
			la.setScale(zoomPercent, zoomPercent);
		}
	}
	@Override
	public void end(String arrayName) {
		super.end(arrayName);
		// The first jump phase ends by teleporting to the target and replaying JUMP as phase 2.
		// The end of phase 2 returns to MOVE.
		if(state==JUMP){
			if(jumpInd==1)
			{
				jumpInd=2;
				la.setPosition(targetX, targetY);
				setState(JUMP);
			}else if(jumpInd==2){
				jumpInd=0;
				setState(MOVE);
			}
				
		}
	}
	public void scripts(String scriptname) {
		// Each fire event uses up one shot. After the last one, `attactRate` gives the percent
		// chance, 20 by default, of starting a new attack.
		if(scriptname.equals("BOSS1canfire")){
			attactNum--;
			if(attactNum>0)
			{
				setState(ATTACT);
			}else if(Share.getAbsRand(100)<attactRate)
			{
				setState(ATTACT);
			}else{
				randXTarget();				
				jumpInd=0;
				setState(MOVE);
			}
		}else if(scriptname.equals("BOSS1Attack")){
			// A bullet is spawned only while the boss is inside the camera view. It starts at a
			// muzzle offset scaled by the sprite and aims at a random x on the view's bottom edge.
			if(la.x>Camera.getInstance().cameraX&&la.x<Camera.getInstance().cameraX+Share.WIDTH){
				if(la.y>Camera.getInstance().cameraY&&la.y<Camera.getInstance().cameraY+Share.HEIGHT){
					float tx=Share.getAbsRand(Share.WIDTH);
					float ty=Share.HEIGHT;
					
					Bullets.instance().shoot(la.x+12.0f*la.scaleXP, la.y-97*la.scaleYP, Camera.getInstance().cameraX+tx, Camera.getInstance().cameraY+ty,9, atk);
					
					
				}
			}
			// The sound and map damage happen even when the boss is off screen.
			LiteShowActivity.activity.game.sound.startPool(Game.DIJUNJIGUANG);
			LiteShowActivity.activity.game.map.hurt(atk, la.x);
		}
		else if(scriptname.equals("BOSS1fireEnd"))
		{
			setState(STAND);
		}
	}

}
