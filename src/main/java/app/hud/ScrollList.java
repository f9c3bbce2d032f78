package app.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.List;

public class ScrollList extends ScrollPane {

	ObjectMap<String, Actor> children;
	float padding;
	int columns;
	/**
	 * Field initializers run after super, so this is the Table passed to the constructor.
	 */
	Table table = (Table)this.getActor();
	
	public ScrollList(float width, float height, int columns, float padding) {
		super (new Table());
		this.setSize(width, height);
		children = new ObjectMap<>();
		this.columns = columns;
		this.padding = padding;
	}
	
	public void addItem(Actor actor, String name) {
		
		if (actor != null) {
			if (columns > 1) {
				table.add(actor).pad(padding);
				children.put(name, actor);
				// Starts a new row after every columns items, e.g. with 3 columns after items 3, 6
				// and 9. A repeated name does not grow the map, which shifts the breaks.
				if (children.size % columns == 0) {
					table.row();
				}
			}
			// single column
			else if (columns == 1) {
				table.add(actor).padTop(padding).row();
				children.put(name, actor);
			}
			// unlimited columns
			else if (columns == 0) {
				table.add(actor).padRight(padding).padLeft(padding);
				children.put(name, actor);
			}
		}
		
		// Resizes to the preferred size even when nothing was added, e.g. for a null actor or
		// negative columns.
		table.setSize(this.getPrefWidth(), this.getPrefHeight());
		
	}
	
	/**
	 * Follows the same path rules as NamedGroup.findByPath; type is passed on but never checked.
	 */
	Actor findByPath(List<String> path, Class<?> type) {
		if (path != null && path.size() != 0) {
			if (path.size() == 1) {
				return children.get(path.get(0));
			}
			Actor act = children.get(path.get(0));
			if (act instanceof NamedGroup) {
				return ((NamedGroup) act).findByPath(path.subList(1, path.size()), type);
			}
		}
		return null;
	}

}
