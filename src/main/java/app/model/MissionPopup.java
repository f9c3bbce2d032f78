/*
 * Shows the mission list: one row per BonusConfig.BONUSES entry, keyed 1 to size, comparing the
 * player's currentLevel with the entry's score. buildUi draws the frame and calls buildMissionGrid
 * for the rows; setupHandlers binds the close button and, only for rows that are reached and not
 * yet claimed, the claim button. A claim hides the button, shows the tick, records the reward in
 * the session, adds a RewardPopup and notifies claimHandler. A "locale_change" command re-texts
 * and re-fits the row labels.
 */
package app.model;

import app.hud.HudButton;
import app.hud.NamedGroup;
import app.hud.ScrollList;

import builder.ActorBuilder;
import builder.ButtonBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;
import builder.ListBuilder;
import builder.ProgressBuilder;

import app.event.EventHandler;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.GameContext;

import app.locale.BonusConfig;

public class MissionPopup extends PopupBase implements EventHandler {
    /**
     * Scroll list of rows named "grid"; each row is named by its mission id, so parts are found as
     * "grid/<id>/btnClaim", "grid/<id>/tick" and "grid/<id>/comp_lv".
     */
    ScrollList grid;

    @Override
    public void handleEvent(Actor source, String cmd, int id, Object data) {
        switch (cmd) {
            case "hide": {
                playClickSound();

                hideAnimated();
            } break;

            case "claim": {
                playClickSound();

                // A mission already marked claimed is ignored, so a second click gives no second
                // reward.
                if (GameContext.session().mission.claim.get(id, false)) { return; }
                find("grid/" + id + "/btnClaim", HudButton.class).setVisible(false);
                find("grid/" + id + "/tick", Image.class).setVisible(true);


                // Reuses the popup registered as "claim" when present.
                PopupBase dialog = GameContext.ui().find("claim", RewardPopup.class);
                if (dialog == null) {
                    dialog = new RewardPopup();
                }
                addAligned(dialog, 0,0, Align.center);

                // The reward is recorded in the session before claimHandler is told, with the
                // mission's quantity as the event data.
                GameContext.session().mission.claimItem(id, BonusConfig.BONUSES.get(id).itemId, BonusConfig.BONUSES.get(id).quantity);
                GameContext.ui().fireHandler("claimHandler", "claim", id, BonusConfig.BONUSES.get(id).quantity);
            } break;

            case "locale_change": {
                refreshLocale();
                // Each text is reset to scale 1 before measuring, so getPrefWidth gives the
                // unscaled width; the new scale shrinks it to fit 90 px on the button and 280 px
                // on the label and never enlarges it. A 120 px caption gets 90 / 120 = 0.75.
                for (int i = 1; i <= BonusConfig.BONUSES.size; i++) {
                    final HudButton btnClaim = find("grid/" + i + "/btnClaim", HudButton.class);
                    btnClaim.setText(bundle.get("claim"));
                    btnClaim.getLabel().setFontScale(1);
                    btnClaim.getLabel().setFontScale(Math.min(90 / btnClaim.getLabel().getPrefWidth(), 1));

                    final Label compLv = find("grid/" + i + "/comp_lv", Label.class);
                    compLv.setText(bundle.get("comp_lv") + " " + BonusConfig.BONUSES.get(i).score);
                    compLv.setFontScale(1);
                    compLv.setFontScale(Math.min(280 / compLv.getPrefWidth(), 1));
                }
            } break;
        }
    }

    @Override
    protected void setupHandlers() {
        GameContext.ui().register("mission", this);
        GameContext.ui().registerHandler("missionHandler", this);

        GameContext.ui().bindClick("mission/btnX", "missionHandler", "hide", 0, null);

        // Gray rows get no click binding; these paths need the rows built by buildMissionGrid.
        for (int i = 1; i <= BonusConfig.BONUSES.size; i++) {
            if (!GameContext.session().mission.claim.get(i, false) && GameContext.session().playdata.currentLevel >= BonusConfig.BONUSES.get(i).score) {
                GameContext.ui().bindClick("mission/grid/" + i + "/btnClaim", "missionHandler", "claim", i, null);
            }
        }
    }

    @Override
    protected void buildUi() {
        setSize(688,889);
        setOrigin(Align.center);

        ImageBuilder.create().region("popup_mission").align(Align.center).parent(this).build();
        ImageBuilder.create().region("title").position(37,-133).align(Align.topLeft).parent(this).build();

        // The title is fixed text, not taken from bundle, so locale_change leaves it unchanged.
        LabelBuilder.create().font("arco_64").text("MISSION").position(0,-45).align(Align.center | Align.top).parent(this).name("level").build();
        ButtonBuilder.create().up("btn_x_sm").down("btn_x_sm_off").position(4 ,55).align(Align.topRight)
                .parent(this).name("btnX").build();

        buildMissionGrid();
    }

    protected void buildMissionGrid() {
        grid = ListBuilder.create()
                .orientation(1).scroll(true, false)
                .size(497,585)
                .align(Align.center).parent(this).name("grid").build();

        // Rows are read as keys 1 to BONUSES.size, so every id in that range needs an entry.
        for (int i = 1; i <= BonusConfig.BONUSES.size; i++) {
            BonusConfig config = BonusConfig.BONUSES.get(i);

            NamedGroup item;

            boolean claimed = GameContext.session().mission.claim.get(i, false);
            // A row is green only when unclaimed and currentLevel has reached its score.
            boolean isGreen = !claimed && GameContext.session().playdata.currentLevel >= config.score;

            String claimUp = isGreen ? "btn_green_mission" : "btn_gray_mission";
            // A gray button uses the same sprite for up and down, so pressing it shows no change.
            String claimDown = isGreen ? "btn_green_mission_off" : "btn_gray_mission";
            // Progress is 100 once reached; otherwise an integer percent, e.g. currentLevel 7 of
            // score 20 gives 700 / 20 = 35.
            int percent = 100;
            if (GameContext.session().playdata.currentLevel < config.score) {
                percent = 100 * GameContext.session().playdata.currentLevel / config.score;
            }

            item = ActorBuilder.create().size(491,111).parent(grid).name(i + "").build();
            ImageBuilder.create().region("bg").align(Align.center).parent(item).build();
            ButtonBuilder.create().up("icmission").icon(config.iconName, -1,0,Align.center, 0.9f)
                    .position(10,10).align(Align.bottomLeft).parent(item).build();
            // Hidden once claimed, when the tick image is shown instead.
            HudButton btnClaim = ButtonBuilder.create().up(claimUp).down(claimDown)
                    .label(bundle.get("claim"), "arco_16", 0, 3, Align.center)
                    .position(19, 16).align(Align.bottomRight)
                    .parent(item).visible(!claimed).name("btnClaim").build();
            ImageBuilder.create().region("tick").position(35,0).align(Align.center | Align.right)
                    .visible(claimed).parent(item).name("tick").build();
            ProgressBuilder.create()
                    .background("loading_empty_mission")
                    .fillRegion("loading_filled_mission")
                    .padding(8, 6)
                    .value(percent)
                    .clip(true)
                    .position(0, 22)
                    .align(Align.center | Align.bottom).parent(item).build();
            Label comp = LabelBuilder.create().font("arco_32").text(bundle.get("comp_lv") + " " + config.score).position(0,60, Align.center)
                    .align(Align.center | Align.bottom)
                    .parent(item).name("comp_lv").build();
            // Shows currentLevel over score without clamping, so it can read 25/20 while the bar
            // stays at 100.
            LabelBuilder.create().font("arco_16").fontScale(1.2f).text(GameContext.session().playdata.currentLevel + "/" + config.score).position(0,24, Align.center)
                    .align(Align.center | Align.bottom)
                    .parent(item).build();

            // Same fit rule as on a locale change, applied once at build time.
            comp.setFontScale(Math.min(280 / comp.getPrefWidth(), 1));
            btnClaim.getLabel().setFontScale(Math.min(90 / btnClaim.getLabel().getPrefWidth(), 1));
        }
    }
}
