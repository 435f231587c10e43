package norsatia;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the one game screen and ends the MIDlet when the game asks to quit.
 */
public final class NorsaTiaMidlet extends MIDlet {

    BattleScreen screen;

    protected void startApp() {
        if (screen == null) {
            screen = new BattleScreen(this);
        }
        Display.getDisplay(this).setCurrent(screen);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (screen != null) {
            screen.stopMusic();
            screen = null;
        }
    }

    /**
     * Called on every timer tick in state 7, so only the first call, made while the screen is
     * still held, ends the MIDlet.
     */
    final void exitGame() {
        if (screen != null) {
            destroyApp(true);
            notifyDestroyed();
        }
    }
}
