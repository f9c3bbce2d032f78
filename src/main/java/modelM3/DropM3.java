/*
 * Settles a match-3 board: each drop call moves every candy that can fall, slide diagonally or
 * pass through a transport, refills START cells with random candies, and removes keys that sit on
 * KEYEND cells. The candy, tile, block, frame, start and transport grids are shared by all
 * helpers. Moves are written into arrCandy at once, so later checks in the same pass see them.
 * Each move is also recorded in listDrops as (kind, (from, to)), and cells where a candy comes to
 * rest go into listBounce.
 */
package modelM3;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class DropM3 implements Drop {
    int blankValue, maxKind, minKind;
    /**
     * Cell codes read from arrStart, except KEY, which is the candy value of a key.
     */
    private final int START = 58, END = 59, KEYEND = 60, KEY = 43;
    /**
     * Moves from the latest drop call, as (kind, (from, to)): kind 0 is a new candy entering a
     * START cell from (-1, col), 1 is a fall, a slide or a key leaving through (-1, col), and 2 is
     * a jump through a transport.
     */
    public List<Tuple<Integer, Tuple<Point, Point>>> listDrops = new ArrayList<>();
    /**
     * Cells where a candy came to rest; drop clears listDrops but not this list.
     */
    public List<Point> listBounce = new ArrayList<Point>();
    private final int[][] arrStart, arrCandy, arrTile, arrBlock, arrFrame, arrTrans;
    /**
     * Alternates which side the middle column tries first in checkSlipCd, and keeps its value
     * across calls and passes.
     */
    private boolean isSlip;
    /**
     * numKey counts the keys that may still spawn and numTargetKey the keys still to collect.
     */
    private int numKey = 0, numTargetKey = 0, numBoom = 0, numCount = 0;

    /**
     * An index of -1 for the frame or transport layer gives an all-blank grid the size of the
     * candy grid. A non-empty targetKey must hold at least two values. The grids are kept by
     * reference, so drop changes arrCandy in the caller's array.
     */
    public DropM3(int[][][] layers,
                  int blankValue, int minKind, int maxKind,
                  int[][] arrStart, int[][] arrCandy, int[][] arrTile, int[][] arrBlock,
                  int indexTrans, int indexFrame, List<Integer> targetKey, List<Integer> targetSpecial) {
        this.blankValue = blankValue;
        this.maxKind = maxKind;
        this.minKind = minKind;
        this.arrStart = arrStart;
        this.arrCandy = arrCandy;
        this.arrTile = arrTile;
        this.arrBlock = arrBlock;
        if (indexFrame != -1) {
            this.arrFrame = layers[indexFrame];
        } else
            this.arrFrame = BoardM3.blankGrid(arrCandy.length, arrCandy[0].length, blankValue);
        if (indexTrans != -1) {
            this.arrTrans = layers[indexTrans];
        } else
            this.arrTrans = BoardM3.blankGrid(arrCandy.length, arrCandy[0].length, blankValue);
        if (!targetKey.isEmpty()) {
            numKey = targetKey.get(0);
            numTargetKey = targetKey.get(1);
        }
        if (!targetSpecial.isEmpty()) {
            numCount = targetSpecial.get(0);
        }
    }

    /**
     * Adds point to listBounce if the candy there has landed, skipping cells with an odd transport
     * value. An END or KEYEND cell counts as landed. Otherwise the walk down the column ends in a
     * landing at a block, a frame, an end cell or row 0, or returns early at an empty cell below.
     */
    private void checkBounce(Point point) {
        int row = point.r;
        int col = point.c;
        if (arrTrans[row][col] % 2 != 0) return;
        if (arrStart[row][col] == END || arrStart[row][col] == KEYEND) {
            listBounce.add(new Point(row, col));
        } else {
            // The loop only runs while row > 0, so row - 1 stays in range.
            for (; row > 0; row--) {
                if (arrBlock[row - 1][point.c] != blankValue || arrFrame[row - 1][point.c] != blankValue)
                    break;
                // the candy keeps falling, so it does not bounce yet
                if (arrCandy[row - 1][point.c] == blankValue)
                    return;
                if (arrStart[row - 1][point.c] == END || arrStart[row][point.c] == KEYEND)
                    break;
            }
            listBounce.add(new Point(point.r, point.c));
        }
    }

    //kiem tra candy roi xuong hay k
    private void checkCandyDrop(int row, int col) {
        // A filled cell has its candy moved: framed candy stays put, a key on KEYEND leaves the
        // board, and any other candy looks for a target below or beside. An empty cell with no
        // block is offered for refill or transport instead.
        if (arrCandy[row][col] != blankValue) {
            if (arrFrame[row][col] != blankValue) {
                return;
            }

            if (arrStart[row][col] == KEYEND) {
                if (arrCandy[row][col] == KEY) {
                    // The key leaves through (-1, col). This frees one more key to spawn and
                    // counts one collected.
                    listDrops.add(new Tuple<Integer, Tuple<Point, Point>>(1, new Tuple<Point, Point>(new Point(row, col), new Point(-1, col))));
                    arrCandy[row][col] = blankValue;
                    numKey++;
                    numTargetKey--;
                }
            } else if (row > 0) {
                Point tmp = new Point(-1, -1);
                // Under a frame, or on an end cell, the candy cannot fall straight, so only a side
                // cell one row down is tried.
                if (arrFrame[row - 1][col] != blankValue) {
                    tmp = checkNCandy(row - 1, col);
                } else if (arrStart[row][col] == END || arrStart[row][col] == KEYEND) {
                    tmp = checkNCandy(row - 1, col);
                } else {
                    // A filled cell below leaves tmp at (-1, -1), so the diagonal slide is tried
                    // next.
                    if (arrCandy[row - 1][col] == blankValue) {
                        tmp = checkDown(row - 1, col);
                    }
                }
                if (tmp.r == -1 && tmp.c == -1) {
                    tmp = checkSlipCd(row - 1, col);
                }
                if (tmp.r != -1 && tmp.c != -1) {
                    listDrops.add(new Tuple<Integer, Tuple<Point, Point>>(1, new Tuple<Point, Point>(new Point(row, col), new Point(tmp.r, tmp.c))));
                    // The vacated cell is refilled or fed by its transport in the same pass.
                    arrCandy[tmp.r][tmp.c] = arrCandy[row][col];
                    arrCandy[row][col] = blankValue;
                    checkBounce(tmp);
                    checkStartTrans(row, col);
                }
            }
        } else {
            if (arrBlock[row][col] == blankValue) {
                checkStartTrans(row, col);
            }
        }
    }

    /**
     * Tells whether the candy's own column is closed below, scanning from row down to 0. A block,
     * a frame, an end cell or running off the bottom closes it. An empty tile cell or an even
     * transport exit means the candy could still fall straight, so it may not slide.
     */
    private boolean checkColCandy(int row, int col) {
        for (; row >= 0; row--) {
            if (arrBlock[row][col] != blankValue)
                return true;
            if (arrFrame[row][col] != blankValue)
                return true;
            if (arrStart[row][col] == KEYEND || arrStart[row][col] == END)
                return true;
            if (arrCandy[row][col] == blankValue && arrTile[row][col] != blankValue) return false;
            if (arrTrans[row][col] % 2 == 0 && arrTrans[row][col] != blankValue) return false;
        }
        return true;
    }

    /**
     * Finds where a candy falls from the row above: the first tile cell going down, passing cells
     * with no tile while the cell under each holds no candy. A blocked tile sends the search
     * sideways through checkNCandy. A candy below or row 0 without a tile gives (-1, -1).
     */
    private Point checkDown(int row, int col) {
        if (arrTile[row][col] != blankValue) {
            if (arrBlock[row][col] == blankValue)
                return new Point(row, col);
            else {
                return checkNCandy(row, col);
            }
        }
        if (row > 0) {
            if (arrCandy[row - 1][col] == blankValue) {
                return checkDown(row - 1, col);
            }
        }
        return new Point(-1, -1);
    }

    /**
     * Picks an empty side cell on the given row, or (-1, -1) if neither fits. The middle column
     * width / 2 passes both half tests and tries right first. With width 7, column 5 tries 6 then
     * 4, and column 1 tries 0 then 2.
     */
    private Point checkNCandy(int row, int col) {
        // right half: try the right neighbour first, then the left one
        if (col >= arrCandy[0].length / 2) {
            if (col < arrCandy[0].length - 1) {
                if (arrCandy[row][col + 1] == blankValue) {
                    if (checkNextCandy(row, col + 1))
                        return new Point(row, col + 1);
                }
            }
            if (col > 0) {
                if (arrCandy[row][col - 1] == blankValue) {
                    if (checkNextCandy(row, col - 1))
                        return new Point(row, col - 1);
                }
            }
        }
        // left half: try the left neighbour first, then the right one
        if (col <= arrCandy[0].length / 2) {
            if (col > 0) {
                if (arrCandy[row][col - 1] == blankValue) {
                    if (checkNextCandy(row, col - 1))
                        return new Point(row, col - 1);
                }
            }
            if (col < arrCandy[0].length - 1) {
                if (arrCandy[row][col + 1] == blankValue) {
                    if (checkNextCandy(row, col + 1))
                        return new Point(row, col + 1);
                }
            }
        }


        return new Point(-1, -1);
    }

    /**
     * A side cell takes a candy only if it has a tile, no block, and nothing above can fill it.
     * Scanning upward, a frame or block shields it, and so does reaching the top. A candy or any
     * start marker above means that column feeds it itself.
     */
    private boolean checkNextCandy(int row, int col) {
        if (arrTile[row][col] == blankValue) return false;
        if (arrBlock[row][col] != blankValue) return false;
        for (int j = row + 1; j < arrCandy.length; j++) {
            if (arrFrame[j][col] != blankValue) {
                return true;
            }
            if (arrBlock[j][col] != blankValue) {
                return true;
            }
            if (arrCandy[j][col] != blankValue) return false;
            if (arrStart[j][col] != blankValue) return false;
        }

        return true;
    }

    /**
     * The slide version of checkNextCandy: the target must have no block, frame or START. Scanning
     * upward gives true at an end cell, frame or block, and false at a candy or a START.
     */
    private boolean checkNextCol(int row, int col) {
        if (arrBlock[row][col] != blankValue) {
            return false;
        }
        if (arrFrame[row][col] != blankValue) {
            return false;
        }

        if (arrStart[row][col] == START) return false;
        for (int j = row; j < arrCandy.length - 1; j++) {
            if (arrStart[j + 1][col] == END || arrStart[j + 1][col] == KEYEND) return true;
            if (arrCandy[j][col] != blankValue) {
                return false;
            }
            if (arrFrame[j + 1][col] != blankValue) {
                return true;
            }
            if (arrBlock[j + 1][col] != blankValue) {
                return true;
            }
            if (arrCandy[j + 1][col] != blankValue) return false;
            if (arrStart[j + 1][col] == START) return false;
        }

        return true;
    }

/**
 * Right of the middle tries right first, left of it tries left first, and edge columns try only
 * inward. At the middle column isSlip flips on each call, so two candies there slide left first,
 * then right first.
 */
private Point checkSlipCd(int row, int col) {
    Point tmp = new Point(-1, -1);

    if (col == arrCandy[0].length / 2) {
        if (isSlip) {
            isSlip = false;
            tmp = slipRight(row, col);
            if (tmp.r == -1 && tmp.c == -1) {
                tmp = slipLeft(row, col);
            }
        } else {
            isSlip = true;
            tmp = slipLeft(row, col);
            if (tmp.r == -1 && tmp.c == -1) {
                tmp = slipRight(row, col);
            }
        }
        if (tmp.r != -1 && tmp.c != -1) return tmp;
    }
    if (col > arrCandy[0].length / 2) {
        if (col < arrCandy[0].length - 1) {
            tmp = slipRight(row, col);
            if (tmp.r != -1 && tmp.c != -1) return tmp;
        }
        tmp = slipLeft(row, col);
        if (tmp.r != -1 && tmp.c != -1) return tmp;
    }

    if (col < arrCandy[0].length / 2) {
        if (col > 0) {
            tmp = slipLeft(row, col);
            if (tmp.r != -1 && tmp.c != -1) return tmp;
        }
        tmp = slipRight(row, col);
    }

    return tmp;
}

    /**
     * A START cell gets a random candy and a kind 0 drop from (-1, col). Any other cell with an
     * even transport value is an exit and pulls a candy through getTrans.
     */
    private void checkStartTrans(int row, int col) {

        if (arrStart[row][col] == START) {
            //start
            if (numKey > 0 && numTargetKey > 0) {
                // MathUtils.random with ints includes both ends, so this can return maxKind + 1.
                // Only a result equal to KEY uses up one of the keys left to spawn.
                int rand = MathUtils.random(minKind, maxKind + 1);
                if (rand == KEY) {
                    numKey--;
                }
                arrCandy[row][col] = rand;
            } else {
                // With no keys left to spawn or to collect, only kinds minKind to maxKind appear.
                arrCandy[row][col] = MathUtils.random(minKind, maxKind);
            }
            listDrops.add(new Tuple<Integer, Tuple<Point, Point>>(0, new Tuple<Point, Point>(new Point(-1, col), new Point(row, col))));
            checkBounce(new Point(row, col));
        } else {
            //trans
            if (arrTrans[row][col] != blankValue) {
                if (arrTrans[row][col] % 2 == 0) {
                    getTrans(col, row);
                }
            }
        }
    }

    /**
     * Takes (col, row). The entry for exit value v is the first unframed cell, in row-major order,
     * holding v - 1, so an exit marked 4 pulls from the cell marked 3. The search stops at that
     * first match even if it holds no candy.
     */
    private void getTrans(int col, int row) {
        //handle trans
        int valTrans = arrTrans[row][col] - 1;
        for (int i = 0; i < arrTile.length; i++) {
            for (int j = 0; j < arrTile[0].length; j++) {
                if (arrTrans[i][j] == valTrans && arrFrame[i][j] == blankValue) {
                    if (arrCandy[i][j] != blankValue) {
                        listDrops.add(new Tuple<Integer, Tuple<Point, Point>>(2,
                                new Tuple<Point, Point>(new Point(i, j), new Point(row, col))));
                        arrCandy[row][col] = arrCandy[i][j];
                        arrCandy[i][j] = 0;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Slides into col - 1 when that cell has a tile and can take a candy (checkNextCol), and the
     * candy's own column is closed below (checkColCandy).
     */
    private Point slipLeft(int row, int col) {
        if (arrTile[row][col - 1] != blankValue) {
            if (checkNextCol(row, col - 1) && checkColCandy(row, col)) {
                return new Point(row, col - 1);
            }
        }
        return new Point(-1, -1);
    }

    /**
     * Mirrors slipLeft toward col + 1.
     */
    private Point slipRight(int row, int col) {
        if (arrTile[row][col + 1] != blankValue) {
            if (checkNextCol(row, col + 1) && checkColCandy(row, col)) {
                return new Point(row, col + 1);
            }
        }
        return new Point(-1, -1);
    }


    @Override
    public void drop(String dropType) {
        this.listDrops.clear();
        // Rows run from 0 upward, and candies only move to lower rows. A moved candy lands in a
        // row this pass has already visited, so it is not moved again until the next call.
        for (int row = 0; row < arrCandy.length; row++) {
            // start at the middle column and work outwards on both sides
            for (int col = arrCandy[0].length / 2; col >= 0; col--) {
                checkCandyDrop(row, col);
                // Pairs col with width - col. With width 7, columns 3, 2 and 1 pair with 4, 5 and
                // 6, and 0 stands alone. With width 8, column 4 is its own mirror and is checked
                // once, and 0 stands alone.
                if (col > 0 && col != arrCandy[0].length - col) {
                    checkCandyDrop(row, arrCandy[0].length - col);
                }
            }
        }
    }

}
