/*
 * Adapts a callback into a scene2d action: every act call passes the frame delta and the owning
 * actor to the callback, and a true return finishes the action.
 */
package com.core.action.exAction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class GSimpleAction extends Action {

    private ActInterface actInterface;

    public static GSimpleAction simpleAction (ActInterface actInterface) {
        GSimpleAction action = Actions.action(GSimpleAction.class);
        action.actInterface = actInterface;
        return action;
    }

    @Override
    public boolean act (float delta) {
        return actInterface.act(delta, actor);
    }

    public interface ActInterface {
        boolean act (float delta, Actor actor);
    }

}
