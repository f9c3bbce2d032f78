package app.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectMap;

import app.event.EventHandler;

/**
 * Top level group contains a tree of other actors
 *
 */
public class Hud extends NamedGroup {
	
	private static final Vector2 tmpVector = new Vector2();

	ObjectMap<String, EventHandler> handlers = new ObjectMap<>();
	Pixmap pixmap;
	Image background;

	public Hud(float width, float height) {
		super(width, height);
		// A 1x1 black pixel, scaled to the Hud size, forms the background.
		pixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
		pixmap.setColor(Color.BLACK);
		pixmap.fill();
		background = new Image(
				new TextureRegionDrawable(new Texture(pixmap)));
		background.setScaleX(this.getWidth());
		background.setScaleY(this.getHeight());
	}


	/**
	 * attaches a gdx click listener to the actor at that path
	 * the path names nested actors separated by slashes e.g. scroller/bird_1
	 * the handler is a shared instance identified by a string name
	 * the command name, the value and the extra object are passed on to the handler
	 */
	public void bindClick(String path, String handlerName,
			String cmdName, int value, Object extra) {
		// The actor is looked up once, when the listener is bound.
		Actor actor = find(path, Actor.class);
		if (actor == null) {
			Gdx.app.log("HUD", "no actor at the path: " + path);
			return;
		}
		ClickListener click = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				try {
					// The handler is looked up on each click, so it may be registered after
					// bindClick.
					EventHandler handler = Hud.this.handlers
							.get(handlerName);
					if (handler == null) {
						Gdx.app.log("HUD", "no handler name: " + handlerName);
						return;
					}
					handler.handleEvent(actor, cmdName, value, extra);
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.clicked(event, x, y);
			}
		};
		actor.addListener(click);
	}

	/**
	 * fires the handler registered under that name without a target actor
	 */
	public void fireHandler(String handlerName, String cmdName, int value,
			Object extra) {
		EventHandler handler = this.handlers.get(handlerName);
		// Unknown names are ignored without logging.
		if (handler == null)
			return;
		handler.handleEvent(null, cmdName, value, extra);
	}

	/**
	 * registers a shared handler under a string name
	 */
	public void registerHandler(String handlerName, EventHandler handler) {
		// A second registration under the same name replaces the first.
		handlers.put(handlerName, handler);
	}

	/**
	 * frees the background's texture and pixmap
	 */
	public void dispose() {
		((TextureRegionDrawable) background.getDrawable()).getRegion().getTexture().dispose();
		pixmap.dispose();
	}


}
