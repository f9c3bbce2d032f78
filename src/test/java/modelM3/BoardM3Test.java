/*
 * Checks the match-3 rules of BoardM3 on small boards built by the Boards helpers. The rules
 * covered: a swap stands only if it matches, longer runs and shapes leave specials, specials and
 * boosters clear their shapes, obstacles take hits, drops refill and dead boards are shuffled.
 * Layer strings are written top row first while grid indices count from the bottom, so grid row 0
 * is the last string; still and at use grid indices directly. Tests that refill or shuffle seed
 * MathUtils.random first, so the new candies are the same each run.
 */
package modelM3;

import static modelM3.Boards.at;
import static modelM3.Boards.board;
import static modelM3.Boards.moves;
import static modelM3.Boards.rows;
import static modelM3.Boards.set;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class BoardM3Test {
    /** Five kinds, shifted two places a row: no match on the board, and no swap makes one. */
    private static final String[] STILL = {
            "40 41 37 38 39",
            "38 39 40 41 37",
            "41 37 38 39 40",
            "39 40 41 37 38",
            "37 38 39 40 41"};

    /** Swapping (1,2) and (2,2) makes three 42s in row 2; no other swap makes a match. */
    private static final String[] ONE_SWAP = {
            "40 41 37 38 39",
            "38 39 40 41 37",
            "42 42 38 39 40",
            "39 40 42 37 38",
            "37 38 39 40 41"};

    /** STILL with some cells changed: row, column, value, ... */
    private static BoardM3 still(int... cells) {
        BoardM3 b = board(STILL);
        // Cells are in grid coordinates, so still(0, 0, 43) changes the first cell of the last
        // string, while 2, 2 is the centre either way.
        for (int i = 0; i < cells.length; i += 3) b.getArr()[b.getLayer("candy")][cells[i]][cells[i + 1]] = cells[i + 2];
        return b;
    }

    /** Swaps as PlayM3 does, and clears the matches the swap made. */
    private static boolean play(BoardM3 b, int r1, int c1, int r2, int c2) {
        Point p1 = new Point(r1, c1), p2 = new Point(r2, c2);
        // A swap that is refused or makes no match returns false and leaves the board as it was,
        // so only a standing swap is followed by removal.
        boolean swapped = b.swap(p1, p2);
        // m3Check is given the two swapped points, which is how remove puts a special on the cell
        // the swap moved into, as the tests below assert.
        if (swapped) b.remove(b.m3Check(p1, p2));
        return swapped;
    }

    @Test
    public void aTurnOnALoadedLevelPlaysOutLikeTheGame() {
        // The seed fixes the candies the drops bring in, so the final loop ends the same way each
        // run.
        MathUtils.random.setSeed(3);
        BoardM3 b = Boards.load(901);
        String[] before = rows(b, "candy");
        // Swapping (4,1) with (4,2) on level 901 matches nothing, so every candy row is back as
        // before.
        assertFalse(play(b, 4, 1, 4, 2));
        assertArrayEquals(before, rows(b, "candy"));
        assertTrue(play(b, 1, 2, 2, 2));
        assertEquals("40 0 0 0 38", rows(b, "candy")[3]);
        assertEquals("0 4 0 0 0", rows(b, "ice")[3]);
        b.drop();
        // Log entries read kind:(from)>(to); here kind 1 moves from (0,2) to row -1, below the
        // board.
        assertTrue("the key left through its exit", moves(b.changeLog).contains("1:(0,2)>(-1,2)"));
        // As PlayM3 does: drop while anything moves, then clear what the new candies match.
        for (;; b.drop()) {
            if (b.checkDrop()) continue;
            List<List<Point>> matches = b.m3Check();
            if (matches.isEmpty()) break;
            b.remove(matches);
        }
        // Every cell with a tile ends holding a block or a candy, so the refill left no hole.
        for (int r = 0; r < 5; r++)
            for (int c = 0; c < 5; c++)
                assertTrue(at(b, "title", r, c) == 0 || at(b, "block", r, c) != 0 || at(b, "candy", r, c) != 0);
        assertEquals("the rock and the cells without a tile stay empty", 0, at(b, "candy", 3, 0) + at(b, "candy", 0, 0));
    }

    @Test
    public void aSwapStandsOnlyWhenItMakesAMatch() {
        BoardM3 b = board(STILL);
        // STILL has no match anywhere, so the swap is undone and every row comes back unchanged.
        assertFalse(play(b, 0, 0, 0, 1));
        assertArrayEquals(STILL, rows(b, "candy"));

        b = board(ONE_SWAP);
        set(b, "block", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 0", "0 0 2 0 0");
        assertFalse("a rock does not move", play(b, 1, 2, 2, 2));
        set(b, "block", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 0");
        set(b, "title", "1 1 1 1 1", "1 1 1 1 1", "1 1 1 1 1", "1 1 0 1 1");
        assertFalse("a cell without a tile does not move", play(b, 1, 2, 2, 2));
        set(b, "title", "1 1 1 1 1", "1 1 1 1 1", "1 1 1 1 1", "1 1 1 1 1");
        set(b, "frame", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 0", "0 0 1 0 0");
        assertFalse("a framed cell does not move", play(b, 1, 2, 2, 2));
        set(b, "frame", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 0");
        // With the obstacles cleared, 42 moves up to (2,2) and the three 42s of the middle row go,
        // while the 38 takes the 42's place below.
        assertTrue(play(b, 1, 2, 2, 2));
        assertArrayEquals(new String[] {"40 41 37 38 39", "38 39 40 41 37", "0 0 0 39 40", "39 40 38 37 38", "37 38 39 40 41"},
                rows(b, "candy"));
    }

    @Test
    public void longerRunsLeaveASpecialWhereTheSwapLanded() {
        // Grid row 1 is below and grid row 2 the third string, so each swap of (1,2) and (2,2)
        // lifts below's 42 into the middle row.
        String top = "40 41 37 38 39", below = "39 40 42 37 38", bottom = "37 38 39 40 41";
        BoardM3 b = board(top, "38 39 40 41 37", "42 42 38 42 40", below, bottom);
        play(b, 1, 2, 2, 2);
        // Four 42s across leave 142, the kind plus 100, on (2,2); the 40 at the end was not in the
        // run.
        assertEquals("four in a row: a column clear", "0 0 142 0 40", rows(b, "candy")[2]);
        b = board(top, "38 39 40 41 37", "42 42 38 42 42", below, bottom);
        play(b, 1, 2, 2, 2);
        assertEquals("five in a row: a rainbow", "0 0 100 0 0", rows(b, "candy")[2]);
        b = board("40 41 42 38 39", "38 39 42 41 37", "41 42 38 39 40", below, bottom);
        play(b, 2, 1, 2, 2);
        // This swap is sideways: 42 moves from (2,1) to (2,2) and joins the two 42s above it and
        // below's, four in column 2, leaving 1042 where four across gave 142.
        assertEquals("four in a column: a row clear", 1042, at(b, "candy", 2, 2));
        b = board("40 41 42 38 39", "38 39 42 41 37", "42 42 38 39 40", below, bottom);
        play(b, 1, 2, 2, 2);
        // The two 42s above and the two to the left meet on (2,2) in an L, which leaves 49 there.
        assertArrayEquals("an L: a boom", new String[] {"40 41 0 38 39", "38 39 0 41 37", "0 0 49 39 40", "39 40 38 37 38", bottom},
                rows(b, "candy"));
        b = board("40 41 42 38 39", "38 39 42 41 37", "42 42 38 42 40", below, bottom);
        play(b, 1, 2, 2, 2);
        // Four across plus the two above in column 2 leaves 10042.
        assertEquals("four across three: a cross", "0 0 10042 0 40", rows(b, "candy")[2]);
    }

    @Test
    public void runsBesideAKeyAtTheEdgeOrTogetherCountAlone() {
        BoardM3 b = board("40 41 37 38 39", "38 39 40 41 37", "43 42 42 39 40", "39 40 41 42 38", "37 38 39 40 41");
        // Swapping (1,3) up puts a third 42 beside the two, next to the 43 key, which stays in
        // place.
        play(b, 1, 3, 2, 3);
        assertEquals("the key stays, the three go", "43 0 0 0 40", rows(b, "candy")[2]);
        b = board("40 41 37 38 42", "38 39 40 41 42", "41 37 42 42 38", "39 40 41 37 42", "37 38 39 40 41");
        play(b, 1, 4, 2, 4);
        // Column 4's three 42s from the top and the two to the left of (2,4) still form an L at
        // the right edge.
        assertEquals("an L on the right edge: a boom", "41 37 0 0 49", rows(b, "candy")[2]);
        // Found after a drop: four in one column, three in another; only the four make a special.
        b = board("37 42 37 38 39", "38 42 40 41 37", "40 42 41 39 37", "39 42 38 41 37", "37 41 39 40 38");
        // No swap here: of the four 42s in column 1 and the three 37s in column 4, only the four
        // leave a special, 1042 on the run's lowest cell, grid row 1.
        b.remove(b.m3Check());
        assertArrayEquals(new String[] {"37 0 37 38 39", "38 0 40 41 0", "40 0 41 39 0", "39 1042 38 41 0", "37 41 39 40 38"},
                rows(b, "candy"));
    }

    @Test
    public void eachSpecialClearsItsShape() {
        BoardM3 b = still(2, 2, 138);
        // bonusTime fires the special on the board: 138 clears column 2, 1038 row 2, 10038 both,
        // and 45 the 3x3 square round it, as the expected rows show.
        b.bonusTime();
        assertArrayEquals("column", new String[] {"40 41 0 38 39", "38 39 0 41 37", "41 37 0 39 40", "39 40 0 37 38", "37 38 0 40 41"},
                rows(b, "candy"));
        b = still(2, 2, 1038);
        b.bonusTime();
        assertEquals("row", "0 0 0 0 0", rows(b, "candy")[2]);
        assertEquals("38 39 40 41 37", rows(b, "candy")[1]);
        b = still(2, 2, 10038);
        b.bonusTime();
        assertArrayEquals("cross", new String[] {"40 41 0 38 39", "38 39 0 41 37", "0 0 0 0 0", "39 40 0 37 38", "37 38 0 40 41"},
                rows(b, "candy"));
        b = still(2, 2, 45);
        b.bonusTime();
        assertArrayEquals("boom", new String[] {"40 41 37 38 39", "38 0 0 0 37", "41 0 0 0 40", "39 0 0 0 38", "37 38 39 40 41"},
                rows(b, "candy"));
        // A countdown bomb (kind of 37 + 100) goes with a match of its colour, clearing its column.
        b = still(2, 2, 144);
        set(b, "candy", "40 41 37 38 39", "38 39 40 41 37", "41 38 144 37 37");
        b.remove(b.m3Check());
        assertArrayEquals(new String[] {"40 41 0 38 39", "38 39 0 41 37", "41 38 0 0 0", "39 40 0 37 38", "37 38 0 40 41"},
                rows(b, "candy"));
        // A rainbow swapped with a candy takes every candy of that kind.
        b = still(2, 2, 100);
        // The rainbow swaps with the 39 at (2,3); every 39, one in each row of STILL, goes along
        // with the rainbow.
        assertTrue(play(b, 2, 2, 2, 3));
        assertArrayEquals(new String[] {"40 41 37 38 0", "38 0 40 41 37", "41 37 0 0 40", "0 40 41 37 38", "37 38 0 40 41"},
                rows(b, "candy"));
    }

    @Test
    public void twoSpecialsSwappedFireTogether() {
        // still takes triples, so this puts 138 on (2,2) and 1039 on (2,3).
        BoardM3 b = still(2, 2, 138, 2, 3, 1039);
        // After the swap the column special sits on (2,3), so column 3 clears with row 2.
        assertTrue(play(b, 2, 2, 2, 3));
        assertArrayEquals("row and column", new String[] {"40 41 37 0 39", "38 39 40 0 37", "0 0 0 0 0", "39 40 41 0 38", "37 38 39 0 41"},
                rows(b, "candy"));
        b = still(2, 2, 1038, 2, 3, 46);
        play(b, 2, 2, 2, 3);
        assertArrayEquals("a line with a boom: three lines", new String[] {"40 41 37 38 39", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 0", "37 38 39 40 41"},
                rows(b, "candy"));
        b = still(2, 2, 1038, 1, 2, 46);
        play(b, 2, 2, 1, 2);
        // The cleared rows are grid rows 0 to 2, centred on row 1 where the 1038 landed, and grid
        // row 3 loses only columns 1 to 3.
        assertArrayEquals("the same swapped upright", new String[] {"40 41 37 38 39", "38 0 0 0 37", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 0"},
                rows(b, "candy"));
        b = still(2, 2, 138, 2, 3, 46);
        play(b, 2, 2, 2, 3);
        assertArrayEquals("a column with a boom: three columns", new String[] {"40 41 0 0 0", "38 0 0 0 0", "41 0 0 0 0", "39 0 0 0 0", "37 38 0 0 0"},
                rows(b, "candy"));
        b = still(2, 2, 45, 2, 3, 46);
        play(b, 2, 2, 2, 3);
        assertArrayEquals("two booms", new String[] {"40 0 0 0 39", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 0", "37 0 0 0 41"},
                rows(b, "candy"));
        b = still(2, 2, 100, 2, 3, 1039);
        play(b, 2, 2, 2, 3);
        // STILL has a 39 in every row; row 2's was replaced by the 1039, so row 2 keeps its
        // candies apart from the two specials.
        assertArrayEquals("a rainbow with a line: every 39 clears its row", new String[] {"0 0 0 0 0", "0 0 0 0 0", "41 37 0 0 40", "0 0 0 0 0", "0 0 0 0 0"},
                rows(b, "candy"));
        b = still(2, 2, 100, 2, 3, 100, 0, 0, 43);
        play(b, 2, 2, 2, 3);
        // The 43 put on grid (0,0), the bottom-left cell, is the only candy left.
        assertArrayEquals("two rainbows: all but the key", new String[] {"0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 0", "43 0 0 0 0"},
                rows(b, "candy"));
    }

    @Test
    public void chocolateTakesAFreeNeighbourUnlessSomeWasEaten() {
        // Key on (3,2), (2,1) empty, chocolate on (2,2) and a frame on (1,2): of the chocolate's
        // four neighbours only (2,3) is open.
        BoardM3 b = still(3, 2, 43, 2, 1, 0, 2, 2, 0);
        set(b, "block", "0 0 0 0 0", "0 0 0 0 0", "0 0 5 0 0");
        set(b, "frame", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 0", "0 0 1 0 0");
        // Every seed must pick the same cell, and each round rebuilds the board so the spread
        // starts from the same state.
        for (int seed = 0; seed < 8; seed++) {
            MathUtils.random.setSeed(seed);
            BoardM3 next = board(rows(b, "candy"));
            set(next, "block", rows(b, "block"));
            set(next, "frame", rows(b, "frame"));
            next.ckCandy.bornChocolate();
            assertEquals("not into a key, a frame or an empty cell", "0 0 5 5 0", rows(next, "block")[2]);
            assertEquals("41 0 0 0 40", rows(next, "candy")[2]);
            assertEquals(1, next.ckCandy.chocoChangeLog.size());
        }

        // A match beside a chocolate eats it, and the other chocolate waits a turn.
        b = board("40 41 37 38 39", "38 39 40 41 37", "42 42 38 0 40", "39 40 42 37 38", "37 38 39 40 0");
        set(b, "block", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 5 0", "0 0 0 0 0", "0 0 0 0 5");
        // The swap clears the three 42s on (2,0) to (2,2), beside the chocolate on (2,3), which
        // goes with them.
        assertTrue(play(b, 1, 2, 2, 2));
        assertEquals(0, at(b, "block", 2, 3));
        // The first call after the eating grows nothing and the next grows one cell, so the pause
        // lasts a single call.
        b.ckCandy.bornChocolate();
        assertTrue(b.ckCandy.chocoChangeLog.isEmpty());
        b.ckCandy.bornChocolate();
        assertEquals(1, b.ckCandy.chocoChangeLog.size());
    }

    @Test
    public void iceFramesAndRocksTakeHitsFromClearedCells() {
        BoardM3 b = board(ONE_SWAP);
        set(b, "ice", "0 0 0 0 0", "0 0 0 0 0", "3 0 4 0 0");
        set(b, "frame", "0 0 0 0 0", "0 0 0 0 0", "0 1 0 0 0");
        set(b, "block", "0 0 0 0 0", "2 0 0 0 0");
        // Grid row 2 holds ice 3 under (2,0) and 4 under (2,2), a frame on (2,1), and the rock
        // sits on (3,0), just above the run.
        assertTrue(play(b, 1, 2, 2, 2));
        assertEquals("double ice turns single, single ice goes", "4 0 0 0 0", rows(b, "ice")[2]);
        assertEquals("the frame goes, its candy stays", "0 42 0 39 40", rows(b, "candy")[2]);
        assertEquals("0 0 0 0 0", rows(b, "frame")[2]);
        assertEquals("a rock beside a cleared cell goes", "0 0 0 0 0", rows(b, "block")[1]);
        // A line across an empty cell still cracks its ice.
        b.getArr()[b.getLayer("candy")][2][4] = 1040;
        // (2,0) is empty since the swap, yet its remaining ice goes when the 1040 clears row 2.
        b.bonusTime();
        assertEquals("0 0 0 0 0", rows(b, "ice")[2]);
    }

    @Test
    public void dropsFillFromAboveAndStartCellsRefill() {
        MathUtils.random.setSeed(7);
        BoardM3 b = board("40 41 37 38 39", "38 39 40 41 37", "0 0 0 39 40", "39 40 38 37 38", "37 38 39 40 41");
        // Grid row 2, columns 0 to 2, is empty: the two rows above fall one cell and the top gets
        // three new candies from the seeded random.
        b.drop();
        assertTrue(b.checkDrop());
        String[] rows = rows(b, "candy");
        assertEquals("38 39 40 39 40", rows[2]);
        assertEquals("40 41 37 41 37", rows[1]);
        for (String cell : rows[0].split(" ")) assertTrue(Integer.parseInt(cell) >= 37 && Integer.parseInt(cell) <= 42);
        assertEquals("six falls, three new candies", 9, b.changeLog.size());
        b.drop();
        // A settled board moves nothing, so checkDrop reports false.
        assertFalse(b.checkDrop());

        // A candy that cannot fall past a rock slides in from the side; framed candies stay put.
        b = board("40 41 37 38 39", "38 39 0 41 37", "41 37 0 39 40", "39 40 41 37 38", "37 38 39 40 41");
        set(b, "block", "0 0 0 0 0", "0 0 2 0 0");
        set(b, "frame", "0 0 0 0 0", "0 0 0 1 0");
        // The rock on (3,2) blocks that column, so (2,2) takes the 39 from (3,1) beside it, (3,1)
        // refills with the 41 from above, and the framed 41 on (3,3) stays.
        b.drop();
        assertEquals("41 37 39 39 40", rows(b, "candy")[2]);
        assertEquals("38 41 0 41 37", rows(b, "candy")[1]);

        // Four columns: the middle one settles once a pass, like the others.
        int[][] candy = {{37, 38, 39, 40}, {38, 0, 0, 37}, {39, 0, 0, 38}}, tile = {{1, 1, 1, 1}, {1, 1, 1, 1}, {1, 1, 1, 1}};
        DropM3 drop = new DropM3(new int[][][] {candy}, 0, 37, 42, new int[][] {{0, 0, 0, 0}, {0, 0, 0, 0}, {58, 58, 58, 58}},
                candy, tile, new int[3][4], -1, -1, Collections.emptyList(), Collections.emptyList());
        drop.drop("");
        // One pass brings exactly one new candy into each of the two hollow middle columns, column
        // 2 listed first.
        assertEquals(Arrays.asList("0:(-1,2)>(2,2)", "0:(-1,1)>(2,1)"), moves(drop.listDrops));
    }

    @Test
    public void keysLeaveThroughTheirExitAndTeleportsPull() {
        BoardM3 b = still(0, 2, 43, 1, 0, 0);
        set(b, "start", "58 58 58 58 58", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 0", "0 0 60 0 0");
        set(b, "trans", "0 0 0 0 0", "0 0 0 0 1", "0 0 0 0 0", "2 0 0 0 0");
        // The log entry 2:(3,4)>(1,0) is the pull between the two trans cells, and 1:(0,2)>(-1,2)
        // the key leaving at the bottom.
        b.drop();
        String[] rows = rows(b, "candy");
        assertArrayEquals(new String[] {"38 39 37 41 39", "41 37 40 39 40", "37 40 38 37 38", "37 38 41 40 41"},
                Arrays.copyOfRange(rows, 1, 5));
        assertTrue(moves(b.changeLog).contains("1:(0,2)>(-1,2)"));
        assertTrue(moves(b.changeLog).contains("2:(3,4)>(1,0)"));
    }

    @Test
    public void boostersActWhereThePlayerAims() {
        BoardM3 b = board(STILL);
        // Booster 1 swaps grid (0,0) and (0,1), the first two cells of the bottom string, though
        // the swap makes no match.
        b.useItemBooster(1, new Point(0, 0), new Point(0, 1));
        assertEquals("glove: a swap with no match", "38 37 39 40 41", rows(b, "candy")[4]);
        b = still(1, 1, 0);
        set(b, "block", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 0", "0 2 0 0 0");
        b.useItemBooster(2, new Point(2, 2));
        // Booster 2 on (2,2) removes that candy; on (1,1), emptied by still, it removes the rock
        // set there instead.
        b.useItemBooster(2, new Point(1, 1));
        assertEquals("star: one candy", "41 37 0 39 40", rows(b, "candy")[2]);
        assertEquals("star: one rock", "0 0 0 0 0", rows(b, "block")[3]);
        b = board(STILL);
        b.useItemBooster(3, new Point(2, 2));
        assertArrayEquals("hammer", new String[] {"40 41 37 38 39", "38 0 0 0 37", "41 0 0 0 40", "39 0 0 0 38", "37 38 39 40 41"},
                rows(b, "candy"));
        b = board(STILL);
        b.useItemBooster(4, new Point(2, 2));
        assertArrayEquals("cross", new String[] {"40 41 0 38 39", "38 39 0 41 37", "0 0 0 0 0", "39 40 0 37 38", "37 38 0 40 41"},
                rows(b, "candy"));
        // Pinwheel: plain candies change places; specials and framed candies stay.
        b = still(2, 2, 1038);
        set(b, "frame", "1 0 0 0 0");
        // Booster 5 moves the plain candies: 25 cells less the 1038 on (2,2) and the framed 40 on
        // (4,0) gives 23, and the sorted values stay the same.
        b.useItemBooster(5, null);
        assertEquals(23, b.boosterItems.listShuffle.size());
        assertEquals(1038, at(b, "candy", 2, 2));
        assertEquals(40, at(b, "candy", 4, 0));
        assertEquals(kinds(still(2, 2, 1038)), kinds(b));
        // Without a frame layer nothing is framed, whatever the blank value.
        int[][] candy = {{37, 38}, {39, -1}};
        BoosterItems items = new BoosterItems(new int[][][] {candy}, null, -1, candy, new int[2][2], new int[2][2], -1);
        items.useItem(5, null, null);
        // The shuffle takes 3 of the 4 cells, leaving out the one holding -1.
        assertEquals(3, items.listShuffle.size());
    }

    /**
     * Sorts every cell's value, so two boards holding the same candies in any order compare equal.
     */
    private static List<String> kinds(BoardM3 b) {
        List<String> kinds = new ArrayList<>();
        for (String row : rows(b, "candy")) Collections.addAll(kinds, row.split(" "));
        Collections.sort(kinds);
        return kinds;
    }

    @Test
    public void aBoardWithNoSwapLeftIsShuffledUntilItHasOne() {
        BoardM3 b = board(STILL);
        // STILL has no swap left, so it is shuffled; the shuffled board has one, so the second
        // call returns false.
        assertTrue(b.checkShuffle());
        assertFalse(b.checkShuffle());
        Tuple<Point, Integer> hint = b.hint();
        // dr and dc turn hint's v2 into an offset: 1 is row − 1, 2 row + 1, 3 column − 1, 4 column
        // + 1, and 0 no move.
        int[] dr = {0, -1, 1, 0, 0}, dc = {0, 0, 0, -1, 1};
        assertTrue(b.swap(hint.v1, new Point(hint.v1.r + dr[hint.v2], hint.v1.c + dc[hint.v2])));
        b = board(ONE_SWAP);
        // ONE_SWAP already has a swap, so it is left as it is.
        assertFalse(b.checkShuffle());
        assertArrayEquals(ONE_SWAP, rows(b, "candy"));
        // With its only swap behind a frame, the board is shuffled too.
        set(b, "frame", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 0", "0 0 1 0 0");
        assertTrue(b.checkShuffle());
    }

    @Test
    public void bonusCandiesGoOnPlainCandiesOnly() {
        BoardM3 b = still(0, 0, 43);
        // The key on (0,0) takes neither bonus; the plain 38 on (2,2) becomes a line, 138 or 1038,
        // and (1,1) a rainbow, 100.
        assertFalse(b.bonusMove(0, 0));
        assertFalse(b.supportRainbow(0, 0));
        assertTrue(b.bonusMove(2, 2));
        assertTrue(at(b, "candy", 2, 2) == 138 || at(b, "candy", 2, 2) == 1038);
        assertTrue(b.supportRainbow(1, 1));
        assertEquals(100, at(b, "candy", 1, 1));
    }
}
