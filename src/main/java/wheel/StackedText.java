/*
 * Draws the same glyph sprites as CircularText, but stacked in a radial line. Each character sits
 * further out from the centre along the given angle and is turned 90 degrees from it.
 */
package wheel;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

public class StackedText extends CircularText
{
    StackedText(String text, BitmapFont font, WheelConfig config)
    {
        super(text, font, config);
    }

    @Override
    protected void drawLabels(Batch batch, float rotation)
    {
        int width = config.wheelRegion.getRegionWidth();
        int height = config.wheelRegion.getRegionHeight();
        Vector2 relPosition = new Vector2().set(0, (height * config.stackRadius)/2f);
        Vector2 centerPosition = new Vector2(width/2f, height/2f);
        int i = 0;
        for (Sprite sprite: sprites)
        {
            // Each character moves outward by angleStep times 4.2, so with the default of 6 the
            // spacing is 25.2 before rotation about the centre.
            Vector2 spriteDrawPosition = relPosition.cpy()
                    .add(0, i * config.angleStep * 4.2f)
                    .rotate(rotation)
                    .add(centerPosition)
                    .sub(sprite.getRegionWidth()/2f, sprite.getRegionHeight()/2f);
            sprite.setX(spriteDrawPosition.x);
            sprite.setY(spriteDrawPosition.y);
            sprite.setRotation(rotation + 90);
            sprite.draw(batch);
            ++i;
        }
    }
}
