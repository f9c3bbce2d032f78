package app.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.List;

public class ScrollList extends ScrollPane {

	ObjectMap children;
	float padding;
	int columns;
	/**
	 * Field initializers run after super, so this is the Table passed to the constructor.
	 */
	Table table = (Table)this.getActor();
	
	public ScrollList(float width, float height, int columns, float padding) {
		super (new Table());
		this.setSize(width, height);
		children = new ObjectMap();
		this.columns = columns;
		this.padding = padding;
	}
	
	public void addItem(Actor a, String name) {
		
		if (a != null) {
			if (columns > 1) {
				table.add(a).pad(padding);
				children.put(name, a);
				// Starts a new row after every columns items, e.g. with 3 columns after items 3, 6
				// and 9. A repeated name does not grow the map, which shifts the breaks.
				if (children.size % columns == 0) {
					table.row();
				}
			}
			// single column
			else if (columns == 1) {
				table.add(a).padTop(padding).row();
				children.put(name, a);
			}
			// unlimited columns
			else if (columns == 0) {
				table.add(a).padRight(padding).padLeft(padding);
				children.put(name, a);
			}
		}
		
		// Resizes to the preferred size even when nothing was added, e.g. for a null actor or
		// negative columns.
		table.setSize(this.getPrefWidth(), this.getPrefHeight());
		
	}
	
	/**
	 * Follows the same path rules as NamedGroup.findByPath; type is passed on but never checked.
	 */
	Actor findActor(List namespaces, Class type) {
		if (namespaces != null && namespaces.size() != 0) {
			if (namespaces.size() == 1) {
				return (Actor)children.get((String)namespaces.get(0));
			}
			Actor act = (Actor)children.get((String)namespaces.get(0));
			if (act instanceof NamedGroup) {
				return ((NamedGroup) act).findByPath(namespaces.subList(1, namespaces.size()), type);
			}
		}
		return null;
	}

}
