package app.event;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A handler registered by name in the Hud. target is the clicked actor, or null when the event is
 * fired by name.
 */
public interface EventHandler {
    void handleEvent(Actor target, String event, int value, Object extra);
}
