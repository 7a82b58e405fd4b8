/*
 * Second rocket variant that keeps Rocket's stats, half-damage entrance and hit handling. It
 * differs in its type, a copy that builds a Rocket2, and RKM2 script names.
 */
package game;

import share.Share;

import show.Camera;

/**
 *火箭筒2
 */
public class Rocket2 extends Rocket{
	
	public Rocket2(){
		type=Map.E_ROCKET2;
	}
	
	public Rocket2(String uri){
		super(uri);
		type=Map.E_ROCKET2;
	}
	
	
	public Rocket2 copy(){
		Rocket2 s=new Rocket2();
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
		if(prompt.equals("RKM2canfire"))///发射完之后才走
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
		else if(prompt.equals("RKM2fireEnd"))
		{
			setState(STAND);
		}
		else if(prompt.equals("RKM2Attack"))
		{
			// Same twin shot as Rocket, but fired from higher up (105 scaled) with uneven sides,
			// 49/2 on the left and 47/2 on the right.
			float xx=Camera.getInstance().cameraX+Share.getAbsRand(Share.WIDTH),
				  yy=Camera.getInstance().cameraY+Share.HEIGHT/2+Share.getAbsRand(Share.HEIGHT/2);
			Bullets.instance().shoot(la.x-(float)49*la.scaleXP/2, la.y-la.scaleYP*105, xx-40,yy, 4, atk);
			Bullets.instance().shoot((float)la.x+47*la.scaleXP/2, la.y-la.scaleYP*105, xx+40,yy, 5, atk);
		}
	}
}
