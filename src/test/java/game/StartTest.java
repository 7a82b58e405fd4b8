/*
 * Checks that a freshly started game opens on the main menu in its MAIN state with the exit button
 * drawn.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void startsOnTheMainMenu() throws Exception {
		assertSame(game.menu, frame());
		assertEquals(Menu.MAIN, frame().state);
		await(() -> shows(0x1565c0, 790, 20)); // the exit button
	}
}
