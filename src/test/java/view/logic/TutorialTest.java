package view.logic;

import app.locale.TutorialStep;
import app.locale.TutorialTargets;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.core.util.StageLayer;
import com.core.util.StageManager;
import game.GameContext;
import game.OverlayMask;
import modelM3.Point;
import org.junit.Test;

import static gl.DesktopApp.call;
import static gl.GameDriver.*;
import static org.junit.Assert.*;

/**
 * Level 1 opens on tutorial step 1: the mask, the hand and the texts; only the highlighted swap
 * goes through.
 */
public class TutorialTest {

    @Test
    public void theFirstStepShowsItsMaskHandAndTextAndLetsTheHighlightedSwapThrough() {
        start();
        waitFor(() -> onTop(OverlayMask.class));
        assertTrue(call(() -> {
            for (Actor actor : StageManager.getLayer(StageLayer.top).getChildren()) {
                if (actor instanceof Image && "hand_item_spin".equals(region(actor))) return true;
            }
            return false;
        }));
        for (Object line : ((TutorialStep) TutorialStep.TUTORIAL_STEPS.get(1)).lines) {
            assertTrue(call(() -> TutorialStep.TUTORIAL_TEXTS.get((String) line).actor.getParent() instanceof Group
                    && TutorialStep.TUTORIAL_TEXTS.get((String) line).actor.getStage() != null));
        }
        assertEquals("12", text("header/move"));

        // The mask takes a tap anywhere else: the pause popup stays closed.
        click("header/btnPause");
        pass(0.5f);
        assertNull(find("pause", Actor.class).getStage());

        Point hand = (Point) TutorialTargets.STEP_1.get(0);
        swap(hand.r, hand.c, hand.r, hand.c + 1);
        waitFor(() -> GameContext.ui().find("header/move", Label.class).getText().toString().equals("11"));
        waitFor(() -> !onTop(OverlayMask.class));
    }
}
