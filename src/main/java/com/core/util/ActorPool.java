/*
 * Pools instances of one class per Class key, creating them by reflection and keeping a static
 * registry so getPool returns the same pool on later calls. When recycling is enabled, every
 * object handed out is added to activeObjects and removed from it on free, so that list holds the
 * objects currently in use. Freed Actors lose their actions and listeners before going back, so a
 * reused actor starts with neither. The constructor prefills max / 2 objects, e.g. max 10 prefills
 * 5.
 */
package com.core.util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.reflect.ClassReflection;

public class ActorPool extends Pool {
    private static final ObjectMap<Class, ActorPool> pools = new ObjectMap<>();
    private final Class type;
    Array activeObjects;
    private boolean recycling = true;
    private int minFree = 0;

    private ActorPool(Class c, int max, boolean recycling) {
        super(max, max);
        activeObjects = new Array();
        minFree = max;
        type = c;
        this.recycling = recycling;
        pools.put(c, this);
        for (int i = 0; i < max / 2; i++) {
            free(newObject());
        }
    }

    private void trackObject(Object object) {
        if (recycling) {
            activeObjects.add(object);
        }
    }

    public static ActorPool getPool(Class c, int max) {
        return getPool(c, max, false);
    }

    /**
     * Only the first call for a class uses max and recycling; later calls return the existing pool
     * and ignore both arguments.
     */
    public static ActorPool getPool(Class c, int max, boolean recycling) {
        ActorPool pool = pools.get(c);
        if (pool == null) {
            System.err.println("Get GPool Is Null _______  " + c.getName());
            pool = new ActorPool(c, max, recycling);
            pools.put(c, pool);
        }
        return pool;
    }

    @Override
    public void free(Object actor) {

        if (actor instanceof Actor) {
            ((Actor) actor).clearActions();
            ((Actor) actor).clearListeners();
        }
        super.free(actor);
        activeObjects.removeValue(actor, true);
    }

    @Override
    protected Object newObject() {
        Object o;
        try {
            // Needs a no-argument constructor the reflection call can reach; on any failure null
            // is returned, and obtain hands out that null.
            o = ClassReflection.newInstance(type);
            trackObject(o);
            return o;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public Object obtain() {
        int free = getFree();
        if (free == 0) {
            System.err.println("obtain  _______  " + type.getName());
        }
        minFree = Math.min(free, minFree);
        Object object = super.obtain();
        // With no free object, newObject has already tracked the new one.
        if (free > 0) trackObject(object);
        return object;
    }

}
