/*
 * Resolves what clearing a cell does on a match-three board held in five parallel grids of
 * candies, tiles, blocks, ice and frames, all indexed [row][column]. checkCandy is the hub: it
 * blanks a cell or strips its frame, and a special candy value fans out through checkBoom,
 * checkRow, checkCol or checkRainbow, which call checkCandy again on further cells. checkSpecial
 * handles a swapped pair of candies, and cleanBoard hits every cell but that pair. Removing
 * chocolate during a turn sets a flag that bornChocolate reads to decide whether chocolate
 * spreads, then resets. Changes are appended to three public lists for the caller to read.
 */
package modelM3;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckCandy {
    /**
     * The constructor stores the caller's array references, so every change made here is seen by
     * the caller; all five grids are indexed with each other's bounds and must share dimensions.
     */
    private int[][] arrCandy, arrTile, arrBlock, arrIce, arrFrame;

    /**
     * Candy values: 37 to 42 are plain kinds, key is never removed by a hit in checkCandy, 44 to
     * 99 act as bombs, exactly 100 is rainbow, and values above 100 are line candies whose range
     * picks the direction.
     */
    private int key = 43, blankValue = 0, minKind = 37, maxKind= 42, cross = 10000, colline = 1000, rowline = 100,
        boom = 7, rainbow = 100, ice = 3, chocolate = 5;
    /**
     * Set when any checkEatChocolate call removes a chocolate; cleared only at the end of
     * bornChocolate.
     */
    private boolean eatChocolate;
    /**
     * Each entry pairs a chocolate with the cell it spread into.
     */
    public List<Tuple<Point, Point>> chocoChangeLog;
    /**
     * Cells that checkRainbow turned into its value, paired with that value.
     */
    public List<Tuple<Point, Integer>> lSpecial;
    /**
     * Every cell checkRainbow matched, whether converted or not.
     */
    public List<Point> lAniRainbow;

    CheckCandy(int[][] arrCandy, int[][] arrTile, int[][] arrBlock, int[][] arrIce, int[][] arrFrame){
        this.arrCandy = arrCandy;
        this.arrTile = arrTile;
        this.arrBlock = arrBlock;
        this.arrIce = arrIce;
        this.arrFrame = arrFrame;
        chocoChangeLog = new ArrayList<>();
        lSpecial = new ArrayList<>();
        lAniRainbow = new ArrayList<>();
    }

    /**
     * Only the four direct neighbours holding original become replacement; the change does not spread
     * further.
     */
    private void checkAround(int[][] arr, Point p, int replacement, int original){
        // Each bound check skips a neighbour that would fall off the grid.
        if (p.r > 0)
            arr[p.r-1][p.c] = (arr[p.r-1][p.c] == original) ? replacement : arr[p.r-1][p.c];
        if (p.r < arr.length-1)
            arr[p.r+1][p.c] = (arr[p.r+1][p.c] == original) ? replacement : arr[p.r+1][p.c];
        if (p.c > 0)
            arr[p.r][p.c-1] = (arr[p.r][p.c-1] == original) ? replacement : arr[p.r][p.c-1];
        if (p.c < arr[0].length-1)
            arr[p.r][p.c+1] = (arr[p.r][p.c+1] == original) ? replacement : arr[p.r][p.c+1];
    }

    // Each chocolate spreads to one free neighbour, starting at a random direction
    // and trying the four directions in turn until one succeeds.
    private void checkChocolate(List<Point> pChoco){
        for(Point p : pChoco){
            // rand picks the first direction, 1 up, 2 down, 3 left, 4 right; i counts failed
            // tries, and setting i to 4 ends the loop both on success and after all four fail.
            int rand = MathUtils.random(1,4), i = 0;
            do{
                // A failed direction falls through to the next case, and case 4 wraps to 1 by
                // resetting rand and looping. Example: starting at 3, left fails (i 1), right
                // fails (i 2, wrap), up fails (i 3), and down either succeeds or makes i 4.
                switch (rand){
                    case 1:
                        // A target must be on the board and tiled, hold a candy other than key,
                        // and have no block or frame; the candy there is erased under the new
                        // chocolate.
                        if (p.r > 0 && arrTile[p.r-1][p.c] != blankValue && arrCandy[p.r-1][p.c] != key &&
                                arrBlock[p.r-1][p.c] == blankValue && arrFrame[p.r-1][p.c] == blankValue && arrCandy[p.r-1][p.c] != blankValue){
                            arrBlock[p.r-1][p.c] = chocolate;
                            arrCandy[p.r-1][p.c] = blankValue;
                            chocoChangeLog.add(new Tuple<>(p, new Point((p.r-1), p.c)));
                            i = 4;
                            break;
                        }
                        i++;
                        if (i == 4)
                            break;
                    case 2:
                        if (p.r < arrBlock.length-1 && arrTile[p.r+1][p.c] != blankValue && arrCandy[p.r+1][p.c] != key &&
                                arrBlock[p.r+1][p.c] == blankValue && arrFrame[p.r+1][p.c] == blankValue && arrCandy[p.r+1][p.c] != blankValue){
                            arrBlock[p.r+1][p.c] = chocolate;
                            arrCandy[p.r+1][p.c] = blankValue;
                            chocoChangeLog.add(new Tuple<>(p, new Point((p.r+1), p.c)));
                            i = 4;
                            break;
                        }
                        i++;
                        if (i == 4)
                            break;
                    case 3:
                        if (p.c > 0 && arrTile[p.r][p.c-1] != blankValue && arrCandy[p.r][p.c-1] != key &&
                                arrBlock[p.r][p.c-1] == blankValue && arrFrame[p.r][p.c-1] == blankValue && arrCandy[p.r][p.c-1] != blankValue){
                            arrBlock[p.r][p.c-1] = chocolate;
                            arrCandy[p.r][p.c-1] = blankValue;
                            chocoChangeLog.add(new Tuple<>(p, new Point((p.r), p.c-1)));
                            i = 4;
                            break;
                        }
                        i++;
                        if (i == 4)
                            break;
                    case 4:
                        if (p.c < arrBlock[0].length-1 && arrTile[p.r][p.c+1] != blankValue && arrCandy[p.r][p.c+1] != key &&
                                arrBlock[p.r][p.c+1] == blankValue && arrFrame[p.r][p.c+1] == blankValue && arrCandy[p.r][p.c+1] != blankValue){
                            arrBlock[p.r][p.c+1] = chocolate;
                            arrCandy[p.r][p.c+1] = blankValue;
                            chocoChangeLog.add(new Tuple<>(p, new Point((p.r), p.c+1)));
                            i = 4;
                            break;
                        }
                        rand = 1;
                        i++;
                        break;
                    default:
                        i = 4;
                }
            }while (i != 4);
        }
    }

    private void checkRainbow(){
        checkRainbow(-1);
    }

    /**
     * Called only with values above 100. Example: 1500 clears its row only, 500 its column only,
     * 12000 both.
     */
    private void checkRowColLine(Point p, int v){
        if (v >= colline)
            checkRow(p);
        if (v >= cross || v < colline)
            checkCol(p);
    }

    public void bornChocolate(){
        List<Point> pChoco = new ArrayList<>();
        // If chocolate was eaten this turn the list stays empty and nothing spreads.
        if (!eatChocolate){
            // i walks the grid in row-major order; i/len is the row and i%len the column.
            int len = arrBlock[0].length, arrLen = arrBlock.length * len;
            for(int i = 0; i < arrLen; i++){
                if (arrBlock[i/len][i%len] == chocolate)
                    pChoco.add(new Point((i/len), (i%len)));
            }
        }
        checkChocolate(pChoco);
        eatChocolate = false;
    }

    /**
     * Clears any block on the four neighbours of a cell just emptied, noting any chocolate eaten.
     */
    public void checkBlock(Point p){
        if (p.r > 0)
            checkEatChocolate(new Point((p.r-1), p.c));
        if (p.r < arrBlock.length-1)
            checkEatChocolate(new Point((p.r+1), p.c));
        if (p.c > 0)
            checkEatChocolate(new Point(p.r, (p.c-1)));
        if (p.c < arrBlock[0].length-1)
            checkEatChocolate(new Point(p.r, (p.c+1)));
    }

    /**
     * Hits the eight cells around p but not p itself; cells at edges and corners skip neighbours
     * off the grid.
     */
    public void checkBoom(Point p){
        if (p.r > 0){
            if (p.c > 0) {
                checkCandy(new Point((p.r-1), (p.c-1)));
                checkEatChocolate(new Point((p.r-1), (p.c-1)));
            }
            if (p.c < arrCandy[0].length-1) {
                checkCandy(new Point((p.r-1), (p.c+1)));
                checkEatChocolate(new Point((p.r-1), (p.c+1)));
            }
            checkCandy(new Point((p.r-1), p.c));
            checkEatChocolate(new Point((p.r-1), p.c));
        }
        if (p.r < arrCandy.length-1){
            if (p.c > 0) {
                checkCandy(new Point((p.r+1), (p.c-1)));
                checkEatChocolate(new Point((p.r+1), (p.c-1)));
            }
            if (p.c < arrCandy[0].length-1) {
                checkCandy(new Point((p.r+1), (p.c+1)));
                checkEatChocolate(new Point((p.r+1), (p.c+1)));
            }
            checkCandy(new Point((p.r+1), p.c));
            checkEatChocolate(new Point((p.r+1), p.c));
        }
        if (p.c > 0) {
            checkCandy(new Point(p.r, (p.c-1)));
            checkEatChocolate(new Point(p.r, (p.c-1)));
        }
        if (p.c < arrCandy[0].length-1) {
            checkCandy(new Point(p.r, (p.c+1)));
            checkEatChocolate(new Point(p.r, (p.c+1)));
        }
    }

    public void checkCandy(Point p){
        // An empty cell still loses ice and any block.
        if (arrCandy[p.r][p.c] == blankValue){
            checkIce(p);
            checkEatChocolate(p);
        }
        else if (arrCandy[p.r][p.c] > maxKind && arrCandy[p.r][p.c] != key){
            int v = arrCandy[p.r][p.c];
            // Blanking before firing the effect keeps chain reactions finite: when a row, bomb or
            // rainbow reaches this cell again it is handled as blank.
            arrCandy[p.r][p.c] = blankValue;
            arrFrame[p.r][p.c] = blankValue;
            checkIce(p);
            if (v <= rowline){
                if (v == rainbow)
                    checkRainbow();
                else
                    checkBoom(p);
            }
            else
                checkRowColLine(p, v);
        }
        else{
            // A plain candy or key: a frame absorbs the hit and the candy stays; without a frame
            // the candy goes, but a key remains.
            if (arrFrame[p.r][p.c] == blankValue){
                arrCandy[p.r][p.c] = (arrCandy[p.r][p.c] == key) ? key : blankValue;
            }
            else
                arrFrame[p.r][p.c] = blankValue;
            // Only a cell actually emptied passes the hit on to adjacent blocks and its own ice.
            if (arrCandy[p.r][p.c] == blankValue){
                checkBlock(p);
                checkIce(p);
            }
        }
    }

    /**
     * Hits every other cell in p's column; p itself is left to the caller.
     */
    public void checkCol(Point p){
        for(int i = 0; i < arrCandy.length; i++){
            if (i != p.r){
                checkCandy(new Point(i, p.c));
                checkEatChocolate(new Point(i, p.c));
            }
        }
    }

    public void checkEatChocolate(Point p){
        // Clears any block, but only chocolate sets the flag, which stays set once true.
        eatChocolate = (arrBlock[p.r][p.c] == chocolate) || eatChocolate;
        arrBlock[p.r][p.c] = blankValue;
    }

    public void checkIce(Point p){
        // Ice value 3 becomes 4; any other value becomes 0.
        arrIce[p.r][p.c] = (arrIce[p.r][p.c] == ice) ? (arrIce[p.r][p.c]+1) : 0;
    }

    public void checkRow(Point p){
        for(int i = 0; i < arrCandy[0].length; i++){
            if (i != p.c){
                checkCandy(new Point(p.r, i));
                checkEatChocolate(new Point(p.r, i));
            }
        }
    }

    public void checkSpecial(Point p1, Point p2){
        // Both values are read before checkCandy blanks p1 or p2.
        int v1 = arrCandy[p1.r][p1.c], v2 = arrCandy[p2.r][p2.c];

        // Example: v1 12000 with v2 11000 fires p1's cross, then the rows above and below and the
        // columns left and right of p1, making bands three lines wide.
        if (v1 > cross){
            checkCandy(p1);
            if (v2 > cross){
                if (p1.r > 0)
                    checkRow(new Point(p1.r-1, p1.c));
                if (p1.r < arrCandy.length-1)
                    checkRow(new Point(p1.r+1, p1.c));
                if (p1.c > 0)
                    checkCol(new Point(p1.r, p1.c-1));
                if (p1.c < arrCandy[0].length-1)
                    checkCol(new Point(p1.r, p1.c+1));
            }
            else
                checkCandy(p2);
        }
        else if (v1 > colline){
            checkCandy(p1);
            // A row candy swapped with a plain candy or bomb also clears the cells and rows just
            // above and below, giving a band three rows tall.
            if (v2 < rowline){
                if (p1.r > 0) {
                    checkCandy(new Point(p1.r-1, p1.c));
                    checkRow(new Point(p1.r-1, p1.c));
                }
                if (p1.r < arrCandy.length-1) {
                    checkCandy(new Point(p1.r+1, p1.c));
                    checkRow(new Point(p1.r+1, p1.c));
                }
            }
            else
                checkCandy(p2);
        }
        else if (v1 > rowline){
            checkCandy(p1);
            // Same as the row case, but with the columns left and right of p1, giving a band three
            // columns wide.
            if (v2 < rowline){
                if (p1.c > 0) {
                    checkCandy(new Point(p1.r, p1.c-1));
                    checkCol(new Point(p1.r, p1.c-1));
                }
                if (p1.c < arrCandy[0].length-1) {
                    checkCandy(new Point(p1.r, p1.c+1));
                    checkCol(new Point(p1.r, p1.c+1));
                }
            }
            else
                checkCandy(p2);
        }
        else{
            // v1 at most 100: the cell beside p1 on each side is hit and set off as a bomb,
            // clearing that cell's eight neighbours too.
            if (p1.r > 0) {
                checkCandy(new Point(p1.r - 1, p1.c));
                checkBoom(new Point((p1.r-1), p1.c));
            }
            if (p1.r < arrCandy.length-1) {
                checkCandy(new Point(p1.r + 1, p1.c));
                checkBoom(new Point((p1.r+1), p1.c));
            }
            if (p1.c > 0) {
                checkCandy(new Point(p1.r, p1.c - 1));
                checkBoom(new Point(p1.r, (p1.c-1)));
            }
            if (p1.c < arrCandy[0].length-1) {
                checkCandy(new Point(p1.r, p1.c + 1));
                checkBoom(new Point(p1.r, (p1.c+1)));
            }
        }
    }

    /**
     * The swapped pair is blanked directly, so their own effects do not fire; every other cell
     * goes through checkCandy, setting off any special it holds.
     */
    public void cleanBoard(Point p1, Point p2){
        int len = arrCandy[0].length, arrLen = arrCandy.length * len;
        for (int i = 0; i < arrLen; i++) {     //clean all
            if (p1.r == (i/len) && p1.c == (i%len))
                arrCandy[p1.r][p1.c] = blankValue;
            else if (p2.r == (i/len) && p2.c == (i%len))
                arrCandy[p2.r][p2.c] = blankValue;
            else
                checkCandy(new Point(i/len, i%len));
        }
    }

    public void checkRainbow(int v){
        // -1 picks a random plain kind from 37 to 42.
        if (v == -1)
            v = MathUtils.random(minKind, maxKind);
        int len = arrCandy[0].length, arrLen = arrCandy.length * len;
        for(int i = 0; i < arrLen; i++){
            // Only the last two digits are compared, so v 1038 matches 38, 138, 1038 and 10038,
            // plus 31 and 45 through the boom offset.
            int row = i/len, col = i%len, cType = arrCandy[row][col] % rowline, vT = v % rowline;
            if (cType == vT || arrCandy[row][col] == vT+boom || arrCandy[row][col] == vT-boom){
                // Plain matches become v itself, so a line value turns them into line candies that
                // fire in the checkCandy call just after.
                if (arrCandy[row][col] <= maxKind){
                    arrCandy[row][col] = v;
                    lSpecial.add(new Tuple<>(new Point(row, col), v));
                }
                lAniRainbow.add(new Point(row, col));
                checkCandy(new Point(row, col));
            }
        }
    }
}
