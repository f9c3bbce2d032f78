/*
 * Builds a ScrollList of the recorded size and column count, with a fixed padding of 5, then
 * disables scrolling on the chosen axes.
 */
package builder;

import app.hud.ScrollList;

public class ListBuilder extends BaseBuilder<ListBuilder, ScrollList> {

    private static final float PADDING = 5;

    /**
     * The column count defaults to 0, a single row, when orientation() is not called.
     */
    private int columns;
    private boolean disableX, disableY;

    public static ListBuilder create() {
        return new ListBuilder();
    }

    /** Columns: 1 is a vertical list, 0 a single row. */
    public ListBuilder orientation(int columns) {
        this.columns = columns;
        return this;
    }

    /** Disables scrolling on each axis. */
    public ListBuilder scroll(boolean disableX, boolean disableY) {
        this.disableX = disableX;
        this.disableY = disableY;
        return this;
    }

    @Override
    protected ScrollList make() {
        ScrollList list = new ScrollList(width, height, columns, PADDING);
        list.setScrollingDisabled(disableX, disableY);
        return list;
    }
}
