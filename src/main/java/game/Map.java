/*
 * Runs one battle screen. Several numbered loader threads build its resources. After that, each
 * update() moves the camera from drags, tests player bullets against enemies, enemy bullets and
 * drop items, spawns enemies, drains or refills nengLiang and counts down to a win or loss, and
 * paint() draws whatever the current state needs. Touch, button, TouchMark and accelerometer
 * callbacks only set flags and counters, which update() and paint() read on the next frame. Much
 * of the state is static and shared with Base, Game, Guns and LevelSelect, so values such as myHp,
 * nengLiang, reDu and lianJi outlive one Map instance. The expected order is load, then READY
 * until the first touch, then GAME, then WIN, LOSE or END; release() keeps enemies, nukes and
 * bullets only while mapSetting marks a trip to the settings or shop screen, and load() then skips
 * re-initialising the fight.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Region;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.qy.jijia.startup.LiteShowActivity;

import element.Dialog;
import element.LAnimation;
import element.LAnimationListener;
import element.LAnimationSequence;
import element.TouchMark;
import element.TouchMarkListener;

import java.util.LinkedList;

import sensor.LiteSensor;

import share.Share;

import show.Camera;
import show.Frame;

import ui.LButton;
import ui.LButtonListener;
import ui.Trip;

/**
 * Listens to the accelerometer, to LButton presses, to LAnimation end callbacks and to two
 * TouchMark areas. The enemy templates, guns, buttons and bitmaps are created in load() and set to
 * null again in release(), so handlers that use them rely on load() having run.
 */
public class Map extends Frame implements SensorEventListener, LButtonListener, LAnimationListener, TouchMarkListener{
	//一些基础状态的常量
	public static final int READY = 0;
	public static final int GAME = 1;
	public static final int SUBMENU = 2;
	public static final int LOSE = 3;
	public static final int WIN = 4;
	/**
	 * END replaces WIN when win() runs on a level index of 24 or more, and it also switches
	 * Game.noEndModel on. READY only shows the blinking prompt until the first touch.
	 */
	public static final int END = 5;
	//敌人类型
	public static final int E_NORMAL = 0;
	public static final int E_NORMAL2 = 1;
	public static final int E_ADVANCED = 2;
	public static final int E_ADVANCED2 = 3;
	public static final int E_STRONGER = 4;
	public static final int E_STRONGER2 = 5;
	public static final int E_CANONMAN = 6;
	public static final int E_CANONMAN2 = 7;
	public static final int E_SPEED1 = 8;
	public static final int E_SPEED2 = 9;
	public static final int E_ROCKET = 10;
	public static final int E_ROCKET2 = 11;
	public static final int E_BOSS1 = 12;
	public static final int E_BOSS2 = 13;
	public static final int E_BOSS3 = 14;
	//一些常用图片定义的宏
	public static final short IMG_BAOTOU = 0;
	public static final short IMG_BJIAXIE = 1;
	public static final short IMG_JIAXIENQUANPING = 2;
	public static final short IMG_JINBISHUZI = 3;
	public static final short IMG_JINBITUBIAO = 4;
	public static final short IMG_KAIHUODIANJI = 5;
	public static final short IMG_KAIHUOZHADANTANHUANG = 6;
	public static final short IMG_KONGZHIQI = 7;
	public static final short IMG_QUANPINGDIANJI = 8;
	public static final short IMG_SHEZHI0 = 9;
	public static final short IMG_SHEZHI1 = 10;
	public static final short IMG_TANHUANG = 11;
	public static final short IMG_XIAOKUANG = 12;
	public static final short IMG_XIECAOYOU = 13;
	public static final short IMG_XIECAOZUO = 14;
	public static final short IMG_XIELIANG = 15;
	public static final short IMG_ZHADANDIANJI = 16;
	public static final short IMG_ZHUANGTAILAN = 17;
	public static final short IMG_ZHUANGTAILANSHUZI = 18;
	public static final short IMG_BOSSXIECAO = 19;
	public static final short IMG_BOSSXIETIAO = 20;
	public static final short IMG_SHIFOUBUCHONG_BUCHONGDANYAO = 21;
	public static final short IMG_SHIFOUBUCHONG_BUCHONGJIJIUBAO = 22;
	public static final short IMG_SHIFOUBUCHONG_BUCHONGPAODAN = 23;
	public static final short IMG_SHIFOUBUCHONG_ZIDAN = 24;
	public static final short IMG_LOSE_CHA0 = 25;
	public static final short IMG_LOSE_CHA1 = 26;
	public static final short IMG_LOSE_GOU0 = 27;
	public static final short IMG_LOSE_GOU1 = 28;
	public static final short IMG_WIN_BAOTOUMINGZHONGSHOUSHANG = 29;
	public static final short IMG_WIN_BAOTOUSHUZI = 30;
	public static final short IMG_WIN_SHANGDIAN0 = 31;
	public static final short IMG_WIN_SHANGDIAN1 = 32;
	public static final short IMG_WIN_XIAYIGUAN0 = 33;
	public static final short IMG_WIN_XIAYIGUAN1 = 34;
	public static final short IMG_WIN_YOUKUANG = 35;
	public static final short IMG_WIN_YOUXINGXING = 36;
	public static final short IMG_WIN_ZHANDOUSHENGLI = 37;
	public static final short IMG_WIN_ZHONGXINGXING = 38;
	public static final short IMG_WIN_ZHUCAIDAN0 = 39;
	public static final short IMG_WIN_ZHUCAIDAN1 = 40;
	public static final short IMG_WIN_ZUOKUANG = 41;
	public static final short IMG_WIN_ZUOXINGXING = 42;
	public static final short IMG_SUB_JIXU0 = 43;
	public static final short IMG_SUB_JIXU1 = 44;
	public static final short IMG_SUB_SHEZHI0 = 45;
	public static final short IMG_SUB_SHEZHI1 = 46;
	public static final short IMG_SUB_ZHUCAIDAN0 = 47;
	public static final short IMG_SUB_ZHUCAIDAN1 = 48;
	public static final short IMG_SUB_TIELIANCHANG = 49;
	public static final short IMG_SUB_TIELIANDUAN = 50;
	public static final short IMG_SUB_HUI_BG = 51;
	public static final short IMG_SUB_HUI_HUIDAO = 52;
	public static final short IMG_SUB_HUI_QUEDING0 = 53;
	public static final short IMG_SUB_HUI_QUEDING1 = 54;
	public static final short IMG_SUB_HUI_QUXIAO0 = 55;
	public static final short IMG_SUB_HUI_QUXIAO1 = 56;
	public static final short IMG_LOSE_SHIBAI = 57;
	public static final short IMG_SUB_SHANGDIAN0 = 58;
	public static final short IMG_SUB_SHANGDIAN1 = 59;
	public static final short IMG_ZHUANGTAILAN1 = 60;
	public static final short IMG_SUB_DANJIA = 61;
	public static final short IMG_QUANPINGDIANJI1 = 62;
	public static final short IMG_BJIAXIE1 = 63;
	public static final short IMG_YIJIANGOUMAI0 = 64;
	public static final short IMG_YIJIANGOUMAI1 = 65;
	public static final short IMG_XIAOJIANTOU = 66;
	public static final short IMG_ADDBULLET = 67;
	public static final short IMG_WIN_JINJI = 68;
	public static final short IMG_KAIHUOZHENGCHANG = 69;
	public static final short IMG_DUNPAI0 = 70;
	public static final short IMG_DUNPAI1 = 71;
	public static final short IMG_XIUFU0 = 72;
	public static final short IMG_XIUFU1 = 73;
	public static final short IMG_NENGLIANGTIAO = 74;
	public static final short IMG_NENGLIANGDI = 75;
	public static final short IMG_NENGLIANGKUANG = 76;
	public static final short IMG_XIEDI = 77;
	public static final short IMG_XIETIAO = 78;
	public static final short IMG_XIEKUANG = 79;
	public static final short IMG_REDUDI = 80;
	public static final short IMG_REDUKUANG = 81;
	public static final short IMG_REDUTIAO = 82;
	public static final short IMG_ZUOKEDU = 83;
	public static final short IMG_YOUKEDU = 84;
	public static final short IMG_KEDUJIANTOU = 85;
	public static final short IMG_WIN_KUANG = 86;
	public static final short IMG_LOSE_CHONGWAN0 = 87;
	public static final short IMG_LOSE_CHONGWAN1 = 88;
	public static final short IMG_CAIDANKUANG = 89;
	public static final short IMG_LIANJI = 90;
	public static final short IMG_LIANJISHUZI = 91;
	public static final short IMG_DAOJUSHUZI = 92;
	public static final short IMG_DIAOXIESHUZI = 93;
	public static final short IMG_BIANKUANG1 = 94;
	public static final short IMG_BIANKUANG2 = 95;
	public static final short IMG_JITI = 96;
	public static final short IMG_JITISHUZI = 97;
	public static final short IMG_JITITIAO = 98;
	public static final short IMG_NENGLIANG = 99;
	public static final short IMG_NENGLIANGSHUZI = 100;
	public static final short IMG_RELIANG = 101;
	public static final short IMG_RELIANGTIAO = 102;
	public static final short IMG_ZHEZHAO = 103;
	//怪物与敌人运动范围
	public static float landMoveYMin, landMoveYMax, flyerMoveYMin, flyerMoveYMax, transporterYMin, transporterYMax, helicopterY, landMoveHeight, skyCenter;
	public static final float eyeLineMax = 660;
	public static final float angelAIE = 60;
	public static final float angelIEA = 30;
	public static final float horizonMax = (float) (eyeLineMax * Math.sin(angelAIE));
	public static final float myHeight = (float) (Math.sqrt(660*660*1 - horizonMax*horizonMax));
	public static final float maxDistance = landMoveHeight * 3;
	
	//我的角色生命值
	public static float[] hpMax = {1000f, 2500f, 4500f, 5500f, 7500f, 8500f, 9000f, 9500f, 10000f};
	/**
	 * Set in load() from hpMax[myLevel], plus 30% when Base.usedXingFenJi is on: myLevel 1 gives
	 * 2500, or 2500 + 750 = 3250. Both win() and lose() turn that flag off again.
	 */
	public static float myMaxHp;
	public static float myHp = myMaxHp;
	public static float myHpShow;
	
	/**
	 * Rows are picked by bgIndex, and all four rows are equal. load() takes column 0 as
	 * landMoveYMax and column 3 minus HEIGHT/2 as landMoveYMin, so landMoveHeight = 480 -
	 * (HEIGHT/2 + 50) = 430 - HEIGHT/2. Columns 1 and 2 bound the transporter band, and skyCenter
	 * lands halfway between columns 0 and 1, at HEIGHT/2 + 105.
	 */
	public static final float skyWaterLand[][] = {
											{Share.HEIGHT / 2 + 50, Share.HEIGHT / 2 + 160, Share.HEIGHT / 2 + 320, Share.HEIGHT / 2 + 480	},
											{Share.HEIGHT / 2 + 50, Share.HEIGHT / 2 + 160, Share.HEIGHT / 2 + 320, Share.HEIGHT / 2 + 480	},
											{Share.HEIGHT / 2 + 50, Share.HEIGHT / 2 + 160, Share.HEIGHT / 2 + 320, Share.HEIGHT / 2 + 480	},
											{Share.HEIGHT / 2 + 50, Share.HEIGHT / 2 + 160, Share.HEIGHT / 2 + 320, Share.HEIGHT / 2 + 480	}
											};
	/**
	 * shake grows by one on each move event of a held bFire and is zeroed, together with shakeX
	 * and shakeY, when bFire is released. update() adds shakeX and shakeY straight onto the sight
	 * position.
	 */
	public static int shake;
	public static float shakeX;
	public static float shakeY;
	
	//怪
	public Normal solider;
	public Normal1 solider1;
	public Advanced advanced;
	public Advanced2 advanced2;
	private Strong strong;
	private Strong2 strong2;
	public Canonman grenade;
	public Canonman2 grenade2;
	private Rocket rocket;
	public Rocket2 rocket2;
	public Speed speed;
	public Speed2 speed2;
	private Boss1 boss1;
	private Boss2 boss2;
	private Boss3 boss3;
	//枪
	private Guns guns;
	//怪物死亡动画
	public static LAnimationSequence enemyDead;
	//滑动对象
	private TouchMark screenMove;
	//按钮
	private LButton bSubMenu, bJiaXie, bQuanPing, bFire, bHuoJianPao, bYiJianGouMai;
	private LButton bShangDian, bJiXu, bSheZhi, bZhuCaiDan, bQueDing, bQuXiao;
	private LButton bWinZhuCaiDan, bWinShangDian, bWinXiaYiGuan, bLoseGou, bLoseCha, bDunPai, bChongWan;
	//滑块
	private TouchMark kongZhiQi;
	private float kongZhiQiX;
	
	//盾
	private LAnimationSequence dun;
	/**
	 * True while the shield is up. During that time hurt() leaves hp unchanged, update() drains
	 * dunDel of nengLiang per frame instead of refilling it, and paint() draws the four duns
	 * copies.
	 */
	private boolean dunShow;
	/**
	 * Saved and loaded by saveGame()/loadGame(). drawGameUI() raises it once per fight, the first
	 * time hp falls under 30%, guarded by tripedJiaXieTeaching, which load() clears for a fresh
	 * fight.
	 */
	public static int jiaXieJTeachingIndex;
	public static boolean tripedJiaXieTeaching;
	public boolean showJiaXieTeaching;
	
	//地图存储数组
	private final String[][] bgUri = {
										{"map/0/0.png", "map/shitou1.png", "map/shitou2.png", "map/shitou3.png", "map/shitou4.png", "map/shitou5.png", "map/shitou6.png", "map/shitou7.png"},
										{"map/1/1.png", "map/shitou1.png", "map/shitou2.png", "map/shitou3.png", "map/shitou4.png", "map/shitou5.png", "map/shitou6.png", "map/shitou7.png"},
										{"map/2/2.png", "map/shitou1.png", "map/shitou2.png", "map/shitou3.png", "map/shitou4.png", "map/shitou5.png", "map/shitou6.png", "map/shitou7.png"}
									};
	//每关使用的地图
	private final int[] levelMapIndex = {0,1,2,0,2,0,0,0,0,0,2,2,2,2,2,1,1,1,1,1,0,0,0,0,0,2,2,2,2,2,1,1,1,1,1,0,0,0,0,0,
											2,2,2,2,2,0,0,0,0,0,1,1,1,1,1,1,1,1,1,1,0,0,0,0,0,2,2,2,2,2,1,1,1,1,1,0,0,0,0,0};
	//[i][0]图片 [i][1] x [i][2] y [i][3] 浮动幅度 [i][4] 当前浮动 [i][5] 缩放
	private int[][] bgScrollIndex;
	
	//地图怪物与地图怪配置
	private final int[][] bgEnemyType = {
											{0,1,2,3,4,5,6,7,8,9,10,11},
											{0,1,2,3,4,5,6,7,8,9,10,11},
											{0,1,2,3,4,5,6,7,8,9,10,11},
											{0,1,2,3,4,5,6,7,8,9,10,11}
										};
	//我方受击方向
	private float hurtAngel, hurtAlpha;
	
	//放置所有小兵集合
	public LinkedList<Normal> enemy = new LinkedList<Normal>();
	/**
	 * Spawn cap used by addEnemy(Normal, ...) and by the endless-mode wave logic; boss types
	 * bypass it.
	 */
	private final int enemyMaxInScreen = 20;//最多小兵个数
	
	//超级武器（核弹）集合
	private LinkedList<LAnimationSequence> superWeapons = new LinkedList<LAnimationSequence>();
	
	/**
	 * Indexed by the IMG_ constants. Constant n simply picks the n-th bitmap loaded by thread 1 in
	 * load(), so that path list must keep the same order.
	 */
	private Bitmap img[], hurt;
	private Bitmap[] imgJunXian;
		
	//背景
	private Bitmap bg[];
	//核弹头
	private LAnimationSequence superWeapon;
	/**
	 * One shield animation per screen corner, built lazily by dun(). Each is a copy flipped with
	 * scales of ±1, so one asset covers all four corners.
	 */
	private LAnimationSequence[] duns = new LAnimationSequence[4];
	private LAnimationSequence shengLiDongHua;
	
	private long totalDelay;
	//Hp过低提示
	private byte jiaXieFlash;
	//低血量、低能量提示
	public boolean tripHpLow, tripMpLow;
	/**
	 * Display copy of nengLiang that update() eases toward the real value through
	 * LevelSelect.stepMove; the bar, the percentage and the border flash ceiling read different
	 * values, and the bar reads this one.
	 */
	public static float nengLiangShow;
	//盾每帧消耗能量
	public static float dunDel = 0.3f;
	//能量自动附加量 每帧
	public static float nengLiangCurAdd = 0.1f, nengLiangMax = 100f, nengLiang = 100f;
	/**
	 * Base refill rate, copied into nengLiangCurAdd by load() before a held
	 * Base.haveZhuangBei[3][1] item may double it. At 0.1 or 0.2 per frame, an empty pool of 100
	 * refills in 1000 or 500 frames.
	 */
	public static final float nengLiangAdd = 0.1f;
	//热量
	private boolean tripedHigh;
	/**
	 * At reDuMax, bFire refuses to set Guns.fire. The tripedHigh warning rearms only after reDu
	 * falls below half of reDuMax, which is 50 with the default 100.
	 */
	public static float reDu, reDuMax = 100f, reDuDel = 1f;
	private float kongZhiQiMaxX = 500, kongZhiQiMinX = 419, kongZhiLength = kongZhiQiMaxX - kongZhiQiMinX;
	private final float kongZhiQiY = 449;
	//延迟计时
	private int currentSuperDelay, superAddDelay = 5;
	private long superMaxTimes = 200, superStartTimes;
	//连击
	public static int lianJi, zuiDaLianJi;
	/**
	 * Set to 1.5 on each hit and shrunk by 0.2 per drawn frame, so the combo counter pops: 1.5,
	 * 1.3, 1.1, about 0.9, then clamped back to 1.
	 */
	public static float lianJiScale = 1f;
	public static final int lianjiTimeMax = 60;
	/**
	 * Reset to lianjiTimeMax on every hit and decremented once per update(). When it reaches 0 the
	 * combo lianJi drops to 0, so 60 frames without a hit end the chain. zuiDaLianJi keeps the
	 * best chain of the fight.
	 */
	public static int lianJiTime = 60;
	/**
	 * askToMenu switches the sub-menu to its confirm panel. dialogWin marks that the closing
	 * dialog of a won level is showing, so update() queues the win once that dialog is dismissed.
	 */
	private boolean askToMenu, dialogWin, winJunXianAni;
	private float winJunXianOffset;
	private boolean zhangSound;
	private boolean mingZhong;
	private boolean tripedCommander, tripedCommanderIn, tripedCommanderOut;
	//添加敌人数量和延迟最大值
	public final int addEnemyMax = 10;
	public final int addDelayMax = 20;
	/**
	 * Endless-mode wave state. needAdd marks a wave in progress, addEnemyNum counts the enemies
	 * still to spawn, addDelay is the random gap in frames, and curAddDelay counts frames toward
	 * that gap.
	 */
	public int curAddDelay, addEnemyNum, addDelay;
	/**
	 * Frames of calm before the next endless-mode wave. load() seeds it from
	 * Share.getAbsRand(teaTimesMax / 2), and each finished wave reloads it from
	 * Share.getAbsRand(teaTimesMax).
	 */
	public int teaTimes, teaTimesMax = 200;
	public boolean needAdd, bossComesOut;
	public static final int teachingMax = 11;
	/**
	 * While this is below teachingMax, update() skips all battle logic and every ACTION_UP
	 * advances it by one; saveGame() persists it.
	 */
	public static int teachingIndex = teachingMax;
	//0、2关卡开始时对话，1、2胜利时对话
	public final int[] levelDialog = {0, 0, 0, 0, 0, 0, 0, 0,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Absolute level index: lvSelect + chapterSelect * 8 in story mode, or a random pick in
	 * endless mode. It indexes levelMapIndex, levelDialog and LevelSelect.levelsStar, and it names
	 * the avatar dialog files.
	 */
	public int level;
	public static int totalKillNum = 0;
	public static int bgIndex;
	/**
	 * True while the settings or shop screen opened from the sub-menu is up. During that time
	 * load() skips resetting the fight and release() keeps enemies, nukes and bullets; load thread
	 * 9 clears the flag.
	 */
	public static boolean mapSetting;
	/**
	 * Dodge value taken from Base.qiangHuaPro[2]; hurt() compares a random roll against it.
	 */
	public static float shanBi;

	/**
	 * In story mode needCompleteNum = lvCompleteNum + level * lvCompleteAdd, so level 4 needs 50 +
	 * 20 = 70; endless mode sets Integer.MAX_VALUE. curCompleteNum is shown on the result panel
	 * and zeroed by resetGame().
	 */
	public static int needCompleteNum, curCompleteNum, myLevel;
	public static final int lvCompleteNum = 50;
	public static final int lvCompleteAdd = 5;
	/**
	 * Zoom of the win/lose panel. win() and lose() reset it to 0.1, and it grows by 0.1 per frame
	 * up to 1, so the panel opens in about nine frames.
	 */
	private float winLoseScale = 0.1f;
	private int alphaScale = 255;
	/**
	 * Alpha of the bright border layer. It bounces at 10 per frame between 0 and a ceiling of
	 * nengLiang / nengLiangMax * 255.
	 */
	private int bianKuangAlpha;
	private int bianKuangAlphaSpeed = 10;
	/**
	 * loseWin holds WIN or LOSE for the pending result. loseWinDelay is 0 when idle and otherwise
	 * counts frames up to loseWinDelayMax.
	 */
	private int loseWin, loseWinDelay;
	private int loseWinDelayMax = 90;
	
	public final int[][] teachingPro = {
		{Share.WIDTH / 2, Share.HEIGHT / 2, 18},
		{664 + 40, 239 + 40, 20},
		{686 + 40, 327 + 40, 20},
		{421 + 40, 348 + 40, 34},
		{664 + 40, 134 + 40, 20},
		{664 + 40, 7 + 40, 20},
		{164 + 40, 350 + 40, 34},
		{313 + 40, 350 + 40, 34},
		{86 + 40, 350 + 40, 34},
		{3 + 40, 317 + 40, 34},
		{Share.WIDTH / 2, Share.HEIGHT / 2, 18}
	};
	/**
	 * The dialog arrow slides between tHandStartX and tHandEndX at tHandSpeed pixels per frame;
	 * paint() flips the speed once it passes either end.
	 */
	public final float tHandStartX = 0;
	public final float tHandEndX = -30;
	public float tHandSpeed = 3;
	public float tHandCurX = tHandStartX;
	public Bitmap[]	imgTeaching;
	public final String[] teachingUri = new String[] {
			"teaching/hongjiantou.png"
	};
	
	/**
	 * The world is twice the screen width and 2.5 times its height. update() clamps the drag
	 * centre so it stays at least half a screen from each world edge.
	 */
	private final float worldW = Share.WIDTH * 2;
	private final float worldH = Share.HEIGHT * 2.5f;
	/**
	 * World point that the camera follows, recomputed each update() from centerX/centerY plus the
	 * live drag, shake and the Guns.sightCenterDistance lift. The rocket button also shoots toward
	 * this point.
	 */
	public float sightX;
	public float sightY;
	/**
	 * Committed drag centre. up()/out() add a finished drag to it, while a drag still in progress
	 * only affects sightX/sightY.
	 */
	public float centerX;
	public float centerY;
	private int sensorX, sensorY;
	float prevX, prevY;
	/**
	 * tongJiValue counts accelerometer samples with a strong z reading inside a window of
	 * tongJiTimeMax samples, and tongJiTime counts down that window.
	 */
	float tongJiValue;
	float tongJiTimeMax = 10;
	float tongJiTime = tongJiTimeMax;
	
	private LiteShowActivity activity;
	private LiteSensor sensor;
	public EnemyMoveRule emr;
	/**
	 * 地图类的构造函数
	 * @param activity LiteShowActivity游戏上下文
	 */
	public Map(LiteShowActivity activity) {
		super(activity);
		this.activity = activity;
		// The sensor listener starts here, before load() has run, so onSensorChanged() checks
		// state == GAME before it touches guns.
		sensor = new LiteSensor(activity);
		sensor.start(this);
		emr = new EnemyMoveRule(activity.game);
	}
	
	
	/**
	 * 加载线程加载资源
	 */
	@Override
	public void load(int loadThreadID) {
		// Nothing loads unless the frame is entering GAME or READY. Each loadThreadID builds its
		// own share of resources: thread 0 also resets the fight, and thread 9 starts the music
		// and the spawn rules.
		if (nextState == Map.GAME || nextState == Map.READY) {
			if (loadThreadID == 0) {
				// Skipped when returning from settings or the shop, so hp, the combo and the
				// random scenery of the running fight survive the reload.
				if (!mapSetting) {
					if (Game.isNoEnd) {
						// Endless mode picks a random level from Share.getAbsRand(4) only to
						// choose the background, and it does not call emr.init.
						level = Share.getAbsRand(4);
						teaTimes = Share.getAbsRand(teaTimesMax / 2);
						bossComesOut = false;
						//无尽模式改为不完成关卡，即不会出boss
						needCompleteNum = Integer.MAX_VALUE;
						bgIndex = levelMapIndex[level];
					}else {
						// Eight levels per chapter: chapter 2, level 3 gives index 2 * 8 + 3 = 19,
						// which levelMapIndex maps to background 1.
						level = LevelSelect.lvSelect + LevelSelect.chapterSelect * 8;
						teaTimes = Share.getAbsRand(teaTimesMax / 2);
						bossComesOut = false;
						needCompleteNum = lvCompleteNum + (level * lvCompleteAdd);
						bgIndex = levelMapIndex[level];
						//出怪规则
						emr.init(level);
					}
					myMaxHp = hpMax[Map.myLevel] + (Base.usedXingFenJi ? (hpMax[Map.myLevel] * 0.3f) : 0);
					myHp = myMaxHp;
					//保存战斗数据初始化
					Game.kaiHuoNum = 0;
					Game.mingZhong = 0;
					Game.singleLvBaoTou = 0;
					Game.shouShang = 0;
					winJunXianOffset = 0;
					Base.onlyUseSanDan = true;
					tripedJiaXieTeaching = false;
					// The scenery count is 30 plus Share.getAbsRand(10). The camera world size
					// must be set before the loop, because the random x and y of each item are
					// drawn from it.
					bgScrollIndex = new int[Share.getAbsRand(10) + 30][6];
					Camera.getInstance().setWorldSize(0, 0, worldW, worldH);
					Camera.getInstance().setAnchor(18);
					for (int i = 0; i < bgScrollIndex.length; i++) {
						bgScrollIndex[i][5] = Share.getAbsRand(10);
						// drawMap() draws column 0 as bg[value + 1], with bg[0] as the backdrop,
						// so this value must stay below bgUri[bgIndex].length - 1 = 7.
						bgScrollIndex[i][0] = Share.getAbsRand(7);
						bgScrollIndex[i][1] = Share.getAbsRand((int) Camera.getInstance().worldWidth);
						bgScrollIndex[i][2] = Share.getAbsRand((int) Camera.getInstance().worldHeight);
						bgScrollIndex[i][3] = Share.getAbsRand(30);
						bgScrollIndex[i][4] = 0;
					}
					// Sorting by scale puts small items first, so larger ones are painted over
					// them.
					bubbleMapElement();
					Base.curLvMoney = 0;
					zuiDaLianJi = 0;
					lianJi = 0;
					// nengLiangMax and shanBi are read from the upgrade tables at their current
					// levels, so upgrades bought between fights take effect here.
					nengLiangMax = Base.qiangHuaPro[1][Base.qiangHuaLv[1]];
					shanBi = Base.qiangHuaPro[2][Base.qiangHuaLv[2]];
					Map.nengLiangCurAdd = nengLiangAdd;
					myHpShow = nengLiangShow = 0;
					// If a Base.haveZhuangBei[3][1] item is held, one is spent to double the
					// refill rate for this fight; each fresh load that finds one spends one.
					if (Base.haveZhuangBei[3][1] > 0) {
						Base.haveZhuangBei[3][1]--;
						nengLiangCurAdd *= 2;
					}
				}
				// The background bitmaps reload on every pass, including returns from settings,
				// because release() sets bg to null.
				bg = new Bitmap[bgUri[bgIndex].length];
				for(int i = 0; i < bg.length; i++){
					bg[i] = Share.createBitmap(bgUri[bgIndex][i]);
				}
				
				
				// landMoveYMax comes from column 0 and landMoveYMin from column 3 less HEIGHT/2.
				// Ground templates and endless-mode spawns start at landMoveYMax, and isSanBing()
				// measures from it.
				landMoveYMax = skyWaterLand[bgIndex][0];
				landMoveYMin = skyWaterLand[bgIndex][3] - Share.HEIGHT / 2;
				landMoveHeight = landMoveYMin - landMoveYMax;
				skyCenter = skyWaterLand[bgIndex][0] + (skyWaterLand[bgIndex][1] - skyWaterLand[bgIndex][0]) / 2;
				flyerMoveYMax = 0;
				flyerMoveYMin = 578;
				transporterYMax = Map.skyWaterLand[Map.bgIndex][1];
				transporterYMin = Map.skyWaterLand[Map.bgIndex][2];
				helicopterY = 250f;
				
				enemyDead = new LAnimationSequence("ani/enemydead.txt");
				enemyDead.setAnchor(34);
				//各类怪物模板，出怪时复制
				for (int i = 0; i < bgEnemyType[bgIndex].length; i++) {
					if (bgEnemyType[bgIndex][i] == 0) {
						solider = new Normal("ani/soldier_normal.txt");
						solider.setPosition(Share.getAbsRand((int)(Camera.getInstance().worldWidth - Share.WIDTH)) + Share.WIDTH / 2, landMoveYMax);
						solider.setAnchor(34);
						solider.setCurrent(1);
						solider.play(LAnimation.LOOP);
					}else if (bgEnemyType[bgIndex][i] == 1) {
						solider1 = new Normal1("ani/soldier_normal1.txt");
						solider1.setAnchor(34);
						solider1.play(LAnimation.LOOP);
					}else if (bgEnemyType[bgIndex][i] == 2) {
						advanced = new Advanced("ani/soldier_advance1.txt");
						advanced.setPosition(Share.getAbsRand((int)(Camera.getInstance().worldWidth - Share.WIDTH)) + Share.WIDTH / 2, landMoveYMax);
						advanced.setAnchor(34);
						advanced.setCurrent(1);
						advanced.play(LAnimation.LOOP);
					}else if (bgEnemyType[bgIndex][i] == 3) {
						advanced2 = new Advanced2("ani/soldier_advance2.txt");
						advanced2.setAnchor(34);
						advanced2.play(LAnimation.LOOP);
					}else if (bgEnemyType[bgIndex][i] == 4) {
						strong = new Strong("ani/soldier_strong1.txt");
						strong.setPosition(Share.getAbsRand((int)(Camera.getInstance().worldWidth - Share.WIDTH)) + Share.WIDTH / 2, flyerMoveYMax);
						strong.setAnchor(34);
						strong.setCurrent(1);
						strong.play(LAnimation.LOOP);
					}else if (bgEnemyType[bgIndex][i] == 5) {
						strong2 = new Strong2("ani/soldier_strong2.txt");
						strong2.setAnchor(34);
						strong2.play(LAnimation.LOOP);
					}else if (bgEnemyType[bgIndex][i] == 6) {
						grenade = new Canonman("ani/soldier_canonman1.txt");
						grenade.setPosition(Share.getAbsRand((int)(Camera.getInstance().worldWidth - Share.WIDTH)) + Share.WIDTH / 2, landMoveYMax);
						grenade.setAnchor(34);
						grenade.setCurrent(1);
						grenade.play(LAnimation.LOOP);
					}else if (bgEnemyType[bgIndex][i] == 7) {
						grenade2 = new Canonman2("ani/soldier_canonman2.txt");
						grenade2.setAnchor(34);
						grenade2.play(LAnimation.LOOP);
					}else if (bgEnemyType[bgIndex][i] == 10) {
						rocket = new Rocket("ani/soldier_rocketman1.txt");
						rocket.setPosition(Share.getAbsRand((int)(Camera.getInstance().worldWidth - Share.WIDTH)) + Share.WIDTH / 2, landMoveYMax);
						rocket.setCurrent(1);
						rocket.play(LAnimation.LOOP);
					}else if (bgEnemyType[bgIndex][i] == 11) {
						rocket2 = new Rocket2("ani/soldier_rocketman2.txt");
						rocket2.setCurrent(1);
						rocket2.play(LAnimation.LOOP);
					}else if (bgEnemyType[bgIndex][i] == 8) {
						speed = new Speed("ani/soldier_speed1.txt");
					}else if (bgEnemyType[bgIndex][i] == 9) {
						speed2 = new Speed2("ani/soldier_speed2.txt");
					}
					boss1 = new Boss1( "ani/boss1.txt");
					boss1.setAnchor(34);
					boss2 = new Boss2("ani/boss2.txt");
					boss2.setAnchor(34);
					boss3 = new Boss3("ani/boss3.txt");
				}
				// Both equipped guns are prepared and gun 0 is selected; onSensorChanged() can
				// later swap to gun 1.
				guns = new Guns();
				guns.initGuns(0, Guns.currentGuns[0]);//两支枪初始化
				guns.initGuns(1, Guns.currentGuns[1]);
				guns.setCurrentUsedGun(0);
				centerX = Camera.getInstance().worldWidth / 2;
				centerY = Camera.getInstance().worldHeight / 2;
				//触屏对象
				screenMove = new TouchMark();
				// The drag area spans the screen except the rightmost 285 pixels, so touches there
				// do not move the camera.
				screenMove.setArea(0, 0, Share.WIDTH - 285, Share.HEIGHT);
				screenMove.setListener(this);
				kongZhiQi = new TouchMark();
				kongZhiQi.setListener(this);
				
				//实例化超级武器动画
				superWeapon = new LAnimationSequence("ani/nuke.txt");
				// Template for the nuke copies made by addSuperWeapon(). The listener lets end()
				// prune the copies that have finished.
				superWeapon.setAnchor(34);
				superWeapon.setListener(this);
				dun = new LAnimationSequence("ani/shield.txt");
				dun.setListener(this);
				shengLiDongHua = new LAnimationSequence("gameui/win/shenglidonghua/shenglidonghua.txt");
				shengLiDongHua.setListener(this);
				shengLiDongHua.setPosition(Share.WIDTH / 2, Share.HEIGHT / 2 + 65);
				shengLiDongHua.setAnchor(34);
			} else if (loadThreadID == 1) {
				// Paths are listed in IMG_ constant order. Inserting or removing one shifts every
				// later constant onto the wrong bitmap.
				String[] uri = new String[] {
					"gameui/game/baotou.png",//0
					"gameui/game/jiaxiedianji.png",//1
					"gameui/game/jiaxienquanping.png",//2
					"gameui/game/jinbishuzi.png",//3
					"gameui/game/jinbitubiao.png",//4
					"gameui/game/kaihuodianji.png",//5
					"gameui/game/kaihuozhadantanhuang.png",//6
					"gameui/game/kongzhiqi.png",//7
					"gameui/game/quanpingdianji.png",//8
					"gameui/game/shezhi0.png",//9
					"gameui/game/shezhi1.png",//10
					"gameui/game/tanhuang.png",//11
					"gameui/game/xiaozhuangtaixianshikuang.png",//12
					"gameui/game/xiecaoyou.png",//13
					"gameui/game/xiecaozuo.png",//14
					"gameui/game/xieliang.png",//15
					"gameui/game/zhadandianji.png",//16
					"gameui/game/zhuangtailan.png",//17
					"gameui/game/zhuangtailanshuzi.png",//18
					"gameui/game/bossxie/bossxiecao.png",//19
					"gameui/game/bossxie/bossxietiao.png",//20
					"gameui/game/shifoubuchong/buchongdaodan.png",//21
					"gameui/game/shifoubuchong/buchongjijiubao.png",//22
					"gameui/game/shifoubuchong/buchongpaodan.png",//23
					"gameui/game/shifoubuchong/buchongzidan.png",//24
					"gameui/lose/cha0.png",//25
					"gameui/lose/cha1.png",//26
					"gameui/lose/gou0.png",//27
					"gameui/lose/gou1.png",//28
					"gameui/win/baotoumingzhongshoushang.png",//29
					"gameui/win/baotoushuzi.png",//30
					"gameui/win/shangdian0.png",//31
					"gameui/win/shangdian1.png",//32
					"gameui/win/xiayiguan0.png",//33
					"gameui/win/xiayiguan1.png",//34
					"gameui/win/youkuang.png",//35
					"gameui/win/youxingxing.png",//36
					"gameui/win/zhandoushengli.png",//37
					"gameui/win/zhongxingxing.png",//38
					"gameui/win/zhucaidan0.png",//39
					"gameui/win/zhucaidan1.png",//40
					"gameui/win/zuodakuang.png",//41
					"gameui/win/zuoxingxing.png",//42
					"gameui/sub/jixuyouxi0.png",//43
					"gameui/sub/jixuyouxi1.png",//44
					"gameui/sub/shezhi0.png",//45
					"gameui/sub/shezhi1.png",//46
					"gameui/sub/zhucaidan0.png",//47
					"gameui/sub/zhucaidan1.png",//48
					"gameui/sub/tielianchang.png",//49
					"gameui/sub/tielianduan.png",//50
					"gameui/sub/huizhucaidan/bg.png",//51
					"gameui/sub/huizhucaidan/huidao.png",//52
					"gameui/sub/huizhucaidan/queding0.png",//53
					"gameui/sub/huizhucaidan/queding1.png",//54
					"gameui/sub/huizhucaidan/quxiao0.png",//55
					"gameui/sub/huizhucaidan/quxiao1.png",//56
					"gameui/lose/shibai.png",//57
					"gameui/sub/shangdian0.png",//58
					"gameui/sub/shangdian1.png",//59
					
					"gameui/game/zhuangtailan1.png",//60
					"gameui/game/danjia.png",//61
					"gameui/game/quanpingdianji1.png",//62
					"gameui/game/jiaxiedianji1.png",//63
					"gameui/game/yijianbuchong0.png",//64
					"gameui/game/yijianbuchong1.png",//65
					"gameui/game/xiaojiantou.png",//66
					"gameui/game/addbullet.png",//67
					"gameui/win/jinji.png",//68
					"gameui/game/kaihuozhengchang.png",//69
					"gameui/game/dunpai0.png",//70
					"gameui/game/dunpai1.png",//71
					"gameui/game/xiufu0.png",//72
					"gameui/game/xiufu1.png",//73
					"gameui/game/nengliangtiao.png",//74
					"gameui/game/nengliangdi.png",//75
					"gameui/game/nengliangkuang.png",//76
					"gameui/game/xiedi.png",//77
					"gameui/game/xietiao.png",//78
					"gameui/game/xiekuang.png",//79
					"gameui/game/redudi.png",//80
					"gameui/game/redukuang.png",//81
					"gameui/game/redutiao.png",//82
					"gameui/game/zuokedu.png",//83
					"gameui/game/youkedu.png",//84
					"gameui/game/kedujiantou.png",//85
					"gameui/win/kuang.png",//86
					"gameui/lose/chongwan0.png",//87
					"gameui/lose/chongwan1.png",//88
					"gameui/sub/caidankuang.png",//89
					"gameui/game/lianji.png",//90
					"gameui/game/lianjishuzi.png",//91
					
					"gameui/game/daojushuzi.png",//92
                    "gameui/game/diaoxietiaoshu.png",//93
                    "gameui/game/biankuang1.png",//94
                    "gameui/game/biankuang2.png",//95
                    "gameui/game/jiti.png",//96
                    "gameui/game/jitishuzi.png",//97
                    "gameui/game/jititiao.png",//98
                    "gameui/game/nengliang.png",//99
                    "gameui/game/nengliangshuzi.png",//100
                    "gameui/game/reliang.png",//101
                    "gameui/game/reliangtiao.png",//102
                    "gameui/game/zhezhao.png",//103
				};
				img = new Bitmap[uri.length];
				for (int i = 0; i < img.length; i++) {
					img[i] = Share.createBitmap(uri[i]);
				}
				// Loads the current rank badge and the next one for the win screen; at rank 14 or
				// above, the current badge is loaded twice.
				imgJunXian = new Bitmap[2];
				imgJunXian[0] = Share.createBitmap("gameui/win/junxian2/" + Base.junXian + ".PNG");
				if (Base.junXian < 14) {
					imgJunXian[1] = Share.createBitmap("gameui/win/junxian2/" + (Base.junXian + 1) + ".PNG");
				}else {
					imgJunXian[1] = Share.createBitmap("gameui/win/junxian2/" + Base.junXian + ".PNG");
				}
				//按钮们
				bSubMenu = new LButton(img[IMG_SHEZHI0], img[IMG_SHEZHI1], 10, 10, "bSubMenu");
				// Each button reports by the name string passed here. clicked(), moved() and
				// released() match on those names, so renaming a button must be mirrored there.
				bSubMenu.setAnchor(9);
				bSubMenu.setListener(this);
				bJiaXie = new LButton(img[IMG_XIUFU0], img[IMG_XIUFU1], 618, 436, "bJiaXie");
				bJiaXie.setListener(this);
				bQuanPing = new LButton(img[IMG_QUANPINGDIANJI], img[IMG_QUANPINGDIANJI1], 618, 369, "bQuanPing");
				bQuanPing.setListener(this);
				bHuoJianPao = new LButton(null, img[IMG_ZHADANDIANJI], 752, 189, "bHuoJianPao");
				bHuoJianPao.setListener(this);
				bFire = new LButton(img[IMG_KAIHUOZHENGCHANG], img[IMG_KAIHUODIANJI], 713, 403, "bFire");
				bFire.setListener(this);
				bYiJianGouMai = new LButton(img[IMG_YIJIANGOUMAI0], img[IMG_YIJIANGOUMAI1], 0, Share.HEIGHT, "bYiJianGouMai");
				bYiJianGouMai.setAnchor(33);
				bYiJianGouMai.setListener(this);
				bShangDian = new LButton(img[IMG_SUB_SHANGDIAN0], img[IMG_SUB_SHANGDIAN1], 64, 152, "bShangDian");
				bShangDian.setListener(this);
				bJiXu = new LButton(img[IMG_SUB_JIXU0], img[IMG_SUB_JIXU1], 132, 211, "bJiXu");
				bJiXu.setListener(this);
				bSheZhi = new LButton(img[IMG_SUB_SHEZHI0], img[IMG_SUB_SHEZHI1], 64, 271, "bSheZhi");
				bSheZhi.setListener(this);
				bZhuCaiDan = new LButton(img[IMG_SUB_ZHUCAIDAN0], img[IMG_SUB_ZHUCAIDAN1], 132, 332, "bZhuCaiDan");
				bZhuCaiDan.setListener(this);
				bQueDing = new LButton(img[IMG_SUB_HUI_QUEDING0], img[IMG_SUB_HUI_QUEDING1], 313, 273, "bQueDing");
				bQueDing.setListener(this);
				bQuXiao = new LButton(img[IMG_SUB_HUI_QUXIAO0], img[IMG_SUB_HUI_QUXIAO1], 494, 273, "bQuXiao");
				bQuXiao.setListener(this);
				bWinZhuCaiDan = new LButton(img[IMG_WIN_ZHUCAIDAN0], img[IMG_WIN_ZHUCAIDAN1], 259, 371, "bWinZhuCaiDan");
				bWinZhuCaiDan.setListener(this);
				bWinShangDian = new LButton(img[IMG_WIN_SHANGDIAN0], img[IMG_WIN_SHANGDIAN1], 406, 371, "bWinShangDian");
				bWinShangDian.setListener(this);
				bWinXiaYiGuan = new LButton(img[IMG_WIN_XIAYIGUAN0], img[IMG_WIN_XIAYIGUAN1], 550, 371, "bWinXiaYiGuan");
				bWinXiaYiGuan.setListener(this);
				bLoseCha = new LButton(img[IMG_LOSE_CHA0], img[IMG_LOSE_CHA1], 574, 377, "bLoseCha");
				bLoseCha.setListener(this);
				bLoseGou = new LButton(img[IMG_LOSE_GOU0], img[IMG_LOSE_GOU1], 234, 377, "bLoseGou");
				bLoseGou.setListener(this);
				bDunPai = new LButton(img[IMG_DUNPAI0], img[IMG_DUNPAI1], 678, 308, "bDunPai");
				bDunPai.setListener(this);
				bChongWan = new LButton(img[IMG_LOSE_CHONGWAN0], img[IMG_LOSE_CHONGWAN1], 550, 371, "bChongWan");
				bChongWan.setListener(this);
			} else if (loadThreadID == 2) {
				hurt = Share.createBitmap("img/hurt/hurt.png");
			} else if (loadThreadID == 3) {
				if (!mapSetting) {
					// Levels marked 0 or 2 in levelDialog open with avatar/<level>_0.txt; with the
					// current table, that is levels 0 to 7.
					if (levelDialog[level] == 0 || levelDialog[level] == 2) {
						Dialog.initDialog("avatar/" + level + "_0.txt");
					}
					if (level == 0) {
						teachingIndex = 0;
					}
					// Tutorial images are loaded when the tutorial is pending, and the index is
					// then forced to done; the arrows of the first levels' dialogs need them too.
					if (teachingIndex < teachingMax || imgTeaching == null) {
						//加载教学图片
						teachingIndex = teachingMax;
						imgTeaching = new Bitmap[teachingUri.length];
						for (int i = 0; i < imgTeaching.length; i++) {
							imgTeaching[i] = Share.createBitmap(teachingUri[i]);
						}
					}
				}
			}else if (loadThreadID == 4) {
				
			}else if (loadThreadID == 9) {
				// The battle music starts here, and on a fresh fight emr.start(false) begins the
				// scripted spawns. Resetting mapSetting lets the next release() clear everything.
				activity.game.sound.startMedia(Game.MAP, true, false);
				if (!mapSetting) {
					emr.start(false);
				}
				mapSetting = false;
			}
		}
	}
	/**
	 * Appends s num times if that still leaves room under enemyMaxInScreen. With 15 enemies
	 * present, num 4 passes (15 < 16) but num 5 is refused (15 < 15 fails). Boss types skip the
	 * cap and also sound the alarm.
	 */
	public void addEnemy(Normal s, int num, int type){
		//boss不受同屏数量限制
		if (enemy.size() < enemyMaxInScreen - num || type == E_BOSS1 || type == E_BOSS2 || type == E_BOSS3) {
			for (int i = 0; i < num; i++) {
				enemy.add(s);
			}
			if (type == E_BOSS1 || type == E_BOSS2 || type == E_BOSS3) {
				activity.game.sound.startPool(Game.ALARM);
			}
		}
	}
	/**
	 * 按类型复制怪物模板并加入场景
	 * @param y 为Float.MIN_VALUE时使用模板自身的y
	 * @param fi 跟随索引
	 */
	public boolean addEnemy(int type, int num, float x, float y, boolean must, int fi){
		// Each case clones the matching template, places it at x and at either y or the template's
		// own y, stores the follow index, and hands the clone to the capped add. An unknown type
		// adds nothing.
		switch (type) {
		case E_NORMAL: {
			Normal s = solider.copy();
			s.setPosition(x, y == Float.MIN_VALUE ? s.la.y : y);
			s.followIndex = fi;
			addEnemy(s, num, type);
			break;
		}
		case E_NORMAL2: {
			Normal1 s2 = solider1.copy();
			s2.setPosition(x, y == Float.MIN_VALUE ? s2.la.y : y);
			s2.followIndex = fi;
			addEnemy(s2, num, type);
			break;
		}
		case E_ADVANCED: {
			Advanced a = advanced.copy();
			a.setPosition(x, y == Float.MIN_VALUE ? a.la.y : y);
			a.followIndex = fi;
			addEnemy(a, num, type);
			break;
		}
		case E_ADVANCED2: {
			Advanced2 a2 = advanced2.copy();
			a2.setPosition(x, y == Float.MIN_VALUE ? a2.la.y : y);
			a2.followIndex = fi;
			addEnemy(a2, num, type);
			break;
		}
		case E_STRONGER: {
			Strong f = strong.copy();
			f.setPosition(x, y == Float.MIN_VALUE ? f.la.y : y);
			f.followIndex = fi;
			addEnemy(f, num, type);
			break;
		}
		case E_STRONGER2: {
			Strong2 f2 = strong2.copy();
			f2.setPosition(x, y == Float.MIN_VALUE ? f2.la.y : y);
			f2.followIndex = fi;
			addEnemy(f2, num, type);
			break;
		}
		case E_CANONMAN: {
			Canonman g = grenade.copy();
			g.setPosition(x, y == Float.MIN_VALUE ? g.la.y : y);
			g.followIndex = fi;
			addEnemy(g, num, type);
			break;
		}
		case E_CANONMAN2: {
			Canonman2 g2 = grenade2.copy();
			g2.setPosition(x, y == Float.MIN_VALUE ? g2.la.y : y);
			g2.followIndex = fi;
			addEnemy(g2, num, type);
			break;
		}
		case E_SPEED1: {
			Speed s1 = speed.copy();
			s1.setPosition(x, y == Float.MIN_VALUE ? s1.la.y : y);
			s1.followIndex = fi;
			addEnemy(s1, num, type);
			break;
		}
		case E_SPEED2: {
			Speed2 ss2 = speed2.copy();
			ss2.setPosition(x, y == Float.MIN_VALUE ? ss2.la.y : y);
			ss2.followIndex = fi;
			addEnemy(ss2, num, type);
			break;
		}
		case E_ROCKET: {
			Rocket r = rocket.copy();
			r.setPosition(x, y == Float.MIN_VALUE ? r.la.y : y);
			r.followIndex = fi;
			addEnemy(r, num, type);
			break;
		}
		case E_ROCKET2: {
			Rocket2 r2 = rocket2.copy();
			r2.setPosition(x, y == Float.MIN_VALUE ? r2.la.y : y);
			r2.followIndex = fi;
			addEnemy(r2, num, type);
			break;
		}
		case E_BOSS1: {
			Boss1 b1 = boss1.copy();
			b1.setPosition(x, y == Float.MIN_VALUE ? b1.la.y : y);
			b1.followIndex = fi;
			addEnemy(b1, num, type);
			break;
		}
		case E_BOSS2: {
			Boss2 b2 = boss2.copy();
			b2.setPosition(x, y == Float.MIN_VALUE ? b2.la.y : y);
			b2.followIndex = fi;
			addEnemy(b2, num, type);
			break;
		}
		case E_BOSS3: {
			Boss3 b3 = boss3.copy();
			b3.setPosition(x, y == Float.MIN_VALUE ? b3.la.y : y);
			b3.followIndex = fi;
			addEnemy(b3, num, type);
			break;
		}
		default:
			break;
		}
		// Returns true whether or not the cap accepted the enemy.
		return true;
	}
	/**
	 * Same as the six-argument form, with follow index -1.
	 */
	public boolean addEnemy(int type, int num, float x, float y, boolean must){
		return addEnemy(type, num, x, y, must, -1);
	}
	/**
	 * With fewer than four active nukes, four copies are made, one per screen quadrant, and the ±2
	 * scales mirror them so the animation fans out from each corner. Otherwise the existing copies
	 * restart.
	 */
	public void addSuperWeapon(){
		if (superWeapons.size() < 4) {
			LAnimationSequence lalb = superWeapon.copy();
			lalb.setListener(this);
			lalb.setAnchor(18);
			lalb.setPosition(Share.WIDTH - Share.WIDTH / 4, Share.HEIGHT / 4);
			lalb.setScale(2, 2);
			lalb.play(LAnimation.ONCEDISAPPER);
			superWeapons.add(lalb);
			lalb = superWeapon.copy();
			lalb.setListener(this);
			lalb.setAnchor(18);
			lalb.setPosition(Share.WIDTH / 4, Share.HEIGHT / 4);
			lalb.setScale(-2, 2);
			lalb.play(LAnimation.ONCEDISAPPER);
			superWeapons.add(lalb);
			lalb = superWeapon.copy();
			lalb.setListener(this);
			lalb.setAnchor(18);
			lalb.setPosition(Share.WIDTH / 4, Share.HEIGHT - Share.HEIGHT / 4);
			lalb.setScale(-2, -2);
			lalb.play(LAnimation.ONCEDISAPPER);
			superWeapons.add(lalb);
			lalb = superWeapon.copy();
			lalb.setListener(this);
			lalb.setAnchor(18);
			lalb.setPosition(Share.WIDTH - Share.WIDTH / 4, Share.HEIGHT - Share.HEIGHT / 4);
			lalb.setScale(2, -2);
			lalb.play(LAnimation.ONCEDISAPPER);
			superWeapons.add(lalb);
		}else {
			for (int i = 0; i < superWeapons.size(); i++) {
				superWeapons.get(i).play(LAnimation.ONCEDISAPPER);
			}
		}
		// Every enemy in the list takes zhuangBeiProperty[2][...] times (nengLiang / 2 + nengLiang
		// / 2 / nengLiangMax). At 100 of 100 the multiplier is 50 + 0.5 = 50.5, and at 40 of 100
		// it is 20 + 0.2 = 20.2. nengLiang itself is not spent here.
		for (int i = 0; i < enemy.size(); i++) {
			enemy.get(i).hurt(Base.zhuangBeiProperty[2][Base.haveZhuangBei[2][0]] * (nengLiang / 2 + (nengLiang / 2 / nengLiangMax)));
		}
		activity.game.sound.startPool(Game.SUPERWEAPON);
	}
	/**
	 * Opening needs nengLiang above dunDel * 30, which is 0.3 * 30 = 9 by default, or 30 frames of
	 * drain; closing always goes through. The four corner copies are made once and after that only
	 * replayed or hidden.
	 */
	public void dun(boolean open){
		if (open && nengLiang <= dunDel * 30) {
			return;
		}
		dunShow = open;
		if (duns[0] == null) {
			duns[0] = dun.copy();
			duns[0].setListener(this);
			duns[0].setAnchor(9);
			duns[0].setPosition(0, 0);
			duns[0].setScale(1, 1);
		}
		if (duns[1] == null) {
			duns[1] = dun.copy();
			duns[1].setListener(this);
			duns[1].setAnchor(9);
			duns[1].setPosition(0, Share.HEIGHT);
			duns[1].setScale(1, -1);
		}
		if (duns[2] == null) {
			duns[2] = dun.copy();
			duns[2].setListener(this);
			duns[2].setAnchor(9);
			duns[2].setPosition(Share.WIDTH, 0);
			duns[2].setScale(-1, 1);
		}
		if (duns[3] == null) {
			duns[3] = dun.copy();
			duns[3].setListener(this);
			duns[3].setAnchor(9);
			duns[3].setPosition(Share.WIDTH, Share.HEIGHT);
			duns[3].setScale(-1, -1);
		}
		for (int i = 0; i < duns.length; i++) {
			if (open) {
				duns[i].play(LAnimation.LOOP);
			}else {
				duns[i].hide();
			}
		}
	}
	/**
	 * Index-based removal, used while update() scans for needRemove; the Normal overload further
	 * down removes by object.
	 */
	public void removeEnemy(int index){
		enemy.remove(index);
	}
	//地图数据读取
	public void loadMap(int bgIndex){
		loadMapData(bgIndex);
	}
	public void loadMapData(int bgIndex){
		
	}
	//退回主菜单
	private void toMainMenu() {
		activity.game.setFrame(Game.FRAME_MENU, true);
		activity.game.menu.setState(0, 10, true, true);
	}
	
	//按层和y坐标排序敌人
	void bubbleSort()
	 
	{
		 
		// Bubble sort in place: ascending by layer, then by y within a layer, so enemies lower on
		// screen are drawn later and overlap those behind them.
		for(int i=0;i<enemy.size()-1;i++)
		 
		{
			 
		  for(int j=0;j<enemy.size()-i-1;j++)
		 
		  {
			  Normal temp1 = enemy.get(j), temp2 = enemy.get(j+1);
			  float me1Y = temp1.la.y, me2Y = temp2.la.y;
			  // Enemies that isSanBing() selects sort as if their y were worldHeight, the deepest
			  // possible value, so they end up last in their layer and are painted on top.
			  if (isSanBing(temp1)) {
				  me1Y = Camera.getInstance().worldHeight;
			}
			  if (isSanBing(temp2)) {
				  me2Y = Camera.getInstance().worldHeight;
			}
		   // A higher layer always swaps after. The y rule is applied only within one layer, so
		   // layer wins whenever the layers differ.
		   if(temp1.layer>temp2.layer)
		   {				   	
		   Normal te = temp1;
		   enemy.set(j + 1, te);
		   enemy.set(j, temp2);
		   }else if (temp1.layer == temp2.layer && me1Y > me2Y) {
			   Normal te = temp1;
			   enemy.set(j + 1, te);
			   enemy.set(j, temp2);
		}
		  }
		 
		}
	}
	/**
	 * Orders scenery rows by their scale column, smallest first. load() calls it once after
	 * filling the rows, so the draw order stays fixed for the whole fight.
	 */
	void bubbleMapElement() {
		for(int i=0;i<bgScrollIndex.length-1;i++)
		 
		{
			 
		  for(int j=0;j<bgScrollIndex.length-i-1;j++)
		 
		  {
			  int[] temp1 = bgScrollIndex[j], temp2 = bgScrollIndex[j+1];
		   if(temp1[5]>temp2[5])
		   {
		   int[] temp = bgScrollIndex[j];
		   bgScrollIndex[j] = bgScrollIndex[j+1];
		   bgScrollIndex[j+1]=temp;
		   }
		  }
		 
		}
	}
	/**
	 * 排序敌人，并更新指挥官加成和机械音效
	 */
	private void sortEnemy(){
		//冒泡
		bubbleSort();
		// Runs on every painted GAME frame after sorting. When isHaveCommander() reports true,
		// E_NORMAL, E_ADVANCED, E_STRONGER, E_CANONMAN and E_ROCKET get a commanderAddAtk of 0.2;
		// otherwise every enemy's bonus is cleared.
		if (isHaveCommander()) {
			for (int i = 0; i < enemy.size(); i++) {
				if (enemy.get(i).type == E_NORMAL || enemy.get(i).type == E_ADVANCED || enemy.get(i).type == E_STRONGER || enemy.get(i).type == E_CANONMAN || enemy.get(i).type == E_ROCKET) {
					enemy.get(i).commanderAddAtk = 0.2f;
				}
			}
		} else {
			for (int i = 0; i < enemy.size(); i++) {
				enemy.get(i).commanderAddAtk = 0;
			}
		}
		// Looping machine and helicopter sounds follow enemy presence each frame. E_BOSS2 and
		// E_BOSS3 count only while they are alive.
		if (isHaveMachine()) {
			activity.game.sound.startMedia(Game.FADONGJI, true, false);
		}else {
			activity.game.sound.pause(Game.FADONGJI);
		}
		if (isHaveHelicopter()) {
			activity.game.sound.startMedia(Game.ZHISHENGJI, true, false);
		}else {
			activity.game.sound.pause(Game.ZHISHENGJI);
		}
	}
	//是否是三兵
	private boolean isSanBing(Normal s) {
		// True for those same five types when they show sequence 4 and their y is at most
		// landMoveYMax + landMoveHeight / 4.
		return (s.type == E_NORMAL || s.type == E_ADVANCED || s.type == E_STRONGER || s.type == E_CANONMAN || s.type == E_ROCKET) && s.la.currentSequence == 4 && s.la.y <= landMoveYMax + landMoveHeight / 4;
	}
	private boolean isHaveCommander() {
		if (tripedCommanderIn && !tripedCommanderOut) {
			tripedCommanderOut = true;
			tripedCommanderIn = tripedCommander = false;
		}
		return false;
	}
	private boolean isHaveMachine() {
		for (int i = 0; i < enemy.size(); i++) {
			if ((enemy.get(i).type == E_BOSS2 || enemy.get(i).type == E_BOSS3) && !enemy.get(i).dead) {
				return true;
			}
		}
		return false;
	}
	private boolean isHaveHelicopter() {
		return false;
	}
	public void removeEnemy(Normal s){
		enemy.remove(s);
	}
	@Override
	public void paint(Canvas c, Paint p) {
		// READY draws a black screen with a blinking prompt over the loading display; the first
		// touch then starts the fight through onTouchEvent().
		if (state == Map.READY) {
			p.setStyle(Paint.Style.FILL);
			p.setColor(Color.BLACK);
			c.drawRect(0, 0, w, h, p);
			p.setColor(Color.WHITE);
			p.setTextSize(25);
			p.setTextAlign(Paint.Align.RIGHT);
			p.setAlpha(alphaScale);
			c.drawText("点击屏幕继续", w - 20, h - 60, p);
			// The prompt alpha steps down by 25 per frame: 255, 230, ..., 80. The next value, 55,
			// falls under 63 and wraps to 255, which makes an eight-frame blink.
			alphaScale -= 25;
			if (alphaScale < 63) {
				alphaScale = 255;
			}
			p.reset();
			activity.game.showLoad(c, p, 0, 0);
		}else {
			if (state == Map.GAME) {
				// Draw order sets the overlap: scenery, emr's drawing, enemies in sorted order,
				// drops, nukes, shields, sight and gun, the damage flash, then the HUD on top.
				// sortEnemy() runs here, so sorting and the sound checks happen at paint rate.
				drawMap(c, p, Camera.getInstance().cameraX, Camera.getInstance().cameraY);
				sortEnemy();
				emr.onDraw(c, p);
				//怪物画
				for(int i = 0; i < enemy.size(); i++){
					Normal s = enemy.get(i);
					s.onDraw(c, p, s.la.x - Camera.getInstance().cameraX, s.la.y - Camera.getInstance().cameraY);
				}
				// Drops and the sight are hidden while a dialog covers the battle.
				if (!Dialog.visable) {
					DropItem.onDrawAll(c, p);
				}
				for (int i = 0; i < superWeapons.size(); i++) {
					LAnimationSequence la = superWeapons.get(i);
					la.onDraw(c, p);
				}
				for (int i = 0; i < duns.length; i++) {
					if (duns[i] != null) {
						duns[i].onDraw(c, p);
					}
				}
				if (!Dialog.visable) {
					guns.drawSight(c, p);
				}
				guns.onDraw(c, p);
				// hurtAlpha starts at 1 on each hit that lands and loses 0.03 per frame, so the
				// flash lasts about 34 frames. hurtAngel rotates it about the screen centre toward
				// the attacker's side.
				if (hurtAlpha > 0) {
					hurtAlpha -= 0.03f;
					c.save();
					Share.matrix.reset();
					Share.matrix.postRotate(hurtAngel, Share.WIDTH / 2, Share.HEIGHT / 2);
					c.setMatrix(Share.matrix);
					// The overlay fades from opaque to clear as hurtAlpha falls from 1 toward 0.
					p.setAlpha((int)(255.0f * Math.max(0, hurtAlpha)));
					Share.drawBitmap(c, hurt, Share.WIDTH / 2, Share.HEIGHT / 2 + hurt.getHeight() / 2, 18, p);
					c.restore();
					p.reset();
				}
				drawGameUI(c, p);
			}else if (state == Map.WIN) {
				drawWin(c, p);
			}else if (state == Map.LOSE) {
				drawLose(c, p);
			}else if (state == Map.SUBMENU) {
				drawMap(c, p, Camera.getInstance().cameraX, Camera.getInstance().cameraY);
				// The paused sub-menu shows the frozen map under a translucent black mask, and
				// askToMenu swaps the button column for the confirm panel.
				drawMask(c, p, 0x77000000);
				if (askToMenu) {
					Share.drawBitmap(c, img[IMG_SUB_HUI_BG], Share.WIDTH / 2, Share.HEIGHT / 2, 18, p);
					bQueDing.onDraw(c, p);
					bQuXiao.onDraw(c, p);
				}else {
					Share.drawBitmap(c, img[IMG_CAIDANKUANG], 0, Share.HEIGHT / 2, 17, p);
					bShangDian.onDraw(c, p);
					bJiXu.onDraw(c, p);
					bSheZhi.onDraw(c, p);
					bZhuCaiDan.onDraw(c, p);
				}
			}
			// Trips, dialogs and the dialog arrows are drawn in every state except READY, after
			// the state-specific content.
			if (!Dialog.visable) {
				Trip.onDrawAll(c, p);
			}
			Dialog.onDrawAll(c, p);
			//教学关卡对话时的指示箭头
			if (Dialog.visable && level <= 3) {
				// Arrows appear only on the listed dialog lines of levels 0 to 2, offset by
				// tHandCurX. The clip is first set with Region.Op.REPLACE over the screen
				// rectangle.
				Share.clipRect(c, 0, 0, Share.WIDTH, Share.HEIGHT, 9, Region.Op.REPLACE);
				if (level == 0 && Dialog.dialogIndex == 2) {
					Share.drawBitmap(c, imgTeaching[0], 623 + tHandCurX + 40, 362 + 40, 20, p);
				}else if (level == 1 && Dialog.dialogIndex == 0) {
					Share.drawBitmap(c, imgTeaching[0], 609 + tHandCurX + 40, 267 + 40, 20, p);
				}else if (level == 2 && Dialog.dialogIndex == 7) {
					Share.drawBitmap(c, imgTeaching[0], 557 + tHandCurX + 40, 330 + 40, 20, p);
					Share.drawBitmap(c, imgTeaching[0], 557 + tHandCurX + 40, 395 + 40, 20, p);
				}else if (level == 2 && Dialog.dialogIndex == 8) {
					Share.drawBitmap(c, imgTeaching[0], 557 + tHandCurX + 40, 330 + 40, 20, p);
					Share.drawBitmap(c, imgTeaching[0], 557 + tHandCurX + 40, 395 + 40, 20, p);
				}
				// tHandCurX moves 3 per frame and reverses once it passes 0 or -30, so it swings
				// over roughly -33 to 3.
				tHandCurX += tHandSpeed;
				if (tHandCurX < tHandEndX || tHandCurX > tHandStartX) {
					tHandSpeed = -tHandSpeed;
				}
			}
		}
	}
	
	/**
	 * bg[0] is drawn unscaled at the screen origin. Each scenery item is scaled by column 5 / 10
	 * (7 gives 0.7) about its world point and drawn at its world position minus the camera, with
	 * its current float offset added in y; the outer clip keeps it inside the screen.
	 */
	private void drawMap(Canvas c, Paint p, float camX, float camY) {
		c.save();
		c.clipRect(0, 0, Share.WIDTH, Share.HEIGHT);
		Share.drawBitmap(c, bg[0], 0, 0, 9, p);
		Matrix m = new Matrix();
		for (int j = 0; j < bgScrollIndex.length; j++) {
			c.save();
			m.reset();
			float px = bgScrollIndex[j][1], py = bgScrollIndex[j][2], degX = bgScrollIndex[j][5] / 10f, degY = bgScrollIndex[j][5] / 10f, rx = bgScrollIndex[j][1] - camX, ry = bgScrollIndex[j][2] + bgScrollIndex[j][4] - camY;
			m.postScale(degX, degY, px, py);
			c.setMatrix(m);
			Share.drawBitmap(c, bg[bgScrollIndex[j][0] + 1], rx, ry, 18, p);
			c.restore();
			//地图元素上下浮动
			if (bgScrollIndex[j][4] > bgScrollIndex[j][3]) {
				// The float offset oscillates. With range 5 it climbs from 0 until 6 exceeds 5,
				// the range flips to -5, and it falls until it reaches -5, where the range flips
				// back; it swings between about -5 and 6.
				bgScrollIndex[j][4]--;
				if (bgScrollIndex[j][4] <= bgScrollIndex[j][3]) {
					bgScrollIndex[j][3] = -bgScrollIndex[j][3];
				}
			}else {
				bgScrollIndex[j][4]++;
				if (bgScrollIndex[j][4] > bgScrollIndex[j][3]) {
					bgScrollIndex[j][3] = -bgScrollIndex[j][3];
				}
			}
		}
		c.restore();
	}
	/**
	 * The result panel and its buttons are drawn through a zoom about the screen centre. Once the
	 * zoom reaches 1, the victory animation is started whenever it is not already playing, and it
	 * is drawn outside the zoom.
	 */
	public void drawWin(Canvas c, Paint p){
		drawMap(c, p, Camera.getInstance().cameraX, Camera.getInstance().cameraY);
		drawMask(c, p, 0x77000000);
		c.save();
		Share.matrix.reset();
		Share.matrix.setScale(winLoseScale, winLoseScale, Share.WIDTH / 2, Share.HEIGHT / 2);
		c.setMatrix(Share.matrix);
		Share.drawBitmap(c, img[IMG_WIN_KUANG], Share.WIDTH / 2, Share.HEIGHT / 2, 18, p);
		Share.drawNum(c, img[IMG_DAOJUSHUZI], "" + curCompleteNum, 338, 243, 10, 17, p);
		Share.drawNum(c, img[IMG_DAOJUSHUZI], "" + Base.curLvMoney, 550, 243, 10, 17, p);
		Share.drawNum(c, img[IMG_DAOJUSHUZI], "" + zuiDaLianJi, 338, 309, 10, 17, p);
		Share.drawNum(c, img[IMG_DAOJUSHUZI], "" + LevelSelect.levelsStar[level], 510, 309, 10, 17, p);
		bWinZhuCaiDan.onDraw(c, p);
		bWinShangDian.onDraw(c, p);
		bWinXiaYiGuan.onDraw(c, p);
		c.restore();
		winLoseScale += 0.1f;
		if (winLoseScale > 1.0f) {
			winLoseScale = 1.0f;
			if (!shengLiDongHua.isPlay()) {
				shengLiDongHua.play(LAnimation.STOPEND);
			}
		}
		shengLiDongHua.onDraw(c, p);
	}
	/**
	 * Same panel layout as drawWin(), with the failure art and with bChongWan where the next-level
	 * button sits; there is no closing animation.
	 */
	public void drawLose(Canvas c, Paint p){
		drawMap(c, p, Camera.getInstance().cameraX, Camera.getInstance().cameraY);
		drawMask(c, p, 0x77000000);
		c.save();
		Share.matrix.reset();
		Share.matrix.setScale(winLoseScale, winLoseScale, Share.WIDTH / 2, Share.HEIGHT / 2);
		c.setMatrix(Share.matrix);
		Share.drawBitmap(c, img[IMG_LOSE_SHIBAI], Share.WIDTH / 2, Share.HEIGHT / 2, 18, p);
		Share.drawNum(c, img[IMG_DAOJUSHUZI], "" + curCompleteNum, 338, 243, 10, 17, p);
		Share.drawNum(c, img[IMG_DAOJUSHUZI], "" + Base.curLvMoney, 550, 243, 10, 17, p);
		Share.drawNum(c, img[IMG_DAOJUSHUZI], "" + zuiDaLianJi, 338, 309, 10, 17, p);
		Share.drawNum(c, img[IMG_DAOJUSHUZI], "" + LevelSelect.levelsStar[level], 510, 309, 10, 17, p);
		bWinZhuCaiDan.onDraw(c, p);
		bWinShangDian.onDraw(c, p);
		bChongWan.onDraw(c, p);
		c.restore();
		winLoseScale += 0.1f;
		if (winLoseScale > 1.0f) {
			winLoseScale = 1.0f;
		}
	}
	//绘制游戏内面板
	private void drawGameUI(Canvas c, Paint p){
		//遮罩
		Share.drawBitmap(c, img[IMG_ZHEZHAO], Share.WIDTH / 2, Share.HEIGHT / 2, 18, p);
		//边框
		Share.drawBitmap(c, img[IMG_BIANKUANG2], Share.WIDTH / 2, 0, 10, p);
		// The bright layer is drawn over the dim one at bianKuangAlpha, first at the top edge,
		// then mirrored vertically about y = HEIGHT for the bottom edge.
		p.setAlpha(bianKuangAlpha);
		Share.drawBitmap(c, img[IMG_BIANKUANG1], Share.WIDTH / 2, 0, 10, p);
		p.reset();
		c.save();
		Share.matrix.reset();
		Share.matrix.postScale(1, -1, Share.WIDTH / 2, Share.HEIGHT);
		c.setMatrix(Share.matrix);
		Share.drawBitmap(c, img[IMG_BIANKUANG2], Share.WIDTH / 2, Share.HEIGHT, 10, p);
		p.setAlpha(bianKuangAlpha);
		Share.drawBitmap(c, img[IMG_BIANKUANG1], Share.WIDTH / 2, Share.HEIGHT, 10, p);
		p.reset();
		c.restore();
		//边框闪烁，最大亮度随能量比例变化
		bianKuangAlpha += bianKuangAlphaSpeed;
		// The ceiling follows nengLiang: at 50 of 100 the alpha rises by 10 per frame up to 127
		// and then falls back to 0, so a fuller pool flashes brighter.
		if (bianKuangAlpha < 0) {
			bianKuangAlpha = 0;
			bianKuangAlphaSpeed = Math.abs(bianKuangAlphaSpeed);
		}else if (bianKuangAlpha > nengLiang / nengLiangMax * 255) {
			bianKuangAlpha = (int) (nengLiang / nengLiangMax * 255);
			bianKuangAlphaSpeed = -Math.abs(bianKuangAlphaSpeed);
		}
		// bJiaXie and bQuanPing unlock from level 2 and the shield from level 1; onTouchEvent()
		// applies the same limits, so buttons that are not drawn also take no touches.
		if (level >= 2) {
			bJiaXie.onDraw(c, p);
			// Below 30% of myMaxHp, a warning trip and a sound fire once; they rearm after hp
			// climbs back to 30% or more.
			if (myHp < myMaxHp * 0.3f) {
				if (!tripHpLow) {
					tripHpLow = true;
					Trip.addTripInNOut(3);
					activity.game.sound.startPool(Game.SHENGMINGCHUIWEI);
				}
				// jiaXieFlash counts from 0 to 10, and bJiaXie swaps images each time it hits 10,
				// so the image changes every 11 frames.
				if (jiaXieFlash == 10) {
					if (bJiaXie.getShowIndex() == 1) {
						bJiaXie.setShowIndex(0);
					}else {
						bJiaXie.setShowIndex(1);
					}
				}
				jiaXieFlash++;
				if (jiaXieFlash > 10) {
					jiaXieFlash = 0;
				}
				if (!tripedJiaXieTeaching) {
					jiaXieJTeachingIndex++;
					tripedJiaXieTeaching = true;
					showJiaXieTeaching = true;
				}
			}else {
				if (tripHpLow) {
					tripHpLow = false;
				}
				showJiaXieTeaching = false;
			}
			// Stock counts from Base.haveZhuangBei rows 4 and 2 are drawn under bJiaXie and
			// bQuanPing.
			Share.drawNum(c, img[IMG_DAOJUSHUZI], "" + Base.haveZhuangBei[4][1], bJiaXie.x, bJiaXie.y + bJiaXie.h / 2f, 10, 34, p);
			bQuanPing.onDraw(c, p);
			Share.drawNum(c, img[IMG_DAOJUSHUZI], "" + Base.haveZhuangBei[2][1], bQuanPing.x, bQuanPing.y + bQuanPing.h / 2f, 10, 34, p);
		}
		bFire.onDraw(c, p);
		if (level >= 1) {
			bDunPai.onDraw(c, p);
		}
		
		Matrix m = new Matrix();
		// While a reload delay runs, the ring turns in 45-degree steps: r = delay /
		// addBulletDelayMax * 8, so half the maximum gives r = 4 and a turn of 180 degrees.
		if (Guns.addBulletDelay > 0 || Guns.autoAddBulletDelay > 0) {
			float deg = Math.max(Guns.addBulletDelay, Guns.autoAddBulletDelay);
			Matrix mm = new Matrix();
			int r = (int) ((float)deg / Guns.addBulletDelayMax * 8);
			mm.postRotate(r * 45, Share.WIDTH / 2, Share.HEIGHT / 2);
			c.save();
			c.setMatrix(mm);
			Share.drawBitmap(c, img[IMG_ADDBULLET], Share.WIDTH / 2, Share.HEIGHT / 2, 18, p);
			c.restore();
		}
		// sx/sy is the camera centre in world units. For an enemy left of, right of or above the
		// view, rx works out to its x minus cameraX, clamped to the camera width, so the arrow
		// sits on the top edge.
		float sx = Camera.getInstance().cameraX + Camera.getInstance().caremaWidth / 2;
		float sy = Camera.getInstance().cameraY + Camera.getInstance().caremaHeight / 2;
		Matrix mm = new Matrix();
		for (int i = 0; i < enemy.size(); i++) {
			if (enemy.get(i).la.visable) {
				//屏幕外敌人的方向指示
				if (enemy.get(i).la.x < Camera.getInstance().cameraX
						|| enemy.get(i).la.x > Camera.getInstance().cameraX + Camera.getInstance().caremaWidth
						|| enemy.get(i).la.y < Camera.getInstance().cameraY) {
					float x = enemy.get(i).la.x;
					float rx = x - sx + Camera.getInstance().caremaWidth / 2;
					if (rx < 0) {
						rx = 0;
					}else if (rx > Camera.getInstance().caremaWidth) {
						rx = Camera.getInstance().caremaWidth;
					}
					float ry = 0;
					mm.reset();
					// Arrow tilt scales with horizontal position: rx 0 gives -60 degrees, half of
					// WIDTH gives 0, and WIDTH gives 60.
					mm.postRotate((rx - Share.WIDTH / 2) / (Share.WIDTH / 2) * 60, rx, ry);
					c.save();
					c.setMatrix(mm);
					Share.drawBitmap(c, img[IMG_XIAOJIANTOU], rx, ry, 10, p);
					c.restore();
				}
				//boss血条
				if (enemy.get(i).type == E_BOSS1 || enemy.get(i).type == E_BOSS2 || enemy.get(i).type == E_BOSS3) {
					// Each boss present redraws the bar in the same spot, clipped to hp / maxHp of
					// the bar's width; 300 of 1000 shows 30%.
					float bossHpX = 59;
					float bossHpY = 68;
					c.save();
					Share.drawBitmap(c, img[IMG_BOSSXIECAO], bossHpX, bossHpY, 17, p);
					float hp = 0;
					float maxHp = 0;
					switch (enemy.get(i).type) {
					case E_BOSS1:
						hp = ((Boss1) enemy.get(i)).getHp();
						maxHp = ((Boss1) enemy.get(i)).getMaxHp();
						break;
					case E_BOSS2:
						hp = ((Boss2) enemy.get(i)).getHp();
						maxHp = ((Boss2) enemy.get(i)).getMaxHp();
						break;
					case E_BOSS3:
						hp = ((Boss3) enemy.get(i)).getHp();
						maxHp = ((Boss3) enemy.get(i)).getMaxHp();
						break;
					default:
						break;
					}
					c.clipRect(bossHpX + 6, bossHpY - img[IMG_BOSSXIETIAO].getHeight() / 2,
							6 + bossHpX + img[IMG_BOSSXIETIAO].getWidth() * (hp / maxHp), bossHpY + img[IMG_BOSSXIETIAO].getHeight() / 2,
							Region.Op.REPLACE);
					Share.drawBitmap(c, img[IMG_BOSSXIETIAO], bossHpX + 6, bossHpY, 17, p);
					c.restore();
				}
			}
		}
		//能量条
		float lp = nengLiangShow / nengLiangMax;
		// Bars are scaled horizontally about their drawing point by the fill ratio. The percentage
		// text truncates, so a ratio of 0.996 shows 99%.
		c.save();
		Share.matrix.reset();
		Share.matrix.postScale(lp, 1, 614, 36);
		c.setMatrix(Share.matrix);
		Share.drawBitmap(c, img[IMG_NENGLIANGTIAO], 614, 36, 18, p);
		c.restore();
		Share.drawBitmap(c, img[IMG_NENGLIANG], 657, 50, 18, p);
		Share.drawNum(c, img[IMG_NENGLIANGSHUZI], (int) (100 * lp) + "%", 615, 52, 11, 18, p);
		//血条
		float xx = 186;
		float yy = 36;
		// The hp bar uses the eased myHpShow, so heals and hits slide in over several frames.
		lp = myHpShow / myMaxHp;
		c.save();
		Share.matrix.reset();
		Share.matrix.postScale(lp, 1, xx, yy);
		c.setMatrix(Share.matrix);
		Share.drawBitmap(c, img[IMG_JITITIAO], xx, yy, 18, p);
		c.restore();
		Share.drawBitmap(c, img[IMG_JITI], 148, 50, 18, p);
		Share.drawNum(c, img[IMG_JITISHUZI], (int) (100 * lp) + "%", 186, 52, 11, 18, p);
		//热量条
		lp = reDu / reDuMax;
		// The reDu bar reads reDu directly, with no easing.
		Share.drawBitmap(c, img[IMG_RELIANG], Share.WIDTH / 2, 405, 18, p);
		c.save();
		Share.matrix.reset();
		Share.matrix.postScale(lp, 1, Share.WIDTH / 2, 423);
		c.setMatrix(Share.matrix);
		Share.drawBitmap(c, img[IMG_RELIANGTIAO], Share.WIDTH / 2, 423, 18, p);
		c.restore();
		//随镜头高度移动的刻度
		c.save();
		// Both scales shift with cameraY relative to the world's middle height. They are drawn
		// inside nested clips, which are popped again before the pointer arrows are drawn.
		Share.clipRect(c, 0, Share.HEIGHT / 2, Share.WIDTH, Share.HEIGHT / 2 + 197, 18, Region.Op.REPLACE);
		c.save();
		c.clipRect(0f, Share.HEIGHT / 2 - 120, Share.WIDTH, Share.HEIGHT / 2 + 120, Region.Op.REPLACE);
		Share.drawBitmap(c, img[IMG_ZUOKEDU], 224,
				Share.HEIGHT / 2 - img[IMG_YOUKEDU].getHeight() / 2
				* (Camera.getInstance().cameraY - Camera.getInstance().worldHeight / 2)
				/ Camera.getInstance().worldHeight / 2f, 18, p);
		Share.drawBitmap(c, img[IMG_YOUKEDU], 587,
				Share.HEIGHT / 2 - img[IMG_YOUKEDU].getHeight() / 2
				* (Camera.getInstance().cameraY - Camera.getInstance().worldHeight / 2)
				/ Camera.getInstance().worldHeight / 2f, 18, p);
		c.restore();
		c.restore();
		Share.drawBitmap(c, img[IMG_KEDUJIANTOU], 562, Share.HEIGHT / 2, 20, p);
		c.save();
		m.reset();
		m.postScale(-1, 1, 262, Share.HEIGHT / 2);
		c.setMatrix(m);
		Share.drawBitmap(c, img[IMG_KEDUJIANTOU], 262, Share.HEIGHT / 2, 18, p);
		c.restore();
		//连击
		if (lianJi > 0) {
			c.save();
			m.reset();
			float lx = 630;
			float ly = 80;
			m.postScale(lianJiScale, lianJiScale, lx, ly);
			c.setMatrix(m);
			Share.drawBitmap(c, img[IMG_LIANJI], lx - 5, ly, 20, p);
			Share.drawNum(c, img[IMG_LIANJISHUZI], "" + lianJi, lx + 5, ly, 10, 17, p);
			c.restore();
			if (lianJiScale > 1) {
				lianJiScale -= 0.2f;
			}else {
				lianJiScale = 1;
			}
		}
		bSubMenu.onDraw(c, p);
	}
	/**
	 * Builds a bar from tiles. The left slot image repeats across max + 12 pixels, the right cap
	 * closes the bar, and the fill image repeats across current pixels inside a second clip.
	 */
	private void drawHp(Canvas c, Paint p, float x, float y, float max, float current){
		float ww = img[IMG_XIECAOZUO].getWidth() - 6;
		c.save();
		c.clipRect(x, y, x + max + 6 + 6, img[IMG_XIECAOZUO].getHeight());
		for (int j = (int) ((6 + max + 6) / ww + 1); j >= 0; j--) {
			Share.drawBitmap(c, img[IMG_XIECAOZUO], x + j * ww, y, 9, p);
		}
		Share.drawBitmap(c, img[IMG_XIECAOYOU], 6 + (x + max + 6), y, 12, p);
		c.clipRect(x + 6, y, x + 6 + current, img[IMG_XIECAOZUO].getHeight());
		float www = img[IMG_XIELIANG].getWidth();
		for (int j = 0; j < (int) (current / www) + 1; j++) {
			Share.drawBitmap(c, img[IMG_XIELIANG], 6 + (x + j * www), y + 4, 9, p);
		}
		c.restore();
	}
	/**
	 * Fills the whole screen with the given ARGB colour, such as 0x77000000 for translucent black,
	 * then resets the paint so later draws are not tinted.
	 */
	private void drawMask(Canvas c, Paint p, int color){
		p.setStyle(Paint.Style.FILL);
		p.setColor(color);
		c.drawRect(0, 0, Share.WIDTH, Share.HEIGHT, p);
		p.reset();
	}
	@Override
	public void showLoad(Canvas c, Paint p, int total, int current) {
		// Draws the frame's own progress first, then the game-wide loading display.
		super.showLoad(c, p, total, current);
		LiteShowActivity.activity.game.showLoad(c, p, total, current);
	}
	/**
	 * 游戏数据逻辑：镜头、子弹碰撞、出怪、能量和胜负判定
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void update(){
		// Per-frame logic runs only in GAME, with no dialog showing and the tutorial index at
		// teachingMax; in every other case nothing below changes.
		super.update();
		if (state == Map.GAME) {
			if (!Dialog.visable) {
				if (teachingIndex >= teachingMax) {
					if (!dialogWin) {
					float mapWidth = Camera.getInstance().worldWidth;
					float mapHeight = Camera.getInstance().worldHeight;
					float xx = Share.WIDTH / 2;
					float yy = Share.HEIGHT / 2;
					// The live aim point is the centre plus the drag scaled by 1 + lingMinDu / 50,
					// so lingMinDu 50 turns a 100-pixel drag into 200. If the result comes within
					// half a screen of a world edge, the centre snaps to that limit and the drag
					// is zeroed.
					if (centerX + screenMove.touchXLength+ screenMove.touchXLength * Setting.lingMinDu / 100f * 2 < xx) {
						centerX = xx;
						screenMove.touchXLength = 0;
					}else if (centerX + screenMove.touchXLength + screenMove.touchXLength * Setting.lingMinDu / 100f * 2 > mapWidth - xx) {
						centerX = mapWidth - xx;
						screenMove.touchXLength = 0;
					}
					if (centerY + screenMove.touchYLength + screenMove.touchYLength * Setting.lingMinDu / 100f * 2 < yy) {
						centerY = yy;
						screenMove.touchYLength = 0;
					}else if (centerY + screenMove.touchYLength + screenMove.touchYLength * Setting.lingMinDu / 100f * 2 > mapHeight - yy) {
						centerY = mapHeight - yy;
						screenMove.touchYLength = 0;
					}
					// Shake offsets and the lift by Guns.sightCenterDistance beyond 8 are applied
					// after clamping, so they can move the sight a little past the clamped range.
					sightX = centerX + screenMove.touchXLength + screenMove.touchXLength * Setting.lingMinDu / 100f * 2 + shakeX;
					sightY = centerY + screenMove.touchYLength + screenMove.touchYLength * Setting.lingMinDu / 100f * 2 - Math.max(0, Guns.sightCenterDistance - 8) + shakeY;
					Camera.getInstance().update(sightX, sightY);
					// Enemies that flagged needRemove are taken out of the list before the
					// collision pass.
					for (int i = 0; i < enemy.size(); i++) {
						if (enemy.get(i).needRemove) {
							enemy.get(i).needRemove = false;
							removeEnemy(i);
						}
					}
					mingZhong = true;
					// Only player bullet types 0, 3, 7, 8, 10, 11, 12 and 13 are tested, and
					// needCheckCol is cleared so each bullet resolves once.
					for (int i = 0; i < Bullets.allBullets.size(); i++) {
						Bullets b = Bullets.allBullets.get(i);
						if ((b.bulletType == 3
								|| b.bulletType == 0
								|| b.bulletType == 7
								|| b.bulletType == 8
								|| b.bulletType == 13
								|| b.bulletType == 11
								|| b.bulletType == 10
								|| b.bulletType == 12)
								&& b.needCheckCol) {
							b.needCheckCol = false;
							int index = Guns.currentGuns[Guns.currentUsedGun];
							int lv = Guns.haveGuns[index];
							int hit = -1;
							// Damage is the gun's attack at its level, plus Base.junXianProperty
							// percent, times (100 + chWuQiShangHai) / 100. A base of 50 with 10%
							// and 20 gives 55 * 1.2 = 66.
							float atk = Guns.gunsAtk[index][lv] + Guns.gunsAtk[index][lv] * Base.junXianProperty[Base.junXian][0] / 100;
							atk *= (100 + Base.chWuQiShangHai) / 100f;
							// Type 0 ignores the gun and uses the equipped
							// Base.zhuangBeiProperty[2] value.
							if (b.bulletType == 0) {
								atk = Base.zhuangBeiProperty[2][Base.haveZhuangBei[2][0]];
							}
							// Enemies are scanned from the end of the list, so the last-painted,
							// front-most ones come first, and dead ones are skipped. A non-line
							// bullet hits if its area overlaps the enemy box or its point lies on
							// the enemy; a line bullet hits only if its end point does.
							for (int j = enemy.size() - 1; j > -1; j--) {
								if (enemy.get(j).dead) {
									continue;
								}
								//范围、子弹点和射线终点都未命中
								if ((b.line
										|| b.area == null
										|| !b.checkCollision(enemy.get(j).la.x - enemy.get(j).la.getWidth() / 2, enemy.get(j).la.y - enemy.get(j).la.getHeight(), enemy.get(j).la.getWidth(), enemy.get(j).la.getHeight()))
										&& (b.line || !enemy.get(j).checkCollision(b.bullet.x, b.bullet.y, 1, 1))
										&& (!b.line || !enemy.get(j).checkCollision(b.endX, b.endY, 1, 1))) {
									continue;
								}
								// Every hit, whether on an enemy, an enemy bullet or a drop, bumps
								// the combo, refreshes lianJiTime and raises zuiDaLianJi if the
								// record is beaten.
								mingZhong = true;
								lianJiScale = 1.5f;
								lianJiTime = lianjiTimeMax;
								lianJi++;
								if (zuiDaLianJi < lianJi) {
									zuiDaLianJi = lianJi;
								}
								// Bosses take damage per part: the part frames are searched from
								// last to first, and only the first one containing the bullet
								// point or the line end is hurt.
								if (enemy.get(j).type == E_BOSS1) {
									for (int k = enemy.get(j).getCurrent().size() - 1; k > -1; k--) {
										if (((LAnimation) enemy.get(j).getCurrent().get(k)).checkCollision(b.bullet.x, b.bullet.y, 1, 1)
												|| ((LAnimation) enemy.get(j).getCurrent().get(k)).checkCollision(b.endX, b.endY, 1, 1)) {
											((Boss1)enemy.get(j)).hurt(k, atk);
											break;
										}
									}
								}else if (enemy.get(j).type == E_BOSS2) {
									for (int k = enemy.get(j).getCurrent().size() - 1; k > -1; k--) {
										if (((LAnimation) enemy.get(j).getCurrent().get(k)).checkCollision(b.bullet.x, b.bullet.y, 1, 1)
												|| ((LAnimation) enemy.get(j).getCurrent().get(k)).checkCollision(b.endX, b.endY, 1, 1)) {
											((Boss2)enemy.get(j)).hurt(k, atk);
											break;
										}
									}
								}else if (enemy.get(j).type == E_BOSS3) {
									for (int k = enemy.get(j).getCurrent().size() - 1; k > -1; k--) {
										if (((LAnimation) enemy.get(j).getCurrent().get(k)).checkCollision(b.bullet.x, b.bullet.y, 1, 1)
												|| ((LAnimation) enemy.get(j).getCurrent().get(k)).checkCollision(b.endX, b.endY, 1, 1)) {
											((Boss3)enemy.get(j)).hurt(k, atk);
											break;
										}
									}
								}else {
									enemy.get(j).hurt(atk);
								}
								// After the damage, hit becomes 0 if the enemy is in state 4 and
								// -1 otherwise. When a type 0 bullet passes through several
								// enemies, the last one decides.
								if (enemy.get(j).state == 4) {
									hit = 0;
								}else {
									hit = -1;
								}
								//类型0（火箭炮）可命中多个敌人，其余只命中一个
								if (b.bulletType == 3
										|| b.bulletType == 7
										|| b.bulletType == 8
										|| b.bulletType == 13
										|| b.bulletType == 11
										|| b.bulletType == 10
										|| b.bulletType == 12) {
									break;
								}
							}
							//击落敌方子弹
							for (int j = 0; j < Bullets.allBullets.size(); j++) {
								// The same bullet also destroys any visible enemy bullet of type
								// 1, 2, 4, 5 or 6 under its point or line end. That resets hit to
								// -1, so no hit light or accuracy count follows.
								Bullets b1 = Bullets.allBullets.get(j);
								if (b1.visable
										&& (b1.bulletType == 1
										|| b1.bulletType == 2
										|| b1.bulletType == 4
										|| b1.bulletType == 5
										|| b1.bulletType == 6)
										&& ((!b.line && b1.checkCollision(b.bullet.x, b.bullet.y, 1, 1))
												|| (b.line && b1.checkCollision(b.endX, b.endY, 1, 1)))) {
									mingZhong = true;
									lianJiScale = 1.5f;
									lianJiTime = lianjiTimeMax;
									lianJi++;
									if (zuiDaLianJi < lianJi) {
										zuiDaLianJi = lianJi;
									}
									hit = -1;
									Bullets.allBullets.get(j).bullet.visable = false;
									Bullets.allBullets.get(j).visable = false;
									Bullets.allBullets.get(j).bomb();
									activity.game.sound.startPool(Game.BOMB);
								}
							}
							//击中掉落物品
							for (int j = 0; j < DropItem.allDropItem.size(); j++) {
								// Shooting a visible drop collects it. Types 0 and 4 start a timed
								// Game.itemBuff; type 1 adds 10 nengLiang, capped at nengLiangMax;
								// types 2 and 3 add to the stocks behind bJiaXie (row 4) and
								// bQuanPing (row 2), capped at 99. The drop is then hidden.
								if (DropItem.allDropItem.get(j).dropItem.visable
										&& ((!b.line && DropItem.allDropItem.get(j).checkCollision(b.bullet.x, b.bullet.y, 1, 1))
										|| (b.line && DropItem.allDropItem.get(j).checkCollision(b.endX, b.endY, 1, 1)))) {
									mingZhong = true;
									lianJiScale = 1.5f;
									lianJiTime = lianjiTimeMax;
									lianJi++;
									if (zuiDaLianJi < lianJi) {
										zuiDaLianJi = lianJi;
									}
									switch (DropItem.allDropItem.get(j).type) {
									case 0:
										Game.itemBuff = 0;
										Game.buffStartTimes = System.currentTimeMillis();
										Trip.addTrip(1);
										activity.game.sound.startPool(Game.GETITEM);
										break;
									case 1:
										nengLiang += 10;
										if (nengLiang > nengLiangMax) {
											nengLiang = nengLiangMax;
										}
										break;
									case 2:
										Base.haveZhuangBei[4][1] += Base.zhiYuanProperty[6][Base.haveZhiYuan[6][1]];
										if (Base.haveZhuangBei[4][1] > 99) {
											Base.haveZhuangBei[4][1] = 99;
										}
										break;
									case 3:
										Base.haveZhuangBei[2][1] += Base.zhiYuanProperty[5][Base.haveZhiYuan[5][1]];
										if (Base.haveZhuangBei[2][1] > 99) {
											Base.haveZhuangBei[2][1] = 99;
										}
										break;
									case 4:
										Game.itemBuff = 1;
										Game.buffStartTimes = System.currentTimeMillis();
										Trip.addTrip(0);
										activity.game.sound.startPool(Game.GETITEM);
										break;
									default:
										break;
									}
									DropItem.allDropItem.get(j).dropItem.visable = false;
								}
							}
							if (!mingZhong) {
								lianJi = 0;
							}
							// Game.mingZhong, the accuracy numerator in win(), rises once per
							// bullet rather than once per enemy, and never for type 0.
							if (hit != -1 && (b.bulletType == 3
									|| b.bulletType == 7
									|| b.bulletType == 8
									|| b.bulletType == 13
									|| b.bulletType == 11
									|| b.bulletType == 10
									|| b.bulletType == 12)) {
								Game.mingZhong++;
							}
							if (hit != -1) {
								if (b.line) {
									b.setHitLight(hit, b.endX, b.endY);
								}else {
									b.setHitLight(hit, b.bullet.x, b.bullet.y);
								}
							}
						}
					}
					// Game.currentBaoTou resets once leiJiBaoTouTimes ms have passed since
					// leiJiStartTimes. The item buff likewise ends after itemBuffTimes[itemBuff]
					// ms, and itemBuff -1 means no buff.
					if (Game.currentBaoTou > 0 && System.currentTimeMillis() - Game.leiJiStartTimes > Game.leiJiBaoTouTimes) {
						Game.leiJiStartTimes = 0;
						Game.currentBaoTou = 0;
					}
					if (Game.buffStartTimes > 0 && System.currentTimeMillis() - Game.buffStartTimes > Game.itemBuffTimes[Game.itemBuff]) {
						Game.buffStartTimes = 0;
						Game.itemBuff = -1;
					}
					if (tripedCommanderOut) {
						tripedCommanderOut = false;
					}
					lianJiTime--;
					if (lianJiTime <= 0) {
						lianJi = 0;
					}
					// Endless mode runs its own spawner. After teaTimes frames of calm, and when
					// there is room, a wave of Share.getAbsRand(10) enemies starts, spawning one
					// random type from bgEnemyType at a random x on landMoveYMax every addDelay
					// frames. Story mode defers to emr and checkWin() instead.
					if (Game.isNoEnd) {
						if (teaTimes > 0) {
							teaTimes--;
						}else {
							// Boss branch: once curCompleteNum reaches needCompleteNum, this
							// background's boss spawns once, and the win is queued when every
							// enemy in the list is dead.
							if (curCompleteNum >= needCompleteNum) {
								if (!bossComesOut) {
									bossComesOut = true;
									needAdd = false;
									if (bgIndex == 0) {
										addEnemy(E_BOSS1, 1, 0, boss1.la.y, true);
									}else if (bgIndex == 1) {
										addEnemy(E_BOSS2, 1, 0, boss2.la.y, true);
									}else if (bgIndex == 2) {
										addEnemy(E_BOSS3, 1, 0, boss3.la.y, true);
									}
								}
								int e = 0;
								for (int i = 0; i < enemy.size(); i++) {
									if (enemy.get(i).dead) {
										e++;
									}
								}
								if (e >= enemy.size() && loseWinDelay == 0) {
									loseWinDelay = 1;
									loseWin = WIN;
								}
							}else {
								if (!bossComesOut) {
									// A wave starts only if the current count leaves room for the
									// previous wave's size, and each spawn also waits until the
									// list is under the cap.
									if (!needAdd && enemy.size() < enemyMaxInScreen - addEnemyNum) {
										needAdd = true;
										addEnemyNum = Share.getAbsRand(10);
										addDelay = Share.getAbsRand(20);
										curAddDelay = 0;
									}
									if (needAdd) {
										if (addEnemyNum > 0) {
											if (enemy.size() < enemyMaxInScreen) {
												curAddDelay++;
												if (curAddDelay > addDelay) {
													addDelay = Share.getAbsRand(20);
													curAddDelay = 0;
													addEnemy(bgEnemyType[bgIndex][Share.getAbsRand(bgEnemyType[bgIndex].length)], 1, Share.getAbsRand((int)(Camera.getInstance().worldWidth - Share.WIDTH)) + Share.WIDTH / 2, landMoveYMax, false);
													addEnemyNum--;
												}
											}
										}else {
											// When a wave is done, the calm before the next one is
											// drawn again from Share.getAbsRand(teaTimesMax).
											needAdd = false;
											teaTimes = Share.getAbsRand(teaTimesMax);
										}
									}
								}
							}
						}
					}else {
						emr.run();
						checkWin();
					}
					// The shield drains 0.3 per frame, taking a full 100 down to 0 in about 334
					// frames, and then drops the shield. The low warning fires once at 30 or below
					// and rearms when the refill passes half of nengLiangMax.
					if (dunShow) {
						nengLiang -= dunDel;
						if (nengLiang <= 0) {
							nengLiang = 0;
							dun(false);
						}else if (nengLiang <= 30 && !tripMpLow) {
							tripMpLow = true;
							Trip.addTripInNOut(4);
						}
					}else {
						nengLiang += Map.nengLiangCurAdd;
						if (nengLiang > Map.nengLiangMax) {
							nengLiang = nengLiangMax;
						}else if (nengLiang > nengLiangMax / 2 && tripMpLow) {
							tripMpLow = false;
						}
					}
					// The display values ease toward the real ones, and the bars draw the eased
					// values.
					nengLiangShow = LevelSelect.stepMove(nengLiangShow, nengLiang, 10, 2);
					myHpShow = LevelSelect.stepMove(myHpShow, myHp, 10, 2);
					// Pending result: loseWinDelay counts from 1 up to loseWinDelayMax, so win()
					// or lose() runs 89 frames after being queued.
					if (loseWinDelay > 0) {
						loseWinDelay++;
						if (loseWinDelay >= loseWinDelayMax) {
							loseWinDelay = 0;
							if (loseWin == LOSE) {
								lose();
							}else {
								win();
							}
						}
					}
				}else {
					// Reached when dialogWin is set and the closing dialog has been dismissed; the
					// win is then queued as usual.
					dialogWin = false;
					if (loseWinDelay == 0) {
						loseWinDelay = 1;
						loseWin = WIN;
					}
				}
			}
			}
		}
	}
	/**
	 * 出怪规则结束且所有敌人死亡时胜利
	 */
	private void checkWin(){
		// Story-mode win requires emr to report its script finished and every listed enemy to be
		// dead; an empty list counts as all dead. Firing is stopped before the win.
		if (emr.isEnd()) {
			int e = 0;
			for (int i = 0; i < enemy.size(); i++) {
				if (enemy.get(i).dead) {
					e++;
				}
			}
			if (e >= enemy.size()) {
				Guns.fire = false;
				enforceWin();
			}
		}
	}
	public void enforceWin(){
		// Levels whose levelDialog entry is 1 or 2 first show avatar/<level>_1.txt and defer the
		// win until it closes. Other levels queue the win directly, and a result that is already
		// queued is not overwritten.
		if (levelDialog[level] == 1 || levelDialog[level] == 2) {
			dialogWin = true;
			Dialog.initDialog("avatar/" + level + "_1.txt");
		}else {
			if (loseWinDelay == 0) {
				loseWinDelay = 1;
				loseWin = WIN;
			}
		}
	}
	/**
	 * 我方主角受到攻击方法
	 * @param atk 攻击力
	 * @param enemyX 敌方怪物X坐标
	 */
	public void hurt(float atk, float enemyX){
		// While Game.itemBuff is 2, positive damage is ignored entirely; negative atk, which is
		// used for healing, still gets through.
		if (atk < 0 || Game.itemBuff != 2) {
			// Damage lands only when a roll of 0..99 is at least shanBi, so shanBi works as a dodge
			// percentage and a dodged hit takes no hp. The armour reduction then scales damage by
			// (1 - qiangHuaPro[0][lv]); for example 0.2 turns 100 damage into 80.
			if (atk > 0 && Share.getAbsRand(100) >= shanBi) {
				atk -= Base.qiangHuaPro[0][Base.qiangHuaLv[0]] * atk;
				Game.shouShang += atk;
				// Flash direction is 90 degrees for an attacker left of the view, 270 for one
				// right of it, and 0 otherwise.
				if (enemyX < Camera.getInstance().cameraX) {
					hurtAngel = 90;
				}else if (enemyX > Camera.getInstance().cameraX + Camera.getInstance().caremaWidth) {
					hurtAngel = 270;
				}else {
					hurtAngel = 0;
				}
				hurtAlpha = 1;
			}else if (atk > 0) {
				atk = 0;
			}
			// While the shield is up, hp does not change at all, heals included. Negative atk
			// skips both branches above, so myHp -= atk raises hp, which is then capped at
			// myMaxHp.
			if (dunShow) {
				myHp -= 0;
			}else {
				myHp -= atk;
			}
			if (myHp > myMaxHp) {
				myHp = myMaxHp;
			}
		}
		// Reaching 0 clamps hp and calls lose() straight away, without the queued delay.
		if (myHp <= 0) {
			myHp = 0;
			lose();
		}
	}
	public void lose(){
		// Resets the zoom so the panel grows in, clears the one-fight Base.usedXingFenJi flag,
		// then saves.
		winLoseScale = 0.1f;
		state = Map.LOSE;
		Base.usedXingFenJi = false;
		activity.game.saveGame();
	}
	public void win(){
		winLoseScale = 0.1f;
		activity.game.sound.startPool(Game.WIN);
		Base.usedXingFenJi = false;
		zhangSound = false;
		// Levels 0 to 23 get stars, titles and the WIN panel. Level 24 and beyond end with END and
		// switch on Game.noEndModel.
		if (level < 24) {
			//星级：爆头率、命中率、受伤程度
			int xing = 0;
			// Ratios are in percent: 12 headshots out of 100 counted hits give baoTouLv 12, which
			// is above 10 and earns a star. Zero divided by zero gives NaN, which fails every
			// comparison, so that star is withheld.
			float baoTouLv = ((float)Game.singleLvBaoTou / Game.mingZhong * 100);
			float mingZhongLv = ((float)Game.mingZhong / Game.kaiHuoNum * 100);
			float shouShangDu = ((float)Game.shouShang / myMaxHp * 100);
			if (baoTouLv > 10) {
				xing++;
			}
			if (mingZhongLv > 30) {
				xing++;
			}
			if (shouShangDu < 80) {
				xing++;
			}
			// Only an improvement is stored: going from 1 star to 3 adds 2 to Base.xingJi.
			if (xing > LevelSelect.levelsStar[level]) {
				Base.xingJi += xing - LevelSelect.levelsStar[level];
				LevelSelect.levelsStar[level] = xing;
			}
			// For each index i above the current rank, the rank climbs one step while Base.xingJi
			// meets the current rank's threshold, so several ranks can be gained in one win.
			for (int i = 0; i < Base.junXianXingJi.length; i++) {
				if (Base.xingJi >= Base.junXianXingJi[Base.junXian]) {
					if (Base.junXian < i) {
						Base.junXian ++;
						winJunXianAni = true;
					}
				}
			}
			// A negative star count marks a locked level; the next level is unlocked by setting it
			// to 0.
			if (level + 1 < LevelSelect.totalLevelNumber && LevelSelect.levelsStar[level + 1] < 0) {
				LevelSelect.levelsStar[level + 1] = 0;
			}
			//称号
			if (mingZhongLv > Base.chengHaoPro[0][1]) {
				// Title rows share one layout: column 1 is the threshold, column 3 counts
				// qualifying wins, column 0 is the count needed, and column 4 becomes 1 once
				// earned. Rows 0 to 3 test mingZhongLv and rows 4 to 6 test baoTouLv.
				Base.chengHaoPro[0][3] ++;
				if (Base.chengHaoPro[0][3] > Base.chengHaoPro[0][0]) {
					if (Base.chengHaoPro[0][4] == 0) {
						Base.chengHaoPro[0][4] = 1;
					}
				}
			}
			if (mingZhongLv > Base.chengHaoPro[1][1]){
				Base.chengHaoPro[1][3] ++;
				if (Base.chengHaoPro[1][3] > Base.chengHaoPro[1][0]) {
					if (Base.chengHaoPro[1][4] == 0) {
						Base.chengHaoPro[1][4] = 1;
					}
				}
			}
			if (mingZhongLv > Base.chengHaoPro[2][1]){
				Base.chengHaoPro[2][3] ++;
				if (Base.chengHaoPro[2][3] > Base.chengHaoPro[2][0]) {
					if (Base.chengHaoPro[2][4] == 0) {
						Base.chengHaoPro[2][4] = 1;
					}
				}
			}
			if (mingZhongLv > Base.chengHaoPro[3][1]){
				Base.chengHaoPro[3][3] ++;
				if (Base.chengHaoPro[3][3] > Base.chengHaoPro[3][0]) {
					if (Base.chengHaoPro[3][4] == 0) {
						Base.chengHaoPro[3][4] = 1;
					}
				}
			}
			if (baoTouLv > Base.chengHaoPro[4][1]){
				Base.chengHaoPro[4][3] ++;
				if (Base.chengHaoPro[4][3] > Base.chengHaoPro[4][0]) {
					if (Base.chengHaoPro[4][4] == 0) {
						Base.chengHaoPro[4][4] = 1;
					}
				}
			}
			if (baoTouLv > Base.chengHaoPro[5][1]){
				Base.chengHaoPro[5][3] ++;
				if (Base.chengHaoPro[5][3] > Base.chengHaoPro[5][0]) {
					if (Base.chengHaoPro[5][4] == 0) {
						Base.chengHaoPro[5][4] = 1;
					}
				}
			}
			if (baoTouLv > Base.chengHaoPro[6][1]){
				Base.chengHaoPro[6][3] ++;
				if (Base.chengHaoPro[6][3] > Base.chengHaoPro[6][0]) {
					if (Base.chengHaoPro[6][4] == 0) {
						Base.chengHaoPro[6][4] = 1;
					}
				}
			}
			// Rows 9 to 11 reward low damage taken, and they test at-most rather than
			// greater-than.
			if (shouShangDu <= Base.chengHaoPro[9][1]){
				Base.chengHaoPro[9][3] ++;
				if (Base.chengHaoPro[9][3] > Base.chengHaoPro[9][0]) {
					if (Base.chengHaoPro[9][4] == 0) {
						Base.chengHaoPro[9][4] = 1;
					}
				}
			}
			if (shouShangDu <= Base.chengHaoPro[10][1]){
				Base.chengHaoPro[10][3] ++;
				if (Base.chengHaoPro[10][3] > Base.chengHaoPro[10][0]) {
					if (Base.chengHaoPro[10][4] == 0) {
						Base.chengHaoPro[10][4] = 1;
					}
				}
			}
			if (shouShangDu <= Base.chengHaoPro[11][1]){
				Base.chengHaoPro[11][3] ++;
				if (Base.chengHaoPro[11][3] > Base.chengHaoPro[11][0]) {
					if (Base.chengHaoPro[11][4] == 0) {
						Base.chengHaoPro[11][4] = 1;
					}
				}
			}
			// Rows 12 to 17 compare the lifetime totalKillNum with column 1 directly and need no
			// count of wins.
			if (totalKillNum > Base.chengHaoPro[12][1]) {
				if (Base.chengHaoPro[12][4] == 0) {
					if (Base.chengHaoPro[12][4] == 0) {
						Base.chengHaoPro[12][4] = 1;
					}
				}
			}
			if (totalKillNum > Base.chengHaoPro[13][1]) {
				if (Base.chengHaoPro[13][4] == 0) {
					Base.chengHaoPro[13][4] = 1;
				}
			}
			if (totalKillNum > Base.chengHaoPro[14][1]) {
				if (Base.chengHaoPro[14][4] == 0) {
					Base.chengHaoPro[14][4] = 1;
				}
			}
			if (totalKillNum > Base.chengHaoPro[15][1]) {
				if (Base.chengHaoPro[15][4] == 0) {
					Base.chengHaoPro[15][4] = 1;
				}
			}
			if (totalKillNum > Base.chengHaoPro[16][1]) {
				if (Base.chengHaoPro[16][4] == 0) {
					Base.chengHaoPro[16][4] = 1;
				}
			}
			if (totalKillNum > Base.chengHaoPro[17][1]) {
				if (Base.chengHaoPro[17][4] == 0) {
					Base.chengHaoPro[17][4] = 1;
				}
			}
			// Rows 18 and 19 count consecutive wins in which Base.onlyUseSanDan stayed true,
			// compared against column 1. A win after the rocket button has cleared that flag
			// resets both counts to 0.
			if (Base.onlyUseSanDan) {
				Base.chengHaoPro[18][3] ++;
				Base.chengHaoPro[19][3] ++;
				if (Base.chengHaoPro[18][3] > Base.chengHaoPro[18][1]) {
					if (Base.chengHaoPro[18][4] == 0) {
						Base.chengHaoPro[18][4] = 1;
					}
				}
				if (Base.chengHaoPro[19][3] > Base.chengHaoPro[19][1]) {
					if (Base.chengHaoPro[19][4] == 0) {
						Base.chengHaoPro[19][4] = 1;
					}
				}
			}else {
				Base.chengHaoPro[18][3] = 0;
				Base.chengHaoPro[19][3] = 0;
			}
			state = Map.WIN;
		}else {
			state = Map.END;
			Game.noEndModel = true;
		}
		// Progress is saved for both the WIN and the END outcome.
		activity.game.saveGame();
	}
	/**
	 * 触碰事件侦听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent action) {
		// Touches are ignored while loading. The first matching case takes the touch: READY starts
		// the game, then an open dialog, then the tutorial, then the buttons of the current state.
		// Returning true claims every touch.
		if (!isLoading) {
			if (state == Map.READY) {
				startGame();
			}else if (Dialog.visable) {
				Dialog.onTouchEventAll(action);
			}else if (teachingIndex < teachingMax) {
				if (action.getAction() == MotionEvent.ACTION_UP) {
					teachingIndex++;
				}
			}else if (state == Map.GAME) {
				guns.onTouchEvent(action);
				bSubMenu.onTouchEvent(action);
				if (level >= 2) {
					bJiaXie.onTouchEvent(action);
					bQuanPing.onTouchEvent(action);
				}
				bFire.onTouchEvent(action);
				if (level >= 1) {
					bDunPai.onTouchEvent(action);
				}
				// Camera dragging goes through screenMove only when Setting.controlType is 0.
				if (Setting.controlType == 0) {
					screenMove.onTouchEvent(action);
				}
			}else if (state == Map.WIN) {
				bWinZhuCaiDan.onTouchEvent(action);
				bWinShangDian.onTouchEvent(action);
				bWinXiaYiGuan.onTouchEvent(action);
			}else if (state == Map.LOSE) {
				bWinZhuCaiDan.onTouchEvent(action);
				bWinShangDian.onTouchEvent(action);
				bChongWan.onTouchEvent(action);
			}else if (state == Map.SUBMENU) {
				if (askToMenu) {
					bQueDing.onTouchEvent(action);
					bQuXiao.onTouchEvent(action);
				}else {
					bShangDian.onTouchEvent(action);
					bJiXu.onTouchEvent(action);
					bSheZhi.onTouchEvent(action);
					bZhuCaiDan.onTouchEvent(action);
				}
			}
		}
		return true;
	}
	/**
	 * Only curCompleteNum is cleared here.
	 */
	public void resetGame(){
		curCompleteNum = 0;
	}
	public void restartGame() {
		resetGame();
	}
	private void startGame() {
		state = Map.GAME;
	}
	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
		
	}
	//甩动手机切换武器
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Gun-swap detection: in each window of 10 samples, readings with z above 17 or below -17
		// are counted, and 3 or more toggle between gun 0 and gun 1. The window then restarts.
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		if (state == Map.GAME) {
			if (tongJiTime > 0) {
				tongJiTime--;
				if (z > 17) {
					tongJiValue += 1;
				}else if (z < -17){
					tongJiValue += 1;
				}
			}else {
				if (tongJiValue >= 3) {
					Guns.currentUsedGun++;
					if (Guns.currentUsedGun > 1) {
						Guns.currentUsedGun = 0;
					}
					guns.setCurrentUsedGun(Guns.currentUsedGun);
				}
				tongJiTime = tongJiTimeMax;
				tongJiValue = 0;
			}
		}
	}
	public void frame(int frame) {
		
	}
	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		// The back key is only logged; returning false leaves the key to other handlers.
		if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				Log.v("", "onKey 返回键按下，退出或者什么的");
	        }
		return false;
	}
	@Override
	public void release(){
		// With mapSetting false, the fight is discarded: enemies, avatars, nukes, bullets and the
		// shield timer. In both cases the shields, templates, buttons and bitmaps are dropped so
		// load() recreates them, and sound, trips, dialogs and firing are stopped.
		super.release();
		//释放敌人对象
		if (!mapSetting) {
			enemy.clear();
			Dialog.releaseAllAvatar();
			//释放超级武器动画对象
			superWeapons.clear();
			//释放子弹
			Bullets.allBullets.clear();
			//释放计时器
			superStartTimes = 0;
			for (int i = 0; i < duns.length; i++) {
				if (duns[i] != null) {
					duns[i].hide();
				}
			}
		}
		for (int i = 0; i < duns.length; i++) {
			if (duns[i] != null) {
				duns[i].hide();
			}
			duns[i] = null;
		}
		enemyDead = null;
		bSubMenu = null;
		bJiaXie = null;
		bQuanPing = null;
		bHuoJianPao = null;
		bFire = null;
		bDunPai = null;
		screenMove = null;
		solider = null;
		advanced = null;
		strong = null;
		grenade = null;
		rocket = null;
		boss1 = null;
		boss2 = null;
		boss3 = null;
		guns = null;
		//释放图片
		if (img != null) {
			for (int i = 0; i < img.length; i++) {
				if (img[i] != null) {
					img[i] = null;
				}
			}
			img = null;
		}
		//释放地图图片
		if (bg != null) {
			for (int i = 0; i < bg.length; i++) {
				if (bg[i] != null) {
					bg[i] = null;
				}
			}
			bg = null;
		}
		superWeapon = null;
		activity.game.sound.pause();
		Trip.trips.clear();
		Dialog.dialog.clear();
		Guns.fire = false;
		superWeapons.clear();
	}
	/**
	 * 按钮按下
	 */
	@Override
	public void clicked(String name) {
		// Presses are handled only in GAME.
		if (name != null && state == Map.GAME) {
			if (name.equals("bHuoJianPao")) {
				if (Base.haveZhuangBei[1][1] > 0) {
					// A rocket is spent only when a random roll exceeds Base.chHuoJianBuJian, so
					// with 20, rolls of 20 or less fire for free. The shot starts a quarter of the
					// way across the camera's bottom edge, flies toward the sight, and clears
					// Base.onlyUseSanDan.
					if (Share.getAbsRand(100) > Base.chHuoJianBuJian) {
						Base.haveZhuangBei[1][1]--;
					}
					Bullets.instance().shoot(Camera.getInstance().cameraX + Camera.getInstance().caremaWidth / 4, Camera.getInstance().cameraY + Camera.getInstance().caremaHeight, LiteShowActivity.activity.game.map.sightX, LiteShowActivity.activity.game.map.sightY, 0, Base.zhuangBeiProperty[1][Base.haveZhuangBei[1][0] * 5]);
					activity.game.sound.startPool(Game.KONGXI1);
					Base.onlyUseSanDan = false;
				}
			}else if (name.equals("bJiaXie")) {
				// Heals by passing the negated bJiaXie value to hurt(), so the cap at myMaxHp and
				// the shield rule there both apply; a heal needs stock and missing hp.
				if (Base.haveZhuangBei[4][1] > 0 && myHp < myMaxHp) {
					Base.haveZhuangBei[4][1]--;
					hurt(-Base.zhuangBeiProperty[4][Base.haveZhuangBei[4][0]], 0);
					activity.game.sound.startPool(Game.ADDHP);				}
			}else if (name.equals("bQuanPing")) {
			}else if (name.equals("bFire")) {
				// Firing is allowed until reDu reaches reDuMax. The overheat warning shows once
				// and rearms after reDu drops below half.
				if (reDu >= reDuMax) {
					Guns.fire = false;
					reDu = reDuMax;
					if (!tripedHigh) {
						tripedHigh = true;
						Trip.addTripInNOut(2);
						activity.game.sound.startPool(Game.WUQIGUORE);						
					}
				}else {
					Guns.fire = true;
					if (reDu < reDuMax / 2) {
						tripedHigh = false;
					}
				}
			}
		}
	}
	@Override
	public void moved(String name) {
		// Move events while bFire is held re-check heat and grow shake. Under Game.itemBuff 0 they
		// also wipe reDu to 0 each time, so firing cannot overheat.
		if (name.equals("bFire")) {
			shake++;
			if (Game.itemBuff == 0) {
				reDu = 0;
			}
			if (reDu >= reDuMax) {
				Guns.fire = false;
				reDu = reDuMax;
				if (!tripedHigh) {
					tripedHigh = true;
					Trip.addTripInNOut(2);
				}
			}else {
				Guns.fire = true;
				if (reDu < reDuMax / 2) {
					tripedHigh = false;
				}
			}
		}
	}
	@Override
	public void released(String name) {
		// Releases are handled separately for each state, and the button sound plays for any
		// release in WIN, LOSE and SUBMENU.
		if (name != null) {
			if (state == Map.GAME) {
				if (name.equals("bSubMenu")) {
					setState(Map.SUBMENU, 0, false, false);
				}
				if (name.equals("bFire")) {
					Guns.fire = false;
					shake = 0; 
					shakeX = shakeY = 0;
				}
				if (name.equals("bQuanPing")) {
					// A new nuke needs stock and no nuke animation still playing; the first copy
					// stands in for the whole set.
					if (superWeapons.isEmpty() || !superWeapons.get(0).isPlay()) {
						if (Base.haveZhuangBei[2][1] > 0) {
							Base.haveZhuangBei[2][1]--;
							addSuperWeapon();
						}
					}
				}
				if (name.equals("bDunPai")) {
					// Toggles the shield. dun() may refuse to open it when nengLiang is too low,
					// in which case it stays closed.
					if (dunShow) {
						dun(false);
					}else {
						dun(true);
					}
				}
				if (name.equals("bXiuFu")) {
				}
				//一键补充
				if (name.equals("bYiJianGouMai")) {
					// One-tap restock buys three of each consumable if its stock is under 96 and
					// money is strictly more than three times the price. Each gun's total ammo is
					// then topped up to 999 at its per-bullet price, so 900 rounds at 2 cost 99 *
					// 2 = 198. A shortfall only shows a toast.
					if (Base.haveZhuangBei[2][1] < 96) {
						if (Base.money > Base.zhuangBeiBuyMoney[2][Base.haveZhuangBei[2][0]] * 3) {
							Base.money -= Base.zhuangBeiBuyMoney[2][Base.haveZhuangBei[2][0]] * 3;
							Base.haveZhuangBei[2][1] += 3;
						}
					}
					if (Base.haveZhuangBei[1][1] < 96) {
						if (Base.money > Base.zhuangBeiBuyMoney[1][Base.haveZhuangBei[1][0]] * 3) {
							Base.money -= Base.zhuangBeiBuyMoney[1][Base.haveZhuangBei[1][0]] * 3;
							Base.haveZhuangBei[1][1] += 3;
						}
					}
					if (Guns.gunsTotalBullets[Guns.currentGuns[0]] < 999) {
						int tot = (999 - Guns.gunsTotalBullets[Guns.currentGuns[0]]) * Guns.gunsBulletsPrice[Guns.currentGuns[0]];
						if (Base.money >= tot) {
							Base.money -= tot;
							Guns.gunsTotalBullets[Guns.currentGuns[0]] = 999;
						}else {
							Toast.makeText(activity, "金币不足", 0).show();
						}
					}
					if (Guns.gunsTotalBullets[Guns.currentGuns[1]] < 999) {
						int tot = (999 - Guns.gunsTotalBullets[Guns.currentGuns[1]]) * Guns.gunsBulletsPrice[Guns.currentGuns[1]];
						if (Base.money >= tot) {
							Base.money -= tot;
							Guns.gunsTotalBullets[Guns.currentGuns[1]] = 999;
						}else {
							Toast.makeText(activity, "金币不足", 0).show();
						}
					}
				}
			}else if (state == Map.WIN) {
				if (name.equals("bWinZhuCaiDan")) {
					askToMenu = false;
					toMainMenu();
				}else if (name.equals("bWinShangDian")) {
					// The win-screen shop button moves the selection to the next level before it
					// opens the shop.
					LevelSelect.lvSelect++;
					level++;
					resetGame();
					activity.game.setFrame(Game.FRAME_BASE, true);
					activity.game.setState(4, 1, true, true);
				}else if (name.equals("bWinXiaYiGuan")) {
					Log.v(null, "Game.actived=" + Game.actived +" level = " + level);
					//未激活时第3关起需要付费
					if (!Game.actived) {
						// Without Game.actived, only levels below 2 advance directly. Otherwise
						// Game.pay(12) is called and the level stays as it is.
						if (level < 2) {
							LevelSelect.lvSelect++;
							level++;
							resetGame();
							activity.game.setFrame(Game.FRAME_MAP, true);
							activity.game.setState(Map.READY, 10, true, true);
						}else {
							Game.pay(12);
						}
					}else {
						LevelSelect.lvSelect++;
						level++;
						resetGame();
						activity.game.setFrame(Game.FRAME_MAP, true);
						activity.game.setState(Map.READY, 10, true, true);
					}
				}
				LiteShowActivity.activity.game.sound.startPool(Game.BUTTON);
			}else if (state == Map.LOSE) {
				if (name.equals("bWinZhuCaiDan")) {
					askToMenu = false;
					toMainMenu();
				}else if (name.equals("bWinShangDian")) {
					// The lost level stays selected, so the shop leads back to it.
					resetGame();
					activity.game.setFrame(Game.FRAME_BASE, true);
					activity.game.setState(4, 1, true, true);
				}else if (name.equals("bChongWan")) {
					// Replay resets the count and enters GAME directly, skipping the READY prompt.
					resetGame();
					activity.game.setFrame(Game.FRAME_MAP, true);
					activity.game.setState(Map.GAME, 10, true, true);
				}
				LiteShowActivity.activity.game.sound.startPool(Game.BUTTON);
			}else if (state == Map.SUBMENU) {
				if (name.equals("bJiXu")) {
					setState(Map.GAME, 0, false, false);
				}else if (name.equals("bSheZhi")) {
					// Settings and shop opened from the sub-menu set mapSetting so the running
					// fight survives the frame change; the shop also sets Base.noStar.
					mapSetting = true;
					activity.game.setFrame(Game.FRAME_SETTING, true);
					activity.game.setState(0, 1, true, true);
				}else if (name.equals("bZhuCaiDan")) {
					askToMenu = true;
				}else if (name.equals("bQueDing")) {
					askToMenu = false;
					toMainMenu();
				}else if (name.equals("bQuXiao")) {
					askToMenu = false;
				}else if (name.equals("bShangDian")) {
					mapSetting = true;
					Base.noStar = true;
					activity.game.setFrame(Game.FRAME_BASE, true);
					activity.game.setState(4, 1, true, true);
				}
				LiteShowActivity.activity.game.sound.startPool(Game.BUTTON);
			}
		}
	}
	@Override
	public void end(String name) {
		// Called when an animation ends; nuke copies that are no longer visible are removed.
		if (name != null) {
			for (int i = 0; i < superWeapons.size(); i++) {
				if (!superWeapons.get(i).visable) {
					superWeapons.remove(i);
				}
			}
		}
	}
	@Override
	public void scripts(String name) {
		
	}
	@Override
	public void down(TouchMark instance, MotionEvent e) {
		// Pressing the kongZhiQi mark asks Guns for a reload. On success, the manual reload delay
		// starts at its maximum and the automatic one is cancelled.
		if (instance.equals(kongZhiQi)) {
			if (Guns.addBullet()) {
				Guns.addBulletDelay = Guns.addBulletDelayMax;
				Guns.autoAddBulletDelay = 0;
				activity.game.sound.startPool(Game.RELOAD);				
			}
		}
	}
	@Override
	public void move(TouchMark instance, MotionEvent e) {
		
	}
	@Override
	public void up(TouchMark instance, MotionEvent e) {
		// Ending a drag commits it: the same sensitivity scaling used for the live sight is added
		// to the centre.
		if (instance.equals(screenMove)) {
			centerX += screenMove.touchXLength + screenMove.touchXLength * Setting.lingMinDu / 100f * 2;
			centerY += screenMove.touchYLength + screenMove.touchYLength * Setting.lingMinDu / 100f * 2;
		}
	}
	@Override
	public void out(TouchMark instance, MotionEvent e) {
		// A drag that leaves the area is committed the same way as a lift.
		if (instance.equals(screenMove)) {
			up(instance, e);
		}
	}
	@Override
	public void indexChange(TouchMark instance, int flag) {}
	public static void saveGame() {
		// Persists the lifetime kill total, Base.jiPoZaiJu and both tutorial indices under these
		// keys; loadGame() reads the same keys back.
		Share.saveInt("totalKillNum", totalKillNum);
		Share.saveInt("jiPoZaiJuShu", Base.jiPoZaiJu);
		Share.saveInt("teachingIndex", teachingIndex);
		Share.saveInt("jiaXieJTeachingIndex", jiaXieJTeachingIndex);
	}

	public static void loadGame() {
		totalKillNum = Share.loadInt("totalKillNum");
		Base.jiPoZaiJu = Share.loadInt("jiPoZaiJuShu");
		teachingIndex = Share.loadInt("teachingIndex");
		jiaXieJTeachingIndex = Share.loadInt("jiaXieJTeachingIndex");
	}
}
