/*
 * Builds the in-game top bar and keeps it in step with play. buildUi lays out a progress bar, a
 * bubble particle effect, three star images, a pause button, score and move labels and a row of
 * three hidden target slots. setupHandlers registers the bar as "header" and "headerHandler". Game
 * code fires named events into handleEvent: "target" resets the bar, stars and slots for a level,
 * then "progress", "star", "move", "score" and "numTarget" update them during play. "pause", "win"
 * and "revive" open other popups, and "revive" passes the targets, the stored level and the stored
 * score to the revive dialog.
 */
package app.model;

import app.hud.NamedGroup;
import app.hud.ProgressBar;

import app.locale.LevelIndex;

import builder.ActorBuilder;
import builder.ButtonBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;
import builder.ProgressBuilder;

import app.event.EventHandler;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.core.exSprite.particle.GParticleSprite;
import com.core.exSprite.particle.GParticleSystem;

import java.util.List;

import modelM3.Tuple;

import game.GameContext;

public class GameHeader extends PopupBase implements EventHandler {
    /**
     * Parent of the slots t0 to t2, reached by paths such as "target/t1/ntarget".
     */
    NamedGroup targetGroup;
    /**
     * Only assigned by the "target" event, from its extra.
     */
    List<Tuple<Integer, Integer>> targets;
    @Override
    protected void setupHandlers() {
        GameContext.ui().register("header",this);
        GameContext.ui().registerHandler("headerHandler",this);
        GameContext.ui().bindClick("header/btnPause","headerHandler","pause",0,null);
    }
    /**
     * The level, which a "move" event may carry in extra, and the score are kept so "revive" can
     * pass them on to the revive dialog.
     */
    int level,score;
    @Override
    protected void buildUi() {
        setSize(678,175);

        ImageBuilder.create().region("topbar").position(0,0).align(Align.center).parent(this).build();
        // The bar starts at 0. The true passed with each setProgress call in handleEvent requests
        // an animated change.
        ProgressBuilder.create().fillRegion("loading_filled").background("loading_empty").value(0).padding(48,13).animated(true).position(70,-21).align(Align.bottomLeft).parent(this).name("progress").build();

        // The effect is created on this group at (322, 8), turned 90 degrees and stretched a
        // little less vertically than horizontally.
        GParticleSystem bubbleParticles = GParticleSystem.getGParticleSystem("ui_magic_bluepao.p");
        GParticleSprite bubbles = bubbleParticles.create(this,322,8);
        bubbles.setRotation(90);
        bubbles.setScale(2);
        bubbles.setScaleY(1.8f);

        // The star images are named "1" to "3" so the "star" event can find them by its value.
        ImageBuilder.create().region("star2").position(180,-29).align(Align.bottomLeft).parent(this).name("1").build();
        ImageBuilder.create().region("star2").position(280,-29).align(Align.bottomLeft).parent(this).name("2").build();
        ImageBuilder.create().region("star2").position(445,-29).align(Align.bottomLeft).parent(this).name("3").build();

        ButtonBuilder.create().up("ic_pause").down("ic_pause_off").position(594,86).align(Align.bottomLeft).parent(this).name("btnPause").build();

        // The score title is later replaced with the bundle text and fit to 90 units at the end of
        // buildUi.
        Label scoreTitle= LabelBuilder.create().text("Score").font("arco_32").position(30,120).align(Align.bottomLeft).parent(this).name("lblScore").build();
        scoreTitle.setAlignment(Align.center);
        Label scoreValue = LabelBuilder.create().text("0").font("arco_48").fontScale(0.8f).position(70,20).align(Align.topLeft).parent(this).name("score").build();
        scoreValue.setAlignment(Align.center);
        Label movesTitle = LabelBuilder.create().text(bundle.get("moves")).font("arco_16").fontScale(1.2f).position(498,135).align(Align.bottomLeft).parent(this).name("lblMove").build();
        movesTitle.setAlignment(Align.center);
        Label movesValue = LabelBuilder.create().text("0").font("arco_48").fontScale(0.8f).position(515,15).align(Align.topLeft).parent(this).name("move").build();
        movesValue.setAlignment(Align.center);
        buildTargetGrid();

        // Each label's scale is reset to 1 before measuring so the fit uses the unscaled width. A
        // 120-wide score title gets 90 / 120 = 0.75, and a 100-wide moves title keeps 1 because
        // 110 / 100 is above 1.
        Label l = find("lblScore",Label.class);
        l.setText(bundle.get("score"));
        l.setFontScale(1);
        l.setFontScale(Math.min(90f/l.getPrefWidth(),1));
        l = find("lblMove",Label.class);
        l.setText(bundle.get("moves"));
        l.setFontScale(1);
        l.setFontScale(Math.min(110f/l.getPrefWidth(),1));
    }

    void buildTargetGrid(){
        // A 250-wide group holds three 60-wide slots aligned left, centre and right, giving t0, t1
        // and t2 from left to right.
        targetGroup = ActorBuilder.create().size(250,70).position(200,90).align(Align.bottomLeft).parent(this).name("target").build();
        for(int i=0;i<3;i++)
        {
            int align= i==1? Align.center:(i<1? Align.left | Align.center:Align.right | Align.center);
            NamedGroup slot= ActorBuilder.create().size(60,60).name("t"+i).align(align).parent(targetGroup).visible(false).build();
            ImageBuilder.create().region("candy1").position(0,0).align(Align.topLeft).scale(1.1f,1.1f).name("kind").parent(slot).build();
            // The green stick and the count start hidden. The stick shows only once "numTarget"
            // reports nothing left.
            ImageBuilder.create().region("stick_green").position(-5,0).align(Align.bottomRight).name("stick").visible(false).parent(slot).build();
            LabelBuilder.create().font("arco_32").fontScale(0.8f).text("").position(5,-10).align(Align.bottomRight).name("ntarget").visible(false).parent(slot).build();


        }

    }
    @Override
    public  void handleEvent(Actor actor, String event, int value, Object extra){
        switch (event){
            case "pause":
                playClickSound();
                PausePopup pausePopup = GameContext.ui().find("pause",PausePopup.class);
                if(pausePopup==null){
                    pausePopup= new PausePopup();
                }
                // The popup is staged, looked up again by name, and showAnimated runs on the
                // instance that lookup returns.
                GameContext.ui().addAligned(pausePopup,0,0, Align.center);
                pausePopup = GameContext.ui().find("pause",PausePopup.class);
                pausePopup.showAnimated();
                break;
            case "locale_change":
                refreshLocale();
                Label l = find("lblScore",Label.class);
                l.setText(bundle.get("score"));
                l.setFontScale(1);
                l.setFontScale(Math.min(90f/l.getPrefWidth(),1));
                l = find("lblMove",Label.class);
                l.setText(bundle.get("moves"));
                l.setFontScale(1);
                l.setFontScale(Math.min(110f/l.getPrefWidth(),1));
                break;
            case "progress":
                ProgressBar progressBar = find("progress",ProgressBar.class);
                // value goes straight to the bar. The "target" event sets it back to 0.
                progressBar.setProgress(value,true);
                break;
            case "star":
                // value 1, 2 or 3 names a star image and turns it to "star1". Stars go back to
                // "star2" only on the next "target" event.
                Image litStar= find(value+"",Image.class);
                TextureRegion reg = GameContext.assets().findRegion("playm3","star1");
                litStar.setDrawable(new TextureRegionDrawable(reg));
                break;
            case "move":
                if(extra!=null) {
                    // value is the number of moves shown. The stored level changes only when extra
                    // carries a value.
                    level = (int) extra;
                }
                Label moves= find("move",Label.class);
                moves.setText(value+"");
                break;
            case "score":
                score = value;
                Label scoreLabel= find("score",Label.class);
                scoreLabel.setText(score+"");
                break;
            case "win":
                // currentLevel advances only when the level just played is the current one, so
                // winning an earlier level again unlocks nothing.
                if(GameContext.session().playdata.currentPlayLevel==GameContext.session().playdata.currentLevel)
                {
                    GameContext.session().playdata.currentLevel++;
                }
                // The cap undoes the step past the last level. With 50 levels, winning level 50
                // moves currentLevel to 51 and then back to 50.
                if(GameContext.session().playdata.currentLevel> LevelIndex.LEVELS.size){
                    GameContext.session().playdata.currentLevel--;
                }
                // An existing popup registered as "win" is reused, and a new one is made only if
                // none is found.
                LevelCompletePopup levelCompletePopup= GameContext.ui().find("win",LevelCompletePopup.class);
                if(levelCompletePopup==null){
                    levelCompletePopup = new LevelCompletePopup();
                }
                GameContext.ui().addAligned(levelCompletePopup,0,0,Align.center);
                levelCompletePopup.showAnimated();

                break;
            case "target":
                // A new target list starts a level, so the progress bar goes back to 0 and all
                // three stars go back to the empty "star2" image below.
                ProgressBar bar = find("progress",ProgressBar.class);
                bar.setProgress(0,true);
                targets= (List<Tuple<Integer, Integer>>) extra;
                // a single target is shown in the middle slot
                int offset=0;
                if(targets.size()==1)
                {
                    offset=1;
                }
                for(int i=0;i<3;i++)
                {
                    TextureRegion emptyStar = GameContext.assets().findRegion("playm3","star2");
                    Image star = find(""+(i+1),Image.class);
                    star.setDrawable(new TextureRegionDrawable(emptyStar));

                    NamedGroup slot = find("target/t"+i,NamedGroup.class);
                    slot.setVisible(false);
                    Image stick = find("target/t"+value+"/stick",Image.class);
                    stick.setVisible(false);
                    Label ntarget = find("target/t"+i+"/ntarget",Label.class);
                    ntarget.setVisible(false);
                }
                // Slots are filled with the same offset rule as the fail dialog: one target uses
                // t1, and two or three start at t0. Each filled slot shows its count and hides its
                // stick.
                for(int j=0;j<targets.size();j++)
                {
                    NamedGroup slot = find("target/t"+(offset),NamedGroup.class);
                    slot.setVisible(true);
                    Image kind = find("target/t"+(offset)+"/kind",Image.class);
                    Label ntarget= find("target/t"+(offset)+"/ntarget",Label.class);
                    // A v1 below 7 maps to "block" + v1, and any other v1 maps to "candy" + (v1 -
                    // 36). For example, 5 gives "block5" and 38 gives "candy2".
                    TextureRegion region = (targets.get(j).v1 <7)?
                            GameContext.assets().findRegion("candy","block" + targets.get(j).v1) :
                    GameContext.assets().findRegion("candy","candy" + (targets.get(j).v1-36));
                    kind.setDrawable(new TextureRegionDrawable(region));
                    ntarget.setText(targets.get(j).v2);
                    ntarget.setVisible(true);
                    Image stick = find("target/t"+(offset)+"/stick",Image.class);
                    stick.setVisible(false);
                    offset++;
                }

                break;
            case "numTarget":
                // value is the slot index t0 to t2, so with a single target the caller must pass 1,
                // not 0.
                Label numTarget = find("target/t"+value+"/ntarget",Label.class);
                // extra must be an Integer. A count of 0 or below swaps the number for the green
                // stick.
                Integer remaining = (Integer) extra;
                numTarget.setText(remaining);
                if(remaining<=0){
                    numTarget.setVisible(false);
                    Image stick = find("target/t"+value+"/stick",Image.class);
                    stick.setVisible(true);
                }
                break;
            case "revive":
                // An existing dialog registered as "revive" is reused, and a new one is made only
                // when none is found.
                ReviveDialog reviveDialog= GameContext.ui().find("revive",ReviveDialog.class);
                if(reviveDialog==null){
                    reviveDialog = new ReviveDialog();
                }
                // The dialog is staged and filled with target, level and score before showAnimated
                // runs.
                GameContext.ui().addAligned(reviveDialog,0,0,Align.center);
                // value and extra pass through unchanged, so the dialog gets the same target list
                // shape the "target" event takes.
                GameContext.ui().fireHandler("reviveHandler","target",value,extra);
                GameContext.ui().fireHandler("reviveHandler","level",level,null);
                GameContext.ui().fireHandler("reviveHandler","score",score,null);

                reviveDialog.showAnimated();
                break;
        }
    }
}
