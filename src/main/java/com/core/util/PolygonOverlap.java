/*
 * Tests whether two convex polygons overlap, using libGDX Intersector's separating-axis check.
 */
package com.core.util;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;

public abstract class PolygonOverlap {
    
	public static boolean overlaps (Polygon p1, Polygon p2) {
      return Intersector.overlapConvexPolygons(p1, p2);
   }
}
