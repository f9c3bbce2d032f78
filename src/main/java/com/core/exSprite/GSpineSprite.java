/*
 * Wraps a Spine skeleton and its animation state in a scene2d Actor, so the stage drives animation
 * updates, drawing and hit testing. Each act call advances the AnimationState, applies it to the
 * skeleton and recomputes world transforms, then may start a queued follow-up animation; draw
 * renders the posed skeleton through one renderer shared by every instance. The overridden
 * transform setters copy the actor's position, scale and rotation onto the skeleton, so the two
 * stay in step only when changes go through the actor. Hit testing uses a rectangle taken once at
 * construction from a "hit_area" bounding-box slot.
 */
package com.core.exSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Null;

import com.core.util.StageManager;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;

import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.VertexAttachment;

import game.GameContext;

public class GSpineSprite extends Actor {
    public Skeleton skeleton;
    public AnimationState state;
    /**
     * Name last started on track 0; SetAnimation ignores a request for this same name, so
     * restarting it needs a different animation first.
     */
    public String curAnimation = "";
    /**
     * Follow-up that act starts after a non-looping entry completes; only the three-argument
     * changeAnimation sets it, and the two-argument one clears it.
     */
    public String nextAnimation = "";
    public boolean nextLoop = false;
    /**
     * Built from the attachment's raw vertices, not world-transformed, and never refreshed; it
     * stays null when the skeleton has no hit_area slot, and hit then never reports this actor.
     */
    public Rectangle bound = null;
    AnimationState.TrackEntry entry;
    private static SkeletonRenderer skeletonRenderer = getSkeletonRenderer();

    /**
     * Set only by the SkeletonData constructor; the name-based constructor leaves it false.
     */
    boolean isMesh;

    public GSpineSprite(String name) {
        SkeletonData data = GameContext.assets().getSkeletonData(name);
        skeleton = new Skeleton(data);
        AnimationStateData stateData = new AnimationStateData(data);
        state = new AnimationState(stateData);
        // Requires the hit_area slot's current attachment to be a BoundingBoxAttachment; any other
        // attachment makes the cast in getBoundingBox throw.
        if (getBoundingBox("hit_area") != null) {
            bound = getBoundingBox("hit_area").getBoundingRectangle();
        }
    }

    public GSpineSprite(SkeletonData data) {
        skeleton = new Skeleton(data);
        AnimationStateData stateData = new AnimationStateData(data);
        state = new AnimationState(stateData);
        isMesh = checkIsMesh();
        if (getBoundingBox("hit_area") != null) {
            bound = getBoundingBox("hit_area").getBoundingRectangle();
        }
    }

    /**
     * Replaces whatever is on the track instead of queueing after it; a repeated name is skipped
     * even when the looping flag differs.
     */
    private void SetAnimation(int trackIndex, String name, boolean looping) {
        if (name.equals(curAnimation))
            return;
        entry = state.setAnimation(trackIndex, name, looping);
        curAnimation = name;
    }

    static SkeletonRenderer getSkeletonRenderer() {
        SkeletonRenderer renderer = new SkeletonRenderer();
        renderer.setPremultipliedAlpha(true);
        return renderer;
    }

    @Override
    public void act(float delta) {
        // Order matters: update advances time, apply poses bones, and updateWorldTransform must
        // follow so draw and bound queries see the new pose.
        state.update(delta);
        state.apply(skeleton);
        skeleton.updateWorldTransform();
        // once a non-looping animation has finished, switch to the queued one
        if (entry != null && entry.isComplete() && entry.getLoop() == false && !nextAnimation.equals("")) {
            // nextAnimation is not cleared here, but once it is current the early return in
            // SetAnimation keeps later frames from restarting it.
            SetAnimation(0, nextAnimation, nextLoop);
        }
        super.act(delta);

    }

    public void changeAnimation(String name, boolean loop) {
        // Drops any queued follow-up so an earlier three-argument call cannot replace this
        // animation when it completes.
        nextAnimation = "";
        nextLoop = false;
        SetAnimation(0, name, loop);
    }

    /**
     * Looks only at each slot's current attachment in draw order and stops at the first
     * MeshAttachment found.
     */
    boolean checkIsMesh() {
        Array<Slot> slots = skeleton.getDrawOrder();
        int size = slots.size;
        for (int i = 0; i < size; i++) {
            Slot slot = slots.get(i);
            if (slot.getAttachment() instanceof MeshAttachment) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        skeletonRenderer.draw(batch, skeleton);
        // The premultiplied-alpha renderer leaves its own blend function on the batch; this
        // restores standard alpha blending for actors drawn afterwards.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * The batch must already be begun, because it is ended here and begun again once the shapes
     * are drawn.
     */
    public void drawBound(ShapeRenderer shapeRenderer, Batch batch) {
        shapeRenderer.setProjectionMatrix(StageManager.getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(Color.RED);
        batch.end();
        SkeletonBounds bounds = new SkeletonBounds();
        bounds.update(skeleton, true);
        shapeRenderer.rect(bounds.getMinX(), bounds.getMinY(), bounds.getWidth(), bounds.getHeight());
        Array<FloatArray> polygons = bounds.getPolygons();
        int size = polygons.size;
        for (int i = 0; i < size; i++) {
            FloatArray vertices = polygons.get(i);
            shapeRenderer.polygon(vertices.items, 0, vertices.size);
        }
        shapeRenderer.end();
        batch.begin();
    }

    public Vector2 getBonePosition(Bone bone) {
        // Treats the bone's world position as parent-space coordinates, converts it to
        // actor-local, then to stage coordinates.
        return localToStageCoordinates(parentToLocalCoordinates(new Vector2(bone.getWorldX(), bone.getWorldY())));
    }

    public float getBoneRotation(Bone bone) {
        // Example: a Y-axis world rotation of 0 gives 90.
        return bone.getWorldRotationY() + 90;
    }

    public Polygon getBoundingBox(String name) {
        Slot slot = skeleton.findSlot(name);
        if (slot == null) {
            return null;
        }
        VertexAttachment box = (BoundingBoxAttachment) slot.getAttachment();
        return new Polygon(box.getVertices());
    }

    @Override
    public float getHeight() {
        // Uses the size stored in the skeleton data, so actor scale and setSize do not change it.
        return skeleton.getData().getHeight();
    }

    public Polygon getPolygon(String name) {
        Slot slot = skeleton.findSlot(name);
        if (slot == null) {
            return null;
        }
        BoundingBoxAttachment box = (BoundingBoxAttachment) slot.getAttachment();
        SkeletonBounds bounds = new SkeletonBounds();
        bounds.update(skeleton, true);
        // SkeletonBounds was just updated from the current pose, so these vertices are in world
        // space, unlike getBoundingBox.
        float[] vertices = bounds.getPolygon(box).toArray();
        return new Polygon(vertices);
    }

    @Override
    public float getWidth() {
        return skeleton.getData().getWidth();
    }

    public Polygon getWorldBoundingBox(String name) {
        Slot slot = skeleton.findSlot(name);
        if (slot == null) {
            return null;
        }
        VertexAttachment bounds = (BoundingBoxAttachment) slot.getAttachment();
        // Writes world vertices with stride 2 into the shared static buffer, resized to the
        // attachment's length; toArray then copies them so the returned polygon does not share
        // that buffer.
        bounds.computeWorldVertices(slot, 0, bounds.getWorldVerticesLength(), polygon.setSize(bounds.getWorldVerticesLength()), 0, 2);
        return new Polygon(polygon.toArray());
    }

    @Override
    @Null
    public Actor hit(float x, float y, boolean touchable) {
        // With touchable true only Touchable.enabled passes; Touchable.childrenOnly also returns
        // null.
        if (touchable && getTouchable() != Touchable.enabled)
            return null;
        if (!isVisible())
            return null;
        // Upper edges are excluded: with bound.x -10 and width 20, x from -10 up to but not
        // including 10 hits.
        if (bound != null && x >= bound.x && x < bound.x + bound.width && y >= bound.y && y < bound.y + bound.height)
            return this;
        return null;
    }

    @Override
    public void moveBy(float x, float y) {
        super.moveBy(x, y);
        // The skeleton is placed at the actor's x and y after every position change, including the
        // aligned setPosition overload.
        skeleton.setPosition(getX(), getY());
    }

    public void setBoneRotation(Bone bone, float worldRotation) {
        float r = bone.getWorldRotationX();
        // Maps negative world angles into 0 to 360, then adds the difference to the local
        // rotation: local 10, world -30 becomes 330, and target 90 gives 10 + 90 - 330 = -230.
        float boneRotation = r < 0 ? 360 - Math.abs(r) : r;
        bone.setRotation(bone.getRotation() + worldRotation - boneRotation);
    }

    @Override
    public void setColor(Color color) {
        // Copies the color into each slot's color, not into the actor's own color, so getColor
        // does not return it.
        for (int i = 0; i < skeleton.getSlots().size; i++) {
            Color slotColor = skeleton.getSlots().get(i).getColor();
            slotColor.set(color);
        }
    }

    public void setDarkColor(Color color) {
        for (int i = 0; i < skeleton.getSlots().size; i++) {
            Color darkColor = skeleton.getSlots().get(i).getDarkColor();
            // Slots without a dark color return null and are skipped.
            if (darkColor != null)
                darkColor.set(color);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        skeleton.setPosition(getX(), getY());
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        // Sets the root bone's local rotation, which turns the whole skeleton about its root.
        skeleton.getRootBone().setRotation(degrees);
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        skeleton.setScale(scaleXY, scaleXY);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        skeleton.setScale(scaleX, scaleY);
    }

    public void setTimeScale(float timeScale) {
        // Scales the delta AnimationState uses in update, so 0.5 plays animations at half speed.
        state.setTimeScale(timeScale);
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        skeleton.setPosition(getX(), getY());
    }

    /**
     * The loop flag applies to followingName; animationName always plays once, and if it is
     * already current it is not restarted, though the follow-up is still queued.
     */
    public void changeAnimation(String animationName, String followingName, boolean loop) {
        nextAnimation = followingName;
        nextLoop = loop;
        // Plays animationName once without looping; act switches to followingName after it completes.
        SetAnimation(0, animationName, false);
    }

    /**
     * Scratch buffer shared by all instances and reused by each getWorldBoundingBox call.
     */
    static FloatArray polygon = new FloatArray();
}
