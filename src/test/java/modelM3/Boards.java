package modelM3;

import app.locale.LevelIndex;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Loads the test maps (maps/9xx.tmx) on the headless backend, and reads and writes board layers. */
final class Boards {
    private static boolean started;

    /** LoadLevel reads its map through Gdx.files and loads the map's tileset as a texture. */
    static void headless() {
        if (started) return;
        started = true;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        // The tileset texture only needs a GL that answers; the headless backend has none.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : null);
    }

    static BoardM3 load(int level) {
        headless();
        return new BoardM3(LevelIndex.create(level));
    }

    /** The plain 5x5 board (maps/902.tmx), its layers set row by row, top row first as in a map. */
    static BoardM3 board(String... candyRows) {
        BoardM3 board = load(902);
        set(board, "candy", candyRows);
        return board;
    }

    static void set(BoardM3 board, String layer, String... rows) {
        int[][] grid = board.getArr()[board.getLayer(layer)];
        for (int i = 0; i < rows.length; i++) {
            String[] cells = rows[i].trim().split(" +");
            for (int c = 0; c < cells.length; c++) grid[grid.length - 1 - i][c] = Integer.parseInt(cells[c]);
        }
    }

    /** The layer's rows, top row first, each as "37 38 0 ...". */
    static String[] rows(BoardM3 board, String layer) {
        int[][] grid = board.getArr()[board.getLayer(layer)];
        String[] rows = new String[grid.length];
        for (int r = 0; r < grid.length; r++) {
            StringBuilder s = new StringBuilder();
            for (int v : grid[r]) s.append(s.length() == 0 ? "" : " ").append(v);
            rows[grid.length - 1 - r] = s.toString();
        }
        return rows;
    }

    static int at(BoardM3 board, String layer, int r, int c) {
        return board.getArr()[board.getLayer(layer)][r][c];
    }

    /** Each logged drop as "kind:(row,col)>(row,col)". */
    static List<String> moves(List<Tuple<Integer, Tuple<Point, Point>>> log) {
        List<String> moves = new ArrayList<>();
        for (Tuple<Integer, Tuple<Point, Point>> d : log)
            moves.add(d.v1 + ":(" + d.v2.v1.r + "," + d.v2.v1.c + ")>(" + d.v2.v2.r + "," + d.v2.v2.c + ")");
        return moves;
    }
}
