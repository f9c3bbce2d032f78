/*
 * Drives the running game through GameDriver's start, click, swap, pass and waitFor helpers, and
 * reads stage state through DesktopApp.call and run. JUnit runs the tests in name order and they
 * share one game session: the first test starts it, and the swap-item and skip tests carry on with
 * the board it leaves. The pooled-piece tests obtain an ice, tile or candy, initialise it, remove
 * it and obtain it again, then read what the reused piece draws through drawn. The hand test calls
 * PlayM3.tutorialSwap directly and compares the hand's height with the candy's.
 */
package view.logic;

import app.locale.TutorialStep;
import app.locale.TutorialTargets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.core.util.StageLayer;
import com.core.util.StageManager;
import game.GameContext;
import game.OverlayMask;
import modelM3.Point;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static gl.DesktopApp.call;
import static gl.DesktopApp.run;
import static gl.GameDriver.*;
import static org.junit.Assert.*;

/**
 * Level 1 opens on tutorial step 1: the mask, the hand and the texts; only the highlighted swap
 * goes through. The later tests, in name order, go on with the level that the first one played.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TutorialTest {

    @Test
    public void theFirstStepShowsItsMaskHandAndTextAndLetsTheHighlightedSwapThrough() {
        start();
        // The mask must be on top before the hand and the texts are looked for.
        waitFor(() -> onTop(OverlayMask.class));
        assertTrue(call(() -> {
            // The hand is recognised by the atlas region its Image draws, among the children of
            // the top layer.
            for (Actor actor : StageManager.getLayer(StageLayer.top).getChildren()) {
                if (actor instanceof Image && "hand_item_spin".equals(region(actor))) return true;
            }
            return false;
        }));
        // Each text line of step 1 must have a Group as its parent and be on a stage.
        for (Object line : ((TutorialStep) TutorialStep.TUTORIAL_STEPS.get(1)).lines) {
            assertTrue(call(() -> TutorialStep.TUTORIAL_TEXTS.get((String) line).actor.getParent() instanceof Group
                    && TutorialStep.TUTORIAL_TEXTS.get((String) line).actor.getStage() != null));
        }
        // The level starts with 12 moves, and the highlighted swap brings this to 11.
        assertEquals("12", text("header/move"));

        // The mask takes a tap anywhere else: the pause popup stays closed.
        click("header/btnPause");
        pass(0.5f);
        assertNull(find("pause", Actor.class).getStage());

        // The step's first target cell is swapped with its right-hand neighbour, which is the
        // highlighted move.
        Point hand = (Point) TutorialTargets.STEP_1.get(0);
        swap(hand.r, hand.c, hand.r, hand.c + 1);
        waitFor(() -> GameContext.ui().find("header/move", Label.class).getText().toString().equals("11"));
        // Once that swap goes through, the mask leaves the top.
        waitFor(() -> !onTop(OverlayMask.class));
    }

    @Test
    public void theHandOfASwapStepStandsOnTheRowOfItsCell() {
        Point cell = new Point(1, 2);
        float[] at = call(() -> {
            PlayM3.tutorialSwap(1, List.of(cell));
            // The top layer's last child is taken as the hand.
            Actor hand = StageManager.getLayer(StageLayer.top).getChildren().peek();
            for (M3CandyIcon candy : candies()) {
                // The candy's y is local to candyGroup, so the group's y is added before the
                // comparison with the hand's y.
                if (candy.row == cell.r && candy.col == cell.c) return new float[]{hand.getY(), PlayM3.candyGroup.getY() + candy.getY()};
            }
            return null;
        });
        // Within half a board cell (76 px) of the candy's row.
        assertEquals(at[1], at[0], 76 / 2f);
    }

    /** The atlas regions that the actor draws, in order. */
    static List<String> drawn(Actor actor) {
        List<String> regions = new ArrayList<>();
        // The proxy Batch records the region name of each draw call whose first argument is an
        // AtlasRegion. Every other call returns 0f, false or null according to its return type, so
        // draw completes without rendering anything.
        actor.draw((Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class[]{Batch.class}, (proxy, method, args) -> {
            if (args != null && args[0] instanceof TextureAtlas.AtlasRegion) regions.add(((TextureAtlas.AtlasRegion) args[0]).name);
            return method.getReturnType() == float.class ? 0f : method.getReturnType() == boolean.class ? false : null;
        }), 1);
        return regions;
    }

    @Test
    public void thePooledIceTileAndCandyDrawNothingOfTheirLastUse() {
        // Each case uses a piece, removes it, then obtains one again with a different value. The
        // reused piece must draw only what its second init asks for: ice set to 2 draws just
        // "block2".
        assertEquals(List.of("block2"), call(() -> {
            M3Ice ice = M3Ice.obtain();
            ice.init(0, 0, 4);
            ice.removeNormal();
            ice = M3Ice.obtain();
            ice.init(0, 0, 2);
            ice.removeNormal();
            return drawn(ice);
        }));
        assertEquals(List.of("ovuong_nhat"), call(() -> {
            M3Tile tile = M3Tile.obtain();
            tile.init(0, 0, false, 2);
            tile.removeNormal();
            tile = M3Tile.obtain();
            tile.init(0, 0, false, 0);
            tile.removeNormal();
            return drawn(tile);
        }));
        assertEquals(List.of("candy8", "countmove_block"), call(() -> {
            M3CandyIcon candy = M3CandyIcon.obtain();
            candy.init(0, 0, 10037);
            candy.removeNormal();
            candy = M3CandyIcon.obtain();
            candy.init(0, 0, 144, 5);
            candy.removeNormal();
            return drawn(candy);
        }));
    }

    @Test
    public void thePooledTileTakesItsArrowAwayAndGivesItToNoOther() {
        Group before = new Group(), after = new Group();
        call(() -> {
            M3Tile tile = M3Tile.obtain();
            tile.init(0, 0, true, 0);
            before.addActor(tile);
            tile.setPosition(0, 0);
            tile.removeNormal();
            tile = M3Tile.obtain();
            tile.init(0, 0, false, 0);
            after.addActor(tile);
            tile.setPosition(0, 0);
            tile.removeNormal();
            return null;
        });
        // Both groups must end up empty. So the tile's arrow goes away with the tile on removal
        // and is not handed on to the tile obtained next.
        assertEquals(0, before.getChildren().size + after.getChildren().size);
    }

    @Test
    public void theSwapItemTakesNoTapAndSwapsOnTheNextSwipe() {
        // Waits until the previous swap has finished before the item is used.
        waitFor(() -> !PlayM3.isSwap);
        // Exactly one swap item is given, so using it shows as the count falling to 0.
        GameContext.session().inventory.addItem(1, 1);
        click("footer/0");
        assertEquals(1, PlayM3.useItem);
        // A tap does not use the swap item, and leaves the board free for the swipe that does.
        M3CandyIcon candy = call(() -> candies().get(0));
        click(candy, candy.getWidth() / 2, candy.getHeight() / 2);
        pass(0.5f);
        assertFalse(PlayM3.isSwap);
        // The hinted swipe uses the item, and the test waits for its count to reach 0.
        swapHint();
        waitFor(() -> GameContext.session().inventory.items.get(1) == 0);
    }

    @Test
    public void theTapOnSkipWinsWithTheBonusOfTheMovesLeft() {
        waitFor(() -> !PlayM3.isSwap);
        run(() -> {
            // With 5 moves left and no targets to go, the hinted swap wins the level, and the skip
            // button then appears.
            PlayM3.movement = 5;
            PlayM3.numTarget = 0;
        });
        swapHinted();
        waitFor(() -> GameContext.ui().find("skip", Actor.class) != null && GameContext.ui().find("skip", Actor.class).getStage() != null);
        // The score with the bonus of the moves left, read in the frame of the tap.
        int[] scoreAndMoves = call(() -> {
            // The expected score is taken in the same call as the tap, before the tap can change
            // the score or the moves.
            int[] now = {PlayM3.currentScore + PlayM3.scoreMove * PlayM3.movement, PlayM3.movement};
            // The input processor takes screen coordinates, so the stage point (360, 100) is
            // converted first.
            Vector2 at = StageManager.getStage().stageToScreenCoordinates(new Vector2(360, 100));
            Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, 0);
            Gdx.input.getInputProcessor().touchUp((int) at.x, (int) at.y, 0, 0);
            return now;
        });
        // Moves must still be left at the time of the tap, so the bonus is not zero.
        assertTrue(scoreAndMoves[1] > 0);
        waitShown("win");
        assertEquals("" + scoreAndMoves[0], text("win/score"));
        pass(1);
        // A second after the win shows, the header reads 0 moves.
        assertEquals("0", text("header/move"));
    }
}
