/*
 * Fades the alpha of a SpriteObject's Sprite over the action's duration, from its alpha when the
 * action starts to the target passed to alpha. begin caches the sprite and its start alpha, and
 * update blends between them on each frame.
 */
package com.core.action.exAction;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Null;
import com.core.object.SpriteObject;

public class SpriteAlphaAction extends TemporalAction {

    Sprite sprite;
    private float start, end;
    @Null
    private float alpha;

    public static SpriteAlphaAction alpha (float alpha, float duration) {
        return alpha(alpha, duration, null);
    }

    public static SpriteAlphaAction alpha (float alpha, float duration, @Null Interpolation interpolation) {
        SpriteAlphaAction action = Actions.action(SpriteAlphaAction.class);
        action.setAlpha(alpha);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    /**
     * Runs when the action starts, so later updates reuse this sprite; the target must be a
     * SpriteObject.
     */
    protected void begin () {
        sprite = ((SpriteObject)target).getSprite();
        start = sprite.getColor().a;
    }

    public void reset () {
        super.reset();
    }

    public void setAlpha (float alpha) {
        end = alpha;
    }

    /**
     * Endpoints are assigned exactly rather than blended, so the final frame lands on end.
     */
    protected void update (float percent) {
        if (percent == 0)
            sprite.setAlpha(start);
        else if (percent == 1)
            sprite.setAlpha(end);
        else
            sprite.setAlpha(start + (end - start) * percent);
    }
}
