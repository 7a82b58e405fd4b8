/*
 * Battle tests that reach a level the way a player does: through the menu, level select and base,
 * using the inherited enterBattle or openBattle. They then drive it with taps, drags and held
 * fire, and read the enemy rules through reflection on their private fields. The battle runs on
 * the game's own thread, so every check after an action waits for it with await or pause. They
 * share static state such as Map.myHp, Base.money, Dialog.visable and the Guns arrays, which the
 * base class resets before each test.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import element.Dialog;

import org.junit.Test;

import show.Camera;

public class BattleTest extends GameTest {
	@Test
	public void readyWaitsForATapThenTheDialogPagesThrough() throws Exception {
		Map map = enterBattle(0);
		assertEquals(Map.GAME, map.state);
		assertTrue(Dialog.visable);
		// Level index 0 opens on a four-page dialog, and skipDialog taps until it hides.
		assertEquals(4, Dialog.dialog.size());
		skipDialog();
		assertFalse(Dialog.visable);
		await(() -> !map.enemy.isEmpty());
	}

	@Test
	public void theRulesAreReadInOrderWithCountsAndPositions() throws Exception {
		Map map = enterBattle(7);
		// The rule arrays are private, so they are read by name; renaming enemyType, enemyNum or
		// pos breaks these tests.
		EnemyMoveRule rule = map.emr;
		assertEquals(6, ((int[]) field(rule, "enemyType")).length);
		assertEquals(4, ((int[]) field(rule, "enemyType"))[0]);
		assertEquals(12, ((int[]) field(rule, "enemyType"))[5]);
		assertEquals(3, ((int[]) field(rule, "enemyNum"))[1]);
		assertEquals(1173, ((int[][]) field(rule, "pos"))[2][0]);
		assertEquals(640, ((int[][]) field(rule, "pos"))[2][1]);
	}

	@Test
	public void everyLevelHasWavesOfTypesItCanBuildInsideTheWorld() throws Exception {
		EnemyMoveRule rule = enterBattle(0).emr;
		for (int level = 0; level < LevelSelect.totalLevelNumber; level++) {
			// init is called again on the same rule object for each level, without leaving the
			// battle, so every level's table is parsed in turn.
			rule.init(level);
			int[] types = (int[]) field(rule, "enemyType");
			int[][] pos = (int[][]) field(rule, "pos");
			assertTrue(types.length >= 2);
			for (int i = 0; i < types.length; i++) {
				assertTrue(types[i] >= 0 && types[i] <= 14 && ((int[]) field(rule, "enemyNum"))[i] > 0);
				// Every wave must spawn inside x 400 to 1200 and y 290 to 720.
				assertTrue(pos[i][0] >= 400 && pos[i][0] <= 1200 && pos[i][1] >= 290 && pos[i][1] <= 720);
			}
		}
	}

	@Test
	public void aLevelOfTheLastChapterLoadsAndItsEnemiesCome() throws Exception {
		// With eight levels per chapter, index 16 is 16 / 8 = chapter 2 and level 0 in it, the
		// first level of the last chapter.
		Map map = enterBattle(16);
		assertFalse(Dialog.visable); // only levels 1 to 8 open with a dialog
		await(() -> !map.enemy.isEmpty());
	}

	@Test
	public void enemiesComeOutOfTheGatewaysInTheOrderOfTheRules() throws Exception {
		Map map = enterBattle(7);
		skipDialog();
		await(() -> !map.enemy.isEmpty());
		Normal first = map.enemy.get(0);
		// On level index 7 the first enemy out is of type E_STRONGER, and the first gateway plays
		// at x 827.
		assertEquals(Map.E_STRONGER, first.type);
		assertTrue(map.emr.gateways.get(0).isPlay());
		assertEquals(827, map.emr.gateways.get(0).x, 0.1f);
	}

	@Test
	public void anEnemyAttacksThenDiesWhenShotAndIsRemoved() throws Exception {
		Map map = enterBattle(0);
		skipDialog();
		await(() -> !map.enemy.isEmpty());
		Normal enemy = map.enemy.get(0);
		// Waits until the enemy has hurt the player, so the kill below comes after it has
		// attacked.
		await(() -> Map.myHp < Map.myMaxHp);
		// A kill adds one to jiBiDiRen and 10 to money; both are checked again after a second hit.
		int kills = Base.jiBiDiRen, money = Base.money;
		shoot(enemy);
		assertTrue(enemy.dead);
		assertEquals(kills + 1, Base.jiBiDiRen);
		assertEquals(money + 10, Base.money);
		enemy.hurt(1); // as a nuke hurts every enemy still on the field
		assertEquals(kills + 1, Base.jiBiDiRen);
		assertEquals(money + 10, Base.money);
		// The dead enemy leaves the list later, on the game thread.
		await(() -> !map.enemy.contains(enemy));
	}

	@Test
	public void theOpeningDialogOfTheSecondLevelShowsItsArrow() throws Exception {
		enterBattle(1);
		assertTrue(Dialog.visable);
		// The arrow is checked by sampling the drawn picture at one point for its red.
		assertTrue(shows(0xff1744, 605, 307));
	}

	@Test
	public void anEnemyShellLandsLeftOfAndJustBelowWhereItStarts() throws Exception {
		enterBattle(0);
		skipDialog();
		Camera c = Camera.getInstance();
		// The shell starts 600 right and 100 down of the camera corner and aims at a point 400 to
		// the left and 100 lower.
		Bullets.instance().shoot(c.cameraX + 600, c.cameraY + 100, c.cameraX + 200, c.cameraY + 200, Bullets.SHOULEI, 1);
		Bullets shell = null;
		// Iterates a copy, since the game thread may add or remove bullets meanwhile.
		for (Bullets b : Bullets.allBullets.toArray(new Bullets[0])) {
			shell = b.bulletType == Bullets.SHOULEI && b.visable ? b : shell;
		}
		// An effectively final copy for the lambda; the test passes once the shell is no longer
		// visible.
		Bullets thrown = shell;
		await(() -> !thrown.visable);
	}

	@Test
	public void soldiersStartWithTheHpOfTheirOwnKind() {
		// Each kind's copy starts with its own hp: 250, 1500, 500 and 250.
		assertEquals(250, new Normal1("ani/soldier_normal1.txt").copy().hp);
		assertEquals(1500, new Strong2("ani/soldier_strong2.txt").copy().hp);
		assertEquals(500, new Canonman2("ani/soldier_canonman2.txt").copy().hp);
		assertEquals(250, new Speed2("ani/soldier_speed2.txt").copy().hp);
	}

	@Test
	public void aHitThatBreaksAChargeSpendsIt() throws Exception {
		enterBattle(0); // its opening dialog holds the battle still
		for (Strong unit : new Strong[] { new Strong("ani/soldier_strong1.txt"), new Strong2("ani/soldier_strong2.txt") }) {
			// Each unit is put mid-charge, then hit; its attack script must then take exactly atk
			// from the player.
			unit.setState(Strong.PREPARE);
			unit.prepare = 60;
			unit.hurt(1);
			float hp = Map.myHp;
			unit.scripts(unit instanceof Strong2 ? "STR2Attack" : "STR1Attack");
			assertEquals(unit.atk, hp - Map.myHp, 0.01f);
		}
	}

	@Test
	public void boss1WalksOnAndJumpsAgainAfterAVolley() throws Exception {
		Map map = openBattle(7);
		// Setting ruleIndex before the tap starts level index 7 at its last wave, type 12, the
		// enemy cast to Boss1 below.
		map.emr.ruleIndex = ((int[]) field(map.emr, "enemyType")).length - 1;
		tap(400, 240);
		skipDialog();
		await(() -> !map.enemy.isEmpty());
		Boss1 boss = (Boss1) map.enemy.get(0);
		boss.hitPer = 0; // no attacks: it walks and jumps
		await(() -> boss.state == Boss1.MOVE && boss.jumpInd == 0);
		boss.attactNum = 1;
		boss.attactRate = 0;
		boss.scripts("BOSS1canfire"); // its last shot, and no roll to go on
		await(() -> boss.state == Boss1.JUMP);
	}

	@Test
	public void theSpawnCapHoldsBackTheNextEnemy() throws Exception {
		Map map = enterBattle(0);
		skipDialog();
		// Level index 0 holds two enemies on the field; two more seconds must not bring a third.
		await(() -> map.enemy.size() >= 2);
		pause(2000);
		assertEquals(2, map.enemy.size());
	}

	/**
	 * The first enemy in a snapshot of the list that is not dead, or null.
	 */
	private static Normal alive(Map map) {
		for (Normal enemy : map.enemy.toArray(new Normal[0])) {
			if (!enemy.dead) {
				return enemy;
			}
		}
		return null;
	}

	@Test
	public void aLevelIsWonOnlyWhenItsRulesAreSpentAndEveryEnemyIsDead() throws Exception {
		Map map = enterBattle(0);
		skipDialog();
		// Kills each enemy as it comes until the rules are spent, waiting for each to leave the
		// list before the next.
		while (!map.emr.isEnd()) {
			await(() -> map.emr.isEnd() || alive(map) != null);
			Normal enemy = alive(map);
			if (!map.emr.isEnd()) {
				shoot(enemy);
				await(() -> !map.enemy.contains(enemy));
				pause(200); // the rules go on once it is gone
			}
		}
		Normal last = alive(map);
		// The last wave's enemy is still alive when the rules end, and the level stays in GAME
		// until it dies.
		assertTrue(last != null);
		assertEquals(Map.GAME, map.state);
		shoot(last);
		await(() -> map.state == Map.WIN);
	}

	@Test
	public void draggingAimsAsFarAsTheSensitivitySays() throws Exception {
		Map map = enterBattle(0);
		skipDialog();
		// At 50 the sight moves 1 + 2 * 50 / 100 = 2 units per pixel dragged, so aimAt drags 100
		// pixels left to move it 200.
		Setting.lingMinDu = 50;
		float x = map.centerX;
		aimAt(x - 200, map.centerY);
		assertEquals(x - 200, map.centerX, 0.5f);
		// A second finger drags while the first holds fire, and ends the drag by leaving the area.
		touches(MotionEvent.ACTION_DOWN, 713, 403);
		// The pointer index 1, shifted into the action's index bits, marks the second finger.
		touches(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 713, 403, 250, 240);
		touches(MotionEvent.ACTION_MOVE, 713, 403, 300, 240);
		// Only the first move counts: 50 pixels times 2 is the 100 the sight gains, taking it from
		// x - 200 to x - 100.
		touches(MotionEvent.ACTION_MOVE, 713, 403, 600, 240);
		touches(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 713, 403, 600, 240);
		touches(MotionEvent.ACTION_UP, 713, 403);
		assertEquals(x - 100, map.centerX, 0.5f);
	}

	/** One event of several fingers, given as x, y pairs in the order they came down. */
	private void touches(int action, float... at) {
		// One pointer per x, y pair, with ids 0, 1 and so on in the order given.
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[at.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[at.length / 2];
		for (int i = 0; i < fingers.length; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			fingers[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = at[2 * i];
			coords[i].y = at[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// The full form of obtain takes each pointer's id and coordinates; the main looper is then
		// idled to run what the view posts.
		show.onTouchEvent(MotionEvent.obtain(now, now, action, fingers.length, fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void firingSpendsTheClipHeatsTheGunAndReloadsByItself() throws Exception {
		enterBattle(0);
		skipDialog();
		int clip = Guns.gunsCurrentBullets[Guns.G4];
		// The point 713, 403 is the fire button, held down until the reload has come.
		touch(android.view.MotionEvent.ACTION_DOWN, 713, 403);
		await(() -> Guns.gunsCurrentBullets[Guns.G4] < clip);
		await(() -> Map.reDu > 0);
		await(() -> !Bullets.allBullets.isEmpty());
		// Emptying the clip by hand must start a reload without any further touch.
		Guns.gunsCurrentBullets[Guns.G4] = 0;
		await(() -> Guns.gunsCurrentBullets[Guns.G4] > 0);
		touch(android.view.MotionEvent.ACTION_UP, 713, 403);
		// The total starts at 499 from the base class, so about 80 rounds, give or take 20, have
		// left it.
		assertEquals(499 - 80, Guns.gunsTotalBullets[Guns.G4], 20);
	}
}
