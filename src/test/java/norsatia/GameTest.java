/*
 * JUnit tests that drive BattleScreen from a new game on the board. They press keys and tick the
 * timer through the ScreenTest helpers, then read the fields of the screen and the fighters.
 * Landing outcomes are tested by placing a hero with onNode and calling land directly.
 * LookupTables.entries is static and shared, so the test that swaps a row puts it back in a
 * finally block.
 */
package norsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameTest extends ScreenTest {

    /**
     * Moves f to a node and snaps its screen position there, so later steps and draws start from
     * that node.
     */
    static Fighter onNode(Fighter f, int node) {
        f.nodeIndex = node;
        f.snapToNode();
        return f;
    }

    @Test
    public void playerRollsWalksLandsAndPassesTheTurn() throws Exception {
        newGameOnBoard();
        assertEquals(BaseScreen.STATE_BATTLE_START, state());
        assertEquals(0, screen.heroes[0].typeId);
        for (int i = 1; i < 4; i++) {
            assertEquals(1, screen.heroes[i].typeId);
            assertNotNull(screen.loadImage(i, false));
        }
        // Holding fire keeps the dice rolling across ticks. The value at release is walked at four
        // ticks per node, so the board state lasts exactly 4 * dice ticks.
        screen.keyPressed(BattleScreen.KEY_FIRE);
        tick();
        assertTrue(screen.rolling);
        screen.keyReleased(BattleScreen.KEY_FIRE);
        int dice = screen.dice;
        assertTrue(dice >= 1 && dice <= 6);
        int ticks = 0;
        while (state() == BaseScreen.STATE_BATTLE_START) {
            tick();
            ticks++;
        }
        assertEquals(4 * dice, ticks);
        assertEquals(dice, screen.dice);
        // A landing on a shop needs soft right to leave; any other result is skipped with fire.
        // Either way, hero 1 plays next.
        key(state() == BaseScreen.STATE_TOWN ? BattleScreen.KEY_SOFT_RIGHT : BattleScreen.KEY_FIRE);
        assertEquals(1, screen.current);
    }

    @Test
    public void computerRollsAndWalksByItself() throws Exception {
        newGameOnBoard();
        screen.current = 1;
        int start = screen.heroes[1].nodeIndex;
        // Fire is ignored on a computer's turn, so dice stays 0 until the computer rolls by
        // itself.
        key(BattleScreen.KEY_FIRE);
        assertEquals(0, screen.dice);
        // 100 ticks bound the wait of 12 ticks plus at most six nodes of four ticks each.
        for (int i = 0; i < 100 && state() == BaseScreen.STATE_BATTLE_START; i++) {
            tick();
        }
        assertEquals(BaseScreen.STATE_RESULT, state());
        assertTrue(screen.heroes[1].nodeIndex != start);
        // The result screen advances after WAIT_TICKS ticks.
        for (int i = 0; i < BattleScreen.WAIT_TICKS; i++) {
            tick();
        }
        assertEquals(2, screen.current);
    }

    @Test
    public void shopSellsUntilTheGoldRunsShort() throws Exception {
        newGameOnBoard();
        Fighter f = screen.heroes[0];
        // Node 4 is a 商店, so the player enters the shop on item 1, and KEY_DOWN selects item 2.
        // Heroes start with 50000 gold.
        screen.land(onNode(f, 4));
        assertEquals(BaseScreen.STATE_TOWN, state());
        key(BattleScreen.KEY_DOWN);
        key(BattleScreen.KEY_FIRE);
        assertEquals(50000 - GameData.itemPrices[2], f.gold);
        assertEquals(1, f.itemSlots[2]);
        assertEquals("购买成功", screen.message);
        // With gold one short of the price, the purchase fails and nothing changes.
        f.gold = GameData.itemPrices[2] - 1;
        key(BattleScreen.KEY_FIRE);
        assertEquals("金钱不足", screen.message);
        assertEquals(1, f.itemSlots[2]);
        assertEquals(GameData.itemPrices[2] - 1, f.gold);
        key(BattleScreen.KEY_SOFT_RIGHT);
        assertEquals(1, screen.current);
    }

    @Test
    public void chooseNextNodeWalksBackOnlyAtADeadEnd() {
        // From node 9, with the way back on edge 3, only 28 or 10 may be chosen; this is checked
        // over 200 random picks.
        Fighter f = new Fighter(0, 1, 9, screen);
        for (int i = 0; i < 200; i++) {
            f.nodeIndex = 9;
            f.lastEdge = 3;
            f.chooseNextNode();
            assertTrue(f.nodeIndex == 28 || f.nodeIndex == 10);
        }
        onNode(f, 0).lastEdge = 0;
        f.chooseNextNode();
        assertEquals(23, f.nodeIndex);
        f.nodeIndex = 0;
        // From node 0 with 23 excluded, only node 1 remains. The move is recorded as direction 5,
        // with edge 2 leading back.
        f.lastEdge = 4;
        f.chooseNextNode();
        assertEquals(1, f.nodeIndex);
        assertEquals(5, f.lastDirection);
        assertEquals(2, f.lastEdge);
        int[] row = LookupTables.entries[1];
        // Row 1 is made a dead end whose only link leads back to 0, so the walk must turn round.
        LookupTables.entries[1] = new int[]{1, 0, 0, -1, -1, -1, 0};
        try {
            f.chooseNextNode();
            assertEquals(0, f.nodeIndex);
            assertEquals(2, f.lastDirection);
            assertEquals(5, f.lastEdge);
        } finally {
            LookupTables.entries[1] = row;
        }
    }

    @Test
    public void fourStepsEndExactlyOnTheNode() {
        Fighter f = new Fighter(0, 1, 9, screen);
        // One leg in each direction out of node 9: three steps stay mid-move, and the fourth
        // arrives on the node's projected point, with the bound offset 100 to the left.
        int[] edges = {5, 2, 4, 3};
        for (int e = 0; e < edges.length; e++) {
            onNode(f, 9).lastEdge = edges[e];
            f.chooseNextNode();
            int[] node = LookupTables.entries[f.nodeIndex];
            for (int i = 0; i < 3; i++) {
                f.stepMovement();
            }
            assertEquals(1, f.animState);
            f.stepMovement();
            assertEquals(3, f.animState);
            assertEquals((node[0] - node[1]) * 16, f.screenX);
            assertEquals((node[0] + node[1]) * 8, f.screenY);
            assertEquals(f.screenX - 100, f.boundX);
        }
    }

    @Test
    public void fighterStatsClampAndSpendAllOrNothing() {
        // Checks the limits Fighter applies: floors at 0 for energy, hp and exp, a maxHp floor of
        // 300, hp capped at maxHp, and spends that take all or nothing.
        Fighter f = new Fighter(0, 1, 0, screen);
        f.addEnergy(-100, -100);
        assertEquals(0, f.energy);
        f.addStamina(5, 10);
        assertTrue(f.stamina >= 30 && f.stamina <= 34);
        f.mode = Fighter.MODE_TRAINING_SUIT;
        f.addEnergy(5, 10);
        assertEquals(10, f.energy);
        f.addMaxHp(-500, -500);
        assertEquals(300, f.maxHp);
        f.addHp(-350);
        assertEquals(0, f.hp);
        assertEquals(350, f.damageTaken);
        assertFalse(f.spendHp(1));
        f.addHp(1000);
        assertEquals(300, f.hp);
        assertFalse(f.spendGold(50001));
        assertEquals(50000, f.gold);
        assertTrue(f.spendGold(50000));
        f.addExp(5);
        f.addExp(-9);
        assertEquals(0, f.exp);
        assertEquals(2, f.expBonus);
    }

    @Test
    public void fightGoesToTheSideWithMoreHpLeft() throws Exception {
        newGameOnBoard();
        Fighter a = screen.heroes[0];
        Fighter b = screen.heroes[1];
        // With energy 60, a deals 85 a round and takes 55, over three rounds, and wins 500 exp and
        // a tenth of b's 50000 gold.
        a.energy = 60;
        screen.land(onNode(b, a.nodeIndex));
        assertEquals(BaseScreen.STATE_RESULT, state());
        assertEquals(300 - 3 * 55, a.hp);
        assertEquals(300 - 3 * 85, b.hp);
        assertEquals(500, a.exp);
        assertEquals(55000, a.gold);
        assertEquals(45000, b.gold);
        assertEquals(0, b.exp);
        // Equal hp gives a draw that leaves exp unchanged.
        a.energy = 30;
        b.hp = a.hp;
        assertTrue(screen.fight(a, b).endsWith("不分胜负"));
        assertEquals(500, a.exp);
    }

    @Test
    public void trainingAndTheInnRefuseWhatCannotBePaid() throws Exception {
        newGameOnBoard();
        // Nodes 2, 10 and 8 are the energy training place, the stamina training place and the inn.
        // Each refuses when hp or gold is short and charges the full amount otherwise.
        Fighter f = onNode(screen.heroes[0], 2);
        f.hp = 19;
        screen.land(f);
        assertEquals(30, f.energy);
        assertEquals(19, f.hp);
        assertTrue(screen.message.endsWith("生命不足，无法修炼"));
        f.hp = 20;
        screen.land(onNode(f, 10));
        assertEquals(0, f.hp);
        assertTrue(f.stamina >= 30 && f.stamina <= 34);
        f.gold = 99;
        screen.land(onNode(f, 8));
        assertEquals(0, f.hp);
        assertTrue(screen.message.endsWith("金钱不足，无法住宿"));
        f.gold = 100;
        screen.land(f);
        assertEquals(300, f.hp);
        assertEquals(0, f.gold);
    }
}
