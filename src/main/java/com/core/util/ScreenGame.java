/*
 * Application listener that owns one current Screen and forwards render, resize and resume to it.
 * setScreen links the new screen to this game, hides the previous one and then shows the new one,
 * so show always follows the old screen's hide. resize also updates the viewport of the shared
 * StageManager stage, so StageManager.init must have run before the first resize. dispose hides
 * the current screen and releases the batch and frame buffers when a batch exists.
 */
package com.core.util;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import transition.Transition;

public abstract class ScreenGame implements ApplicationListener {

    private SpriteBatch batch;
    private boolean hasScreen;
    private Screen screen;
    private FrameBuffer frameBuffer;
    private FrameBuffer overlayBuffer;

    public Screen getScreen() {
        return screen;
    }

    public void setScreen(Screen screen, Transition transition) {
        System.gc();
        screen.setGame(this);
        var oldScreen = this.screen;
        if (oldScreen != null) {
            oldScreen.hide();
        }
        this.screen = screen;
        screen.show();
        hasScreen = true;
    }

    public void setScreen(Screen screen) {
        setScreen(screen, null);
    }

    @Override
    public void dispose() {
        if (screen != null) {
            screen.hide();
        }
        if (batch != null) {
            frameBuffer.dispose();
            screen = null;
            overlayBuffer.dispose();

            batch.dispose();
            batch = null;
        }
    }

    @Override
    public void render() {
        screen.render(0);
    }

    @Override
    public void resize(int width, int height) {
        Gdx.app.log("resize ", "width " + width + " " + height);
        StageManager.getStage().getViewport().update(width, height);

        if (screen != null) screen.resize(width, height);

    }

    @Override
    public void resume() {
        if (screen != null) screen.resume();
    }

}
