/*
 * Exercises HUD widgets on a desktop engine that is started once for the class, with each test
 * body run through DesktopApp.run. One test checks that a click on a slash-separated path of
 * registered names, and an event fired directly, both reach the handler registered under a name.
 * Another checks that a right-button press leaves a HudButton showing its up image and still
 * touchable. A third checks that AtlasSkin resolves bare names to registered HUD groups, atlas
 * regions and fonts. Each stage test clears the layers so the next starts empty.
 */
package app.hud;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.core.util.StageLayer;
import com.core.util.StageManager;
import game.GameContext;
import org.junit.BeforeClass;
import org.junit.Test;
import resource.ResourceManager;
import skin.AtlasSkin;

import java.util.ArrayList;
import java.util.List;

import static gl.DesktopApp.run;
import static org.junit.Assert.*;

public class HudTest {
    @BeforeClass
    public static void start() {
        // The stage, assets and GameContext used below all need the engine running first.
        gl.DesktopApp.startEngine();
    }

    @Test
    public void clicksAndFiredEventsReachTheHandlerRegisteredUnderTheirName() {
        List<String> got = new ArrayList<>();
        run(() -> {
            Hud hud = new Hud(720, 1280);
            NamedGroup panel = new NamedGroup(200, 200);
            Actor button = new Actor();
            button.setBounds(100, 100, 50, 50);
            panel.addActor(button);
            // The panel names its child, so the path "panel/btn" can be resolved through the hud
            // and then the panel.
            panel.register("btn", button);
            hud.addActor(panel);
            hud.register("panel", panel);
            StageManager.addActor(StageLayer.ui, hud);
            // A click on the button calls handler "h" with the event "tap", the value 7 and the
            // extra "x", and passes the button as target.
            hud.bindClick("panel/btn", "h", "tap", 7, "x");
            hud.registerHandler("h", (target, event, value, extra) -> got.add((target == button) + " " + event + " " + value + " " + extra));
            // A direct fire passes a target other than the button, so the logged target test reads
            // "false".
            hud.fireHandler("h", "fired", 1, null);
            // A fire to an unregistered name records nothing and does not throw.
            hud.fireHandler("none", "lost", 2, null);
            // (125, 125) is the middle of the button's 100..150 bounds; Stage.touchDown expects
            // screen coordinates, so the point is converted first.
            Vector2 p = StageManager.getStage().stageToScreenCoordinates(new Vector2(125, 125));
            StageManager.getStage().touchDown((int) p.x, (int) p.y, 0, 0);
            StageManager.getStage().touchUp((int) p.x, (int) p.y, 0, 0);
            StageManager.clearAllLayers();
        });
        // The fired event comes first, then the tap, and only the tap carries the button as
        // target.
        assertEquals(List.of("false fired 1 null", "true tap 7 x"), got);
    }

    @Test
    public void aPressWithTheRightMouseButtonLeavesTheButtonUpAndUsable() {
        run(() -> {
            HudButton button = new HudButton();
            // The up drawable is kept so that identity can be checked after the press.
            Drawable up = new TextureRegionDrawable(GameContext.assets().findRegion("playm3", "btn_x_sm"));
            button.setUpImage(new Image(up));
            button.setDownImage(new Image(new TextureRegionDrawable(GameContext.assets().findRegion("playm3", "btn_x_sm_off"))));
            StageManager.addActor(StageLayer.ui, button);
            Vector2 p = StageManager.getStage().stageToScreenCoordinates(button.localToStageCoordinates(new Vector2(10, 10)));
            // The right button is used instead of button 0.
            StageManager.getStage().touchDown((int) p.x, (int) p.y, 0, Input.Buttons.RIGHT);
            StageManager.getStage().touchUp((int) p.x, (int) p.y, 0, Input.Buttons.RIGHT);
            // The up image still shows the original drawable, so the press did not leave the
            // button showing its down state.
            assertSame(up, button.upImage.getDrawable());
            assertEquals(Touchable.enabled, button.getTouchable());
            StageManager.clearAllLayers();
        });
    }

    @Test
    public void theSkinResolvesBareNamesThroughTheAssetStoreAndTheHud() {
        run(() -> {
            ResourceManager assets = GameContext.assets();
            Hud hud = new Hud(720, 1280);
            NamedGroup popup = new NamedGroup(10, 10);
            hud.register("popup", popup);
            AtlasSkin skin = new AtlasSkin(assets, hud);
            assertSame(popup, skin.loadAsset("popup"));
            // Bare region names are looked up across atlases: "tile" comes from "candy", and
            // "bg_ingame" from "playm3".
            assertSame(assets.findRegion("candy", "tile"), skin.findRegion("tile"));
            assertSame(assets.findRegion("playm3", "bg_ingame"), skin.findRegion("bg_ingame"));
            // An unknown name gives null from both region and drawable lookups rather than
            // throwing.
            assertNull(skin.findRegion("none"));
            assertNull(skin.findDrawable("none"));
            // Font names are given without the ".fnt" suffix.
            assertSame(assets.getFont("arco_32.fnt"), skin.findFont("arco_32"));
        });
    }
}
