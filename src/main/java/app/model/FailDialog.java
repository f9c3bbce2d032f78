/*
 * Builds and drives the popup shown when a level is failed. buildUi lays out a background, three
 * empty stars, a title, level and score labels, two buttons and a row of three hidden target
 * slots, and setupHandlers registers the popup as "fail" and "failHandler" so other code can reach
 * it through GameContext.ui(). Callers fire named events into handleEvent to set the level number,
 * the score and the remaining targets, or to relabel after a locale change. The level-map and
 * replay buttons come back through the same handler, and each passes runWithAd an empty method and
 * the method that does the work.
 */
package app.model;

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

import view.logic.PlayM3;

import game.GameContext;

public class FailDialog extends PopupBase implements EventHandler{
    /**
     * Parent of the slots t0, t1 and t2, which handleEvent reaches by the paths "target/t0" to
     * "target/t2".
     */
    NamedGroup targetActor;
    /**
     * Kept from the "level" event so "locale_change" can rebuild the "level N" text in the new
     * language.
     */
    int level;

    @Override
    protected void setupHandlers() {
        // "fail" is the root of the paths bound below, so "fail/btnLevel" resolves to the child
        // named "btnLevel" in buildUi.
        GameContext.ui().register("fail",this);
        GameContext.ui().registerHandler("failHandler",this);
        // The event strings bound here, "levelmap" and "replay", must match the case labels in
        // handleEvent. The value is 0 and the extra is null for both.
        GameContext.ui().bindClick("fail/btnLevel","failHandler","levelmap",0,null);
        GameContext.ui().bindClick("fail/btnReplay","failHandler","replay",0,null);

    }
    @Override
    protected void buildUi() {
        setSize(688,767);
        setOrigin(Align.center);

        // Children are drawn in the order they are added, so the background goes first and
        // everything after it is drawn on top.
        ImageBuilder.create().region("popup").position(0,-50).align(Align.center).parent(this).build();

        ImageBuilder.create().region("title_black").position(37,-86).align(Align.topLeft).parent(this).build();

        ImageBuilder.create().region("star_empty1").position(-138,-180).align(Align.center | Align.top).parent(this).build();
        ImageBuilder.create().region("star_empty2").position(-3,-230).align(Align.center | Align.top).parent(this).build();
        ImageBuilder.create().region("star_empty3").position(135,-180).align(Align.center | Align.top).parent(this).build();

        LabelBuilder.create().font("arco_64").text(bundle.get("fail")).position(0,320).align(Align.center).parent(this).name("title").build();
        LabelBuilder.create().font("arco_48").text(bundle.get("level")).fontScale(1.2f).position(0,160).align(Align.center | Align.top).parent(this).name("level").build();

        LabelBuilder.create().font("arco_48").text(bundle.get("score")).fontScale(0.9f).position(0,260).align(Align.center | Align.top).parent(this).name("lblScore").build();
        LabelBuilder.create().font("arco_48_1").text("9867").fontScale(1.2f).position(0,310).align(Align.center | Align.top).parent(this).name("score").build();


        ButtonBuilder.create().up("btn__level").down("btn__level_off").position(166,9).align(Align.bottomLeft).parent(this).name("btnLevel").build();
        ButtonBuilder.create().up("btn__undo").down("btn__undo_off").position(390,9).align(Align.bottomLeft).parent(this).name("btnReplay").build();

        buildTargets();

        // The scale is reset to 1 so getPrefWidth measures the unscaled text, then set to min(380
        // / width, 1). A 475-wide title gets 0.8 and a 300-wide one stays at 1.
        Label title = find("title",Label.class);
        title.setText(bundle.get("fail"));
        title.setFontScale(1);
        title.setFontScale(Math.min(380f/title.getPrefWidth(),1));


    }
    void buildTargets(){
        // The group is 354 wide and holds three 130-wide slots, so the left, centre and right
        // slots fit side by side.
        targetActor = ActorBuilder.create().size(354,105).position(0,230).align(Align.center | Align.bottom).parent(this).name("target").build();
        for(int i=0;i<3;i++)
        {
            // i of 0 aligns left, 1 centre and 2 right, so the slot names t0, t1 and t2 read from
            // left to right.
            int align= i==1? Align.center:(i<1? Align.left | Align.center:Align.right | Align.center);
            // Slots start hidden, and only the "target" event shows the ones in use.
            NamedGroup slot= ActorBuilder.create().size(130,105).name("t"+i).align(align).parent(targetActor).visible(false).build();
            ImageBuilder.create().region("candy1").position(0,0).align(Align.center | Align.top).scale(1.5f,1.5f).name("kind").parent(slot).build();
            ImageBuilder.create().region("x").position(15,0).align(Align.right | Align.center).name("x").parent(slot).build();
            LabelBuilder.create().font("arco_32").text("0").fontScale(0.8f).position(0,0).align(Align.center | Align.bottom).name("ntarget").parent(slot).build();


        }

    }
    @Override
    public  void handleEvent(Actor actor, String event, int value, Object extra) {
        switch (event){
            case "locale_change":
                // The title is refit to 380 units the same way buildUi does it. The level label
                // reuses the stored level number.
                refreshLocale();
                Label title = find("title",Label.class);
                title.setText(bundle.get("fail"));
                title.setFontScale(1);
                title.setFontScale(Math.min(380f/title.getPrefWidth(),1));

                find("level",Label.class).setText(bundle.get("level") + " " + level);
                find("lblScore",Label.class).setText(bundle.get("score"));

                break;
            case "level":
                level = value;
                find("level",Label.class).setText(bundle.get("level") + " " + level);
                break;
            case "score":
                Label score= find("score",Label.class);
                // value is the score to display. Nothing else here reads it.
                score.setText(value);
                break;
            case "target":
                // extra must be a List of Tuple whose v1 and v2 are Integers. V1 picks the image
                // and v2 is the remaining count.
                List<Tuple<Integer, Integer>> targets = (List<Tuple<Integer, Integer>>) extra;
                // a single target is shown in the middle slot
                int offset=0;
                if(targets.size()==1)
                {
                    offset=1;
                }
                // Every slot is hidden first so slots left over from an earlier, longer list do
                // not stay visible.
                for(int i=0;i<3;i++)
                {
                    NamedGroup slot = find("target/t"+i,NamedGroup.class);
                    slot.setVisible(false);
                }
                // offset walks the slots: one target fills t1, two fill t0 and t1, and three fill
                // t0 to t2.
                for(int j=0;j<targets.size();j++)
                {
                    NamedGroup slot = find("target/t"+(offset),NamedGroup.class);
                    slot.setVisible(true);
                    Image kind = find("target/t"+(offset)+"/kind",Image.class);
                    Image mark = find("target/t"+(offset)+"/x",Image.class);
                    Label ntarget = find("target/t"+(offset)+"/ntarget",Label.class);
                    // A v1 below 7 picks "block" + v1, and any other v1 picks "candy" + (v1 - 36).
                    // A v1 of 3 gives "block3" and a v1 of 40 gives "candy4".
                    TextureRegion reg = (targets.get(j).v1 <7)?
                            GameContext.assets().findRegion("candy","block" + targets.get(j).v1) :
                            GameContext.assets().findRegion("candy","candy" + (targets.get(j).v1-36));
                    kind.setDrawable(new TextureRegionDrawable(reg));
                    // The mark is "x" while the count v2 is above 0 and "tick_green" once it
                    // reaches 0 or less, when the count label is also hidden.
                    reg = GameContext.assets().findRegion("playm3",(targets.get(j).v2 >0 )?"x":"tick_green");

                    mark.setDrawable(new TextureRegionDrawable(reg));
                    ntarget.setText(targets.get(j).v2);
                    ntarget.setVisible(targets.get(j).v2 >0);
                    offset++;
                }

                break;
            case "replay":
                playClickSound();
                runWithAd(()->{noActionReplay();},()->{replayLevel();});
                break;
            case "levelmap":
                playClickSound();
                runWithAd(()->{noActionLevelMap();},()->{openLevelMap();});
                break;
        }
    }
    private  static void noActionLevelMap(){

    }
    private static void openLevelMap(){
        // An existing screen registered as "map" is reused, and a new MapScreen is made only when
        // none is found.
        MapScreen mapScreen = GameContext.ui().find("map",MapScreen.class);
        if(mapScreen ==null){
            mapScreen = new MapScreen();
        }
        mapScreen.showAnimated();
    }
    private  static void noActionReplay(){

    }
    private static void replayLevel(){
        // The candy state is cleared before the play screen is set again, so the replay does not
        // start from the failed board.
        PlayM3.clearCandy();
        GameContext.game().setScreen(GameContext.playScreen());
    }
}
