/*
 * Plays level 3 until its moves run out, twice. The first time, the revive popup shows the level's
 * targets, a video is watched and five moves are added. The second time the player gives up, and
 * the fail popup shows the score and the same target list. Replay then starts level 3 again
 * without another ad. The level's failure is logged as soon as revive opens, before the player
 * chooses.
 */
package app.model;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.core.util.StageLayer;
import com.core.util.StageManager;
import game.GameContext;
import gl.DesktopApp;
import gl.GameDriver;
import org.junit.Test;
import view.logic.PlayM3;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ReviveDialogTest {

    @Test
    public void aVideoGivesFiveMovesAndGivingUpFailsTheLevel() {
        GameDriver.start(data -> data.playdata.currentLevel = 3);
        // The last move left is level 3's tutorial swap, upwards.
        GameDriver.waitFor(() -> StageManager.getLayer(StageLayer.top).getChildren().size > 0);
        // Moves are set to one on the game's thread through DesktopApp.run, so this swap is the
        // last move.
        DesktopApp.run(() -> PlayM3.movement = 1);
        GameDriver.swap(3, 3, 4, 3);
        GameDriver.waitShown("revive");
        assertEquals(1, Collections.frequency(GameDriver.events, "nlevel_failed 3 0"));
        List<String> targets = GameDriver.seen(GameDriver.find("revive/target", Actor.class));
        // Only the entries at positions 0, 1, 3 and 4 are compared: each target's candy kind and
        // the "x" after it.
        assertEquals(List.of("candy1", "x", "candy5", "x"), List.of(targets.get(0), targets.get(1), targets.get(3), targets.get(4)));
        assertEquals(List.of("popup", "title", "plus_5", "Continue?", "Level 3", "Bonus items", "btn_red_long", "Give up", "btn_green_long", "Continue", "ic_ADS"),
                GameDriver.seen(GameDriver.find("revive", Actor.class)).subList(0, 11));

        GameDriver.click("revive/ad");
        // The five moves fly to the header.
        GameDriver.waitFor(() -> GameContext.ui().find("revive", Actor.class).getStage() == null && GameContext.ui().find("ani", Actor.class).getStage() == null);
        // Exactly one video call, and the five moves are in both the game state and the header.
        assertEquals(List.of("video"), GameDriver.adCalls);
        assertEquals(5, PlayM3.movement);
        assertEquals(List.of("5"), GameDriver.seen(GameDriver.find("header/move", Actor.class)));

        // Out of moves again, the player gives up.
        DesktopApp.run(() -> PlayM3.movement = 1);
        GameDriver.swapHinted();
        GameDriver.waitShown("revive");
        GameDriver.click("revive/giveUp");
        GameDriver.waitShown("fail");
        List<String> fail = GameDriver.seen(GameDriver.find("fail", Actor.class));
        // Entries 5 to 10 of the fail popup are its title, level, score label and value, and its
        // two buttons; the rest repeat the revive popup's targets.
        assertEquals(List.of("Failed", "Level 3", "Score", "" + PlayM3.currentScore, "btn__level", "btn__undo"), fail.subList(5, 11));
        assertEquals(GameDriver.seen(GameDriver.find("revive/target", Actor.class)), fail.subList(11, fail.size()));

        // At the interstitials' start level, replay starts the level again with no ad.
        GameDriver.click("fail/btnReplay");
        // A second start of level 3 in the event log marks the replay.
        GameDriver.waitFor(() -> Collections.frequency(GameDriver.events, "nlevel_start 3 0") == 2);
        // The ad log still holds only the revive video, so the replay showed no other ad.
        assertEquals(List.of("video"), GameDriver.adCalls);
        assertEquals(3, GameContext.session().playdata.currentPlayLevel);
    }
}
