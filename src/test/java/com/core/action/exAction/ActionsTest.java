package com.core.action.exAction;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import org.junit.Test;

import static org.junit.Assert.*;

public class ActionsTest {
    @Test
    public void aSimpleActionGetsEachDeltaAndEndsWhenItAnswersTrue() {
        Actor actor = new Actor();
        float[] total = new float[1];
        actor.addAction(GSimpleAction.simpleAction((delta, target) -> {
            assertSame(actor, target);
            return (total[0] += delta) >= 0.3f;
        }));
        actor.act(0.2f);
        assertEquals(1, actor.getActions().size);
        actor.act(0.2f);
        assertEquals(0, actor.getActions().size);
        assertEquals(0.4f, total[0], 1e-6);
    }

    /**
     * Acts the action on a new actor in two half steps and answers where the actor ends.
     */
    static float[] moveInHalves(GSpeedMoveAction action) {
        Actor actor = new Actor();
        actor.addAction(action);
        actor.act(0.5f);
        actor.act(0.5f);
        return new float[]{actor.getX(), actor.getY()};
    }

    @Test
    public void aSpeedMoveGoesAtItsSpeedAlongItsHeading() {
        assertArrayEquals(new float[]{0, 100}, moveInHalves(GSpeedMoveAction.speedMove(100, 90, 1, Interpolation.linear)), 1e-3f);
    }

    @Test
    public void theHeadingTurnsAfterEachStep() {
        // The first half goes along 0 degrees, the second along 90.
        assertArrayEquals(new float[]{50, 50}, moveInHalves(GSpeedMoveAction.speedMove(100, 0, 0, 180, 1, Interpolation.linear)), 1e-3f);
    }

    @Test
    public void aSpeedFallingToItsMinimumStopsThereAndTurnsBack() {
        GSpeedMoveAction action = GSpeedMoveAction.deltaSpeedMove(100, -300, 0, 1000, true, 0, 1, Interpolation.linear);
        // 100 for the first half, then 0: the speed was held at the minimum and now climbs.
        assertArrayEquals(new float[]{50, 0}, moveInHalves(action), 1e-3f);
        assertEquals(150, action.getSpeed(), 1e-3);
    }

    @Test
    public void aSpeedRisingToItsMaximumStopsThere() {
        GSpeedMoveAction action = GSpeedMoveAction.deltaSpeedMove(100, 300, 0, 150, false, 0, 1, Interpolation.linear);
        // 100 for the first half, then the maximum of 150.
        assertArrayEquals(new float[]{125, 0}, moveInHalves(action), 1e-3f);
        assertEquals(150, action.getSpeed(), 1e-3);
    }
}
