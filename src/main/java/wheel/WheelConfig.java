/*
 * Mutable settings shared by the wheel classes: textures, tick sound, font, items and numeric
 * tuning, with defaults for everything except the assets and items.
 */
package wheel;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.List;

public class WheelConfig
{
    public TextureRegion wheelRegion;
    public TextureRegion pointerRegion;
    public TextureRegion centerRegion;
    public Sound tickSound;
    public BitmapFont font;
    public List<WheelItem> items;
    public float angleStep = 6;
    public boolean autoSpin = false;
    public boolean reverse = false;
    public boolean enabled = true;
    public float spinSpeed = 0.4f;
    public float decelRatio = 0.66f;
    public float friction = 0.9f;
    public boolean showLabels = true;
    public boolean locked = false;
    /**
     * Fraction of the wheel region height; the label classes halve height times this value to get
     * the distance from the centre.
     */
    public float labelRadius = 0.88f;
    public float stackRadius = 0.44f;
    public float stackStep = 0.4f;
    /**
     * SpinAction divides travelled distance by this count, so a larger value spaces tick sounds
     * further apart.
     */
    public int sliceCount = 15;
    public int spinDuration = 6;
    public int maxValue = 10000;
    public int minValue = 3000;
}
