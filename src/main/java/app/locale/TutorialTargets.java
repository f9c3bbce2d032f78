package app.locale;

import java.util.Arrays;
import java.util.List;

import modelM3.Point;

/**
 * Board cells (row 0 at the bottom) that the tutorial steps highlight on the 7x7 boards of levels 1
 * to 8. The first cell is the one under the hand.
 */
public class TutorialTargets {
    // Levels 1, 2 and 3: swap right, left and up into a row of three.
    public static List<Point> STEP_1 = Arrays.asList(new Point(3, 2), new Point(3, 3), new Point(3, 4), new Point(3, 5));
    public static List<Point> STEP_2 = Arrays.asList(new Point(3, 4), new Point(3, 3), new Point(3, 2), new Point(3, 1));
    public static List<Point> STEP_3 = Arrays.asList(new Point(3, 3), new Point(4, 3), new Point(4, 2), new Point(4, 4));
    // Level 4: the glove swaps right.
    public static List<Point> STEP_4 = Arrays.asList(new Point(3, 3), new Point(3, 4), new Point(3, 5), new Point(3, 6));
    // Levels 5 to 8: the star, hammer, cross and pinwheel land on the centre candy.
    public static List<Point> LATER_STEPS = Arrays.asList(new Point(3, 3));
}
