/*
 * Enemy variant with type E_NORMAL2 and 250 base hp. It runs the same attack cycle as Normal, but
 * under the script names NOR2_canfire, ADV_Attack and ADV_fireEnd and with a different firing
 * offset.
 */
package game;

import com.qy.jijia.startup.LiteShowActivity;

import share.Share;

import show.Camera;

/**
 *普通敌兵1
 */
public class Normal1 extends Normal{

	/**
	 * This field hides Normal.maxHp; the constructors start hp from it, and the copy sets only
	 * this field.
	 */
	public int maxHp=250;
	
	public Normal1()
	{
		// Normal1's maxHp initializer runs after the superclass constructor, so hp becomes 250
		// here, replacing the 150 set by Normal.
		type=Map.E_NORMAL2;
		hp=maxHp;
	}
	
	public Normal1(String uri)
	{
		super(uri);
		type=Map.E_NORMAL2;
		hp=maxHp;
	}
	
	public Normal1 copy()
	{
		// Building a Normal1 here, not calling super.copy, keeps the subclass type and its script
		// handler.
		Normal1 s=new Normal1();
		s.state=state;
		s.game=game;
		if(name!=null)
			s.name=new String(name);
		s.maxHp=maxHp;
		s.hp=hp;
		s.atk=atk;
		s.def=def;
		s.nearSpeed=nearSpeed;
		s.speed=speed;
		s.zoomPercent=zoomPercent;
		s.distance=distance;
		s.attactRate=attactRate;
		s.hitRate=hitRate;
		s.dead=dead;
		s.colorChange=colorChange;
		s.la=la.copy();
		s.la.setListener(s);
		s.commanderAddAtk=commanderAddAtk;
		s.enemyDead=enemyDead.copy();
		s.enemyDead.setListener(s);
		s.enemyDead.hide();
		s.layer=2;
		return s;
	}
	
	@Override
	public void scripts(String prompt) {
		if(prompt.equals("NOR2_canfire"))///发射完之后才走
		{
			attactNum--;
			if(attactNum>0)
				setState(ATTACT);
			else
				if(Share.getAbsRand(100)<attactRate)
					setState(ATTACT);
				else
				{
					randXTarget();
					setState(MOVE);
				}
		}
		else if(prompt.equals("ADV_Attack"))
		{
			// Fires only while in view, but the sound and map damage happen on every attack event.
			if(la.x>Camera.getInstance().cameraX&&la.x<Camera.getInstance().cameraX+Share.WIDTH&&
					la.y>Camera.getInstance().cameraY&&la.y<Camera.getInstance().cameraY+Share.HEIGHT){
				float ww=Share.getAbsRand(Share.WIDTH),hh=Share.HEIGHT;
				Bullets.instance().shoot(la.x-23*la.scaleXP,la.y-75*la.scaleYP,Camera.getInstance().cameraX+ww,Camera.getInstance().cameraY+hh,9,atk);
			}
			LiteShowActivity.activity.game.sound.startPool(Game.DIJUNJIGUANG);
			LiteShowActivity.activity.game.map.hurt(atk, la.x);
		}
		else if(prompt.equals("ADV_fireEnd"))
		{
			setState(STAND);
		}
	}
}
