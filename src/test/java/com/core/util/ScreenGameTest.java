/*
 * Runs a ScreenGame in the window and checks screen switching. Each Named screen logs show, hide,
 * resize and resume to one shared list and counts its updates. The game sets up the stage and
 * shows intro on create, so the window's first resize reaches intro. The test then switches to
 * play, lets frames run and forwards resize and resume, expecting only the current screen to
 * receive them.
 */
package com.core.util;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static gl.DesktopApp.call;
import static gl.DesktopApp.run;
import static org.junit.Assert.*;

public class ScreenGameTest {
    static final List<String> log = new ArrayList<>();
    static final Named intro = new Named("intro"), play = new Named("play");
    static final ScreenGame game = new ScreenGame() {
        @Override
        public void create() {
            StageManager.init(720, 1280, 720, 1280);
            setScreen(intro);
        }

        @Override
        public void pause() {
        }
    };

    static class Named extends Screen {
        final String name;
        int updates;

        Named(String name) {
            this.name = name;
        }

        @Override
        public void onShow() {
            log.add(name + " show");
        }

        @Override
        public void hide() {
            log.add(name + " hide");
        }

        @Override
        public void onUpdate() {
            updates++;
        }

        @Override
        public void resize(int width, int height) {
            log.add(name + " resize " + width + "x" + height);
        }

        @Override
        public void resume() {
            log.add(name + " resume");
        }
    }

    @BeforeClass
    public static void start() {
        gl.DesktopApp.start(game);
    }

    @Test
    public void switchingHidesTheOldScreenShowsTheNewAndRendersIt() {
        // Reads intro's update count on the GL thread at the moment of the switch.
        int introUpdates = call(() -> {
            game.setScreen(play);
            return intro.updates;
        });
        // After 100 ms of frames, intro's count must not have moved, so a hidden screen is no
        // longer updated, while both screens have been updated at least once.
        gl.DesktopApp.sleep(100);
        run(() -> {
            assertSame(play, game.getScreen());
            // setScreen hands the new screen a reference to its game.
            assertSame(game, play.game);
            assertEquals(introUpdates, intro.updates);
            assertTrue(intro.updates > 0 && play.updates > 0);
            game.resize(360, 640);
            game.resume();
        });
        // The first resize is the window's own 360x640 reaching intro at start. After the switch,
        // resize and resume reach play alone.
        assertEquals(List.of("intro show", "intro resize 360x640", "intro hide", "play show", "play resize 360x640", "play resume"), log);
    }
}
