/*
 * Plays a frame animation built from every region of a named texture atlas, centered on the
 * actor's x,y. init must run before the first draw, since it builds the animation and sizes the
 * actor from the first frame. act accumulates elapsed time, and draw picks the looping key frame
 * for that time.
 */
package com.core.object;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import resource.ResourceManager;

public class FrameAnimationObject extends GameObject {
    Animation<TextureRegion> animation;
    float elapsedTime = 0;

    @Override
    public void act(float delta) {
        elapsedTime+=delta;
        super.act(delta);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // With the origin at the center (set in init), drawing at x minus origin puts the frame's
        // center on x,y; e.g. a 64-wide frame at x=100 starts at 68.
        TextureRegion region = animation.getKeyFrame(elapsedTime,true);
        batch.draw(region,
                getX()-getOriginX(),
                getY()-getOriginY(),
                getOriginX(),
                getOriginY(),
                region.getRegionWidth(),
                region.getRegionHeight(),
                getScaleX(),
                getScaleY(),
                getRotation());
        super.drawDebug(batch);
    }

    public void init(String atlasName,float frameDuration){
        TextureAtlas atlas = ResourceManager.instance().getTextureAtlas(atlasName);
        animation = new Animation<>(frameDuration,atlas.getRegions());
        elapsedTime = 0;

        TextureRegion region = animation.getKeyFrame(elapsedTime);
        setWidth(region.getRegionWidth());
        setHeight(region.getRegionHeight());
        setOrigin(Align.center);
    }

}
