/*
 * Shares one ShapeRenderer, sized for 1000 vertices, created when the class loads.
 */
package com.core.util;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public abstract class ShapeRenderers {
  private static ShapeRenderer shapeRenderer = new ShapeRenderer(1000);

  public static ShapeRenderer getShapeRenderer() {
    return shapeRenderer;
  }
}
