/*
 * Builds a ProgressBar from a background region and a fill region of the skin, with the fill
 * placed by the padding. It then sets the bar's starting percent, animated or not.
 */
package builder;

import app.hud.ProgressBar;

public class ProgressBuilder extends BaseBuilder<ProgressBuilder, ProgressBar> {

    private String background, fill;
    /**
     * The value defaults to 0, so a bar built without value() starts at 0 percent.
     */
    private float padX, padY, value;
    private boolean animated;

    public static ProgressBuilder create() {
        return new ProgressBuilder();
    }

    public ProgressBuilder background(String region) {
        background = region;
        return this;
    }

    public ProgressBuilder fillRegion(String region) {
        fill = region;
        return this;
    }

    /** Where the fill stands inside the bar. */
    public ProgressBuilder padding(float x, float y) {
        padX = x;
        padY = y;
        return this;
    }

    /** In percent, 0 to 100. */
    public ProgressBuilder value(float percent) {
        value = percent;
        return this;
    }

    public ProgressBuilder animated(boolean animated) {
        this.animated = animated;
        return this;
    }

    /** The bar always clips its fill. */
    public ProgressBuilder clip(boolean clip) {
        return this;
    }

    @Override
    protected ProgressBar make() {
        ProgressBar bar = new ProgressBar(skin.findRegion(background), skin.findRegion(fill), padX, padY, false);
        // Passes the recorded percent and flag. They default to 0 and false when value() and
        // animated() were not called.
        bar.setProgress(value, animated);
        return bar;
    }
}
