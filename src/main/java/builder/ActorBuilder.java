package builder;

import app.hud.NamedGroup;

public class ActorBuilder extends BaseBuilder<ActorBuilder, NamedGroup> {

    private BaseBuilder<?, ?>[] children = {};

    public static ActorBuilder create() {
        return new ActorBuilder();
    }

    /** Unbuilt builders, built into the new group so that their positions and names are its own. */
    public ActorBuilder children(BaseBuilder<?, ?>... children) {
        this.children = children;
        return this;
    }

    @Override
    protected NamedGroup make() {
        NamedGroup group = new NamedGroup(width, height);
        for (BaseBuilder<?, ?> child : children) {
            child.parent(group).build();
        }
        return group;
    }
}
