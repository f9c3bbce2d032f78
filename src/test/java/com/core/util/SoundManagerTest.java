/*
 * Replaces libGDX audio with a recording proxy and checks SoundManager against the list of calls
 * the proxy records. It covers music switching, sound muting and the throttling of each sound.
 * Each test clears that list first, runs its SoundManager calls in run on the GL thread, then
 * compares the recorded order.
 */
package com.core.util;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static gl.DesktopApp.run;
import static org.junit.Assert.*;

public class SoundManagerTest {
    public static final List<String> calls = new ArrayList<>();

    /**
     * A sound device that records each play, pause and stop of its sounds and music.
     */
    public static <T> T recording(Class<T> type, String name) {
        // A one-element array, so the handler lambda can change the playing flag.
        boolean[] playing = {false};
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String call = method.getName();
            // Calls whose names start with new answer a fresh recorder named after the file, so
            // each track or effect records under its own name.
            if (call.startsWith("new")) return recording(method.getReturnType(), ((FileHandle) args[0]).name());
            if (call.equals("isPlaying")) return playing[0];
            if (call.matches("play|pause|stop")) {
                playing[0] = call.equals("play");
                calls.add(name + " " + call);
            }
            // Methods returning long, such as a sound's play id, answer 1, and everything else
            // answers null.
            return method.getReturnType() == long.class ? 1L : null;
        }));
    }

    @BeforeClass
    public static void start() {
        gl.DesktopApp.startEngine();
        // Set after startup, so every sound and music track created from here on is a recorder.
        Gdx.audio = recording(Audio.class, "device");
    }

    @Before
    public void clear() {
        calls.clear();
    }

    @Test
    public void changeMusicStopsTheOldTrackAndPlaysTheNewOneUntilPaused() {
        run(() -> {
            SoundManager.changeMusic("a.mp3");
            SoundManager.changeMusic("b.mp3");
            SoundManager.setMusicPaused(true);
            // resumeAll leaves paused music paused: nothing is recorded between the pause and the
            // play that unpausing brings.
            SoundManager.resumeAll();
            SoundManager.setMusicPaused(false);
        });
        assertEquals(List.of("a.mp3 play", "a.mp3 stop", "b.mp3 play", "b.mp3 pause", "b.mp3 play"), calls);
    }

    @Test
    public void mutedEffectsDoNotPlay() {
        run(() -> {
            SoundManager.setSfxMuted(true);
            // A muted effect answers −1 and does not reach the device. Unmuted, it answers the
            // recorder's id 1.
            assertEquals(-1, SoundManager.playSound("swap.mp3"));
            SoundManager.setSfxMuted(false);
            assertEquals(1, SoundManager.playSound("swap.mp3"));
        });
        assertEquals(List.of("swap.mp3 play"), calls);
    }

    @Test
    public void aSoundPlaysAgainOnlyAfterATenthOfASecondOfFrames() {
        run(() -> {
            assertEquals(1, SoundManager.playSound("x.mp3"));
            // A second x.mp3 in the same frame is refused, while a different sound still plays.
            assertEquals(-1, SoundManager.playSound("x.mp3"));
            assertEquals(1, SoundManager.playSound("y.mp3"));
            float passed = 0, delta = Gdx.graphics.getDeltaTime();
            // Frames are rendered while the total stays under 0.1 s, and each still refuses x.mp3.
            // At a delta of 0.03 s that is three frames for 0.09 s, and the next frame brings 0.12
            // s and lets x.mp3 play.
            while (passed + delta < 0.1f) {
                StageManager.renderFrame();
                passed += delta;
                assertEquals(-1, SoundManager.playSound("x.mp3"));
            }
            StageManager.renderFrame();
            assertEquals(1, SoundManager.playSound("x.mp3"));
        });
        assertEquals(List.of("x.mp3 play", "y.mp3 play", "x.mp3 play"), calls);
    }
}
