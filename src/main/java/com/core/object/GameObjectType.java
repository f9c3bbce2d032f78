/*
 * Supplies the class and maximum pool size for pooling one kind of game object.
 */
package com.core.object;

public interface GameObjectType<T extends GameObject> {
    Class<T> getClassType();
    int getPoolMaxSize();
}
