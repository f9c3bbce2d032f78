/*
 * Shows the level-complete popup: three star images, the score, the level number, up to three
 * target icons, and buttons for the level map, replay and next level. Other code drives the
 * display by firing "score", "level", "star" and "target" events into "winHandler", and button
 * clicks come back through the same handler. Replay and next go through runWithAd. Its first task
 * here does nothing, and its second restarts the board or advances to the next level on the render
 * thread.
 */
package app.model;

import builder.ActorBuilder;
import builder.ButtonBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;
import game.GameContext;
import app.event.EventHandler;
import app.hud.NamedGroup;

import app.locale.LevelIndex;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.List;

import modelM3.Tuple;

import view.logic.PlayM3;

public class LevelCompletePopup extends PopupBase implements EventHandler {
    public LevelCompletePopup() {
    }
    
    /**
     * Parent of the three target slots t0, t1 and t2, assigned in buildTargets.
     */
    NamedGroup targetGroup;
    /**
     * Level number from the last "level" event, kept so "locale_change" can rebuild the level
     * text.
     */
    int level;

    @Override protected void buildUi() {
        setSize(688, 767);
        setOrigin(Align.center);

        ImageBuilder.create().region("popup").position(0, -50).align(Align.center).parent(this).build();
        ImageBuilder.create().region("title_red").position(37, -86).align(Align.topLeft).parent(this).build();
        
        // The star images are named s1 to s3; the "star" event swaps their drawables by these
        // names.
        ImageBuilder.create().region("star_empty1").position(-138, -160).align(Align.top | Align.center).parent(this).name("s1").build();
        ImageBuilder.create().region("star_empty2").position(-3, -210).align(Align.top | Align.center).parent(this).name("s2").build();
        ImageBuilder.create().region("star_empty3").position(135, -160).align(Align.top | Align.center).parent(this).name("s3").build();

        LabelBuilder.create().font("arco_64")
            .text(bundle.get("complete")).position(0, 300).align(Align.center).parent(this).name("title").build();

        LabelBuilder.create().font("arco_48")
            .text(bundle.get("level")).fontScale(1.2f).position(0, 160).align(Align.top | Align.center).parent(this).name("level").build();
        
        LabelBuilder.create().font("arco_48")
            .text(bundle.get("score")).fontScale(0.9f).position(0, 260).align(Align.top | Align.center).parent(this).name("lblScore").build();
        LabelBuilder.create().font("arco_48_1")
            .text("9867").fontScale(1.2f).position(0, 310).align(Align.top | Align.center).parent(this).name("score").build();
        
        ButtonBuilder.create()
            .up("btn__level").down("btn__level_off")
            .position(140, 9).align(Align.bottom+Align.left).parent(this).name("btnLevel").build();
        ButtonBuilder.create()
            .up("btn__undo").down("btn__undo_off")
            .position(0, 9).align(Align.bottom+Align.center).parent(this).name("btnReplay").build();
        ButtonBuilder.create()
            .up("btn__next").down("btn__next_off")
            .position(140, 9).align(Align.bottom+Align.right).parent(this).name("btnNext").build();

        buildTargets();
        
        Label lblTitle = find("title", Label.class);
        lblTitle.setText(bundle.get("complete"));
        lblTitle.setFontScale(1);
        // As in the locale handler, the scale is reset to 1 before measuring, so the title is
        // shrunk to at most 380 units wide and never enlarged.
        lblTitle.setFontScale(Math.min(760 / 2f / lblTitle.getPrefWidth(), 1));
    }

    void buildTargets() {
        targetGroup = ActorBuilder.create().size(354, 105).position(0, 210+20).align(Align.bottom | Align.center).parent(this).name("target").build();
        // Three slots: left, middle, right
        for(int i = 0; i < 3; ++i) {
            // i = 0 gives center|left, i = 1 gives plain center, and i = 2 gives center|right.
            // Slots start hidden, and the "target" event shows only those in use.
            int align = Align.center | (i != 1 ? (i < 1 ? Align.left : Align.right) : 0);
            NamedGroup slot = ActorBuilder.create().size(130, 105).name("t" + i).align(align).parent(targetGroup).visible(false).build();
            ImageBuilder.create().region("candy1").position(0, 0).align(Align.top | Align.center).scale(1.5f, 1.5f).name("kind").parent(slot).build();
            ImageBuilder.create().region("tick_green").position(15, 0).align(Align.center | Align.right).name("tick_green").parent(slot).build();
        }
    }
    @Override protected void setupHandlers() {
        // Registered as "win". Each click path is that name plus a button name, and fires its
        // event into handleEvent with value 0.
        GameContext.ui().register("win", this);
        GameContext.ui().registerHandler("winHandler", this);
        GameContext.ui().bindClick("win/btnLevel", "winHandler", "levelmap", 0, null);
        GameContext.ui().bindClick("win/btnReplay", "winHandler", "replay", 0, null);
        GameContext.ui().bindClick("win/btnNext", "winHandler", "next", 0, null);
    }
    /**
     * A level number above the LEVELS count is rolled back and the map is shown instead; with 20
     * levels, finishing level 20 raises it to 21, which is reset to 20. Otherwise the map handler
     * gets the new level, the board is cleared, the play screen is set, and the header score and
     * progress are reset to 0.
     */
    private static void advanceLevel() {
        ++GameContext.session().playdata.currentPlayLevel;
        if(GameContext.session().playdata.currentPlayLevel > LevelIndex.LEVELS.size) {
            GameContext.session().playdata.currentPlayLevel--;
            MapScreen map = GameContext.ui().find("map", MapScreen.class);
            if (map == null) map = new MapScreen();
            map.showAnimated();
        } else {
            GameContext.ui().fireHandler("mapHandler", "win", GameContext.session().playdata.currentPlayLevel, null);
            PlayM3.clearCandy();
            GameContext.game().setScreen(GameContext.playScreen());
            GameContext.ui().fireHandler("headerHandler", "score", 0, null);
            GameContext.ui().fireHandler("headerHandler", "progress", 0, null);
        }
    }

    private static void restartBoard() {
        PlayM3.clearCandy();
        GameContext.game().setScreen(GameContext.playScreen());
    }

    /**
     * These no-ops are the task paired with stopping the music in runWithAd, so only the second
     * task does real work.
     */
    private static void skipReplayAction() {}

    private static void skipNextAction() {}

    @SuppressWarnings("unchecked")
    @Override
    public void handleEvent(Actor src, String event, int value, Object extra) {
        switch (event) {
        case "locale_change": {
            refreshLocale();
            Label lblTitle = find("title", Label.class);
            lblTitle.setText(bundle.get("complete"));
            lblTitle.setFontScale(1);
            lblTitle.setFontScale(Math.min(760/2f / lblTitle.getPrefWidth(), 1));

            Label lblLevel = find("level", Label.class);
            lblLevel.setText(bundle.get("level") + " " + level);
            
            Label lblScore = find("lblScore", Label.class);
            lblScore.setText(bundle.get("score"));
            break;
        }
        case "score": {
            find("score", Label.class).setText(value);
            break;
        }
        case "level": {
            // The value is stored so that a later language change can rebuild "level N".
            level = value;
            find("level", Label.class).setText(bundle.get("level") + " " + level);
            break;
        }
        case "star": {
            // extra must be a boxed Integer, the level played, and value is the number of star
            // images lit.
            int playedLevel = (int)extra;
            GameContext.session().level.addStar(playedLevel, value);
            // Only s1..s3 exist, so value must stay between 0 and 3.
            for(int i = 1; i <= 3; ++i) {
                TextureRegion region = GameContext.assets().findRegion("playm3", i <= value ? "star_" + i : "star_empty" + i);
                find("s"+i, Image.class).setDrawable(new TextureRegionDrawable(region));
            }
            break;
        }
        case "target": {
            // All slots are hidden first, so none from an earlier result stays visible when fewer
            // targets arrive.
            for(int i = 0; i < 3; ++i) {
                find("target/t" + i, NamedGroup.class).setVisible(false);
            }
            // Only slots t0 to t2 exist, so the list holds at most three tuples; v1 of each picks
            // its icon.
            List<Tuple<Integer, Integer>> targets = (List<Tuple<Integer, Integer>>) extra;
            // A single target goes into the middle slot
            int offset = 0;
            // Two targets fill t0 and t1, and three fill t0 to t2.
            if(targets.size() == 1) offset = 1;
            for(int i = 0; i < targets.size(); ++i) {
                find("target/t" + (i+offset), NamedGroup.class).setVisible(true);
                Image img = find("target/t" + (i+offset) + "/kind", Image.class);
                TextureRegion region;
                // A v1 below 7 maps to "block" + v1, so 3 gives "block3". Any other v1 maps to
                // "candy" + (v1 - 36), so 40 gives "candy4".
                if(targets.get(i).v1 < 7) {
                    region = GameContext.assets().findRegion("candy", "block" + targets.get(i).v1);
                } else {
                    region = GameContext.assets().findRegion("candy", "candy" + (targets.get(i).v1 - 36));
                }
                img.setDrawable(new TextureRegionDrawable(region));
            }
            break;
        }
        case "replay": {
            playClickSound();

            // The click sound plays first. The real action is the second task given to runWithAd,
            // which posts it together with the switch to in-game music; "next" works the same way
            // with advanceLevel.
            runWithAd(()-> skipReplayAction(), ()-> restartBoard());
            break;
        }
        case "next": {
            playClickSound();

            runWithAd(()-> skipNextAction(), ()-> advanceLevel());
            break;
        }
        case "levelmap": {
            // The map screen is reused if it is already registered as "map", otherwise it is
            // created, and then shown with the popup animation.
            MapScreen map = GameContext.ui().find("map", MapScreen.class);
            if (map == null) map = new MapScreen();
            map.showAnimated();
            break;
        }
        }
    }
}
