package modelM3;

/**
 * Single entry point for a booster of kind item, acting on two grid points.
 */
public interface IBoosterItem {
    void useItem(int item, Point p1, Point p2);
}
