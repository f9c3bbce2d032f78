package wheel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel: item i sits i item angles clockwise from the pointer at the top, so a rotation of
 * i item angles brings it under the pointer. The pointer and the centre stay still while the
 * wheel turns.
 */
public class WheelView extends Actor
{
    // Icons sit at this share of the radius, outside the labels.
    private static final float ICON_RADIUS = 0.7f;
    WheelConfig config;
    WheelListener listener;
    List<WheelItem> items;
    float itemAngle;
    boolean spinning;
    private final List<CircularText> labels = new ArrayList<>();
    private final SpinAction spinAction = new SpinAction(this);
    private final Matrix4 parentMatrix = new Matrix4(), wheelMatrix = new Matrix4();
    private final Vector2 position = new Vector2();

    public WheelView(WheelConfig config)
    {
        this.config = config;
    }

    public void setListener(WheelListener listener)
    {
        this.listener = listener;
    }

    public void init()
    {
        items = config.items;
        itemAngle = 360f / items.size();
        labels.clear();
        for (WheelItem item : items)
        {
            String text = item.qtyText;
            // A label too long for the arc of its slice is stacked along the spoke instead.
            labels.add(text.length() * config.angleStep > itemAngle
                    ? new StackedText(text, config.font, config)
                    : new CircularText(text, config.font, config));
        }
        setSize(config.wheelRegion.getRegionWidth(), config.wheelRegion.getRegionHeight());
    }

    /**
     * Draws an item, each weighted by its percent, and turns the wheel on to it: from where it
     * stands, spinSpeed x spinDuration whole turns and the way to the item. The listener hears of
     * the item when the wheel stops.
     */
    public void spin()
    {
        if (spinning) return;
        int total = 0;
        for (WheelItem item : items) total += item.percent;
        int roll = MathUtils.random(total - 1);
        int index = 0;
        while (roll >= items.get(index).percent) roll -= items.get(index++).percent;
        float rest = ((index * itemAngle - getRotation()) % 360 + 360) % 360;
        spinning = true;
        spinAction.start(360 * Math.round(config.spinSpeed * config.spinDuration) + rest, index);
        addAction(spinAction);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // The labels draw from the wheel's corner, so the batch is moved there.
        parentMatrix.set(batch.getTransformMatrix());
        batch.setTransformMatrix(wheelMatrix.set(parentMatrix).translate(getX(), getY(), 0));
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        float w = getWidth(), h = getHeight();
        batch.draw(config.wheelRegion, 0, 0, w / 2, h / 2, w, h, 1, 1, getRotation());
        for (int i = 0; i < items.size(); i++)
        {
            float angle = getRotation() - i * itemAngle;
            TextureRegion icon = items.get(i).texture;
            float iw = icon.getRegionWidth(), ih = icon.getRegionHeight();
            position.set(0, h * ICON_RADIUS / 2).rotateDeg(angle).add(w / 2 - iw / 2, h / 2 - ih / 2);
            batch.draw(icon, position.x, position.y, iw / 2, ih / 2, iw, ih, 1, 1, angle);
            labels.get(i).drawLabels(batch, angle);
        }
        TextureRegion pointer = config.pointerRegion, centre = config.centerRegion;
        batch.draw(pointer, (w - pointer.getRegionWidth()) / 2, h - pointer.getRegionHeight() / 2f);
        batch.draw(centre, (w - centre.getRegionWidth()) / 2, (h - centre.getRegionHeight()) / 2);
        batch.setColor(Color.WHITE);
        batch.setTransformMatrix(parentMatrix);
    }
}
