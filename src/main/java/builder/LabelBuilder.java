/*
 * Builds a Label in a named skin font. The text is white unless a hex colour is given, and it is
 * scaled. The label is then sized to its preferred size, or wrapped to a fixed width, before
 * BaseBuilder positions it.
 */
package builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelBuilder extends BaseBuilder<LabelBuilder, Label> {

    private String text = "", font, color;
    /**
     * A wrapWidth of -1 means no wrapping; wrap(false, w) resets it to -1 whatever w is.
     */
    private float fontScale = 1, wrapWidth = -1;

    public static LabelBuilder create() {
        return new LabelBuilder();
    }

    public LabelBuilder text(String text) {
        this.text = text;
        return this;
    }

    public LabelBuilder font(String font) {
        this.font = font;
        return this;
    }

    public LabelBuilder fontScale(float fontScale) {
        this.fontScale = fontScale;
        return this;
    }

    /** A hex colour, "rrggbb" or "rrggbbaa". */
    public LabelBuilder color(String color) {
        this.color = color;
        return this;
    }

    public LabelBuilder wrap(boolean wrap, float width) {
        wrapWidth = wrap ? width : -1;
        return this;
    }

    @Override
    protected Label make() {
        Label label = new Label(text, new Label.LabelStyle(skin.findFont(font), Color.WHITE));
        if (color != null) label.setColor(Color.valueOf(color));
        label.setFontScale(fontScale);
        // The size is known before the label is aligned.
        if (wrapWidth >= 0) {
            label.setWrap(true);
            label.setWidth(wrapWidth);
            // With wrapping on, the preferred height depends on the width just set, so setWidth
            // must come first.
            label.setHeight(label.getPrefHeight());
        } else {
            label.setSize(label.getPrefWidth(), label.getPrefHeight());
        }
        return label;
    }
}
