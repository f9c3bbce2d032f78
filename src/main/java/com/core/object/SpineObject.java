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

import p2.b_2;
import p2.c_2;
import p2.e_2;
import p2.n_2;
import p2.p_2;
import p2.q_2;
import p2.s_2;
import p2.u_2;

import q2.k_2;

import resource.ResourceManager;

public class SpineObject extends GameObject {
    // 5. 렌더러 생성
    static private s_2 skeletonRenderer = getSkeletonRenderer();
    /**
     * One buffer shared by every instance. Each getWorldBoundingBox call overwrites it.
     */
    static FloatArray polygon = new FloatArray();
    // 2-1. 애니메이션을 조종하는 AnimationState 클래스 객체
    public b_2   state;
    // 2-2. 애니메이션 상태
    public	String	curAnimation = "";
    public	String	nextAnimation = "";
    public boolean nextLoop = false;
    b_2.e_2 entry;
    // 1. Skeleton : 뼈대
    public  n_2    skeleton;





    /**
     * Everything uses track 0. A name equal to curAnimation is ignored, so the playing animation
     * neither restarts nor changes its loop flag.
     */
    private void SetAnimation(int trackNum,String anName,boolean loop){
        if (anName.equals(curAnimation)) {
            return;
        }

        entry = state.j(trackNum, anName, loop);
        curAnimation = anName;
    }

    static s_2 getSkeletonRenderer(){
        // 6. 스켈레톤 렌더러 생성
        // 7. 버텍스에 적용 알파값 (PMA : Premultip %)
        s_2 renderer = new s_2();
        boolean pma = true;
        renderer.c(pma);
        return renderer;
    }

    @Override
    public void act(float delta) {


        // 3. 상태 갱신 - 시간 경과 델타 타임 적용


        state.p(delta);
        state.b(skeleton);
        skeleton.s();

        if (entry != null ) {
            // An empty nextAnimation means no follow-up. It is not cleared after switching, so
            // later frames call SetAnimation again, which returns early because curAnimation
            // already matches.
            if( entry.c() && !entry.b()){
                if( !nextAnimation.equals("") ){
                    SetAnimation(0, nextAnimation, nextLoop);
                }
            }
        }

        // Runs last, so the hit area and actions see the updated skeleton.
        super.act(delta);
    }

    /**
     * Drops any queued follow-up so it cannot replace this animation.
     */
    public  void changeAnimation(String animationName, boolean loop){
        nextAnimation = "";
        this.nextLoop =false;
        SetAnimation(0,animationName,loop);
    }

    public SpineObject(){

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // 4. 렌더

        skeletonRenderer.a(batch,skeleton);

        // 일반 알파 블렌딩으로 설정
        batch.setBlendFunction(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
        // Restores standard alpha blending for whatever the same batch draws next.
        super.drawDebug(batch);
    }

    public void drawBound(ShapeRenderer shapeRenderer,Batch batch){


        shapeRenderer.setProjectionMatrix(StageManager.getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        // 3-1-3. 도형 색 지정
        shapeRenderer.setColor(Color.RED);
        batch.end();
        // 3-1-2. 도형 드로잉
        p_2 bounds = new p_2();
        bounds.h(skeleton, true);
        shapeRenderer.rect(bounds.c(),bounds.d(),bounds.g(),bounds.b());
        Array<FloatArray> polys = bounds.f();
        for (int i = 0, m = polys.size; i < m; i++) {
            FloatArray pol = polys.get(i);
            shapeRenderer.polygon(pol.items, 0, pol.size);
        }
        shapeRenderer.end();
        batch.begin();
    }

    public Vector2 getBonePosition(e_2 bone){
        return localToStageCoordinates(new Vector2(bone.i(),bone.j()));
    }

    public float getBoneRotation(e_2 bone){
        float rotation = bone.h()+90f;
        return rotation;
    }

    public Polygon getBoundingBox(String slotName){
        u_2 slot = skeleton.b(slotName);
        if (slot == null) return null;
        // Throws ClassCastException if the slot holds another attachment type. An unknown slot
        // returns null.
        k_2 attachment = (q2.e_2)slot.a();
        Polygon polygon = new Polygon(attachment.e());
        return polygon;
    }

    @Override
    public float getHeight() {
        return skeleton.e().j();
    }

    public Polygon getPolygon(String slotName){

        u_2 slot = skeleton.b(slotName);
        if (slot == null) return null;
        q2.e_2 attachment = (q2.e_2)slot.a();

        p_2 bounds = new p_2();
        bounds.h(skeleton,true);
        FloatArray boundingbox = bounds.e(attachment);
        float[] transVertices = boundingbox.toArray();

        Polygon polygon = new Polygon(transVertices);
        return polygon;
    }

    public Polygon getPolygon2(String slotName){
        // This has no null check. A slot lookup returning null throws NullPointerException here,
        // unlike getPolygon.
        q2.e_2 region = (q2.e_2)skeleton.b(slotName).a();
        // 바운딩 박스를 찾기 위한 객체.
        p_2 bounds = new p_2();
        bounds.h(skeleton, true);
        // 이미지 경계도형을 얻어오기 위해 쓴다.
        float[] regionVertices = bounds.e(region).toArray();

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
        return skeleton.e().m();
    }


    public Polygon getWorldBoundingBox(String slotName){


        u_2 slot = skeleton.b(slotName);
        if (slot == null) return null;
        k_2 attachment = (q2.e_2)slot.a();

        // 6. 정점 배열에 추가
        attachment.a( slot,0,attachment.f(),
                polygon.setSize(attachment.f()),0,2);
        // The local variable shadows the static buffer, hence the qualified name. toArray copies,
        // so the returned polygon is unaffected by later calls.
        Polygon polygon = new Polygon(SpineObject.polygon.toArray());


        return polygon;
    }

    /**
     * Builds a new skeleton and state each call. curAnimation is cleared only by reset, so calling
     * init again without reset can skip a same-name animation.
     */
    public   void  init(String spineName){// spine 을 초기화 해서 사용하기 위한 메소드
                                        // 기초값 설정.
        // 2. 객체 생성
        q_2 skeletonData = ResourceManager.instance().getSkeletonData(spineName);
        skeleton = new n_2(skeletonData);


        // 2. 애니메이션 상태 생성
        c_2 stateData = new c_2(skeletonData);
        state = new b_2(stateData);
    }

    @Override
    public void moveBy(float x, float y) {
        super.moveBy(x, y);
        // Every position, rotation and scale setter copies into the skeleton. They all throw
        // before init or after reset, while skeleton is null.
        skeleton.i(getX(),getY());
    }

    @Override
    public void reset() {
        super.reset();
        curAnimation = "";
        // Lets a reused object start any animation, including the one it last played.
        skeleton = null;
    }

    public void setBoneRotation(e_2 bone,float rotation){
        float worldRotation = bone.g();
        if(worldRotation <0){
            // Brings a negative value into 0..360. For example, -30 becomes 330.
            worldRotation =360-Math.abs(worldRotation);
        }

        bone.l(bone.f()+rotation-worldRotation);
    }

    @Override
    public void setColor(Color color) {
        // The actor's own color stays unchanged. Only each element of skeleton.h() is set.
        int count = skeleton.h().size;
        for(int i=0;i<count;i++){
            skeleton.h().get(i).c().set(color);
        }
    }

    public void setDarkColor(Color color){
        int count = skeleton.h().size;
        for(int i=0;i<count;i++){
            Color color1 = skeleton.h().get(i).d();
            // Elements without a dark color are skipped.
            if(color1!=null){
                color1.set(color);
            }
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        skeleton.i(getX(), getY());
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        skeleton.g().l(degrees);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        skeleton.j(scaleX, scaleY);

    }

    public void setTimeScale(float timeScale){
        state.n(timeScale);
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        skeleton.i(getX(), getY());
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        skeleton.i(getX(), getY());
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
       skeleton.i(x,y);
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        skeleton.j(scaleXY,scaleXY);
    }

    /**
     * The first animation plays once. The follow-up and its loop flag are applied from act. If
     * animationName is already playing, nothing restarts, but the follow-up is still queued.
     */
    public void changeAnimation(String animationName,String nextAnimation,boolean nextLoop){
        this.nextAnimation = nextAnimation;
        this.nextLoop =nextLoop;
        SetAnimation(0,animationName,false);
    }

}
