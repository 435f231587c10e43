/*
 * Runs a four-hero board game on one canvas through numbered state handlers: drawScreenN paints,
 * updateScreenN runs on each timer tick, and handleKeyN or handleKeyReleaseN takes the keys. Play
 * goes from the intro and main menu to the hero choice. newGame then builds the heroes, and the
 * load screen leads through startMonth, the month caption and beginTurn to the board, where
 * rolling, walking and land produce a result message. nextTurn moves on to the next hero, month or
 * year, and endYear leads to a ranking and finally to the game-over screen. The fields current,
 * ticks, dice, rolling, stepsLeft and message are shared by these states, and beginTurn,
 * startMonth and showResult reset the ones the next state counts on.
 */
package norsatia;

import com.nokia.mid.ui.DirectGraphics;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's one screen: draws, updates and takes the keys of every state BaseScreen dispatches.
 * Four heroes walk LookupTables.entries turn by turn, month by month; each year the one with the
 * least exp retires.
 */
public final class BattleScreen extends BaseScreen {

    /**
     * Action codes that every key handler compares against. action maps the digit keys onto the
     * first five, and any other code passes through unchanged, so the soft keys are compared as
     * raw codes.
     */
    static final int KEY_UP = -1;
    static final int KEY_DOWN = -2;
    static final int KEY_LEFT = -3;
    static final int KEY_RIGHT = -4;
    static final int KEY_FIRE = -5;
    static final int KEY_SOFT_LEFT = -6;
    static final int KEY_SOFT_RIGHT = -7;
    /**
     * About two seconds of 80 ms timer ticks.
     */
    static final int WAIT_TICKS = 25;
    /**
     * Indexes into GameData.colorValues for normal and selected text.
     */
    static final int TEXT = 2;
    static final int HIGHLIGHT = 5;
    /**
     * Parallel to MENU_TARGETS: handleKeyRelease1 uses the cursor on this list as the index into
     * that one, so both must keep the same order and length.
     */
    static final String[] MENU_ITEMS = {"开始游戏", "游戏帮助", "关于", "退出游戏"};
    static final int[] MENU_TARGETS = {STATE_INTRO_STORY, STATE_HELP, STATE_CREDITS, STATE_EXIT};
    /**
     * Start node of each hero, six nodes apart on the 24-node outer ring; nodes 0, 6, 12 and 18
     * are its corners.
     */
    static final int[] START_NODES = {0, 6, 12, 18};
    /**
     * Order shared by stat, addStat, EVENT_SCALE and land, where places 3 and 4 map to indexes 0
     * and 1.
     */
    static final String[] STAT_NAMES = {"内力", "身法", "生命", "声望", "金钱"};
    /**
     * Road events change a stat by 5 to 9 times this, indexed like STAT_NAMES.
     */
    static final int[] EVENT_SCALE = {1, 1, 5, 20, 50};

    private final NorsaTiaMidlet midlet;
    private final Random random = new Random();
    private final Font font = Font.getDefaultFont();
    private final Image logo;
    /**
     * Frame image per hero, parallel to heroes and set only between newGame and releaseGame.
     */
    private Image[] heroFrames;
    /**
     * Wrapped help text, built on first use and kept for the rest of the run.
     */
    private Vector helpLines;
    /**
     * typeId 0 is the player, 1 a computer and 2 out of play.
     */
    Fighter[] heroes;
    int menuCursor;
    /**
     * The key last pressed on the main menu, so a release left over from the screen before acts
     * on nothing.
     */
    int menuKey;
    int pauseCursor;
    int shopItem;
    /**
     * Cursor on the hero choice, then for the rest of the game the index of the player's hero,
     * read by the game-over screen.
     */
    int hero;
    int year;
    int month;
    /**
     * Index into heroes of the hero whose turn it is; it becomes 4 for a moment when nextTurn
     * finds no hero left this month.
     */
    int current;
    int retired;
    /**
     * Timer-tick counter reused by every timed state: the caption and result waits, the computer's
     * roll delay, the shop message countdown and the pause blink.
     */
    int ticks;
    /**
     * Stays 0 until the current hero has rolled this turn; handleKey3 lets the player roll only
     * while it is 0.
     */
    int dice;
    boolean rolling;
    /**
     * Nodes still to walk; set from dice once the roll ends and counted down on each arrival.
     */
    int stepsLeft;
    String message;
    /**
     * First help line shown, and the scroll step per tick: -1, 0 or 1.
     */
    int helpTop;
    int helpDir;

    /**
     * Loads the logo at once, not in keep-open mode, and starts in the intro state with music on.
     */
    public BattleScreen(NorsaTiaMidlet midlet) {
        super(midlet);
        this.midlet = midlet;
        logo = loadImage(0, false);
        setState(STATE_INTRO);
        soundOn = true;
        startMusic();
    }

    /**
     * Any failure to open or start the MIDI resource leaves music null, so the game runs silent
     * and stopMusic has nothing to close. A loop count of -1 repeats the tune until the player is
     * closed.
     */
    final void startMusic() {
        try {
            Player player = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
            player.setLoopCount(-1);
            player.start();
            music = player;
        } catch (Exception e) {
            music = null;
        }
    }

    /**
     * The closed player is dropped, so a later startMusic makes a fresh one.
     */
    final void stopMusic() {
        if (music != null) {
            music.close();
            music = null;
        }
    }

    /**
     * The digit keys 2, 4, 5, 6 and 8 act as up, left, fire, right and down.
     */
    static int action(int key) {
        switch (key) {
            case Canvas.KEY_NUM2:
                return KEY_UP;
            case Canvas.KEY_NUM4:
                return KEY_LEFT;
            case Canvas.KEY_NUM5:
                return KEY_FIRE;
            case Canvas.KEY_NUM6:
                return KEY_RIGHT;
            case Canvas.KEY_NUM8:
                return KEY_DOWN;
            // Other codes, including the negative action codes themselves, pass through unchanged.
            default:
                return key;
        }
    }

    /**
     * Steps value one place back on up or left and one forward on down or right, wrapping within 0
     * to count - 1. Adding count first keeps the remainder non-negative, so with count 4 up from 0
     * gives 3 and down from 3 gives 0. Other keys leave value as it is.
     */
    static int moveCursor(int key, int value, int count) {
        int a = action(key);
        if (a == KEY_UP || a == KEY_LEFT) {
            return (value + count - 1) % count;
        }
        if (a == KEY_DOWN || a == KEY_RIGHT) {
            return (value + 1) % count;
        }
        return value;
    }

    /**
     * nextInt() % count ranges from -(count - 1) to count - 1, and abs folds it into 0 to count -
     * 1, so 1 + roll(6) gives 1 to 6.
     */
    private int roll(int count) {
        return Math.abs(random.nextInt() % count);
    }

    static String name(Fighter f) {
        return GameData.characterNames[f.sideId];
    }

    /**
     * The first hero in play after index from, or 4 when there is none.
     */
    final int nextInPlay(int from) {
        int i = from + 1;
        // typeId 2 marks a retired hero. Starting from -1 finds the first hero in play; with
        // heroes 0 and 1 retired, nextInPlay(-1) gives 2.
        while (i < 4 && heroes[i].typeId == 2) {
            i++;
        }
        return i;
    }

    /**
     * i is the first index whose goldThresholds entry is at least exp; above the last threshold
     * the last title stays.
     */
    static String title(int exp) {
        int i = 0;
        // Stopping one short of the end keeps i a valid goldThresholds index for any exp.
        while (i < GameData.goldThresholds.length - 1 && GameData.goldThresholds[i] < exp) {
            i++;
        }
        return GameData.jianghuTitles[i];
    }

    /**
     * Splits text into lines no wider than width pixels: a newline ends a line and is dropped, and
     * a character that would push the line past width starts the next one. The tail is always
     * added, so empty text gives one empty line and a trailing newline adds an empty last line.
     */
    private Vector wrap(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        for (int end = 0; end < text.length(); end++) {
            if (text.charAt(end) == '\n') {
                lines.addElement(text.substring(start, end));
                start = end + 1;
            } else if (font.substringWidth(text, start, end + 1 - start) > width) {
                lines.addElement(text.substring(start, end));
                start = end;
            }
        }
        lines.addElement(text.substring(start));
        return lines;
    }

    /**
     * Draws up to count lines from index first, one font height apart at x 10, and stops early at
     * the end of lines.
     */
    private void drawLines(Graphics g, Vector lines, int first, int y, int count) {
        for (int i = first; i < lines.size() && i < first + count; i++) {
            g.drawString((String) lines.elementAt(i), 10, y + (i - first) * font.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Blanks the whole 240 by 320 screen and leaves the text colour set for the caller.
     */
    private void clear(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(GameData.colorValues[TEXT]);
    }

    private void text(Graphics g, String s, int y) {
        g.drawString(s, 120, y, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Items sit 40 pixels apart. A selected of -1 highlights none, which the pause screen uses to
     * blink the cursor. The text colour is restored afterwards.
     */
    private void drawMenu(Graphics g, String[] items, int selected, int top) {
        for (int i = 0; i < items.length; i++) {
            g.setColor(GameData.colorValues[i == selected ? HIGHLIGHT : TEXT]);
            text(g, items[i], top + i * 40);
        }
        g.setColor(GameData.colorValues[TEXT]);
    }

    /**
     * Filled panel sized to hold every line, with 5 pixels above and below. The outline is one
     * pixel narrower than the fill because drawRect covers width + 1 pixels, so both span the same
     * 232 columns.
     */
    private void drawBox(Graphics g, Vector lines, int y) {
        int height = lines.size() * font.getHeight() + 10;
        g.setColor(GameData.colorValues[0]);
        g.fillRect(4, y, 232, height);
        g.setColor(GameData.colorValues[1]);
        g.drawRect(4, y, 231, height);
        g.setColor(GameData.colorValues[TEXT]);
        drawLines(g, lines, 0, y + 5, lines.size());
    }

    protected void drawScreen2(Graphics graphics) {
        clear(graphics);
        drawImage(logo, 120, 100, Graphics.HCENTER | Graphics.VCENTER, 0, graphics);
        text(graphics, "NorsaTia", 140);
        text(graphics, "按任意键继续", 280);
    }

    /**
     * Any key leaves the intro.
     */
    protected void handleKey2(int key) {
        changeState(STATE_MAIN_MENU);
    }

    protected void drawScreen1(Graphics graphics) {
        clear(graphics);
        text(graphics, "NorsaTia", 40);
        drawMenu(graphics, MENU_ITEMS, menuCursor, 110);
    }

    /**
     * The cursor moves on press, but the choice acts only on release; recording the key lets the
     * release handler ignore a release whose press came before this screen.
     */
    protected void handleKey1(int key) {
        menuCursor = moveCursor(key, menuCursor, MENU_ITEMS.length);
        menuKey = key;
    }

    protected void handleKeyRelease1(int key) {
        int a = action(key);
        if (key == menuKey && (a == KEY_FIRE || a == KEY_SOFT_LEFT)) {
            // Reset before entering the chosen screen, so the hero choice starts on the first hero
            // and help starts at the top, unscrolled.
            hero = 0;
            helpTop = 0;
            helpDir = 0;
            changeState(MENU_TARGETS[menuCursor]);
        }
        // Cleared after every release, so each press can trigger at most one action.
        menuKey = 0;
    }

    /**
     * Shows the choice line for hero or, once showingStory is set, that hero's backstory wrapped
     * to 220 pixels, at most 15 lines.
     */
    protected void drawScreen19(Graphics graphics) {
        clear(graphics);
        if (showingStory) {
            text(graphics, GameData.characterNames[hero], 10);
            drawLines(graphics, wrap(GameData.characterBackstories[hero], 220), 0, 40, 15);
            text(graphics, "按确定键开始游戏", 296);
        } else {
            text(graphics, "选择人物", 40);
            text(graphics, "< " + GameData.characterNames[hero] + " >", 150);
            text(graphics, "左右键选择  确定键查看", 296);
        }
    }

    /**
     * The first fire shows the story and a second fire starts the game. Other keys keep moving the
     * cursor, so left or right while the story is up switches which hero is shown and picked.
     */
    protected void handleKey19(int key) {
        int a = action(key);
        if (a == KEY_SOFT_RIGHT) {
            changeState(STATE_MAIN_MENU);
        } else if (a == KEY_FIRE) {
            if (showingStory) {
                newGame();
            } else {
                showingStory = true;
            }
        } else {
            hero = moveCursor(key, hero, 4);
        }
    }

    /**
     * The chosen hero plays as 玩家 and the others as 电脑; their frames 1 to 4 load in one
     * ascending keep-open pass.
     */
    final void newGame() {
        heroes = new Fighter[4];
        heroFrames = new Image[4];
        openResource();
        for (int i = 0; i < 4; i++) {
            heroes[i] = new Fighter(i, i == hero ? 0 : 1, START_NODES[i], this);
            heroFrames[i] = loadImage(i + 1, true);
        }
        closeResource();
        // current is left for startMonth to set after the load screen.
        year = 0;
        month = 0;
        changeState(STATE_LOAD);
    }

    /**
     * Drops both game arrays and closes the resource.
     */
    final void releaseGame() {
        heroes = null;
        heroFrames = null;
        closeResource();
    }

    /**
     * Lists each hero's frame, name and side, one row per 55 pixels.
     */
    protected void drawScreen15(Graphics graphics) {
        clear(graphics);
        for (int i = 0; i < 4; i++) {
            drawImage(heroFrames[i], 60, 40 + i * 55, Graphics.TOP | Graphics.HCENTER, 0, graphics);
            graphics.drawString(GameData.characterNames[i] + "  " + GameData.playerTypes[heroes[i].typeId], 100,
                    40 + i * 55, Graphics.TOP | Graphics.LEFT);
        }
        text(graphics, "按任意键开始", 280);
    }

    protected void handleKey15(int key) {
        startMonth();
    }

    /**
     * Gives the first hero in play the month's first turn and starts the caption's wait from zero.
     */
    private void startMonth() {
        current = nextInPlay(-1);
        ticks = 0;
        changeState(STATE_CAPTION);
    }

    /**
     * The year name pairs a 10-entry and a 12-entry cycle. The month label splits month + 1 into
     * tens and units, so month 9 shows as entries [2][1] and [3][0] for 10.
     */
    protected void drawScreen18(Graphics graphics) {
        int m = month + 1;
        clear(graphics);
        text(graphics, GameData.calendarNames[0][year % 10] + GameData.calendarNames[1][year % 12] + "年", 100);
        text(graphics, GameData.calendarNames[2][m / 10] + GameData.calendarNames[3][m % 10] + "月", 140);
        text(graphics, name(heroes[current]) + "的回合", 200);
    }

    /**
     * The caption stays WAIT_TICKS ticks unless a key skips it.
     */
    protected void updateScreen18() {
        if (++ticks >= WAIT_TICKS) {
            beginTurn();
        }
    }

    protected void handleKey18(int key) {
        beginTurn();
    }

    /**
     * A hero at hp 0 rests this turn and gets half its hp limit back instead of walking.
     */
    private void beginTurn() {
        Fighter f = heroes[current];
        // Clears the previous turn's roll and walk; resetting ticks restarts the computer's wait.
        dice = 0;
        stepsLeft = 0;
        rolling = false;
        ticks = 0;
        if (f.hp == 0) {
            // hp is 0 here, so it becomes half the limit, 150 for a limit of 300, before being
            // reported.
            f.addHp(f.maxHp / 2);
            showResult(name(f) + "身受重伤，休养一回合，恢复" + f.hp + "点生命");
        } else {
            changeState(STATE_BATTLE_START);
        }
    }

    /**
     * Every outcome goes through here, so the result screen's wait counts from zero.
     */
    private void showResult(String text) {
        message = text;
        ticks = 0;
        changeState(STATE_RESULT);
    }

    /**
     * Nodes are laid out isometrically: the node at column c, row r sits at ((c - r) * 16, (c + r)
     * * 8), less the current hero's bound offset, so node 9 at (6, 3) sits at (48, 72) before the
     * shift. Each node is drawn as a 30 by 14 diamond made of two triangles, coloured by its place
     * number.
     */
    protected void drawScreen3(Graphics graphics) {
        Fighter f = heroes[current];
        clear(graphics);
        for (int i = 0; i < LookupTables.entries.length; i++) {
            int[] node = LookupTables.entries[i];
            int x = (node[0] - node[1]) * 16 - f.boundX;
            int y = (node[0] + node[1]) * 8 - f.boundY;
            graphics.setColor(GameData.colorValues[node[6]]);
            graphics.fillTriangle(x - 15, y, x + 15, y, x, y - 7);
            graphics.fillTriangle(x - 15, y, x + 15, y, x, y + 7);
        }
        graphics.setColor(GameData.colorValues[TEXT]);
        for (int i = 0; i < 4; i++) {
            Fighter h = heroes[i];
            // Retired heroes leave the board.
            if (h.typeId != 2) {
                // Directions 2 and 4 draw the frame mirrored.
                int flip = (h.lastDirection == 2 || h.lastDirection == 4) ? DirectGraphics.FLIP_HORIZONTAL : 0;
                drawImage(heroFrames[i], h.screenX - f.boundX, h.screenY - f.boundY,
                        Graphics.BOTTOM | Graphics.HCENTER, flip, graphics);
                graphics.drawString(name(h), h.screenX - f.boundX, h.screenY - f.boundY - 16,
                        Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
        // 0 at full hp, 1 when hurt and 2 at hp 0, indexing healthStatusNames.
        int status = f.hp == 0 ? 2 : (f.hp < f.maxHp ? 1 : 0);
        Vector lines = new Vector();
        lines.addElement(name(f) + " " + GameData.playerTypes[f.typeId] + "  金钱 " + f.gold);
        lines.addElement("生命 " + f.hp + "/" + f.maxHp + " " + GameData.healthStatusNames[status]);
        lines.addElement("内力 " + f.energy + "  身法 " + f.stamina + "  声望 " + f.exp);
        lines.addElement(GameData.locationNames[LookupTables.entries[f.nodeIndex][6]] + "  骰子 "
                + (dice == 0 ? "-" : String.valueOf(dice)));
        // Four lines plus padding, placed so the box ends at the screen's bottom row.
        drawBox(graphics, lines, 319 - 4 * font.getHeight() - 10);
    }

    /**
     * The dice turn while rolling; then the hero walks one node per four ticks, and a 电脑 rolls by
     * itself after a short wait.
     */
    protected void updateScreen3() {
        Fighter f = heroes[current];
        if (rolling) {
            dice = 1 + roll(6);
        } else if (stepsLeft > 0) {
            // A target node is chosen only when the hero is not mid-step, so each leg of the walk
            // picks its target once.
            if (f.animState != 1) {
                f.chooseNextNode();
            }
            f.stepMovement();
            // animState 3 marks arrival on a node; the last arrival lands the hero.
            if (f.animState == 3 && --stepsLeft == 0) {
                land(f);
            }
        } else if (f.typeId == 1 && ++ticks == 12) {
            dice = 1 + roll(6);
            stepsLeft = dice;
        }
    }

    /**
     * Fire starts the roll only for the player and only before this turn's roll, so there is one
     * roll per turn. The first value is set at once, so a release before the next tick still
     * walks.
     */
    protected void handleKey3(int key) {
        int a = action(key);
        if (a == KEY_SOFT_LEFT) {
            pauseCursor = 0;
            changeState(STATE_PAUSE);
        } else if (a == KEY_FIRE && heroes[current].typeId == 0 && dice == 0) {
            rolling = true;
            dice = 1 + roll(6);
        }
    }

    /**
     * The value showing at release becomes the number of nodes to walk.
     */
    protected void handleKeyRelease3(int key) {
        if (rolling && action(key) == KEY_FIRE) {
            rolling = false;
            stepsLeft = dice;
        }
    }

    /**
     * A k of 4 or more reads gold.
     */
    static int stat(Fighter f, int k) {
        switch (k) {
            case 0:
                return f.energy;
            case 1:
                return f.stamina;
            case 2:
                return f.hp;
            case 3:
                return f.exp;
            default:
                return f.gold;
        }
    }

    /**
     * Adds to the stat at k, indexed like STAT_NAMES; lo and hi bound the energy and stamina
     * gains, the others take lo.
     */
    static void addStat(Fighter f, int k, int lo, int hi) {
        switch (k) {
            case 0:
                f.addEnergy(lo, hi);
                break;
            case 1:
                f.addStamina(lo, hi);
                break;
            case 2:
                f.addHp(lo);
                break;
            case 3:
                f.addExp(lo);
                break;
            default:
                f.addGold(lo);
        }
    }

    /**
     * The outcome of f stopping on its node: a fight with another hero in play there, else what
     * the place does. A 玩家 on 商店 opens the shop.
     */
    final void land(Fighter f) {
        for (int i = 0; i < 4; i++) {
            // The first other hero in play on the same node fights f, and the place's own effect
            // is skipped.
            if (heroes[i] != f && heroes[i].typeId != 2 && heroes[i].nodeIndex == f.nodeIndex) {
                showResult(fight(f, heroes[i]));
                return;
            }
        }
        int place = LookupTables.entries[f.nodeIndex][6];
        String text;
        switch (place) {
            case 2:
                // The old limit is kept so the reported gain is what addMaxHp really added.
                int maxHp = f.maxHp;
                f.addMaxHp(10, 30);
                f.addExp(300);
                text = "拜访隐者，生命上限提高" + (f.maxHp - maxHp) + "点，声望提高300点";
                break;
            case 3:
            case 4:
                // Places 3 and 4 train stat 0 (energy) and stat 1 (stamina). The gain is read back
                // as a difference because addStat draws it between its bounds.
                if (f.spendHp(20)) {
                    int before = stat(f, place - 3);
                    addStat(f, place - 3, 5, 10);
                    text = "消耗20点生命修炼，" + STAT_NAMES[place - 3] + "提高" + (stat(f, place - 3) - before) + "点";
                } else {
                    text = "生命不足，无法修炼";
                }
                break;
            case 5:
                // Only the player shops. The shop opens on item 1, ticks 0 hides any old message,
                // and returning skips the result screen because the shop ends the turn itself.
                if (f.typeId == 0) {
                    shopItem = 1;
                    ticks = 0;
                    changeState(STATE_TOWN);
                    return;
                }
                text = "路过商店";
                break;
            case 6:
                // The 100 gold is taken only if all of it is there; addHp(maxHp) then fills hp.
                if (f.spendGold(100)) {
                    f.addHp(f.maxHp);
                    text = "住宿客栈，花费100两银子，生命全满";
                } else {
                    text = "金钱不足，无法住宿";
                }
                break;
            // Place 0 and any other number give a random road event.
            default:
                text = roadEvent(f);
        }
        showResult(name(f) + "来到" + GameData.locationNames[place] + "：" + text);
    }

    /**
     * Events 2 to 13 come in pairs, up then down, for energy, stamina, hp, exp and gold; 10 to 13
     * are all gold.
     */
    private String roadEvent(Fighter f) {
        // For example, event 7 gives k 2 and an hp loss of (5 to 9) * 5, that is 25 to 45; event
        // 12 gives k 4 and a gold gain of 250 to 450.
        int event = 2 + roll(12);
        int k = Math.min((event - 2) / 2, 4);
        int amount = (5 + roll(5)) * EVENT_SCALE[k];
        int before = stat(f, k);
        addStat(f, k, event % 2 == 0 ? amount : -amount, event % 2 == 0 ? amount : -amount);
        String[] texts = GameData.eventDescriptions[event];
        // The amount shown is read back from the stat rather than taken from amount.
        return texts[roll(texts.length)] + Math.abs(stat(f, k) - before) + (k == 4 ? "两银子" : "点");
    }

    /**
     * moveCount rounds in which each side loses the other's energy plus stamina in hp; more hp
     * left wins 500 exp and a tenth of the loser's gold, equal hp is a draw.
     */
    final String fight(Fighter a, Fighter b) {
        // Rounds follow a's moveCount, and a strikes first in each round. With 3 rounds, 300 hp
        // each, and energy plus stamina of 85 for a and 55 for b, a ends on 135 and b on 45, so a
        // wins and takes 5000 of b's 50000 gold.
        for (int round = 0; round < a.moveCount; round++) {
            hit(a, b);
            hit(b, a);
        }
        String text = name(a) + "与" + name(b) + "交手，";
        // Equal hp, including both at 0, is a draw with no transfer.
        if (a.hp == b.hp) {
            return text + "不分胜负";
        }
        Fighter winner = a.hp > b.hp ? a : b;
        Fighter loser = winner == a ? b : a;
        // This is an integer tenth, so a loser with under 10 gold loses nothing.
        int gold = loser.gold / 10;
        loser.addGold(-gold);
        winner.addGold(gold);
        winner.addExp(500);
        return text + name(winner) + "获胜，得到500点声望和" + gold + "两银子";
    }

    /**
     * Damage is the striker's energy plus stamina. The phone vibrates for 200 ms only when the
     * player is struck and vibration is on.
     */
    private void hit(Fighter from, Fighter to) {
        to.addHp(-(from.energy + from.stamina));
        if (vibrateOn && to.typeId == 0) {
            Display.getDisplay(midlet).vibrate(200);
        }
    }

    /**
     * Result screen: the board stays visible under the wrapped message.
     */
    protected void drawScreen8(Graphics graphics) {
        drawScreen3(graphics);
        drawBox(graphics, wrap(message, 220), 60);
    }

    /**
     * Moves on after WAIT_TICKS ticks, or at once on any key.
     */
    protected void updateScreen8() {
        if (++ticks >= WAIT_TICKS) {
            nextTurn();
        }
    }

    protected void handleKey8(int key) {
        nextTurn();
    }

    /**
     * The next hero in play takes its turn; after the last one the month ends, and after month
     * 12 the year.
     */
    final void nextTurn() {
        // From the last hero in play, nextInPlay gives 4. month counts 0 to 11, so the end of the
        // twelfth month closes the year.
        current = nextInPlay(current);
        if (current < 4) {
            beginTurn();
        } else if (++month < 12) {
            startMonth();
        } else {
            endYear();
        }
    }

    /**
     * The hero in play with the least exp, the first on a tie, retires.
     */
    private void endYear() {
        retired = nextInPlay(-1);
        for (int i = retired + 1; i < 4; i++) {
            if (heroes[i].typeId != 2 && heroes[i].exp < heroes[retired].exp) {
                retired = i;
            }
        }
        // The side is read before typeId is overwritten, because it picks which ending screen
        // follows.
        int type = heroes[retired].typeId;
        heroes[retired].typeId = 2;
        // The new year restarts at month 0; the next startMonth comes from the ranking screen.
        month = 0;
        year++;
        changeState(type == 0 ? STATE_RESULT_FAIL : STATE_RESULT_PASS);
    }

    /**
     * Shows nine items of the list from index 1, keeping the selection fifth where it can. With 15
     * names, shopItem 8 starts the window at 4 and shopItem 14 starts it at 6, the last full
     * window. The list needs at least ten names for the loop to stay in range.
     */
    protected void drawScreen9(Graphics graphics) {
        Fighter f = heroes[current];
        clear(graphics);
        text(graphics, "商店", 4);
        int first = Math.max(1, Math.min(shopItem - 4, GameData.itemNames.length - 9));
        for (int i = first; i < first + 9; i++) {
            graphics.setColor(GameData.colorValues[i == shopItem ? HIGHLIGHT : TEXT]);
            graphics.drawString(GameData.itemNames[i], 30, 30 + (i - first) * 20, Graphics.TOP | Graphics.LEFT);
            graphics.drawString(GameData.itemPrices[i] + "两", 210, 30 + (i - first) * 20,
                    Graphics.TOP | Graphics.RIGHT);
        }
        Vector lines = new Vector();
        lines.addElement(GameData.itemEffectTexts[shopItem][0] + GameData.itemEffectTexts[shopItem][1]);
        lines.addElement("金钱 " + f.gold + "  持有 " + f.itemSlots[shopItem]);
        // ticks > 0 means a purchase message set by handleKey9 is still counting down.
        lines.addElement(ticks > 0 ? message : "确定键购买  右软键离开");
        drawBox(graphics, lines, 319 - 3 * font.getHeight() - 10);
    }

    /**
     * Counts the message down after each purchase attempt.
     */
    protected void updateScreen9() {
        if (ticks > 0) {
            ticks--;
        }
    }

    /**
     * Soft right ends the turn straight away, with no result screen. Each fire buys one of the
     * selected item if spendGold takes the price, and shows the outcome for WAIT_TICKS ticks.
     */
    protected void handleKey9(int key) {
        Fighter f = heroes[current];
        int a = action(key);
        if (a == KEY_SOFT_RIGHT) {
            nextTurn();
        } else if (a == KEY_FIRE) {
            if (f.spendGold(GameData.itemPrices[shopItem])) {
                f.itemSlots[shopItem]++;
                message = "购买成功";
            } else {
                message = "金钱不足";
            }
            ticks = WAIT_TICKS;
        } else {
            // The cursor runs over items 1 to length - 1 by shifting to 0-based for moveCursor and
            // back; with 10 names, up from item 1 wraps to item 9.
            shopItem = 1 + moveCursor(key, shopItem - 1, GameData.itemNames.length - 1);
        }
    }

    /**
     * Sorts the hero indexes by exp, highest first, with an exchange sort. It then lists every
     * hero, retired ones included, with title, exp and gold, followed by a rule line.
     */
    private void drawRanking(Graphics graphics, String heading) {
        clear(graphics);
        text(graphics, heading, 4);
        int[] order = {0, 1, 2, 3};
        for (int i = 0; i < 4; i++) {
            for (int j = i + 1; j < 4; j++) {
                if (heroes[order[j]].exp > heroes[order[i]].exp) {
                    int swap = order[i];
                    order[i] = order[j];
                    order[j] = swap;
                }
            }
        }
        Vector lines = new Vector();
        for (int i = 0; i < 4; i++) {
            Fighter f = heroes[order[i]];
            lines.addElement((i + 1) + ". " + name(f) + " " + GameData.playerTypes[f.typeId] + " " + title(f.exp));
            lines.addElement("    声望 " + f.exp + "  金钱 " + f.gold);
        }
        lines.addElement("");
        lines.addElement(GameData.gameRuleTexts[1][0] + GameData.gameRuleTexts[1][1]);
        lines.addElement("按任意键继续");
        drawLines(graphics, lines, 0, 40, lines.size());
    }

    /**
     * The heading names the hero endYear retired.
     */
    protected void drawScreen21(Graphics graphics) {
        drawRanking(graphics, name(heroes[retired]) + "退隐江湖");
    }

    protected void handleKey21(int key) {
        // The game ends once at most one hero is still in play, since the second nextInPlay then
        // finds none. Otherwise a new year begins at month 0.
        if (nextInPlay(nextInPlay(-1)) == 4) {
            changeState(STATE_GAMEOVER);
        } else {
            startMonth();
        }
    }

    protected void drawScreen20(Graphics graphics) {
        drawRanking(graphics, "你被淘汰出江湖");
    }

    /**
     * Any key ends the game.
     */
    protected void handleKey20(int key) {
        changeState(STATE_GAMEOVER);
    }

    /**
     * Reports on the player's own hero, chosen by hero rather than current; typeId 2 means that
     * hero retired.
     */
    protected void drawScreen10(Graphics graphics) {
        Fighter f = heroes[hero];
        clear(graphics);
        text(graphics, "游戏结束", 60);
        text(graphics, name(f) + "  " + title(f.exp), 120);
        text(graphics, "声望 " + f.exp + "  金钱 " + f.gold, 150);
        text(graphics, f.typeId == 2 ? "淘汰" : "胜出", 190);
        text(graphics, "按任意键返回", 280);
    }

    protected void handleKey10(int key) {
        releaseGame();
        changeState(STATE_MAIN_MENU);
    }

    /**
     * The pause menu or, with showingDialog set, the confirm question over the soft-key labels.
     */
    protected void drawScreen11(Graphics graphics) {
        clear(graphics);
        if (showingDialog) {
            text(graphics, "返回主菜单？", 120);
            graphics.drawString("确定", 4, 316, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("取消", 236, 316, Graphics.BOTTOM | Graphics.RIGHT);
            return;
        }
        text(graphics, "暂停", 20);
        String[] items = {"继续游戏", "背景音乐 " + (soundOn ? "开" : "关"), "震动 " + (vibrateOn ? "开" : "关"), "回主菜单"};
        // Bit 4 of ticks flips every four ticks, so the cursor blinks off for four ticks in every
        // eight.
        drawMenu(graphics, items, (ticks & 4) == 0 ? pauseCursor : -1, 80);
        graphics.setColor(GameData.colorValues[8]);
        text(graphics, GameData.gameRuleTexts[0][0] + GameData.gameRuleTexts[0][1], 124 + font.getHeight());
    }

    protected void updateScreen11() {
        ticks++;
    }

    /**
     * Soft right or 继续游戏 resumes the board. The second and third items toggle music and vibration,
     * and the fourth moves to the confirm state after drawing its question.
     */
    protected void handleKey11(int key) {
        int a = action(key);
        if (a == KEY_SOFT_RIGHT || (a == KEY_FIRE && pauseCursor == 0)) {
            changeState(STATE_BATTLE_START);
        } else if (a == KEY_FIRE && pauseCursor == 1) {
            soundOn = !soundOn;
            if (soundOn) {
                startMusic();
            } else {
                stopMusic();
            }
        } else if (a == KEY_FIRE && pauseCursor == 2) {
            vibrateOn = !vibrateOn;
        } else if (a == KEY_FIRE) {
            // Drawn now because paint draws nothing in state 12, so the question stays on screen.
            showingDialog = true;
            repaint(0, 0, 240, 320);
            serviceRepaints();
            setState(STATE_RELEASE);
        } else {
            pauseCursor = moveCursor(key, pauseCursor, 4);
        }
    }

    /**
     * Confirming with soft left or fire discards the game; soft right goes back to the pause menu.
     */
    protected void handleKey12(int key) {
        int a = action(key);
        if (a == KEY_SOFT_LEFT || a == KEY_FIRE) {
            releaseGame();
            changeState(STATE_MAIN_MENU);
        } else if (a == KEY_SOFT_RIGHT) {
            changeState(STATE_PAUSE);
        }
    }

    protected void drawScreen5(Graphics graphics) {
        clear(graphics);
        text(graphics, "游戏暂停", 120);
        text(graphics, "按任意键继续", 280);
    }

    /**
     * Returns to whichever state was interrupted.
     */
    protected void handleKey5(int key) {
        changeState(lastState);
    }

    /**
     * Builds the help once from fixed text, the rule texts and each item from index 1 with its
     * effect, wrapped to 220 pixels.
     */
    private Vector helpLines() {
        if (helpLines == null) {
            StringBuffer text = new StringBuffer("游戏玩法\n四位侠客在江湖中轮流行走，每月每人一回合。"
                    + "按住确定键转动骰子，松开后按点数前进。停在别人所在处便要交手，胜者得声望和对方一成银子。"
                    + "生命为0时重伤，下回合休养。\n\n地点\n路：随机事件\n隐者小屋：提高生命上限和声望\n"
                    + "内力修炼点、身法修炼点：消耗20点生命，提高内力或身法\n商店：购买道具\n"
                    + "客栈：花费100两银子，回满生命\n\n规则\n");
            for (int i = 0; i < GameData.gameRuleTexts.length; i++) {
                text.append(GameData.gameRuleTexts[i][0]).append(GameData.gameRuleTexts[i][1]).append('\n');
            }
            text.append("\n道具\n");
            for (int i = 1; i < GameData.itemNames.length; i++) {
                text.append(GameData.itemNames[i]).append('：').append(GameData.itemEffectTexts[i][0])
                        .append(GameData.itemEffectTexts[i][1]).append('\n');
            }
            helpLines = wrap(text.toString(), 220);
        }
        return helpLines;
    }

    /**
     * The number of lines that fit in 290 pixels of height.
     */
    private int helpRows() {
        return 290 / font.getHeight();
    }

    protected void drawScreen17(Graphics graphics) {
        clear(graphics);
        drawLines(graphics, helpLines(), helpTop, 4, helpRows());
        graphics.drawString("返回", 236, 316, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Up or down sets a scroll direction that keeps acting each tick until any key is released.
     */
    protected void handleKey17(int key) {
        int a = action(key);
        if (a == KEY_UP || a == KEY_DOWN) {
            helpDir = a == KEY_UP ? -1 : 1;
        } else if (a == KEY_SOFT_RIGHT || a == KEY_FIRE) {
            changeState(STATE_MAIN_MENU);
        }
    }

    protected void handleKeyRelease17(int key) {
        helpDir = 0;
    }

    /**
     * Scrolls one line per tick, between 0 and size - rows. When all lines fit, the upper bound is
     * negative and max holds helpTop at 0.
     */
    protected void updateScreen17() {
        helpTop = Math.max(0, Math.min(helpTop + helpDir, helpLines().size() - helpRows()));
    }

    protected void drawScreen16(Graphics graphics) {
        clear(graphics);
        text(graphics, "NorsaTia", 40);
        text(graphics, "关于", 70);
        for (int i = 0; i < 4; i++) {
            text(graphics, GameData.characterNames[i], 120 + i * 30);
        }
        text(graphics, "按任意键返回", 280);
    }

    /**
     * Any key returns to the main menu.
     */
    protected void handleKey16(int key) {
        changeState(STATE_MAIN_MENU);
    }
}
