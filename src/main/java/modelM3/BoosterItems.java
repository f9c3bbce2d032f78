package modelM3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Applies boosters directly to the board arrays shared with BoardM3.
 */
public class BoosterItems implements IBoosterItem {
    private int[][][] arr;
    private int blankValue, maxKind = 42;
    private int[][] arrCandy, arrBlock, arrIce, arrFrame;
    private CheckCandy ckCandy;
    private Point p1, p2;
    public List<Point> listShuffle = new ArrayList<>();


    public BoosterItems(int[][][] arr, CheckCandy ckCandy, int blankValue, int[][] arrCandy, int[][] arrBlock, int[][] arrIce, int layerFrame) {
        this.arr = arr;
        this.ckCandy = ckCandy;
        this.blankValue = blankValue;
        this.arrCandy = arrCandy;
        this.arrBlock = arrBlock;
        this.arrIce = arrIce;
        // -1 means there is no frame layer. A grid of the board's size filled with blankValue is
        // used, so nothing is framed.
        if (layerFrame != -1) this.arrFrame = arr[layerFrame];
        else this.arrFrame = BoardM3.blankGrid(arr[0].length, arr[0][0].length, blankValue);
    }

    @Override
    public void useItem(int item, Point p1, Point p2) {
        // Stored so the booster methods can read them. An unknown item number does nothing.
        this.p1 = p1;
        this.p2 = p2;
        switch (item) {
            case 1://booster-glover
                Glover();
                break;
            case 2://booster-star
                Star();
                break;
            case 3://booster-hammer
                Hammer();
                break;
            case 4://booster-cross rocket
                Cross();
                break;
            case 5://booster-Pinwheel
                Pinwheel();
                break;
        }

    }

    private void Cross() {
        // Clears the cell itself first, then its whole column and row.
        Star();
        ckCandy.checkCol(p1);
        ckCandy.checkRow(p1);
    }

    private void Glover() {// swaps the two candies
        // Swaps unconditionally, with no match check.
        int temp = arrCandy[p1.r][p1.c];
        arrCandy[p1.r][p1.c] = arrCandy[p2.r][p2.c];
        arrCandy[p2.r][p2.c] = temp;
    }

    private void Hammer() {
        ckCandy.checkCandy(p1);
        ckCandy.checkBoom(p1);
    }

    private void Star() {
        if (arrCandy[p1.r][p1.c] == blankValue) {
            ckCandy.checkEatChocolate(p1);
            ckCandy.checkIce(p1);
        } else ckCandy.checkCandy(p1);
    }

    /**
     * Shuffles only non-blank plain kinds in unframed cells, among those same cells. Special
     * candies, blanks and framed cells keep their place. listShuffle records the cells that took
     * part. A flat index maps to row i / columns and column i % columns; with 9 columns, 20 maps to
     * (2, 2).
     */
    private void Pinwheel() {
        listShuffle.clear();

        List<Integer> list = new ArrayList<>();
        int columns = arrCandy[0].length;
        for (int i = 0; i < arrCandy.length * columns; i++) {
            int k = arrCandy[i / columns][i % columns];
            if (k != blankValue && arrFrame[i / columns][i % columns] == blankValue && k <= maxKind) {
                list.add(k);
                listShuffle.add(new Point(i / columns, i % columns));
            }
        }
        Collections.shuffle(list);
        for (int i = 0; i < list.size(); i++) {
            arrCandy[listShuffle.get(i).r][listShuffle.get(i).c] = list.get(i);
        }
    }


}
