/*
 * Plays a one-shot fly-away animation of an item icon and then removes itself. Another popup finds
 * or creates it under the name "ani" and fires "aniHandler" with an event and an item number. The
 * number picks the icon, and the event picks the destination: either a booster slot along the
 * bottom or a point near the top-right corner of the world.
 */
package app.model;

import app.locale.ItemResources;

import builder.ImageBuilder;

import app.event.EventHandler;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.core.util.StageManager;

import game.GameContext;

public class ItemFlyer extends PopupBase implements EventHandler {

    /**
     * Target x for items 1 to 5, indexed by number-1. These are the same x values the tutorial
     * uses for the booster buttons. An "addItem" event with a number outside 1..5 throws.
     */
    private float[] slotX = new float[] {19.5f, 161.5f, 303.5f, 445.5f, 587.5f};

    private void notifyFooterAndRemove() {
        GameContext.ui().fireHandler("footerHandler", "numItem", 0, null);
        remove();
    }

    @Override
    public void handleEvent(Actor sender, String event, int number, Object data) {
        // Alpha is reset because a previous run left the image fully transparent.
        find("item", Image.class).getColor().a = 1;
        // The start position is saved so the sequence can jump back to it after hiding, leaving
        // the image ready for the next event.
        float x = find("item", Image.class).getX(), y = find("item", Image.class).getY();
        TextureRegion icon = GameContext.assets().findRegion("playm3", ItemResources.getIconName(number));
        find("item", Image.class).setDrawable(new TextureRegionDrawable(icon));
        switch (event) {
            case "addItem":
                // After 0.2 s the icon slides for 0.4 s to the slot at y 20. It then becomes
                // invisible at once (alpha has no duration) and returns to its start. Finally the
                // footer is notified and the flyer is removed.
                find("item", Image.class).addAction(Actions.delay(0.2f, Actions.sequence(
                        Actions.moveTo(slotX[number-1], 20f, 0.4f),
                        Actions.alpha(0f),
                        Actions.moveTo(x, y),
                        Actions.run(this::notifyFooterAndRemove))));

                break;

            case "addMove":
                find("item", Image.class).addAction(Actions.delay(0.2f, Actions.sequence(
                        Actions.moveTo(StageManager.getWorldWidth() - 200, StageManager.getWorldHeight() - 100f, 0.4f),
                        Actions.alpha(0f),
                        Actions.moveTo(x, y),
                        Actions.run(this::remove))));
                break;

        }
    }

    @Override
    protected void setupHandlers() {
        GameContext.ui().register("ani", this);
        GameContext.ui().registerHandler("aniHandler", this);
    }

    @Override
    protected void buildUi() {
        setSize(StageManager.getWorldWidth(), StageManager.getWorldHeight());
        // Removing the overlay leaves only the icon on screen, with no dimmed backdrop.
        overlay.remove();
        ImageBuilder.create().region("hammer_item_spin").scale(1.2f,1.2f).align(Align.center).parent(this).name("item").build();
    }
}
