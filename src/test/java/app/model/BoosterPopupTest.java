package app.model;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.core.util.StageManager;
import common.AdService;
import desktop.DesktopAds;
import game.GameContext;
import gl.DesktopApp;
import gl.GameDriver;
import org.junit.BeforeClass;
import org.junit.Test;
import view.logic.M3CandyIcon;
import view.logic.PlayM3;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BoosterPopupTest {
    @BeforeClass
    public static void start() {
        GameDriver.start(data -> data.playdata.currentLevel = 10);
    }

    @Test
    public void aVideoGivesTheItemThatFliesToItsSlot() {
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

    @Test
    public void aVideoForAnItemOwnedMeanwhileShowsTheNewStockInItsSlot() {
        AdService recorded = GameContext.ads();
        GameContext.setAds(new DesktopAds());
        try {
            // Past the opening of the gates, which lie over the footer until then.
            GameDriver.pass(0.5f);
            GameDriver.click("footer/4");
            GameDriver.waitShown("booster");
            // One pinwheel comes in while the popup is open; the video then gives three more.
            DesktopApp.run(() -> GameContext.session().inventory.addItem(5, 1));
            GameDriver.click("booster/AD");
            GameDriver.waitFor(() -> GameContext.session().inventory.items.get(5) == 4);
            assertEquals("4", GameDriver.text("footer/4/num"));
            GameDriver.waitFor(() -> GameContext.ui().find("booster", Actor.class).getStage() == null
                    && GameContext.ui().find("ani", Actor.class).getStage() == null);
        } finally {
            GameContext.setAds(recorded);
        }
    }

    @Test
    public void aChosenItemClickedAgainIsNotSpentByALaterUse() {
        DesktopApp.run(() -> {
            GameContext.session().inventory.addItem(1, 1);
            GameContext.ui().fireHandler("footerHandler", "numItem", 0, null);
        });
        GameDriver.pass(0.5f);
        GameDriver.click("footer/0");
        GameDriver.click("footer/0");
        DesktopApp.run(() -> GameContext.ui().fireHandler("footerHandler", "useItem", 0, null));
        assertEquals(1, (int) GameContext.session().inventory.items.get(1));
        assertEquals("1", GameDriver.text("footer/0/num"));
    }

    @Test
    public void aSwipeWhileNoMatchShowsIsRefusedAndTheShuffleRefillsEveryCell() {
        GameDriver.waitFor(() -> !PlayM3.isSwap);
        // Three colours in diagonal stripes: no swap lines up three.
        DesktopApp.run(() -> {
            int[][] candy = PlayM3.boardModel.getArr()[PlayM3.layCandy];
            for (M3CandyIcon icon : GameDriver.candies()) {
                candy[icon.row][icon.col] = 37 + (icon.row + icon.col) % 3;
                icon.init(icon.row, icon.col, candy[icon.row][icon.col]);
            }
            // The shuffle's own matches may break the last of the level's ice; one more target
            // keeps the level from being won, and its bonus time from firing, during the test.
            PlayM3.numTarget++;
            PlayM3.checkDrop();
        });
        GameDriver.waitFor(() -> {
            for (Actor actor : GameContext.ui().getChildren()) if (actor instanceof Label && ((Label) actor).textEquals("No Match")) return true;
            return false;
        });
        int moves = PlayM3.movement;
        // The model is already shuffled; the swap it hints is swiped before the board shows it.
        GameDriver.swapHint();
        assertEquals(moves, PlayM3.movement);

        GameDriver.waitFor(() -> !PlayM3.isSwap);
        DesktopApp.run(() -> {
            int[][] candy = PlayM3.boardModel.getArr()[PlayM3.layCandy];
            Set<Integer> cells = new HashSet<>();
            for (M3CandyIcon icon : GameDriver.candies()) {
                assertTrue(cells.add(icon.row * 7 + icon.col));
                assertEquals(candy[icon.row][icon.col], icon.kind == 100 ? 100 : icon.kind + 36);
            }
            assertEquals(49, cells.size());
        });
    }
}
