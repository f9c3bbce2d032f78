/*
 * Pooled actor showing one idle frame image over a board cell. init sets its cell, image and a 1.1
 * scale; removeM3Frame puts a one-shot dead spine animation at its center, then returns the frame
 * to the pool.
 */
package view.logic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.core.exSprite.GSpineSprite;
import com.core.util.ActorPool;

import game.GameContext;

public class M3Frame extends Actor implements Pool.Poolable {
	private static ActorPool pool = ActorPool.getPool(M3Frame.class,100);
	private TextureRegion frame;
	public int row,col,kind;
	public static M3Frame obtain() {
		return (M3Frame) pool.obtain();
	}

	@Override
	public void draw(Batch batch, float alpha) {
		// The center is passed as the pivot here because init does not set the actor origin.
		batch.draw(frame,getX(),getY(),getWidth()/2,getHeight()/2,getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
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
		frame = GameContext.assets().findRegion("candy","soixich-idle");
		setScale(1.1f);
		setSize(frame.getRegionWidth(), frame.getRegionHeight());
	}
	/**
	 * Without a parent nothing happens, so the frame is neither animated nor freed.
	 */
	public void removeM3Frame() {
		   if(getParent() != null){
			   GSpineSprite spine = new GSpineSprite("soixich");
			   spine.changeAnimation("dead",false);
			   spine.setPosition(getX()+getWidth()/2,getY()+getHeight()/2);
			   getParent().addActor(spine);
			   removeNormal();
		   }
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
