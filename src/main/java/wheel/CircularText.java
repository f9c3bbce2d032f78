/*
 * Turns a string into one sprite per character, cut from the font's texture, and draws the sprites
 * along an arc around the wheel's centre. The constructor builds the sprites once. drawLabels
 * places them again on every call from the wheel region size and the config, so the config must
 * hold a wheel region before anything is drawn.
 */
package wheel;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class CircularText
{
    protected final WheelConfig config;
    List<Sprite> sprites;
    private final String text;
    private final BitmapFont font;

    CircularText(String text, BitmapFont font, WheelConfig config)
    {
        this.text = text;
        this.font = font;
        this.config = config;
        sprites = new ArrayList<>();
        buildSprites();
    }

    private Sprite createGlyphSprite(char c)
    {
        // Assumes the font has a glyph for every character; the origin sits at the glyph centre so
        // each sprite rotates in place.
        BitmapFont.Glyph glyph = font.getData().getGlyph(c);
        Sprite sprite = new Sprite(font.getRegion().getTexture(), glyph.srcX, glyph.srcY, glyph.width, glyph.height);
        float originX = glyph.width/2f;
        float originY = glyph.height/2f;
        sprite.setOrigin(originX, originY);
        return sprite;
    }

    private void buildSprites()
    {
        for (char c : text.toCharArray())
        {
            sprites.add(createGlyphSprite(c));
        }
    }

    protected void drawLabels(Batch batch, float rotation)
    {
        int width = config.wheelRegion.getRegionWidth();
        int height = config.wheelRegion.getRegionHeight();
        Vector2 relPosition = new Vector2().set(0, (height * config.labelRadius)/ 2f);
        Vector2 centerPosition = new Vector2(width / 2f, height / 2f);
        float step =  config.angleStep;
        // With five sprites and a step of 6, the first sprite starts 12 degrees ahead, so the
        // middle sprite lands on the given angle.
        rotation += step *  ((sprites.size() - 1) / 2f);// center the text on the given angle
        for (Sprite sprite : sprites)
        {
            Vector2 spriteDrawPosition = relPosition.cpy().rotate(rotation)
                    .add(centerPosition)
                    .sub(sprite.getRegionWidth()/2f, sprite.getRegionHeight()/2f);
            sprite.setX(spriteDrawPosition.x);
            sprite.setY(spriteDrawPosition.y);
            sprite.setRotation(rotation);
            rotation -= step;
            sprite.draw(batch);
        }
    }
}
