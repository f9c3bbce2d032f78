/*
 * Drives GParticleSystem and its pooled GParticleSprite actors on the GL thread of a desktop
 * window. A sprite is created on a parent group at a point and acts with that group. Unless it
 * loops, it detaches itself once its effect completes, and the next create hands it out again. The
 * single system is built once before all tests and kept in a static, so the pool state one test
 * leaves carries into the next.
 */
package com.core.exSprite.particle;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.core.util.StageLayer;
import com.core.util.StageManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static gl.DesktopApp.rgb;
import static gl.DesktopApp.run;
import static org.junit.Assert.*;

/**
 * test.p emits for 0.2 s particles that live 0.3 s, 20 px wide, from the "red" region of the test
 * atlas.
 */
public class ParticleTest {
    static GParticleSystem system;

    @BeforeClass
    public static void start() {
        gl.DesktopApp.startEngine();
        // Built through run so construction happens on the GL thread. The static field lets every
        // test, and the lookup by file name, reach the same instance.
        gl.DesktopApp.run(() -> system = new GParticleSystem("test.p", "test", 1, 2));
    }

    @Test
    public void aSpriteFreesItselfWhenItsEffectEndsAndIsHandedOutAgain() {
        run(() -> {
            assertSame(system, GParticleSystem.getGParticleSystem("test.p"));
            Group parent = new Group();
            GParticleSprite sprite = system.create(parent, 100, 200);
            assertEquals(200, sprite.getY(), 0);
            // 0.25 s is past the 0.2 s emission but inside the 0.3 s life of the last particles,
            // so the effect is still running and the sprite stays on its parent.
            parent.act(0.25f);
            assertSame(parent, sprite.getParent());
            // In all 0.65 s have passed, beyond the 0.5 s at which a particle emitted at 0.2 s
            // dies, so the effect completes and the sprite removes itself.
            parent.act(0.4f);
            assertNull(sprite.getParent());
            // The detached sprite is back in the pool, so the next create, here without a parent,
            // returns that same instance.
            assertSame(sprite, system.create(0, 0));
        });
    }

    @Test
    public void aLoopingSpriteRestartsItsEffect() {
        run(() -> {
            Group parent = new Group();
            GParticleSprite sprite = system.create(parent, 0, 0);
            sprite.setLoop(true);
            parent.act(0.25f);
            parent.act(0.4f);
            assertSame(parent, sprite.getParent());
            // With looping on, the same 0.65 s leaves the sprite attached and its effect restarted
            // rather than complete.
            assertFalse(sprite.getEffect().isComplete());
        });
    }

    @Test
    public void aSpriteDrawsItsEffectWhereItStandsAtItsScale() {
        run(() -> {
            GParticleSprite sprite = system.create(StageManager.getLayer(StageLayer.effect), 100, 200);
            sprite.setScale(2);
            // Acting the sprite directly emits particles before the frame draws the effect layer.
            sprite.act(0.05f);
            StageManager.renderFrame();
            // The window shows the world at half size: particles 40 px wide about (100, 200).
            assertEquals(0xff0000, rgb(50, 100));
            // At window scale, 40 world px become 20 px centred on window (50, 100), so x runs
            // from 40 to 60: 58 is inside and 62 is outside.
            assertEquals(0xff0000, rgb(58, 100));
            assertEquals(0, rgb(62, 100));
            // Taken off the shared effect layer so later frames do not draw it.
            sprite.remove();
        });
    }
}
