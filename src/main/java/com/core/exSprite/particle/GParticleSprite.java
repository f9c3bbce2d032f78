/*
 * Drives its own ParticleEffect copy as a poolable actor. act advances the effect and handles its
 * completion. draw renders the effect under the actor's position, rotation and scale. reset clears
 * the actor state so the pool can hand the sprite out again, while GParticleSystem.create resets
 * the effect itself.
 */
package com.core.exSprite.particle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

/**
 * Plays its system's effect where it stands, turned and scaled with the actor. A looping effect
 * restarts when done; any other one removes itself and goes back to the pool.
 */
public class GParticleSprite extends Actor implements Pool.Poolable {
    private final GParticleSystem system;
    private final ParticleEffect effect;
    /**
     * These are reused every frame, so draw allocates nothing. oldMatrix keeps the batch transform
     * so it can be restored after drawing.
     */
    private final Affine2 transform = new Affine2();
    private final Matrix4 matrix = new Matrix4();
    private final Matrix4 local = new Matrix4();
    private final Matrix4 oldMatrix = new Matrix4();
    private boolean loop;

    GParticleSprite(GParticleSystem system, ParticleEffect effect) {
        this.system = system;
        this.effect = effect;
    }

    public ParticleEffect getEffect() {
        return effect;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.update(delta);
        if (effect.isComplete()) {
            if (loop) {
                effect.start();
            } else {
                // The sprite leaves its group before it is returned, so the pool never hands out a
                // sprite that is still attached.
                remove();
                system.free(this);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        oldMatrix.set(batch.getTransformMatrix());
        // Rotation and scale pivot on the origin: move to position plus origin, rotate and scale,
        // then shift back by the origin. For example, an origin of 10,10 at position 0,0 turns the
        // effect around the point 10,10.
        transform.setToTrnRotScl(getX() + getOriginX(), getY() + getOriginY(), getRotation(), getScaleX(), getScaleY())
                .translate(-getOriginX(), -getOriginY());
        batch.setTransformMatrix(matrix.set(oldMatrix).mul(local.set(transform)));
        effect.draw(batch);
        // Restoring the saved matrix keeps later actors in the same batch from inheriting this
        // transform.
        batch.setTransformMatrix(oldMatrix);
    }

    @Override
    public void reset() {
        // Clearing loop and the actions means a reused sprite neither loops nor runs an action
        // from its last use.
        loop = false;
        clearActions();
        setVisible(true);
        setScale(1);
        setRotation(0);
        setOrigin(0, 0);
    }
}
