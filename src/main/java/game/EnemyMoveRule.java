/*
 * Schedules enemy spawns for a level from a text rule file. init parses each rule's time, enemy
 * type, count and spawn point, and makes one hidden gateway animation per rule. After start, run
 * is called each tick and takes the rules in order. Once a rule's time has passed and the map has
 * room, it spawns that rule's enemies one by one through game.map.addEnemy, at random tick
 * intervals, while the rule's gateway plays. onDraw draws the gateways, and isEnd reports when all
 * rules are done.
 */
package game;

import android.graphics.Canvas;
import android.graphics.Paint;

import element.LAnimation;
import element.LAnimationListener;
import element.LAnimationSequence;

import java.util.LinkedList;

import share.Share;

import show.Camera;

/**
 * 怪物出兵规则
 */
public class EnemyMoveRule implements LAnimationListener {
	private Game game;
	/**
	 * Parallel arrays indexed by rule; times are milliseconds after startTimes.
	 */
	private long[] times;
	private int[] enemyType,enemyNum;// 怪的种类与数量
	private int delayMax = 20;
	private int[][] pos;
	private float curOutX, curOutY;
	public long startTimes;
	private boolean running;
	public static long pauseStartTimes, pauseEndTimes;
	public int ruleIndex;
	private int level;
	public int[][]follow;
	public LinkedList<LAnimationSequence> gateways;
	public LAnimationSequence gateway;
	public EnemyMoveRule(Game g){
		game=g;
		//加载出口动画
		if(gateway==null){
			gateway=new LAnimationSequence("ani/gateway.txt");
			gateway.setListener(this);
		}
	}
	/**
	 * true restarts the clock and rule index; false resumes with the current ones.
	 */
	public void start(boolean p)
	{
		if(p)
			reset();
		running=true;
	}
	public void reset(){
		startTimes=System.currentTimeMillis();
		ruleIndex=0;
	}
	public void init(int index){
		level=index;
		ruleIndex=0;
		try{
			// Each spawn-time key starts one rule, so count is the number of rules. tmp is a
			// cursor moved past each ';' so the next key search begins after the field just read.
			String str=new String(Share.getAssetsData("enemyrule/"+index+".txt"),"UTF-8");
			int count=LAnimationSequence.getStringKeyNum(str, "出兵时间=");
			times=new long[count];
			enemyType=new int[count];
			enemyNum=new int[count];
			pos=new int[count][2];
			follow=new int[count][];
			int tmp=0;
			String tmpStr;
			for(int i=0;i<count;i++){
				
				tmpStr=LAnimationSequence.getKeyString(str, tmp+1, "出兵时间=", ";", false);
				times[i]=Long.parseLong(tmpStr);
				tmp=LAnimationSequence.getIndexOf(str, ";", tmp+1);
				
				tmpStr=LAnimationSequence.getKeyString(str, tmp+1, "兵的种类=", ";", false);
				enemyType[i]=Integer.parseInt(tmpStr);
				tmp=LAnimationSequence.getIndexOf(str, ";", tmp+1);
				
				tmpStr=LAnimationSequence.getKeyString(str, tmp+1, "数量=", ";", false);
				enemyNum[i]=Integer.parseInt(tmpStr);
				tmp=LAnimationSequence.getIndexOf(str, ";", tmp+1);
				
				// The position field is "x,y": x runs up to the comma, then the cursor returns to
				// the key so y is read from that comma to the ';'.
				tmpStr=LAnimationSequence.getKeyString(str, tmp+1, "位置=", ",", false);
				pos[i][0]=Integer.parseInt(tmpStr);
				tmp=LAnimationSequence.getIndexOf(str, "位置=", tmp+1);
				
				tmpStr=LAnimationSequence.getKeyString(str, tmp+1, ",", ";", false);
				pos[i][1]=Integer.parseInt(tmpStr);
				tmp=LAnimationSequence.getIndexOf(str, ";", tmp+1);
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		gateways=new LinkedList<LAnimationSequence>();
		for (int i = 0; i < times.length; i++) {
			LAnimationSequence tmpg=gateway.copy();
			tmpg.setListener(this);
			tmpg.setPosition(curOutX, curOutY);
			tmpg.setCurrent(0);
			tmpg.play(LAnimation.LOOP);
			tmpg.script=ruleIndex+"";
			tmpg.hide();
			gateways.add(tmpg);
		}
	}
	/**
	 * num is -1 until the current rule has started.
	 */
	private int delay,num=-1;
	public void run(){
		// Math.pow(...,0) is 1, so the enemy cap is 2 + map.level/8, and level 16 gives 4. Rules
		// are taken in order, so a rule whose time has already passed starts as soon as the
		// previous one ends.
		if(running&&game.map.enemy.size()<Math.round(Math.pow(LevelSelect.lvSelect+1, 0))*2+game.map.level/8f&&
				getRunTimes()>times[ruleIndex]){
			if(num==-1){
				num=enemyNum[ruleIndex];
				delay=Share.getAbsRand(delayMax);
				curOutX=pos[ruleIndex][0];
				curOutY=pos[ruleIndex][1];
				gateways.get(ruleIndex).setPosition(curOutX, curOutY);
				gateways.get(ruleIndex).play(LAnimation.LOOP);
			}
			if(num>0){
				// delay counts run calls; each time it expires, one enemy is spawned.
				delay--;
				if (delay<=0) {
					num--;
					delay=Share.getAbsRand(delayMax)+1;
					game.map.addEnemy(enemyType[ruleIndex],1, curOutX, curOutY,true,ruleIndex);
				}
			}else{
				ruleIndex++;
				num=-1;
				// Stopping after the last rule keeps ruleIndex from indexing past the arrays.
				if(ruleIndex>=times.length)
					running=false;
			}
		}
		// 出口动画播完一段后切换到下一段
		for (int i = 0; i < gateways.size(); i++) {
			if (gateways.get(i).isPlay()) {
				// Sequence 1 loops; sequence 2 plays once and disappears.
				if (gateways.get(i).currentSequence==0&&gateways.get(i).animation.get(0).showIndex>=gateways.get(i).animation.get(0).frames.size()-1) {
					gateways.get(i).setCurrent(1);
					gateways.get(i).play(LAnimation.LOOP);
				}
				if (gateways.get(i).currentSequence==1&&gateways.get(i).animation.get(0).showIndex>=gateways.get(i).animation.get(0).frames.size()-1) {
					gateways.get(i).setCurrent(2);
					gateways.get(i).play(LAnimation.ONCEDISAPPER);
				}
			}
		}
	}
	public void onDraw(Canvas c,Paint p){
		for (int i = 0; i < gateways.size(); i++) {
			// Subtracting the camera offset turns the gateways' world coordinates into screen
			// coordinates.
			gateways.get(i).onDraw(c, p, gateways.get(i).x-Camera.getInstance().cameraX, gateways.get(i).y-Camera.getInstance().cameraY);
		}
	}
	public boolean isEnd(){
		return ruleIndex>=times.length&&!running;
	}
	@Override
	public void end(String s) {
		
	}
	@Override
	public void clicked(String s) {
		
	}
	@Override
	public void moved(String s) {
		
	}
	@Override
	public void released(String s) {
		
	}
	@Override
	public void scripts(String script) {
	}
	public long getRunTimes(){
		return System.currentTimeMillis()-startTimes;
	}
}
