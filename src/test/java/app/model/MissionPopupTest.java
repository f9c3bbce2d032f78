/*
 * Checks the mission popup opened from the map for a player at level 25. Mission 1, which asks for
 * level 10, can be claimed; it grants one of item 2 and then shows a tick. Mission 3, which asks
 * for level 30, cannot be claimed. The claim is kept in the session's mission data, so reopening
 * the popup neither shows the button again nor pays a second time. progress reads each row's bar
 * fill as a fraction of the full bar image.
 */
package app.model;

import app.hud.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import game.GameContext;
import gl.DesktopApp;
import gl.GameDriver;
import org.junit.Test;
import session.UserData;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MissionPopupTest {

    @Test
    public void aReachedMissionIsClaimedOnceAndOneNotReachedCannotBe() {
        GameDriver.start(data -> {
            data.playdata.currentLevel = 25;
            // A spin time of now means no spin is free, so the map does not open the wheel by
            // itself over the mission button.
            data.profile.lastSpin = (int) (System.currentTimeMillis() / 1000);
        });
        UserData data = GameContext.session();
        GameDriver.click("header/btnPause");
        GameDriver.waitShown("pause");
        GameDriver.click("pause/btnLevel");
        GameDriver.waitShown("map");
        GameDriver.pass(0.6f); // the gates open
        GameDriver.click("map/btnMission");
        GameDriver.waitShown("mission");

        // Mission 1 asks for level 10 (reached), mission 3 for level 30 (25 of 30).
        assertEquals(List.of("bg", "icmission", "star_item_spin", "btn_green_mission", "Claim", "loading_empty_mission",
                "Complete level 10", "25/10"), GameDriver.seen(GameDriver.find("mission/grid/1", Actor.class)));
        // Mission 3 is not reached: its button is gray and its text shows 25/30.
        assertTrue(GameDriver.seen(GameDriver.find("mission/grid/3", Actor.class)).containsAll(List.of("btn_gray_mission", "Complete level 30", "25/30")));
        // The bar is full for mission 1 even though its text reads 25/10; mission 3 is filled to
        // 25/30, about 0.83.
        assertEquals(1f, progress("mission/grid/1"), 0.01f);
        assertEquals(0.83f, progress("mission/grid/3"), 0.01f);
        GameDriver.click("mission/grid/3/btnClaim");
        // The default of false is needed because an unclaimed mission may have no entry in the
        // claim map.
        assertFalse(data.mission.claim.get(3, false));

        GameDriver.click("mission/grid/1/btnClaim");
        assertTrue(data.mission.claim.get(1));
        assertEquals(1, (int) data.inventory.items.get(2));
        assertEquals(List.of("star_item_spin", "1"), GameDriver.seen(GameDriver.find("claim", Actor.class)));
        GameDriver.click("claim");
        // Once claimed, the row shows a tick in place of the green button and its "Claim" label.
        assertEquals(List.of("bg", "icmission", "star_item_spin", "tick", "loading_empty_mission",
                "Complete level 10", "25/10"), GameDriver.seen(GameDriver.find("mission/grid/1", Actor.class)));

        // Closed and opened again, the popup keeps the claim, and a tap where the button was gives nothing.
        GameDriver.click("mission/btnX");
        GameDriver.waitFor(() -> GameContext.ui().find("mission", Actor.class).getStage() == null);
        GameDriver.click("map/btnMission");
        GameDriver.waitShown("mission");
        // Offset 472, 40 inside row 1 is where the claim button stood; the inventory must stay at
        // one.
        GameDriver.click(GameDriver.find("mission/grid/1", Actor.class), 472, 40);
        assertEquals(1, (int) data.inventory.items.get(2));
    }

    /** The part of the mission's progress bar that is filled. */
    private static float progress(String row) {
        return DesktopApp.call(() -> {
            for (Actor actor : GameContext.ui().find(row, Group.class).getChildren()) {
                if (actor instanceof ProgressBar) {
                    return ((ProgressBar) actor).fill.getWidth() / GameContext.assets().findRegion("playm3", "loading_filled_mission").getRegionWidth();
                }
            }
            return null;
        });
    }
}
