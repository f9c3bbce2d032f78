package gl;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.utils.ScreenUtils;
import com.core.util.StageManager;
import game.GameContext;
import resource.ResourceManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * One LWJGL3 desktop application per test JVM (run it under xvfb-run where there is no display);
 * test code runs on its GL thread between frames.
 */
public final class DesktopApp {
    private DesktopApp() {
    }

    /**
     * Opens a 360x640 window for the listener on its own thread and returns once it was created.
     */
    public static void start(ApplicationListener listener) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(360, 640);
        config.disableAudio(true);
        Thread thread = new Thread(() -> new Lwjgl3Application(listener, config), "gl");
        thread.setDaemon(true);
        thread.start();
        for (int i = 0; Gdx.app == null; i++) {
            if (i > 3000 || !thread.isAlive()) throw new AssertionError("the desktop application did not start");
            sleep(10);
        }
        call(() -> null);
    }

    /**
     * Starts an application that sets up the engine as the game does: the 720x1280 stage and the
     * asset store.
     */
    public static void startEngine() {
        start(new ApplicationAdapter() {
            @Override
            public void create() {
                StageManager.init(720, 1280, 720, 1280);
                GameContext.setAssets(new ResourceManager());
            }
        });
    }

    /**
     * Runs the code on the GL thread after the current frame and returns its result.
     */
    public static <T> T call(Callable<T> code) {
        FutureTask<T> task = new FutureTask<>(code);
        Gdx.app.postRunnable(task);
        try {
            return task.get(20, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void run(Runnable code) {
        call(() -> {
            code.run();
            return null;
        });
    }

    /**
     * The colour 0xRRGGBB of the window pixel at x, y (from the bottom left) of the frame being drawn.
     */
    public static int rgb(int x, int y) {
        byte[] p = ScreenUtils.getFrameBufferPixels(x, y, 1, 1, false);
        return (p[0] & 255) << 16 | (p[1] & 255) << 8 | (p[2] & 255);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
