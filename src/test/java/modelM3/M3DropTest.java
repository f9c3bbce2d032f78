/*
 * Runs M3Drop on small five-by-five boards built with the Boards helpers, then reads the moves it
 * records in listDrops and the candy layer it leaves. Each test builds a board, sets extra layers
 * by name, wraps the board with dropOf and calls drop with a mode string. Boards.moves renders
 * each move as "kind:(row,col)>(row,col)", where row -1 lies outside the board's rows 0 to 4.
 */
package modelM3;

import static modelM3.Boards.board;
import static modelM3.Boards.moves;
import static modelM3.Boards.rows;
import static modelM3.Boards.set;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class M3DropTest {
    /**
     * The layer stack goes in whole, together with the start, candy, title and block grids and the
     * layer indexes of "trans" and "frame"; 0 and 42 are passed as given.
     */
    private static M3Drop dropOf(BoardM3 b) {
        int[][][] arr = b.getArr();
        return new M3Drop(arr, 0, 42, arr[b.getLayer("start")], arr[b.getLayer("candy")], arr[b.getLayer("title")],
                arr[b.getLayer("block")], b.getLayer("trans"), b.getLayer("frame"));
    }

    @Test
    public void columnsSettleInOnePassAndStartCellsRefill() {
        BoardM3 b = board("40 41 37 38 39", "38 39 40 41 37", "0 0 0 39 40", "39 40 41 0 38", "37 38 39 40 43");
        set(b, "start", "58 58 58 58 58", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 0", "0 0 0 0 60");
        set(b, "trans", "0 0 0 0 0", "0 0 0 1 0", "0 0 0 0 0", "0 0 0 2 0");
        M3Drop drop = dropOf(b);
        drop.drop("drop");
        // Only rows 1 to 4 are compared, and after this single call they hold no gap, so one drop
        // pass settles every column.
        assertArrayEquals(new String[] {"40 41 37 38 37", "38 39 40 39 40", "39 40 41 41 38", "37 38 39 40 0"},
                Arrays.copyOfRange(rows(b, "candy"), 1, 5));
        assertTrue("a key leaves through its exit", moves(drop.listDrops).contains("1:(0,4)>(-1,4)"));
        assertTrue("a teleport pulls its pair's candy", moves(drop.listDrops).contains("2:(3,3)>(1,3)"));
        // The spawned candy enters from row -1 and lands at the bottom of column 0, in row 4.
        assertTrue(moves(drop.listDrops).contains("0:(-1,0)>(4,0)"));
        // A mode that drop does not act on records no move, and the list is emptied rather than
        // added to, since it held moves before this call.
        drop.drop("other");
        assertTrue(drop.listDrops.isEmpty());
    }

    @Test
    public void candiesSlipPastBlocksAndIntoEmptyCorners() {
        BoardM3 b = board("40 41 37 38 39", "38 39 0 41 37", "41 37 0 39 40", "39 40 41 37 38", "37 38 39 40 41");
        set(b, "block", "0 0 0 0 0", "0 0 2 0 0");
        M3Drop drop = dropOf(b);
        drop.drop("slip");
        // The candy above the gap slides diagonally from (3,1) into (2,2), past the block beside
        // it, and that diagonal slide is the first move recorded.
        assertEquals("1:(3,1)>(2,2)", moves(drop.listDrops).get(0));
        assertEquals("41 37 39 39 40", rows(b, "candy")[2]);

        b = board("40 41 37 38 39", "38 39 40 0 37", "41 37 38 0 40", "39 40 41 37 38", "37 38 39 40 41");
        set(b, "block", "0 0 0 0 0", "0 0 0 2 0");
        drop = dropOf(b);
        drop.drop("colempty");
        // With the column above the gap empty, the "colempty" mode fills (2,3) diagonally from
        // (3,2).
        assertEquals("1:(3,2)>(2,3)", moves(drop.listDrops).get(0));
        assertEquals("41 37 38 40 40", rows(b, "candy")[2]);

        // A column empty up to the top row, with no spawn cell.
        b = board("40 41 37 0 39", "38 39 40 0 37", "41 37 0 0 40", "39 40 41 37 38", "37 38 39 40 41");
        set(b, "block", "0 0 0 0 0", "0 0 0 0 0", "0 0 2 0 0");
        set(b, "start", "0 0 0 0 0");
        // This column has no start cell to refill it, so a plain drop records nothing, and only a
        // slip fills the corner diagonally.
        drop = dropOf(b);
        drop.drop("drop");
        assertTrue(drop.listDrops.isEmpty());
        drop.drop("slip");
        assertEquals(Arrays.asList("1:(3,2)>(2,3)"), moves(drop.listDrops));
    }
}
