/*
 * load must run before paint or onTouchEvent, because it builds the images and every button. paint
 * and onTouchEvent then walk the same buttons under the same conditions, so the buy and start
 * buttons react only while they are drawn. Each tap ends in released, which branches on the
 * button's name and acts on the gun that was selected before the tap. Coin purchases pass through
 * pay and save at once, billing purchases hand an item number to Game.pay, and the start and back
 * buttons switch the game's frame. saveGame and loadGame move the static state to and from storage
 * under fixed keys.
 */
package game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.qy.jijia.startup.LiteShowActivity;

import share.Share;

import show.Frame;

import ui.LButton;
import ui.LButtonListener;

/**
 * The base: the player's coins, rank, titles, equipment, upgrades and support, kept in static
 * fields that the battle reads and writes, and saved with the game. Its screen buys and upgrades
 * guns, equipment and upgrades, and leads into the battle.
 */
public class Base extends Frame implements LButtonListener {
	/**
	 * Indexes into img: each value is the position of its path in the list load reads, so the
	 * constants and that list must change together.
	 */
	public static final short IMG_BG = 0;
	public static final short IMG_FANHUI0 = 1;
	public static final short IMG_FANHUI1 = 2;
	public static final short IMG_KAISHIYOUXI = 3;
	public static final short IMG_JINBITUBIAO = 4;
	public static final short IMG_JINBISHUZI = 5;
	public static final short IMG_SHUZI = 6;
	public static final short IMG_WUQI0 = 7;
	public static final short IMG_WUQI1 = 8;
	public static final short IMG_XUANZHONG = 9;

	/**
	 * Billing item that buys each gun; -1 for the guns owned from the start.
	 */
	private static final int[] wuQiJiFei = { Game.LIZIPAO, Game.GUANGSHUJIANONG, Game.YINLIZIGUIDAOPAO, -1,
			Game.MAIKALIZIPAO, Game.XIGEMAGUANGSHUJIANONG, -1, Game.KUOSANXINGBAIWANWUSEWANG };
	/**
	 * Billing item of each upgrade row: armour, shield, power.
	 */
	private static final int[] qiangHuaJiFei = { Game.QIANGHUAZHUANGJIA, Game.QIANGHUADUN, Game.QIANGHUADONGLI };

	/**
	 * Filled by load in the order of the IMG_ constants and dropped by release.
	 */
	private Bitmap[] img;
	private LButton bFanHui, bKaiShi;
	/**
	 * One button per gun, four to a row; a button named bWuQi plus its index carries that index
	 * back to released.
	 */
	private LButton[] bWuQi;
	// 武器:购买 升级 主枪 副枪 补充子弹
	private LButton bGouMai, bShengJi, bZhuQiang, bFuQiang, bZiDan;
	// 装备:金币买核弹 修理装置; 计费:蓄能 修理 核弹 装甲 护盾 动力
	private LButton[] bZhuangBei;
	/**
	 * Names of the equipment buttons in layout order: the first two buy with coins and the rest
	 * bill. released reads the number after jiFei as a billing item and the number after qiangHua
	 * as an upgrade row.
	 */
	private final String[] zhuangBeiName = { "heDan", "xiuLi", "jiFei6", "jiFei7", "jiFei8",
			"qiangHua0", "qiangHua1", "qiangHua2" };
	/**
	 * In this class it is lowered only by pay, which refuses any price above it.
	 */
	public static int money;// 金币
	public static int curLvMoney;// 本关获得金币
	public static int jiBiDiRen;// 击毙敌人
	public static int jiPoZaiJu;// 击破载具
	public static int xingJi;// 总星级
	/**
	 * Used as an index into junXianProperty, so it must stay within its 15 rows.
	 */
	public static int junXian;// 军衔 0..14

	/**
	 * Stars needed to rise from rank k to rank k+1.
	 */
	public static int[] junXianXingJi = { 3, 6, 9, 12, 15, 18, 21, 24, 27, 30, 33, 36, 39, 42, 45 };

	/**
	 * Per rank: gun damage bonus in percent, unused, headshot chance.
	 */
	public static int[][] junXianProperty = { { 0, 0, 0 }, { 2, 0, 1 }, { 4, 0, 2 }, { 6, 0, 3 },
			{ 8, 0, 4 }, { 10, 0, 5 }, { 12, 0, 6 }, { 14, 0, 7 }, { 16, 0, 8 }, { 18, 0, 9 },
			{ 20, 0, 10 }, { 22, 0, 11 }, { 24, 0, 12 }, { 26, 0, 13 }, { 28, 0, 14 } };

	/**
	 * Titles, one row each: wins needed, stat threshold, unused, progress, earned.
	 */
	public static int[][] chengHaoPro = { { 2, 50, 0, 0, 0 }, { 4, 60, 0, 0, 0 }, { 6, 70, 0, 0, 0 },
			{ 8, 80, 0, 0, 0 }, { 2, 20, 0, 0, 0 }, { 4, 30, 0, 0, 0 }, { 6, 40, 0, 0, 0 },
			{ 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 2, 30, 0, 0, 0 }, { 4, 20, 0, 0, 0 },
			{ 6, 10, 0, 0, 0 }, { 0, 100, 0, 0, 0 }, { 0, 200, 0, 0, 0 }, { 0, 500, 0, 0, 0 },
			{ 0, 1000, 0, 0, 0 }, { 0, 2000, 0, 0, 0 }, { 0, 5000, 0, 0, 0 }, { 0, 3, 0, 0, 0 },
			{ 0, 5, 0, 0, 0 } };
	// 称号加成：弹容,散弹子弹,武器伤害,火箭不减,对BOSS伤害
	public static int chDanRong, chSanDanZiDan, chWuQiShangHai, chHuoJianBuJian, chUurtBoss;

	/**
	 * Upgrades by level: row 0 armour (share of damage taken away), row 1 energy maximum, row 2
	 * dodge in percent.
	 */
	public static float[][] qiangHuaPro = { { 0, 0.1f, 0.2f, 0.3f }, { 100, 120, 140, 160 },
			{ 0, 5, 10, 15 } };
	/**
	 * Current level of each upgrade row. qiangHuaShengJi keeps each level below the length of its
	 * qiangHuaPro row, so the level is also a valid column there.
	 */
	public static int[] qiangHuaLv = new int[3];

	/**
	 * Equipment, [row][0] level and [row][1] count: 1 rocket, 2 nuke, 3 energy store, 4 repair kit.
	 */
	public static int[][] haveZhuangBei = new int[5][2];
	/**
	 * Per level: row 1 rocket damage and hit area (5 values a level), row 2 nuke damage, row 4 hp
	 * a repair kit heals.
	 */
	public static int[][] zhuangBeiProperty = { { 0 }, { 100, 50, 50, 50, 50 }, { 20 }, { 0 }, { 300 } };
	/**
	 * Coin price by row and level, with the same rows as haveZhuangBei. Only rows 2 (nuke, 300)
	 * and 4 (repair kit, 200) are bought with coins, and each row holds a price for level 0 only.
	 */
	public static int[][] zhuangBeiBuyMoney = { { 0 }, { 100 }, { 300 }, { 0 }, { 200 } };

	/**
	 * Support levels: row 0 coin bonus, row 5 nukes and row 6 repair kits a drop gives.
	 */
	public static int[][] haveZhiYuan = new int[7][2];
	public static int[][] zhiYuanProperty = { { 0 }, { 0 }, { 0 }, { 0 }, { 0 }, { 1 }, { 1 } };

	public static boolean usedXingFenJi;// 使用兴奋剂
	public static boolean onlyUseSanDan;// 只用散弹
	/**
	 * Set when the base is opened as a shop only; showKaiShi then hides the start button. The
	 * start and back buttons both clear it.
	 */
	public static boolean noStar;// 不显示开始
	public static boolean inZhiYuan;// 从商城进入

	// 所选武器 (计费时用)
	public int wuQiSelected;
	// 所选强化 0装甲 1护盾 2动力
	public int qiangHuaSelected;

	public Base(Activity activity) {
		super(activity);
	}

	/**
	 * Raises the chosen upgrade by one level, up to the last level of its row.
	 */
	public void qiangHuaShengJi() {
		// Example: a row of four levels stops at 3, because 3 < 3 fails; from level 2 it rises to
		// 3.
		if (qiangHuaLv[qiangHuaSelected] < qiangHuaPro[qiangHuaSelected].length - 1) {
			qiangHuaLv[qiangHuaSelected]++;
		}
	}

	@Override
	public void load(int process) {
		// Only the first loading step builds anything; other steps pass through.
		if (process == 0) {
			String[] uri = { "menu/bg.jpg", "base/shengji/fanhui0.png", "base/shengji/fanhui1.png",
					"base/shengji/kaishiyouxi.png", "gameui/game/jinbitubiao.png", "gameui/game/jinbishuzi.png",
					"gameui/game/daojushuzi.png", "base/wuqi0.png", "base/wuqi1.png", "base/xuanzhong.png" };
			img = new Bitmap[uri.length];
			for (int i = 0; i < img.length; i++) {
				img[i] = Share.createBitmap(uri[i]);
			}
			bFanHui = new LButton(img[IMG_FANHUI0], img[IMG_FANHUI1], 0, 0, "bFanHui");
			bFanHui.setAnchor(9);
			bFanHui.setListener(this);
			bKaiShi = new LButton(img[IMG_KAISHIYOUXI], null, 700, 430, "bKaiShi");
			bKaiShi.setListener(this);
			// Gun i sits at column i % 4 and row i / 4, so gun 6 lands at (70 + 2*105, 90 + 55) =
			// (280, 145).
			bWuQi = new LButton[Guns.totalGunNum];
			for (int i = 0; i < bWuQi.length; i++) {
				bWuQi[i] = new LButton(img[IMG_WUQI0], img[IMG_WUQI1], 70 + i % 4 * 105, 90 + i / 4 * 55, "bWuQi" + i);
				bWuQi[i].setListener(this);
			}
			// The gun action row sits at y 340, one button every 90 pixels from x 60.
			bGouMai = button("gouMai", 60, 340);
			bShengJi = button("shengJi", 150, 340);
			bZhuQiang = button("zhuQiang", 240, 340);
			bFuQiang = button("fuQiang", 330, 340);
			bZiDan = button("ziDan", 420, 340);
			bZhuangBei = new LButton[zhuangBeiName.length];
			// Coin items sit two in a row at y 100. Billing items fill two rows of three from
			// (560, 190), so jiFei6..8 land at x 560, 650 and 740, and qiangHua0..2 at the same x
			// on y 290.
			for (int i = 0; i < bZhuangBei.length; i++) {
				// 金币一行两个, 计费两行各三个
				bZhuangBei[i] = i < 2 ? button(zhuangBeiName[i], 580 + i * 120, 100)
						: button(zhuangBeiName[i], 560 + (i - 2) % 3 * 90, 190 + (i - 2) / 3 * 100);
			}
		}
	}

	private LButton button(String name, float x, float y) {
		// Both image paths come from the lower-cased name with 0 or 1 added, so gouMai loads
		// base/goumai0.png and base/goumai1.png.
		String uri = "base/" + name.toLowerCase();
		LButton b = new LButton(uri + "0.png", uri + "1.png", x, y, name);
		b.setListener(this);
		return b;
	}

	private boolean showKaiShi() {
		// Start is hidden when the base was opened as a shop (noStar) or from inside a battle
		// (Map.mapSetting).
		return !noStar && !Map.mapSetting;
	}

	@Override
	public void paint(Canvas c, Paint p) {
		Share.drawBitmap(c, img[IMG_BG], 0, 0, 9, p);
		bFanHui.onDraw(c, p);
		Share.drawBitmap(c, img[IMG_JINBITUBIAO], 600, 22, 18, p);
		Share.drawNum(c, img[IMG_JINBISHUZI], money + "", 620, 22, 17, p);
		p.setTextSize(16);
		p.setTextAlign(Paint.Align.CENTER);
		// Each gun's name is centred in white on its button, and the selection mark is drawn over
		// the selected gun.
		for (int i = 0; i < bWuQi.length; i++) {
			bWuQi[i].onDraw(c, p);
			if (i == wuQiSelected) {
				Share.drawBitmap(c, img[IMG_XUANZHONG], bWuQi[i].x, bWuQi[i].y, 18, p);
			}
			p.setColor(0xffffffff);
			c.drawText(Guns.gunName[i], bWuQi[i].x, bWuQi[i].y + 6, p);
		}
		// Clears the text size, alignment and colour set for the gun names before the rest is
		// drawn.
		p.reset();
		// 所选武器:图片 等级 子弹
		Share.drawBitmap(c, Share.createBitmap("img/weapon/" + (wuQiSelected + 1) + ".png"), 150, 250, 18, p);
		// The two numbers beside the gun image are its level, which is 0 when the gun is not
		// owned, and its bullets.
		Share.drawNum(c, img[IMG_SHUZI], Guns.haveGuns[wuQiSelected] + "", 330, 235, 17, p);
		Share.drawNum(c, img[IMG_SHUZI], Guns.gunsTotalBullets[wuQiSelected] + "", 330, 270, 17, p);
		// Must match the condition in onTouchEvent; otherwise the buy button would react while
		// hidden, or be drawn without reacting.
		if (Guns.haveGuns[wuQiSelected] == 0) {
			bGouMai.onDraw(c, p);
		}
		bShengJi.onDraw(c, p);
		bZhuQiang.onDraw(c, p);
		bFuQiang.onDraw(c, p);
		bZiDan.onDraw(c, p);
		for (int i = 0; i < bZhuangBei.length; i++) {
			bZhuangBei[i].onDraw(c, p);
		}
		// 数量:核弹 修理装置 蓄能; 强化等级
		Share.drawNum(c, img[IMG_SHUZI], haveZhuangBei[2][1] + "", 580, 135, 18, p);
		Share.drawNum(c, img[IMG_SHUZI], haveZhuangBei[4][1] + "", 700, 135, 18, p);
		Share.drawNum(c, img[IMG_SHUZI], haveZhuangBei[3][1] + "", 560, 225, 18, p);
		// Each upgrade level is drawn in its button's column, 90 pixels apart from x 560.
		for (int i = 0; i < qiangHuaLv.length; i++) {
			Share.drawNum(c, img[IMG_SHUZI], qiangHuaLv[i] + "", 560 + i * 90, 325, 18, p);
		}
		if (showKaiShi()) {
			bKaiShi.onDraw(c, p);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Each button is offered the event under the same conditions paint uses to draw it.
		bFanHui.onTouchEvent(e);
		for (int i = 0; i < bWuQi.length; i++) {
			bWuQi[i].onTouchEvent(e);
		}
		if (Guns.haveGuns[wuQiSelected] == 0) {
			bGouMai.onTouchEvent(e);
		}
		bShengJi.onTouchEvent(e);
		bZhuQiang.onTouchEvent(e);
		bFuQiang.onTouchEvent(e);
		bZiDan.onTouchEvent(e);
		for (int i = 0; i < bZhuangBei.length; i++) {
			bZhuangBei[i].onTouchEvent(e);
		}
		if (showKaiShi()) {
			bKaiShi.onTouchEvent(e);
		}
		return true;
	}

	@Override
	public boolean onKey(int kc, KeyEvent event) {
		return false;
	}

	@Override
	public void clicked(String name) {
	}

	@Override
	public void moved(String name) {
	}

	/**
	 * Spends coins when they cover the price; otherwise says so and changes nothing.
	 */
	private boolean pay(int price) {
		// A price equal to money is accepted and leaves zero. The toast is the only sign of a
		// refusal, and callers skip the purchase on false.
		if (money < price) {
			Toast.makeText(activity, "金币不足", Toast.LENGTH_SHORT).show();
			return false;
		}
		money -= price;
		return true;
	}

	@Override
	public void released(String name) {
		// The hosting activity must be a LiteShowActivity; its game switches frames and saves.
		Game game = ((LiteShowActivity) activity).game;
		// The gun chosen before this release; every branch except the gun buttons acts on it.
		int g = wuQiSelected;
		if (name.startsWith("bWuQi")) {
			// For example, bWuQi6 yields 6.
			wuQiSelected = Integer.parseInt(name.substring("bWuQi".length()));
		} else if (name.equals("gouMai")) {
			// Reachable only while the selected gun is unowned, since the buy button is offered
			// only then.
			Game.pay(wuQiJiFei[g]);
		} else if (name.equals("shengJi")) {
			// An owned gun's level runs from 1 to 3, and the price is read at the current level:
			// going from 1 to 2 costs buyOrLevelupMoney[g][1]. The && order keeps pay from
			// running, and charging, when the gun is unowned or already at 3.
			if (Guns.haveGuns[g] > 0 && Guns.haveGuns[g] < 3 && pay(Guns.buyOrLevelupMoney[g][Guns.haveGuns[g]])) {
				Guns.haveGuns[g]++;
				game.saveGame();
			}
		} else if (name.equals("zhuQiang") || name.equals("fuQiang")) {
			if (Guns.haveGuns[g] > 0) {
				// The main button fills slot 0 and the second button fills slot 1; an unowned gun
				// is ignored.
				Guns.currentGuns[name.equals("zhuQiang") ? 0 : 1] = g;
			}
		} else if (name.equals("ziDan")) {
			// Fills up to gunsMaxBullets and charges only for the missing bullets, times the gun's
			// bullet price; a full gun is not charged.
			if (Guns.gunsTotalBullets[g] < Guns.gunsMaxBullets
					&& pay((Guns.gunsMaxBullets - Guns.gunsTotalBullets[g]) * Guns.gunsBulletsPrice[g])) {
				Guns.gunsTotalBullets[g] = Guns.gunsMaxBullets;
				game.saveGame();
			}
		} else if (name.equals("heDan") || name.equals("xiuLi")) {
			// The nuke button uses row 2 and the repair button row 4, each priced at the row's
			// current level.
			int row = name.equals("heDan") ? 2 : 4;
			// The count stops at 99, and the check runs before pay, so a full stack costs nothing.
			if (haveZhuangBei[row][1] < 99 && pay(zhuangBeiBuyMoney[row][haveZhuangBei[row][0]])) {
				haveZhuangBei[row][1]++;
				game.saveGame();
			}
		} else if (name.startsWith("jiFei")) {
			// jiFei7 passes item 7 straight to Game.pay.
			Game.pay(Integer.parseInt(name.substring("jiFei".length())));
		} else if (name.startsWith("qiangHua")) {
			// Recorded before billing, because qiangHuaShengJi raises whichever row
			// qiangHuaSelected names.
			qiangHuaSelected = Integer.parseInt(name.substring("qiangHua".length()));
			Game.pay(qiangHuaJiFei[qiangHuaSelected]);
		} else if (name.equals("bKaiShi")) {
			// Flattens chapter and level into one index into levelsStar; a negative entry there
			// blocks the start.
			int level = LevelSelect.lvSelect + LevelSelect.chapterSelect * LevelSelect.lvPerChapterNum;
			if (level < LevelSelect.totalLevelNumber && LevelSelect.levelsStar[level] >= 0) {
				// 未激活时第3关起需要付费
				if (!Game.actived && level > 2) {
					Game.pay(Game.YOUXIJIHUO);
				} else {
					// Clears both entry flags, so a later visit starts from a plain base.
					noStar = inZhiYuan = false;
					game.setFrame(Game.FRAME_MAP, true);
					game.setState(Map.READY, 10, true, true);
				}
			}
		} else if (name.equals("bFanHui")) {
			noStar = inZhiYuan = false;
			// When opened from a battle, back resumes that battle in its GAME state; otherwise it
			// returns to the menu.
			if (Map.mapSetting) {
				game.setFrame(Game.FRAME_MAP, true);
				game.setState(Map.GAME, 10, true, true);
			} else {
				game.setFrame(Game.FRAME_MENU, true);
				game.setState(0, 1, true, true);
			}
		}
		// Every release plays the button sound, including one that changed nothing.
		game.sound.startPool(Game.BUTTON);
	}

	@Override
	public void release() {
		super.release();
		// After this, load must run again before the next paint.
		img = null;
	}

	public static void saveGame() {
		// Each key here must match a key in loadGame. Array rows are saved one key each, named
		// with the row index and a trailing underscore, such as baseHaveZhuangBei2_.
		Share.saveInt("baseMoney", money);
		Share.saveInt("baseJiBiDiRen", jiBiDiRen);
		Share.saveInt("baseXingJi", xingJi);
		Share.saveInt("baseJunXian", junXian);
		Share.saveIntArray("baseQiangHuaLv", qiangHuaLv);
		for (int i = 0; i < haveZhuangBei.length; i++) {
			Share.saveIntArray("baseHaveZhuangBei" + i + "_", haveZhuangBei[i]);
		}
		for (int i = 0; i < haveZhiYuan.length; i++) {
			Share.saveIntArray("baseHaveZhiYuan" + i + "_", haveZhiYuan[i]);
		}
		for (int i = 0; i < chengHaoPro.length; i++) {
			Share.saveIntArray("baseChengHaoPro" + i + "_", chengHaoPro[i]);
		}
	}

	public static void loadGame() {
		// Must use the same keys as saveGame, one row per key.
		money = Share.loadInt("baseMoney");
		jiBiDiRen = Share.loadInt("baseJiBiDiRen");
		xingJi = Share.loadInt("baseXingJi");
		junXian = Share.loadInt("baseJunXian");
		Share.loadIntArray("baseQiangHuaLv", qiangHuaLv);
		for (int i = 0; i < haveZhuangBei.length; i++) {
			Share.loadIntArray("baseHaveZhuangBei" + i + "_", haveZhuangBei[i]);
		}
		for (int i = 0; i < haveZhiYuan.length; i++) {
			Share.loadIntArray("baseHaveZhiYuan" + i + "_", haveZhiYuan[i]);
		}
		for (int i = 0; i < chengHaoPro.length; i++) {
			Share.loadIntArray("baseChengHaoPro" + i + "_", chengHaoPro[i]);
		}
	}
}
