/*
 * Drives the shared BattleScreen through the main menu, the help page and a hide/show interruption
 * by feeding it key presses and manual ticks, reading its state by reflection. The menu test ends
 * the MIDlet, so it must sort after both tests that start with 'h'.
 */
package norsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Runs by name, so the test that ends the MIDlet comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends ScreenTest {

    @Test
    public void helpScrollsWhileAKeyIsHeldAndStopsAtItsEnds() throws Exception {
        // Forcing the cursor to 0 makes Down then Fire land on the help entry.
        screen.changeState(BaseScreen.STATE_MAIN_MENU);
        screen.menuCursor = 0;
        key(BattleScreen.KEY_DOWN);
        key(BattleScreen.KEY_FIRE);
        assertEquals(BaseScreen.STATE_HELP, state());
        // Two ticks with Down held scroll two lines, and the tick after release adds none, giving
        // 2.
        screen.keyPressed(BattleScreen.KEY_DOWN);
        tick();
        tick();
        screen.keyReleased(BattleScreen.KEY_DOWN);
        tick();
        assertEquals(2, screen.helpTop);
        // Five ticks of Up from 2 stop at 0 rather than going below it.
        screen.keyPressed(BattleScreen.KEY_UP);
        for (int i = 0; i < 5; i++) {
            tick();
        }
        assertEquals(0, screen.helpTop);
        screen.keyPressed(BattleScreen.KEY_DOWN);
        // 500 ticks reach the bottom, and one more tick must leave helpTop where it is.
        for (int i = 0; i < 500; i++) {
            tick();
        }
        int bottom = screen.helpTop;
        assertTrue(bottom > 20);
        tick();
        assertEquals(bottom, screen.helpTop);
        screen.keyReleased(BattleScreen.KEY_DOWN);
        key(BattleScreen.KEY_SOFT_RIGHT);
        assertEquals(BaseScreen.STATE_MAIN_MENU, state());
    }

    @Test
    public void hidingPausesTheGameAndTheMusicUntilAKey() throws Exception {
        screen.changeState(BaseScreen.STATE_CREDITS);
        screen.showNotify();
        assertEquals(Player.STARTED, screen.music.getState());
        // Hiding moves to the interrupted state and stops the music; showing restarts it, but only
        // a key returns to credits.
        screen.hideNotify();
        assertEquals(BaseScreen.STATE_INTERRUPTED, state());
        assertTrue(screen.music.getState() != Player.STARTED);
        screen.showNotify();
        screen.hideNotify();
        screen.showNotify();
        assertEquals(Player.STARTED, screen.music.getState());
        key(BattleScreen.KEY_FIRE);
        assertEquals(BaseScreen.STATE_CREDITS, state());
        screen.hideNotify();
        key(BattleScreen.KEY_FIRE);
    }

    @Test
    public void menuReachesEachTargetAndExitEndsTheMidlet() throws Exception {
        screen.changeState(BaseScreen.STATE_INTRO);
        screen.menuCursor = 0;
        key(BattleScreen.KEY_FIRE);
        assertEquals(BaseScreen.STATE_MAIN_MENU, state());
        // These keys leave menu targets 0, 1 and 2 in turn; after the loop the cursor sits on the
        // fourth entry, which 5 selects.
        int[] back = {BattleScreen.KEY_SOFT_RIGHT, BattleScreen.KEY_SOFT_RIGHT, Canvas.KEY_NUM5};
        for (int i = 0; i < 3; i++) {
            key(BattleScreen.KEY_FIRE);
            assertEquals(BattleScreen.MENU_TARGETS[i], state());
            key(back[i]);
            assertEquals(BaseScreen.STATE_MAIN_MENU, state());
            key(BattleScreen.KEY_DOWN);
        }
        key(Canvas.KEY_NUM5);
        assertEquals(BaseScreen.STATE_EXIT, state());
        // Exit takes two ticks to finish: the MIDlet drops its screen and the display moves off
        // it.
        tick();
        tick();
        assertNull(midlet.screen);
        assertNotSame(screen, current());
    }
}
