/*
 * Central singleton that registers sounds, switches screens, saves progress and handles in-app
 * billing. getInstance creates it once, and init must follow: it opens preferences, loads any
 * save, shows the menu and starts the billing SDK. setFrame lazily builds each screen panel, swaps
 * it into Show and can release the previous one. pay starts a purchase that the SDK answers
 * through onResult, which routes to paySuccess or payFailed. billingIndex is shared by these calls
 * as a one-at-a-time guard.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.qy.jijia.startup.LiteShowActivity;
import com.qy.jijia.startup.R;

import java.util.LinkedList;

import share.Share;

import show.Camera;
import show.Frame;
import show.Show;

import sound.Sound;

import ui.StringBox;

public class Game implements View.OnClickListener,View.OnKeyListener,View.OnTouchListener,GameInterface.IPayCallback{
    /**
     * Billing indices; each one indexes smss and isRepeated and selects a case in paySuccess. The
     * ITEMBUFF values index itemBuffTimes.
     */
    public static final int//计费项目编号
    LIZIPAO=0,
	YINLIZIGUIDAOPAO=2,// 引力子轨道炮
	MAIKALIZIPAO=3,
	KUOSANXINGBAIWANWUSEWANG=5,
	GUANGSHUJIANONG=1,
	XIGEMAGUANGSHUJIANONG=4,
	QIANGHUAZHUANGJIA=11,
	QIANGHUADUN=10,
	QIANGHUADONGLI=9,
	XIULIZHUANGZHI=7,
	
	LINSHIXUNENG=6,
	
	CHAOJIWUQI=8,
	YOUXIJIHUO=12,
	// 道具效果
	ITEMBUFF_WUXIAN=0,
	ITEMBUFF_JINGZHI=1,
	ITEMBUFF_WUDI=2;

    // 界面编号
    public static final byte
    FRAME_LOGO = 0,
    FRAME_MENU = 1,
    FRAME_MAP = 2,
    FRAME_SUBMENU = 3,
    FRAME_SETTING = 4,
    FRAME_ABOUT = 5,
    FRAME_HELP = 6,
    FRAME_BASE = 7,
    FRAME_LEVELSELECT = 8,
    FRAME_MODESELECT = 9,
    FRAME_CHENGJIU = 10;

    // 注音乐
    public static final byte //
    MENU = 0,// 主界面
    MAP = 1,// 游戏界面
    ZHISHENGJI = MAP + 1,// 直升机
    FADONGJI = ZHISHENGJI + 1;// 发动机

    // 注音效
    public static final byte
    //
    KONGXI1 = 1,// 空袭1
    KONGXI2 = KONGXI1 + 1,// 空袭2
    BLOCK = KONGXI2 + 1,// 碰撞
    BOMB = BLOCK + 1,// 炸弹1
    BOMB2 = BOMB + 1,// 炸弹2
    BOSSDEAD = BOMB2 + 1,// boss死
    BUTTON = BOSSDEAD + 1,// 按钮
    COMEIN = BUTTON + 1,// 过场
    DEAD1 = COMEIN + 1,// 怪死1
    DEAD2 = DEAD1 + 1,// 怪死2
    DEAD3 = DEAD2 + 1,// 怪死3
    GETITEM = DEAD3 + 1,// 吃道具
    LOSE = GETITEM + 1,// 游戏失败
    MACHINEGUN1 = LOSE + 1,// 机枪1
    MACHINEGUN2 = MACHINEGUN1 + 1,// 机枪2
    MACHINEGUN3 = MACHINEGUN2 + 1,// 机枪3
    MACHINEGUN4 = MACHINEGUN3 + 1,// 机枪4
    MACHINEGUN5 = MACHINEGUN4 + 1,// 机枪5
    MACHINEGUN6 = MACHINEGUN5 + 1,// 机枪6
    PISTOL = MACHINEGUN6 + 1,// 手枪
    RELOAD = PISTOL + 1,// 换弹
    ROCKET = RELOAD + 1,// 火箭筒
    S031 = ROCKET + 1,
    SHOTGUN1 = S031 + 1,// 散弹枪1
    SHOTGUN2 = SHOTGUN1 + 1,// 散弹枪2
    SHOTGUN3 = SHOTGUN2 + 1,// 散弹枪3
    WIN = SHOTGUN3 + 1,// 胜利
    ALARM = WIN + 1,// 警报，呜呜声
    MDROP = ALARM+1,// m3
    ZHANG = MDROP+1,// 上膛
    ADDHP = ZHANG+1,// 回血
    WUQIGUORE = ADDHP+1,// 武器过热
    SHENGMINGCHUIWEI = WUQIGUORE+1,// 生命垂危
    MACHINEGUN = SHENGMINGCHUIWEI+1,// 机枪
    JIGUANG = MACHINEGUN+1,// 激光
    PAODAN = JIGUANG+1,// 炮弹
    SHANGDIANQIEHUAN = PAODAN+1,// 商店切换
    DIJUNJIGUANG = SHANGDIANQIEHUAN+1,// 敌军激光
    DIJUNJIGUANG2 = DIJUNJIGUANG+1,// 敌军激光2
    SUPERWEAPON = DIJUNJIGUANG2+1,// 超级武器
    ZHUANGBEI = SUPERWEAPON+1,// 装备
    WUQIHUADONG = ZHUANGBEI+1,// 武器滑动
    HONGSHIZI = WUQIHUADONG+1,// 红十字
    KAISHIYOUXI = HONGSHIZI+1;// 开始游戏
	/**
	 * The constructor hands these to sound.addPool in array order. musicID order matches MENU,
	 * MAP, ZHISHENGJI and FADONGJI, 0 to 3.
	 */
	public static final int[] soundID = { //短效果音频数组
    	R.raw.airstrike1,
        R.raw.airstrike2, R.raw.block, R.raw.boom, R.raw.boom2,
        R.raw.bossdead2, R.raw.button,
        R.raw.comein, R.raw.dead1, R.raw.dead2,
        R.raw.dead3, R.raw.getitem,
        R.raw.lose, R.raw.machinegun1,
        R.raw.machinegun2, R.raw.machinegun3,
        R.raw.machinegun4, R.raw.machinegun5,
        R.raw.machinegun6, R.raw.pistol, R.raw.reload,
        R.raw.rocket, R.raw.s013, R.raw.shotgun1, R.raw.shotgun2,
        R.raw.shotgun3, R.raw.win,R.raw.alarm,R.raw.m3,R.raw.zhang,
        R.raw.addhp,R.raw.wuqiguore,R.raw.shengmingchuiwei,
        R.raw.machinegun,R.raw.jiguang,R.raw.paodan,
        R.raw.shangdianqiehuan,R.raw.dijunjiguang,R.raw.dijunjiguang2,R.raw.wing,
        R.raw.zhuangbei,R.raw.wuqihuadong,R.raw.hongshizi,
        R.raw.kaishiyouxi
       },
       musicID=new int[]{
   	R.raw.menu,
    R.raw.map,
    R.raw.zhishengji,R.raw.fadongji
       };
    public static int totalBaoTou;//总爆头数量
    public static double leiJiStartTimes;//爆头累计,右侧显示，限时
    public static int currentBaoTou;//当前关卡爆头数量
    public static int singleLvBaoTou;//单关爆头数量
    /**
     * 3.5 seconds, in milliseconds.
     */
    public static double leiJiBaoTouTimes= 1000*3.5;//累爆持续时间
    public static boolean noEndModel;
    public static int itemBuff=-1;// 1 静止 2 无敌
    public static double buffStartTimes;
    /**
     * Milliseconds indexed by ITEMBUFF_WUXIAN, ITEMBUFF_JINGZHI and ITEMBUFF_WUDI: 15 s, 10 s and
     * 20 s.
     */
    public static double[] itemBuffTimes=new double[]{ 1000*15, 1000*10,1000*20};
    public static boolean isNoEnd;
    public static int mingZhong,shouShang;
    public static int kaiHuoNum;//枪开火次数

	// 计费
    public static final String[] smss = { "001", "002", "003", "004", "005",
        "006", "007", "008", "009", "010", "011", "012", "013" };

/**
 * One flag per billing index, passed to doBilling; only index 12 is false.
 */
public static final boolean[] isRepeated = {
true, true, true, true, true,
true, true, true, true, true,
true, true, false
};
    /**
     * -1 means no purchase is pending. pay sets it, and payFailed and paySuccess reset it.
     */
    public static int billingIndex=-1;
    public static boolean actived;
	private LiteShowActivity activity;
	public ChengJiu chengJiu;
	public About about;// 游戏介绍
	public Help help;// 游戏帮助界面
    public Logo logo;// LOGO
    public Menu menu;// 开始界面
    public Map map;// 游戏界面
    public ModeSelect modeSelect;// 模式选择界面
    public SubMenu subMenu;// 游戏子菜单界面
    public Setting setting;// 游戏音量设置选项
    public Base base;// 游戏基地界面
    public LevelSelect levelSelect;// 关卡选择界面

	/**
	 * a and s are used only on the first call, which builds the instance.
	 */
	public static Game getInstance(LiteShowActivity a,Show s){
	    if(instance==null){
	    	instance=new Game(a,s);
	    }
	    return instance;
	}
	private Frame currentFrame;
	public int currentFrameState;
	private static Game instance;
	
    private Show show;

    public byte viewState=-1;//关联View的状态

    public boolean isRunning = true;
    public long sleepTime = 60;
    public View currentView;
    public View prevView;
    private Looper looper;

    public Sound sound;
	/**
	 * The old frame gets state -1. When release is true, it is also removed from Show and all
	 * bitmaps are freed. An index with no case leaves currentFrame unchanged, so the old frame is
	 * added again.
	 */
	public void setFrame(int index,boolean release){
		// Refreshes the loading hint for the currently selected level before the new frame loads.
		randLoadTrip();
		//自己不从父容器移除
		if(currentFrame!=null)
			currentFrame.state=-1;
		//需要的话释放之前的资源
		if(release)
			releasePrevFrame(currentFrameState);
		currentFrameState=index;
		switch(currentFrameState){
		case FRAME_LOGO:
			if(logo==null){
				logo=new Logo(activity,Share.logoColor);
	            logo.setBounds(0, 0, Share.WIDTH, Share.HEIGHT,"logo");
			}
			currentFrame=logo;
			break;
		case FRAME_MENU:
			if(menu==null){
			menu=new Menu(activity);
            menu.setBounds(0, 0, Share.WIDTH, Share.HEIGHT,"menu");
			}
			currentFrame=menu;
			break;
		case FRAME_MAP:
			if(map==null){
			map=new Map(activity);
            map.setBounds(0, 0, Share.WIDTH, Share.HEIGHT,"map");
			}
			currentFrame=map;
			break;
		case FRAME_SUBMENU:
			if(subMenu==null){
			subMenu=new SubMenu(activity);
            subMenu.setBounds(0, 0, Share.WIDTH, Share.HEIGHT,"subMenu");
			}
			currentFrame=subMenu;
			break;
		case FRAME_SETTING:
			if(setting==null){
				setting=new Setting(activity);
				setting.setBounds(0, 0, Share.WIDTH, Share.HEIGHT,"setting");
			}
			currentFrame=setting;
			break;
		case FRAME_ABOUT:
			if(about==null){
			about=new About(activity);
			about.setBounds(0, 0, Share.WIDTH, Share.HEIGHT,"about");
			}
			currentFrame=about;
			break;
		case FRAME_HELP:
			if(help==null){
			help=new Help(activity);
			help.setBounds(0, 0, Share.WIDTH, Share.HEIGHT,"help");
			}
			currentFrame=help;
			break;
		case FRAME_BASE:
			if(base==null){
			base=new Base(activity);
			base.setBounds(0, 0, Share.WIDTH, Share.HEIGHT,"base");
			}
			currentFrame=base;
			break;
		case FRAME_LEVELSELECT:
			if(levelSelect==null){
			levelSelect=new LevelSelect(activity);
			levelSelect.setBounds(0, 0, Share.WIDTH, Share.HEIGHT,"levelSelect");
			}
			currentFrame=levelSelect;
			break;
		case FRAME_MODESELECT:
			if(modeSelect==null){
			modeSelect=new ModeSelect(activity);
			modeSelect.setBounds(0, 0, Share.WIDTH, Share.HEIGHT,"modeSelect");
			}
			currentFrame=modeSelect;
			break;
		case FRAME_CHENGJIU:
			if(chengJiu==null){
				chengJiu=new ChengJiu(activity);
				chengJiu.setBounds(0, 0, Share.WIDTH, Share.HEIGHT,"wuJinLevel");
			}
			currentFrame=chengJiu;
			break;
		}
		// Added only after currentFrame has been chosen or built.
		show.addPanel(currentFrame);
	}
	/**
	 * Acts on currentFrame rather than frameIndex, so it must run before setFrame reassigns
	 * currentFrame, and a frame must already be set.
	 */
	public void releasePrevFrame(int frameIndex){
			show.removePanel(currentFrame);
			currentFrame.release();
			Share.releaseAllBitmap();
		}
	/**
	 * Forwards to the active frame, so setFrame must have run first.
	 */
	public void setState(int state, int delay, boolean resetFrame, boolean load) {
		currentFrame.setState(state, delay, resetFrame, load);
	}
	/**
	 * 记录当前获得焦点的View
	 */
	public void setView(View v){
		// Stores the view focused in the activity rather than v.
		prevView=activity.getCurrentFocus();
	}
	public void setView(int viewS){
	}
	public void onClick(View v) {
		
	}
	public boolean onTouch(View v, MotionEvent event) {
			return false;
	}
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The back key asks to exit; returning false leaves the event unconsumed.
		if(keyCode==KeyEvent.KEYCODE_BACK)
			activity.askExit();
		return false;
	}
	private StringBox loadTrip;
	public void saveGame() {
		// Writes the initSharedP flag alongside the progress; Base, Guns, LevelSelect, Map and
		// Setting each persist their own static state.
		Share.saveBoolean("initSharedP", true);
		Share.saveInt("totalBaoTou", totalBaoTou);
		Share.saveBoolean("noEndModel", noEndModel);
		Share.saveBoolean("actived", actived);
		Base.saveGame();
		Guns.saveGame();
		LevelSelect.saveGame();
		Map.saveGame();
		Setting.saveGame();
	}
	public void loadGame() {
		// Reads the same keys that saveGame writes.
		totalBaoTou=Share.loadInt("totalBaoTou");
		noEndModel=Share.loadBoolean("noEndModel");
		actived=Share.loadBoolean("actived");
		Base.loadGame();
		Guns.loadGame();
		LevelSelect.loadGame();
		Map.loadGame();
		Setting.loadGame();
	}
private Game(LiteShowActivity a,Show s){
	activity=a;
	show=s;
	// Music and effect resources are registered up front so later playback can refer to them.
	sound=new Sound(a);
	for (int i = 0; i < musicID.length; i++) {
		sound.addMedia(musicID[i]);
	}
	for(int i=0;i<soundID.length;i++){
		sound.addPool(soundID[i]);
	}
	Camera.getInstance();
}
public void init(){
	//应用的Shared偏好已创建，则读档
	Share.initSharedP(activity, "BingLinChengXia", 0);
	if(Share.haveSharedP())
		loadGame();
    // No release here, because no frame exists yet to remove.
    setFrame(FRAME_MENU, false);
	setState(0, 1, true, true);
	/**
	 * 初始计费SDK
	 */
	GameInterface.initializeApp(activity);
}
/**
 * 按所选关卡显示加载提示
 */
public void randLoadTrip(){
	// lvSelect indexes Share.sLoadTrip, so it must lie within that array.
	int lastLoad=LevelSelect.lvSelect;
	if(loadTrip==null){
		Paint p=new Paint();
		p.setTextSize(30);
		// The box is centred: on an 800x480 screen it spans x 200 to 600 and y 120 to 360.
		loadTrip=new StringBox(Share.sLoadTrip[lastLoad],Share.WIDTH/4,Share.HEIGHT/4,Share.WIDTH/2,Share.HEIGHT/2,p);
	}else{
			loadTrip.setString(Share.sLoadTrip[lastLoad]);
	}
	loadTrip.visable=true;
	
}
public void showLoad(Canvas c,Paint p,int total,int current){
	p.setTextSize(25);
	p.setTextAlign(Paint.Align.LEFT);
	loadTrip.paint(c, p);
	// reset clears every setting on the shared paint, including any the caller set before.
	p.reset();
}
/**
 * Parallel lists: entry j of itemAddTrip moves bitmap j of itemAddImg. Each array is {0, x, y,
 * targetX, targetY}, and index 0 is not read here.
 */
public LinkedList<float[]>itemAddTrip=new LinkedList<float[]>();
public LinkedList<Bitmap> itemAddImg=new LinkedList<Bitmap>();
public void drawItemAddTrip(Canvas c,Paint p){//增加物品
	for (int j = 0; j < itemAddTrip.size(); j++) {
		float f[]=itemAddTrip.get(j);
		Share.drawBitmap(c, itemAddImg.get(j),f[1], f[2], 18,p);//画轨迹效果
		// Each axis closes a fifth of the remaining gap per call and snaps to the target once
		// within 3 px. Going from x 100 to 0, it passes 80, 64, 51.2 and so on until it snaps.
		if (Math.abs(f[1]-f[3])<3) {
			f[1]=f[3];
		}else
			f[1]+=(f[3]-f[1])/5f;
		if (Math.abs(f[2]-f[4])<3) {
			f[2]=f[4];
		}else
			f[2]+=(f[4]-f[2])/5f;
		// A finished entry is removed from both lists at once to keep them aligned, and j-- stops
		// the next entry from being skipped.
		if (f[1]==f[3]&&f[2]==f[4]) {
			itemAddTrip.remove(j);
			itemAddImg.remove(j);
			j--;
		}
	}
}
public void addItemAddTrip(Bitmap img,float sx,float sy,float ex,float ey){//增加物品
	itemAddImg.add(img);
	float f[]={0,sx,sy,ex,ey};
	itemAddTrip.add(f);
}
/**
 * 调用支付SDK
 */
public static void pay(int index) {
		// A call made while a purchase is pending is ignored. The callback is the static instance,
		// so getInstance must have run, and index must be a billing index from 0 to 12.
		if (billingIndex==-1) {
			billingIndex = index;
			GameInterface.doBilling(LiteShowActivity.activity, true, Game.isRepeated[index],
					Game.smss[index], null,
					instance);
		}

}

@Override
public void onResult(int arg0, String arg1, Object arg2) {
	String payCode = "";
	// Code 1 is success; every other code is handled as a cancel.
	if (arg0 == 1){
		paySuccess(payCode);
	}else if (arg0 == 2){
		payCancel(payCode);
	}
	else
		payCancel(payCode);
}

/**
 * 取消订购
 */
public void payCancel(String arg0) {
	payFailed(arg0, 0);
}

/**
 * 支付失败
 */
public void payFailed(String arg0, int arg1) {
	int payIndex = billingIndex;
	
	// Clearing the guard lets a new purchase start.
	Game.billingIndex = -1;
		
	Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
}
/**
 * 支付成功
 */
public void paySuccess(String arg0) {
	
	int payIndex = billingIndex;
	
		// Indices 0 to 5 unlock the gun selected in base, so the base frame must exist. 6, 7 and 8
		// add 10 to rows 3, 4 and 2 of Base.haveZhuangBei, 9 to 11 run base.qiangHuaShengJi, and
		// 12 sets actived.
		switch(payIndex){
		case 0:
			Guns.haveGuns[base.wuQiSelected]=1;
			break;
		case 1:
			Guns.haveGuns[base.wuQiSelected]=1;
			break;
		case 2:
			Guns.haveGuns[base.wuQiSelected]=1;
			break;
		case 3:
			Guns.haveGuns[base.wuQiSelected]=1;
			break;
		case 4:
			Guns.haveGuns[base.wuQiSelected]=1;
			break;
		case 5:
			Guns.haveGuns[base.wuQiSelected]=1;
			break;
		case 6:
			Base.haveZhuangBei[3][1]+=10;
			break;
		case 7:
			Base.haveZhuangBei[4][1]+=10;
			break;
		case 8:
			Base.haveZhuangBei[2][1]+=10;
			break;
		case 9://强化动力
		case 10://强化盾
		case 11://强化装甲
			base.qiangHuaShengJi();
			break;
		case 12:
			actived=true;
			break;
		}
			
	// Resetting the guard and saving after the grant makes the purchase persist and lets another
	// begin.
	Game.billingIndex = -1;
	saveGame();
	Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
}

}
