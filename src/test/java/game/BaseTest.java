/*
 * Drives the base screen through real taps on the running game, entering from level select, and
 * checks coins, gun levels, ammo, equipment, upgrades, the start button and saving. Billing is
 * refused until GameInterface.paid is set, which turns the billed buttons' toast from failure to
 * success. The tap coordinates are the points where Base lays out its buttons.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import show.Frame;

public class BaseTest extends GameTest {
	/**
	 * The gun action row at y 340, one button every 90 pixels from x 60, as Base.load places it.
	 */
	private static final int BUY_X = 60, UPGRADE_X = 150, MAIN_X = 240, SECOND_X = 330, AMMO_X = 420, GUN_ROW_Y = 340;

	/** Enters the base from level select, on the selected level. */
	private void enter() throws Exception {
		// From the menu into level select, then, once its planets are up, into the base.
		go(104, 382);
		awaitPlanets();
		go(436, 342);
		assertSame(game.base, frame());
	}

	private void selectGun(int g) throws Exception {
		// Gun g sits at column g % 4 and row g / 4, so gun 4 is at (70, 145).
		tap(70 + g % 4 * 105, 90 + g / 4 * 55);
		assertEquals(g, game.base.wuQiSelected);
	}

	@Test
	public void aGunNotOwnedIsBoughtThroughBilling() throws Exception {
		enter();
		selectGun(4);
		tap(BUY_X, GUN_ROW_Y);
		// Unpaid billing shows the failure toast and leaves the gun unowned.
		assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Guns.haveGuns[4]);
		GameInterface.paid = true;
		tap(BUY_X, GUN_ROW_Y);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Guns.haveGuns[4]);
	}

	@Test
	public void buyIsNotOfferedForAnOwnedGun() throws Exception {
		GameInterface.paid = true;
		Guns.haveGuns[3] = 2;
		enter();
		selectGun(3);
		// The buy button is not offered for an owned gun, so the tap reaches nothing and no toast
		// appears.
		tap(BUY_X, GUN_ROW_Y);
		assertEquals(2, Guns.haveGuns[3]);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void upgradingSpendsCoinsUpToLevel3() throws Exception {
		Base.money = 10000;
		enter();
		selectGun(3);
		tap(UPGRADE_X, GUN_ROW_Y);
		assertEquals(2, Guns.haveGuns[3]);
		// Gun 3 starts at level 1, and its step to 2 costs 3287. The step past 3 is refused and
		// money stays the same.
		assertEquals(10000 - 3287, Base.money);
		tap(UPGRADE_X, GUN_ROW_Y);
		assertEquals(3, Guns.haveGuns[3]);
		int money = Base.money;
		tap(UPGRADE_X, GUN_ROW_Y);
		assertEquals(3, Guns.haveGuns[3]);
		assertEquals(money, Base.money);
	}

	@Test
	public void aPurchaseTheCoinsDontCoverChangesNothing() throws Exception {
		Base.money = 100;
		enter();
		selectGun(3);
		tap(UPGRADE_X, GUN_ROW_Y);
		assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
		// With 100 coins, the upgrade, the ammo and a 300-coin nuke are each refused: three
		// toasts, and nothing changes.
		tap(AMMO_X, GUN_ROW_Y);
		tap(580, 100); // a nuke costs 300
		assertEquals(1, Guns.haveGuns[3]);
		assertEquals(499, Guns.gunsTotalBullets[3]);
		assertEquals(0, Base.haveZhuangBei[2][1]);
		assertEquals(100, Base.money);
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void ammoIsRefilledTo999() throws Exception {
		Base.money = 5000;
		enter();
		selectGun(3);
		tap(AMMO_X, GUN_ROW_Y);
		assertEquals(999, Guns.gunsTotalBullets[3]);
		// 499 bullets are held, so 500 are bought at 4 each: 2000 coins.
		assertEquals(5000 - 500 * 4, Base.money);
	}

	@Test
	public void onlyOwnedGunsAreEquipped() throws Exception {
		enter();
		// Gun 0 is unowned, so the first two taps leave the starting pair. Once it is owned it
		// takes the second slot, and gun 6 takes the main slot.
		selectGun(0);
		tap(MAIN_X, GUN_ROW_Y);
		tap(SECOND_X, GUN_ROW_Y);
		assertArrayEquals(new int[] { Guns.G4, Guns.G7 }, Guns.currentGuns);
		Guns.haveGuns[0] = 1;
		tap(SECOND_X, GUN_ROW_Y);
		selectGun(6);
		tap(MAIN_X, GUN_ROW_Y);
		assertArrayEquals(new int[] { Guns.G7, Guns.G1 }, Guns.currentGuns);
	}

	@Test
	public void theBattleFiresTheGunEquippedInTheBase() throws Exception {
		enter();
		selectGun(6);
		tap(MAIN_X, GUN_ROW_Y);
		// Starts the battle, clears the ready screen and the dialog, then holds fire; the first
		// bullet must have the equipped gun's type.
		go(700, 430);
		tap(400, 240);
		skipDialog();
		Bullets.allBullets.clear();
		touch(android.view.MotionEvent.ACTION_DOWN, 713, 403);
		await(() -> !Bullets.allBullets.isEmpty());
		touch(android.view.MotionEvent.ACTION_UP, 713, 403);
		assertEquals(Guns.gunsBulletType[Guns.G7][1], Bullets.allBullets.get(0).bulletType);
	}

	@Test
	public void nukesAndRepairKitsAreBoughtOneAtATimeUpTo99() throws Exception {
		Base.money = 1000;
		// At 98 the first repair kit reaches 99 and the second is refused. Coins drop by one nuke
		// (300) and one kit (200).
		Base.haveZhuangBei[4][1] = 98;
		enter();
		tap(580, 100);
		assertEquals(1, Base.haveZhuangBei[2][1]);
		tap(700, 100);
		tap(700, 100);
		assertEquals(99, Base.haveZhuangBei[4][1]);
		assertEquals(1000 - 300 - 200, Base.money);
	}

	@Test
	public void billingPacksAddTenWhenPaid() throws Exception {
		enter();
		// The buttons at 560, 650 and 740 on y 190 are the energy store, repair and nuke packs;
		// each paid pack adds ten to its row.
		tap(560, 190);
		assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Base.haveZhuangBei[3][1]);
		GameInterface.paid = true;
		tap(560, 190);
		tap(650, 190);
		tap(740, 190);
		assertEquals(10, Base.haveZhuangBei[3][1]);
		assertEquals(10, Base.haveZhuangBei[4][1]);
		assertEquals(10, Base.haveZhuangBei[2][1]);
	}

	@Test
	public void anUpgradeRaisesTheRowAskedForUpToItsLastLevel() throws Exception {
		enter();
		tap(650, 290); // shield
		assertEquals(0, Base.qiangHuaLv[1]);
		GameInterface.paid = true;
		// Five paid taps on a four-level row stop at its last level.
		for (int i = 0; i < 5; i++) {
			tap(650, 290);
		}
		assertArrayEquals(new int[] { 0, Base.qiangHuaPro[1].length - 1, 0 }, Base.qiangHuaLv);
		// The armour and power buttons raise rows 0 and 2 by one paid level each.
		tap(560, 290); // armour
		tap(740, 290); // power
		assertArrayEquals(new int[] { 1, Base.qiangHuaPro[1].length - 1, 1 }, Base.qiangHuaLv);
	}

	@Test
	public void startLeadsIntoTheBattle() throws Exception {
		enter();
		tap(700, 430);
		assertSame(game.map, frame());
		assertEquals(Map.READY, frame().nextState);
	}

	@Test
	public void aLockedLevelOrOnePastTheLastDoesNotStart() throws Exception {
		enter();
		// Level 1 is still locked, and chapter 3 lies past the last level, so start does nothing
		// in either case.
		LevelSelect.lvSelect = 1;
		tap(700, 430);
		assertSame(game.base, frame());
		LevelSelect.lvSelect = 0;
		LevelSelect.chapterSelect = 3;
		tap(700, 430);
		assertSame(game.base, frame());
	}

	@Test
	public void withoutActivationALevelFromIndex3OnAsksForPayment() throws Exception {
		// Opens levels 2 and 3 and saves them. Activation is off, so index 3 asks for payment
		// while index 2 starts.
		LevelSelect.levelsStar[3] = 0;
		LevelSelect.levelsStar[2] = 0;
		LevelSelect.saveGame();
		enter();
		LevelSelect.lvSelect = 3;
		tap(700, 430);
		assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
		assertSame(game.base, frame());
		LevelSelect.lvSelect = 2;
		tap(700, 430);
		assertSame(game.map, frame());
	}

	@Test
	public void theShopOnlyBaseHasNoStart() throws Exception {
		// The menu's shop opens the base with noStar set; 45, 20 is then its back button.
		go(45, 20); // the menu's shop
		assertTrue(Base.noStar);
		tap(700, 430);
		assertSame(game.base, frame());
		go(45, 20); // back
		assertSame(game.menu, frame());
		assertFalse(Base.noStar);
		assertFalse(Base.inZhiYuan);
	}

	@Test
	public void theBaseStateSurvivesASaveAndARestart() throws Exception {
		Base.money = 1234;
		Base.haveZhuangBei[2][1] = 5;
		Base.qiangHuaLv[2] = 2;
		Base.junXian = 3;
		Base.chengHaoPro[12][4] = 1;
		game.saveGame();
		restart();
		// These are changed in memory between the two restarts, so the second restart must bring
		// back the saved values.
		Base.junXian = 0;
		Base.chengHaoPro[12][4] = 0;
		restart();
		assertEquals(1234, Base.money);
		assertEquals(5, Base.haveZhuangBei[2][1]);
		assertEquals(2, Base.qiangHuaLv[2]);
		assertEquals(3, Base.junXian);
		assertEquals(1, Base.chengHaoPro[12][4]);
	}
}
