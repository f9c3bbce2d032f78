package builder;

import app.hud.NamedGroup;
import app.hud.ScrollList;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.core.util.StageManager;
import image.ImageProvider;

/**
 * Setters only record their values; build() makes the actor, attaches it to its parent with
 * NamedGroup's alignment and registers its name there. Bare region and font names resolve
 * through the skin.
 */
public abstract class BaseBuilder<B extends BaseBuilder<B, A>, A extends Actor> {

    /** Set at start: the AtlasSkin that resolves bare names. */
    public static ImageProvider skin;

    protected float x, y, width, height, scaleX = 1, scaleY = 1;
    protected int align = Align.bottomLeft;
    protected boolean aligned, visible = true, sized;
    protected String name;
    protected Group parent;

    protected abstract A make();

    @SuppressWarnings("unchecked")
    protected B self() {
        return (B) this;
    }

    public B position(float x, float y) {
        this.x = x;
        this.y = y;
        return self();
    }

    /** The same as position(x, y) and align(align), except that an explicit align() wins. */
    public B position(float x, float y, int align) {
        if (!aligned) this.align = align;
        return position(x, y);
    }

    public B align(int align) {
        this.align = align;
        aligned = true;
        return self();
    }

    public B parent(Group parent) {
        this.parent = parent;
        return self();
    }

    public B name(String name) {
        this.name = name;
        return self();
    }

    public B size(float width, float height) {
        this.width = width;
        this.height = height;
        sized = true;
        return self();
    }

    public B scale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return self();
    }

    public B visible(boolean visible) {
        this.visible = visible;
        return self();
    }

    public A build() {
        A actor = make();
        actor.setScale(scaleX, scaleY);
        actor.setVisible(visible);
        if (parent instanceof ScrollList) {
            ((ScrollList) parent).addItem(actor, name);
        } else if (parent instanceof NamedGroup) {
            ((NamedGroup) parent).addAligned(actor, x, y, align);
            ((NamedGroup) parent).register(name, actor);
        } else if (parent != null) {
            // A plain group of no size (a stage layer) aligns against the world.
            boolean empty = parent.getWidth() == 0 && parent.getHeight() == 0;
            new NamedGroup(empty ? StageManager.getWorldWidth() : parent.getWidth(),
                    empty ? StageManager.getWorldHeight() : parent.getHeight()).addAligned(actor, x, y, align);
            parent.addActor(actor);
        } else {
            actor.setPosition(x, y, align);
        }
        return actor;
    }
}
