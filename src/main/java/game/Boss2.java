/*
 * A boss enemy of type E_BOSS2 that starts in FAIL. It adds cloning and handlers for the ADV1
 * animation script events that drive its attack cycle. `copy` rebinds the cloned animations to the
 * clone so their callbacks reach it. `scripts` repeats or ends attacks, spawns bullets and damages
 * the map.
 */
package game;

import com.qy.jijia.startup.LiteShowActivity;

import share.Share;

import show.Camera;

/**
 * Behaviour comes from Advanced; this adds cloning and the attack script hooks.
 */
public class Boss2 extends Advanced{
	
	public Boss2(){
		type = Map.E_BOSS2;
		state = FAIL;
		
	}
	
	public Boss2(String arrayName) {
		super(arrayName);
		type=Map.E_BOSS2;
		state = FAIL;
	}

	/**
	 * Both copied animations get the clone as their listener. The death animation starts hidden,
	 * and `layer` is forced to 2.
	 */
	public Boss2 copy(){
		final Boss2 nLift = new Boss2();
		nLift.state = this.state;
		 nLift.game = this.game;
		if(this.name != null)
			 nLift.name = new String(this.name);
		 nLift.maxHp = this.maxHp;
		 nLift.hp = this.hp;
		 nLift.atk = this.atk;
		 nLift.def = this.def;
		 nLift.nearSpeed = this.nearSpeed;
		 nLift.speed = this.speed;
		 nLift.zoomPercent = this.zoomPercent;
		 nLift.distance = this.distance;
		 nLift.attactRate = this.attactRate;
		 nLift.hitRate = this.hitRate;
		 nLift.dead = this.dead;
		 nLift.colorChange = this.colorChange;
		 nLift.la = this.la.copy();
		 nLift.la.setListener(nLift);
		 nLift.commanderAddAtk = this.commanderAddAtk;
		 nLift.enemyDead = this.enemyDead.copy();
		 nLift.enemyDead.setListener(nLift);
		 nLift.enemyDead.hide();
		 nLift.layer = 2;
		return nLift;
	}
	public int getHp() {
		return hp;
	}
	public int getMaxHp() {
		return maxHp;
	}
	public void scripts(String arrayName){

		if(arrayName.equals("ADV1canfire")){
			attactNum--;
			// Keep firing while attactNum is above zero, then re-attack with attactRate percent
			// chance, otherwise move to a random x in MOVE.
			if(attactNum > 0){
				setState(ATTACT);
			}else if(Share.getAbsRand(100)<attactRate){
				setState(ATTACT);
			}else{
				randXTarget();
				setState(MOVE);
			}
		}else if(arrayName.equals("ADV1fireEnd")){
			// When a firing sequence finishes, the boss returns to STAND.
			setState(STAND);
		}else if(arrayName.equals("ADV1Attack")){
			
			// Fires only while the boss is inside the camera view: three bullets from a left
			// muzzle offset and three from a right one. Each aims at its own random x on the
			// view's bottom edge, with offsets scaled by the sprite scale.
			if(la.x>Camera.getInstance().cameraX&&la.x<Camera.getInstance().cameraX+Share.WIDTH){
				if(la.y>Camera.getInstance().cameraY&&la.y<Camera.getInstance().cameraY+Share.HEIGHT){
					float tx=Share.getAbsRand(Share.WIDTH);
					float ty=Share.HEIGHT;
					for(int i = 0;i < 3;i++){
						tx = Share.getAbsRand(Share.WIDTH);
						Bullets.instance().shoot(la.x-80.0f*la.scaleXP, la.y-174.0f*la.scaleYP, Camera.getInstance().cameraX+tx, Camera.getInstance().cameraY+ty, 15,atk);
					}
					for(int i = 0;i < 3;i++){
						tx = Share.getAbsRand(Share.WIDTH);
						Bullets.instance().shoot(la.x+45.0f*la.scaleXP, la.y-174.0f*la.scaleYP, Camera.getInstance().cameraX+tx, Camera.getInstance().cameraY+ty, 15,atk);
					}
				}
			}
			
			// The sound and map damage run on every attack event, whether or not bullets were
			// spawned.
			LiteShowActivity.activity.game.sound.startPool(Game.DIJUNJIGUANG);
			LiteShowActivity.activity.game.map.hurt(atk, la.x);
		}

	}
}
