/*
 * Serves images, fonts and UI groups by name from a ResourceManager and a Hud: regions and
 * drawables come from the first of two named atlases that holds the name, fonts get a .fnt suffix,
 * and groups and size come from the Hud.
 */
package skin;

import app.hud.Hud;
import app.hud.NamedGroup;

import image.ImageProvider;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import resource.ResourceManager;

import java.util.Arrays;
import java.util.List;

import com.Logger;

public class AtlasSkin implements ImageProvider {

	/**
	 * List order sets priority when a name exists in both atlases.
	 */
	List<String> atlasNames = Arrays.asList("candy", "playm3");
	ResourceManager resources;
	Hud hud;

	public AtlasSkin(ResourceManager resources, Hud hud) {
		this.resources = resources;
		this.hud = hud;
	}

	@Override
	public NamedGroup loadAsset(String path) {
		return hud.find(path, NamedGroup.class);
	}

	@Override
	public void release(String key) {
	}

	@Override
	public TextureRegion findRegion(String name) {
		// search each atlas in order, first match wins
		for (String atlasName : atlasNames) {
			var region = resources.findRegion(atlasName, name);
			if (region != null)
				return region;
		}
		Logger.log("null region:" + name);
		// Null here, after logging, means no atlas held the name.
		return null;
	}

	@Override
	public BitmapFont findFont(String name) {
		// For example, "title" is looked up as "title.fnt".
		return resources.getFont(name + ".fnt");
	}

	@Override
	public Drawable findDrawable(String name) {
		for (String atlasName : atlasNames) {
			var region = resources.findRegion(atlasName, name);
			// Wraps the first match so callers get a scene2d Drawable rather than a raw region.
			if (region != null)
				return new TextureRegionDrawable(region);
		}
		Logger.log("null region:" + name);
		return null;
	}

	@Override
	public float getHeight() {
		return hud.getHeight();
	}

	@Override
	public float getWidth() {
		return hud.getWidth();
	}

	@Override
	public boolean isFlipped() {
		return false;
	}

}
