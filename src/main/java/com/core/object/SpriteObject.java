/*
 * Wraps a libGDX Sprite inside a GameObject and copies position, origin, scale, rotation and color
 * changes onto it, so draw renders the sprite where the object stands. The object's x and y mark
 * the sprite's origin point, and the sprite's own corner is placed at position minus origin. One
 * of the init methods must run first, since the sprite is null until then and every override
 * dereferences it.
 */
package com.core.object;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.GameContext;

public class SpriteObject extends GameObject {
	Sprite sprite;

	@Override
	public void draw(Batch batch, float alpha) {
		sprite.draw(batch);
		super.drawDebug(batch);
	}

	public Color getColor(Color color) {
		return sprite.getColor();
	}

	@Override
	public float getRotation() {
		return sprite.getRotation();
	}

	public Sprite getSprite() {
		return sprite;
	}

	public void init(TextureRegion region) {
		sprite = new Sprite(region);
		// The object takes its size from the region's pixel size, so setOrigin(int align) later
		// computes alignment against the image's real dimensions.
		setWidth(sprite.getRegionWidth());
		setHeight(sprite.getRegionHeight());
	}

	@Override
	public void moveBy(float x, float y) {
		super.moveBy(x, y);
		// Example: with origin (16, 16), moving the object to (100, 50) puts the sprite's corner
		// at (84, 34).
		sprite.setPosition(this.getX() - sprite.getOriginX(),
				this.getY() - sprite.getOriginY());
	}

	@Override
	public void setColor(Color color) {
		sprite.setColor(color);
	}

	@Override
	public void setOrigin(float originX, float originY) {
		super.setOrigin(originX, originY);
		// The sprite's position is not recomputed here, so set the origin before the position, or
		// the sprite keeps its old offset from the object's point.
		sprite.setOrigin(originX, originY);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		sprite.setPosition(this.getX() - sprite.getOriginX(),
				this.getY() - sprite.getOriginY());
	}

	@Override
	public void setRotation(float rotation) {
		// Rotation is stored only in the sprite, which is why getRotation reads it back from there
		// rather than from the superclass.
		sprite.setRotation(rotation);
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		super.setScale(scaleX, scaleY);
		sprite.setScale(scaleX, scaleY);
	}

	@Override
	public void setScale(float scale) {
		super.setScale(scale);
		sprite.setScale(scale);
	}

	@Override
	public void setX(float x) {
		super.setX(x);
		sprite.setX(x - sprite.getOriginX());
	}

	@Override
	public void setY(float y) {
		super.setY(y);
		sprite.setY(y - sprite.getOriginY());
	}

	@Override
	public void setPosition(float x, float y, int align) {
		super.setPosition(x, y, align);
		sprite.setPosition(this.getX() - sprite.getOriginX(),this.getY() - sprite.getOriginY());
	}
	
	@Override
	public void setOrigin(int align) {
		super.setOrigin(align);
		sprite.setOrigin(this.getOriginX(), this.getOriginY());
	}

	public void init(String  atlasName , String regionName) {
		// The atlas must already be loaded in the shared asset store before this lookup runs.
		init(GameContext.assets().getTextureAtlas(atlasName).findRegion(regionName));
	}
}
