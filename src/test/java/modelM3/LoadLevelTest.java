/*
 * Checks that LoadLevel reads a numbered level into its move count, goal lists, layer names and
 * per-layer grids, and that loading a level leaves no managed texture behind. Each test calls
 * Boards.headless() before it builds any LoadLevel.
 */
package modelM3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import java.util.Arrays;
import org.junit.Test;

public class LoadLevelTest {
    @Test
    public void readsTheGoalsAndEveryLayerOfItsMap() {
        Boards.headless();
        LoadLevel level = new LoadLevel(901);
        // The move count and the five goal lists are fixed by level 901's data, and each is
        // compared whole, in order.
        assertEquals(25, level.move);
        assertEquals(Arrays.asList(37, 4), level.targets);
        assertEquals(Arrays.asList(12, 3), level.amounts);
        assertEquals(Arrays.asList(1, 2), level.fruits);
        assertEquals(Arrays.asList(5), level.booms);
        assertEquals(Arrays.asList(1, 3), level.tutorials);
        assertEquals(Arrays.asList("title", "start", "block", "ice", "candy", "frame"), level.nameLayer);
        // The first widest title row sets the board's columns; the bottom row is narrower.
        assertEquals(0, (int) level.columnSpan.v1);
        assertEquals(4, (int) level.columnSpan.v2);
        // arr is indexed by layer, then row, then column, and the layer index follows nameLayer's
        // order: 4 is "candy", 3 "ice", 2 "block" and 1 "start".
        int[][] candy = level.arr[4];
        // Row 0 is the map's last line.
        assertArrayEquals(new int[] {0, 42, 43, 39, 0}, candy[0]);
        assertArrayEquals(new int[] {40, 37, 42, 37, 38}, candy[1]);
        assertEquals("a bomb, framed or not, is marked once", 144, candy[2][4]);
        // The candy for an empty framed cell is not fixed, so only its range of 37 to 42 is
        // checked.
        assertTrue("an empty framed cell gets a candy", candy[4][0] >= 37 && candy[4][0] <= 42);
        assertEquals(2, level.arr[2][3][0]);
        assertArrayEquals(new int[] {0, 3, 4, 0, 0}, level.arr[3][1]);
        assertEquals(60, level.arr[1][0][2]);
    }

    @Test
    public void aLoadedLevelKeepsNoTextureAfterward() {
        Boards.headless();
        new LoadLevel(902);
        // The count is taken after a first load, so any one-time setup is not part of the
        // comparison. A second load of the same level must then leave the count unchanged.
        int textures = Texture.getNumManagedTextures();
        new LoadLevel(902);
        assertEquals(textures, Texture.getNumManagedTextures());
    }
}
