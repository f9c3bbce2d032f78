/*
 * Static owner of the scene2d stage, its layer groups and a per-frame task list. init must run
 * first: it builds the stage with an ExtendViewport and a PolygonSpriteBatch, sends input to it
 * and creates one TimeScaleGroup per StageLayer. Each renderFrame clears the screen, scales the
 * frame delta by timeScale, re-sorts the layers that have a comparator, ticks the registered tasks
 * and then acts and draws the stage, so tasks run before actors move.
 */
package com.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Sort;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import java.util.Comparator;
import java.util.Iterator;

public abstract class StageManager {
    private static Stage stage;
    private static com.badlogic.gdx.utils.StringBuilder textBuilder = new com.badlogic.gdx.utils.StringBuilder();
    private static Color clearColor = Color.BLACK;
    private static float designWidth;
    private static float designHeight;
    private static int targetFps = 60;
    public static ShaderProgram shader;
    private static long frameStart = 0L;
    private static float delta;
    private static double elapsedTime;
    private static boolean paused = false;
    private static float fixedStep = 1F / 30;
    private static ObjectMap<String, Tickable> tasks = new ObjectMap<>();
    /**
     * Multiplies each frame's delta for tasks, actors and elapsedTime alike; 0.5 with a raw delta
     * of 0.016 gives 0.008.
     */
    public static float timeScale = 1;

    public static void addActor(final StageLayer layer, final Actor actor) {
        getLayer(layer).addActor(actor);
    }

    /**
     * Empties every layer group while the groups stay attached to the stage.
     */
    public static void clearAllLayers() {
        for (StageLayer stageLayer : StageLayer.values()) {
            clearLayer(stageLayer);
        }
        System.gc();
    }

    public static void clearLayer(final StageLayer layer) {
        getLayer(layer).clear();
    }

    public static void clearRootListeners() {
        getRoot().clearListeners();
    }

    public static ShaderProgram createShader() {
        // The vertex shader scales alpha by 255/254 before passing the color on; the fragment
        // shader multiplies that color by the texture sample.
        String vertexShader = "attribute vec4 a_position;\n"
                + "attribute vec4 a_color;\n"
                + "attribute vec2 a_texCoord0;\n"
                + "uniform mat4 u_projTrans;\n"
                + "varying vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n"
                + "\n"
                + "void main()\n"
                + "{\n"
                + "   v_color = a_color;\n"
                + "   v_color.a = v_color.a * (255.0/254.0);\n"
                + "   v_texCoords = a_texCoord0;\n"
                + "   gl_Position =  u_projTrans * a_position;\n"
                + "}\n";
        String fragmentShader = "#ifdef GL_ES\n"
                + "#define LOWP lowp\n"
                + "precision mediump float;\n"
                + "#else\n"
                + "#define LOWP \n"
                + "#endif\n"
                + "varying LOWP vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n"
                + "uniform sampler2D u_texture;\n"
                + "void main()\n"
                + "{\n"
                + "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n"
                + "}";

        ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
        // A compile failure throws with the shader log instead of returning an unusable program.
        if (!shader.isCompiled()) throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
        return shader;
    }

    private static void createLayer(final StageLayer layer) {
        TimeScaleGroup actorGroup = new TimeScaleGroup();
        layer.attachGroup(actorGroup);
        stage.addActor(actorGroup);
    }

    public static OrthographicCamera getCamera() {
        return (OrthographicCamera) stage.getCamera();
    }

    public static int getScreenHeight() {
        // Truncates the stage height to an int, e.g. 719.6 becomes 719.
        return (int) stage.getHeight();
    }

    public static TimeScaleGroup getLayer(final StageLayer layer) {
        return layer.getGroup();
    }

    public static Stage getStage() {
        return stage;
    }

    public static Group getRoot() {
        return stage.getRoot();
    }

    public static float getWorldHeight() {
        return getStage().getViewport().getWorldHeight();
    }

    public static float getWorldWidth() {
        return getStage().getViewport().getWorldWidth();
    }

    public static void init(float width, float height, float designWidth, float designHeight) {

        shader = StageManager.createShader();
        StageManager.designWidth = designWidth;
        StageManager.designHeight = designHeight;
        stage = new Stage(new ExtendViewport(width, height), new PolygonSpriteBatch());
        getCamera().setToOrtho(false, width, height);
        // Shifts the camera by half of any extra world size so the width by height area sits
        // centered, e.g. world width 800 with width 720 moves it 40 to the right.
        float offsetX = (getWorldWidth() - width) / 2;
        float offsetY = (getWorldHeight() - height) / 2;
        getCamera().translate(offsetX, offsetY);
        // Touch and key events go to the stage, and the back key is caught instead of being left
        // to the platform.
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);
        // Layers need the stage, so they are created only after it exists.
        createLayers();
        afterInit();
    }

    private static void afterInit() {
    }

    private static void createLayers() {
        for (StageLayer stageLayer : StageLayer.values()) {
            createLayer(stageLayer);
        }
    }

    /**
     * A null task removes the key, and a task under an existing key replaces the old one.
     */
    public static void registerTask(String key, Tickable task) {
        if (task != null) {
            tasks.put(key, task);
        } else {
            tasks.remove(key);
        }
    }

    public static void renderFrame() {
        Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        delta = Gdx.graphics.getDeltaTime() * timeScale;
        // Sorting before act uses actor positions from the previous frame.
        sortAllLayers();
        updateTasks(delta);
        stage.act(delta);
        stage.draw();
        elapsedTime += delta;
    }

    public static void setClearColor(final Color clearColor) {
        StageManager.clearColor = clearColor;
    }

    public static void sortChildren(final Group group, final Comparator<Actor> comparator) {
        Sort.instance().sort(group.getChildren(), comparator);
    }

    public static void sortLayer(final StageLayer layer) {
        sortChildren(getLayer(layer), layer.getComparator());
    }

    /**
     * Layers without a comparator are skipped, so only layers whose comparator was set by
     * attachGroup are reordered each frame.
     */
    private static void sortAllLayers() {
        for (int i = 0; i < StageLayer.values().length; i++) {
            if (StageLayer.values()[i].getComparator() != null) sortLayer(StageLayer.values()[i]);
        }
    }

    // Tasks whose tick returns true are removed.
    private static void updateTasks(float delta) {
        // Skipped entirely while paused is set. A finished task is removed by looking up its key
        // by identity, so if one task object sits under two keys only the first key found is
        // removed.
        if (!paused) {
            Iterator<Tickable> iterator = tasks.values().iterator();
            while (iterator.hasNext()) {
                Tickable task = iterator.next();
                if (task.tick(delta)) {
                    tasks.remove(tasks.findKey(task, true));
                }
            }
        }
    }

    /**
     * Callback run once per frame with the scaled delta; returning true unregisters it.
     */
    public interface Tickable {
        boolean tick(float delta);
    }

}
