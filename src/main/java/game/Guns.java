/*
 * Runs the player's two-slot weapon system: gun stats are static tables indexed by gun and by the
 * column that haveGuns holds for that gun, and one Guns instance draws and fires the gun in the
 * active slot. Each frame onDraw calls update, which paces shots through fireDelay and calls
 * scripts("fire") to spend a round, spawn bullets, shake the map, add heat to Map.reDu and eject a
 * shell. An empty magazine starts the autoAddBulletDelay countdown in onDraw, which ends in
 * addBullet and then blocks firing through addBulletDelay. initGuns must fill a slot and
 * setCurrentUsedGun must select it before anything is drawn.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.qy.jijia.startup.LiteShowActivity;

import element.LAnimation;
import element.LAnimationListener;
import element.LAnimationSequence;
import element.TouchMark;
import element.TouchMarkListener;

import java.util.LinkedList;

import share.Share;

import show.Camera;

public class Guns implements LAnimationListener,TouchMarkListener
{
	public static final int totalGunNum = 8;
	/**
	 * Slot indices into currentGuns, guns and fireLight; only two slots exist, so up() wraps
	 * between 0 and 1.
	 */
	public static final int DEPUTYGUN_USED = 0x1;//使用中副枪
	public static final int MAINGUN_USED = 0x0;//使用中主枪
	public static final short gunsMaxBullets = 999;
	public static final String[] gunName = new String[] {
		"AK74U",//0
		"RPD",//1
		"M240B",//2 
		"PKM",//3
		"M60E4",//4
		"M134",//5
		"XM1014",//6
		"SPAS12"//7
	};
	public static boolean fire;
	public static final short[] gunsBulletsPrice = {1,2,3,4,5,6,7,8};
	public static final float defSightCenterDistance = 8f;//定义准星中点距离
	public static final float maxSightCenterDistance = 32f;//定义准星中点距离最大值
	public static final int G1 = 0;
	public static final int G2 = 1;
	public static final int G3 = 2;
	public static final int G4 = 3;
	public static final int G5 = 4;
	public static final int G6 = 5;
	public static final int G7 = 6;
	public static final int G8 = 7;
	public static final float shootX = 578f;
	public static final float shootY = 347f;
	public static final int MACHINE_GUN_LIGHT = 0;//机枪明火
	public static final int SHOT_GUN_LIGHT = 1;//霰弹枪明火
	public static final int PISTOL_LIGHT = 2;//手枪明火
	public static final float lengQueMax = 11;
	public static final int fireSpeedMax = 8;
	public static final int atkMax = 52;
	public static final int clipNumMax = 50;
	public static final int jingDuMax = 1;
	public static final int jingDuMin = 5;
	public static final float faReMax = 5f;
	
	/**
	 * Not read in this class; firing effects are chosen by fireLightIndex instead.
	 */
	public static final int [] fireLightTypeIndex = new int[]{
		0,0,0,
		0,
		0,0,0,
		1,1,
		2
	};//明火类型
	
	public static int [] haveGuns = new int []{//拥有的枪
		0,0,0,1,0,0,1,0,0,1
	};
	/**
	 * Each row is a gun, each column one of the haveGuns values; the chosen entry is passed to
	 * Bullets.shoot as the bullet type.
	 */
	public static final int [] [] gunsBulletType = new int [][]{
		{12,12,12,12},
		{7,7,7,7},
		{12,12,12,12},
		{8,8,8,8},
		{10,10,10,10},
		{7,7,7,7},
		{11,11,11,11},
		{13,13,13,13},
	};//枪支子弹型号
	
	//枪支现有子弹
	public static int [] gunsTotalBullets = new int []{
		499,499,499,499,499,499,499,499
	};
	
	public static int [] gunsCurrentBullets = new int []{
		30,30,30,30,30,30,10,10
	};
	//枪支攻击力
	public static int [][] gunsAtk = new int [][] {
		{3,3,4,5},
		{8,8,10,12},
		{7,7,9,10},
		{12,12,12,18},
		{16,16,20,24},
		{22,22,25,30},
		{30,30,32,36},
		{40,40,45,52},
	};
	//枪支每次射击命中敌人次数 
	public static int [][] gunsBulletOnceHit = new int [][]{
		{1,1,1,1},
		{1,1,1,1},
		{1,5,6,8},
		{1,1,1,1},
		{1,1,1,1},
		{1,1,1,1},
		{1,6,8,10},
		{1,1,1,1},
	};
	
	//枪支射速
	public static float gunsFireSpeed [][] = new float[][]{
		{4f,4f,4f,4f},
		{3.4f,3.4f,3.4f,3.4f},
		{3f,3f,3f,3f},
		{2,2,2,2},
		{1,1,1,1},
		{0,0,0,0},
		{8f,8f,8f,8f},
		{2,2,2,2},
		{6,6,6,6},
		{6,6,6,6},
	};
	
	/**
	 * Base magazine size per gun and haveGuns column; addBullet raises it by Base.chDanRong
	 * percent before refilling.
	 */
	public static int [] [] clipNum = new int [][]{
		{25,25,30,35},
		{40,40,45,50},
		{50,50,55,60},
		{80,80,85,90},
		{85,85,90,95},
		{110,110,120,150},
		{6,6,7,8},
		{10,10,11,12},
		{30,30,35,40},
		{7,7,7,7},
	};
	
	//枪支精度
	public static final int [] [] jingDu = new int [][]{
		{10,10,9,9},
		{12,12,10,10},
		{10,10,8,8},
		{10,10,10,8},
		{6,6,6,5},
		{3,3,3,2},
		{1,1,1,1},
		{1,1,1,1},
	};
	

	public static final int [] [] buyOrLevelupMoney = new int [][]{//枪支的升级价格
			{200,400,484,0},//购买1
			{711,783,949,0},//购买2
			{1149,1246,1531,0},//购买3
			{2988,3287,3988,0},//购买4
			{4814,5296,6409,0},//购买5
			{12493,13743,15118,0},//购买6
			{0,587,646,0},//购买7
			{1854,2040,2469,0},//购买8
	};
	
	//枪支每次射击发热
	public static final float[][] faRe = new float[][]{
		{0.1f,0.5f,0.6f,0.8f},
		{1F,0.6F,0.8f,1f},
		{1,1,1F,1},
		{1,1,1,1},
		{1,1,1,1},
		{3F,2F,1F,1},
		{1,1,3,1},
		{1,1,1,1},
	};

	public static float sightCenterDistance = defSightCenterDistance;
	public static float sightSize = 12f;
	/**
	 * Selects which entry of currentGuns is active; nearly every table lookup goes through
	 * currentGuns[currentUsedGun].
	 */
	public static int currentUsedGun;//0主枪 1副枪
	/**
	 * Gun index held in each slot, replaced by initGuns and saved by saveGame.
	 */
	public static int [] currentGuns = new int [] {G4,G7};
	
	public Bitmap sights[];
	public Bitmap zhunXingWaiKuang;
	private Bitmap guns[];
	private Bitmap currentGun;
	/**
	 * Recoil offset: update sets it to 5 on the frame a shot fires and clears it on the next frame
	 * while fireDelay is still positive.
	 */
	public float offsetX,offsetY;
	/**
	 * Frames left until the next shot; update lowers it by 1 per frame, so fractional table values
	 * add an extra frame.
	 */
	public float fireDelay;//射击间隔
	/**
	 * Pool of spawned shell animations, kept parallel to casesType so that entry i of each list
	 * describes the same shell.
	 */
	private LinkedList<LAnimationSequence> bulletCases = new LinkedList<LAnimationSequence>();
	private LinkedList<Integer> casesType = new LinkedList<Integer>();
	/**
	 * Shell templates loaded once in initGuns; playBulletCase copies them into the pool.
	 */
	private LAnimationSequence bulletCase[];
	public static int addBulletDelayMax = 30;//添加新弹夹时间
	public static int addBulletDelay;//添加新弹夹时间
	public static int autoAddBulletDelay;//自动添加子弹时间
	/**
	 * Maps a gun index to the sights slot and to the sight image path in initGuns, so guns that
	 * share a slot share one bitmap.
	 */
	public static final int [] gunSightInd = new int []{//武器准星指数
		0,1,2,1,
		1,2,0,2
	};
	/**
	 * Maps a gun index to the effect path list in initGuns; -1 means the gun has no muzzle
	 * animation. Guns 1 and 5 use entry 4.
	 */
	public static final int [] fireLightIndex = new int []{//动画指数
		-1,4,-1,
		-1,-1,4,
		-1,-1,-1
	};
	private LAnimationSequence fireLight[];
	private TouchMark tm;
	
	/**
	 * The first call allocates per-slot arrays sized by currentGuns, loads the shell templates and
	 * sets the touch area. Each call loads the sight for gunIndex only if its slot is still empty.
	 * An index of -1 stops there; otherwise the gun goes into that slot with its image and, if it
	 * has one, its muzzle animation.
	 */
	public void initGuns(int index,int gunIndex)
	{
		if(guns==null)
		{
			guns = new Bitmap[currentGuns.length];
			fireLight = new LAnimationSequence[guns.length];
			String[] caseUri = {"ani/w_MGshell.txt",
					"ani/w_PTshell.txt",
					"ani/w_SGshell.txt"
			};
			bulletCase = new LAnimationSequence[caseUri.length];
			for(int i=0;i<bulletCase.length;i++)
			{
				bulletCase[i] = new LAnimationSequence(caseUri[i]);
				bulletCase[i].setListener(this);
			}
			tm = new TouchMark();
			tm.setArea(576f, 365f, 224f, 115f);
			tm.setListener(this);
			
			if(sights==null)
			{
				sights = new Bitmap[4];
			}
			if(zhunXingWaiKuang == null)
			{
				zhunXingWaiKuang = Share.createBitmap("gameui/game/zhunxingwaikuang.png");
			}
		}
		
		// Sights are cached per gunSightInd value, so switching to a gun that shares a sight does
		// not reload it.
		if(sights[gunSightInd[gunIndex]]==null)
		{
			String []s ={
			  "gameui/game/huopao.png",//0
			  "gameui/game/jiguangqiang.png",//1
			  "gameui/game/jiqiang.png",//2
			  "gameui/game/sandan.png"//3
			};
			sights[gunSightInd[gunIndex]]=Share.createBitmap(s[ gunSightInd[gunIndex] ]);
		}
		
		if(index!=-1)
		{
			currentGuns[index] = gunIndex;
			
			// Weapon images are numbered from 1, so gun 3 loads img/weapon/4.png.
			guns[index] = Share.createBitmap("img/weapon/"+(gunIndex+1)+".png");			
			Log.v(null,"index="+index);
			Log.v(null,"gunIndex="+gunIndex);
			Log.v(null,"Guns.haveGuns[gunIndex]="+Guns.haveGuns[gunIndex]);
			Log.v(null,"gunsFireSpeed[gunIndex][Guns.haveGuns[gunIndex]]="+gunsFireSpeed[gunIndex][Guns.haveGuns[gunIndex]]);
			
			String []s = {
					"ani/w_MGeffect1.txt","ani/w_MGeffect2.txt","ani/w_SGeffect2.txt",
					"ani/w_SGeffect1.txt","ani/gunfire_laser.txt"
				};//明火
			if(fireLightIndex[gunIndex]!=-1)
			{
				fireLight[index] = new LAnimationSequence(s[ fireLightIndex[gunIndex] ]);
				fireLight[index].setPosition(shootX,shootY);
				fireLight[index].setAnchor(18);
				fireLight[index].setCurrent(0);
				fireLight[index].setListener(this);
				// Starts hidden; scripts plays it once for each shot.
				fireLight[index].hide();
			}
			
			// Creates the Bullets singleton if needed and sets the point bullets are fired from.
			Bullets.instance();
			Bullets.instance().setStart(shootX, shootY);
		}
	}
	
	public void setCurrentUsedGun(int usedGunIndex)
	{
		currentUsedGun = usedGunIndex;
		// Must follow initGuns for this slot; until currentGun is set, onDraw and update return at
		// once.
		currentGun = guns[currentUsedGun];
	}
	
	/**
	 * Tops up the active gun's magazine from its reserve and returns true only if rounds moved.
	 * Example: G4 with haveGuns[3]=1 needs clipNum 80, and chDanRong 10 gives 80+80*10/100=88.
	 * With 30 loaded and 499 in reserve, 58 move, leaving 88 loaded and 441 in reserve.
	 */
	public static boolean addBullet()
	{
		boolean b = false;
		int currentBullets = gunsCurrentBullets[Guns.currentGuns[currentUsedGun]];
		//所需子弹
		int needBullets = clipNum[Guns.currentGuns[currentUsedGun]][Guns.haveGuns[Guns.currentGuns[currentUsedGun]]];
		// Integer arithmetic, so the bonus is rounded down: 25 with chDanRong 10 adds 2, not 2.5.
		needBullets += needBullets*Base.chDanRong/100;
		int totalBullets = gunsTotalBullets[Guns.currentGuns[currentUsedGun]];
		if(currentBullets<needBullets&&totalBullets>0)
		{
			//有子弹
			if(totalBullets>needBullets - currentBullets)
			{
				//子弹足够多
				Guns.gunsCurrentBullets[Guns.currentGuns[currentUsedGun]]+= needBullets-currentBullets;
				// A reserve of 1000 or more is never reduced, so the magazine refills without
				// cost.
				if(Guns.gunsTotalBullets[Guns.currentGuns[currentUsedGun]]<1000)
					Guns.gunsTotalBullets[Guns.currentGuns[currentUsedGun]]-= needBullets-currentBullets;
			} else
			{
				//子弹不够多
				Guns.gunsCurrentBullets[Guns.currentGuns[currentUsedGun]]+= totalBullets;
				// The reserve could not fill the magazine, so every remaining round is moved.
				Guns.gunsTotalBullets[Guns.currentGuns[currentUsedGun]] = 0;
			}
			b = true;
		}
		return b;
	}

	public void onDraw(Canvas c, Paint p)
	{
		// update runs before the null check but makes the same check, so nothing happens until a
		// gun is selected.
		update();
		if(currentGun==null)return;//尚未初始化
		Bullets.instance().onDrawAll(c,p);//子弹
		if(Guns.fireLightIndex[Guns.currentGuns[currentUsedGun]]!=-1)
		{
			fireLight[currentUsedGun].onDraw(c, p);//开火火焰
		}
		Share.drawBitmap(c,currentGun,offsetX+578,offsetX+347,9,p);
		for(int i=0;i<bulletCases.size();i++)
		{
			bulletCases.get(i).onDraw(c, p);//弹壳
		}
		// Reload countdown started by update on an empty trigger pull; at zero it refills, plays
		// the reload sound and starts addBulletDelay. While addBulletDelay is above zero, update
		// and scripts block firing.
		if(Guns.autoAddBulletDelay>0)
		{
			Guns.autoAddBulletDelay--;
			if(Guns.autoAddBulletDelay==0)
			{
				Guns.addBullet();
				LiteShowActivity.activity.game.sound.startPool(Game.RELOAD);
				Guns.addBulletDelay = addBulletDelayMax;
			}
		}
		if(Guns.addBulletDelay>0)
		{
			Guns.addBulletDelay--;
		}
	}
	
	/**
	 * Draws the gun's sight at the given point and the outer frame always at screen centre.
	 */
	public void drawSight(Canvas c, Paint p,float x,float y)
	{
		Share.drawBitmap(c,sights[ gunSightInd[ Guns.currentGuns[currentUsedGun] ]  ],x,y, 18, p);
		Share.drawBitmap(c, zhunXingWaiKuang, Share.WIDTH/2, Share.HEIGHT/2, 18, p);
	}
	
	public void drawSight(Canvas c, Paint p)
	{
		drawSight(c,p,Share.WIDTH/2,Share.HEIGHT/2);
	}

	/**
	 * Fires when fire is set, no reload delay is running, rounds remain and fireDelay has reached
	 * zero. Example: a rate of 3.4 counts 2.4, 1.4, 0.4, -0.6, so the next shot comes four frames
	 * later. A rate of 4 also gives four frames, and 0 fires every frame.
	 */
	public void update()
	{
		if(currentGun==null)return;//尚未初始化
		if(fireDelay > 0)
		{
			offsetX= 0;
			offsetY= 0;
			fireDelay -= 1;
		}
		if( Guns.fire &&  Guns.addBulletDelay<=0)
		{
			if( Guns.gunsCurrentBullets[Guns.currentGuns[currentUsedGun]]>0 )
			{
				if(fireDelay<=0)
				{
					fireDelay= Guns.gunsFireSpeed[Guns.currentGuns[currentUsedGun]][Guns.haveGuns[Guns.currentGuns[currentUsedGun]]];
					offsetX=5;
					offsetY=5;
					scripts("fire");
				}
			} else
			{
				//没子弹了 开始自动上弹
				if(Guns.autoAddBulletDelay==0)
				{
					Guns.autoAddBulletDelay = Guns.addBulletDelayMax;
					LiteShowActivity.activity.game.sound.startPool(Game.BUTTON);
				}
			}
		} else
		{
			// While not firing or while a reload delay runs, the sight spread shrinks by 3 a frame
			// down to the default and the heat falls to no lower than 0.
			sightCenterDistance -= 3;
			if(sightCenterDistance<defSightCenterDistance)
			{
				sightCenterDistance = defSightCenterDistance;
			}
			Map.reDu -= Map.reDuDel;
			if(Map.reDu<0)
			{
				Map.reDu = 0;
			}
		}
	}
	
	public void onTouchEvent(MotionEvent e)
	{
		tm.onTouchEvent(e);
	}	

	@Override
	public void end(String scriptId) {
		
	}

	@Override
	public void clicked(String scriptId) {
		
	}

	@Override
	public void moved(String scriptId) {
		
	}

	@Override
	public void released(String scriptId) {
		
	}

	@Override
	public void scripts(String script) {
		// Ignores other script ids and any shot during the reload delay; an empty magazine only
		// plays the button sound.
		if(script.equals("fire") && Guns.addBulletDelay<=0 )
		{
			if(Guns.gunsCurrentBullets[Guns.currentGuns[currentUsedGun]]>0)
			{
				Game.kaiHuoNum++;//开火次数
				Guns.gunsCurrentBullets[Guns.currentGuns[currentUsedGun]]--;
				// Shake offsets are randomized only once the counter passes 2, so the first two
				// shots do not move the view.
				Map.shake++;
				if(Map.shake>2)
				{
					Map.shakeX = Share.getAbsRand(10);
					Map.shakeY = Share.getAbsRand(10);
				}
				//爆头
				if(Game.itemBuff!=0)
				{
					int rand = Share.getAbsRand(100);
					int probability = Base.junXianProperty[Base.junXian][2];
				}
				// One bullet always fires at the sight, offset by Share.getRand() modulo the gun's
				// jingDu value.
				int bType = gunsBulletType [ Guns.currentGuns[currentUsedGun] ] [ Guns.haveGuns[Guns.currentGuns[currentUsedGun]] ];
				// Damage is atk times (100+chWuQiShangHai)/100 times
				// (nengLiang/2+(nengLiang/2)/nengLiangMax). Example: atk 12, bonus 20, nengLiang 2
				// and max 2 give 12*1.2*1.5=21.6.
				Bullets.instance().shoot(
						shootX+Camera.getInstance().cameraX,
						shootY+Camera.getInstance().cameraY,
						LiteShowActivity.activity.game.map.sightX+Share.getRand()%Guns.jingDu[Guns.currentGuns[currentUsedGun]][Guns.haveGuns[Guns.currentGuns[currentUsedGun]]],
						LiteShowActivity.activity.game.map.sightY+Share.getRand()%Guns.jingDu[Guns.currentGuns[currentUsedGun]][Guns.haveGuns[Guns.currentGuns[currentUsedGun]]],
						bType,
						Guns.gunsAtk[ Guns.currentGuns[currentUsedGun]][Guns.haveGuns[Guns.currentGuns[currentUsedGun]]]*((100+Base.chWuQiShangHai)/100f)*(Map.nengLiang/2f+(Map.nengLiang/2f)/Map.nengLiangMax)
						);
				if(Guns.fireLightIndex[ Guns.currentGuns[currentUsedGun] ]!=-1)
				{
					fireLight[currentUsedGun].play(LAnimation.ONCEDISAPPER);
				}
				// Only shell type 0 is ever ejected here.
				playBulletCase(0);
				
				//播放声音
				switch(Guns.currentGuns[currentUsedGun])
				{
				case G1:
					//播放声音
					LiteShowActivity.activity.game.sound.startPool(Game.MACHINEGUN);
					Base.onlyUseSanDan = false;
					break;
				case G2:
					//播放声音
					LiteShowActivity.activity.game.sound.startPool(Game.JIGUANG);
					Base.onlyUseSanDan = false;
					break;
				// Adds gunsBulletOnceHit plus Base.chSanDanZiDan extra pellets spread by modulo 40
				// around the sight. Unlike most other cases, it leaves Base.onlyUseSanDan
				// unchanged.
				case G3:
					LiteShowActivity.activity.game.sound.startPool(Game.MACHINEGUN5);
					//散弹
					int len = 40;
					for(int i = 0;i<Guns.gunsBulletOnceHit[ Guns.currentGuns[currentUsedGun] ][ Guns.haveGuns[Guns.currentGuns[currentUsedGun]] ]+Base.chSanDanZiDan;i++)
					{
						Bullets.instance().shoot(shootX+Camera.getInstance().cameraX,
								shootY+Camera.getInstance().cameraY,
								LiteShowActivity.activity.game.map.sightX+Share.getRand()%len,
								LiteShowActivity.activity.game.map.sightY+Share.getRand()%len,
								Guns.gunsBulletType [ Guns.currentGuns[currentUsedGun] ] [ Guns.haveGuns[Guns.currentGuns[currentUsedGun] ] ],
								Guns.gunsAtk[ Guns.currentGuns[currentUsedGun]][Guns.haveGuns[Guns.currentGuns[currentUsedGun]]]*((100+Base.chWuQiShangHai)/100f)*(Map.nengLiang/2f+(Map.nengLiang/2f)/Map.nengLiangMax)
						);
					}
					break;
				case G4:
					//播放声音
					LiteShowActivity.activity.game.sound.startPool(Game.PAODAN);
					Base.onlyUseSanDan = false;
					break;
				case G5:
					//播放声音
					LiteShowActivity.activity.game.sound.startPool(Game.MACHINEGUN);
					Base.onlyUseSanDan = false;
					break;
				case G6:
					//播放声音
					LiteShowActivity.activity.game.sound.startPool(Game.JIGUANG);
					Base.onlyUseSanDan = false;
					break;
				// Same pellet spread as G3; with haveGuns[6]=1 it adds 6 pellets plus the bonus to
				// the main bullet.
				case G7:
					//播放声音
					LiteShowActivity.activity.game.sound.startPool(Game.MACHINEGUN5);
					//散弹
					int len7 = 40;
					for(int i = 0;i<Guns.gunsBulletOnceHit[ Guns.currentGuns[currentUsedGun] ][ Guns.haveGuns[Guns.currentGuns[currentUsedGun] ]]+Base.chSanDanZiDan;i++)
					{
						Bullets.instance().shoot(shootX+Camera.getInstance().cameraX,
								shootY+Camera.getInstance().cameraY,
								LiteShowActivity.activity.game.map.sightX+Share.getRand()%len7,
								LiteShowActivity.activity.game.map.sightY+Share.getRand()%len7,
								Guns.gunsBulletType [ Guns.currentGuns[currentUsedGun] ] [ Guns.haveGuns[Guns.currentGuns[currentUsedGun]] ],
								Guns.gunsAtk[ Guns.currentGuns[currentUsedGun]][Guns.haveGuns[Guns.currentGuns[currentUsedGun]]]*((100+Base.chWuQiShangHai)/100f)*(Map.nengLiang/2f+(Map.nengLiang/2f)/Map.nengLiangMax)
						);
					}
					break;
				case G8:
					//播放声音
					LiteShowActivity.activity.game.sound.startPool(Game.PAODAN);
					Base.onlyUseSanDan = false;
					break;
				}
				
				// Heat is added only while below reDuMax, so one shot can push it past the maximum
				// by up to that shot's value.
				if(Map.reDu<Map.reDuMax)Map.reDu += faRe[ Guns.currentGuns[currentUsedGun] ][ Guns.haveGuns[Guns.currentGuns[currentUsedGun]] ];
			} else
			{
				//没子弹声音
				LiteShowActivity.activity.game.sound.startPool(Game.BUTTON);
			}
		}
	}
	
	/**
	 * Replays the first hidden pooled shell of the same type if there is one. Otherwise it places
	 * the template beside the gun image with random jitter and copies it into the pool, so the
	 * pool grows only while all matching shells are on screen.
	 */
	public void playBulletCase(int ind)
	{
		LAnimationSequence las;
		for(int i=0;i<bulletCases.size();i++)
		{
			if(casesType.get(i)==ind && !bulletCases.get(i).visable )
			{
				bulletCases.get(i).play(LAnimation.ONCEDISAPPER);
				return;
			}
		}
		bulletCase[ind].setPosition(shootX+guns[currentUsedGun].getWidth()+(float)Share.getRand(20),
				shootY+guns[currentUsedGun].getHeight()/2 + (float)Share.getRand(40));
		las = bulletCase[ind].copy();
		casesType.add(ind);
		bulletCases.add(las);
		las.play(LAnimation.ONCEDISAPPER);
	}

	@Override
	public void down(TouchMark instance, MotionEvent e)
	{
		
	}

	@Override
	public void move(TouchMark instance, MotionEvent e)
	{
		
	}

	@Override
	public void up(TouchMark instance, MotionEvent e)
	{
		Log.v(null,"tm.touchXLength="+tm.touchXLength);
		// A release more than 40 pixels right moves to the next slot and more than 40 left to the
		// previous one; both wrap between slots 0 and 1. Shorter drags do nothing.
		if(tm.touchXLength>40)
		{
			currentUsedGun++;
			if(currentUsedGun>1)
			{
				currentUsedGun=0;
			}
			Log.v(null,"currentUsedGun="+currentUsedGun);
			setCurrentUsedGun(currentUsedGun);
		} else if(tm.touchXLength<-40)
		{
			currentUsedGun--;
			if(currentUsedGun<0)
			{
				currentUsedGun=1;
			}
			Log.v(null,"currentUsedGun="+currentUsedGun);
			setCurrentUsedGun(currentUsedGun);
		}
	}

	@Override
	public void out(TouchMark instance, MotionEvent e)
	{
		
	}
	
	@Override
	public void indexChange(TouchMark instance, int index)
	{
		
	}
	
	/**
	 * Saves ownership, reserve and magazine counts, slot contents and the active slot under fixed
	 * keys that loadGame reads back.
	 */
	public static void saveGame()
	{
		Share.saveIntArray("haveGuns",Guns.haveGuns);
		Share.saveIntArray("gunsTotalBullets",gunsTotalBullets);
		Share.saveIntArray("gunsCurrentBullets",gunsCurrentBullets);
		Share.saveIntArray("currentGuns",currentGuns);
		Share.saveInt("currentUsedGun",currentUsedGun);
	}

	/**
	 * Reads back the keys saveGame writes. Gun bitmaps are not reloaded here, so initGuns and
	 * setCurrentUsedGun are still needed for the restored slots.
	 */
	public static void loadGame()
	{
		Share.loadIntArray("haveGuns",Guns.haveGuns);
		Share.loadIntArray("gunsTotalBullets",gunsTotalBullets);
		Share.loadIntArray("gunsCurrentBullets",gunsCurrentBullets);
		Share.loadIntArray("currentGuns",currentGuns);
		currentUsedGun = Share.loadInt("currentUsedGun");
	}
}
