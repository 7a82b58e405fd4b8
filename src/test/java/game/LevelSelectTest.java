/*
 * Level select tests that tap the planet ring and the chapter arrows and check the static chapter
 * and level selection. They also sample the drawn planet's colour at the front of the ring, where
 * the selected planet stands. Most tests start with enter, which selects chapter 0, level 0, opens
 * level select from the menu and waits until the planets stand still.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LevelSelectTest extends GameTest {
	private static final int PLANET_COLOUR = 0x7e57c2, FRONT_X = 436, FRONT_Y = 322 + 20; // below the level label

	private void enter() throws Exception {
		LevelSelect.chapterSelect = 0;
		LevelSelect.lvSelect = 0;
		go(104, 382);
		assertSame(game.levelSelect, frame());
		awaitPlanets();
	}

	@Test
	public void thePlanetsSpreadAndTheChaptersPage() throws Exception {
		enter();
		await(() -> shows(PLANET_COLOUR, FRONT_X, FRONT_Y)); // level 1 at the front of the ring
		// The arrow at 745, 449 pages to the next chapter and the one at 55, 449 to the previous.
		tap(745, 449);
		awaitPlanets();
		assertEquals(1, LevelSelect.chapterSelect);
		tap(745, 449);
		awaitPlanets();
		assertEquals(2, LevelSelect.chapterSelect);
		tap(55, 449);
		awaitPlanets();
		assertEquals(1, LevelSelect.chapterSelect);
	}

	@Test
	public void pagingStopsAtTheFirstAndLastChapter() throws Exception {
		enter();
		tap(55, 449);
		awaitPlanets();
		assertEquals(0, LevelSelect.chapterSelect);
		// The last chapter is set directly, and a further page forward keeps it at 2.
		LevelSelect.chapterSelect = 2;
		tap(745, 449);
		awaitPlanets();
		assertEquals(2, LevelSelect.chapterSelect);
	}

	@Test
	public void tappingTheSelectedUnlockedPlanetOpensTheBase() throws Exception {
		enter();
		tap(FRONT_X, FRONT_Y);
		waitLoaded();
		assertSame(game.base, frame());
		// From level select the base opens in state 4; the menu's shop button opens it in state 3.
		assertEquals(4, frame().state);
	}

	@Test
	public void aLockedPlanetIsSelectedButOpensNothing() throws Exception {
		enter();
		// Tapping a locked planet still selects it, here level index 1, but tapping it again at
		// the front stays on level select.
		tap(638, 277); // level 2, locked
		assertEquals(1, LevelSelect.lvSelect);
		awaitPlanets();
		assertFalse(shows(PLANET_COLOUR, FRONT_X, FRONT_Y)); // greyed as locked, now at the front
		tap(FRONT_X, FRONT_Y);
		pause(300);
		assertSame(game.levelSelect, frame());
	}

	@Test
	public void starsWonAreDrawnOnThePlanet() throws Exception {
		// Stars are saved before entering so that level select reads them.
		LevelSelect.levelsStar[0] = 3;
		LevelSelect.saveGame();
		enter();
		await(() -> shows(0xffd600, FRONT_X + 19, FRONT_Y - 20 + 44)); // the third star
	}

	@Test
	public void starsSurviveASaveAndARestart() throws Exception {
		enter();
		LevelSelect.levelsStar[1] = 2;
		game.saveGame();
		restart();
		// After the restart the value is overwritten, so the 2 can only come from the save read
		// again by the time level select is shown.
		LevelSelect.levelsStar[1] = -1;
		enter();
		assertEquals(2, LevelSelect.levelsStar[1]);
	}

	@Test
	public void aFlatLevelIndexFoldsIntoItsChapter() throws Exception {
		LevelSelect.chapterSelect = 0;
		LevelSelect.lvSelect = 19;
		// Level 19 is unlocked while level 20 stays locked at -1; 19 folds to chapter 2, level 3,
		// as 19 = 2 * 8 + 3.
		LevelSelect.levelsStar[18] = 0;
		LevelSelect.saveGame();
		go(104, 382);
		assertEquals(2, LevelSelect.chapterSelect);
		assertEquals(3, LevelSelect.lvSelect);
		awaitPlanets();
		assertFalse(shows(0x66bb6a, FRONT_X, FRONT_Y)); // level 20 is drawn, locked, at the front
		await(() -> shows(0x66bb6a, 172, 274 + 20)); // level 19, open
	}

	@Test
	public void backReturnsToTheMenu() throws Exception {
		enter();
		go(50, 25);
		assertSame(game.menu, frame());
		assertFalse(frame().isLoading);
	}
}
