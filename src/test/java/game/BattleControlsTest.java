/*
 * Plays real battles through taps and touches on the running game, and checks the fire controls,
 * the shield, equipment, drops, gun swaps, the combo, the submenu, the win and lose panels with
 * stars, rank and titles, and the last level's boss. The game runs on its own thread, so most
 * checks wait with await, or hold a touch until a condition holds or time runs out, instead of
 * reading state right after a tap. Where a test freezes a value the game thread also changes, it
 * restores that value in finally.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import cn.cmgame.billing.api.GameInterface;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import ui.Trip;

public class BattleControlsTest extends GameTest {
	/**
	 * The fire button's point on the 800x480 screen.
	 */
	private static final int FIRE_X = 713, FIRE_Y = 403;

	private boolean tipShown(int index) {
		// Copies the tip list first, since the game thread may add or remove tips while it is
		// read.
		for (Trip t : Trip.trips.toArray(new Trip[0])) {
			if (t.index == index) {
				return true;
			}
		}
		return false;
	}

	private boolean shieldUp(Map map) {
		// Reads Map's dunShow flag, which the shield button toggles.
		return (Boolean) field(map, "dunShow");
	}

	/** Holds the fire button, moving on it as a finger does, until something happens or time is up. */
	private void holdFire(java.util.function.BooleanSupplier done, long millis) throws Exception {
		// The finger is still down on return; callers lift it themselves.
		touch(MotionEvent.ACTION_DOWN, FIRE_X, FIRE_Y);
		for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			touch(MotionEvent.ACTION_MOVE, FIRE_X, FIRE_Y + 1);
			pause(20);
		}
	}

	@Test
	public void fullHeatLocksTheFireButtonAndTheTipRearmsBelowHalf() throws Exception {
		enterBattle(0);
		skipDialog();
		// Starting near the top, firing reaches full heat and shows the overheat tip.
		Map.reDu = 95;
		holdFire(() -> tipShown(Trip.IMG_WUQIGUORE), WAIT);
		assertTrue(tipShown(Trip.IMG_WUQIGUORE)); // firing heated it to the full
		float cooling = Map.reDuDel;
		try {
			Map.reDuDel = 0; // the game's thread may not cool it between the test's set and the touch
			// At full heat, a move on the fire button must not fire.
			Map.reDu = Map.reDuMax;
			touch(MotionEvent.ACTION_MOVE, FIRE_X, FIRE_Y);
			assertFalse(Guns.fire);
			touch(MotionEvent.ACTION_UP, FIRE_X, FIRE_Y);
			Trip.trips.clear();
			Map.reDuDel = cooling;
			// With cooling back on, heat falls below half, and then the button fires again.
			await(() -> Map.reDu < Map.reDuMax / 2);
			holdFire(() -> false, 100);
			assertTrue(Guns.fire);
			Map.reDuDel = 0;
			// A second lock must show the tip again, which proves it was rearmed after the first.
			Map.reDu = Map.reDuMax;
			touch(MotionEvent.ACTION_MOVE, FIRE_X, FIRE_Y);
			assertTrue(tipShown(Trip.IMG_WUQIGUORE)); // shown again for the new lock
			touch(MotionEvent.ACTION_UP, FIRE_X, FIRE_Y);
		} finally {
			Map.reDuDel = cooling;
		}
	}

	@Test
	public void lowHpAndLowEnergyShowTheirTips() throws Exception {
		enterBattle(2);
		skipDialog();
		// At 20% of max hp the near-death tip appears.
		Map.myHp = Map.myMaxHp * 0.2f;
		await(() -> tipShown(Trip.IMG_KUAISILE));
		// 35 energy is too little for the shield, so its tap shows the low-energy tip.
		Map.nengLiang = 35;
		tap(678, 308);
		await(() -> tipShown(Trip.IMG_MEILANLE));
	}

	@Test
	public void theShieldBlocksHpLossDrainsEnergyAndClosesItselfAtZero() throws Exception {
		Map map = enterBattle(1);
		skipDialog();
		tap(678, 308);
		assertTrue(shieldUp(map));
		float hp = Map.myHp, energy = Map.nengLiang;
		// A hit of 100 with the shield up leaves hp unchanged, while the shield drains energy
		// until it closes itself below 1.
		map.hurt(100, map.centerX);
		assertEquals(hp, Map.myHp, 0.01f);
		await(() -> Map.nengLiang < energy);
		await(() -> !shieldUp(map));
		assertTrue(Map.nengLiang < 1);
		tap(678, 308); // too little energy to open again
		assertFalse(shieldUp(map));
	}

	@Test
	public void theShieldButtonTurnsItOff() throws Exception {
		Map map = enterBattle(1);
		skipDialog();
		tap(678, 308);
		// A second tap closes an open shield.
		tap(678, 308);
		assertFalse(shieldUp(map));
	}

	@Test
	public void repairHealsUpToMaxHpAndTheNukeHurtsEveryEnemy() throws Exception {
		Map map = enterBattle(2);
		skipDialog();
		Base.haveZhuangBei[4][1] = 2;
		Base.haveZhuangBei[2][1] = 1;
		// 100 hp short: one kit refills to max and the count drops from 2 to 1. At full hp a
		// second tap spends nothing.
		Map.myHp = Map.myMaxHp - 100;
		tap(618, 436);
		assertEquals(1, Base.haveZhuangBei[4][1]);
		assertEquals(Map.myMaxHp, Map.myHp, 0.01f);
		tap(618, 436); // full hp: nothing spent
		assertEquals(1, Base.haveZhuangBei[4][1]);
		await(() -> map.enemy.size() >= 2);
		// A snapshot of the field before the nuke, so enemies that spawn after it are not checked.
		Normal[] onTheField = map.enemy.toArray(new Normal[0]);
		tap(618, 369);
		assertEquals(0, Base.haveZhuangBei[2][1]);
		for (Normal enemy : onTheField) {
			assertTrue(enemy.dead || enemy.state == Advanced.DEFEND); // a defending one takes half
		}
	}

	@Test
	public void shootingADroppedItemGivesItsBuffAndTip() throws Exception {
		Map map = enterBattle(0);
		skipDialog();
		// Clears the drops and their timer, so the test waits for a fresh drop.
		DropItem.allDropItem.clear();
		DropItem.zhiYuanStartTime = 0;
		await(() -> !DropItem.allDropItem.isEmpty());
		DropItem drop = DropItem.allDropItem.get(0);
		shootAt(() -> new float[] { drop.dropItem.x, drop.dropItem.y + 60 } /* it falls while the shots fly */, () -> !drop.dropItem.visable);
		assertFalse(drop.dropItem.visable);
		// Type 0 expects buff 0 and tip IMG_ZIDANWUXIAN; any other type expects buff 1 and
		// IMG_DINGSHEN.
		assertEquals(drop.type == 0 ? 0 : 1, Game.itemBuff);
		assertTrue(tipShown(drop.type == 0 ? Trip.IMG_ZIDANWUXIAN : Trip.IMG_DINGSHEN));
	}

	@Test
	public void aSwipeOnTheGunOrAShakeSwapsTheGuns() throws Exception {
		// An accelerometer is added to the sensor service before the battle starts, so the battle
		// can listen to it.
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadow.addSensor(accelerometer);
		enterBattle(0);
		skipDialog();
		// A swipe from 590 to 660 along the gun at the bottom switches to gun 1.
		touch(MotionEvent.ACTION_DOWN, 590, 470);
		touch(MotionEvent.ACTION_MOVE, 660, 470);
		touch(MotionEvent.ACTION_UP, 660, 470);
		assertEquals(1, Guns.currentUsedGun);
		// Twelve readings that alternate +20 and -20 on z make the shake that switches back to gun
		// 0.
		for (int i = 0; i < 12; i++) {
			shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
					new float[] { 0, 0, i % 2 == 0 ? 20 : -20 }).build());
		}
		assertEquals(0, Guns.currentUsedGun);
	}

	@Test
	public void theComboCountsHitsAndFallsBackAfter60QuietFrames() throws Exception {
		Map map = enterBattle(0);
		skipDialog();
		await(() -> !map.enemy.isEmpty());
		Normal enemy = map.enemy.get(0);
		// Aims at the enemy's middle, half its height above its anchor, until a hit counts or the
		// enemy dies.
		shootAt(() -> new float[] { enemy.la.x, enemy.la.y - enemy.la.getHeight() / 2 }, () -> Map.lianJi > 0 || enemy.dead);
		assertTrue(Map.lianJi > 0);
		assertEquals(Map.lianJi, Map.zuiDaLianJi);
		await(() -> Map.lianJi == 0);
	}

	@Test
	public void theSubmenuContinuesAndItsSettingsAndShopReturnToTheSameBattle() throws Exception {
		Map map = enterBattle(0);
		skipDialog();
		await(() -> !map.enemy.isEmpty());
		Normal enemy = map.enemy.get(0);
		// 35, 35 opens the submenu, and 132, 211 continues the battle.
		tap(35, 35);
		assertEquals(Map.SUBMENU, map.state);
		tap(132, 211);
		assertEquals(Map.GAME, map.state);
		tap(35, 35);
		// Settings and the shop, both opened from the submenu, return with 45, 20 to the same
		// battle with the same enemy still present; the shop reached this way has no start.
		go(64, 271);
		assertSame(game.setting, frame());
		go(45, 20);
		assertSame(game.map, frame());
		assertEquals(Map.GAME, map.state);
		assertTrue(map.enemy.contains(enemy));
		tap(35, 35);
		go(64, 152);
		assertSame(game.base, frame());
		tap(700, 430); // no start in the battle's shop
		assertSame(game.base, frame());
		go(45, 20);
		assertSame(game.map, frame());
		assertEquals(Map.GAME, map.state);
		assertTrue(map.enemy.contains(enemy));
		assertFalse(Map.mapSetting);
	}

	@Test
	public void theSubmenuAsksBeforeGoingToTheMainMenu() throws Exception {
		Map map = enterBattle(0);
		skipDialog();
		tap(35, 35);
		// 132, 332 asks about going to the main menu; 494, 273 cancels and 313, 273 confirms.
		tap(132, 332);
		tap(494, 273); // cancel
		assertEquals(Map.SUBMENU, map.state);
		tap(132, 332);
		go(313, 273); // confirm
		assertSame(game.menu, frame());
	}

	/** Ends the running battle as won, as its win check does once every wave is beaten. */
	private void winNow(Map map) throws Exception {
		map.enforceWin();
		await(() -> map.state == Map.WIN);
	}

	@Test
	public void aWinShowsThePanelSavesTheStarsAndOpensTheNextLevel() throws Exception {
		Map map = enterBattle(0);
		skipDialog();
		Game.kaiHuoNum = 10;
		Game.mingZhong = 5;
		winNow(map);
		await(() -> shows(0x1a237e, 400, 120)); // once the panel has grown in
		assertEquals(2, LevelSelect.levelsStar[0]); // hit rate and damage taken, no headshots
		assertEquals(0, LevelSelect.levelsStar[1]);
		// Level 1 was opened and saved, so wiping it in memory and loading brings back 0.
		LevelSelect.levelsStar[1] = -1;
		LevelSelect.loadGame();
		assertEquals(0, LevelSelect.levelsStar[1]);
	}

	@Test
	public void starsKeepTheBetterOfOldAndNew() throws Exception {
		Map map = enterBattle(0);
		skipDialog();
		LevelSelect.levelsStar[0] = 3;
		// Already at 3 stars and 3 in total; the win must keep both and not lower them.
		Base.xingJi = 3;
		winNow(map);
		assertEquals(3, LevelSelect.levelsStar[0]);
		assertEquals(3, Base.xingJi);
	}

	@Test
	public void theRankRisesOneStepWhenTheStarsReachItsThreshold() throws Exception {
		Map map = enterBattle(0);
		skipDialog();
		// One star short of the first threshold of 3; the win's stars lift the rank by one.
		Base.xingJi = Base.junXianXingJi[0] - 1;
		Base.junXian = 0;
		Game.kaiHuoNum = 10;
		Game.mingZhong = 5;
		winNow(map);
		assertEquals(1, Base.junXian);
	}

	@Test
	public void titlesAreCountedOnAWin() throws Exception {
		Map map = enterBattle(0);
		skipDialog();
		Base.chengHaoPro[12][4] = 0;
		// One kill past title 12's threshold marks the title earned in column 4.
		Map.totalKillNum = Base.chengHaoPro[12][1] + 1;
		winNow(map);
		assertEquals(1, Base.chengHaoPro[12][4]);
	}

	@Test
	public void theWinButtonsLeadToTheMenuTheShopAndTheNextLevel() throws Exception {
		Map map = enterBattle(0);
		skipDialog();
		winNow(map);
		// At y 371, x 550 is next level, 406 is the shop and 259 is the menu. The shop after level
		// 1 lands in the base on level 2, and start from there plays it.
		go(550, 371); // next level, free
		assertSame(game.map, frame());
		assertEquals(1, map.level);
		tap(400, 240);
		skipDialog();
		winNow(map);
		go(406, 371);
		assertSame(game.base, frame());
		assertEquals(2, LevelSelect.lvSelect);
		go(700, 430);
		tap(400, 240);
		skipDialog();
		winNow(map);
		go(259, 371);
		assertSame(game.menu, frame());
	}

	@Test
	public void fromLevelIndex3TheNextLevelNeedsTheActivation() throws Exception {
		Map map = enterBattle(2);
		skipDialog();
		// Level index 2 is won without activation, so next level is refused by billing and the
		// panel stays. Once paid, the same button activates, and a further tap plays level 3.
		Game.actived = false;
		winNow(map);
		tap(550, 371);
		assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
		assertEquals(Map.WIN, map.state);
		assertEquals(2, map.level);
		GameInterface.paid = true;
		tap(550, 371); // buys the activation
		assertTrue(Game.actived);
		go(550, 371);
		assertEquals(3, map.level);
		assertEquals(Map.READY, map.state);
	}

	@Test
	public void hpAtZeroLosesAndTheLoseButtonsWork() throws Exception {
		Map map = enterBattle(0);
		skipDialog();
		Map.shanBi = 100; // every hit dodged
		float hp = Map.myHp;
		// A full-hp hit is dodged at 100% dodge and loses the battle at 0%.
		map.hurt(Map.myMaxHp, map.centerX);
		assertEquals(hp, Map.myHp, 0.01f);
		Map.shanBi = 0;
		map.hurt(Map.myMaxHp, map.centerX);
		assertEquals(Map.LOSE, map.state);
		// 550 retries the battle, 406 opens the shop on the lost level, and 259 goes to the menu.
		go(550, 371); // retry
		assertEquals(Map.GAME, map.state);
		skipDialog();
		map.hurt(Map.myMaxHp, map.centerX);
		go(406, 371);
		assertSame(game.base, frame());
		assertEquals(0, LevelSelect.lvSelect); // the shop leads back to the lost level
		go(45, 20);
		enterBattle(0);
		skipDialog();
		game.map.hurt(Map.myMaxHp, game.map.centerX);
		go(259, 371);
		assertSame(game.menu, frame());
	}

	/** Opens the last level with the waves before Boss3 beaten, and waits for Boss3. */
	private Map meetBoss3() throws Exception {
		// Sets the wave rule to the last entry of enemyType, so only Boss3 is left to come.
		Map map = openBattle(23);
		map.emr.ruleIndex = ((int[]) field(map.emr, "enemyType")).length - 1;
		tap(400, 240);
		await(() -> !map.enemy.isEmpty());
		return map;
	}

	@Test
	public void aNukeTakesAShareOfBoss3sHullAndTheBattleGoesOn() throws Exception {
		Map map = meetBoss3();
		Boss3 boss = (Boss3) map.enemy.get(0);
		Base.haveZhuangBei[2][1] = 1;
		tap(618, 369);
		assertEquals(0, Base.haveZhuangBei[2][1]);
		assertEquals(Map.GAME, map.state);
		assertTrue(boss.getHp() < boss.getMaxHp());
		assertFalse(boss.dead);
	}

	@Test
	public void shotsOnBoss3sHullLowerTheHpItsBarShows() throws Exception {
		Map map = meetBoss3();
		Boss3 boss = (Boss3) map.enemy.get(0);
		// Aims at x 800, 100 above the boss's anchor; the bar's maximum must read 6000.
		aimAt(800, boss.la.y - 100);
		holdFire(() -> boss.getHp() < boss.getMaxHp(), 2 * WAIT);
		touch(MotionEvent.ACTION_UP, FIRE_X, FIRE_Y);
		assertEquals(6000, boss.getMaxHp());
		assertTrue(boss.getHp() < boss.getMaxHp());
	}

	@Test
	public void boss3FightsAndDiesInTheLastLevelAndItsWinCompletes() throws Exception {
		Map map = meetBoss3();
		Boss3 boss = (Boss3) map.enemy.get(0);
		// Waits until the boss has hurt the player, which shows it is fighting.
		await(() -> Map.myHp < Map.myMaxHp);
		boss.hp = 10; // all but beaten: one hit on the hull ends it
		aimAt(800, boss.la.y - 100); // on its way, at the gateway
		holdFire(() -> boss.dead, 2 * WAIT);
		touch(MotionEvent.ACTION_UP, FIRE_X, FIRE_Y);
		assertTrue(boss.dead);
		await(() -> map.state == Map.WIN);
		// The last level's win records its stars.
		assertNotEquals(-1, LevelSelect.levelsStar[23]);
		go(406, 371); // the shop, then back to the menu and level select
		go(45, 20);
		go(104, 382);
		awaitPlanets();
		// Level select then opens on the last level: chapter 2, index 7.
		assertEquals(2, LevelSelect.chapterSelect);
		assertEquals(7, LevelSelect.lvSelect);
	}
}
