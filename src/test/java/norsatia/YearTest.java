/*
 * Plays a new game into its pause menu and its year end, checking the music switch, the leave
 * dialog, which heroes retire, and the title for an exp.
 */
package norsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class YearTest extends ScreenTest {

    /**
     * Opens the pause menu and presses Down item times to reach an entry.
     */
    static void pause(int item) {
        key(BattleScreen.KEY_SOFT_LEFT);
        for (int i = 0; i < item; i++) {
            key(BattleScreen.KEY_DOWN);
        }
    }

    /**
     * The last turn of month 12 ends with the given exp for each hero.
     */
    static void endYear(int[] exp) throws Exception {
        for (int i = 0; i < 4; i++) {
            screen.heroes[i].exp = exp[i];
        }
        // Month 11 with hero 3 current is the last turn of month 12, so Fire on the result screen
        // closes the year.
        screen.message = "";
        screen.month = 11;
        screen.current = 3;
        screen.changeState(BaseScreen.STATE_RESULT);
        key(BattleScreen.KEY_FIRE);
    }

    @Test
    public void musicSwitchClosesAndRecreatesThePlayer() throws Exception {
        newGameOnBoard();
        // Entry 1 switches music: off drops the player to null, and on builds a new one that
        // starts playing.
        pause(1);
        assertNotNull(screen.music);
        key(BattleScreen.KEY_FIRE);
        assertFalse(screen.soundOn);
        assertNull(screen.music);
        key(BattleScreen.KEY_FIRE);
        assertTrue(screen.soundOn);
        assertEquals(Player.STARTED, screen.music.getState());
        key(BattleScreen.KEY_SOFT_RIGHT);
        assertEquals(BaseScreen.STATE_BATTLE_START, state());
    }

    @Test
    public void leavingAsksFirstAndCancelReturnsToThePause() throws Exception {
        newGameOnBoard();
        // Entry 3 asks before leaving; cancel returns to the pause menu, and confirming clears the
        // heroes.
        pause(3);
        key(BattleScreen.KEY_FIRE);
        assertEquals(BaseScreen.STATE_RELEASE, state());
        assertTrue(screen.showingDialog);
        key(BattleScreen.KEY_SOFT_RIGHT);
        assertEquals(BaseScreen.STATE_PAUSE, state());
        key(BattleScreen.KEY_FIRE);
        key(BattleScreen.KEY_SOFT_LEFT);
        assertEquals(BaseScreen.STATE_MAIN_MENU, state());
        assertNull(screen.heroes);
    }

    @Test
    public void yearEndRetiresTheLeastFamousUntilThePlayerIsAlone() throws Exception {
        newGameOnBoard();
        // Heroes 1 and 2 tie lowest at 700: hero 1 gets typeId 2 and hero 2 gets 1, and the year
        // rolls over to year 1, month 0.
        endYear(new int[]{900, 700, 700, 800});
        assertEquals(BaseScreen.STATE_RESULT_PASS, state());
        assertEquals(2, screen.heroes[1].typeId);
        assertEquals(1, screen.heroes[2].typeId);
        key(BattleScreen.KEY_FIRE);
        assertEquals(BaseScreen.STATE_CAPTION, state());
        assertEquals(1, screen.year);
        assertEquals(0, screen.month);
        // With hero 3 set to 2 by hand, hero 2 at 100 is the lowest left and gets 2, so only the
        // player remains and the game ends.
        screen.heroes[3].typeId = 2;
        endYear(new int[]{900, 0, 100, 800});
        assertEquals(2, screen.heroes[2].typeId);
        key(BattleScreen.KEY_FIRE);
        assertEquals(BaseScreen.STATE_GAMEOVER, state());
        key(BattleScreen.KEY_FIRE);
        assertEquals(BaseScreen.STATE_MAIN_MENU, state());
        assertNull(screen.heroes);
    }

    @Test
    public void yearEndThatRetiresThePlayerEndsTheGame() throws Exception {
        newGameOnBoard();
        // The player's 100 is the lowest, so hero 0 gets typeId 2 and the year fails.
        endYear(new int[]{100, 700, 700, 800});
        assertEquals(BaseScreen.STATE_RESULT_FAIL, state());
        assertEquals(2, screen.heroes[0].typeId);
        key(BattleScreen.KEY_FIRE);
        assertEquals(BaseScreen.STATE_GAMEOVER, state());
    }

    @Test
    public void titleIsTheFirstWhoseThresholdIsReached() {
        // 5000 and 5001 give different titles, 15000 and 15001 share one, and 12000 gives a third.
        assertEquals("江湖虾米", BattleScreen.title(5000));
        assertEquals("跑龙套的", BattleScreen.title(5001));
        assertEquals("武林至尊", BattleScreen.title(15000));
        assertEquals("风云人物", BattleScreen.title(12000));
        assertEquals("武林至尊", BattleScreen.title(15001));
    }
}
