package sound;

public class SoundEffects {
    /**
     * The sound of the n-th clear of one move, n from 1 to 6: "1.mp3" to "6.mp3".
     */
    public static String comboSound(int n) {
        return n + ".mp3";
    }
}
