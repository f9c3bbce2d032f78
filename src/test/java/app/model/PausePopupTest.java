/*
 * Tests the pause popup of level 1, shared in name order by three tests. The setup swaps in
 * recording audio before the game is created, makes the tutorial swap and opens the pause popup.
 * Before each test, clear empties the recorded sound calls. b_ opens level 2's popup once from the
 * map, so that popup exists when the language change relabels it. c_ runs last because replay
 * closes the pause popup.
 */
package app.model;

import app.locale.TutorialStep;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.I18NBundle;
import com.core.util.SoundManager;
import com.core.util.SoundManagerTest;
import game.GameContext;
import game.Match3Game;
import game.OverlayMask;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import session.UserData;

import java.util.List;

import static gl.DesktopApp.call;
import static gl.GameDriver.*;
import static org.junit.Assert.*;

/**
 * The pause popup of level 1, opened once the tutorial's swap is made.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PausePopupTest {
    /**
     * The list that the recording audio appends to, one "file action" entry for each play, pause
     * or stop; it is static and shared with SoundManagerTest.
     */
    static final List<String> played = SoundManagerTest.calls;
    static UserData data;

    @BeforeClass
    public static void pause() {
        // Gdx.audio is replaced before super.create, so every sound and music object the game
        // makes while it is created records its calls.
        start(new Match3Game() {
            @Override
            public void create() {
                // Sounds and music that record each play, pause and stop by file name.
                Gdx.audio = SoundManagerTest.recording(Audio.class, "device");
                super.create();
            }
        });
        pass(1);
        swap(3, 2, 3, 3);
        pass(2);
        data = GameContext.session();
        click("header/btnPause");
        pass(0.5f);
    }

    @Before
    public void clear() {
        played.clear();
    }

    /**
     * Every tap passes 0.2 seconds, so each click's own sound is recorded and the next tap is not
     * cut off by the cool-down.
     */
    static void tap(String path) {
        click(path);
        // Past the cool-down of the click sound.
        pass(0.2f);
    }

    @Test
    public void a_musicAndSoundTogglesSetThePlayerDataAndTheSoundManager() {
        // Music off records the click, then a pause and a stop of ingame.mp3; music on records the
        // click and then ingame.mp3 playing again.
        tap("pause/tick2");
        assertFalse(data.setting.musicOn);
        assertFalse(find("pause/musicOn", Actor.class).isVisible());
        assertTrue(find("pause/musicOff", Actor.class).isVisible());
        tap("pause/tick1");
        assertTrue(data.setting.musicOn);
        assertEquals(List.of("click.mp3 play", "ingame.mp3 pause", "ingame.mp3 stop", "click.mp3 play", "ingame.mp3 play"), played);

        played.clear();
        tap("pause/tick4");
        assertFalse(data.setting.soundOn);
        // With sound off, playSound gives -1 and records nothing; it is called through
        // DesktopApp.call.
        assertEquals(-1L, (long) call(() -> SoundManager.playSound("swap.mp3")));
        // The tap that turns the sound on again is silent.
        tap("pause/tick3");
        assertTrue(data.setting.soundOn);
        assertTrue(find("pause/soundOn", Actor.class).isVisible());
        assertEquals(List.of("click.mp3 play"), played);
    }

    @Test
    public void b_aLanguageRelabelsThePopups() {
        // A player who has reached level 2 opens its popup from the map, closes it and goes back.
        data.playdata.currentLevel = 2;
        tap("pause/btnLevel");
        waitFor(() -> GameContext.ui().find("map", Actor.class).getStage() != null);
        pass(0.5f);
        tap("wheel/btnX");
        // Opening and closing level 2's popup leaves popupLv built, so its labels can be checked
        // after the language changes even though it is closed.
        tap("map/con/2");
        tap("popupLv/btnX");
        // Back from the map returns to the pause popup, where the language buttons are.
        tap("map/btnBack");
        assertNull(find("map", Actor.class).getStage());

        tap("pause/langG/es");
        // Choosing Spanish stores both the locale code and its index, 3.
        assertEquals("es 3", data.setting.locale + " " + data.setting.localeId);
        assertFalse(find("pause/langG/en/chose", Actor.class).isVisible());
        assertTrue(find("pause/langG/es/chose", Actor.class).isVisible());
        I18NBundle es = call(() -> GameContext.assets().getBundle("es"));
        assertEquals(es.get("pause") + " " + es.get("music") + " " + es.get("sound") + " " + es.get("language"),
                text("pause/pause") + " " + text("pause/music") + " " + text("pause/sound") + " " + text("pause/language"));
        assertEquals(es.get("score") + " " + es.get("moves"), text("header/lblScore") + " " + text("header/lblMove"));
        assertEquals(es.get("level") + " 2 " + es.get("target") + " " + es.get("bonus_item"),
                text("popupLv/level") + " " + text("popupLv/tar") + " " + text("popupLv/bonus"));
        // The tutorial's text actor is relabelled from the same bundle.
        assertEquals(es.get("t1l1"), ((Label) TutorialStep.TUTORIAL_TEXTS.get("t1l1").actor).getText().toString());
        // Guards against the Spanish bundle giving the English word, which would let the checks
        // above pass without any change.
        assertNotEquals("Pause", text("pause/pause"));
    }

    @Test
    public void c_replayRestartsTheLevel() {
        // The tutorial swap has scored points and used one of the level's 12 moves.
        assertNotEquals("0", text("header/score"));
        assertEquals("11", text("header/move"));
        tap("pause/btnReplay");
        waitFor(() -> events.lastIndexOf("nlevel_start 1 0") > 0);
        assertNull(find("pause", Actor.class).getStage());
        // After the replay the score is back to 0, moves to 12 and candy 6's target to 10.
        assertEquals("0 12 10", text("header/score") + " " + text("header/move") + " " + text("header/target/t1/ntarget"));
        // The level's tutorial comes back.
        waitFor(() -> onTop(OverlayMask.class));
    }
}
