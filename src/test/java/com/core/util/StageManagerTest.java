/*
 * Checks StageManager on the engine's 720x1280 stage. It covers one group per StageLayer under the
 * root in enum order, drawing in that order, y-sorting on the sprite and effect layers, named
 * per-frame tasks and the timeScale applied to acting. After each test every layer is cleared, so
 * actors added by one test are neither drawn nor sorted in the next.
 */
package com.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.core.action.exAction.GSimpleAction;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static gl.DesktopApp.rgb;
import static gl.DesktopApp.run;
import static org.junit.Assert.*;

public class StageManagerTest {
    @BeforeClass
    public static void start() {
        gl.DesktopApp.startEngine();
    }

    @After
    public void clear() {
        run(StageManager::clearAllLayers);
    }

    @Test
    public void initMakesTheStageWithOneLayerPerStageLayerInOrder() {
        run(() -> {
            assertEquals(720, StageManager.getWorldWidth(), 0);
            assertEquals(1280, StageManager.getWorldHeight(), 0);
            // The stage is the window's input processor.
            assertSame(StageManager.getStage(), Gdx.input.getInputProcessor());
            assertEquals(StageLayer.values().length, StageManager.getRoot().getChildren().size);
            for (StageLayer layer : StageLayer.values()) {
                // Each layer's group sits at its enum ordinal among the root's children, which is
                // the order in which the layers draw.
                assertSame(StageManager.getLayer(layer), StageManager.getRoot().getChildren().get(layer.ordinal()));
            }
        });
    }

    @Test
    public void layersDrawInTheirOrder() {
        run(() -> {
            // Full-size, fully opaque overlays: red on top is drawn after green on bottom, so the
            // window's centre pixel (180, 320) is pure red.
            StageManager.addActor(StageLayer.top, GUtils.createOverlay(720, 1280, 1, Color.RED.cpy()));
            StageManager.addActor(StageLayer.bottom, GUtils.createOverlay(720, 1280, 1, Color.GREEN.cpy()));
            StageManager.renderFrame();
            assertEquals(0xff0000, rgb(180, 320));
        });
    }

    @Test
    public void spriteAndEffectLayersSortByY() {
        run(() -> {
            for (StageLayer layer : StageLayer.values()) {
                for (float y : new float[]{50, 10, 30}) {
                    Actor actor = new Actor();
                    actor.setY(y);
                    StageManager.addActor(layer, actor);
                }
            }
            // Sorting takes place during a frame, so order is checked after renderFrame. Sprite
            // and effect come out by rising y, and every other layer keeps the order in which
            // actors were added.
            StageManager.renderFrame();
            for (StageLayer layer : StageLayer.values()) {
                boolean sorted = layer == StageLayer.sprite || layer == StageLayer.effect;
                float[] ys = new float[3];
                for (int i = 0; i < 3; i++) ys[i] = StageManager.getLayer(layer).getChild(i).getY();
                assertArrayEquals(layer.name(), sorted ? new float[]{10, 30, 50} : new float[]{50, 10, 30}, ys, 0);
            }
        });
    }

    @Test
    public void tasksTickEachFrameAndAreRemovedWhenDone() {
        int[] ticks = new int[3];
        run(() -> {
            // A task that returns true is done and removed, so three ticks exactly three times in
            // five frames.
            StageManager.registerTask("three", delta -> ++ticks[0] == 3);
            // Registering the same name again replaces the task, so the first replaced never ticks
            // and ticks[1] stays 0. The second finishes at 2.
            StageManager.registerTask("replaced", delta -> ++ticks[1] < 0);
            StageManager.registerTask("replaced", delta -> ++ticks[2] == 2);
            StageManager.registerTask("dropped", delta -> ++ticks[1] < 0);
            // A null task under a name removes the one registered, so dropped never runs either.
            StageManager.registerTask("dropped", null);
            for (int i = 0; i < 5; i++) StageManager.renderFrame();
        });
        assertArrayEquals(new int[]{3, 0, 2}, ticks);
    }

    @Test
    public void layersActWithTheFrameDeltaTimesTimeScale() {
        float[] got = new float[1];
        run(() -> {
            Actor actor = new Actor();
            // The action records the delta it is given and returns false to keep running.
            actor.addAction(GSimpleAction.simpleAction((delta, a) -> (got[0] = delta) < 0));
            StageManager.addActor(StageLayer.sprite, actor);
            // timeScale is set back to 1 right after the frame, so later frames and tests act at
            // normal speed.
            StageManager.timeScale = 0.5f;
            StageManager.renderFrame();
            StageManager.timeScale = 1;
            assertTrue(got[0] > 0);
            // The action's delta is the frame's delta halved.
            assertEquals(Gdx.graphics.getDeltaTime() * 0.5f, got[0], 1e-6);
        });
    }
}
