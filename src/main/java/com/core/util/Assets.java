/*
 * Static helpers for asset paths, texture filtering and cutting sub-regions out of atlas regions.
 * The path methods only prefix a folder and sometimes add an extension, e.g.
 * spineAtlasPath("hero") gives "spine/hero.atlas"; none checks that the file exists.
 */
package com.core.util;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public abstract class Assets {
  public static Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
  public static Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;
  private static BitmapFont font = null;

  /**
   * Builds a region on the same texture offset by x and y inside the source, swapping width and
   * height when the source is stored rotated, then flips it vertically. Example with an unrotated
   * source at (10, 50), height 20, and x 2, y 3, width 4, height 5: the new region starts at (12,
   * 33) and is 4 by 5.
   */
  public static TextureAtlas.AtlasRegion copyRegion(TextureAtlas.AtlasRegion region, int x, int y, int width, int height) {
    var sourceHeight = region.rotate ? region.getRegionWidth() : region.getRegionHeight();
    var regionX = region.getRegionX();
    var regionY = region.getRegionY();
    var regionW = region.rotate ? height : width;
    var regionH = !region.rotate ? height : width;

    TextureAtlas.AtlasRegion ret = new TextureAtlas.AtlasRegion(region.getTexture(), regionX + x, regionY - sourceHeight + y, regionW, regionH);
    ret.rotate = region.rotate;
    ret.flip(false, true);
    return ret;
  }

  public static String fontPath(String name) {
    return "font/" + name;
  }

  public static String i18nPath(String name) {
    return "i18n/" + name;
  }

  public static String particlePath(String name) {
    return "particle/" + name;
  }

  public static String spineAtlasPath(String name) {
    return "spine/" + name + ".atlas";
  }

  public static String spineJsonPath(String name) {
    return "spine/" + name + ".json";
  }

  public static String soundPath(String name) {
    return "sound/" + name;
  }

  public static String textureAtlasPath(String name) {
    return "textureAtlas/" + name + ".atlas";
  }

  public static void applyFilter(Texture texture) {
    // minFilter sets minification and magFilter sets magnification. Changes affect only later
    // calls.
    texture.setFilter(minFilter, magFilter);
  }

}
