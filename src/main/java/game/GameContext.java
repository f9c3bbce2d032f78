/*
 * Static holder for the game's shared services: the Hud, player data, asset store, ads, analytics,
 * platform, the running game and the play screen. Each getter returns whatever its setter last
 * stored, or null before that, so no code may read a service before the start has set it.
 * Match3Game.create sets the game, Hud, player data, assets and play screen, while the launcher
 * sets ads and analytics. The fields are plain statics with no synchronization.
 */
package game;

import app.hud.Hud;
import com.core.util.Screen;
import com.core.util.ScreenGame;
import common.AdService;
import resource.ResourceManager;
import session.UserData;

/**
 * The game's shared services. The start sets each one once, before the first screen is shown.
 */
public final class GameContext {
    private static Hud ui;
    private static UserData session;
    private static ResourceManager assets;
    private static AdService ads;
    private static ScreenGame game;
    private static Screen playScreen;
    private static Platform platform;
    private static Analytics analytics;

    /**
     * Private constructor: the class is used only through its static members.
     */
    private GameContext() {
    }

    public static Hud ui() {
        return ui;
    }

    public static UserData session() {
        return session;
    }

    public static ResourceManager assets() {
        return assets;
    }

    public static AdService ads() {
        return ads;
    }

    public static ScreenGame game() {
        return game;
    }

    public static Screen playScreen() {
        return playScreen;
    }

    public static Platform platform() {
        return platform;
    }

    public static Analytics analytics() {
        return analytics;
    }

    /**
     * Setters overwrite the old value without disposing it, so replacing the Hud leaves disposal
     * of the old one to the caller.
     */
    public static void setUi(Hud ui) {
        GameContext.ui = ui;
    }

    public static void setSession(UserData session) {
        GameContext.session = session;
    }

    public static void setAssets(ResourceManager assets) {
        GameContext.assets = assets;
    }

    public static void setAds(AdService ads) {
        GameContext.ads = ads;
    }

    public static void setGame(ScreenGame game) {
        GameContext.game = game;
    }

    public static void setPlayScreen(Screen playScreen) {
        GameContext.playScreen = playScreen;
    }

    public static void setPlatform(Platform platform) {
        GameContext.platform = platform;
    }

    public static void setAnalytics(Analytics analytics) {
        GameContext.analytics = analytics;
    }
}
