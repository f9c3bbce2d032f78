/*
 * Static audio control with two back ends chosen by useHowler: HowlerSound calls keyed by path
 * strings, or Sound and Music objects loaded through GameContext.assets() and cached in maps.
 * Music goes through playMusic to load or select a track and playCurrentMusic to start it looping
 * at musicVolume, and changeMusic does both. Effects go through playSound, which in the non-Howler
 * path skips a sound for 0.1s after it plays.
 */
package com.core.util;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.Logger;
import game.GameContext;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class SoundManager {

    public static ObjectMap<String, Sound> howlerSounds;
    static ObjectMap<String, Music> musicCache = new ObjectMap<>();
    static boolean useHowler = false;

    public static Music music;
    static boolean loaded = false;
    static String currentMusicPath = "";
    private static boolean musicPaused;
    private static LongMap playIds = new LongMap();
    private static boolean sfxMuted = false;
    private static ArrayList<String> queuedSounds = new ArrayList<>();
    private static ObjectMap<String, Float> soundCooldowns = new ObjectMap<>();
    private static ObjectMap<String, Sound> sounds = new ObjectMap<>();
    private static float musicVolume = 1.0f;
    private static float sfxVolume = 1.0f;

    /**
     * In Howler mode returns the mapped entry, or a new HowlerSound for the key without storing
     * it; otherwise loads and caches the Sound on first request.
     */
    public static Sound getSound(String sound) {
        if (useHowler) {
            return howlerSounds.get(sound, new HowlerSound(sound));
        }
        if (!sounds.containsKey(sound)) {
            loadSound(sound);
        }
        return sounds.get(sound);
    }

    /**
     * Stops the current music before switching, and loading alone never starts playback. In the
     * non-Howler path each Music is loaded once per path and then reused from musicCache.
     */
    public static void playMusic(String path) {
        stopMusic();
        if (useHowler) {
            if (!currentMusicPath.equals("")) HowlerSound.pauseSound(currentMusicPath);
            HowlerSound.loadSound(path, "assets/" + GameContext.platform().resolvePath("sound/" + path), false, false);
            currentMusicPath = path;
        } else {
            if (!musicCache.containsKey(path)) {
                music = GameContext.assets().loadMusic(path);
                musicCache.put(path, music);
            }
        }
        music = musicCache.get(path);
    }

    public static void loadSound(String path) {
        if (useHowler) {
            Logger.log(path);
            String url = "assets/" + GameContext.platform().resolvePath("sound/" + path);
            Logger.log(url);
            // The Howler sound is registered under the "sound/" prefixed key while the plain path
            // is queued.
            HowlerSound.loadSound("sound/" + path, url, false, false);
            queuedSounds.add(path);
        } else {
            sounds.put(path, GameContext.assets().loadSound(path));
        }
    }

    // A sound stays blocked from replaying until 0.1s have passed since it was played.
    private static boolean updateCooldowns(float delta) {
        Iterator<String> iterator = soundCooldowns.keys().iterator();
        while (iterator.hasNext()) {
            String sound = iterator.next();
            if (sound != null) {
                // Example at about 0.033s per frame: a sound played this frame reaches 0.033,
                // 0.066, 0.099 and is removed on the fourth update at 0.132. Returning false keeps
                // this task registered, since StageManager removes tasks that return true.
                final float cooldown = soundCooldowns.get(sound) + delta;
                if (cooldown >= 0.1F) {
                    iterator.remove();
                } else {
                    soundCooldowns.put(sound, cooldown);
                }
            }
        }
        return false;
    }

    public static void pauseAll() {
        if (useHowler && !currentMusicPath.equals("")) HowlerSound.pauseSound(currentMusicPath);
        if (music != null) music.pause();
        pauseSounds();
    }

    /**
     * pauseSounds and resumeSounds reach only sounds cached in the non-Howler map.
     */
    public static void pauseSounds() {
        Iterator<Sound> iterator = sounds.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().pause();
        }
    }

    public static void playCurrentMusic() {
        // Starts music only when setMusicPaused has not paused it and it is not already playing,
        // so repeated calls such as from resumeAll do not restart the track.
        if (useHowler && !musicPaused && (!HowlerSound.isMusicPlaying(currentMusicPath))) {
            Logger.log("curMusic: " + currentMusicPath);
            HowlerSound.setSoundVolume(currentMusicPath, musicVolume);
            HowlerSound.setSoundLooping(currentMusicPath, true);
            HowlerSound.playSound(currentMusicPath);
        } else {
            if (music != null && !musicPaused && !(music.isPlaying())) {
                music.setVolume(musicVolume);
                music.setLooping(true);
                music.play();
            }
        }
    }

    public static void changeMusic(String path) {
        playMusic(path);
        playCurrentMusic();
    }

    public static long playSound(String path) {
        if (useHowler) {
            if (!sfxMuted) HowlerSound.playSoundAsset(path);
        } else {
            // The cooldown entry is added before the sound is fetched, so the path is blocked for
            // 0.1s even when its Sound is null. Returns the id from Sound.play, or -1 when muted,
            // cooling down, in Howler mode or with no sound.
            if (!sfxMuted && !(soundCooldowns.containsKey(path))) {
                soundCooldowns.put(path, 0.0F);
                var sound = getSound(path);
                if (sound != null) return sound.play(sfxVolume);
            }
        }
        return -1;
    }

    private static void registerUpdater() {
        StageManager.registerTask("soundUpdate", delta -> updateCooldowns(delta));
    }

    public static void resumeAll() {
        playCurrentMusic();
        resumeSounds();
    }

    public static void resumeSounds() {
        Iterator<Sound> iterator = sounds.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().resume();
        }
    }

    public static void setMusicPaused(boolean paused) {
        // The flag is stored before branching so playCurrentMusic sees the new state when
        // unpausing.
        musicPaused = paused;
        if (useHowler) {
            if (currentMusicPath.equals("")) return;
            if (musicPaused) HowlerSound.pauseSound(currentMusicPath);
            else playCurrentMusic();
        } else {
            if (music == null) return;
            if (paused) music.pause();
            else {
                music.setVolume(musicVolume);
                music.setLooping(true);
                music.play();
            }
        }
    }


    public static void setSfxMuted(boolean sfxMuted) {
        SoundManager.sfxMuted = sfxMuted;
    }

    public static void stopMusic() {
        if (useHowler) {
            if (!currentMusicPath.equals("")) HowlerSound.pauseSound(currentMusicPath);
        } else {
            if (music != null) music.stop();
        }
    }

    static {
        // Runs once at class load, so the cooldown ticker is registered under "soundUpdate" as
        // soon as any member is first used.
        registerUpdater();
        howlerSounds = new ObjectMap<>();
    }

}
