/*
 * Offers the player a continue after a level is lost by listing the level targets. Watching a
 * rewarded video continues play, while giving up passes the targets, level and score to a fail
 * dialog. Other code feeds it "target", "level" and "score" events through "reviveHandler", and
 * the two buttons reach handleEvent through click bindings. A successful video hides the dialog,
 * flies an icon toward the top-right with the flyer popup, and signals the play and header
 * handlers.
 */
package app.model;

import app.hud.HudButton;
import app.hud.NamedGroup;

import builder.ActorBuilder;
import builder.ButtonBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import app.event.EventHandler;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.List;

import modelM3.Tuple;

import game.GameContext;

public class ReviveDialog extends PopupBase implements EventHandler {
    // data
    int level, score;
    /**
     * Each tuple is one target: v1 picks its icon and v2 is the count still needed, with 0 meaning
     * done.
     */
    List<Tuple<Integer, Integer>> targets;
    // runtime
    NamedGroup targetGroup;
    private void onAdResult(boolean success) {
        if (success) {
            hideAnimated();
            // Reuses the flyer registered as "ani" if present. The "addMove" event with 9 makes it
            // show icon 9 flying toward the top-right corner.
            ItemFlyer flyer = GameContext.ui().find("ani", ItemFlyer.class);
            if (flyer == null) flyer = new ItemFlyer();
            GameContext.ui().addAligned(flyer, 0f, 0f, Align.center);
            GameContext.ui().fireHandler("aniHandler", "addMove", 9, null);
            // Both handlers receive 5 as the event number.
            GameContext.ui().fireHandler("playHandler", "ad", 5, null);
            GameContext.ui().fireHandler("headerHandler", "move", 5, null);
        }
    }
    @Override
    public void handleEvent(Actor sender, String event, int number, Object data) {
        switch (event) {
            case "target":
                // Number 1 swaps the plus image for another region; any other number only shrinks
                // it to 0.4.
                if (number == 1)
                    find("plus", Image.class).setDrawable(
                            new TextureRegionDrawable(GameContext.assets().findRegion("candy", "boom_plus")));
                else find("plus", Image.class).setScale(0.4f, 0.4f);
                // Unchecked cast: data must be a list of tuples with at most three entries, since
                // only slots t0 to t2 exist.
                targets = (List<Tuple<Integer, Integer>>) data;
                // All slots are hidden first so that slots left over from an earlier call with
                // more targets do not stay visible.
                for (int i = 0; i < 3; i++) {
                    find("target/t" + i, NamedGroup.class).setVisible(false);
                }
                // a single target is shown in the middle slot
                int offset = 0;
                if (targets.size() == 1) offset = 1;
                // For example, two targets fill t0 and t1, while one target fills only t1.
                for (int i = 0; i < targets.size(); i++) {
                    find("target/t" + (offset+i), NamedGroup.class).setVisible(true);
                    Image kind = find("target/t" + (offset+i) + "/kind", Image.class);
                    Image mark = find("target/t" + (offset+i) + "/x", Image.class);
                    Label ntarget = find("target/t" + (offset+i) + "/ntarget", Label.class);
                    TextureRegion kindRegion;
                    // A v1 below 7 selects a "block" region named by v1 itself; larger values
                    // select a "candy" region from an offset index.
                    if (targets.get(i).v1 < 7) {
                        kindRegion = GameContext.assets().findRegion("candy", "block" + targets.get(i).v1);
                    } else
                        kindRegion = GameContext.assets().findRegion("candy", "candy" + (targets.get(i).v1 - 36));
                    kind.setDrawable(new TextureRegionDrawable(kindRegion));
                    // While the count is above 0, the slot shows an x mark and the number; at 0 it
                    // shows a green tick and hides the number. For example, (3, 12) gives block3,
                    // an x and "12".
                    TextureRegion markRegion = GameContext.assets().findRegion("playm3", targets.get(i).v2 > 0 ? "x" : "tick_green");
                    mark.setDrawable(new TextureRegionDrawable(markRegion));
                    ntarget.setText(targets.get(i).v2);
                    ntarget.setVisible(targets.get(i).v2 > 0);
                }
                break;

            case "locale_change":
                refreshLocale();

                Label title = find("title", Label.class);
                title.setText(bundle.get("continue") + "?");
                title.setFontScale(1);
                title.setFontScale(Math.min(380f/title.getPrefWidth(), 1f));

                find("level", Label.class).setText(bundle.get("level") + " " + level);
                find("bonus", Label.class).setText(bundle.get("bonus_item"));
                find("giveUp", HudButton.class).setText(bundle.get("give_up"));

                HudButton btnAd = find("ad", HudButton.class);
                btnAd.setText(bundle.get("continue"));
                btnAd.getLabel().setFontScale(1);
                // The ad label is fitted to 155 units and capped at 0.9, the same as in buildUi.
                btnAd.getLabel().setFontScale(Math.min(155f/btnAd.getLabel().getPrefWidth(), 0.9f));
                break;

            case "ad":
                playClickSound();
                if (!GameContext.ads().isVideoReady()) {
                    showToast(bundle.get("vd_not_rd"));
                    return;
                }
                GameContext.ads().showVideo(s -> onAdResult(s));
                break;

            case "fail":
                playClickSound();
                hideAnimated();
                // Reuses a registered fail dialog when there is one. The targets, level and score
                // are sent before the dialog is added and shown.
                FailDialog fail = GameContext.ui().find("fail", FailDialog.class);
                if (fail == null) fail = new FailDialog();
                GameContext.ui().fireHandler("failHandler", "target", 0, targets);
                GameContext.ui().fireHandler("failHandler", "level", level, null);
                GameContext.ui().fireHandler("failHandler", "score", score, null);
                GameContext.ui().addAligned(fail, 0f, 0f, Align.center);
                fail.showAnimated();
                break;

            case "level":
                level = number;
                // The label is rebuilt from bundle text, so it follows the current locale.
                find("level", Label.class).setText(bundle.get("level") + " " + level);
                break;
            case "score":
                score = number;
                break;
        }
    }

    @Override
    protected void setupHandlers() {
        GameContext.ui().register("revive", this);
        GameContext.ui().registerHandler("reviveHandler", this);
        GameContext.ui().bindClick("revive/giveUp", "reviveHandler", "fail", 0, null);
        GameContext.ui().bindClick("revive/ad", "reviveHandler", "ad", 0, null);
    }

    @Override
    protected void buildUi() {
        setSize(688f, 767f);
        setOrigin(Align.center);

        ImageBuilder.create().region("popup").position(0f, 0f).align(Align.center).parent(this).build();
        ImageBuilder.create().region("title").position(37f, -136f).align(Align.topLeft).parent(this).build();
        ImageBuilder.create().region("plus_5").position(0f, -40f).align(Align.center).parent(this).name("plus").build();
        LabelBuilder.create().font("arco_48").text(bundle.get("continue") + "?").fontScale(0.9f).position(0f, -40f).align(Align.center | Align.top).parent(this).name("title").build();
        // Placeholder text until a "level" event sets the real number.
        LabelBuilder.create().font("arco_32").text("LEVEL " + 1).position(0f, 105f).align(Align.center | Align.top).parent(this).name("level").build();
        LabelBuilder.create().font("arco_32").text(bundle.get("bonus_item")).position(0f, 50f).align(Align.center).parent(this).name("bonus").build();

        ButtonBuilder.create().up("btn_red_long").down("btn_red_long_off")
                .label(bundle.get("give_up"), "arco_32", 0f, 5f, Align.center)
                .position(69f, 69f).align(Align.bottomLeft).parent(this).name("giveUp").build();
        ButtonBuilder.create().up("btn_green_long").down("btn_green_long_off")
                .label(bundle.get("continue"), "arco_32", 25f, 5f, Align.center)
                .icon("ic_ADS", 10f,0f, Align.center | Align.left, 0.9f)
                .position(342f, 69f).align(Align.bottomLeft).parent(this).name("ad").build();

        buildTargets();

        Label title = find("title", Label.class);
        // Scale is reset to 1 so the preferred width is the natural one before the title shrinks
        // to fit 380 units.
        title.setFontScale(1);
        title.setFontScale(Math.min(380f/title.getPrefWidth(), 1f));
        HudButton btnAd = find("ad", HudButton.class);
        btnAd.getLabel().setFontScale(1);
        btnAd.getLabel().setFontScale(Math.min(155f/btnAd.getLabel().getPrefWidth(), 0.9f));
    }

    void buildTargets() {
        // Holder for the target slots, anchored 469 units up from the bottom of the dialog.
        targetGroup = ActorBuilder.create().size(354f, 105f).position(0f, 469f).align(Align.center | Align.bottom).parent(this).name("target").build();
        for (int i = 0; i < 3; i++) {
            int align = Align.center | Align.right;
            // Slot 0 goes left, slot 1 centre and slot 2 right, and each stays hidden until a
            // "target" event shows it.
            if (i == 1) align = Align.center; else if (i < 1) align = Align.center | Align.left;
            NamedGroup target = ActorBuilder.create().size(130f, 105f).name("t" + i).align(align).parent(targetGroup).visible(false).build();
            // The child names kind, x and ntarget are the paths the "target" event looks up as
            // target/tN/name.
            ImageBuilder.create().region("candy1").position(0f, 0f).align(Align.center | Align.top).scale(1.5f, 1.5f).name("kind").parent(target).build();
            ImageBuilder.create().region("x").position(15f, 0f).align(Align.center | Align.right).name("x").parent(target).build();
            LabelBuilder.create().font("arco_32").text("0").fontScale(0.8f).position(0f, 0f).align(Align.center | Align.bottom).name("ntarget").parent(target).build();
        }
    }
}
