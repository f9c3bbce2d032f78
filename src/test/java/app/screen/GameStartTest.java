package app.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import game.GameContext;
import game.Match3Game;
import org.junit.Test;
import view.logic.PlayM3;

import java.util.ArrayList;
import java.util.List;

import static gl.DesktopApp.call;
import static gl.GameDriver.*;
import static org.junit.Assert.*;

public class GameStartTest {
    /** The width of the loading bar's fill on each frame of the intro. */
    static final List<Float> fills = new ArrayList<>();
    /** The gates on the last frame of the intro. */
    static String introGates;

    /** Where the gates stand: the top of the lower one and the bottom of the upper one. */
    static String gates() {
        String at = "";
        for (Actor actor : GameContext.ui().getChildren()) {
            String region = actor instanceof Image ? region(actor) : "";
            if (region.equals("cuaduoi")) at += " lower " + Math.round(actor.getTop());
            if (region.equals("cuatren")) at += " upper " + Math.round(actor.getY());
        }
        return at;
    }

    @Test
    public void theIntroLoadsAndClosesTheGatesThenThePlayScreenOpensOnTheCurrentLevel() {
        start(new Match3Game() {
            @Override
            public void render() {
                super.render();
                if (getScreen() instanceof IntroScreen) {
                    fills.add(((IntroScreen) getScreen()).progressBar.fill.getWidth());
                    introGates = gates();
                }
            }
        });
        assertEquals(0, fills.get(0), 0);
        assertEquals(call(() -> GameContext.assets().findRegion("playm3", "loading_bar_2").getRegionWidth()), fills.get(fills.size() - 1), 0.5f);
        // Closed over the middle of the 1280 high world, then open off its edges.
        assertEquals(" lower 640 upper 570", introGates);
        pass(0.1f);
        assertEquals(" lower 0 upper 1280", call(GameStartTest::gates));
        assertEquals(1, GameContext.session().playdata.currentPlayLevel);
        assertNotNull(call(() -> PlayM3.candyGroup.getStage()));

        assertEquals("Score 0 Moves 12", text("header/lblScore") + " " + text("header/score") + " " + text("header/lblMove") + " " + text("header/move"));
        // Level 1 asks for ten of candy 6, shown in the middle slot.
        assertEquals("candy6 10", region(find("header/target/t1/kind", Actor.class)) + " " + text("header/target/t1/ntarget"));
        assertFalse(find("header/target/t0", Actor.class).isVisible() || find("header/target/t2", Actor.class).isVisible());
        assertEquals("star2 star2 star2", region(find("header/1", Actor.class)) + " " + region(find("header/2", Actor.class)) + " " + region(find("header/3", Actor.class)));
        assertNotNull(find("header/btnPause", Actor.class).getStage());
        // No booster is owned yet: each of the five slots offers one.
        for (int i = 0; i < 5; i++) {
            assertEquals("btn_plus", region(find("footer/" + i + "/btn_num", Actor.class)));
            assertNotNull(find("footer/" + i + "/btn", Actor.class).getStage());
        }
    }
}
