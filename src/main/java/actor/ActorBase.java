package actor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The base actor of the skin classes.
 */
public class ActorBase extends Actor {
}
