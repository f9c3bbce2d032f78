/*
 * Keeps the state of one match-three level and runs the moves played on it. The constructor loads
 * the level's stack of named layers and points arrCandy, arrTile, arrBlock, arrIce and arrFrame at
 * those grids. It hands the same arrays to DropM3, CheckCandy and BoosterItems, which change them
 * in place, so every part sees the same board. A normal turn runs swap, then m3Check, then remove,
 * then drop. m3Check fills typeList, remove passes it to applyType, and drop refills changeLog and
 * listBounce from DropM3. checkShuffle and hint search for a legal swap by swapping cells for a
 * moment and then swapping them back.
 */
package modelM3;

import com.badlogic.gdx.math.MathUtils;

import app.locale.LevelIndex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoardM3 {

    /**
     * A value above maxKind counts as special when cells are compared. Values above key are
     * treated as special candies by swap, bonusTime and checkSwap.
     */
    private int minKind = 37;
    private int maxKind = 42;
    private int blankValue = 0;
    /**
     * bonusMove adds rowline or colline to a plain kind. specialCheck compares values modulo
     * rowline, so 39, 139 and 1039 all give 39.
     */
    private int rowline = 100;
    private int colline = 1000;
    /**
     * specialCheck also lets two values match when they differ by exactly kcBoom, either as raw
     * values or modulo rowline.
     */
    private int kcBoom = 7;

    private int rainbow = 100;
    private int key = 43;
    private int cross = 10000;

    private LoadLevel level;
    /**
     * Indexed as [layer][row][col]. The layer index is the position of its name in listLayer.
     */
    private int[][][] arrBoard;

    public Tuple<Integer, Integer> columnSpan;
    public int move;
    public List<Integer> target;
    public List<Integer> amountTarget;
    public List<Integer> fruits;
    public List<Integer> booms;
    public List<Integer> tutorials;

    private ArrayList<String> listLayer;

    /**
     * These grids are the same arrays as the layers inside arrBoard, so a write through one of
     * them changes arrBoard too.
     */
    private int[][] arrCandy;
    private int[][] arrTile;
    private int[][] arrBlock;
    private int[][] arrIce;
    private int[][] arrFrame;


    private  DropM3 dropM3;
    public CheckCandy ckCandy;


    /**
     * After drop this holds DropM3's list of moves. checkDrop returns true while it is non-empty.
     */
    public List<Tuple<Integer, Tuple<Point, Point>>> changeLog;
    public List<Point> listBounce;
    public List<Tuple<Point, Integer>> listBonus;
    TypeMatchM3 typeMatch;
    /**
     * Built by m3Check. Each entry is ((anchor point, kind of the list's first cell), (countRow,
     * countCol)). applyType reads it and then clears it.
     */
    public List<Tuple<Tuple<Point,Integer>,Tuple<Integer,Integer>>> typeList;
    public List<Point> changeCandy;

    public BoosterItems boosterItems;

    /**
     * A grid that holds blankValue in every cell: the stand-in for a frame or transfer layer that
     * the map does not have.
     */
    static int[][] blankGrid(int rows, int cols, int blankValue) {
        int[][] grid = new int[rows][cols];
        for (int[] row : grid) Arrays.fill(row, blankValue);
        return grid;
    }

    /**
     * @param lv: level of game
     */
    public BoardM3(LevelIndex lv) {
        level = new LoadLevel(lv.number);

        arrBoard = level.arr;

        columnSpan = level.columnSpan;
        move = level.move;
        target = level.targets;

        amountTarget = level.amounts;
        fruits = level.fruits;
        booms = level.booms;
        tutorials = level.tutorials;

        listLayer = level.nameLayer;

        // The "candy", "title", "block" and "start" layers must exist. For a missing name getLayer
        // returns -1, and indexing arrBoard with -1 throws.
        arrCandy = arrBoard[getLayer("candy")];
        arrTile = arrBoard[getLayer("title")];
        arrBlock = arrBoard[getLayer("block")];

        if (getLayer("ice") != -1) arrIce = arrBoard[getLayer("ice")];
        else {
            // A new int grid is all zeros, which equals blankValue, so without an ice layer no
            // cell has ice. The grid takes its size from layer 0.
            arrIce = new int[arrBoard[0].length][arrBoard[0][0].length];
        }
        if (getLayer("frame") != -1) arrFrame = arrBoard[getLayer("frame")];
        else arrFrame = new int[arrBoard[0].length][arrBoard[0][0].length];

        // The trans and frame layers are passed as indices and may be -1 when the level lacks
        // them.
        dropM3 = new DropM3(arrBoard, blankValue, minKind, maxKind, arrBoard[getLayer("start")], arrCandy, arrTile, arrBlock,
                getLayer("trans"), getLayer("frame"), fruits, booms);
        ckCandy = new CheckCandy(arrCandy, arrTile, arrBlock, arrIce, arrFrame);
        changeLog = new ArrayList<>();
        listBounce = new ArrayList<>();
        listBonus = new ArrayList<>();

        typeMatch = new TypeMatchM3();
        typeList = new ArrayList<>();
        changeCandy = new ArrayList<>();

        // BoosterItems builds its own blank frame grid when the frame index is -1.
        boosterItems = new BoosterItems(arrBoard,ckCandy,blankValue,arrCandy,arrBlock,arrIce,getLayer("frame"));
    }

    /**
     * @return List match candy with RightLeft: minRow = 3, leftRight: minRow =3
     */
    private List<List<Point>> checkMatch(Point p1, Point p2) {
        // Scans every row from column 0 and every column from row 0, so the result covers the
        // whole board.
        List<List<Point>> m = new ArrayList<>();
        for (int i = 0; i < arrCandy.length; i++) {
            rowCheck(i, 0, m);
        }
        for (int i = 0; i < arrCandy[0].length; i++) {
            colCheck(i, 0, m);
        }
        return m;
    }

    /**
     * Reports whether swapping two cells would be a valid move, and leaves the board as it found
     * it. Frames, blocks or a missing tile reject the swap. A rainbow, or two values above key,
     * accept it at once.
     */
    private boolean checkSwap(Point p1, Point p2) {
        if (arrFrame[p1.r][p1.c] != blankValue) return false;
        if (arrFrame[p2.r][p2.c] != blankValue) return false;
        if (arrBlock[p1.r][p1.c] != blankValue) return false;
        if (arrBlock[p2.r][p2.c] != blankValue) return false;
        if (arrTile[p1.r][p1.c] == blankValue) return false;
        if (arrTile[p2.r][p2.c] == blankValue) return false;
        if (arrCandy[p1.r][p1.c] == rainbow || arrCandy[p2.r][p2.c] == rainbow) return true;
        if (arrCandy[p1.r][p1.c] > key && arrCandy[p2.r][p2.c] > key) return true;
        // The swap is undone right after the scan, so the board is unchanged whatever the result.
        int temp = arrCandy[p1.r][p1.c];
        arrCandy[p1.r][p1.c] = arrCandy[p2.r][p2.c];
        arrCandy[p2.r][p2.c] = temp;
        List<List<Point>> m = checkMatch(p1, p2);
        temp = arrCandy[p1.r][p1.c];
        arrCandy[p1.r][p1.c] = arrCandy[p2.r][p2.c];
        arrCandy[p2.r][p2.c] = temp;
        return !m.isEmpty();
    }


    /**
     * Collects vertical runs of three or more matching candies in a column, starting at the given row.
     */
    private void colCheck(int col, int row, List<List<Point>> res) {
        // The list starts with the first cell of the run. The loop adds each next cell that
        // matches.
        List<Point> list = new ArrayList<>();
        list.add(new Point(row, col));
        int countMatch = 1;
        // Cell i is compared with cell i + 1. A key cell is never the upper side of a comparison,
        // and a zero cell never extends a run. Leading keys move the start of the run past them.
        for (int i = row; i < arrCandy.length - 1; i++) {
            if (arrCandy[i][col] == key) {
                list.set(0, new Point(i + 1, col));
                continue;
            }
            boolean special = false;
            // Either cell holds a special value, so specialCheck decides with the modulo and
            // kcBoom rules instead of requiring equal values.
            if ((arrCandy[i][col] > maxKind || arrCandy[i + 1][col] > maxKind)) {
                special = specialCheck(i, col, 1);
            }
            if ((arrCandy[i][col] == arrCandy[i + 1][col] || special) && arrCandy[i][col] != blankValue) {
                countMatch++;
                list.add(new Point(i + 1, col));
            } else {
                if (countMatch >= 3) {
                    res.add(list);
                }
                // Restarts the scan at the cell that broke the run, but only if at least three
                // rows remain. With 9 rows, a restart at row 6 covers rows 6 to 8 and one at row 7
                // is skipped.
                if (i + 1 < arrCandy.length - 2) {
                    colCheck(col, i + 1, res);
                }
                // The recursive call has already handled the rest of the column.
                return;
            }
        }
        // This handles a run that reaches the last row without breaking.
        if (countMatch >= 3) {
            res.add(list);
        }
    }


    /**
     * Adds the cells above and below a row-match cell that extend it vertically.
     */
    private void colExtend(int col, int row, List<Point> res) {
        // countMatch is shared by the upward and downward passes. One match above and one below
        // together reach 2, and both cells are added. A single match on one side only is not
        // added.
        List<Point> list = new ArrayList<>();
        int countMatch = 0;
        for (int i = row; i > 0; i--) {
            if (arrCandy[i][col] == key) {
                continue;
            }
            boolean special = false;
            if ((arrCandy[i][col] > maxKind || arrCandy[i - 1][col] > maxKind)) {
                special = specialCheck(i, col, -1);
            }
            if (arrCandy[i][col] == arrCandy[i - 1][col] || special) {
                if (arrCandy[i][col] != blankValue) {
                    countMatch++;
                    list.add(new Point(i - 1, col));
                    // Once two neighbours have matched, the waiting cells go into res. From then
                    // on each further match is added at once.
                    if (countMatch >= 2) {
                        for (Point p : list) {
                            res.add(new Point(p.r, p.c));
                        }
                        list.clear();
                    }
                } else {
                    break;
                }
            } else {
                break;
            }

        }
        for (int i = row; i < arrCandy.length - 1; i++) {
            if (arrCandy[i][col] == key) {
                continue;
            }
            boolean special = false;
            if ((arrCandy[i][col] > maxKind || arrCandy[i + 1][col] > maxKind)) {
                special = specialCheck(i, col, 1);
            }
            if (arrCandy[i][col] == arrCandy[i + 1][col] || special) {
                if (arrCandy[i][col] != blankValue) {
                    countMatch++;
                    list.add(new Point(i + 1, col));
                    if (countMatch >= 2) {
                        for (Point p : list) {
                            res.add(new Point(p.r, p.c));
                        }
                        list.clear();
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * TypeMatchM3 reads the board and typeList. changeCandy takes its listCandy. Clearing typeList
     * means a later remove without a new m3Check applies no types.
     */
    private void applyType() {
        typeMatch.type(arrCandy, typeList);
        changeCandy = typeMatch.listCandy;
        typeList.clear();

    }

    /**
     * Works like colCheck along a row. It also calls colExtend on each cell of the run, so
     * vertical arms join the same list and an L or T shape becomes one match.
     */
    private void rowCheck(int row, int col, List<List<Point>> res) {
        List<Point> list = new ArrayList<>();
        list.add(new Point(row, col));
        int countMatch = 1;
        for (int i = col; i < arrCandy[0].length - 1; i++) {
            if (arrCandy[row][i] == key) {
                list.set(0, new Point(row, i + 1));
                continue;
            }
            boolean special = false;
            if ((arrCandy[row][i] > maxKind || arrCandy[row][i + 1] > maxKind)) {
                special = specialCheck(row, i, 2);
            }
            if ((arrCandy[row][i] == arrCandy[row][i + 1] || special) && arrCandy[row][i] != blankValue) {
                countMatch++;
                // Extends at the left cell of each matched pair. The last cell of the run is
                // extended when the run breaks, or at the final column.
                colExtend(i, row, list);
                list.add(new Point(row, i + 1));
            } else {
                if (countMatch >= 3) {
                    colExtend(i, row, list);
                    res.add(list);
                }
                if (i + 1 < arrCandy[0].length - 2) {
                    rowCheck(row, i + 1, res);
                }
                return;
            }
        }
        if (countMatch >= 3) {
            colExtend(arrCandy[0].length - 1, row, list);
            res.add(list);
        }

    }


    private void shuffle() {
        // Item 5 is the Pinwheel booster, which shuffles the plain candies among unframed cells.
        useItemBooster(5, null);
    }

    /**
     * @param type: 0,2: horizontal
     * @param type: 1,-1: vertical
     */
    private boolean specialCheck(int r, int c, int type) {
        // Type -1 compares with the cell above, 1 with the cell below, and any other value, such
        // as 2, with the cell to the right.
        int a, b;
        if (type == -1) {
            a = arrCandy[r][c];
            b = arrCandy[r - 1][c];
        } else if (type == 1) {
            a = arrCandy[r][c];
            b = arrCandy[r + 1][c];
        } else {
            a = arrCandy[r][c];
            b = arrCandy[r][c + 1];
        }
        // Values match when they are equal modulo rowline. For example 1038 % 100 and 38 % 100
        // both give 38.
        boolean sameKind = a % rowline == b % rowline;
        if (a % rowline < b % rowline && !sameKind) {
            // Kinds that differ by kcBoom also match. For example 38 and 45 match, since 38 + 7 ==
            // 45.
            return a + kcBoom == b || a % rowline + kcBoom == b % rowline;
        } else if (a % rowline > b % rowline && !sameKind) {
            return a == b + kcBoom || a % rowline == b % rowline + kcBoom;
        } else return sameKind;
    }


    /**
     * @param r:   row position
     * @param c:   column position
     */
    public boolean bonusMove(int r, int c) {
        // A random 0 or 1 picks the line type. Plain candy 39 becomes 1039 or 139. Blank cells and
        // values at or above key are left alone, and the method returns false for them.
        int typ = MathUtils.random(0, 1);
        if (arrCandy[r][c] != blankValue && arrCandy[r][c] < key) {
            if (typ == 1) {
                arrCandy[r][c] += colline;
            } else {
                arrCandy[r][c] += rowline;
            }
            return true;

        }

        return false;
    }

    /**
     * Fires checkCandy on every cell holding a value above key. Returns true if at least one
     * fired.
     */
    public boolean bonusTime() {
        boolean animation = false;
        for (int i = 0; i < arrCandy.length; i++) {
            for (int j = 0; j < arrCandy[0].length; j++) {
                if (arrCandy[i][j] > key) {
                    ckCandy.checkCandy(new Point(i, j));
                    animation = true;
                }
            }
        }


        return animation;
    }


    public boolean checkDrop() {
        if (!changeLog.isEmpty()) return true;
        return false;
    }

    /**
     * Shuffles again and again until checkShuffle(0) finds a legal move. Returns true only if at
     * least one shuffle happened.
     */
    public boolean checkShuffle() {
        boolean check = false;
        if (checkShuffle(0)) {
            shuffle();
            while (checkShuffle(0)) {
                shuffle();
            }
            check = true;
        }
        return check;
    }

    /**
     * Returns true when no legal swap exists. Pass 0 visits cells whose row and column are both
     * even, and pass 1 those where both are odd. Every adjacent pair has one cell whose row and
     * column share parity, so the two passes together test every pair.
     */
    private boolean checkShuffle(int pass) {
        for (int i = pass; i < arrCandy.length; i += 2) {
            for (int j = pass; j < arrCandy[0].length; j += 2) {
                if (i > 0 && checkSwap(new Point(i, j), new Point(i - 1, j))) {
                    return false;
                }
                if (i < arrCandy.length - 1 && checkSwap(new Point(i, j), new Point(i + 1, j))) {
                    return false;
                }
                if (j > 0 && checkSwap(new Point(i, j), new Point(i, j - 1))) {
                    return false;
                }
                if (j < arrCandy[0].length - 1 && checkSwap(new Point(i, j), new Point(i, j + 1))) {
                    return false;
                }
            }
        }
        // Pass 1 is the last pass, so finishing it means no swap was found.
        if (pass != 0) return true;
        return checkShuffle(1);
    }


    /**
     * DropM3 moves candies in the shared grids. Its move and bounce lists then replace this
     * board's lists.
     */
    public void drop() {

        dropM3.drop("");
        changeLog = dropM3.listDrops;
        listBounce = dropM3.listBounce;
    }


    public int[][][] getArr() {
        return arrBoard;
    }



    /**
     * Returns the index of the first layer with this exact name, or -1 when there is none.
     */
    public int getLayer(String name) {
        for (int i = 0; i < listLayer.size(); i++) {
            if (listLayer.get(i).equals(name)) return i;
        }
        return -1;
    }

    public Tuple<Point, Integer> hint() {
        while (true) {
            // Picks random cells with no limit on tries, so it returns only once some legal swap
            // exists. The direction code is 1 for up, 2 for down, 3 for left and 4 for right.
            int i = MathUtils.random(0, arrCandy.length - 1);
            int j = MathUtils.random(0, arrCandy[0].length - 1);
            if (i > 0 && checkSwap(new Point(i, j), new Point(i - 1, j))) {
                return new Tuple<>(new Point(i, j), 1);
            } else if (i < arrCandy.length - 1 && checkSwap(new Point(i, j), new Point(i + 1, j))) {
                return new Tuple<>(new Point(i, j), 2);
            } else if (j > 0 && checkSwap(new Point(i, j), new Point(i, j - 1))) {
                return new Tuple<>(new Point(i, j), 3);
            } else if (j < arrCandy[0].length - 1 && checkSwap(new Point(i, j), new Point(i, j + 1))) {
                return new Tuple<>(new Point(i, j), 4);
            }
        }
    }

    /**
     * Prints each layer's name followed by its rows, with values separated by commas, to standard
     * output.
     */
    public void show() {
        for (int i = 0; i < listLayer.size(); i++) {
            System.out.println(listLayer.get(i));
            for (int j = 0; j < arrBoard[0].length; j++) {
                for (int k = 0; k < arrBoard[0][0].length; k++) {
                    System.out.print(arrBoard[i][j][k] + ",");
                }
                System.out.println();
            }
        }
    }


    /**
     * Turns a non-blank plain candy into a rainbow and returns true. Blank cells and values at or
     * above key stay as they are.
     */
    public boolean supportRainbow(int r, int c) {
        if (arrCandy[r][c] != blankValue && arrCandy[r][c] < key) {
            arrCandy[r][c] = rainbow;
            return true;
        }
        return false;
    }


    /**
     * Checks frames, blocks and tiles the same way checkSwap does. If neither cell is a rainbow,
     * the cells are swapped and kept only if they match or are both special. On success m3Check
     * has filled typeList for remove.
     */
    public boolean swap(Point p1, Point p2) {
        if (arrFrame[p1.r][p1.c] != blankValue) return false;
        if (arrFrame[p2.r][p2.c] != blankValue) return false;
        if (arrBlock[p1.r][p1.c] != blankValue) return false;
        if (arrBlock[p2.r][p2.c] != blankValue) return false;
        if (arrTile[p1.r][p1.c] == blankValue) return false;
        if (arrTile[p2.r][p2.c] == blankValue) return false;
        if (arrCandy[p1.r][p1.c] != rainbow && arrCandy[p2.r][p2.c] != rainbow) {
            int temp = arrCandy[p1.r][p1.c];
            arrCandy[p1.r][p1.c] = arrCandy[p2.r][p2.c];
            arrCandy[p2.r][p2.c] = temp;

            if (arrCandy[p1.r][p1.c] > key && arrCandy[p2.r][p2.c] > key) {
                // The larger value is passed first. For example, 1039 and 145 call checkSpecial
                // with the 1039 cell first.
                if (arrCandy[p1.r][p1.c] >= arrCandy[p2.r][p2.c]) {
                    ckCandy.checkSpecial(new Point(p1.r, p1.c), new Point(p2.r, p2.c));
                } else {
                    ckCandy.checkSpecial(new Point(p2.r, p2.c), new Point(p1.r, p1.c));
                }
                return true;
            }

            // Passing the swapped points makes m3Check place each match's anchor on the cell the
            // player moved.
            List<List<Point>> m = m3Check(p1, p2);
            if (m.isEmpty()) {
                temp = arrCandy[p1.r][p1.c];
                arrCandy[p1.r][p1.c] = arrCandy[p2.r][p2.c];
                arrCandy[p2.r][p2.c] = temp;
                return false;
            } else {
                return true;
            }
        }
        // Reached only when at least one cell is a rainbow. Two different values clear both cells,
        // damage blocks and ice there, and then checkRainbow gets the other cell's kind. For
        // example, a rainbow and 39 give k = 39.
        if (arrCandy[p1.r][p1.c] != arrCandy[p2.r][p2.c]) {
            int k;
            if (arrCandy[p1.r][p1.c] == rainbow) {
                k = arrCandy[p2.r][p2.c];
            } else k = arrCandy[p1.r][p1.c];

            arrCandy[p1.r][p1.c] = blankValue;
            arrCandy[p2.r][p2.c] = blankValue;

            ckCandy.checkBlock(p1);
            ckCandy.checkBlock(p2);
            ckCandy.checkIce(p1);
            ckCandy.checkIce(p2);
            ckCandy.checkRainbow(k);
            return true;
        } else {
            // Both cells hold the same value, which here means two rainbows.
            ckCandy.cleanBoard(p1, p2);
            return true;
        }


    }

    /**
     * Boosters that need a single point pass null as the second point.
     */
    public void useItemBooster(int item, Point p) {
            useItemBooster(item, p, null);
    }

    public List<List<Point>> m3Check() {
        return m3Check(null, null);
    }


    /**
     * Must follow m3Check, because applyType consumes the typeList it built.
     */
    public void remove(List<List<Point>> listPoint) {

        for (List<Point> list : listPoint) {
            for (Point p : list) {
                // Each matched cell goes through checkCandy. A cell that appears in two lists is
                // visited twice.
                ckCandy.checkCandy(p);
            }
        }
        applyType();
    }

    /**
     * @return List match candy with Spec: match over 3
     */
    public List<List<Point>> m3Check(Point p1, Point p2) {
        // For each matched list this works out an anchor cell and two counts. countRow counts
        // cells on the first cell's row, and countCol the longest vertical stretch. A count of 1
        // is reset to 0.
        List<List<Point>> listPoint = checkMatch(p1, p2);

        List<Tuple<Tuple<Point,Integer>,Tuple<Integer,Integer>>> listType = new ArrayList<>();//{(Point-Kind),(matchRow,matchCol)}


        // These values are declared outside the loop, so a list that never sets them keeps the
        // previous list's values.
        int maxPoCol = 0, maxPoRow = 0, colRun = 1;


        for (List<Point> list : listPoint) {
            int maxColRun = 0, countRow = 0;
            colRun = 1;

            for (Point p : list) {
                // Cells on another row come from a vertical run or from colExtend. colRun counts a
                // stretch of them plus one.
                if (p.r != list.get(0).r) {
                    colRun++;
                } else {
                    if (maxColRun < colRun) {
                        maxPoRow = p.r;
                        maxPoCol = p.c - 1;
                    } else {
                        colRun = maxColRun;
                    }
                    // With five or more row cells, the anchor moves to the middle column. For five
                    // cells starting at column 2, the anchor column is 2 + 5/2 = 4.
                    if (++countRow >= 5) {
                        maxPoCol = list.get(0).c + countRow / 2;
                    }
                    maxColRun = colRun;
                    colRun = 1;
                }
                // Prints each matched cell's coordinates to standard output.
                System.out.print("("+p.r+","+p.c+"),");
            }


            // Example with no swap points: a vertical run at (2,4), (3,4), (4,4) gives countRow 1
            // and colRun 3. After the adjustments the entry is ((2,4), kind), (0, 3).
            int countCol = Math.max(maxColRun, colRun);
            if (countRow == 1) {
                maxPoCol++;
                countRow = 0;
            }
            if (countCol == 1) {
                maxPoCol++;
                countCol = 0;
            }
            // After a player swap, the anchor is p1 if p1's value equals the value in the list's
            // first cell. Otherwise the anchor is p2.
            if (p1!= null && p2!= null) {
                if (arrCandy[p1.r][p1.c] == arrCandy[list.get(0).r][list.get(0).c]) {//check swipe eat
                    maxPoRow = p1.r;
                    maxPoCol = p1.c;
                }else{
                    maxPoRow = p2.r;
                    maxPoCol = p2.c;
                }
            }
            listType.add(new Tuple<>(new Tuple<>(new Point(maxPoRow, maxPoCol),arrCandy[list.get(0).r][list.get(0).c]), new Tuple<>(countRow, countCol)));
            System.out.println("pr: "+maxPoRow+" pc: "+maxPoCol+" countRow: "+countRow +" countCol: "+countCol);
        }

        // Replaces typeList for the next remove.
        typeList = listType;
        return listPoint;
    }

    /**
     * Codes: 1 swaps the two candies. 2 clears one cell, or if it is blank, handles chocolate and
     * ice there. 3 clears a cell and calls checkBoom on it. 4 does what 2 does and also hits that
     * cell's row and column. 5 shuffles the board.
     */
    public void useItemBooster(int item, Point p1, Point p2) {
        boosterItems.useItem(item, p1, p2);

    }

}
