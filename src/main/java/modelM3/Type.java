/*
 * Declares the step that writes special candy values from match points.
 */
package modelM3;

import java.util.List;

public interface Type {
  public void type(int[][] arrCandy, List<Tuple<Tuple<Point, Integer>, Tuple<Integer, Integer>>> points);
}
