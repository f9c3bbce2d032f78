package com.core.exSprite.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.core.util.Assets;
import game.GameContext;

/**
 * One particle effect, loaded once and registered under its file name, handing out pooled sprites
 * that play it.
 */
public class GParticleSystem {
    private static final ObjectMap<String, GParticleSystem> systems = new ObjectMap<>();
    private final ParticleEffect effect = new ParticleEffect();
    private final Pool<GParticleSprite> pool;

    /**
     * The effect's images come from the atlas atlasName. min sprites are made up front and at most
     * max are kept free.
     */
    public GParticleSystem(String effectFile, String atlasName, int min, int max) {
        effect.load(Gdx.files.internal(Assets.particlePath(effectFile)), GameContext.assets().getTextureAtlas(atlasName));
        pool = new Pool<>(min, max) {
            @Override
            protected GParticleSprite newObject() {
                return new GParticleSprite(GParticleSystem.this, new ParticleEffect(effect));
            }
        };
        pool.fill(min);
        systems.put(effectFile, this);
    }

    public static GParticleSystem getGParticleSystem(String effectFile) {
        return systems.get(effectFile);
    }

    /**
     * The sprite starts its effect at x, y; the caller adds it to a group.
     */
    public GParticleSprite create(float x, float y) {
        GParticleSprite sprite = pool.obtain();
        sprite.setPosition(x, y);
        sprite.getEffect().reset(false);
        return sprite;
    }

    public GParticleSprite create(Group parent, float x, float y) {
        GParticleSprite sprite = create(x, y);
        parent.addActor(sprite);
        return sprite;
    }

    void free(GParticleSprite sprite) {
        pool.free(sprite);
    }
}
