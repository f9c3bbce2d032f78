/*
 * Runs ResourceManager in a live application that is started once for the whole class.
 * DesktopApp.call runs code and returns its result, while run runs code that returns nothing. The
 * tests cover atlases queued in advance and loaded step by step with progress reports, assets
 * loaded when first asked for, and EncryptedTextureLoader's file handle reading a stream in full
 * and closing it.
 */
package resource;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.core.util.EncryptedTextureLoader;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static gl.DesktopApp.call;
import static gl.DesktopApp.run;
import static org.junit.Assert.*;

public class ResourceManagerTest {
    @BeforeClass
    public static void start() {
        gl.DesktopApp.start(new ApplicationAdapter() {
        });
    }

    @Test
    public void queuedAtlasesLoadWithProgressFrom0To100() {
        ResourceManager assets = call(ResourceManager::new);
        // Progress is sampled once before any update and again after each updateLoading step. All
        // of this runs inside one call, and the loop ends when isLoaded turns true.
        List<Float> progress = call(() -> {
            assets.loadAtlas("test");
            assets.loadAtlas("test2");
            List<Float> seen = new ArrayList<>(List.of(assets.getProgress()));
            while (!assets.isLoaded()) {
                assets.updateLoading();
                seen.add(assets.getProgress());
            }
            return seen;
        });
        // The samples must start at 0, end at 100, include at least one value strictly between the
        // two, and never go down.
        assertEquals(0, progress.get(0), 0);
        assertEquals(100, progress.get(progress.size() - 1), 0);
        assertTrue(progress.stream().anyMatch(p -> p > 0 && p < 100));
        for (int i = 1; i < progress.size(); i++) assertTrue(progress.get(i) >= progress.get(i - 1));
        run(() -> {
            // A region is looked up by atlas name and then region name. A region that is not in
            // the named atlas gives null.
            TextureAtlas.AtlasRegion green = assets.findRegion("test2", "green");
            assertEquals("green", green.name);
            assertEquals(32, green.getRegionX());
            assertEquals(64, green.getTexture().getWidth());
            assertNull(assets.findRegion("test", "blue"));
        });
    }

    @Test
    public void anAssetNotQueuedLoadsWhenFirstAskedFor() {
        run(() -> {
            // Nothing is queued here: findRegion, getBundle and getSkeletonData each load their
            // asset when it is first asked for, so isLoaded is true afterwards.
            ResourceManager assets = new ResourceManager();
            assertEquals(32, assets.findRegion("test", "red").getRegionWidth());
            assertEquals("Hi", assets.getBundle("xx").get("hello"));
            assertEquals(40, assets.getSkeletonData("test").getWidth(), 0);
            assertTrue(assets.isLoaded());
        });
    }

    @Test
    public void aTextureFileIsReadWholeAndClosed() {
        List<Boolean> closed = new ArrayList<>();
        // Each read hands out a fresh stream and records whether it was closed, in the closed list
        // at that stream's index.
        FileHandle file = new FileHandle("red.png") {
            @Override
            public InputStream read() {
                int i = closed.size();
                closed.add(false);
                return new ByteArrayInputStream("plain".getBytes()) {
                    @Override
                    public void close() {
                        closed.set(i, true);
                    }
                };
            }
        };
        // The handle must give back the whole content, open at least one stream and close every
        // stream it opened.
        byte[] bytes = new EncryptedTextureLoader(null).new EncryptedFileHandle(file, EncryptedTextureLoader.channelOrder).readBytes();
        assertEquals("plain", new String(bytes));
        assertFalse(closed.isEmpty() || closed.contains(false));
    }
}
