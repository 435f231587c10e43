/*
 * Runs a full-screen game canvas as a state machine: an int state chooses which abstract
 * drawScreenN, handleKeyN, handleKeyReleaseN or updateScreenN hook is called by paint, by the key
 * callbacks and by the timer tick. showNotify starts a Timer that calls runUpdate every 80 ms, and
 * each tick runs the state's update hook, then repaints the whole 240x320 screen synchronously.
 * runUpdate skips a tick whenever the busy flag is true; paint, the key callbacks and changeState
 * also set and clear that flag. Images come from one packed resource: loadImage copies a body
 * found at a table offset between a shared PNG prefix and a fixed trailer, then decodes the
 * result.
 */
package norsatia;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public abstract class BaseScreen extends FullCanvas {

    // Offsets and lengths of the image bodies packed in /NorsaTia.boq
    public static final int[] frameOffsets = new int[]{0, 107, 197, 393, 661, 964, 1288, 1558, 1733, 1857,
            2241, 2530, 2844, 3150, 3526, 3824, 4154, 4488, 4873, 5128, 5376, 5485, 5594, 5703, 5814, 6110, 6216,
            6323, 6430, 6532, 7500, 8371, 9321, 9420, 9518, 9805, 10132, 10431, 10727, 11222, 11550, 11997, 12466,
            14492, 14615, 15547, 15883, 16251, 16664, 17122, 18226, 19516, 20800, 21341, 21476, 22170, 22592,
            23711, 24329, 24738, 25497, 26664, 26956, 27580, 33620, 38615, 40944, 43296, 45676, 48046, 48148,
            48238, 48333, 49435, 49692, 49942, 50192, 50463, 51986, 52311, 52667, 53006, 53242, 53468, 53692,
            54049, 54393, 54739, 55075, 55368, 55689, 56501, 57389, 58235, 58776, 59276, 59719, 60611, 61491,
            62357, 63178, 63612, 64432, 65093, 65494, 65875, 66303, 66689, 67096, 67485, 67931,
            68949, 69555, 70154, 70791, 71322, 71922, 72511, 73185, 78247, 78452, 78640, 78833, 78959, 79159,
            79280, 79430, 79526, 79623, 79711, 80191, 80349, 80507, 80651, 80800, 80948, 81100, 81328, 81522,
            81760, 81932, 82874, 83262,
            84467, 84749, 85013, 85263, 85533, 85792, 86072, 86322, 86589, 86673, 86875, 87153, 87551, 87967,
            88474, 92061, 94474, 94994, 95322, 95769, 96257, 96721, 96975, 97427, 97867, 98158, 98490, 98787,
            99076, 99370, 99704, 100008, 100313, 100659, 101097, 101439, 101782, 102119, 102603, 102940, 103274,
            103486, 104641, 105803, 105931, 107101, 107223, 111818, 114708, 115029};
    /**
     * Entry i is the byte length of body i, which starts at frameOffsets[i]. Bodies lie back to
     * back: 107 bytes at offset 0 put the next body at 107, and its 90 bytes put the third at 197.
     * The largest, 6040, plus the 28 bytes of prefix and trailer fits the 20000-byte buffer from
     * initBuffer.
     */
    public static final int[] frameSizes = new int[]{107, 90, 196, 268, 303, 324, 270, 175, 124, 384, 289, 314,
            306, 376, 298, 330, 334, 385, 255, 248, 109, 109, 109, 111, 296, 106, 107, 107, 102, 968, 871, 950,
            99, 98, 287, 327, 299, 296, 495, 328, 447, 469, 2026, 123, 932, 336, 368, 413, 458, 1104, 1290, 1284,
            541, 135, 694, 422, 1119, 618, 409, 759, 1167, 292, 624, 6040, 4995, 2329, 2352, 2380, 2370, 102, 90,
            95, 1102, 257, 250, 250, 271, 1523, 325, 356, 339, 236, 226, 224, 357, 344, 346, 336, 293, 321, 812,
            888, 846, 541, 500, 443, 892, 880, 866, 821, 434, 820, 661, 401, 381, 428, 386, 407, 389, 446, 1018,
            606, 599, 637, 531, 600, 589, 674, 5062, 205, 188, 193, 126, 200, 121, 150, 96, 97, 88, 480, 158, 158,
            144, 149, 148, 152, 228, 194, 238, 172, 942, 388, 1205, 282, 264, 250, 270, 259, 280, 250, 267, 84,
            202, 278, 398, 416, 507, 3587, 2413, 520, 328, 447, 488, 464, 254, 452, 440, 291, 332, 297, 289, 294,
            334, 304, 305, 346, 438, 342, 343, 337, 484, 337, 334, 212, 1155, 1162, 128, 1170, 122, 4595, 2890,
            321, 324};
    /**
     * Width of each row of refreshRects. With a value of 1, a second addRefreshRect before
     * refreshCount is reset throws.
     */
    public static final int REFRESH_RECT_MAX = 1;
    /**
     * State ids dispatched by paint, keyPressed, keyReleased and runUpdate. A state with no case
     * in one of those switches falls to its default there and does nothing.
     */
    static final int STATE_MAIN_MENU = 1;
    static final int STATE_INTRO = 2;
    static final int STATE_BATTLE_START = 3;
    static final int STATE_INTERRUPTED = 5;
    static final int STATE_EXIT = 7;
    static final int STATE_RESULT = 8;
    static final int STATE_TOWN = 9;
    static final int STATE_GAMEOVER = 10;
    static final int STATE_PAUSE = 11;
    static final int STATE_RELEASE = 12;
    static final int STATE_LOAD = 15;
    static final int STATE_CREDITS = 16;
    static final int STATE_HELP = 17;
    static final int STATE_CAPTION = 18;
    static final int STATE_INTRO_STORY = 19;
    static final int STATE_RESULT_FAIL = 20;
    static final int STATE_RESULT_PASS = 21;
    /**
     * Holds the state from before the first hideNotify of an interruption. A repeated hideNotify
     * while already interrupted leaves it unchanged.
     */
    int lastState;
    Player music;
    /**
     * True from the moment hideNotify stops the music until showNotify starts it again.
     */
    boolean musicPaused;
    boolean showingMenu;
    boolean showingShop;
    boolean showingHelp;
    boolean showingDialog;
    boolean showingStory;
    boolean soundOn;
    boolean vibrateOn;
    boolean paused;
    /**
     * Rows 0 to 3 hold left, right, top and bottom. Column i is the i-th pending rectangle,
     * counted by refreshCount.
     */
    private int[][] refreshRects;
    int refreshCount;
    private int state;
    private Timer timer;
    private DataInputStream dataStream;
    private byte[] imageBuffer;
    /**
     * Index of the last body read with keepOpen, or -1 when the stream sits at the start of the
     * file. loadImage skips forward from here.
     */
    private int currentFrame;
    /**
     * Read by runUpdate on the timer thread; while it is true, a tick does no work at all.
     */
    private boolean busy;
    private NorsaTiaMidlet midlet;
    DirectGraphics directGraphics;

    public BaseScreen(NorsaTiaMidlet midlet) {
        this.musicPaused = false;
        this.midlet = midlet;
        // Four rows by REFRESH_RECT_MAX columns, in the order that addRefreshRect fills them.
        this.refreshRects = new int[4][1];
        this.busy = false;
    }

    public final void setState(int newState) {
        state = newState;
    }

    /**
     * Rejects an inverted rectangle with only a console message. The full-screen test runs before
     * clamping, so exactly (0, 0, 240, 320) discards pending rectangles. (-5, 0, 240, 320) is
     * clamped to the same area but is added on top of them.
     */
    public final void setRefreshRect(int left, int top, int right, int bottom) {
        if (right < left || bottom < top) {
            System.out.println("error param at setRefreshRect()");
            return;
        }

        if ((left == 0) && (top == 0) && (right == 240) && (bottom == 320)) {
            refreshCount = 0;
        }
        // Clamp each edge to the 240x320 screen.
        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }
        if (right > 240) {
            right = 240;
        }
        if (bottom > 320) {
            bottom = 320;
        }
        addRefreshRect(left, top, right, bottom);
    }

    /**
     * Writes into column refreshCount and throws once refreshCount reaches REFRESH_RECT_MAX.
     * Callers therefore rely on runUpdate, changeState or a full-screen setRefreshRect to reset
     * the count.
     */
    private final void addRefreshRect(int left, int top, int right, int bottom) {
        if (refreshCount == REFRESH_RECT_MAX) {
            System.out.println("error: reach max refresh rect count,change ths max value");
            throw new ArrayIndexOutOfBoundsException("reach max refresh rect count,change ths max value");
        }
        refreshRects[0][refreshCount] = left;
        refreshRects[1][refreshCount] = right;
        refreshRects[2][refreshCount] = top;
        refreshRects[3][refreshCount] = bottom;
        ++refreshCount;
    }

    /**
     * Clears every overlay flag even when the state is unchanged. Only a real change resets
     * refreshCount and paints the new state at once through serviceRepaints. System.gc asks for a
     * collection before the new state draws.
     */
    protected final void changeState(int newState) {
        busy = true;
        System.gc();
        showingMenu = false;
        showingShop = false;
        showingHelp = false;
        showingDialog = false;
        showingStory = false;
        if (newState != state) {
            state = newState;
            refreshCount = 0;
            repaint(0, 0, 240, 320);
            serviceRepaints();
        }

        busy = false;
    }

    /**
     * Allocates the shared decode buffer and writes the 16-byte prefix that every stored body
     * continues from. It also resets currentFrame to -1, so the next keepOpen load measures its
     * skip from the start of the file.
     */
    private void initBuffer() {
        imageBuffer = new byte[20000];

        // PNG signature and IHDR chunk header
        imageBuffer[0] = -119;
        imageBuffer[1] = 80;
        imageBuffer[2] = 78;
        imageBuffer[3] = 71;
        imageBuffer[4] = 13;
        imageBuffer[5] = 10;
        imageBuffer[6] = 26;
        imageBuffer[7] = 10;
        imageBuffer[8] = 0;
        imageBuffer[9] = 0;
        imageBuffer[10] = 0;
        imageBuffer[11] = 13;
        imageBuffer[12] = 73;
        imageBuffer[13] = 72;
        imageBuffer[14] = 68;
        imageBuffer[15] = 82;
        currentFrame = -1;
    }

    /**
     * Opens the packed file for a run of keepOpen loads; with currentFrame at -1, the first load
     * skips its full offset.
     */
    public final void openResource() {
        try {
            if (dataStream != null) {
                dataStream.close();
                dataStream = null;
            }
            currentFrame = -1;
            dataStream = new DataInputStream(this.getClass().getResourceAsStream("/NorsaTia.boq"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also drops the decode buffer, so a later loadImage rebuilds the prefix through initBuffer.
     * Errors on close are ignored.
     */
    public final void closeResource() {
        releaseBuffer();
        try {
            if (dataStream != null) {
                dataStream.close();
                dataStream = null;
            }
        } catch (IOException e) {
        }
    }

    /**
     * With keepOpen false, the file is opened and closed around this one read. With keepOpen true,
     * the stream from openResource is reused and frames must be read in rising order, because the
     * skip counts from the end of currentFrame's body. Any exception is printed and null is
     * returned.
     */
    public final Image loadImage(int frame, boolean keepOpen) {
        Image image = null;
        try {
            if (!keepOpen) {
                dataStream = new DataInputStream(this.getClass().getResourceAsStream("/NorsaTia.boq"));
            }
            if (imageBuffer == null) {
                initBuffer();
            }

            int skipCount;
            if (currentFrame < 0) {
                skipCount = frameOffsets[frame];
            } else {
                // Example: after frame 0 (offset 0, size 107) the stream is at 107. Loading frame
                // 2 at offset 197 then skips 197 - 0 - 107 = 90 bytes, which is frame 1's body.
                skipCount = frameOffsets[frame] - frameOffsets[currentFrame] - frameSizes[currentFrame];
            }

            int skipped = 0;
            // skipBytes may skip fewer bytes than asked, so the loop repeats until the running
            // total matches.
            while (skipped != skipCount) {
                skipped += dataStream.skipBytes(skipCount - skipped);
            }

            int size = frameSizes[frame];
            // The body lands directly after the 16-byte prefix.
            dataStream.readFully(imageBuffer, 16, size);

            // IEND chunk
            imageBuffer[16 + size] = 0;
            imageBuffer[17 + size] = 0;
            imageBuffer[18 + size] = 0;
            imageBuffer[19 + size] = 0;
            imageBuffer[20 + size] = 73;
            imageBuffer[21 + size] = 69;
            imageBuffer[22 + size] = 78;
            imageBuffer[23 + size] = 68;
            imageBuffer[24 + size] = -82;
            imageBuffer[25 + size] = 66;
            imageBuffer[26 + size] = 96;
            imageBuffer[27 + size] = -126;

            // The length is 16 prefix bytes, plus the body, plus 12 trailer bytes; a 107-byte body
            // gives 135.
            image = Image.createImage(imageBuffer, 0, size + 28);
            if (!keepOpen) {
                dataStream.close();
                dataStream = null;
            } else {
                // Only a keepOpen load records its position, since the one-shot path has closed
                // its stream.
                currentFrame = frame;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    public final void releaseBuffer() {
        imageBuffer = null;
    }

    /**
     * Runs when the canvas leaves the screen. It stops the tick timer, remembers the current state
     * and switches to STATE_INTERRUPTED so that state's draw and key hooks take over. Exceptions
     * from the player are ignored.
     */
    protected final void hideNotify() {
        timer.cancel();
        timer = null;
        if (state != STATE_INTERRUPTED) {
            lastState = state;
        }
        changeState(STATE_INTERRUPTED);
        try {
            // Only music that was actually playing is marked for restart in showNotify.
            if ((music != null) && (music.getState() == Player.STARTED)) {
                music.stop();
                musicPaused = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ticks start only when no timer exists, so repeated calls don't stack timers. hideNotify sets
     * the field to null, so a fresh timer is made here after each interruption, first firing after
     * 100 ms and then every 80 ms.
     */
    protected final void showNotify() {
        if (null == timer) {
            timer = new Timer();
            // 启动计时器
            timer.schedule(new TimerTask() {
                               public final void run() {
                                   runUpdate();
                               }
                           },
                    100, 80);
        }
        try {
            if ((music != null) && musicPaused) {
                music.start();
                musicPaused = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Timer-thread tick. A tick that finds busy set skips everything, including the repaint.
     * States with no case below still get the full repaint on each tick.
     */
    private void runUpdate() {
        if (busy) {
            return;
        }
        busy = true;
        switch (state) {
            case STATE_EXIT:
                midlet.exitGame();
                break;

            case STATE_RESULT:
                updateScreen8();
                break;

            case STATE_TOWN:
                updateScreen9();
                break;

            case STATE_PAUSE:
                updateScreen11();
                break;

            case STATE_GAMEOVER:
            case STATE_RELEASE:
            case STATE_LOAD:
            case STATE_CREDITS:
            case STATE_RESULT_FAIL:
            case STATE_RESULT_PASS:
            default:
                break;

            case STATE_HELP:
                updateScreen17();
                break;
            case STATE_CAPTION:
                updateScreen18();
                break;

            case STATE_BATTLE_START:
                updateScreen3();
                break;
        }
        // Each tick redraws the whole screen and waits for paint before clearing refreshCount, so
        // rectangles added during the update are dropped once the frame is drawn.
        repaint(0, 0, 240, 320);
        serviceRepaints();
        refreshCount = 0;
        busy = false;
    }

    /**
     * Routes a key press to the current state's hook. 13 and 14 have no named state and, like
     * STATE_EXIT, ignore keys. busy stays set during the hook, so a timer tick skips meanwhile.
     */
    protected final void keyPressed(int key) {
        busy = true;
        switch (state) {
            case STATE_INTRO:
                handleKey2(key);
                break;
            case STATE_MAIN_MENU:
                handleKey1(key);
                break;

            case STATE_BATTLE_START:
                handleKey3(key);
                break;

            case STATE_INTERRUPTED:
                handleKey5(key);
                break;

            case STATE_PAUSE:
                handleKey11(key);
                break;

            case STATE_EXIT:
            case 13:
            case 14:
            default:
                break;

            case STATE_RESULT:
                handleKey8(key);
                break;

            case STATE_TOWN:
                handleKey9(key);
                break;

            case STATE_GAMEOVER:
                handleKey10(key);
                break;

            case STATE_RELEASE:
                handleKey12(key);
                break;

            case STATE_LOAD:
                handleKey15(key);
                break;

            case STATE_CREDITS:
                handleKey16(key);
                break;

            case STATE_HELP:
                handleKey17(key);
                break;

            case STATE_CAPTION:
                handleKey18(key);
                break;
            case STATE_INTRO_STORY:
                handleKey19(key);
                break;
            case STATE_RESULT_FAIL:
                handleKey20(key);
                break;
            case STATE_RESULT_PASS:
                handleKey21(key);
                break;
        }
        busy = false;
    }

    /**
     * Only the main menu, battle start and help states react to releases; 4 has no named state.
     */
    protected final void keyReleased(int key) {
        busy = true;
        switch (state) {
            case STATE_INTRO:
                break;
            case STATE_MAIN_MENU:
                handleKeyRelease1(key);
                break;

            case STATE_BATTLE_START:
                handleKeyRelease3(key);
                break;

            case 4:
            case STATE_INTERRUPTED:
            default:
                break;

            case STATE_HELP:
                handleKeyRelease17(key);
                break;
        }

        busy = false;
    }

    /**
     * Draws the current state; STATE_RELEASE and STATE_EXIT draw nothing here.
     */
    protected final void paint(Graphics graphics) {
        busy = true;
        switch (state) {
            case STATE_INTRO:
                drawScreen2(graphics);
                break;
            case STATE_MAIN_MENU:
                drawScreen1(graphics);
                break;

            case STATE_BATTLE_START:
                drawScreen3(graphics);
                break;

            case STATE_INTERRUPTED:
                drawScreen5(graphics);
                break;

            case STATE_EXIT:
            case 13:
            case 14:
            default:
                break;

            case STATE_RESULT:
                drawScreen8(graphics);
                break;

            case STATE_TOWN:
                drawScreen9(graphics);
                break;

            case STATE_GAMEOVER:
                drawScreen10(graphics);
                break;

            case STATE_PAUSE:
                drawScreen11(graphics);
                break;

            case STATE_RELEASE:
                break;

            case STATE_LOAD:
                drawScreen15(graphics);
                break;

            case STATE_CREDITS:
                drawScreen16(graphics);
                break;

            case STATE_HELP:
                drawScreen17(graphics);
                break;

            case STATE_CAPTION:
                drawScreen18(graphics);
                break;
            case STATE_INTRO_STORY:
                drawScreen19(graphics);
                break;

            case STATE_RESULT_FAIL:
                drawScreen20(graphics);
                break;
            case STATE_RESULT_PASS:
                drawScreen21(graphics);
                break;
        }
        busy = false;
    }

    protected abstract void drawScreen19(Graphics graphics);

    protected abstract void handleKey19(int key);

    protected abstract void drawScreen21(Graphics graphics);

    protected abstract void handleKey21(int key);

    protected abstract void drawScreen20(Graphics graphics);

    protected abstract void handleKey20(int key);

    protected abstract void drawScreen1(Graphics graphics);

    protected abstract void drawScreen2(Graphics graphics);


    protected abstract void drawScreen3(Graphics graphics);

    protected abstract void drawScreen5(Graphics graphics);

    protected abstract void drawScreen10(Graphics graphics);

    protected abstract void drawScreen17(Graphics graphics);

    protected abstract void drawScreen18(Graphics graphics);

    protected abstract void drawScreen11(Graphics graphics);

    protected abstract void drawScreen8(Graphics graphics);

    protected abstract void drawScreen9(Graphics graphics);

    protected abstract void drawScreen16(Graphics graphics);

    protected abstract void drawScreen15(Graphics graphics);


    protected abstract void updateScreen3();

    protected abstract void updateScreen17();

    protected abstract void updateScreen18();

    protected abstract void updateScreen8();

    protected abstract void updateScreen9();

    protected abstract void handleKey1(int key);

    protected abstract void handleKey8(int key);

    protected abstract void handleKey9(int key);

    protected abstract void handleKey11(int key);

    protected abstract void handleKey16(int key);

    protected abstract void handleKey3(int key);

    protected abstract void handleKey10(int key);

    protected abstract void handleKey2(int key);

    protected abstract void handleKey17(int key);

    protected abstract void handleKey18(int key);

    protected abstract void handleKey15(int key);

    protected abstract void handleKey12(int key);

    protected abstract void handleKey5(int key);

    protected abstract void handleKeyRelease1(int key);

    protected abstract void handleKeyRelease3(int key);

    protected abstract void handleKeyRelease17(int key);

    /**
     * Draws through the Nokia DirectGraphics wrapper so that manipulation can flip or rotate the
     * image. The wrapper is fetched from the given Graphics on every call and kept in
     * directGraphics.
     */
    protected final void drawImage(Image image, int x, int y, int anchor, int manipulation, Graphics graphics) {
        directGraphics = DirectUtils.getDirectGraphics(graphics);
        directGraphics.drawImage(image, x, y, anchor, manipulation);
    }

    protected abstract void updateScreen11();

}
