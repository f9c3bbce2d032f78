/*
 * Shows a full-screen reward for either a mission bonus or a wheel result. A "claim" event with a
 * non-zero id shows a bonus icon and quantity. With id zero it shows a wheel item, or three random
 * items, and adds them to the inventory. Either way "footerHandler" then receives "numItem". The
 * popup is registered as "claim", and clicking it fires "hide", which empties the popup and
 * removes it.
 */
package app.model;

import builder.ImageBuilder;
import builder.LabelBuilder;
import game.GameContext;
import app.event.EventHandler;
import app.locale.BonusConfig;
import app.locale.ItemResources;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.core.exSprite.particle.GParticleSprite;
import com.core.exSprite.particle.GParticleSystem;
import com.core.util.SoundManager;
import com.core.util.StageManager;

import wheel.WheelItem;

public class RewardPopup extends PopupBase implements EventHandler {

    @Override protected void buildUi() {
        // buildUi only sizes the popup to the world; all reward visuals are added per claim.
        setSize(StageManager.getWorldWidth(), StageManager.getWorldHeight());
    }

    @Override protected void setupHandlers() {
        GameContext.ui().register("claim", this);
        GameContext.ui().registerHandler("claimHandler", this);
        GameContext.ui().bindClick("claim", "claimHandler", "hide", 0, null);
    }
    @Override
    public void handleEvent(Actor src, String event, int missionId, Object extra) {
        switch (event) {
        case "claim":
            // A non-zero missionId is a mission with its quantity in extra; zero means a wheel reward
            if(missionId != 0) {
                // The cast unboxes extra, so it must be a non-null Integer.
                showItemReward(missionId, (int)extra);
            } else {
                showReward((WheelItem)extra);
            }
            GameContext.ui().fireHandler("footerHandler", "numItem", 0, null);
            break;
        case "hide":
            // Clearing the children means the next claim on this instance starts from an empty
            // group, instead of stacking on this reward's particle, dim layer and icons.
            clearChildren();
            remove();
            break;
        default:
            break;
        }
    }
    void showItemReward(int missionId, int qty) {
        SoundManager.playSound("reward.mp3");
        
        // The particle is added before the dim image and the icon, so those later children draw
        // over it.
        GParticleSprite particle = GParticleSystem.getGParticleSystem("kaijibiaoti.p").create(StageManager.getWorldWidth()/2f, StageManager.getWorldHeight()/2f);
        particle.setScale(1.5f);
        addActor(particle);
        
        ImageBuilder.create().dim(StageManager.getWorldWidth(), StageManager.getWorldHeight(), 0.8f).align(Align.center).parent(this).build();
        // missionId indexes BonusConfig.BONUSES for the icon; qty is shown at (40, -40) from the
        // centre.
        ImageBuilder.create()
                .region(BonusConfig.BONUSES.get(missionId).iconName).position(0, 0, Align.center)
                .align(Align.center).parent(this).build();

        LabelBuilder.create().text(qty + "").font("arco_32").position(40, -40, Align.center)
                .align(Align.center).parent(this).build();
    }
    private void showReward(WheelItem item) {
        SoundManager.playSound("reward.mp3");
        
        GParticleSprite particle = GParticleSystem.getGParticleSystem("kaijibiaoti.p").create(StageManager.getWorldWidth()/2f, StageManager.getWorldHeight()/2f);
        particle.setScale(1.5f);
        addActor(particle);
        
        ImageBuilder.create().dim(StageManager.getWorldWidth(), StageManager.getWorldHeight(), 0.8f).align(Align.center).parent(this).build();
        
        // An item id above 0 is granted as shown, with getQty added to the inventory. Zero or
        // negative ids go to the random branch.
        if(item.getItemId() > 0) {
            ImageBuilder.create()
                    .region(item.getTexture() + "").scale(2, 2).position(0, 0).align(Align.center).parent(this).build();

            LabelBuilder.create().text(item.getQtyText()).font("arco_32").position(40, -40, Align.center)
                    .align(Align.center).parent(this).build();
            
            GameContext.session().inventory.addItem(item.getItemId(), item.getQty());
        } else {
            // No item on the wheel slot: grant five each of three random items
            int[] itemIds = new int[3];
            for(int i = 0; i < 3; ++i) {
                // MathUtils.random(1, 8) is inclusive, so ids run from 1 to 8 and may repeat.
                // Drawing 3, 3 and 7 adds 10 of item 3 and 5 of item 7, and shows two identical
                // icons.
                itemIds[i] = MathUtils.random(1,  8);
                GameContext.session().inventory.addItem(itemIds[i], 5);
            }
            // The icons sit at x -100, 0 and 100 from the centre, each with its "5" label 40 to
            // the right and 40 below.
            ImageBuilder.create().region("" + ItemResources.getIconName(itemIds[0])).position(-100, 0, Align.center).scale(1, 1).parent(this).build();
            LabelBuilder.create().text("5").font("arco_32").position(-60, -40, Align.center).parent(this).build();
            ImageBuilder.create().region("" + ItemResources.getIconName(itemIds[1])).position(0, 0, Align.center).scale(1, 1).parent(this).build();
            LabelBuilder.create().text("5").font("arco_32").position(40, -40, Align.center).parent(this).build();
            ImageBuilder.create().region("" + ItemResources.getIconName(itemIds[2])).position(100, 0, Align.center).scale(1, 1).parent(this).build();
            LabelBuilder.create().text("5").font("arco_32").position(140, -40, Align.center).parent(this).build();
        }
    }
}
