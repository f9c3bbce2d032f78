/*
 * Records a button's up and down images, an optional label and an optional icon, and on build
 * assembles them into a HudButton. Region and font names resolve through the shared skin. Where
 * the finished button itself goes is left to BaseBuilder.build().
 */
package builder;

import app.hud.HudButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ButtonBuilder extends BaseBuilder<ButtonBuilder, HudButton> {

    private String up, down, text, font, icon;
    /**
     * Both scales default to 1, so a label or icon that is never scaled keeps its natural size.
     */
    private float labelX, labelY, labelScale = 1, iconX, iconY, iconScale = 1;
    private int labelAlign, iconAlign;

    public static ButtonBuilder create() {
        return new ButtonBuilder();
    }

    public ButtonBuilder up(String region) {
        up = region;
        return this;
    }

    public ButtonBuilder down(String region) {
        down = region;
        return this;
    }

    public ButtonBuilder label(String text, String font, float x, float y, int align) {
        this.text = text;
        this.font = font;
        labelX = x;
        labelY = y;
        labelAlign = align;
        return this;
    }

    public ButtonBuilder labelScale(float scale) {
        labelScale = scale;
        return this;
    }

    public ButtonBuilder icon(String region, float x, float y, int align) {
        // Delegates with scale 1, which replaces any icon scale set earlier.
        return icon(region, x, y, align, 1);
    }

    public ButtonBuilder icon(String region, float x, float y, int align, float scale) {
        icon = region;
        iconX = x;
        iconY = y;
        iconAlign = align;
        iconScale = scale;
        return this;
    }

    @Override
    protected HudButton make() {
        HudButton button = new HudButton();
        // The up image sizes the button, so it comes before the parts aligned inside it.
        if (up != null) button.setUpImage(new Image(skin.findRegion(up)));
        if (down != null) button.setDownImage(new Image(skin.findRegion(down)));
        if (text != null) {
            // The label is built without a parent, so it gets no group placement of its own;
            // addLabel receives it together with labelX, labelY and labelAlign.
            button.addLabel(LabelBuilder.create().text(text).font(font).fontScale(labelScale).build(), labelX, labelY, labelAlign);
        }
        if (icon != null) {
            Image image = new Image(skin.findRegion(icon));
            // The scale is set before addImage, so the button receives the icon already scaled.
            image.setScale(iconScale);
            button.addImage(image, iconX, iconY, iconAlign);
        }
        return button;
    }
}
