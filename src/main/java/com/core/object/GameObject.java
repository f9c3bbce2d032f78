/*
 * Base actor for pooled game objects with an optional polygon hit area. createGameObject takes an
 * instance from the ActorPool for a GameObjectType and records that pool. free or removeGameObject
 * hands the object back, and reset then clears the hit area and canHit. While a hit area is set,
 * act syncs it to the actor's position, scale and rotation each frame, and hit tests two objects'
 * polygons.
 */
package com.core.object;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.core.util.PolygonOverlap;
import com.core.util.ActorPool;
import com.core.util.StageManager;

/**
 * 게임 오브젝트는 항상 이 클래스를 상속 받아야 한다.
 * 객체풀에 적용되기 때문이다.
 */
public class GameObject extends Actor implements Pool.Poolable {
    public static final boolean DRAWDEBUG = true;


    /**
     * One renderer is shared by every game object for debug outlines.
     */
    public static ShapeRenderer shapeRenderer	=	new ShapeRenderer();

    // 객체 풀
    protected	Pool	pool;
    // 객체풀과 관련된 class type 설정은 GameObject type이라는 이름으로 구조를 짰다.

    public static GameObject createGameObject(GameObjectType type){
            ActorPool pool = ActorPool.getPool(type.getClassType()
                    ,type.getPoolMaxSize());
            GameObject gameObject = (GameObject)pool.obtain();//객체 풀에서 객체 꺼내오기
            // Storing the pool lets free return this object to the pool it came from; clearActions
            // drops any actions left from its previous use.
            gameObject.setPool(pool);//오브젝트에게도 부모 풀과의 관계 알려줌
            gameObject.clearActions();
            return gameObject;
    }

    private void setPool(Pool pool){
        this.pool = pool;
    }

    /**
     * 충돌영역
     */
    // libGDX에서는 모서리가 여러개 있는 폴리곤 객체를 사용한다.
    protected	Polygon	hitArea;


    protected boolean canHit;

    public GameObject(){

    }
    @Override
    public void act(float delta) {
        // The hit area is synced before super.act runs actions, so it reflects the position from
        // before this frame's actions.
        if(hitArea!=null){
            updateHitArea();
        }
        super.act(delta);
    }

    public void drawDebug(Batch batch){
        shapeRenderer.setProjectionMatrix(StageManager.getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        // 3-1-3. 도형 색 지정
        shapeRenderer.setColor(Color.RED);

        // The batch is ended so the shape renderer can draw, and begun again afterwards, so
        // callers must be between batch.begin and batch.end.
        batch.end();
        // 3-1-2. 도형 드로잉
        if( hitArea !=null ){
            shapeRenderer.polygon(hitArea.getTransformedVertices());
        }
        shapeRenderer.end();
        batch.begin();
    }

    public void free(){
        if(pool != null) {
            pool.free(this);
            // Clearing the pool makes a second free only call reset instead of adding the same
            // object to the pool twice.
            pool = null;

        }
        else {
            reset();
        }
    }

    public Polygon getHitArea() {
        return hitArea;
    }

    public boolean hit(GameObject other){

        if(hitArea==null||other==null||other.hitArea==null){
            return false;
        }

        if(!canHit){
            return false;
        }
        if(!other.canHit){
            return false;
        }

        return PolygonOverlap.overlaps(hitArea,other.hitArea);

    }

    /**
     * Tests this object's x,y point against a box around other. For other.x=100 and width 40, x
     * must fall in 80..120.
     */
    public boolean hitItem(GameObject other){
        if(getX()>=other.getX()-other.getWidth()/2&&getX()<=other.getX()+other.getWidth()/2){
            if(getY()>=other.getY()-other.getHeight()/2&&getY()<=other.getY()+other.getHeight()/2){
                return true;
            }
        }
        return false;
    }

    public boolean isCanHit() {
        return canHit;
    }

    public void removeGameObject(){
        remove();
        free();
        this.clearActions();
    }

    @Override
    public void reset() {
        hitArea=null;
        canHit=false;
        super.setScale(1);
    }

    public void setCanHit(boolean canHit) {
        this.canHit = canHit;
    }

    public void updateHitArea(){
        hitArea.setScale(getScaleX(),getScaleY());
        hitArea.setRotation(getRotation());
        // Offsetting by the polygon origin puts that origin on the actor's x,y: with x=100 and
        // origin x 20 the position is 80, and the origin maps to 80+20=100.
        hitArea.setPosition(getX()-hitArea.getOriginX(),getY()-hitArea.getOriginY());
    }
}
