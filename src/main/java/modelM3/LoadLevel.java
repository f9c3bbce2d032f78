/*
 * Reads the Tiled map maps/<level>.tmx into plain level data. Comma-separated map properties
 * become integer lists, plus the move count. Each tile layer becomes a grid of tile ids in arr,
 * with its name at the same index in nameLayer. The constructor loads the map synchronously, runs
 * loadTarget, then loadLayer, and then disposes the asset manager, so afterwards only the copied
 * fields hold the data.
 */
package modelM3;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadLevel {
    public List<Integer> targets = new ArrayList<>();
    public List<Integer> amounts = new ArrayList<>();
    public List<Integer> fruits;
    public List<Integer> booms;
    public List<Integer> tutorials;
    public ArrayList<String> nameLayer;
    public int move;
    public Tuple<Integer, Integer> columnSpan;//vi tri bang
    public int[][][] arr;
    /**
     * minBom and boom bound the bomb ids shifted on the candy layer. width and height end up as
     * the size of the last layer read.
     */
    private int width, height, minBom = 44, boom = 100;
    private AssetManager manager;
    private TiledMap map;
    private MapProperties properties;

    public LoadLevel(int level) {
        this.fruits = new ArrayList<>();
        this.booms = new ArrayList<>();
        this.nameLayer = new ArrayList<>();
        this.tutorials = new ArrayList<>();
        amounts.clear();
        this.columnSpan = new Tuple<>(0, 0);  //2 index o trong mang tu trai sang phai
        // Room for ten layers; a map with more throws ArrayIndexOutOfBoundsException in loadLayer.
        this.arr = new int[10][][];
        manager = new AssetManager();
        manager.setLoader(TiledMap.class, new TmxMapLoader());
        manager.load("maps/" + level + ".tmx", TiledMap.class);
        // finishLoading blocks until the map is loaded, so the get below can return it.
        manager.finishLoading();
        this.map = manager.get("maps/" + level + ".tmx", TiledMap.class);
        properties = this.map.getProperties();
        loadTarget();
        loadLayer();
        // The map has been copied into the fields above, so the map and its tileset are released.
        manager.dispose();
    }

    private void loadLayer() {
        MapLayers layers = map.getLayers();
        int indexCandy = -1;
        int indexBeginning = 0;
        int indexEnding = 0;
        int widestCount = 0;
        for (int i = 0; i < layers.getCount(); i++) {
            // Every layer must be a tile layer, or the cast throws ClassCastException. Cells are
            // read with libGDX's y, where row 0 is the bottom row of the map.
            TiledMapTileLayer layer = (TiledMapTileLayer) layers.get(i);
            this.nameLayer.add(layer.getName());
            if (layer.getName().equals("candy")) {
                indexCandy = i;
            }
            height = layer.getHeight();
            width = layer.getWidth();
            this.arr[i] = new int[height][width];
            for (int y = 0; y < height; y++) {
                int count = 0;
                boolean isFind = false;
                for (int x = 0; x < width; x++) {
                    if (layer.getCell(x, y) != null) {
                        if (layer.getName().equals("title")) {
                            if (isFind == false) {
                                isFind = true;
                                indexBeginning = x;
                            }
                            count++;
                            indexEnding = x;
                        }
                        // Each cell keeps its tile id; empty cells stay 0.
                        this.arr[i][y][x] = layer.getCell(x, y).getTile().getId();
                        if (indexCandy != -1) {
                            // This runs for every layer from the candy layer onward that has a
                            // cell at (x, y). A bomb from minBom up gets boom added once.
                            if (arr[indexCandy][y][x] >= minBom && arr[indexCandy][y][x] < boom) {
                                arr[indexCandy][y][x] = arr[indexCandy][y][x] + boom;
                            }
                        }
                        if (layer.getName().equals("frame")) {
                            // The candy layer must come before the frame layer; otherwise
                            // indexCandy is still -1 and this index throws. A framed cell with no
                            // candy gets a random id from 37 to 42, both included.
                            if (arr[indexCandy][y][x] == 0) {
                                arr[indexCandy][y][x] = MathUtils.random(37, 42);
                            }
                        }
                    } else {
                        this.arr[i][y][x] = 0;
                    }
                }
                // Only the title layer counts cells. The first widest row wins: cells at x = 2..6
                // give columnSpan (2, 6).
                if (widestCount < count) {
                    this.columnSpan.v1 = indexBeginning;
                    this.columnSpan.v2 = indexEnding;
                    widestCount = count;
                }
            }
        }
    }

    /**
     * Each list property is split on commas and parsed with Integer.parseInt, so an item with
     * spaces or an empty item between commas throws NumberFormatException. An absent property
     * leaves its list empty.
     */
    private void loadTarget() {
        String strTutorials = properties.get("tutorialTile", String.class);
        if (strTutorials != null) {
            String[] listTutorials = strTutorials.split(",", 0);
            for (String tutorial : listTutorials) {
                this.tutorials.add(Integer.parseInt(tutorial));
            }
        }

        String strFruits = properties.get("fruit", String.class);
        if (strFruits != null) {
            String[] listFruits = strFruits.split(",", 0);
            for (String fruit : listFruits) {
                this.fruits.add(Integer.parseInt(fruit));
            }
        }

        String strBooms = properties.get("dl", String.class);
        if (strBooms != null) {
            String[] listBooms = strBooms.split(",", 0);
            for (String boom : listBooms) {
                this.booms.add(Integer.parseInt(boom));
            }
        }

        // move is required: if it is missing, unboxing null throws NullPointerException.
        this.move = (Integer) properties.get("move");
        String strTargets = properties.get("target", String.class);
        if (strTargets != null) {
            String[] arrTargets = strTargets.split(",", 0);
            for (String target : arrTargets) {
                targets.add(Integer.parseInt(target));
            }

        }

        String strAmounts = properties.get("amount", String.class);
        if (strAmounts != null) {
            String[] listAmounts = strAmounts.split(",", 0);
            for (String amount : listAmounts) {
                amounts.add(Integer.parseInt(amount));
            }
        }
    }
}
