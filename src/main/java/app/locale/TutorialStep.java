/*
 * Static table of eight tutorial steps. Each holds a swap direction, a list of board cells taken
 * from TutorialTargets, and a list of text line keys.
 */
package app.locale;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import app.model.TutorialSteps;

import java.util.Arrays;
import java.util.List;

import modelM3.Point;

public class TutorialStep {
    public int id;
    /**
     * Values used in the table are 0 to 3.
     */
    public int swapDirection;
    public List<Point> cells;
    public List<String> lines;

    /**
     * Keyed by step id, 1 to 8, filled in the static block below.
     */
    public static IntMap<TutorialStep> TUTORIAL_STEPS = new IntMap<>();
    public static ObjectMap<String, TutorialSteps.TutorialStep> TUTORIAL_TEXTS;

    static {
        // Arrays.asList gives fixed-size lists, so add or remove on lines throws. Step 1 has two
        // line keys, and step 2 has one.
        TUTORIAL_STEPS.put(1, TutorialStep.create(1, 2, TutorialTargets.STEP_1, Arrays.asList("t1l1", "t1l2")));
        TUTORIAL_STEPS.put(2, TutorialStep.create(2, 1, TutorialTargets.STEP_2, Arrays.asList("t2l1")));
        TUTORIAL_STEPS.put(3, TutorialStep.create(3, 3, TutorialTargets.STEP_3, Arrays.asList("t3l1")));
        TUTORIAL_STEPS.put(4, TutorialStep.create(4, 2, TutorialTargets.STEP_4, Arrays.asList("t4l2", "t4l3", "t4l4")));
        // Steps 5 to 8 share the same cells and all use swapDirection 0.
        TUTORIAL_STEPS.put(5, TutorialStep.create(5, 0, TutorialTargets.LATER_STEPS, Arrays.asList("t5l2", "t5l3", "t5l4")));
        TUTORIAL_STEPS.put(6, TutorialStep.create(6, 0, TutorialTargets.LATER_STEPS, Arrays.asList("t6l1", "t6l2", "t6l3")));
        TUTORIAL_STEPS.put(7, TutorialStep.create(7, 0, TutorialTargets.LATER_STEPS, Arrays.asList("t7l1", "t7l2", "t7l3")));
        TUTORIAL_STEPS.put(8, TutorialStep.create(8, 0, TutorialTargets.LATER_STEPS, Arrays.asList("t8l2", "t8l3", "t8l4")));
    }

    /**
     * Stores the cell list by reference, so every step built from the same TutorialTargets field
     * holds the same list object.
     */
    public static TutorialStep create(int id, int swapDirection, List<Point> cells, List<String> lines) {
        TutorialStep instance = new TutorialStep();
        instance.id = id;
        instance.swapDirection = swapDirection;
        instance.cells = cells;
        instance.lines = lines;

        return instance;
    }
}
