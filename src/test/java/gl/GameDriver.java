package gl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.core.util.StageManager;
import desktop.DesktopAds;
import game.GameContext;
import game.Match3Game;
import view.logic.M3CandyIcon;
import view.logic.PlayM3;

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
        start(new Match3Game());
    }

    public static void start(Match3Game game) {
        GameContext.setAds(new DesktopAds());
        GameContext.setAnalytics((name, level, value) -> events.add(name + " " + level + " " + value));
        DesktopApp.start(game);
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

    /** The text of the label at the path of the Hud. */
    public static String text(String path) {
        return find(path, Label.class).getText().toString();
    }

    /** Swipes the candy on the board at the row (from the bottom) and column by (dx, dy) from its middle. */
    public static void swipe(int row, int col, float dx, float dy) {
        M3CandyIcon candy = DesktopApp.call(() -> {
            for (Actor actor : PlayM3.candyGroup.getChildren()) {
                if (actor instanceof M3CandyIcon && ((M3CandyIcon) actor).row == row && ((M3CandyIcon) actor).col == col) return (M3CandyIcon) actor;
            }
            return null;
        });
        float x = candy.getWidth() / 2, y = candy.getHeight() / 2;
        drag(candy, x, y, x + dx, y + dy);
    }

    /** The name of the atlas region that the image shows. */
    public static String region(Actor image) {
        return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion()).name;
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
