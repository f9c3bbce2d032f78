/*
 * Moves candies in a layered match-three grid after cells empty, editing the candy layer in place
 * and recording every move in listDrops for the caller to read. drop clears that list and runs one
 * pass: straight falls and spawns per column, diagonal slips around blocks and frames per column,
 * or a colempty pass that makes at most one diagonal fill per half of the columns. Candies always
 * travel toward lower row indices. Before any diagonal move, a neighbouring column is scanned to
 * confirm that a straight fall cannot serve instead. Every layer is indexed [row][col] and read at
 * arrCandy's size.
 */
package modelM3;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class M3Drop implements Drop {
    /**
     * All layers; the frame and transfer layers are taken from it by index, and its first layer's
     * first row sets the column count used by drop.
     */
    private int[][][] arr;
    /**
     * Value that marks an empty cell in every layer; a tile layer cell equal to it means no tile
     * there.
     */
    int blankValue;
    /**
     * Inclusive upper bound of the random candy spawned at start marker 58; the lower bound is 37.
     */
    int maxKind;
    /**
     * Per-cell markers: 58 spawns candy and is skipped by diagonal fills, values of 59 and above
     * stop the neighbour-column scans, and 60 removes the two fruit values.
     */
    private final int[][] arrStart;
    private final int[][] arrCandy;
    private final int[][] arrTile;
    private final int[][] arrBlock;
    /**
     * Candy values that dropColSingle clears from unframed cells marked 60 in arrStart.
     */
    private final int fruit1 = 43;
    private final int fruit2 = 50;
    private final int[][] arrFrame;
    /**
     * Transfer layer: an empty cell with an even value pulls its candy from the first unframed
     * cell holding that value minus one, and odd values stop the neighbour-column scans.
     */
    private final int[][] arrTrans;
    /**
     * Moves made by the last drop call, each as (kind, (from, to)): kind 0 is a new candy entering
     * from row -1, kind 1 a fall, slip or removal to row -1, and kind 2 a transfer.
     */
    public List<Tuple<Integer, Tuple<Point, Point>>> listDrops = new ArrayList<>();
    /**
     * Result of the last checkNextColEmp call; a column-empty scan returns as soon as it is true.
     */
    private boolean dropped = false;

    /**
     * Grids are kept by reference, so every move edits the caller's arrays; frameIndex and
     * transIndex name layers of arr or are -1.
     */
    public M3Drop(int[][][] arr, int blankValue, int maxKind, int[][] arrStart, int[][] arrCandy, int[][] arrTile,
                  int[][] arrBlock, int transIndex, int frameIndex) {
        this.arr = arr;
        this.blankValue = blankValue;
        this.maxKind = maxKind;
        this.arrStart = arrStart;
        this.arrCandy = arrCandy;
        this.arrTile = arrTile;
        this.arrBlock = arrBlock;
        // Index -1 means there is no such layer. A grid the size of arrCandy filled with blankValue
        // is used instead.
        if (frameIndex != -1)
            arrFrame = arr[frameIndex];
        else
            arrFrame = BoardM3.blankGrid(arrCandy.length, arrCandy[0].length, blankValue);
        if (transIndex != -1)
            arrTrans = arr[transIndex];
        else
            arrTrans = BoardM3.blankGrid(arrCandy.length, arrCandy[0].length, blankValue);
    }

    @Override
    public void drop(String dropType) {
        listDrops.clear();
        // Any type other than colempty, drop or slip leaves the board untouched and listDrops
        // empty.
        if (dropType.equals("colempty")) {
            checkColEmpty();
            return;
        } else {
            for (int col = 0; col < arr[0][0].length; col++) {
                checkDrop(dropType, col);
            }
        }
    }


    private void checkColEmpty() {
        // The second scan runs even after the first makes a move, so one call makes at most two
        // moves; the middle column belongs to both scans.
        checkColLeft();
        checkColRight();
    }

    private void checkColEmpty2() {
        checkColLeft2();
        checkColRight2();
    }

    /**
     * Scans columns from the last down to the middle, rows from the highest index down, for an
     * empty tile cell free of block and frame. It tries the diagonal neighbour at row + 1 on the
     * left first, then on the right, and returns after the first move.
     */
    private void checkColLeft() {
        for (int col = arrCandy[0].length - 1; col >= arrCandy[0].length / 2; col--) {
            for (int row = arrStart.length - 1; row >= 0; row--) {
                // Spawn cells are refilled by dropColSingle and the last row has no row + 1 to
                // take from, so both are skipped.
                if (arrStart[row][col] == 58 || row == arrStart.length - 1) {
                    continue;
                }
                if (arrTile[row][col] == blankValue || arrBlock[row][col] != blankValue || arrFrame[row][col] != blankValue || arrCandy[row][col] != blankValue) {
                    continue;
                }
                if ((arrTile[row + 1][col - 1] != blankValue) && arrBlock[row + 1][col - 1] == blankValue
                        && arrCandy[row + 1][col - 1] != blankValue && arrFrame[row + 1][col - 1] == blankValue) {
                    dropped = checkNextColEmp(row, col, -1);
                    if (dropped)
                        return;
                }
                // The bound test keeps col + 1 inside the grid on the last column.
                if (col != arrCandy[0].length - 1 && (arrTile[row + 1][col + 1] != blankValue) && arrBlock[row + 1][col + 1] == blankValue
                        && arrCandy[row + 1][col + 1] != blankValue && arrFrame[row + 1][col + 1] == blankValue) {
                    dropped = checkNextColEmp(row, col, 1);
                    if (dropped)
                        return;
                }
            }
        }
    }

    private void checkColLeft2() {
        for (int col = arrCandy[0].length / 2; col >= 0; col--) {
            for (int row = 0; row < arrStart.length; row++) {

            }
        }
    }

    /**
     * Mirrors the scan above over columns 0 through the middle, trying the right neighbour before
     * the left; block and frame are tested before the start marker, which only changes the order
     * of the skips.
     */
    private void checkColRight() {
        for (int col = 0; col <= arrCandy[0].length / 2; col++) {
            for (int row = arrStart.length - 1; row >= 0; row--) {
                if (arrBlock[row][col] != blankValue || arrFrame[row][col] != blankValue)
                    continue;
                if (arrStart[row][col] == 58 || row == arrStart.length - 1) {
                    continue;
                }
                if (arrCandy[row][col] != blankValue || arrTile[row][col] == blankValue) {
                    continue;
                }
                if ((arrTile[row + 1][col + 1] != blankValue) && arrBlock[row + 1][col + 1] == blankValue
                        && arrCandy[row + 1][col + 1] != blankValue && arrFrame[row + 1][col + 1] == blankValue) {
                    dropped = checkNextColEmp(row, col, 1);
                    if (dropped)
                        return;
                }
                // col != 0 keeps col - 1 inside the grid.
                if (col != 0 && (arrTile[row + 1][col - 1] != blankValue) && arrBlock[row + 1][col - 1] == blankValue
                        && arrCandy[row + 1][col - 1] != blankValue && arrFrame[row + 1][col - 1] == blankValue) {
                    dropped = checkNextColEmp(row, col, -1);
                    if (dropped)
                        return;
                }
            }
        }
    }

    private void checkColRight2() {
        for (int col = arrCandy[0].length / 2; col < arrCandy[0].length - 1; col++) {
            boolean slip = false;
            for (int row = 0; row < arrStart.length; row++) {
                if ((arrCandy[row][col] == blankValue) && ((arrBlock[row][col] == blankValue) && arrTile[row][col] != blankValue)) {
                    break;
                }
                if ((arrCandy[row][col + 1] == blankValue) && arrTile[row][col + 1] != blankValue &&
                        (arrBlock[row][col + 1] == blankValue)) {
                    slip = true;
                } else {
                    if (slip)
                        break;
                }
                if (arrBlock[row][col + 1] != blankValue || arrTile[row][col + 1] == blankValue) {
                    slip = false;
                }
            }
        }
    }

    private void checkDrop(String dropType, int col) {
        switch (dropType) {
            case "drop":
                dropColSingle(col);
                break;
            case "slip":
                checkSlip(col);
                break;
        }
    }

    /**
     * Slips the candy at (row, startCol + side) into the empty cell (row - 1, startCol) just past
     * the obstacle at (row, startCol). The side column is walked from the source toward row 0, and
     * the call gives up if an empty tile turns up before a block, frame, start marker of 59 or
     * more or odd transfer cell, since the candy would fall straight instead. Example: row 5,
     * startCol 2, side 1 targets (4,2) from (5,3) and fails if (4,3) is an empty tile.
     */
    private boolean checkNextBlock(int row, int startCol, int side) {
        if (arrCandy[row - 1][startCol] != blankValue) {
            return false;
        }
        if (arrCandy[row][startCol + side] == blankValue) {
            return false;
        }
        if (arrFrame[row][startCol + side] != blankValue) {
            return false;
        }
        for (int r = row - 1; r >= 0; r--) {
            if (arrBlock[r + 1][startCol + side] != blankValue || arrStart[r + 1][startCol + side] >= 59 || arrTrans[r + 1][startCol + side] % 2 != 0
                    || arrFrame[r + 1][startCol + side] != blankValue)
                break;
            if (arrCandy[r][startCol + side] == blankValue && arrTile[r][startCol + side] != blankValue) {
                return false;
            }
        }
        listDrops.add(new Tuple<>(1, new Tuple<>(new Point(row, startCol + side), new Point(row - 1, startCol))));
        arrCandy[row - 1][startCol] = arrCandy[row][startCol + side];
        arrCandy[row][startCol + side] = blankValue;
        return true;
    }

    /**
     * Fills the empty cell (row, col) with the candy at (row + 1, col + side). The side column is
     * scanned from row toward 0 until a block, frame, start marker of 59 or more or odd transfer
     * cell, and any empty tile met first returns false. Example: row 3, col 4, side -1 moves (4,3)
     * to (3,4) only if (3,3), (2,3) and so on hold candy down to an obstacle or row 0.
     */
    private boolean checkNextColEmp(int row, int col, int side) {
        for (int r = row; r >= 0; r--) {
            if (arrBlock[r][col + side] != blankValue || arrStart[r][col + side] >= 59 || arrTrans[r][col + side] % 2 != 0
                    || arrFrame[r][col + side] != blankValue)
                break;
            if (arrBlock[r][col + side] == blankValue && arrFrame[r][col + side] == blankValue
                    && arrCandy[r][col + side] == blankValue && arrTile[r][col + side] != blankValue) {
                return false;
            }

        }
        listDrops.add(new Tuple<>(1, new Tuple<>(new Point(row + 1, col + side), new Point(row, col))));
        arrCandy[row][col] = arrCandy[row + 1][col + side];
        arrCandy[row + 1][col + side] = 0;
        return true;
    }

    private boolean checkNextColEmp2(int row, int col, int side) {
        for (int r = row; r >= 0; r--) {
            if (arrBlock[r][col + side] != blankValue || arrStart[r][col + side] >= 59 || arrTrans[r][col + side] % 2 != 0) {
                break;
            }

            if (arrCandy[r][col + side] == blankValue && arrTile[r][col + side] != blankValue && arrBlock[r][col + side] == blankValue) {
                return false;
            }
        }
        listDrops.add(new Tuple<>(1, new Tuple<>(new Point(row + 1, col + side), new Point(row, col))));
        arrCandy[row][col] = arrCandy[row + 1][col + side];
        arrCandy[row + 1][col + side] = 0;
        return true;
    }

    /**
     * Walks the column from the highest row index to 0. At each block or frame cell it tries
     * checkNextBlock, which moves a neighbour-column candy into the tile just below the obstacle,
     * then checkTopBlock, which moves the candy just above the obstacle into an empty neighbouring
     * tile at the obstacle's row. It returns the result of the last attempt.
     */
    private boolean checkSlip(int col) {
        int row = arrStart.length - 1;
        boolean slip = false;

        while (row >= 0) {
            // only cells holding a block or a frame let candies slip around them
            if (arrBlock[row][col] != blankValue || arrFrame[row][col] != blankValue) {
                // Needs a start marker below 59, a row below the obstacle, and that cell to be a
                // tile free of block and frame; left is tried before right, and the right call's
                // result replaces the left one's.
                if (arrStart[row][col] < 59 && row != 0
                        && arrTile[row - 1][col] != blankValue && arrBlock[row - 1][col] == blankValue && arrFrame[row - 1][col] == blankValue) {
                    if (col > 0) {
                        slip = checkNextBlock(row, col, -1);
                    }
                    if (col < arrCandy[0].length - 1) {
                        slip = checkNextBlock(row, col, 1);
                    }
                }
                // Skipped at start marker 58, on the last row (no row + 1 to take from), and while
                // slip is true, including after a success at an earlier obstacle in this walk.
                if (arrStart[row][col] != 58 && row != arrStart.length - 1 && !slip) {
                    if (col > 0 && arrTile[row][col - 1] != blankValue && arrBlock[row][col - 1] == blankValue && arrFrame[row][col - 1] == blankValue) {
                        slip = checkTopBlock(row, col, -1);
                    }

                    if (col < arrCandy[0].length - 1 && arrTile[row][col + 1] != blankValue && arrBlock[row][col + 1] == blankValue && arrFrame[row][col + 1] == blankValue) {
                        slip = checkTopBlock(row, col, 1);
                    }
                }
            }
            row--;
        }
        return slip;

    }


    /**
     * Moves the candy at (row + 1, col) diagonally into the empty cell (row, col + side). From row
     * toward higher rows, the side column must hold no candy and no start marker until a block, a
     * frame or the last row caps it. This ensures nothing can fill the target from higher rows.
     */
    private boolean checkTopBlock(int row, int col, int side) {
        if (arrCandy[row][col + side] != blankValue) {
            return false;
        }
        if (arrCandy[row + 1][col] == blankValue) {
            return false;
        }
        if (arrFrame[row + 1][col] != blankValue) {
            return false;
        }
        // From the target row upward the side column must hold no start marker and no candy,
        // stopping before the first block or frame or at the last row.
        int r = row;
        boolean next = true;
        while (next) {
            if (arrStart[r][col + side] != blankValue || arrCandy[r][col + side] != blankValue) {
                return false;
            }
            r++;
            if (r == arrCandy.length || arrBlock[r][col + side] != blankValue || arrFrame[r][col + side] != blankValue) {
                next = false;
            }
        }
        listDrops.add(new Tuple<>(1, new Tuple<>(new Point(row + 1, col), new Point(row, col + side))));
        arrCandy[row][col + side] = arrCandy[row + 1][col];
        arrCandy[row + 1][col] = 0;
        return true;

    }


    /**
     * Walks the column from row 0 up, filling each empty tile cell that has no block. A spawn
     * marker 58 gets a random candy, an even transfer cell pulls through getTrans, and any other
     * cell takes the candy from the next tile at a higher row. The emptied source is visited later
     * in the same loop, so one call closes a whole gap: with row 0 empty, A at 1 and B at 2, A
     * moves to 0, then B to 1, then row 2 pulls from above.
     */
    private void dropColSingle(int col) {
        for (int row = 0; row < arrCandy.length; row++) {
            if (arrTile[row][col] == blankValue || arrBlock[row][col] != blankValue) {
                continue;
            } else {
                if (arrCandy[row][col] == blankValue) {
                    if (arrStart[row][col] == 58) {
                        // MathUtils.random(int, int) includes both ends, so values run from 37 to
                        // maxKind.
                        arrCandy[row][col] = MathUtils.random(37, maxKind);
                        listDrops.add(new Tuple<>(0, new Tuple<>(new Point(-1, col), new Point(row, col))));
                    } else
                    if (arrTrans[row][col] != blankValue && arrTrans[row][col] % 2 == 0) {
                        getTrans(col, row);
                    } else {

                        // find the next tile along the column and pull its candy into this cell
                        int r = 0;
                        // Cells without a tile are stepped over, so candy falls across gaps; if no
                        // tile remains above, the method returns.
                        do {
                            r++;
                            if (row + r == arrCandy.length) {
                                return;
                            }
                        } while (arrTile[row + r][col] == blankValue);
                        // A framed source or an empty next tile leaves the cell empty for this
                        // call.
                        if (arrCandy[row + r][col] != blankValue && arrFrame[row + r][col] == blankValue) {
                            listDrops.add(new Tuple<>(1, new Tuple<>(new Point(row + r, col), new Point(row, col))));
                            arrCandy[row][col] = arrCandy[row + r][col];
                            arrCandy[row + r][col] = blankValue;
                        }
                    }
                } else {
                    // Fruit values on an unframed cell marked 60 are removed and recorded as a
                    // move to row -1.
                    if ((arrStart[row][col] == 60 && arrFrame[row][col] == blankValue && (arrCandy[row][col] == fruit1 || arrCandy[row][col] == fruit2))) {
                        listDrops.add(new Tuple<>(1, new Tuple<>(new Point(row, col), new Point(-1, col))));
                        arrCandy[row][col] = blankValue;
                    }
                }
            }
        }
    }

    /**
     * Pairs the transfer value v at (row, col) with v - 1: scanning row by row, the first unframed
     * cell holding v - 1 gives up its candy as a kind 2 move. If that cell is empty nothing moves,
     * and framed matches are passed over. Example: value 4 pulls from the first unframed cell
     * marked 3.
     */
    private void getTrans(int col, int row) {
        int transNumber = arrTrans[row][col] - 1;
        for (int i = 0; i < arrTile.length; i++) {
            for (int j = 0; j < arrTile[0].length; j++) {
                if (arrTrans[i][j] == transNumber) {
                    if (arrFrame[i][j] == blankValue) {
                        if (arrCandy[i][j] != blankValue) {
                            listDrops.add(new Tuple<>(2, new Tuple<>(new Point(i, j), new Point(row, col))));
                            arrCandy[row][col] = arrCandy[i][j];
                            arrCandy[i][j] = 0;
                        }
                        return;
                    }

                }
            }
        }
    }
}
