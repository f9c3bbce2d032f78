/*
 * Shows a popup that offers one booster item in exchange for watching a rewarded video. A "show"
 * event fills in the item image, description and quantity text, and stores the id in itemId. The
 * later "ad", "addItem" and "locale_change" events all read that stored id, so "show" has to come
 * first. The "ad" path checks that a video is ready. When a video finishes, it closes the popup,
 * starts the fly animation, adds the reward to the session inventory and refreshes the matching
 * footer counter.
 */
package app.model;

import builder.ActorBuilder;
import builder.ButtonBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;
import game.GameContext;
import app.event.EventHandler;
import app.hud.HudButton;
import app.hud.NamedGroup;

import app.locale.ItemResources;

import com.Logger;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class BoosterPopup extends PopupBase implements EventHandler {
    
    /**
     * Item id currently offered; only the "show" event sets it, and it is zero before that.
     */
    int itemId;

    /**
     * The children named "buy_item", "AD", "btnX" and "group" are looked up later by these names,
     * so renaming one breaks the find calls and click bindings.
     */
    @Override protected void buildUi() {
        setSize(688, 767);
        setOrigin(Align.center);

        ImageBuilder.create().region("popup").position(0, 0).align(Align.center).parent(this).build();
        ImageBuilder.create().region("title_black").position(37, -136).align(Align.topLeft).parent(this).build();

        LabelBuilder.create().font("arco_64")
            .text(bundle.get("buy_item")).position(0, 370).align(Align.center).parent(this).name("buy_item").build();

        ButtonBuilder.create()
            .up("btn_green_long").down("btn_green_long_off")
            .label(bundle.get("watch_ad"), "arco_16", 20, 10, Align.center).labelScale(1.5f).icon("ic_ADS", 15, 0, Align.center | Align.left)
            .position(0, 59).align(Align.center | Align.bottom)
            .parent(this).name("AD").build();

        ButtonBuilder.create()
            .up("btn_x_sm").down("btn_x_sm_off")
            .position(6, 56).align(Align.top | Align.right)
            .parent(this).name("btnX").build();

        buildItemGroup();
        
        Label lblBuyItem = find("buy_item", Label.class);
        lblBuyItem.setText(bundle.get("buy_item"));
        // The scale is reset to 1 first so getPrefWidth measures the natural width. The title is
        // then shrunk to fit 380 units and never enlarged: a preferred width of 475 gives 380 /
        // 475 = 0.8, while 300 gives 1.
        lblBuyItem.setFontScale(1);
        Logger.log("fontScale: " + 760 / 2f / lblBuyItem.getPrefWidth());
        lblBuyItem.setFontScale(Math.min(760 / 2f / lblBuyItem.getPrefWidth(), 1));
    }
    
    protected void buildItemGroup() {
        // The image, count and description sit inside "group", so handleEvent reaches them as
        // "group/item", "group/num" and "group/decs".
        NamedGroup group = ActorBuilder.create().size(470, 300).position(0, 70).align(Align.center).parent(this).name("group").build();
        ImageBuilder.create().region("hammer_item_spin").scale(2,2).position(-50, 50).align(Align.center).parent(group).name("item").build();
        LabelBuilder.create().font("arco_48").text("x1").fontScale(1.2f).position(80, 50).align(Align.center).parent(group).name("num").build();
        LabelBuilder.create().font("arco_32").fontScale(0.9f).text(bundle.get("hammer")).position(0, -100).align(Align.center).parent(group).name("decs").build();
    }
    @Override protected void setupHandlers() {
        // The click paths start with the registered name "booster". Each click fires "hide" or
        // "ad" into handleEvent with value 0.
        GameContext.ui().register("booster", this);
        GameContext.ui().registerHandler("boosterHandler", this);
        GameContext.ui().bindClick("booster/btnX", "boosterHandler", "hide", 0, null);
        GameContext.ui().bindClick("booster/AD", "boosterHandler", "ad", 0, null);
    }
    
    @Override
    public void handleEvent(Actor src, String event, int value, Object extra) {
        switch (event) {
        case "show": {
            // value is the item id; a throwaway Image is built only to take the drawable of that
            // id's icon region.
            Image img = ImageBuilder.create().region(ItemResources.getIconName(value)).build();
            find("group/item", Image.class).setDrawable(img.getDrawable());
            find("group/decs", Label.class).setText(bundle.get(ItemResources.getSymbolName(value)));

            // Id 5 shows "x3", any other id above 2 shows "x2", and ids up to 2 show "x1"; for
            // example value 4 gives "x2". The "ad" reward uses the same tiers.
            String newText = "x1";
            if(value == 5) newText = "x3";
            else if(value > 2) newText = "x2";
            find("group/num", Label.class).setText(newText);
            itemId = value;
            break;
        }
        case "hide": {
            hideAnimated();
            break;
        }
        case "addItem": {
            ImageBuilder.create().region(ItemResources.getIconName(itemId)).align(Align.center).parent(this).build();
            hideAnimated();
            break;
        }
        case "locale_change": {
            // The bundle is swapped before any text is looked up again, and the title then gets
            // the same fit-to-380 scaling as in buildUi.
            refreshLocale();
            Label lblBuyItem = find("buy_item", Label.class);
            lblBuyItem.setText(bundle.get("buy_item"));
            lblBuyItem.setFontScale(1);
            Logger.log("fontScale: " + 760 / 2f / lblBuyItem.getPrefWidth());
            lblBuyItem.setFontScale(Math.min(760 / 2f / lblBuyItem.getPrefWidth(), 1));
            find("AD", HudButton.class).setText(bundle.get("watch_ad"));

            find("group/decs", Label.class).setText(bundle.get(ItemResources.getSymbolName(itemId)));
            break;
        }
        case "ad": {
            // Without a ready video only a toast appears, and no reward is granted.
            if(!GameContext.ads().isVideoReady()) {
                showToast(bundle.get("vd_not_rd"));
                return;
            }
            GameContext.ads().showVideo((isVideoFinished)->{
                // An unfinished video leaves the popup open and the inventory unchanged.
                if(isVideoFinished) {
                    hideAnimated();

                    // An existing "ani" actor is reused, otherwise a new ItemFlyer is made. Either
                    // way it is added centred before "aniHandler" receives "addItem" with the item
                    // id.
                    ItemFlyer flyer = GameContext.ui().find("ani", ItemFlyer.class);
                    if (flyer == null) {
                        flyer = new ItemFlyer();
                    }
                    GameContext.ui().addAligned(flyer, 0, 0, Align.center);

                    GameContext.ui().fireHandler("aniHandler", "addItem", itemId, null);

                    // Reward amount depends on the item tier
                    int qty = 1;
                    if (itemId == 5) {
                        qty = 3;
                    } else if (itemId > 2) {
                        qty = 2;
                    }

                    GameContext.session().inventory.addItem(itemId, qty);

                    // The footer slots are zero-based. For example, itemId 3 updates
                    // "footer/2/num" with the new stock.
                    Label lblTarget = GameContext.ui().find("footer/" + (itemId - 1) + "/num", Label.class);
                    // The count is read after addItem, so it already includes this reward.
                    lblTarget.setText(GameContext.session().inventory.items.get(itemId));
                }
            });
            break;
        }
        }
    }
}
