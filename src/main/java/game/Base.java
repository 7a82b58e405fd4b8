package game;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import share.Share;

import show.Frame;

/**
 * The base: the player's coins, rank, titles, equipment, upgrades and support, kept in static
 * fields that the battle reads and writes, and saved with the game.
 */
public class Base extends Frame {
	public static int money;// 金币
	public static int curLvMoney;// 本关获得金币
	public static int jiBiDiRen;// 击毙敌人
	public static int jiPoZaiJu;// 击破载具
	public static int xingJi;// 总星级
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
	public static int[][] zhuangBeiBuyMoney = { { 0 }, { 100 }, { 300 }, { 0 }, { 200 } };

	/**
	 * Support levels: row 0 coin bonus, row 5 nukes and row 6 repair kits a drop gives.
	 */
	public static int[][] haveZhiYuan = new int[7][2];
	public static int[][] zhiYuanProperty = { { 0 }, { 0 }, { 0 }, { 0 }, { 0 }, { 1 }, { 1 } };

	public static boolean usedXingFenJi;// 使用兴奋剂
	public static boolean onlyUseSanDan;// 只用散弹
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
		if (qiangHuaLv[qiangHuaSelected] < qiangHuaPro[qiangHuaSelected].length - 1) {
			qiangHuaLv[qiangHuaSelected]++;
		}
	}

	@Override
	public void load(int process) {
	}

	@Override
	public void paint(Canvas c, Paint p) {
	}

	@Override
	public boolean onKey(int kc, KeyEvent event) {
		return false;
	}

	public static void saveGame() {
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
