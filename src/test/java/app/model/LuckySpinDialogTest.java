/*
 * Checks the lucky wheel that the first visit to the map opens at level 12. The first spin costs
 * no ad, clears the profile's isWheel flag, records the spin time in seconds and starts a
 * countdown. A second spin straight after plays one video. After each spin, spinAndCheckReward
 * reads the reward popup and checks that the inventory grew by exactly the items and counts it
 * shows.
 */
package app.model;

import app.locale.ItemResources;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.IntMap;
import game.GameContext;
import gl.GameDriver;
import org.junit.Test;
import session.UserData;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LuckySpinDialogTest {

    @Test
    public void theFirstSpinIsFreeTheNextOneByVideoAndTheRewardShownIsAdded() {
        // The level is written into the session data passed to start, before the game shows its
        // first screen.
        GameDriver.start(data -> data.playdata.currentLevel = 12);
        UserData data = GameContext.session();
        GameDriver.click("header/btnPause");
        GameDriver.waitShown("pause");
        GameDriver.click("pause/btnLevel");
        // The first map of the run opens the wheel by itself while a spin is free.
        GameDriver.waitShown("wheel");
        assertTrue(GameDriver.seen(GameDriver.find("wheel/btnStart", Actor.class)).contains("Spin"));
        assertFalse(GameDriver.find("wheel/overlay", Actor.class).isVisible());

        spinAndCheckReward(data);
        assertTrue(GameDriver.adCalls.isEmpty());
        assertFalse(data.profile.isWheel);
        // lastSpin is in seconds; a 30-second tolerance allows for the time the spin takes.
        assertEquals(System.currentTimeMillis() / 1000.0, data.profile.lastSpin, 30);
        // Just under 12 hours remain, so the countdown text starts with "11:".
        assertTrue(GameDriver.seen(GameDriver.find("wheel/time", Actor.class)).get(0).startsWith("11:"));
        // Another spin within 12 hours takes a video.
        assertTrue(GameDriver.find("wheel/overlay", Actor.class).isVisible());

        spinAndCheckReward(data);
        assertEquals(List.of("video"), GameDriver.adCalls);
    }

    private static void spinAndCheckReward(UserData data) {
        // A copy of the inventory made before the click; the rewards are added to this copy, not
        // to the live map.
        IntMap<Integer> before = new IntMap<>(data.inventory.items);
        GameDriver.click("wheel/btnStart");
        // The popup counts as filled only once it has more than two children, not merely once it
        // is on the stage.
        GameDriver.waitFor(() -> GameContext.ui().find("claim", Group.class) != null && GameContext.ui().find("claim", Group.class).getStage() != null
                && GameContext.ui().find("claim", Group.class).getChildren().size > 2);
        // The reward shows each item's icon and its count; exactly that is added.
        List<String> seen = GameDriver.seen(GameDriver.find("claim", Actor.class));
        // The popup's texts alternate between an icon name and a count written like "x2". Each
        // icon is matched to an item id by trying ids from 1 upward, and the count, with its "x"
        // removed, is added to that item.
        for (int i = 0; i < seen.size(); i += 2) {
            int item = 1;
            while (!ItemResources.getIconName(item).equals(seen.get(i))) item++;
            before.put(item, before.get(item, 0) + Integer.parseInt(seen.get(i + 1).replace("x", "")));
        }
        assertEquals(before, data.inventory.items);
        GameDriver.click("claim");
        // Waiting until the popup has left the stage lets the next spin's click reach the wheel.
        GameDriver.waitFor(() -> GameContext.ui().find("claim", Actor.class).getStage() == null);
    }
}
