package image;

import app.hud.NamedGroup;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Resolves the bare names of regions, drawables and fonts that the actor builders are given.
 */
public interface ImageProvider {
    NamedGroup loadAsset(String path);

    void release(String key);

    TextureRegion findRegion(String name);

    BitmapFont findFont(String name);

    Drawable findDrawable(String name);

    float getHeight();

    float getWidth();

    boolean isFlipped();
}
