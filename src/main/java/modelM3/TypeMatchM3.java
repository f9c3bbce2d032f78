/*
 * Turns match results into special candies. type reads each point's position, candy value and two
 * counts. It writes an upgraded value into arrCandy and records the positions in listCandy, which
 * is cleared at each call. Which count is larger picks the row or the column rule, and equal
 * counts add boom to the value.
 */
package modelM3;

import java.util.ArrayList;
import java.util.List;

public class TypeMatchM3 implements Type {
  public List<Point> listCandy;
  private int colline = 1000;
  private int rowline = 100;
  private int cross= 10000;
  private int boom =7;
  private int rainbow = 100;
  public TypeMatchM3() {
    listCandy = new ArrayList<>();
  }

  @Override
  public void type(int[][] arrCandy, List<Tuple<Tuple<Point, Integer>, Tuple<Integer, Integer>>> points) {
    listCandy.clear();
    for (Tuple<Tuple<Point, Integer>, Tuple<Integer, Integer>> point : points) {
      // Positions outside the grid are skipped and not recorded.
      if (point.v1.v1.r < 0 || point.v1.v1.r >= arrCandy.length
              || point.v1.v1.c < 0 || point.v1.v1.c >= arrCandy[0].length)
        continue;
      // Example with value 40: counts (3,3) give 47, (3,4) give 10040 through colType, (1,4) give
      // 1040 and (2,5) give 100.
      if (point.v2.v1 > point.v2.v2)
        rowType(arrCandy, point);
      else if (point.v2.v1 < point.v2.v2)
        colType(arrCandy, point);
      else {
        if(point.v1.v2 <= 42)
        arrCandy[point.v1.v1.r][point.v1.v1.c] = point.v1.v2 + boom;
        // Equal counts record the position even when a value above 42 is left unchanged.
        listCandy.add(new Point(point.v1.v1.r, point.v1.v1.c));
      }
    }
  }

  private void colType(int[][] arrCandy, Tuple<Tuple<Point, Integer>, Tuple<Integer, Integer>> point) {
      if (point.v1.v2<=42&&arrCandy[point.v1.v1.r][point.v1.v1.c] <= 42 && point.v2.v2 == 4)
        arrCandy[point.v1.v1.r][point.v1.v1.c] = point.v2.v1 == 3 ? point.v1.v2 + cross : colline + point.v1.v2;
    // A count above 4 overwrites any value written by the line above.
    if (point.v2.v2 > 4)
      arrCandy[point.v1.v1.r][point.v1.v1.c] = rainbow;
    if (point.v2.v2 > 3)
      listCandy.add(new Point(point.v1.v1.r, point.v1.v1.c));
  }

  private void rowType(int[][] arrCandy, Tuple<Tuple<Point, Integer>, Tuple<Integer, Integer>> point) {
    // Unlike colType, this rule does not test the value already in the cell.
    if(point.v1.v2<=42&&point.v2.v1 == 4)
        arrCandy[point.v1.v1.r][point.v1.v1.c] = point.v2.v2 == 3 ? point.v1.v2 + cross : rowline + point.v1.v2;
    if (point.v2.v1 > 4)
      arrCandy[point.v1.v1.r][point.v1.v1.c] = rainbow;
    if (point.v2.v1 > 3)
      listCandy.add(new Point(point.v1.v1.r, point.v1.v1.c));
  }

}
