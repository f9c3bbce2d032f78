/*
 * Builds the five-slot booster bar at the bottom of the play screen and tracks which booster is
 * picked. Slot i shows the stock of inventory item i + 1, and a looping particle effect registered
 * on the slot as "chose" marks the pick. A click on slot i arrives in handleEvent as "choseItem"
 * with value i. Picking a stocked slot tells "playHandler" to "useItem", picking it again sends
 * "unChoseItem", and picking an empty slot opens the booster popup. A later "useItem" event takes
 * one from the chosen item's stock, and "numItem" redraws every count from the inventory.
 */
package app.model;

import builder.ActorBuilder;
import builder.ButtonBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import app.hud.NamedGroup;

import app.event.EventHandler;

import com.Logger;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.core.exSprite.particle.GParticleSprite;
import com.core.exSprite.particle.GParticleSystem;

import game.GameContext;

public class ItemBar extends PopupBase implements EventHandler {
    @Override
    protected void setupHandlers() {
        GameContext.ui().register("footer",this);
        GameContext.ui().registerHandler("footerHandler",this);
        // The five slots are named "0" to "4". The value of "choseItem" is the slot index, while
        // inventory keys are index + 1.
        for(int i=0;i<5;i++ ) {
            GameContext.ui().bindClick("footer/"+i, "footerHandler", "choseItem", i, null);
        }
    }
    // -1 when no item is chosen, -2 right after the chosen item was clicked again
    int chosenIndex = -1;
    @Override
    protected void buildUi() {
        setSize(751,105);
        ImageBuilder.create().region("botbar").position(0,0).align(Align.center).parent(this).build();
        // Slots sit 142 units apart on the x axis at the same height, and itemNames gives each
        // slot's icon in the same order.
        float [][] pos={{35,20},{177,20},{319,20},{461,20},{603,20}};
        String [] itemNames={"hand_item_spin","star_item_spin","hammer_item_spin","blue_item_spin","pinwheel_item_spin"};
        GParticleSystem boosterParticles = GParticleSystem.getGParticleSystem("choseItemBooster.p");
        for (int i=0;i<5;i++){
            // Stock is read once here to choose the badge image and whether the count shows. The
            // count text stays "0" until a "numItem" event sets it.
            boolean hasItem= GameContext.session().inventory.items.get(i+1)>0;
            NamedGroup slot = ActorBuilder.create().size(112, 114).position(pos[i][0],pos[i][1]).align(Align.bottomLeft).parent(this).name(("" + i)).build();
            GParticleSprite vfx = boosterParticles.create(slot,55,55);
            vfx.setOrigin(Align.center);
            vfx.setScale(2.5f);
            vfx.setLoop(true);
            vfx.setVisible(false);
            // Registering the effect under "chose" makes it reachable as "i/chose" from
            // handleEvent.
            slot.register("chose",vfx);
            ButtonBuilder.create().up("btn_booster").icon(itemNames[i],-2,8,Align.center).align(Align.center).parent(slot).name("btn").build();
            ImageBuilder.create().region(hasItem?"btn_red_sm":"btn_plus").align(Align.bottomLeft).parent(slot).name("btn_num").build();
            Label label = LabelBuilder.create().text("0").font("arco_32").fontScale(0.8f).position(5,-3,Align.center).align(Align.bottomLeft).parent(slot).visible(hasItem).name("num").build();
            label.setAlignment(Align.center);

        }

    }
    @Override
    public  void handleEvent(Actor actor, String event, int slot, Object extra) {
        switch (event) {
            case "numItem":
                for (IntMap.Entry<Integer> item : GameContext.session().inventory.items.entries()) {
                    // Only keys 1 to 5 have slots. Key k maps to slot k - 1, so item 3 updates
                    // "2/num".
                    if (item.key > 5 ||  item.key <=0) continue;
                    if (item.value > 0) {
                        find(item.key - 1 + "/num", Label.class).setText(""+item.value);
                        find(item.key - 1 + "/num", Label.class).setVisible(true);
                        TextureRegion reg = GameContext.assets().findRegion("playm3", "btn_red_sm");
                        find(item.key - 1 + "/btn_num", Image.class).setDrawable(new TextureRegionDrawable(reg));
                    } else {
                        find(item.key - 1 + "/num", Label.class).setVisible(false);
                        TextureRegion reg = GameContext.assets().findRegion("playm3", "btn_plus");
                        find(item.key - 1 + "/btn_num", Image.class).setDrawable(new TextureRegionDrawable(reg));
                    }
                }
                break;
            case "choseItem":
                playClickSound();
                // When a slot is already chosen, its effect is turned off and play is told to drop
                // it. Clicking that same slot sets -2 and returns, so a second click deselects
                // without choosing again.
                if (this.chosenIndex != -1 && this.chosenIndex != -2) {
                    find(this.chosenIndex + "/chose", GParticleSprite.class).setVisible(false);
                    GameContext.ui().fireHandler("playHandler", "unChoseItem", this.chosenIndex, null);
                    if (slot == this.chosenIndex) {
                        this.chosenIndex = -2;
                        return;
                    }
                }

                // With no stock left, the click opens the booster popup for item slot + 1 instead
                // of selecting the slot.
                if (GameContext.session().inventory.items.get(slot + 1) <= 0) {
                    PopupBase booster = GameContext.ui().find("booster", BoosterPopup.class);
                    if(booster == null){
                        booster = new BoosterPopup();
                    }
                    GameContext.ui().fireHandler("boosterHandler", "show", slot + 1, null);
                    GameContext.ui().addAligned(booster, 0.0F, 0.0F, Align.center);

                    booster.showAnimated();
                } else {
                    // A stocked slot becomes chosen. Its effect turns on and play is told which
                    // slot index to use.
                    find(slot + "/chose", GParticleSprite.class).setVisible(true);
                    this.chosenIndex = slot;
                    GameContext.ui().fireHandler("playHandler", "useItem", this.chosenIndex, null);
                }
                break;
            case "useItem":
                // A chosenIndex of -1 or -2 means nothing is picked, so the event changes nothing.
                if (this.chosenIndex != -1 && this.chosenIndex != -2) {
                    Label num = find(this.chosenIndex + "/num", Label.class);
                    find(this.chosenIndex + "/chose", GParticleSprite.class).setVisible(false);
                    // The count is decremented by parsing the label text, which relies on the
                    // label holding a plain integer as "numItem" writes it. The inventory key is
                    // chosenIndex + 1.
                    num.setText(Integer.parseInt(num.getText().toString()) - 1);
                    GameContext.session().inventory.addItem(this.chosenIndex + 1, -1);
                    Logger.log("inv:" + GameContext.session().inventory.items);
                    // When the stock reaches 0, the count hides and the badge switches to
                    // "btn_plus", matching what "numItem" shows for an empty item.
                    if (GameContext.session().inventory.items.get(this.chosenIndex + 1) <= 0) {
                        num.setVisible(false);
                        TextureRegion reg = GameContext.assets().findRegion("playm3", "btn_plus");
                        find(this.chosenIndex + "/btn_num", Image.class).setDrawable(new TextureRegionDrawable(reg));
                    }
                    // Resetting to -1 ends the pick, so the next "choseItem" skips the deselect
                    // step.
                    this.chosenIndex = -1;
                }
            default:
        }
        }
}
