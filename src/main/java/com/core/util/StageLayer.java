/*
 * Fixed set of layers, each bound to one TimeScaleGroup by attachGroup, which names the group,
 * makes only its children touchable and sets the layer's sorting rule. Declaration order matters
 * because StageManager adds the groups to the stage in values() order, so bottom is drawn first
 * and top last.
 */
package com.core.util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.Comparator;

public enum StageLayer {
    bottom("bottom", Touchable.childrenOnly),
    sprite("sprite", Touchable.childrenOnly),
    effect("effect", Touchable.childrenOnly),
    ui("ui", Touchable.childrenOnly),
    top("top", Touchable.childrenOnly);

    private String layerName;
    private TimeScaleGroup group;
    private Comparator<Actor> comparator;
    private Touchable touchable;

    StageLayer(final String layerName, final Touchable touchable) {
        this.layerName = layerName;
        this.touchable = touchable;
    }

    private void initComparator() {
        Comparator<Actor> comp = new Comparator<Actor>() {

            @Override
            public int compare(final Actor o1, final Actor o2) {
                return compareActors(o1, o2);
            }

            public int compareActors(Actor a1, Actor a2) {
                if (a1.getY() < a2.getY()) {
                    return -1;
                } else if (a1.getY() > a2.getY()) {
                    return 1;
                }
                return 0;
            }
        };

        // Only sprite and effect keep the comparator, which orders children by ascending Y; the
        // others get null and StageManager never sorts them.
        switch (this) {
            case bottom:
            case ui:
            case top:
                comp = null;
        }
        comparator = comp;
    }

    public Comparator<Actor> getComparator() {
        return comparator;
    }

    public TimeScaleGroup getGroup() {
        return group;
    }

    public void attachGroup(final TimeScaleGroup group) {
        this.group = group;
        group.setName(layerName);
        group.setTouchable(touchable);
        initComparator();
    }
}
