package gl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.core.util.StageManager;
import desktop.DesktopAds;
import game.GameContext;
import game.Match3Game;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The real game in its desktop window, driven as a player drives it: clicks and drags go through
 * the input processor of the stage.
 */
public final class GameDriver {
    /** The analytics events, as "name level value". */
    public static final List<String> events = new ArrayList<>();

    private GameDriver() {
    }

    /** Starts the game and waits until the play screen has opened its board. */
    public static void start() {
        GameContext.setAds(new DesktopAds());
        GameContext.setAnalytics((name, level, value) -> events.add(name + " " + level + " " + value));
        DesktopApp.start(new Match3Game());
        waitFor(() -> GameContext.game().getScreen() == GameContext.playScreen() && events.contains("nlevel_start 1 0"));
    }

    /** Waits up to 20 s until the condition, read on the GL thread, holds. */
    public static void waitFor(Callable<Boolean> condition) {
        for (int i = 0; !DesktopApp.call(condition); i++) {
            if (i > 400) throw new AssertionError("timed out");
            DesktopApp.sleep(50);
        }
    }

    /** Waits for the frames of the given time to pass. */
    public static void pass(float seconds) {
        DesktopApp.sleep((long) (seconds * 1000));
        DesktopApp.run(() -> { });
    }

    public static <T extends Actor> T find(String path, Class<T> type) {
        return DesktopApp.call(() -> GameContext.ui().find(path, type));
    }

    /** A tap in the middle of the actor at the path of the Hud. */
    public static void click(String path) {
        Actor actor = find(path, Actor.class);
        if (actor == null) throw new AssertionError("nothing at " + path);
        click(actor, actor.getWidth() / 2, actor.getHeight() / 2);
    }

    public static void click(Actor actor, float x, float y) {
        drag(actor, x, y, x, y);
    }

    /** Presses at (x, y) of the actor, moves to (toX, toY) of it and releases. */
    public static void drag(Actor actor, float x, float y, float toX, float toY) {
        DesktopApp.run(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            Vector2 from = screen(actor, x, y), to = screen(actor, toX, toY);
            input.touchDown((int) from.x, (int) from.y, 0, 0);
            for (int i = 1; i <= 4; i++) {
                input.touchDragged((int) (from.x + (to.x - from.x) * i / 4), (int) (from.y + (to.y - from.y) * i / 4), 0);
            }
            input.touchUp((int) to.x, (int) to.y, 0, 0);
        });
    }

    private static Vector2 screen(Actor actor, float x, float y) {
        return StageManager.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
    }
}
