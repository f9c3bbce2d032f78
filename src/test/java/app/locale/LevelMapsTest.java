/*
 * Loads the first hundred level maps headlessly and checks each board's layers against its target
 * list. It then checks that tutorial levels start still, and plays one level per goal kind through
 * the board model alone. Play keeps its own grid of candy kinds and a copy of the block layer.
 * After each remove, drop, shuffle and chocolate step it compares them with the model, and counts
 * down goals as cells empty, the way the test's comment describes PlayM3. Moves are picked
 * greedily by a score of the lines a swap forms, weighed by the open goals. Play stops when
 * numTarget reaches zero or the moves run out.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import modelM3.BoardM3;
import modelM3.Point;
import modelM3.Tuple;

import org.junit.BeforeClass;
import org.junit.Test;

public class LevelMapsTest {
    @BeforeClass
    public static void headless() {
        // Gdx.app is static, so the headless app is created only if no earlier test made one.
        if (Gdx.app == null) {
            new HeadlessApplication(new ApplicationAdapter() {});
        }
        // TmxMapLoader loads the tileset as a texture; the headless backend has no GL.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null);
    }

    /**
     * A new BoardM3 is built on each call, so a Play changes only its own board.
     */
    static BoardM3 board(int level) {
        return new BoardM3(LevelIndex.LEVELS.get(level));
    }

    @Test
    public void everyLevelHoldsWhatItsTargetsAsk() {
        // Level numbers here run from 1 to 100.
        for (int level = 1; level <= 100; level++) {
            BoardM3 board = board(level);
            int[][][] arr = board.getArr();
            // The layer named "title" marks which cells belong to the board.
            int[][] candy = arr[board.getLayer("candy")], block = arr[board.getLayer("block")], start = arr[board.getLayer("start")],
                    tile = arr[board.getLayer("title")];
            int size = candy.length, keys = 0, keyEnds = 0, ice = 0;
            for (int r = 0; r < size; r++)
                for (int c = 0; c < size; c++) {
                    // Candy value 43 is counted as keys, and start value 60 as key ends.
                    keys += candy[r][c] == 43 ? 1 : 0;
                    keyEnds += start[r][c] == 60 ? 1 : 0;
                    // A start cell, and so a candy, only on a cell of the board.
                    assertTrue("level " + level, start[r][c] == 0 || tile[r][c] != 0);
                    // getLayer returns -1 for a missing layer, so levels without ice count zero.
                    ice += board.getLayer("ice") != -1 && arr[board.getLayer("ice")][r][c] != 0 ? 1 : 0;
                }
            String at = "level " + level;
            assertEquals(at, size, candy[0].length);
            // Boards are square, at most 9 cells a side, and allow at least one move.
            assertTrue(at, size <= 9 && board.move > 0);
            List<Integer> row = new ArrayList<>();
            // LEVEL_ITEM_IDS is indexed from 0, hence level - 1.
            for (int id : LevelItemLayouts.LEVEL_ITEM_IDS[level - 1]) row.add(id);
            assertEquals(at, row, board.target);
            assertEquals(at, row.size(), board.amountTarget.size());
            for (int i = 0; i < row.size(); i++) {
                int id = row.get(i), amount = board.amountTarget.get(i);
                // An ice goal asks for exactly as many cells as the ice layer covers.
                if (id == 4) {
                    assertEquals(at, ice, amount);
                } else if (id == 43) {
                    // For a key goal, fruits holds the keys still to drop in and the total: an
                    // amount of 3 with 1 key on the board gives [2, 3].
                    assertEquals(at, Arrays.asList(amount - keys, amount), board.fruits);
                    assertTrue(at, keyEnds > 0);
                } else if (id < 37) {
                    int blocks = 0;
                    for (int[] cells : block) for (int kind : cells) blocks += kind == id ? 1 : 0;
                    assertEquals(at, blocks, amount);
                } else {
                    // Colour goals only need a positive amount.
                    assertTrue(at, amount > 0);
                }
            }
        }
    }

    @Test
    public void tutorialLevelsStartStillWithTheHighlightedMove() {
        for (int level = 1; level <= 8; level++) {
            BoardM3 board = board(level);
            // Each of the first eight levels opens with the tutorial step whose id is its own
            // level number.
            TutorialStep step = TutorialStep.TUTORIAL_STEPS.get(board.tutorials.get(0));
            assertEquals(level, step.id);
            int[][] candy = board.getArr()[board.getLayer("candy")];
            Point hand = (Point) step.cells.get(0);
            // The hand sits on the middle row: on a 9-row board, hand.r must be 4.
            assertEquals(candy.length - 1 - hand.r, hand.r);
            assertTrue(board.m3Check().isEmpty());
            assertFalse(board.checkShuffle());
            // Indexed by swapDirection: 0 stays put, 1 and 2 step the column by -1 and +1, and 3
            // and 4 step the row by +1 and -1.
            int[][] way = {{0, 0}, {0, -1}, {0, 1}, {1, 0}, {-1, 0}};
            Point to = new Point(hand.r + way[step.swapDirection][0], hand.c + way[step.swapDirection][1]);
            // Direction 0 only asks for a candy under the hand.
            if (step.swapDirection != 0) {
                assertTrue("level " + level, board.swap(hand, to));
            } else {
                assertNotEquals(0, candy[hand.r][hand.c]);
            }
        }
    }

    @Test
    public void eachKindOfGoalIsWonWithinItsMoves() {
        // colour, ice, rock, chocolate and key goals
        for (int level : new int[]{3, 33, 27, 80, 12}) {
            // Seeding libGDX's shared random with the level keeps repeated runs of a level drawing
            // the same numbers.
            MathUtils.random.setSeed(level);
            // play reports whether every goal was met before the moves ran out.
            assertTrue("level " + level, new Play(level).play());
        }
    }

    /**
     * Drives the board as PlayM3 does: swaps it accepts, removes, drops and refills, chocolate at each
     * still board, and the goal counted as PlayM3 counts it.
     */
    static class Play {
        final BoardM3 b;
        final int[][][] arr;
        /**
         * Layer indexes; li and lf are -1 when the level has no ice or frame layer.
         */
        final int lc, lb, li, lf, size;
        /**
         * icon mirrors the kind the view would show per cell, and block copies the block layer; a
         * nonzero entry whose model cell became 0 marks something cleared.
         */
        final int[][] icon, block;
        final List<Integer> targets, amount;
        /**
         * numTarget counts goals still open, and moves counts the moves left.
         */
        int numTarget, moves;

        Play(int level) {
            b = board(level);
            arr = b.getArr();
            lc = b.getLayer("candy");
            lb = b.getLayer("block");
            li = b.getLayer("ice");
            lf = b.getLayer("frame");
            size = arr[lc].length;
            targets = b.target;
            amount = b.amountTarget;
            numTarget = targets.size();
            moves = b.move;
            icon = new int[size][size];
            block = new int[size][size];
            for (int r = 0; r < size; r++)
                for (int c = 0; c < size; c++) {
                    icon[r][c] = kind(arr[lc][r][c]);
                    block[r][c] = arr[lb][r][c];
                }
        }

        // M3CandyIcon's kind for a candy value.
        static int kind(int v) {
            // 0 (empty) and 100 stay as they are, and every other value drops by 36: 37 gives 1,
            // and 137 gives 101.
            return v == 0 || v == 100 ? v : v - 36;
        }

        /**
         * Lowers only the first open target that matches. A block matches by equal id. A candy
         * matches when t - 36 equals its kind mod 100 (target 37 with kind 101 gives 1 == 1), or
         * when t - 29 equals its kind. numTarget drops once, when that amount reaches 0.
         */
        void count(int kind, boolean isBlock) {
            for (int j = 0; j < targets.size(); j++) {
                int t = targets.get(j);
                if (amount.get(j) > 0 && (isBlock ? t == kind : t - 36 == kind % 100 || t - 29 == kind)) {
                    amount.set(j, amount.get(j) - 1);
                    numTarget -= amount.get(j) <= 0 ? 1 : 0;
                    return;
                }
            }
        }

        void remove(Point p0, Point p1) {
            // Lets the model clear the matches; the loop then finds what vanished by comparing the
            // model with icon and block.
            b.remove(b.m3Check(p0, p1));
            int ice = 0;
            for (int r = 0; r < size; r++)
                for (int c = 0; c < size; c++) {
                    if (arr[lc][r][c] == 0 && icon[r][c] != 0) {
                        count(icon[r][c], false);
                        icon[r][c] = 0;
                    }
                    if (arr[lb][r][c] == 0 && block[r][c] != 0) {
                        count(block[r][c], true);
                        block[r][c] = 0;
                    }
                    ice += li != -1 && arr[li][r][c] != 0 ? 1 : 0;
                }
            int iceTarget = targets.indexOf(4);
            if (iceTarget != -1 && amount.get(iceTarget) > 0) {
                // The ice goal is set to the ice left rather than decremented; the amount > 0
                // guard keeps numTarget from dropping twice.
                amount.set(iceTarget, ice);
                numTarget -= ice <= 0 ? 1 : 0;
            }
            // Cells the model changed in place, such as specials made by a match, get their kind
            // reread if they still hold a candy.
            for (Point p : b.changeCandy) {
                if (icon[p.r][p.c] != 0) icon[p.r][p.c] = kind(arr[lc][p.r][p.c]);
            }
            // Cleared so that the next remove does not reapply these changes.
            b.changeCandy.clear();
        }

        /**
         * Alternates model drops with cascade removals until a drop changes nothing and no match
         * remains.
         */
        void settle() {
            while (true) {
                b.drop();
                if (!b.changeLog.isEmpty()) {
                    for (Tuple<Integer, Tuple<Point, Point>> d : b.changeLog) {
                        Point from = d.v2.v1, to = d.v2.v2;
                        // A destination row of -1 means the candy left the board, so it is counted
                        // toward the goals.
                        if (to.r == -1) {
                            count(icon[from.r][from.c], false);
                            icon[from.r][from.c] = 0;
                        } else if (from.r != -1 && d.v1 != 2 && from.r - to.r == 1) {
                            icon[to.r][to.c] = icon[from.r][from.c];
                            icon[from.r][from.c] = 0;
                        } else {
                            // Refills and other moves read the kind afresh from the model at the
                            // destination.
                            if (from.r != -1) icon[from.r][from.c] = 0;
                            icon[to.r][to.c] = kind(arr[lc][to.r][to.c]);
                        }
                    }
                    // Cleared so that the next drop's log starts empty.
                    b.changeLog.clear();
                } else if (!b.m3Check().isEmpty()) {
                    remove(null, null);
                } else {
                    return;
                }
            }
        }

        boolean play() {
            // Matches present in the starting layout are cleared before any move is counted.
            settle();
            while (true) {
                // Each still board may grow chocolate. Each new chocolate cell raises an open
                // chocolate goal (id 5) by one, empties that icon cell, and marks the block copy
                // so its later clearing is counted.
                b.ckCandy.bornChocolate();
                for (Tuple<Point, Point> s : b.ckCandy.chocoChangeLog) {
                    int choco = targets.indexOf(5);
                    if (choco != -1 && amount.get(choco) > 0) amount.set(choco, amount.get(choco) + 1);
                    icon[s.v2.r][s.v2.c] = 0;
                    block[s.v2.r][s.v2.c] = 5;
                }
                b.ckCandy.chocoChangeLog.clear();
                // The win is checked before the move count, so a goal met on the last move still
                // wins.
                if (numTarget <= 0) return true;
                if (moves <= 0) return false;
                // When no move exists, the cells the model shuffled get their kinds reread, and
                // any matches it formed are removed and settled.
                if (b.checkShuffle()) {
                    for (Point p : b.boosterItems.listShuffle) icon[p.r][p.c] = kind(arr[lc][p.r][p.c]);
                    remove(null, null);
                    settle();
                } else {
                    move();
                }
            }
        }

        /** Tries the swaps that serve the open goals most first, until the board accepts one. */
        void move() {
            // Every pair of horizontal and vertical neighbours on the board.
            List<Point[]> pairs = new ArrayList<>();
            for (int r = 0; r < size; r++)
                for (int c = 0; c < size; c++) {
                    if (c + 1 < size) pairs.add(new Point[]{new Point(r, c), new Point(r, c + 1)});
                    if (r + 1 < size) pairs.add(new Point[]{new Point(r, c), new Point(r + 1, c)});
                }
            pairs.removeIf(p -> !movable(p[0]) || !movable(p[1]));
            // Sorted by descending score, so the most useful swap is tried first.
            pairs.sort((x, y) -> score(y[0], y[1]) - score(x[0], x[1]));
            for (Point[] p : pairs) {
                // Cleared before each attempt so only specials made by this swap are read.
                b.ckCandy.lSpecial.clear();
                if (b.swap(p[0], p[1])) {
                    moves--;
                    // The accepted swap is mirrored in icon before the removal compares cells.
                    int t = icon[p[0].r][p[0].c];
                    icon[p[0].r][p[0].c] = icon[p[1].r][p[1].c];
                    icon[p[1].r][p[1].c] = t;
                    for (Tuple<Point, Integer> s : b.ckCandy.lSpecial) icon[s.v1.r][s.v1.c] = kind(s.v2);
                    remove(p[0], p[1]);
                    settle();
                    return;
                }
            }
            // A board with moves but no accepted swap fails the test.
            throw new AssertionError("no swap accepted");
        }

        // PlayM3 lets a candy move only where there is one and no frame holds it.
        boolean movable(Point p) {
            return arr[lc][p.r][p.c] != 0 && (lf == -1 || arr[lf][p.r][p.c] == 0);
        }

        static int colour(int v) {
            if (v > 100) v %= 100;
            // Values above 100 are reduced mod 100 first. 37..42 stay, 44..49 map onto 37..42 (46
            // gives 39), and everything else gives 0, which never lines up.
            return v >= 37 && v <= 42 ? v : v >= 44 && v <= 49 ? v - 7 : 0;
        }

        /** The cells a swap would line up, weighed by the goals they serve. */
        int score(Point p1, Point p2) {
            int[][] cd = arr[lc];
            // Each swapped cell above 43 adds 6 before any line is counted.
            int w = (cd[p1.r][p1.c] > 43 ? 6 : 0) + (cd[p2.r][p2.c] > 43 ? 6 : 0);
            int t = cd[p1.r][p1.c];
            // The swap is tried on the live candy layer itself, so it must be undone below before
            // returning.
            cd[p1.r][p1.c] = cd[p2.r][p2.c];
            cd[p2.r][p2.c] = t;
            for (Point p : new Point[]{p1, p2}) {
                int k = colour(cd[p.r][p.c]);
                for (int[] d : new int[][]{{0, 1}, {1, 0}}) {
                    List<Point> run = new ArrayList<>();
                    run.add(p);
                    for (int s = -1; s <= 1; s += 2)
                        for (int i = 1; ; i++) {
                            int r = p.r + s * d[0] * i, c = p.c + s * d[1] * i;
                            // A colourless cell stops at once, leaving a run of 1 that scores
                            // nothing.
                            if (k == 0 || r < 0 || c < 0 || r >= size || c >= size || colour(cd[r][c]) != k) break;
                            run.add(new Point(r, c));
                        }
                    if (run.size() < 3) continue;
                    // Runs longer than three add 4, and every cell in a run of three or more adds
                    // 1 plus its worth; rows and columns are counted separately, so an L shape
                    // counts in both.
                    w += run.size() > 3 ? 4 : 0;
                    for (Point q : run) w += 1 + worth(q);
                }
            }
            // This undoes the trial swap, restoring both cells of the board layer.
            cd[p2.r][p2.c] = cd[p1.r][p1.c];
            cd[p1.r][p1.c] = t;
            return w;
        }

        int worth(Point q) {
            // A framed cell is worth a flat 1, whatever goals are open.
            if (lf != -1 && arr[lf][q.r][q.c] != 0) return 1;
            int w = 0;
            for (int j = 0; j < targets.size(); j++) {
                int t = targets.get(j);
                // Only open goals add weight.
                if (amount.get(j) <= 0) continue;
                if (t == 4) {
                    w += arr[li][q.r][q.c] == 0 ? 0 : 3;
                } else if (t < 37) {
                    for (int[] d : new int[][]{{0, 1}, {1, 0}, {0, -1}, {-1, 0}}) {
                        int r = q.r + d[0], c = q.c + d[1];
                        // Each neighbouring block of a wanted kind adds 3, or 50 for chocolate (id
                        // 5).
                        if (r >= 0 && c >= 0 && r < size && c < size && arr[lb][r][c] == t) w += t == 5 ? 50 : 3;
                    }
                } else if (t == 43) {
                    // For a key goal, each key candy below the cell in the same column adds 3.
                    for (int r = q.r + 1; r < size; r++) w += arr[lc][r][q.c] == 43 ? 3 : 0;
                } else {
                    // For a colour goal, a cell of that colour adds 2.
                    w += colour(arr[lc][q.r][q.c]) == t ? 2 : 0;
                }
            }
            return w;
        }
    }
}
