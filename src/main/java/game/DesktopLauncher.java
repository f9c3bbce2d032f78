/*
 * Desktop entry point: puts the desktop ads and analytics into GameContext, then opens a window
 * and runs the game.
 */
package game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import desktop.DesktopAds;
import desktop.DesktopAnalytics;

/**
 * Starts the game in a desktop window, half the size of the world.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        // Ads and analytics go in first, since the game itself never sets them.
        GameContext.setAds(new DesktopAds());
        GameContext.setAnalytics(new DesktopAnalytics());
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Match-3");
        // With the 720x1280 world this gives a 360x640 window.
        config.setWindowedMode(Match3Game.WIDTH / 2, Match3Game.HEIGHT / 2);
        new Lwjgl3Application(new Match3Game(), config);
    }
}
