/*
 * Wraps a Spine skeleton and its animation state as a pooled stage actor. init must run before
 * act, draw or any setter, since these go straight to the skeleton, which reset sets back to null.
 * Each act advances the animation, poses the skeleton, and switches to a queued follow-up once a
 * non-looping animation completes. Other methods read bounding-box attachments as polygons in
 * local, skeleton or stage coordinates, and map bone positions and rotations.
 */
package com.core.object;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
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
import com.esotericsoftware.spine.attachments.VertexAttachment;

import resource.ResourceManager;

public class SpineObject extends GameObject {
    // 5. 렌더러 생성
    static private SkeletonRenderer skeletonRenderer = getSkeletonRenderer();
    /**
     * Scratch buffer shared by all instances; getWorldBoundingBox overwrites it on each call.
     */
    static FloatArray polygon = new FloatArray();
    // 2-1. 애니메이션을 조종하는 AnimationState 클래스 객체
    public AnimationState   state;
    // 2-2. 애니메이션 상태
    public	String	curAnimation = "";
    /**
     * An empty string means no follow-up is queued; otherwise act plays this name on track 0 after
     * the current non-looping entry completes.
     */
    public	String	nextAnimation = "";
    public boolean nextLoop = false;
    /**
     * Last entry started on track 0, checked by act for completion.
     */
    AnimationState.TrackEntry entry;
    // 1. Skeleton : 뼈대
    public  Skeleton    skeleton;





    /**
     * Asking for the animation that is already current does nothing, so it neither restarts nor
     * changes its loop flag.
     */
    private void SetAnimation(int trackIndex,String name,boolean loop){
        if (name.equals(curAnimation)) {
            return;
        }

        entry = state.setAnimation(trackIndex, name, loop);
        curAnimation = name;
    }

    static SkeletonRenderer getSkeletonRenderer(){
        // 6. 스켈레톤 렌더러 생성
        // 7. 버텍스에 적용 알파값 (PMA : Premultip %)
        SkeletonRenderer renderer = new SkeletonRenderer();
        // With premultiplied alpha the atlas textures are expected to be premultiplied; draw
        // restores normal blending after the skeleton is drawn.
        renderer.setPremultipliedAlpha(true);
        return renderer;
    }

    @Override
    public void act(float delta) {


        // 3. 상태 갱신 - 시간 경과 델타 타임 적용


        state.update(delta);
        // The pose and world transforms are computed before the follow-up check and super.act, so
        // bone positions read later in the frame are current.
        state.apply(skeleton);
        skeleton.updateWorldTransform();

        if (entry != null ) {
            if( entry.isComplete() && !entry.getLoop()){
                if( !nextAnimation.equals("") ){
                    // nextAnimation is not cleared after the switch; later frames call
                    // SetAnimation with the same name, which returns early because it is now
                    // current.
                    SetAnimation(0, nextAnimation, nextLoop);
                }
            }
        }

        super.act(delta);
    }

    public  void changeAnimation(String animationName, boolean loop){
        // Clearing the queued follow-up keeps act from replacing this animation when it ends.
        nextAnimation = "";
        this.nextLoop =false;
        SetAnimation(0,animationName,loop);
    }

    public SpineObject(){

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // 4. 렌더

        skeletonRenderer.draw(batch,skeleton);

        // 일반 알파 블렌딩으로 설정
        // Restores standard alpha blending for whatever the same batch draws next.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
        super.drawDebug(batch);
    }

    public void drawBound(ShapeRenderer shapeRenderer,Batch batch){


        shapeRenderer.setProjectionMatrix(StageManager.getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        // 3-1-3. 도형 색 지정
        shapeRenderer.setColor(Color.RED);
        // Like drawDebug, this ends the batch to draw the skeleton's axis-aligned bounds and each
        // bounding-box polygon, then begins it again.
        batch.end();
        // 3-1-2. 도형 드로잉
        SkeletonBounds bounds = new SkeletonBounds();
        bounds.update(skeleton, true);
        shapeRenderer.rect(bounds.getMinX(),bounds.getMinY(),bounds.getWidth(),bounds.getHeight());
        Array<FloatArray> polys = bounds.getPolygons();
        for (int i = 0, m = polys.size; i < m; i++) {
            FloatArray pol = polys.get(i);
            shapeRenderer.polygon(pol.items, 0, pol.size);
        }
        shapeRenderer.end();
        batch.begin();
    }

    public Vector2 getBonePosition(Bone bone){
        // Bone world coordinates include the skeleton position, which the setters keep equal to
        // the actor's x,y, so they are treated as parent coordinates and mapped to the stage.
        return localToStageCoordinates(parentToLocalCoordinates(new Vector2(bone.getWorldX(),bone.getWorldY())));
    }

    public float getBoneRotation(Bone bone){
        return bone.getWorldRotationY()+90f;
    }

    public Polygon getBoundingBox(String slotName){
        Slot slot = skeleton.findSlot(slotName);
        if (slot == null) return null;
        VertexAttachment attachment = (BoundingBoxAttachment)slot.getAttachment();
        // Returns the attachment's stored vertices without any bone or skeleton transform, unlike
        // getPolygon and getWorldBoundingBox.
        return new Polygon(attachment.getVertices());
    }

    /**
     * Width and height come from the skeleton data, not the actor's own size, so setWidth and
     * setHeight do not change what is reported.
     */
    @Override
    public float getHeight() {
        return skeleton.getData().getHeight();
    }

    public Polygon getPolygon(String slotName){

        Slot slot = skeleton.findSlot(slotName);
        if (slot == null) return null;
        BoundingBoxAttachment attachment = (BoundingBoxAttachment)slot.getAttachment();

        SkeletonBounds bounds = new SkeletonBounds();
        bounds.update(skeleton,true);
        // SkeletonBounds gives the polygon already transformed by the current skeleton pose,
        // position and scale.
        float[] transVertices = bounds.getPolygon(attachment).toArray();

        return new Polygon(transVertices);
    }

    public Polygon getStagePolygon(String slotName){
        BoundingBoxAttachment attachment = (BoundingBoxAttachment)skeleton.findSlot(slotName).getAttachment();
        // 바운딩 박스를 찾기 위한 객체.
        SkeletonBounds bounds = new SkeletonBounds();
        bounds.update(skeleton, true);
        // 이미지 경계도형을 얻어오기 위해 쓴다.
        float[] regionVertices = bounds.getPolygon(attachment).toArray();

        // The pivot is the center of the polygon's bounding rectangle, and the position is the
        // actor's local origin in stage coordinates, added to the skeleton-space vertices.
        Polygon polygon = new Polygon(regionVertices);
        Rectangle rectangle = polygon.getBoundingRectangle();

        // 바운드 사각형의 중심점을 피봇으로 한다.
        polygon.setOrigin(rectangle.x+rectangle.width / 2, rectangle.y +rectangle.height/ 2);

        Vector2 worldPoint = localToStageCoordinates(new Vector2());
        polygon.setPosition(worldPoint.x, worldPoint.y);

        return polygon;
    }

    @Override
    public float getWidth() {
        return skeleton.getData().getWidth();
    }


    public Polygon getWorldBoundingBox(String slotName){


        Slot slot = skeleton.findSlot(slotName);
        if (slot == null) return null;
        // computeWorldVertices writes the slot's transformed vertices into the shared buffer,
        // resized to fit, with a stride of 2 for x,y pairs.
        VertexAttachment attachment = (BoundingBoxAttachment)slot.getAttachment();

        // 6. 정점 배열에 추가
        attachment.computeWorldVertices( slot,0,attachment.getWorldVerticesLength(),
                polygon.setSize(attachment.getWorldVerticesLength()),0,2);
        // toArray copies, so the returned polygon is unaffected by later calls.
        return new Polygon(polygon.toArray());
    }

    public   void  init(String spineName){// spine 을 초기화 해서 사용하기 위한 메소드
                                        // 기초값 설정.
        // 2. 객체 생성
        SkeletonData skeletonData = ResourceManager.instance().getSkeletonData(spineName);
        skeleton = new Skeleton(skeletonData);


        // 2. 애니메이션 상태 생성
        AnimationStateData stateData = new AnimationStateData(skeletonData);
        state = new AnimationState(stateData);
    }

    @Override
    public void moveBy(float x, float y) {
        super.moveBy(x, y);
        // moveBy and each position setter below copy the actor's resulting x,y to the skeleton so
        // it is drawn where the actor is.
        skeleton.setPosition(getX(),getY());
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing curAnimation lets the first animation request after reuse start even if it has
        // the previous name.
        curAnimation = "";
        skeleton = null;
    }

    public void setBoneRotation(Bone bone,float rotation){
        float worldRotation = bone.getWorldRotationX();
        if(worldRotation <0){
            // Negative world rotations are mapped into 0..360, e.g. -90 becomes 270. The local
            // rotation then shifts by rotation minus that angle: with local 10, rotation 30 and
            // world -90, the result is 10+30-270 = -230.
            worldRotation =360-Math.abs(worldRotation);
        }

        bone.setRotation(bone.getRotation()+rotation-worldRotation);
    }

    @Override
    public void setColor(Color color) {
        // The actor's own color stays unchanged. Only each element of skeleton.getSlots() is set.
        int count = skeleton.getSlots().size;
        for(int i=0;i<count;i++){
            skeleton.getSlots().get(i).getColor().set(color);
        }
    }

    public void setDarkColor(Color color){
        int count = skeleton.getSlots().size;
        for(int i=0;i<count;i++){
            Color darkColor = skeleton.getSlots().get(i).getDarkColor();
            if(darkColor!=null){
                darkColor.set(color);
            }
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
        skeleton.getRootBone().setRotation(degrees);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        skeleton.setScale(scaleX, scaleY);

    }

    public void setTimeScale(float timeScale){
        state.setTimeScale(timeScale);
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        skeleton.setPosition(getX(), getY());
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        skeleton.setPosition(getX(), getY());
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
       skeleton.setPosition(getX(),getY());
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        skeleton.setScale(scaleXY,scaleXY);
    }

    public void changeAnimation(String animationName,String nextAnimation,boolean nextLoop){
        this.nextAnimation = nextAnimation;
        this.nextLoop =nextLoop;
        // The first animation plays once, and act then starts nextAnimation with nextLoop after it
        // completes. If animationName is already current, the existing entry is kept and the
        // switch waits for that entry to complete without looping.
        SetAnimation(0,animationName,false);
    }

}
