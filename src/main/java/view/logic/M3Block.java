package view.logic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.core.exSprite.particle.GParticleSprite;
import com.core.exSprite.particle.GParticleSystem;
import com.core.util.ActorPool;
import com.core.util.SoundManager;
import com.core.util.StageManager;

import game.GameContext;

/**
 * Pooled block on a board cell: a rock, chocolate (kind 5) or any other "block" region.
 */
public class M3Block extends Actor implements Pool.Poolable {
    private static ActorPool pool = ActorPool.getPool(M3Block.class,100);
    private TextureRegion block;
    public int row,col,kind;
    public static M3Block obtain() {
        return (M3Block) pool.obtain();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(block,getX(),getY(),getWidth()/2,getHeight()/2,getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
    }
    public void free() {
        pool.free(this);
    }

    @Override
    public void reset() {

    }
    public void init(int row,int col,int kind){
        this.row = row;
        this.col = col;
        this.kind = kind;
        block = GameContext.assets().findRegion("candy","block"+kind);
        setSize(block.getRegionWidth(), block.getRegionHeight());
        setOrigin(Align.center);
        // Drawn at the size of ice, which also sits 17 px into its cell.
        setScale(1.6f);
    }
    public void removeM3Block() {
        if(getParent() != null){
            SoundManager.playSound("break.mp3");
            GParticleSprite particle = GParticleSystem.getGParticleSystem("block2die.p").create(getX() + getWidth() / 2, getY() + getHeight() / 2);
            getParent().addActor(particle);
        }
        removeNormal();
    }
    public void removeNormal(){
        free();
        remove();
    }
    /**
     * Flies to the header's target slot like a target candy: x 320 when there is one target,
     * else 220, 310 or 410 for target 0, 1 or 2; then bursts and returns to the pool.
     */
    public void removeTarget(int targetIndex,int targetCount){
        SoundManager.playSound("get_target.mp3");
        float x = targetCount == 1 ? 320 : targetIndex == 0 ? 220 : targetIndex == 1 ? 310 : 410;
        addAction(Actions.sequence(Actions.parallel(Actions.scaleBy(-0.5f,-0.5f,0.5f),Actions.moveTo(x,StageManager.getWorldHeight()-360,0.5f))
                ,Actions.run(() ->{
                    GParticleSprite particle = GParticleSystem.getGParticleSystem("get.p").create(getX() + getWidth()/2f,getY()+getHeight()/2f);
                    getParent().addActor(particle);
                    addAction(Actions.delay(0.5f,Actions.run(this::removeNormal)));
                })));
    }
}
