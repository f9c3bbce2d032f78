package session;

public class PlayData {
    /**
     * The highest level open to the player.
     */
    public int currentLevel = 1;
    /**
     * The level being played.
     */
    public int currentPlayLevel = 1;
}
