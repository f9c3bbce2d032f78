package app.model;

import com.badlogic.gdx.scenes.scene2d.Actor;
import game.GameContext;
import gl.DesktopApp;
import gl.GameDriver;
import org.junit.Test;
import session.UserData;
import view.logic.PlayM3;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class LevelCompletePopupTest {

    @Test
    public void aWonLevelShowsItsStarsAndScoreAndGoesOnAfterAnInterstitial() {
        GameDriver.start(data -> data.playdata.currentLevel = 10);
        UserData data = GameContext.session();
        win(3500);
        // 3500 of level 10's 7000 points give two stars.
        assertEquals(List.of("star_1", "star_2", "star_empty3", "Complete!", "Level 10", "Score", "" + PlayM3.currentScore),
                GameDriver.seen(GameDriver.find("win", Actor.class)).subList(2, 9));
        assertEquals(2, (int) data.level.levels.get(10));
        assertEquals(11, data.playdata.currentLevel);

        // Past the interstitials' start level, the next level comes after an interstitial.
        GameDriver.click("win/btnNext");
        GameDriver.waitFor(() -> GameDriver.events.contains("nlevel_start 11 0"));
        assertEquals(List.of("interstitial"), GameDriver.adCalls);
        assertEquals(11, data.playdata.currentPlayLevel);
        assertEquals(List.of("0"), GameDriver.seen(GameDriver.find("header/score", Actor.class)));

        win(0);
        assertEquals(List.of("star_empty1", "star_empty2", "star_empty3", "Complete!", "Level 11"),
                GameDriver.seen(GameDriver.find("win", Actor.class)).subList(2, 7));
        assertEquals(0, (int) data.level.levels.get(11));
        GameDriver.click("win/btnReplay");
        GameDriver.waitFor(() -> Collections.frequency(GameDriver.events, "nlevel_start 11 0") == 2);
        assertEquals(List.of("interstitial", "interstitial"), GameDriver.adCalls);

        win(0);
        GameDriver.click("win/btnLevel");
        GameDriver.waitShown("map");
        assertEquals(List.of("interstitial", "interstitial"), GameDriver.adCalls);
    }

    /** Wins the level with its last move, the targets reached and the given score so far. */
    private static void win(int score) {
        // The board settles first, so that the targets reached start no bonus time before the move.
        GameDriver.waitFor(() -> !PlayM3.isSwap);
        DesktopApp.run(() -> {
            PlayM3.movement = 1;
            PlayM3.numTarget = 0;
            PlayM3.currentScore = score;
        });
        GameDriver.swapHinted();
        GameDriver.waitShown("win");
    }
}
