/*
 * Fades a SpineObject's color alpha over the action's duration, from the value it holds when the
 * action starts to the target passed to alpha. begin reads the start value once, and update blends
 * toward the end value on each frame.
 */
package com.core.action.exAction;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Null;
import com.core.object.SpineObject;

public class SpineAlphaAction extends TemporalAction {

    SpineObject spine;
    private float start, end;
    @Null
    private float alpha;

    public static SpineAlphaAction alpha (float alpha, float duration) {
        return alpha(alpha, duration, null);
    }

    public static SpineAlphaAction alpha (float alpha, float duration, @Null Interpolation interpolation) {
        SpineAlphaAction action = Actions.action(SpineAlphaAction.class);
        action.setAlpha(alpha);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    /**
     * Runs when the action starts, so the fade starts from the alpha current then; the target must
     * be a SpineObject.
     */
    protected void begin () {
        spine = (SpineObject)target;
        start = spine.getColor().a;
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
        Color color = spine.getColor();
        if (percent == 0)
            color.a = start;
        else if (percent == 1)
            color.a = end;
        else
            color.a = start + (end - start) * percent;
        spine.setColor(color);
    }
}
