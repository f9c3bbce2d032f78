/*
 * Checks GUtils on a bare desktop window whose only setup is one SpriteBatch shared by the tests.
 * It covers time formatting, a full-size black overlay image and a texture rendered from text. The
 * drawing tests clear the window to a known grey, draw through the batch and read pixels back with
 * rgb, all inside run on the GL thread.
 */
package com.core.util;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

import static gl.DesktopApp.rgb;
import static gl.DesktopApp.run;
import static org.junit.Assert.*;

public class GUtilsTest {
    static SpriteBatch batch;

    @BeforeClass
    public static void start() {
        gl.DesktopApp.start(new ApplicationAdapter() {
            @Override
            public void create() {
                batch = new SpriteBatch();
            }
        });
    }

    /**
     * Fills the colour buffer with one grey, so the pixels read afterwards depend only on what the
     * test draws.
     */
    static void clear(float grey) {
        Gdx.gl.glClearColor(grey, grey, grey, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    @Test
    public void msToTimeGivesHoursMinutesAndSecondsWrappingAtADay() {
        assertEquals("00:00:00", GUtils.msToTime(0));
        // Milliseconds are truncated to whole seconds: 65 999 ms is 65 s, shown as 1 min 5 s.
        assertEquals("00:01:05", GUtils.msToTime(65_999));
        // 90 061 000 ms is 25 h 1 min 1 s, and the hour wraps at 24 to give 01.
        assertEquals("01:01:01", GUtils.msToTime(90_061_000));
    }

    @Test
    public void anOverlayIsASizedImageOfBlackAtItsAlpha() {
        run(() -> {
            Image overlay = GUtils.createOverlay(720, 1280, 0.4f);
            assertEquals(1280, overlay.getHeight(), 0);
            // Making an overlay at 0.4 must leave the shared Color.BLACK constant at full alpha.
            assertEquals(1, Color.BLACK.a, 0);
            clear(1);
            batch.begin();
            overlay.draw(batch, 1);
            batch.end();
            // Black at 0.4 over white leaves 255 × 0.6 = 153 in the red byte, with 1 allowed for
            // rounding.
            assertEquals(153, rgb(10, 600) >> 16, 1);
        });
    }

    @Test
    public void aTextSpriteHoldsTheTextAtItsSizeAndFreesItsBatch() {
        run(() -> {
            int shaders = ShaderProgram.getNumManagedShaderPrograms();
            BitmapFont font = new BitmapFont();
            GlyphLayout layout = new GlyphLayout(font, "TAP TO SKIP");
            Texture sprite = GUtils.createTextSprite(font, "TAP TO SKIP");
            // The count of managed shader programs is unchanged, so whatever batch the call used
            // left no managed shader behind.
            assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
            // The texture has the GlyphLayout size of the text, with fractions dropped.
            assertEquals((int) layout.width, sprite.getWidth());
            assertEquals((int) layout.height, sprite.getHeight());
            clear(0);
            batch.begin();
            batch.draw(sprite, 0, 0);
            batch.end();
            int lit = 0;
            for (int x = 0; x < sprite.getWidth(); x++) {
                for (int y = 0; y < sprite.getHeight(); y++) if (rgb(x, y) != 0) lit++;
            }
            // Drawn on black at the corner, more than 50 non-black pixels show the glyphs reached
            // the texture.
            assertTrue(lit > 50);
        });
    }
}
