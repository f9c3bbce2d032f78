package com.core.util;

/**
 * A screen of the game. ScreenGame shows it, renders it each frame and hides it when the next
 * screen comes.
 */
public abstract class Screen {
    protected ScreenGame game;

    public void setGame(ScreenGame game) {
        this.game = game;
    }

    public void show() {
        onShow();
    }

    public void hide() {
    }

    public void render(float delta) {
        onUpdate();
        StageManager.renderFrame();
    }

    public void resize(int width, int height) {
    }

    public void resume() {
    }

    public void dispose() {
    }

    public void onShow() {
    }

    public void onUpdate() {
    }
}
