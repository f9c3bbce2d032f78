/*
 * Scene2d actor that covers a worldW x worldH area with a tinted white texture, leaving
 * rectangular holes uncovered, and lets touches inside a hole fall through. The constructor
 * gathers every hole edge plus the area's borders into sorted x and y lists. Draw walks the grid
 * those lines form and fills each cell whose centre lies outside all holes. Hit uses the same hole
 * test.
 */
package game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.core.util.GUtils;

/**
 * Dims the world in its colour except inside the holes, where touches pass through to the actors
 * below.
 */
public class OverlayMask extends Actor {
    /**
     * Created on the first construction and shared by every mask.
     */
    private static Texture white;
    private final Array<Rectangle> holes;
    // The hole edges cut the world into cells; a cell is dimmed unless it lies in a hole.
    private final FloatArray xs = new FloatArray(), ys = new FloatArray();

    public OverlayMask(int worldW, int worldH, Array<Rectangle> holes) {
        if (white == null) white = GUtils.createSolid(Color.WHITE);
        this.holes = holes;
        setSize(worldW, worldH);
        // Example: a 720x1280 area with one hole at (100,200) sized 300x100 gives xs 0,100,400,720
        // and ys 0,200,300,1280, a 3x3 grid whose middle cell is the hole.
        xs.addAll(0, worldW);
        ys.addAll(0, worldH);
        for (Rectangle hole : holes) {
            xs.addAll(hole.x, hole.x + hole.width);
            ys.addAll(hole.y, hole.y + hole.height);
        }
        // Sorting makes each pair of neighbouring entries bound one cell; duplicate edges give
        // zero-size cells, which draw skips.
        xs.sort();
        ys.sort();
    }

    private boolean inHole(float x, float y) {
        for (Rectangle hole : holes) {
            if (hole.contains(x, y)) return true;
        }
        return false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        for (int i = 1; i < xs.size; i++) {
            for (int j = 1; j < ys.size; j++) {
                float x = xs.get(i - 1), y = ys.get(j - 1), w = xs.get(i) - x, h = ys.get(j) - y;
                // The cell centre is tested rather than a corner, because Rectangle.contains
                // includes edges and a corner on a hole's border would count as inside.
                if (w > 0 && h > 0 && !inHole(x + w / 2, y + h / 2)) {
                    batch.draw(white, getX() + x, getY() + y, w, h);
                }
            }
        }
        // Reset so actors drawn after this one are not tinted.
        batch.setColor(Color.WHITE);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // x and y arrive in this actor's local frame, the same frame the holes use; returning null
        // lets the stage pass the touch to actors below.
        return inHole(x, y) ? null : super.hit(x, y, touchable);
    }
}
