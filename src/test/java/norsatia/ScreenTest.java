package norsatia;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator as a player's phone would, then stops its timer so each test
 * drives the screen's ticks and keys itself.
 */
public abstract class ScreenTest {

    static NorsaTiaMidlet midlet;
    static BattleScreen screen;
    static int startState;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Headless.main(new String[]{"--appclassloader", "system", "norsatia.NorsaTiaMidlet"});
        for (int i = 0; i < 100 && (current() == null || field("timer").get(current()) == null); i++) {
            Thread.sleep(50);
        }
        midlet = (NorsaTiaMidlet) MIDletBridge.getCurrentMIDlet();
        screen = (BattleScreen) current();
        startState = state();
        screen.hideNotify();
    }

    static Object current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    static Field field(String name) throws Exception {
        Field field = BaseScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static int state() throws Exception {
        return field("state").getInt(screen);
    }

    static void tick() throws Exception {
        Method runUpdate = BaseScreen.class.getDeclaredMethod("runUpdate");
        runUpdate.setAccessible(true);
        runUpdate.invoke(screen);
    }

    static void key(int key) {
        screen.keyPressed(key);
        screen.keyReleased(key);
    }

    /**
     * A new game with hero 0 as 玩家, on the board at the first turn.
     */
    static void newGameOnBoard() {
        screen.changeState(BaseScreen.STATE_INTRO_STORY);
        screen.hero = 0;
        key(BattleScreen.KEY_FIRE);
        key(BattleScreen.KEY_FIRE);
        key(BattleScreen.KEY_FIRE);
        key(BattleScreen.KEY_FIRE);
    }
}
