package game;

import share.Share;

import show.Camera;

/**
 * A heavier cannon unit of type E_CANONMAN2 that reuses the parent's damage and death handling but has its
 * own fire script and barrel offsets.
 */
public class Canonman2 extends Canonman {
	/**
	 * This field hides the parent's maxHp; the constructors start the inherited hp from it.
	 */
	public int maxHp = 500;//最大生命
	public Canonman2(){
		type = Map.E_CANONMAN2;
		hp = maxHp;
	}
	public Canonman2(String uri){
		super(uri);
		type = Map.E_CANONMAN2;
		hp = maxHp;
	}
	/**
	 * Overridden so the copy is a Canonman2 and keeps type E_CANONMAN2 and this class's scripts.
	 */
	public Canonman2 copy(){
		Canonman2 s = new Canonman2();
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
	public void scripts(String name){
		// Same volley logic as the parent, keyed to this unit's own "CNM2_canfire" animation
		// event.
		if (name.equals("CNM2_canfire")){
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
			// Barrels sit either side of the sprite's anchor, unlike the parent's two right-hand
			// barrels.
			Bullets.instance().shoot(la.x - 49*la.scaleXP, la.y - 105*la.scaleYP, 
					Camera.getInstance().cameraX + Share.getAbsRand(Share.WIDTH), Camera.getInstance().cameraY + Share.getAbsRand(Share.HEIGHT), 1, atk);
			
			Bullets.instance().shoot(la.x + 47*la.scaleXP, la.y - 105*la.scaleYP, 
					Camera.getInstance().cameraX + Share.getAbsRand(Share.WIDTH), Camera.getInstance().cameraY + Share.getAbsRand(Share.HEIGHT), 1, atk);
		}
	}
}
