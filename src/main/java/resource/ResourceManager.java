/*
 * Wraps a libGDX AssetManager for the game's assets, with custom loaders for encrypted textures
 * and Spine skeletons. Atlases queued by loadAtlas advance one step per updateLoading call, and
 * getProgress and isLoaded report on that queue. Every typed getter goes through get, which loads
 * a missing asset synchronously before returning it. Paths come from the Assets helpers, so
 * callers pass bare names.
 */
package resource;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.I18NBundle;
import com.core.util.Assets;
import com.core.util.EncryptedTextureLoader;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.utils.SkeletonDataLoader;
import game.GameContext;

/**
 * The asset store. Atlases queued with loadAtlas load while updateLoading runs; any other asset
 * loads when it is first asked for.
 */
public class ResourceManager {
    private final AssetManager manager = new AssetManager();

    public ResourceManager() {
        // Registered before anything is queued, so textures, including atlas pages loaded as
        // dependencies, go through this loader.
        manager.setLoader(Texture.class, new EncryptedTextureLoader(manager.getFileHandleResolver()));
        manager.setLoader(SkeletonData.class, new SkeletonDataLoader(manager.getFileHandleResolver()));
    }

    /**
     * Reads GameContext, so it returns null until Match3Game.create has set the store.
     */
    public static ResourceManager instance() {
        return GameContext.assets();
    }

    public void loadAtlas(String name) {
        manager.load(Assets.textureAtlasPath(name), TextureAtlas.class);
    }

    public void updateLoading() {
        // Each call does one step of loading and must be repeated, such as once per frame, until
        // isLoaded is true.
        manager.update();
    }

    /**
     * Percent of the queued assets loaded, 0 to 100.
     */
    public float getProgress() {
        // Example: AssetManager reports 0.25 when a quarter is done, giving 25.
        return manager.getProgress() * 100;
    }

    public boolean isLoaded() {
        return manager.isFinished();
    }

    private <T> T get(String path, Class<T> type, AssetLoaderParameters<T> parameters) {
        // When the asset is not ready, finishLoadingAsset blocks the caller until it and its
        // dependencies load, so the first request for a large asset can stall a frame.
        if (!manager.isLoaded(path, type)) {
            manager.load(path, type, parameters);
            manager.finishLoadingAsset(path);
        }
        return manager.get(path, type);
    }

    public TextureAtlas getTextureAtlas(String name) {
        return get(Assets.textureAtlasPath(name), TextureAtlas.class, null);
    }

    public TextureAtlas.AtlasRegion findRegion(String atlas, String name) {
        return getTextureAtlas(atlas).findRegion(name);
    }

    public Sound loadSound(String name) {
        return get(Assets.soundPath(name), Sound.class, null);
    }

    public Music loadMusic(String name) {
        return get(Assets.soundPath(name), Music.class, null);
    }

    /**
     * name is the file name, such as "arco_32.fnt".
     */
    public BitmapFont getFont(String name) {
        return get(Assets.fontPath(name), BitmapFont.class, null);
    }

    /**
     * key is a language code, such as "en".
     */
    public I18NBundle getBundle(String key) {
        return get(Assets.i18nPath(key), I18NBundle.class, null);
    }

    public SkeletonData getSkeletonData(String name) {
        // The parameter names the Spine atlas that holds the skeleton's attachments, found under
        // the same name.
        return get(Assets.spineJsonPath(name), SkeletonData.class,
                new SkeletonDataLoader.SkeletonDataParameter(Assets.spineAtlasPath(name)));
    }
}
