/*
 * Checks the state the MIDlet opened in, that image frames load, and how setRefreshRect clips and
 * counts rectangles.
 */
package norsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest extends ScreenTest {

    @Test
    public void midletOpensTheIntro() {
        assertEquals(BaseScreen.STATE_INTRO, startState);
    }

    @Test
    public void framesDecodeAloneAndInOneAscendingRun() {
        // Every frame loads in ascending order inside one open, then a fresh open jumps straight
        // to frame 3 and the last frame.
        int frames = BaseScreen.frameSizes.length;
        screen.openResource();
        for (int f = 0; f < frames; f++) {
            Image image = screen.loadImage(f, true);
            assertNotNull("frame " + f, image);
        }
        screen.closeResource();
        screen.openResource();
        assertNotNull(screen.loadImage(3, true));
        assertNotNull(screen.loadImage(frames - 1, true));
        screen.closeResource();
        // With false the frames load after closeResource; every seventh one from the last down is
        // 16 pixels wide.
        for (int f = frames - 1; f >= 0; f -= 7) {
            assertEquals(16, screen.loadImage(f, false).getWidth());
        }
    }

    @Test
    public void refreshRectRules() throws Exception {
        int[][] rects = (int[][]) field("refreshRects").get(screen);
        screen.refreshCount = 0;
        // Neither of these rectangles is recorded, so the count stays 0.
        screen.setRefreshRect(10, 10, 5, 20);
        screen.setRefreshRect(10, 30, 20, 20);
        assertEquals(0, screen.refreshCount);
        // Clipped to the 240 by 320 screen, the first slot reads 0, 240, 0, 320 down the four
        // rows.
        screen.setRefreshRect(-5, -6, 300, 400);
        assertEquals(1, screen.refreshCount);
        assertEquals(0, rects[0][0]);
        assertEquals(240, rects[1][0]);
        assertEquals(0, rects[2][0]);
        assertEquals(320, rects[3][0]);
        // Adding the full screen again leaves the count at 1.
        screen.setRefreshRect(0, 0, 240, 320);
        assertEquals(1, screen.refreshCount);
        // There is room for one rectangle, so a second, different one overflows and the count
        // stays at 1.
        try {
            screen.setRefreshRect(1, 1, 2, 2);
            fail("a second rectangle overflows");
        } catch (ArrayIndexOutOfBoundsException expected) {
            assertEquals(1, screen.refreshCount);
        }
        screen.refreshCount = 0;
    }
}
