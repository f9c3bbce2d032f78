package modelM3;

/**
 * Single entry point for a booster of kind typeItem, acting on two grid points.
 */
public interface IBoosterItem {
    void useItem(int typeItem, Point a, Point b);
}
