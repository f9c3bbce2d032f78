/*
 * Pooled actor drawing one ice block over a board cell, with a candy77 overlay for kinds above 3.
 * init picks the block image from kind and scales it by 1.6. Given a parent, removeM3Ice leaves a
 * burst particle and a floating 200-point label in that parent, then returns the ice to the pool.
 */
package view.logic;

import builder.LabelBuilder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.core.exSprite.particle.GParticleSprite;
import com.core.exSprite.particle.GParticleSystem;
import com.core.util.ActorPool;

import game.GameContext;

public class M3Ice extends Actor implements Pool.Poolable {
    private static ActorPool pool = ActorPool.getPool(M3Ice.class,100);
    private TextureRegion ice,iceOverlay;
    public int row,col,kind;
    /**
     * Points shown in the sky-blue label on removal.
     */
    int score = 200;
	public static M3Ice obtain() {
        return (M3Ice) pool.obtain();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(ice,getX(),getY(),getWidth()/2,getHeight()/2,getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		if(iceOverlay != null)
		batch.draw(iceOverlay,getX(),getY(),getWidth()/2,getHeight()/2,getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());

    }
    public void free() {
        pool.free(this);
    }

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }

    @Override
    public void reset() {

    }
    public void init(int row,int col,int kind){
        this.row = row;
        this.col = col;
        this.kind = kind;
        ice = GameContext.assets().findRegion("candy","block"+kind);
        // The overlay is cleared for kinds 3 and below because reset() does nothing; otherwise a
        // reused instance would keep it.
        if(kind > 3){
        	iceOverlay = GameContext.assets().findRegion("candy","candy77");
		}else{
			iceOverlay = null;
		}
        setSize(ice.getRegionWidth(), ice.getRegionHeight());
        setOrigin(Align.center);
        setScale(1.6f);
    }
    public void removeM3Ice() {
        if(getParent() != null){
            // The burst sits 20 right of and 5 above the actor's center and is scaled 1.4.
            GParticleSprite particle = GParticleSystem.getGParticleSystem("block34die.p").create(getX() + getWidth() / 2 + 20f, getY() + getHeight() / 2 + 5f);
            particle.setScale(1.4f);
            getParent().addActor(particle);
            Label labelScore = LabelBuilder.create().text(score+"").font("arco_32").fontScale(0.8f).color(Color.SKY.toString()).position(getX() + 5, getY(), Align.center)
                    .build();
            getParent().addActor(labelScore);
            // The label rises by the unscaled actor height over 0.3s, then removes itself.
            labelScore.addAction(Actions.sequence(Actions.moveTo(labelScore.getX(),labelScore.getY() + getHeight(),0.3f,Interpolation.fastSlow)
                    ,Actions.run(()->labelScore.remove())));
        }
        // Freed even when there is no parent.
        removeNormal();
    }
    public void removeNormal(){
        free();
        remove();
    }
    public void setCol(int col) {
		this.col = col;
	}
	public void setRow(int row) {
		this.row = row;
	}
}
