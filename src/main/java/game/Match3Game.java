package game;

import app.hud.Hud;
import app.screen.GameScreen;
import app.screen.IntroScreen;
import builder.BaseBuilder;
import com.core.util.ScreenGame;
import com.core.util.SoundManager;
import com.core.util.StageManager;
import resource.ResourceManager;
import session.UserData;
import skin.AtlasSkin;

/**
 * The game: a 720x1280 portrait world, the shared Hud, the player data and the asset store; the
 * intro comes first, then the play screen. The platform sets GameContext's ads and analytics.
 */
public class Match3Game extends ScreenGame {

    public static final int WIDTH = 720, HEIGHT = 1280;

    @Override
    public void create() {
        StageManager.init(WIDTH, HEIGHT, WIDTH, HEIGHT);
        GameContext.setGame(this);
        GameContext.setUi(new Hud(WIDTH, HEIGHT));
        GameContext.setSession(new UserData());
        GameContext.setAssets(new ResourceManager());
        BaseBuilder.skin = new AtlasSkin(GameContext.assets(), GameContext.ui());
        // The play screen's header takes its effect from a particle system the intro makes.
        IntroScreen intro = new IntroScreen();
        intro.spawnParticles();
        GameContext.setPlayScreen(new GameScreen());
        setScreen(intro);
    }

    @Override
    public void dispose() {
        super.dispose();
        GameContext.ui().dispose();
    }

    @Override
    public void pause() {
        SoundManager.pauseAll();
    }

    @Override
    public void resume() {
        SoundManager.resumeAll();
        super.resume();
    }
}
