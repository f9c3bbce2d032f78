/*
 * Checks PolygonOverlap.overlaps on 10x10 squares placed along x, with and without rotation, so
 * the result must come from the placed vertices and not the local ones.
 */
package com.core.util;

import com.badlogic.gdx.math.Polygon;
import org.junit.Test;

import static org.junit.Assert.*;

public class PolygonOverlapTest {
    static Polygon square(float x) {
        Polygon p = new Polygon(new float[]{0, 0, 10, 0, 10, 10, 0, 10});
        p.setPosition(x, 0);
        return p;
    }

    @Test
    public void convexPolygonsOverlapOnlyWhereTheirPlacedShapesMeet() {
        assertTrue(PolygonOverlap.overlaps(square(0), square(5)));
        assertFalse(PolygonOverlap.overlaps(square(0), square(12)));
        Polygon turned = square(12);
        // Rotating 90° about the local origin sends the square to local x −10 to 0. Placed at 12,
        // it spans x 2 to 12 and meets the square at 0 to 10.
        turned.setRotation(90);
        assertTrue(PolygonOverlap.overlaps(square(0), turned));
    }
}
