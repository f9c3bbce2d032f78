/*
 * Shows the level map as a full-screen popup: a scrollable column of map pages with one button per
 * level, plus back, wheel and mission buttons. buildUi fixes the size and the level count, then
 * setupHandlers registers the screen as "map" with handler "mapHandler" and calls buildMap, which
 * queues a stage action that builds level buttons a few per frame. Clicks arrive through
 * handleEvent, which opens LevelPopup, LuckySpinDialog or MissionPopup, or closes the map; a "win"
 * event recolors frames and stars of buttons already built. showAnimated closes two gate images
 * over the screen and, after a delay, adds the map beneath them and slides them apart.
 */
package app.model;

import app.hud.NamedGroup;

import builder.ActorBuilder;
import builder.ButtonBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import app.event.EventHandler;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.core.action.exAction.GSimpleAction;
import com.core.util.SoundManager;
import com.core.util.StageManager;

import session.PlayData;

import game.GameContext;

import app.locale.LevelIndex;
import app.locale.LevelLayout;

public class MapScreen extends PopupBase implements EventHandler{
    /**
     * Number of levels, taken from LevelIndex.LEVELS in buildUi; it sets the map height in
     * buildMap and the end of button creation.
     */
    private int levelCount;
    /**
     * Scrolled content holding the page backgrounds and all level buttons; registered under "con",
     * so a button is found as "con/<levelId>" and clicked through "map/con/<levelId>".
     */
    private NamedGroup levelGroup;

    // Button positions of the 16 levels on one map page
    private final int[] levelX = {260,109,-11,2,157,315,453,471,334,178,21,-19,109,262,422,431};
    /**
     * Y offsets from the page bottom; slot k of page p sits at levelY[k] + 1280 * p, and both
     * arrays must keep 16 entries because the slot is index % 16.
     */
    private final int[] levelY = {0,102,177,328,328,319,387,559,623,651,679,823,926,926, 958,1140};

    /**
     * Next level whose button is built; starts at 1 and only grows, so the per-frame action
     * resumes where the previous tick stopped.
     */
    private int nextLevel = 1;
    /**
     * Adds the map to the stage, then removes and re-adds both gates so they are the stage's last
     * children and are drawn over the map. They then slide off: the lower gate down by half the
     * height, the upper gate up by half plus 70, and leave the hud.
     */
    private void slideGatesApart(Image gateDown, Image gateUp) {
        GameContext.ui().addActor(this);
        gateDown.remove();
        gateUp.remove();
        GameContext.ui().addActor(gateDown);
        GameContext.ui().addActor(gateUp);

        // getHeight is the world height set in buildUi, so these moves undo the closing moves in
        // showAnimated, where the lower gate rose by half and the upper fell by half plus 70.
        float dy = -getHeight() / 2;
        Interpolation curve = Interpolation.slowFast;
        gateDown.addAction(Actions.sequence(
                Actions.moveBy(0, dy, 0.5f, curve), Actions.removeActor()
        ));
        gateUp.addAction(Actions.sequence(
                Actions.moveBy(0, getHeight()/2f+70, 0.5f, curve), Actions.removeActor()
        ));
    }

    /**
     * Callback of the stage action queued in buildMap; a true result ends that action.
     */
    private boolean onMapIdle(float delta, Actor node) {
        return createLevelButtons();
    }
    // Level buttons created per frame
    int batchSize = 2;

    /**
     * Builds up to batchSize buttons from nextLevel on and reports whether the last level is done.
     * Level 20 has index 19, page 1 and slot 3, so x = 2 + 70 = 72 and y = 328 + 1280 = 1608; the
     * 70 matches the x of the page backgrounds.
     */
    private boolean createLevelButtons() {
        PlayData pd = GameContext.session().playdata;

        for (int i = 0; i < batchSize; i++) {
            int levelId = nextLevel;

            int index = levelId - 1;
            int page = index / 16;
            float x = levelX[index % 16] + 70;
            float y = levelY[index % 16] + 1280f * page;

            // Levels up to currentLevel are reached; only they show the star image.
            boolean unlocked = levelId <= pd.currentLevel;
            // Frame color: gray above currentLevel, green for currentPlayLevel, blue for any other
            // reached level.
            String frameSprite = levelId > pd.currentLevel ? "btn_gray_lv" :
                    levelId == pd.currentPlayLevel ? "btn_green_lv" : "btn_blue_lv";
            String starSprite = starTexture(levelId);

            NamedGroup btn = ActorBuilder.create()
                    .size(128, 128).position(x, y).align(Align.bottomLeft)
                    .name("" + levelId).parent(levelGroup)
                    .children(
                            ImageBuilder.create().region(frameSprite).position(0,0).align(Align.center)
                                    .name("frame"),

                            LabelBuilder.create().font("arco_32").text(levelId + "").position(0,40).align(Align.center),
                            ImageBuilder.create().region(starSprite).scale(0.7f,0.7f).position(0,70).align(Align.center).visible(unlocked).name("star")
                    )
                    .build();
            // With transform off, the group's own scale and rotation are ignored when its children
            // are drawn.
            btn.setTransform(false);

            // The path resolves only because the button is named by its level inside "con"; a
            // click sends "levelClick" with the level as id to mapHandler.
            GameContext.ui().bindClick("map/con/" + levelId, "mapHandler", "levelClick", levelId, null);

            // advance
            nextLevel++;

            // The end test follows each button, so with an odd levelCount the final call stops
            // after one button.
            if (nextLevel > levelCount) {
                return true; // all buttons created, action finished
            }
        }

        return false; // continue next tick
    }

    /**
     * The map has one page per full 16 levels, using integer division, and one more for the rest.
     * With 40 levels, fullPages is 2, the group is 4140 tall and 3 backgrounds cover slots up to
     * level 48.
     */
    private void buildMap() {
        int fullPages = levelCount / 16;
        levelGroup = ActorBuilder.create().size(573, (fullPages + 1)*1380).align(Align.center).scale(1, 1).build();
        register("con", levelGroup);

        ScrollPane scrollPane = new ScrollPane(levelGroup);
        scrollPane.setSize(GameContext.ui().getWidth(), GameContext.ui().getHeight());
        // Level 1 sits at y 0 of the group, so scrolling to the origin starts the view on the
        // first page.
        scrollPane.scrollTo(0,0,0,0);
        addAligned(scrollPane,0,0, Align.center);

        for (int j = 0; j < fullPages + 1; j++) {
            ImageBuilder.create().region("bg_LevelMap").align(Align.bottomLeft).position(70, j * 1280).parent(levelGroup).build();
        }

        // No buttons are built here; this stage action calls onMapIdle every frame until all
        // levelCount buttons exist.
        GameContext.ui().addAction(GSimpleAction.simpleAction((delta, node) -> onMapIdle(delta, node)));
    }

    /**
     * Maps the stored star count of a level to its sprite: 1 to 3 pick star_on_1 to star_on_3, and
     * a missing entry or any other count gives star_off.
     */
    protected String starTexture(int id) {
        if (GameContext.session().level.levels.get(id) != null) {
            switch (GameContext.session().level.levels.get(id)) {
                case 1:
                    return "star_on_1";
                case 2:
                    return "star_on_2";
                case 3:
                    return "star_on_3";
                default:
                    return "star_off";
            }
        } else {
            return "star_off";
        }
    }

    @Override
    public void handleEvent(Actor source, String cmd, int id, Object data) {
        switch (cmd) {
            case "levelClick": {
                playClickSound();
                // Locked levels and the level in play, the green one, ignore clicks.
                if (id > GameContext.session().playdata.currentLevel || id == GameContext.session().playdata.currentPlayLevel) { return; }

                // The popup registered as "popupLv" is reused when present; otherwise a new one is
                // made.
                PopupBase popupLevel = GameContext.ui().find("popupLv", LevelPopup.class);
                if (popupLevel == null) popupLevel = new LevelPopup();

                // Both events reach popupLvHandler before the popup is added and shown; the second
                // passes this level's target items from LevelLayout.
                GameContext.ui().fireHandler("popupLvHandler", "level", id, null);
                GameContext.ui().fireHandler("popupLvHandler", "target", id, LevelLayout.LAYOUTS.get(id).items);

                addAligned(popupLevel, 0,0, Align.center);
                popupLevel.showAnimated();
            } break;

            case "hide": {
                playClickSound();

                hideAnimated();
            } break;

            case "wheel": {
                playClickSound();

                // Reuses the dialog registered as "wheel" when present.
                PopupBase pop = GameContext.ui().find("wheel", LuckySpinDialog.class);
                if (pop == null) {
                    pop = new LuckySpinDialog();
                }
                addAligned(pop, 0, 0, Align.center);
                pop.showAnimated();
            } break;

            case "mission": {
                playClickSound();

                PopupBase pop = GameContext.ui().find("mission", MissionPopup.class);
                if (pop == null) {
                    pop = new MissionPopup();
                }
                addAligned(pop, 0, 0, Align.center);
                pop.showAnimated();
            } break;

            // For a won level id: when id is not currentLevel, the currentLevel button goes back
            // to blue. Then button id shows its star and turns green, and button id - 1 gets its
            // stored star sprite and a blue frame. Winning 5 with currentLevel 5 makes 4 blue with
            // its stars and 5 green. Buttons id and id - 1 must already be built.
            case "win": {
                if (id != GameContext.session().playdata.currentLevel) {
                    TextureRegion tr = GameContext.assets().findRegion("playm3", "btn_blue_lv");
                    find("con/" + GameContext.session().playdata.currentLevel + "/frame", Image.class).setDrawable(new TextureRegionDrawable(tr));
                }
                find("con/" + id + "/star", Image.class).setVisible(true);

                String starTex = starTexture(id - 1);

                TextureRegion tr = GameContext.assets().findRegion("playm3", starTex);
                find("con/" + (id - 1) + "/star", Image.class).setDrawable(new TextureRegionDrawable(tr));

                tr = GameContext.assets().findRegion("playm3", "btn_blue_lv");
                find("con/" + (id - 1) + "/frame", Image.class).setDrawable(new TextureRegionDrawable(tr));

                tr = GameContext.assets().findRegion("playm3", "btn_green_lv");
                find("con/" + id + "/frame", Image.class).setDrawable(new TextureRegionDrawable(tr));

            } break;
        }
    }

    @Override
    protected void hideAnimated() {
        // Removes the map at once, with no gate animation.
        remove();
    }

    @Override
    protected void showAnimated() {
        SoundManager.playSound("close_open_gate.mp3");

        // Add gate textures
        Image gateDown = ImageBuilder.create().region("cuaduoi")
                .position(0, StageManager.getWorldHeight(), Align.center)
                .align(Align.center | Align.top)
                .parent(GameContext.ui()).build();

        Image gateUp = ImageBuilder.create().region("cuatren")
                .position(0,StageManager.getWorldHeight(),Align.center)
                .align(Align.center | Align.bottom)
                .parent(GameContext.ui()).build();

        // Both gates start at the top of the world; in 0.5 s the lower one rises by half the world
        // height and the upper one drops by half plus 70, closing over the screen. One second
        // later slideGatesApart adds the map and opens them.
        Interpolation curve = Interpolation.slowFast;

        gateDown.addAction(Actions.moveBy(
                0, StageManager.getWorldHeight() / 2, 0.5f, curve
        ));
        gateUp.addAction(Actions.moveBy(
                0, -StageManager.getWorldHeight() / 2 - 70, 0.5f, curve
        ));

        GameContext.ui().addAction(Actions.delay(1.0f, Actions.run(() -> slideGatesApart(gateDown, gateUp))));

        // lastSpin is in seconds, hence the * 1000; more than 12 hours (43,200,000 ms) since the
        // last spin makes the wheel available.
        if (System.currentTimeMillis() - GameContext.session().profile.lastSpin * 1000L > 12 * 60 * 60 * 1000L) {
            GameContext.session().profile.isWheel = true;
        }

        // isFirstOpen is cleared before opening, so this automatic opening does not repeat until
        // something sets the flag again.
        if (GameContext.session().profile.isWheel && GameContext.session().profile.isFirstOpen) {
            GameContext.session().profile.isFirstOpen = false;
            handleEvent(null, "wheel", 0, null);
        }
    }

    @Override
    protected void setupHandlers() {
        // "map" is the root of the click paths below and lets other screens find this one;
        // "mapHandler" receives their commands.
        GameContext.ui().register("map", this);
        GameContext.ui().registerHandler("mapHandler", this);

        // buildMap reads levelCount, which buildUi sets, so buildUi must have run first.
        buildMap();

        ButtonBuilder.create().up("btn_back").down("btn_back_off").position(0,0).align(Align.topLeft).parent(this).name("btnBack").build();
        // The wheel and mission icons share offset (20, 150) but sit in opposite top corners.
        ImageBuilder.create().region("ic_wheel").position(20, 150).align(Align.topLeft).parent(this).name("btnWheel").build();
        ImageBuilder.create().region("ic_mission").position(20, 150).align(Align.topRight).parent(this).name("btnMission").build();

        GameContext.ui().bindClick("map/btnBack", "mapHandler", "hide", 0, null);
        GameContext.ui().bindClick("map/btnWheel", "mapHandler", "wheel", 0, null);
        GameContext.ui().bindClick("map/btnMission", "mapHandler", "mission", 0, null);
    }

    @Override
    protected void buildUi() {
        float w = StageManager.getWorldWidth();
        float h = StageManager.getWorldHeight();

        levelCount = LevelIndex.LEVELS.size;

        setSize(w,h);

        ImageBuilder.create().region("bg_ingame").align(Align.center).parent(this).build();
    }
}
