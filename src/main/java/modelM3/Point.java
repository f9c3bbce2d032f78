package modelM3;

/**
 * A board cell: row r (row 0 at the bottom) and column c.
 */
public class Point {
    public int r, c;

    public Point(int r, int c) {
        this.r = r;
        this.c = c;
    }
}
