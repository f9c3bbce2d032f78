/*
 * Builds one of three kinds of Image. A non-negative alpha from dim() gives a black rectangle, and
 * it is checked first, so it wins over a nine-patch. A patch from ninePatch() gives a nine-patch
 * of the region. Otherwise the result is the plain skin region. Size, origin and rotation are then
 * applied to whichever kind was made.
 */
package builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.core.util.GUtils;

public class ImageBuilder extends BaseBuilder<ImageBuilder, Image> {

    /**
     * One solid black texture, shared by every dim image this class makes and created on first
     * need.
     */
    private static Texture black;

    private String region;
    private int[] patch;
    /**
     * An alpha of -1 and an origin of -1 mean unset. dim(w, h, 0) still counts as set and gives a
     * fully transparent rectangle.
     */
    private float alpha = -1, rotation;
    private int origin = -1;

    public static ImageBuilder create() {
        return new ImageBuilder();
    }

    public ImageBuilder region(String region) {
        this.region = region;
        return this;
    }

    /** A nine-patch of the region; libGDX's order: left, right, top, bottom. */
    public ImageBuilder ninePatch(String region, int left, int right, int top, int bottom) {
        this.region = region;
        patch = new int[]{left, right, top, bottom};
        return this;
    }

    /** A black rectangle of the given size and alpha. */
    public ImageBuilder dim(float width, float height, float alpha) {
        this.alpha = alpha;
        // size() also sets sized, so make() gives the black image the requested width and height.
        return size(width, height);
    }

    public ImageBuilder rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public ImageBuilder origin(int origin) {
        this.origin = origin;
        return this;
    }

    @Override
    protected Image make() {
        Image image;
        if (alpha >= 0) {
            if (black == null) black = GUtils.createSolid(Color.BLACK);
            image = new Image(black);
            image.getColor().a = alpha;
        } else if (patch != null) {
            image = new Image(new NinePatchDrawable(new NinePatch(skin.findRegion(region), patch[0], patch[1], patch[2], patch[3])));
        } else {
            image = new Image(skin.findRegion(region));
        }
        if (sized) image.setSize(width, height);
        if (origin >= 0) image.setOrigin(origin);
        // Rotation defaults to 0, so it is set even when rotation() was never called.
        image.setRotation(rotation);
        return image;
    }
}
