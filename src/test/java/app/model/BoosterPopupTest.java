package app.model;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.util.StageManager;
import game.GameContext;
import gl.DesktopApp;
import gl.GameDriver;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BoosterPopupTest {

    @Test
    public void aVideoGivesTheItemThatFliesToItsSlot() {
        GameDriver.start(data -> data.playdata.currentLevel = 10);
        // The hammer's slot is empty, so a tap on it offers the hammer.
        assertEquals(List.of("btn_booster", "hammer_item_spin", "btn_plus"), GameDriver.seen(GameDriver.find("footer/2", Actor.class)));
        GameDriver.click("footer/2");
        GameDriver.waitShown("booster");
        assertEquals(List.of("hammer_item_spin", "x2", "Hammer: smashes the candies around one cell"),
                GameDriver.seen(GameDriver.find("booster/group", Actor.class)));

        // Where the flying item is, frame by frame, in stage coordinates.
        List<Vector2> flight = new ArrayList<>();
        DesktopApp.run(() -> StageManager.getStage().addAction(Actions.forever(Actions.run(() -> {
            Actor item = GameContext.ui().find("ani/item", Actor.class);
            if (item != null && item.getStage() != null) flight.add(item.localToStageCoordinates(new Vector2()));
        }))));
        GameDriver.click("booster/AD");
        assertEquals(List.of("video"), GameDriver.adCalls);
        GameDriver.waitFor(() -> GameContext.ui().find("ani", Actor.class).getStage() == null && !flight.isEmpty());
        assertEquals(2, (int) GameContext.session().inventory.items.get(3));
        Vector2 slot = DesktopApp.call(() -> GameContext.ui().find("footer/2", Actor.class).localToStageCoordinates(new Vector2()));
        assertTrue(DesktopApp.call(() -> flight.stream().anyMatch(at -> at.epsilonEquals(slot, 1))));
        assertEquals(List.of("btn_booster", "hammer_item_spin", "btn_red_sm", "2"), GameDriver.seen(GameDriver.find("footer/2", Actor.class)));
        assertNull(GameDriver.find("booster", Actor.class).getStage());
    }
}
