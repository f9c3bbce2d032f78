/*
 * Drives the running game through the level map. The tests share one game and run in name order,
 * so each one starts from the screen the one before it left. openTheMap plays level 1's first swap
 * and then writes the player's progress and items straight into the session before the map is
 * opened, so the map is built from those values. b_ leaves level 9's popup open, and c_ chooses
 * items in it and starts that level. d_ builds a separate map from a cut-down level table and
 * never shows it.
 */
package app.model;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import app.hud.NamedGroup;
import app.locale.LevelIndex;
import com.badlogic.gdx.utils.IntMap;
import desktop.DesktopAds;
import game.GameContext;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import session.UserData;

import static gl.GameDriver.*;
import static org.junit.Assert.*;

/**
 * The level map opened from the pause popup of level 1, for a player who has reached level 10 with
 * three stars on level 1 and one on level 2, and who owns two of the extra-moves item.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelMapTest {
    /**
     * The live session object, not a copy: the setup writes progress, stars and items into it, and
     * c_ reads the inventory and play level back from it.
     */
    static UserData data;

    @BeforeClass
    public static void openTheMap() {
        start();
        pass(1);
        // The same swap that PausePopupTest's setup makes as the tutorial's swap; the passes
        // before and after it give the game time to run.
        swap(3, 2, 3, 3);
        pass(2);
        data = GameContext.session();
        // These writes come after the game has started but before the pause and map clicks, so the
        // map reflects them: levels up to 10 are open and 11 onward are locked.
        data.playdata.currentLevel = 10;
        data.level.addStar(1, 3);
        data.level.addStar(2, 1);
        // Two of item 8, the extra-moves item; c_ checks that starting a level with it chosen
        // leaves one.
        data.inventory.addItem(8, 2);
        click("header/btnPause");
        pass(0.5f);
        click("pause/btnLevel");
        // The wait needs both the hundredth button to exist and the map to be on the stage, so the
        // wheel is clicked only once the whole map has been built.
        waitFor(() -> GameContext.ui().find("map/con/100", Actor.class) != null && GameContext.ui().find("map", Actor.class).getStage() != null);
        // The first opening of the map also offers the lucky wheel.
        pass(0.5f);
        click("wheel/btnX");
        pass(0.5f);
    }

    /**
     * Answers the actor's own visible flag only; a hidden parent or an actor off the stage still
     * counts as shown.
     */
    static boolean shown(String path) {
        return find(path, Actor.class).isVisible();
    }

    @Test
    public void a_eachLevelHasAButtonLockedCurrentOrDoneWithItsStars() {
        // 100 buttons on 7 page backgrounds.
        assertEquals(100 + 7, ((Group) find("map/con", Actor.class)).getChildren().size);
        // Frame and star regions by state: level 1, done with 3 stars, is green with star_on_3;
        // level 2, done with 1 star, is blue with star_on_1; level 10, reached but not done, is
        // blue with star_off; level 11, locked, is gray and its star is hidden.
        assertEquals("btn_green_lv star_on_3", region(find("map/con/1/frame", Actor.class)) + " " + region(find("map/con/1/star", Actor.class)));
        assertEquals("btn_blue_lv star_on_1", region(find("map/con/2/frame", Actor.class)) + " " + region(find("map/con/2/star", Actor.class)));
        assertEquals("btn_blue_lv star_off", region(find("map/con/10/frame", Actor.class)) + " " + region(find("map/con/10/star", Actor.class)));
        assertEquals("btn_gray_lv", region(find("map/con/11/frame", Actor.class)));
        assertTrue(shown("map/con/10/star"));
        assertFalse(shown("map/con/11/star"));

        // A locked level and the level in play open nothing.
        click("map/con/11");
        // Both clicks come before the single pass, so a popup opened by either one would have had
        // time to appear.
        click("map/con/1");
        pass(0.5f);
        assertNull(find("popupLv", Actor.class));
    }

    @Test
    public void b_aLevelOpensWithTheTargetsOfItsLayoutAndMapAndTheBonusItems() {
        // Level 3 has two targets, in slots t0 and t1. Bonus item 0 is the owned extra-moves item
        // and shows its count of 2; items 1 and 2 are not owned and show a plus with no count.
        click("map/con/3");
        pass(0.5f);
        assertEquals("Level 3", text("popupLv/level"));
        assertEquals("candy1 11 candy5 11", region(find("popupLv/target/t0/kind", Actor.class)) + " " + text("popupLv/target/t0/ntarget")
                + " " + region(find("popupLv/target/t1/kind", Actor.class)) + " " + text("popupLv/target/t1/ntarget"));
        assertFalse(shown("popupLv/target/t2"));
        assertEquals("btn_red_sm 2", region(find("popupLv/item/0/stick", Actor.class)) + " " + text("popupLv/item/0/num"));
        assertEquals("btn_plus btn_plus", region(find("popupLv/item/1/stick", Actor.class)) + " " + region(find("popupLv/item/2/stick", Actor.class)));
        assertFalse(shown("popupLv/item/1/num"));

        // Closing the popup before clicking level 9 checks that the next level fills the same
        // popup again.
        click("popupLv/btnX");
        pass(0.5f);
        // The popup is reused: a single target stands in the middle slot.
        click("map/con/9");
        pass(0.5f);
        assertEquals("Level 9", text("popupLv/level"));
        assertEquals("block4 12", region(find("popupLv/target/t1/kind", Actor.class)) + " " + text("popupLv/target/t1/ntarget"));
        assertFalse(shown("popupLv/target/t0"));
        assertFalse(shown("popupLv/target/t2"));
    }

    @Test
    public void c_chosenAndVideoItemsApplyWhenTheLevelStarts() {
        // Choosing an owned item turns its button green and hides its count; the inventory is not
        // charged until the level starts.
        click("popupLv/item/0");
        assertEquals("stick_green", region(find("popupLv/item/0/stick", Actor.class)));
        assertFalse(shown("popupLv/item/0/num"));
        // A second click puts the item back.
        click("popupLv/item/0");
        assertEquals("btn_red_sm", region(find("popupLv/item/0/stick", Actor.class)));
        assertTrue(shown("popupLv/item/0/num"));
        // The third click leaves item 0 chosen, so it is used when the level starts.
        click("popupLv/item/0");
        // No rainbow item is owned: a video gives one, once one is ready.
        GameContext.setAds(new DesktopAds() {
            @Override
            public boolean isVideoReady() {
                return false;
            }
        });
        click("popupLv/item/2");
        assertEquals("btn_plus", region(find("popupLv/item/2/stick", Actor.class)));
        assertEquals(GameContext.assets().getBundle("en").get("vd_not_rd"), ((Label) PopupBase.toast.find("title", Actor.class)).getText().toString());
        // With the default desktop ads the video is ready, so the next click grants one of item 6,
        // the rainbow item, and marks it chosen.
        GameContext.setAds(new DesktopAds());
        click("popupLv/item/2");
        pass(0.3f);
        assertEquals("stick_green 1", region(find("popupLv/item/2/stick", Actor.class)) + " " + text("popupLv/item/2/num"));
        assertEquals(1, (int) data.inventory.items.get(6));

        click("popupLv/btnPlay");
        waitFor(() -> events.contains("nlevel_start 9 0"));
        assertEquals(9, data.playdata.currentPlayLevel);
        // Both chosen items are spent at the start: item 8 goes from 2 to 1 and item 6 from 1 to
        // 0.
        assertEquals("1 0", data.inventory.items.get(8) + " " + data.inventory.items.get(6));
        // Three more moves, and a rainbow candy on the board.
        waitFor(() -> GameContext.ui().find("header/move", Label.class).getText().toString().equals("25"));
        pass(1);
        // Kind 100 is the rainbow candy; the board is read inside DesktopApp.call, as the other
        // reads of live game objects here are.
        assertTrue(gl.DesktopApp.call(() -> candies().stream().anyMatch(candy -> candy.kind == 100)));
    }

    @Test
    public void d_aMapOfFortyLevelsScrollsUpToItsLastButton() {
        NamedGroup con = gl.DesktopApp.call(() -> {
            // The static level table is swapped for a copy of its first 40 entries only while the
            // MapScreen is being built, and the finally block puts the full table back even if the
            // build throws, so the running game keeps all its levels.
            IntMap<LevelIndex> all = LevelIndex.LEVELS;
            LevelIndex.LEVELS = new IntMap<>();
            for (int i = 1; i <= 40; i++) LevelIndex.LEVELS.put(i, all.get(i));
            try {
                return new MapScreen().find("con", NamedGroup.class);
            } finally {
                LevelIndex.LEVELS = all;
            }
        });
        // The wait runs outside the call: the map is not expected to hold button 40 as soon as it
        // has been constructed.
        waitFor(() -> con.find("40", Actor.class) != null);
        // The last button's top must lie within the container's height, so a 40-level map scrolls
        // no further than its last level.
        assertTrue(gl.DesktopApp.call(() -> con.find("40", Actor.class).getTop() <= con.getHeight()));
    }
}
