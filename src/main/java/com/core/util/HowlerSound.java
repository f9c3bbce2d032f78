/*
 * Adapts libGDX's Sound interface to native functions that address sounds by a string name rather
 * than by a per-play id. Sounds are registered with loadSound and then played, paused, stopped or
 * adjusted through the static methods. An instance stores only a name and forwards play and stop
 * to that static layer. Sound ids mean nothing here, and every returned id is 0.
 */
package com.core.util;

import com.badlogic.gdx.audio.Sound;

public class HowlerSound implements Sound {

	private String soundName;

	public HowlerSound(String soundName) {
		this.soundName = soundName;
	}

	public static void loadSound(String soundName, String file, boolean loop, boolean stereo) {
		loadHowlerSound(soundName, file, loop, stereo);
	}

	private static native void loadHowlerSound(String name, String url, boolean loop, boolean stereo);

	private static native void playHowlerSound(String name);

	private static native void pauseHowlerSound(String name);

	private static native void stopHowlerSound(String name);

	public static native boolean isMusicPlaying(String name);

	public static void playSound(String soundName) {
		playHowlerSound(soundName);
	}

	public static void stopSoundAsset(String soundName) {
		// The asset variants put "sound/" in front of the name, while playSound, pauseSound and
		// the looping and volume setters use the name as given. An instance name must therefore
		// match a sound loaded as "sound/" plus that name.
		stopHowlerSound("sound/" + soundName);
	}

	public static void setSoundLooping(String soundName, boolean loop) {
		setHowlerSoundLooping(soundName, loop);
	}

	private static native void setHowlerSoundLooping(String soundName, boolean loop);

	public static void setSoundVolume(final String soundName, final float volume) {
		setHowlerSoundVolume(soundName, volume);
	}

	private static native void setHowlerSoundVolume(String soundName, float volume);

	public static void pauseSound(String soundName) {
		pauseHowlerSound(soundName);
	}

	//Instance Sound methods
	@Override
	public void dispose() {
	}

	@Override
	public long loop() {
		return 0;
	}

	@Override
	public long play() {
		playSoundAsset(soundName);
		return 0;
	}

	@Override
	public long loop(float volume) {
		return 0;
	}

	@Override
	public long play(float volume) {
		// The volume argument is not passed on to playback.
		playSoundAsset(soundName);
		return 0;
	}

	public static void playSoundAsset(String soundName) {
		playHowlerSound("sound/" + soundName);
	}

	@Override
	public long loop(float volume, float pitch, float pan) {
		return 0;
	}

	@Override
	public long play(float volume, float pitch, float pan) {
		return 0;
	}

	@Override
	public void stop() {
		stopSoundAsset(soundName);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void setLooping(long soundId, boolean looping) {
	}

	@Override
	public void setPitch(long soundId, float pitch) {
	}

	@Override
	public void setVolume(long soundId, float volume) {
	}

	@Override
	public void setPan(long soundId, float pan, float volume) {
	}

	@Override
	public void stop(long soundId) {
		// With no per-play ids, this stops by name exactly as stop() does.
		stopSoundAsset(soundName);

	}

	@Override
	public void pause(long soundId) {

	}

	@Override
	public void resume(long soundId) {

	}
}
