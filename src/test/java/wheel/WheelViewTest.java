/*
 * Builds a four-item WheelView from the playm3 atlas on an engine started once for the class,
 * spins it, and checks the reported win against the colour drawn under the pointer. The listener
 * collects each onItemWon and fails the test on any onMessage. The wheel is stepped until it
 * stops, one frame is rendered, and DesktopApp.rgb reads the pixel.
 */
package wheel;

import com.badlogic.gdx.utils.Align;
import com.core.util.StageLayer;
import com.core.util.StageManager;
import game.GameContext;
import org.junit.BeforeClass;
import org.junit.Test;
import resource.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import static gl.DesktopApp.call;
import static gl.DesktopApp.rgb;
import static org.junit.Assert.*;

public class WheelViewTest {
    @BeforeClass
    public static void start() {
        gl.DesktopApp.startEngine();
    }

    @Test
    public void aSpinStopsOnADrawnItemUnderThePointerAndReportsThatItem() {
        String[] icons = {"ic_gift", "star_item_spin", "hammer_item_spin", "blue_item_spin"};
        // fills[i] is the colour expected at the sampled pixel when icons[i] wins, written in the
        // same 0xRRGGBB form that rgb returns.
        int[] fills = {0xec407a, 0xfdd835, 0xa1887f, 0x42a5f5};
        List<WheelItem> items = new ArrayList<>(), won = new ArrayList<>();
        int pixel = call(() -> {
            ResourceManager assets = GameContext.assets();
            for (int i = 0; i < icons.length; i++) {
                // Item i takes i for its first three values and the label "x" plus i, except item
                // 0, which has an empty label; its last value is 100, 200, 300 or 400.
                items.add(WheelItem.create(assets.findRegion("playm3", icons[i]), i, i, i, i > 0 ? "x" + i : "", 100 * (i + 1)));
            }
            WheelConfig config = new WheelConfig();
            config.wheelRegion = assets.findRegion("playm3", "wheel");
            config.pointerRegion = assets.findRegion("playm3", "dot2");
            config.centerRegion = assets.findRegion("playm3", "dot1");
            config.tickSound = assets.loadSound("tick.mp3");
            config.font = assets.getFont("arco_32.fnt");
            config.angleStep = 11f;
            config.labelRadius = 0.4f;
            config.items = items;
            WheelView wheel = new WheelView(config);
            wheel.setListener(new WheelListener() {
                @Override
                public void onItemWon(WheelItem item) {
                    won.add(item);
                }

                @Override
                public void onMessage(String msg) {
                    fail(msg);
                }
            });
            wheel.init();
            wheel.setPosition(360, 640, Align.center);
            StageManager.addActor(StageLayer.ui, wheel);
            wheel.spin();
            // Stepping stops when spinning turns false, or at most after 300 frames of 1/30 s,
            // which is ten seconds.
            for (int i = 0; i < 300 && wheel.spinning; i++) wheel.act(1 / 30f);
            StageManager.renderFrame();
            // The middle of the top icon's upper edge, 193 px above the wheel's centre.
            return rgb(180, 416);
        });
        // One spin must report exactly one win, and the item won must be one of the four built
        // here.
        assertEquals(1, won.size());
        assertTrue(items.contains(won.get(0)));
        // The colour under the pointer must belong to the won item's icon, so the item reported is
        // the one drawn there.
        assertEquals(fills[items.indexOf(won.get(0))], pixel);
    }
}
