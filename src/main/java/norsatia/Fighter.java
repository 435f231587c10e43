/*
 * Holds one moving unit's stats and its position on a node graph read from LookupTables.entries,
 * where columns 0 and 1 give the grid cell and columns 2 to 5 link to neighbour nodes or hold -1.
 * chooseNextNode picks a link, moves nodeIndex to the target at once and sets animState to 1.
 * stepMovement then shifts the screen position over four ticks and calls snapToNode to land
 * exactly on the new node. The add and spend methods each change one stat and keep it between its
 * floor and cap.
 */
package norsatia;

import java.util.Random;

public final class Fighter {

    // Equipment 9, 练功服: every training gives its most.
    static final int MODE_TRAINING_SUIT = 9;
    /**
     * Half-tile sizes in pixels. stepX and stepY, computed from them in declaration order, are a
     * quarter of each (4 and 2), so four ticks cover 16 by 8.
     */
    private int tileHalfWidth = 16;
    private int tileHalfHeight = 8;
    private int stepX = tileHalfWidth >> 2;
    private int stepY = tileHalfHeight >> 2;

    int sideId;
    /**
     * Link slot (2 to 5) of the latest move; stepMovement reads it to choose the screen direction.
     */
    int lastDirection;
    int typeId;
    int idleTicks;
    int frameIndex;
    int exp;
    int coins;
    int expBonus;
    int hp;
    int maxHp;
    /**
     * Upper cap for maxHp in addMaxHp. minHp is the floor, set by the constructor to the starting
     * 300.
     */
    int maxHpCap = 9999;
    /**
     * Running total of hp lost through addHp with negative amounts and through spendHp.
     */
    int damageTaken;
    int minHp;
    int energy;
    int energyCap = 9999;
    boolean active;
    int phase;
    int[][] gridCoords = new int[2][3];
    int speed;
    int stamina;
    int staminaCap = 9999;
    int cooldown;
    int pendingHits;
    int gold;
    /**
     * Ticks into the current move, from 0 to 3. Reaching 4 ends the move and resets the count.
     */
    int moveTicks;
    /**
     * 1 while walking a link. stepMovement sets 3 on arrival and turns 5 into 6, and the
     * constructor starts it at 2.
     */
    int animState;
    boolean moving = false;
    int moveCount = 3;
    int targetIndex;
    int[] skillLevels = new int[10];
    int[] skillTimers = new int[20];
    int mode = 0;
    int[] bonusPair = {0, 0};
    int boundX;
    int boundY;
    int gridRow;
    int gridCol;
    int nodeIndex;
    /**
     * Slot leading back to the node just left, so chooseNextNode can avoid it. Its starting value
     * of 0 matches no link slot.
     */
    int lastEdge;
    int[] itemSlots = new int[30];
    int targetId = -1;
    boolean visible = true;
    boolean[] flagsA = new boolean[]{false, false};
    boolean[] flagsB = new boolean[]{false, false};
    boolean dead = false;
    int turn = 1;
    int turnCount = 0;
    int lastFace = -1;
    int screenX;
    int screenY;
    Random random = new Random();

    /**
     * Places the unit on the node's grid cell. Example: row 2, column 5 gives screenX = -32 + 80 =
     * 48 and screenY = 16 + 40 = 56, then boundX = 48 - 100 = -52 and boundY = 56 - 140 = -84.
     */
    public Fighter(int side, int type, int node, BattleScreen battle) {
        phase = 0;
        active = true;
        sideId = side;
        typeId = type;
        idleTicks = 0;
        pendingHits = 0;
        exp = 0;
        hp = 300;
        energy = 30;
        gold = 50000;
        maxHp = hp;
        // minHp copies the starting maxHp, so addMaxHp never lowers maxHp below 300.
        minHp = maxHp;
        nodeIndex = node;
        lastEdge = 0;
        speed = 20;
        targetIndex = -1;
        stamina = 25;
        animState = 2;
        gridRow = LookupTables.entries[nodeIndex][1];
        gridCol = LookupTables.entries[nodeIndex][0];
        screenX = gridRow * -tileHalfWidth + gridCol * tileHalfWidth;
        screenY = gridRow * tileHalfHeight + gridCol * tileHalfHeight;
        boundX = screenX - 120 + 20;
        boundY = screenY - 160 + 20;
        skillTimers[0] = 0;
        for (int idx = 5; idx < skillLevels.length; idx++) {
            skillLevels[idx] = 0;
        }
        skillLevels[0] = 2;
        skillLevels[1] = 4;
        skillLevels[2] = 5;
        skillLevels[3] = 13;
        skillLevels[4] = 10;
    }

    // Picks the next node to walk to; avoids going straight back where possible
    final void chooseNextNode() {
        // Counts the links in slots 2 to 5 to decide between the fixed order and a random pick.
        int count = 0;
        for (int edge = 2; edge < 6; edge++) {
            if (LookupTables.entries[nodeIndex][edge] != -1) {
                count++;
            }
        }
        // With fewer than three links the choice is fixed, in priority order 4, 3, 5, 2. At a dead
        // end the unit walks back by the reverse link; opposite slots add up to 7.
        if (count < 3) {

            // Each test skips the slot that leads back, so the unit keeps going along a corridor.
            if (LookupTables.entries[nodeIndex][4] != -1 && 4 != lastEdge) {
                lastEdge = 3;
                lastDirection = 4;
                nodeIndex = LookupTables.entries[nodeIndex][4];
            } else if (LookupTables.entries[nodeIndex][3] != -1 && lastEdge != 3) {
                lastEdge = 4;
                lastDirection = 3;
                nodeIndex = LookupTables.entries[nodeIndex][3];
            } else if (LookupTables.entries[nodeIndex][5] != -1 && 5 != lastEdge) {
                lastEdge = 2;
                lastDirection = 5;
                nodeIndex = LookupTables.entries[nodeIndex][5];
            } else if (LookupTables.entries[nodeIndex][2] != -1 && 2 != lastEdge) {
                lastEdge = 5;
                lastDirection = 2;
                nodeIndex = LookupTables.entries[nodeIndex][2];
            } else {
                lastDirection = lastEdge;
                nodeIndex = LookupTables.entries[nodeIndex][lastEdge];
                lastEdge = 7 - lastDirection;
            }
        } else {
            int nextEdge;
            int roll;
            // Retries until the slot has a link and does not lead back; repeating the previous
            // direction is accepted only when roll is below 30. With three or more links, at least
            // two differ from the back link and at most one repeats the last direction, so some
            // slot is always acceptable.
            do {
                // Java's % keeps the sign, so nextInt() % 4 is -3 to 3 and its absolute value is 0
                // to 3; adding 2 gives a slot from 2 to 5.
                nextEdge = Math.abs(random.nextInt() % 4) + 2;
                roll = Math.abs(random.nextInt() % 100);
            } while (LookupTables.entries[nodeIndex][nextEdge] == -1 || nextEdge == lastEdge
                    || lastDirection == nextEdge && roll >= 30);

            nodeIndex = LookupTables.entries[nodeIndex][nextEdge];
            // Records the opposite slot as the way back; leaving by 4 makes 3 the back link.
            if (nextEdge == 4) {
                lastEdge = 3;
            } else if (nextEdge == 3) {
                lastEdge = 4;
            } else if (nextEdge == 2) {
                lastEdge = 5;
            } else if (nextEdge == 5) {
                lastEdge = 2;
            }
            lastDirection = nextEdge;
        }
        animState = 1;
    }

    /**
     * Advances one tick of the current move, shifting screen and bound positions by 4 and 2 pixels
     * per tick: 2 up-left, 3 up-right, 4 down-left, 5 down-right. Directions 4 and 5 take the
     * target's grid cell on the first tick, while 2 and 3 take it only on arrival.
     */
    public final void stepMovement() {
        switch (animState) {
            case 1:
                switch (lastDirection) {
                    case 2:
                        screenX -= stepX;
                        screenY -= stepY;
                        boundX -= stepX;
                        boundY -= stepY;
                        moveTicks++;
                        if (moveTicks == 4) {
                            moveTicks = 0;
                            animState = 3;
                            gridRow = LookupTables.entries[nodeIndex][1];
                            gridCol = LookupTables.entries[nodeIndex][0];
                            snapToNode();
                        }
                        break;
                    case 3:
                        screenX += stepX;
                        screenY -= stepY;
                        boundX += stepX;
                        boundY -= stepY;
                        moveTicks++;
                        if (moveTicks == 4) {
                            moveTicks = 0;
                            animState = 3;
                            gridRow = LookupTables.entries[nodeIndex][1];
                            gridCol = LookupTables.entries[nodeIndex][0];
                            snapToNode();
                        }
                        break;
                    case 4:
                        screenX -= stepX;
                        screenY += stepY;
                        boundX -= stepX;
                        boundY += stepY;
                        if (moveTicks == 0) {
                            gridRow = LookupTables.entries[nodeIndex][1];
                            gridCol = LookupTables.entries[nodeIndex][0];
                        }
                        moveTicks++;
                        if (moveTicks == 4) {
                            moveTicks = 0;
                            snapToNode();
                            animState = 3;
                        }
                        break;
                    case 5:
                        screenX += stepX;
                        screenY += stepY;
                        boundX += stepX;
                        boundY += stepY;
                        if (moveTicks == 0) {
                            gridRow = LookupTables.entries[nodeIndex][1];
                            gridCol = LookupTables.entries[nodeIndex][0];
                        }
                        moveTicks++;
                        if (moveTicks == 4) {
                            moveTicks = 0;
                            animState = 3;
                            snapToNode();
                        }
                        break;
                }
                break;

            case 2:
                break;

            case 3:
                break;

            case 4:
                break;

            case 5:
                animState = 6;
                break;
            default:
                break;
        }
    }

    /**
     * Adds lo when lo == hi, hi for MODE_TRAINING_SUIT, otherwise a value in [lo, hi), e.g. 5..9
     * for (5, 10). The result is clamped to 0..energyCap.
     */
    final void addEnergy(int lo, int hi) {
        if (lo == hi) {
            energy += lo;
        } else if (mode == MODE_TRAINING_SUIT) {
            energy += hi;
        } else {
            energy += lo + Math.abs(random.nextInt() % (hi - lo));
        }
        if (energy > energyCap) {
            energy = energyCap;
        }
        if (energy < 0) {
            energy = 0;
        }
    }

    /**
     * Same draw as addEnergy, clamped to 0..staminaCap.
     */
    final void addStamina(int lo, int hi) {
        if (lo == hi) {
            stamina += lo;
        } else if (mode == MODE_TRAINING_SUIT) {
            stamina += hi;
        } else {
            stamina += lo + Math.abs(random.nextInt() % (hi - lo));
        }
        if (stamina > staminaCap) {
            stamina = staminaCap;
        }
        if (stamina < 0) {
            stamina = 0;
        }
    }

    /**
     * Same draw as addEnergy, but clamped to minHp..maxHpCap. hp is then cut down if it exceeds
     * the new maxHp.
     */
    final void addMaxHp(int lo, int hi) {
        if (lo == hi) {
            maxHp += lo;
        } else if (mode == MODE_TRAINING_SUIT) {
            maxHp += hi;
        } else {
            maxHp += lo + Math.abs(random.nextInt() % (hi - lo));
        }
        if (maxHp > maxHpCap) {
            maxHp = maxHpCap;
        }
        if (maxHp < minHp) {
            maxHp = minHp;
        }
        if (hp > maxHp) {
            hp = maxHp;
        }
    }

    /**
     * Negative amounts count in full toward damageTaken even when hp stops at 0: hp 10 with amount
     * -25 leaves hp at 0 and adds 25.
     */
    final void addHp(int amount) {
        hp += amount;
        if (amount < 0) {
            damageTaken -= amount;
        }
        if (hp > maxHp) {
            hp = maxHp;
        }
        if (hp < 0) {
            hp = 0;
        }
    }

    final void addGold(int amount) {
        gold += amount;
        if (gold < 0) {
            gold = 0;
        }
    }

    /**
     * All or nothing: with hp 20, spendHp(20) succeeds and leaves 0, while spendHp(21) changes
     * nothing and returns false.
     */
    public final boolean spendHp(int amount) {
        if (hp >= amount) {
            hp -= amount;
            damageTaken += amount;
            return true;
        }
        return false;
    }

    /**
     * Same all-or-nothing rule, applied to gold.
     */
    public final boolean spendGold(int amount) {
        if (gold >= amount) {
            gold -= amount;
            return true;
        }
        return false;
    }

    /**
     * Only gains add half to expBonus, rounded down by integer division, so 7 adds 3. Losses
     * reduce exp, floored at 0, and leave expBonus unchanged.
     */
    final void addExp(int amount) {
        exp += amount;
        if (amount > 0) {
            expBonus += amount * 50 / 100;
        }
        if (exp < 0) {
            exp = 0;
        }
    }

    // Recomputes the screen position from the current node's grid coordinates
    final void snapToNode() {
        gridRow = LookupTables.entries[nodeIndex][1];
        gridCol = LookupTables.entries[nodeIndex][0];
        screenX = gridRow * -tileHalfWidth + gridCol * tileHalfWidth;
        screenY = gridRow * tileHalfHeight + gridCol * tileHalfHeight;
        // The bound point sits 100 pixels left of and 140 pixels above the unit, the same offset
        // the constructor uses.
        boundX = screenX - 120 + 20;
        boundY = screenY - 160 + 20;
    }

}
