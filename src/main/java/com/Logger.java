/*
 * Writes a message to the libGDX application log under the tag "game".
 */
package com;

import com.badlogic.gdx.Gdx;

public abstract class Logger {
    public static void log(String message) {
        Gdx.app.log("game", message);
    }
}
