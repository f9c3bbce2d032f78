package transition;

/**
 * A change from one screen to the next.
 */
public interface Transition {
}
