/*
 * Group that multiplies the delta passed to its children by its own timeScale, easing that scale
 * from startScale to endScale over duration while remainingTime is above zero, and skipping act
 * entirely while paused.
 */
package com.core.util;

import com.badlogic.gdx.scenes.scene2d.Group;

public class TimeScaleGroup extends Group {
    private float timeScale = 1.0f;
    private float startScale = 0;
    private float endScale = 1;
    private float remainingTime = 0;
    private float duration = 0;
    private boolean paused;

    @Override
    public void act(float delta) {
        if (!paused) {
            if (remainingTime > 0) {
                float time = 1 - (remainingTime -= delta) / duration;
                timeScale = startScale + (endScale - startScale) * time;
            }
            super.act(delta * timeScale);
        }
    }
}
