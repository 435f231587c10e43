package norsatia;

/**
 * The board: a square ring of places with one path across its middle. Each row is {col, row, n2,
 * n3, n4, n5, place}: slots 2 to 5 hold the node reached in Fighter's direction 2 (col - 1), 3
 * (row - 1), 4 (row + 1) and 5 (col + 1), -1 for none; place indexes GameData.locationNames.
 * Nodes 9 and 21, the ends of the middle path, have three links.
 */
public final class LookupTables {

    static final int[][] entries = {
            {0, 0, -1, -1, 23, 1, 0},
            {1, 0, 0, -1, -1, 2, 0},
            {2, 0, 1, -1, -1, 3, 3},
            {3, 0, 2, -1, -1, 4, 0},
            {4, 0, 3, -1, -1, 5, 5},
            {5, 0, 4, -1, -1, 6, 0},
            {6, 0, 5, -1, 7, -1, 0},
            {6, 1, -1, 6, 8, -1, 0},
            {6, 2, -1, 7, 9, -1, 6},
            {6, 3, 28, 8, 10, -1, 0},
            {6, 4, -1, 9, 11, -1, 4},
            {6, 5, -1, 10, 12, -1, 0},
            {6, 6, 13, 11, -1, -1, 0},
            {5, 6, 14, -1, -1, 12, 0},
            {4, 6, 15, -1, -1, 13, 3},
            {3, 6, 16, -1, -1, 14, 0},
            {2, 6, 17, -1, -1, 15, 5},
            {1, 6, 18, -1, -1, 16, 0},
            {0, 6, -1, 19, -1, 17, 0},
            {0, 5, -1, 20, 18, -1, 0},
            {0, 4, -1, 21, 19, -1, 6},
            {0, 3, -1, 22, 20, 24, 0},
            {0, 2, -1, 23, 21, -1, 4},
            {0, 1, -1, 0, 22, -1, 0},
            {1, 3, 21, -1, -1, 25, 0},
            {2, 3, 24, -1, -1, 26, 0},
            {3, 3, 25, -1, -1, 27, 2},
            {4, 3, 26, -1, -1, 28, 0},
            {5, 3, 27, -1, -1, 9, 0}
    };
}
