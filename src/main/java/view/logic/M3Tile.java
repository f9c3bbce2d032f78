/*
 * Pooled actor for a board cell's background tile, with an optional looping arrow particle below
 * it and an optional teleport marker on top. init picks the tile image, scale and marker.
 * setPosition moves the arrow along with the tile, and removeNormal drops the arrow before the
 * tile goes back to the pool.
 */
package view.logic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.core.exSprite.particle.GParticleSprite;
import com.core.exSprite.particle.GParticleSystem;
import com.core.util.ActorPool;

import game.GameContext;

public class M3Tile extends Actor implements Pool.Poolable {
	private static ActorPool pool = ActorPool.getPool(M3Tile.class,100);
	private TextureRegion tile,teleport;
	private GParticleSprite arrowParticle;
	private float xTele,yTele,scaleXTele,scaleYTele;
	public static M3Tile obtain() {
		return (M3Tile) pool.obtain();
	}

	@Override
	public void draw(Batch batch, float alpha) {
		batch.draw(tile,getX(),getY(),getWidth()/2,getHeight()/2,getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		if(teleport !=null)
		batch.draw(teleport,getX()+xTele,getY()+yTele,getWidth()/2,getHeight()/2,getWidth(),getHeight(),scaleXTele,scaleYTele,getRotation());
	}

	public void free() {

		pool.free(this);
	}

	@Override
	public void reset() {

	}
	public void init(int row,int col,boolean arrow,int teleKind){
		// checkerboard pattern of light and dark tiles
		if(col%2 == 0){
			// Equal row and col parity gives ovuong_nhat: cells (0,0) and (1,1) are nhat, while
			// (1,0) and (0,1) are dam.
			if(row%2 == 0) {
				tile = GameContext.assets().findRegion("playm3", "ovuong_nhat");
			}else {
				tile = GameContext.assets().findRegion("playm3", "ovuong_dam");
			}
		}else{
			if(row%2 !=0){
				tile  = GameContext.assets().findRegion("playm3","ovuong_nhat");
			}else{
				tile  = GameContext.assets().findRegion("playm3","ovuong_dam");
			}
		}

		setSize(tile.getRegionWidth(), tile.getRegionHeight());
		setOrigin(Align.center);
		setScale(0.95f);
		if(arrow){
			// The arrow is not added to any parent here; setPosition attaches and places it.
			arrowParticle = GParticleSystem.getGParticleSystem("ui_rightarrow.p").create(getX()+tile.getRegionWidth()/2,getY()-50f);
			arrowParticle.setRotation(-90);
			arrowParticle.setScale(0.8f);
			arrowParticle.setLoop(true);
		}
		if(teleKind > 0){
			// Even kinds draw the marker upright, 2 below the tile. Odd kinds flip it vertically
			// with the negative y scale and shift it 1 right and 2 up. The marker ignores the
			// actor's scale.
			if(teleKind%2==0){
				teleport = GameContext.assets().findRegion("particle", "teleport");
				scaleXTele =0.95f;
				scaleYTele = 0.95f;
				xTele = 0;
				yTele = -2;
			}else{
				teleport = GameContext.assets().findRegion("particle", "teleport");
				scaleXTele = 0.95f;
				scaleYTele = -0.95f;
				xTele = 1;
				yTele = 2;
			}
		}else{
			teleport = null;
		}
	}
	public void removeNormal(){
		// Clearing the field matters because init only sets it when arrow is true.
		if(arrowParticle != null){
			arrowParticle.remove();
			arrowParticle = null;
		}
		free();
		remove();
	}
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// When an arrow exists, the tile must already have a parent, which becomes the arrow's
		// parent; the arrow is centered 50 below the tile.
		if(arrowParticle != null){
			getParent().addActor(arrowParticle);
			arrowParticle.setPosition(getX()+getWidth()/2,getY()-50f);
		}
	}
}
