package app.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Arrays;
import java.util.List;

public class NamedGroup extends Group {

	protected ObjectMap<String, Actor> namedActors;
	protected String name;
	
	public NamedGroup(float width, float height) {
		this.setSize(width, height);
		this.namedActors = new ObjectMap<>();
	}
	
	public void addAligned(Actor act, float x, float y, int alignment) {
		this.addActor(act);
		this.alignActor(x, y, alignment, act);
	}
	
	public void addAlignedAt(Actor act, int alignment) {
		this.addActor(act);
		this.alignActor(act.getX(), act.getY(), alignment, act);
	}
	
	// alignment holds bits of the gdx Align class; x and y are offsets from
	// the center or from the edges those bits name, and the same bits align
	// the actor on the resulting point
	protected void alignActor(float x, float y, int alignment, Actor actor) {
		float pointX = 0;
		float pointY = 0;
		int labelAlign = 0;
		// Center sets both axes; later bits override one axis, e.g. center|left gives pointX = x
		// while pointY stays height / 2 + y.
		if ((alignment & Align.center) == Align.center) {
			labelAlign = Align.center;
			pointX = this.getWidth() / 2 + x;
			pointY = this.getHeight() / 2 + y;
		}
		if ((alignment & Align.left) == Align.left) {
			labelAlign |= Align.left;
			pointX = x;
		}
		if ((alignment & Align.top) == Align.top) {
			labelAlign |= Align.top;
			// Top measures y down from the top edge, e.g. height 200 and y 10 give 190.
			pointY = this.getHeight() - y;
		}
		if ((alignment & Align.bottom) == Align.bottom) {
			labelAlign |= Align.bottom;
			pointY = y;
		}
		if ((alignment & Align.right) == Align.right) {
			labelAlign |= Align.right;
			// Right measures x in from the right edge, e.g. width 100 and x 20 give 80.
			pointX = this.getWidth() - x;
		}

		// labels also align their text
		if (actor instanceof Label) {
			((Label)actor).setAlignment(labelAlign);
		}

		// now this actor lives within this group at the point: (pointX, pointY)
		actor.setPosition(pointX, pointY, alignment);
	}
	
	/**
	 * Only records the name; the actor is not added as a child.
	 */
	public void register(String actorName, Actor act) {
		// Null or empty names are skipped, so those actors cannot be found by path.
		if (actorName != null && !actorName.equals("")) {
			namedActors.put(actorName, act);
		}
	}
	
	public <T extends Actor> T find(String path, Class<T> type) {
		// "a/b/c" becomes [a, b, c], and each part is looked up in the group the previous part
		// named.
		String[] parts = path.split("/");
		List<String> list = Arrays.asList(parts);
		return (T) findByPath(list, type);
	}
	
	Actor findByPath(List<String> path, Class<?> type) {
		// here the list is path exhausting, we decrease its size recursively until
		// there is one item left:
		if (path != null && path.size() != 0) {
			// The last part is returned without checking type.
			if (path.size() == 1) {
				return namedActors.get(path.get(0));
			}
			Actor act = namedActors.get(path.get(0));
			if (act instanceof NamedGroup) {
				return ((NamedGroup)act).findByPath(path.subList(1, path.size()), type);
			}
			// ScrollList keeps its own name map, so the lookup continues there.
			if (act instanceof ScrollList) {
				return ((ScrollList)act).findByPath(path.subList(1, path.size()), type);
			}
		}
		return null;
	}

	public void setGroupName(String name) {
		this.name = name;
	}
	
}
