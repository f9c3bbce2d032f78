package game;

/**
 * What the host platform provides to the game.
 */
public interface Platform {
    /**
     * The platform's path of an asset file, such as "sound/click.mp3".
     */
    String resolvePath(String path);
}
