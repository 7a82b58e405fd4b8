package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import element.Dialog;

import org.junit.Test;

public class BattleTest extends GameTest {
	@Test
	public void readyWaitsForATapThenTheDialogPagesThrough() throws Exception {
		Map map = enterBattle(0);
		assertEquals(Map.GAME, map.state);
		assertTrue(Dialog.visable);
		assertEquals(4, Dialog.dialog.size());
		skipDialog();
		assertFalse(Dialog.visable);
		await(() -> !map.enemy.isEmpty());
	}

	@Test
	public void theRulesAreReadInOrderWithCountsAndPositions() throws Exception {
		Map map = enterBattle(7);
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
			rule.init(level);
			int[] types = (int[]) field(rule, "enemyType");
			int[][] pos = (int[][]) field(rule, "pos");
			assertTrue(types.length >= 2);
			for (int i = 0; i < types.length; i++) {
				assertTrue(types[i] >= 0 && types[i] <= 14 && ((int[]) field(rule, "enemyNum"))[i] > 0);
				assertTrue(pos[i][0] >= 400 && pos[i][0] <= 1200 && pos[i][1] >= 290 && pos[i][1] <= 720);
			}
		}
	}

	@Test
	public void aLevelOfTheLastChapterLoadsAndItsEnemiesCome() throws Exception {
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
		await(() -> Map.myHp < Map.myMaxHp);
		int kills = Base.jiBiDiRen, money = Base.money;
		shoot(enemy);
		assertTrue(enemy.dead);
		assertEquals(kills + 1, Base.jiBiDiRen);
		assertEquals(money + 10, Base.money);
		await(() -> !map.enemy.contains(enemy));
	}

	@Test
	public void theSpawnCapHoldsBackTheNextEnemy() throws Exception {
		Map map = enterBattle(0);
		skipDialog();
		await(() -> map.enemy.size() >= 2);
		pause(2000);
		assertEquals(2, map.enemy.size());
	}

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
		assertTrue(last != null);
		assertEquals(Map.GAME, map.state);
		shoot(last);
		await(() -> map.state == Map.WIN);
	}

	@Test
	public void draggingAimsAsFarAsTheSensitivitySays() throws Exception {
		Map map = enterBattle(0);
		skipDialog();
		Setting.lingMinDu = 50;
		float x = map.centerX;
		aimAt(x - 200, map.centerY);
		assertEquals(x - 200, map.centerX, 0.5f);
	}

	@Test
	public void firingSpendsTheClipHeatsTheGunAndReloadsByItself() throws Exception {
		enterBattle(0);
		skipDialog();
		int clip = Guns.gunsCurrentBullets[Guns.G4];
		touch(android.view.MotionEvent.ACTION_DOWN, 713, 403);
		await(() -> Guns.gunsCurrentBullets[Guns.G4] < clip);
		await(() -> Map.reDu > 0);
		await(() -> !Bullets.allBullets.isEmpty());
		Guns.gunsCurrentBullets[Guns.G4] = 0;
		await(() -> Guns.gunsCurrentBullets[Guns.G4] > 0);
		touch(android.view.MotionEvent.ACTION_UP, 713, 403);
		assertEquals(499 - 80, Guns.gunsTotalBullets[Guns.G4], 20);
	}
}
