package gl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.core.util.StageLayer;
import com.core.util.StageManager;
import common.AdResultListener;
import desktop.DesktopAds;
import game.GameContext;
import game.Match3Game;
import modelM3.Point;
import modelM3.Tuple;
import session.UserData;
import view.logic.M3CandyIcon;
import view.logic.PlayM3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * The real game in its desktop window, driven as a player drives it: clicks and drags go through
 * the input processor of the stage.
 */
public final class GameDriver {
    /** The analytics events, as "name level value". */
    public static final List<String> events = new ArrayList<>();

    private GameDriver() {
    }

    /** The game's calls to GameContext.ads() that show an ad: "interstitial" or "video". */
    public static final List<String> adCalls = new ArrayList<>();

    /** Starts the game and waits until the play screen has opened its board. */
    public static void start() {
        start(data -> { });
    }

    /** Starts the game with the saved player data that setUp writes once the data exists. */
    public static void start(Consumer<UserData> setUp) {
        start(new Match3Game() {
            @Override
            public void create() {
                super.create();
                setUp.accept(GameContext.session());
            }
        });
    }

    /** Starts the game and waits for the board of the level to play; the ad calls are recorded. */
    public static void start(Match3Game game) {
        GameContext.setAds(new DesktopAds() {
            @Override
            public void showInterstitial(AdResultListener beforeShow, AdResultListener afterClose) {
                adCalls.add("interstitial");
                super.showInterstitial(beforeShow, afterClose);
            }

            @Override
            public void showVideo(AdResultListener listener) {
                adCalls.add("video");
                super.showVideo(listener);
            }
        });
        GameContext.setAnalytics((name, level, value) -> events.add(name + " " + level + " " + value));
        DesktopApp.start(game);
        waitFor(() -> GameContext.game().getScreen() == GameContext.playScreen()
                && events.contains("nlevel_start " + GameContext.session().playdata.currentPlayLevel + " 0"));
    }

    /** Waits up to 20 s until the condition, read on the GL thread, holds. */
    public static void waitFor(Callable<Boolean> condition) {
        for (int i = 0; !DesktopApp.call(condition); i++) {
            if (i > 400) throw new AssertionError("timed out");
            DesktopApp.sleep(50);
        }
    }

    /** Waits until the actor at the path of the Hud is on the stage and its show animation has ended. */
    public static void waitShown(String path) {
        waitFor(() -> {
            Actor actor = GameContext.ui().find(path, Actor.class);
            return actor != null && actor.getStage() != null && !actor.hasActions();
        });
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

    /** The name of the atlas region that the image shows. */
    public static String region(Actor image) {
        return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion()).name;
    }

    /** What the player sees of the actor: its visible labels' texts and images' region names, in drawing order. */
    public static List<String> seen(Actor actor) {
        return DesktopApp.call(() -> {
            List<String> seen = new ArrayList<>();
            collect(actor, seen);
            return seen;
        });
    }

    private static void collect(Actor actor, List<String> seen) {
        if (!actor.isVisible()) return;
        if (actor instanceof Label) seen.add(((Label) actor).getText().toString());
        if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() instanceof TextureAtlas.AtlasRegion) {
            seen.add(region(actor));
        }
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(child, seen);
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

    /** Swipes the candy at (row, col) of the board (row 0 at the bottom) towards its neighbour at (toRow, toCol), pressing off its centre. */
    public static void swap(int row, int col, int toRow, int toCol) {
        Actor from = candy(row, col), to = candy(toRow, toCol);
        float x = from.getWidth() * 3 / 4, y = from.getHeight() * 3 / 4;
        drag(from, x, y, x + to.getX() - from.getX(), y + to.getY() - from.getY());
    }

    /** Once the board has settled, makes the swap that the board's hint shows. */
    public static void swapHinted() {
        waitFor(() -> !PlayM3.isSwap);
        pass(0.5f);
        swapHint();
    }

    /** Makes the swap that the board's model hints, at once. */
    public static void swapHint() {
        Tuple<Point, Integer> hint = DesktopApp.call(() -> PlayM3.boardModel.hint());
        int row = hint.v1.r, col = hint.v1.c, way = hint.v2;
        swap(row, col, way == 1 ? row - 1 : way == 2 ? row + 1 : row, way == 3 ? col - 1 : way == 4 ? col + 1 : col);
    }

    private static Actor candy(int row, int col) {
        return DesktopApp.call(() -> {
            for (M3CandyIcon candy : candies()) {
                if (candy.row == row && candy.col == col) return candy;
            }
            throw new AssertionError("no candy at " + row + ", " + col);
        });
    }

    /** The board's candies, read on the GL thread; the group holds its ice too. */
    public static List<M3CandyIcon> candies() {
        List<M3CandyIcon> candies = new ArrayList<>();
        for (Actor actor : PlayM3.candyGroup.getChildren()) if (actor instanceof M3CandyIcon) candies.add((M3CandyIcon) actor);
        return candies;
    }

    /** Whether the stage's top layer holds an actor of the type; read on the GL thread. */
    public static boolean onTop(Class<? extends Actor> type) {
        return StageManager.getLayer(StageLayer.top).getChildren().select(type::isInstance).iterator().hasNext();
    }

    private static Vector2 screen(Actor actor, float x, float y) {
        return StageManager.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
    }
}
