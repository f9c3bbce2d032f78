/*
 * Runs one match-three level on a scene2d stage: it turns a BoardM3 model into actors, feeds
 * player input back to the model, and animates what the model changed. All state lives in static
 * fields. newGame loads a level into the int layers and matching actor grids, then schedules
 * checkDrop. Each accepted drag goes through checkMatch and swapCandy into removeCandy, which
 * rebuilds actors from the updated layers and counts score and targets. checkDrop then loops
 * through dropDown and removeCandy with delayed actions until nothing falls or matches. When the
 * board settles it grows chocolate, starts bonus time, win or fail, reshuffles when no move
 * exists, or shows the next tutorial step. init must run before newGame so the tile size and the
 * four groups are ready.
 */
package view.logic;

import app.hud.NamedGroup;

import builder.ActorBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import com.Logger;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.core.exSprite.GSpineSprite;
import com.core.exSprite.particle.GParticleSprite;
import com.core.exSprite.particle.GParticleSystem;
import com.core.util.SoundManager;
import com.core.util.StageLayer;
import com.core.util.StageManager;

import app.locale.LevelIndex;
import app.locale.TutorialStep;

import app.model.TutorialSteps;

import java.util.ArrayList;
import java.util.List;

import modelM3.BoardM3;
import modelM3.Point;
import modelM3.Tuple;

import sound.SoundEffects;

import game.GameContext;
import game.OverlayMask;

/**
 * Every member is static, so one board is live at a time, and each method reads and writes the
 * shared fields below rather than passing state.
 */
public class PlayM3 {
    /**
     * When a start-layer cell holds this value, createTile passes arrow=true to that cell's tile.
     */
    private static final int KEYEND = 60;
    /**
     * Replaced by newGame for each level. The change lists read here (changeLog, listBounce,
     * changeCandy, ckCandy logs) are cleared by this class once they have been animated.
     */
    public static BoardM3 boardModel;
    /**
     * movement counts down by one per accepted swap. numTarget counts target entries whose amount
     * has not yet reached zero. The score* values are the points added per event in removeCandy
     * and bonusTime. maxScore sets the star and progress scale.
     */
    public static int currentScore = 0,
            maxScore = 0,
            movement = 0,
            star = 0,
            numTarget = 0,
            scoreDia = 50,
            scoreIce = 200,
            scoreKey = 100,
            scoreMove = 100;
    /**
     * Indexes into layers returned by boardModel.getLayer. Ice, frame and trans are compared with
     * -1 before use, but title, start, candy and block are indexed directly, so every level must
     * have those four.
     */
    public static int layTitle, layStart, layCandy, layBlock, layIce, layFrame, layTrans;
    /**
     * The four groups share one size and position set in uiScale. candyGroup also hosts most of
     * the delayed actions that chain the turn flow, so clearing its actions cancels pending steps.
     */
    public static Group boardGroup = new Group(), tileGroup = new Group(),
            candyGroup = new Group(),
            frameGroup = new Group();
    /**
     * isSwap locks drag and booster input while a move is being resolved. checkDrop reopens it at
     * settle, and a rejected swap reopens it when its bounce ends. isComplete makes winEvent act
     * once per game.
     */
    public static boolean isComplete, isSwap = true, isExplode = false;
    /**
     * useItem holds the active booster: 0 for none, 1 for a free drag swap, above 1 for a booster
     * applied by tapping a candy (5 shuffles), and -1 while a "No Match" reshuffle is pending.
     * combo grows per removeCandy pass, capped at 6, and resets at settle.
     */
    public static int useItem = 0, combo = 0;
    /**
     * A start-layer cell holding this value gets a light image drawn above its tile.
     */
    private static final int START = 58;
    /**
     * Indexed [layer][row][col] and taken from the model by newGame. reBalance writes into the
     * candy layer, so the model and this class share these arrays.
     */
    private static int[][][] layers;
    /**
     * The actor grids below have the row and column sizes of layers[0]. A null entry means the
     * cell has no actor of that kind.
     */
    private static M3Tile[][] arrTile;
    private static M3CandyIcon[][] arrCandy;
    private static M3Block[][] arrBlock;
    private static M3Ice[][] arrIce;
    private static M3Frame[][] arrFrame;
    /**
     * Set while a tutorial mask is up. swapCandy and booster taps remove it, which also ends the
     * repeating hand animation in tutorialSwap.
     */
    private static OverlayMask overlayMask;
    private static String ltitle = "title", lstart = "start", lcandy = "candy", lblock = "block", lice = "ice", lframe = "frame", ltrans = "trans";
    /**
     * TILE_WIDTH and TILE_HEIGHT are computed once from the tile region. Nothing here assigns
     * TILE_PADDING, so it keeps its default of 0 and one cell step equals one tile size.
     */
    private static int TILE_WIDTH, TILE_HEIGHT, TILE_PADDING;
    /**
     * One flag per support item, consumed by supportItem after the first settle: index 0 adds
     * three moves, index 1 places a bonusMove candy, and any later index places a supportRainbow
     * candy.
     */
    public static int[] supportItem = {0, 0, 0};
    /**
     * Recounted from zero in every removeCandy pass while an ice target exists.
     */
    private static int countIce = 0;
    private static int edgeInset = 5;
    /**
     * Length of each drop animation and also the wait before the next checkDrop, so a drop step
     * finishes before the board is checked again.
     */
    private static float delay = 0.09f;
    private static float speedShuffle = 0.15f;
    /**
     * Cell and direction code of the suggested move from boardModel.hint. It is read later to stop
     * the wiggle.
     */
    private static Tuple<Point, Integer> hintPair;
    /**
     * These indexes into targets stay -1 when the level has no ice or chocolate target.
     */
    private static int iceTargetIndex;
    private static int chocoTargetIndex;
    /**
     * targets and amountTarget are parallel lists taken from the model, not copied. Entry i's
     * amount is what remains to collect for targets.get(i).
     */
    public static List<Integer> targets;
    private static List<Integer> amountTarget;
    /**
     * A snapshot of (target, amount) pairs rebuilt before each handler call that needs the list.
     */
    private static List<Tuple<Integer, Integer>> targetPairs = new ArrayList<>();
    /**
     * Block kind created where chocolate spreads, and also the target value that marks the
     * chocolate target.
     */
    private static int chocolate = 5;
    /**
     * Rest position of the hinted candy, restored when a drag interrupts its wiggle.
     */
    private static float hintX, hintY;
    private static float halfTile;
    /**
     * isSkip is set by the "TAP TO SKIP" overlay. isShowBonus makes the bonus banner show once per
     * game.
     */
    private static boolean isSkip = false, isShowBonus = true;
    private static NamedGroup skip;
    /**
     * Pixel offset from a cell's corner at which candies, ice and blocks sit inside a tile.
     */
    private static int cellInset = 17;
    private static LevelIndex levelData;
    private static List<Integer> tutorials;
    private static NamedGroup tutorialLayer = new NamedGroup(StageManager.getWorldWidth(), StageManager.getWorldHeight());
    private static int stepTutorial;
    private static String fullEdge = "goc1", outerCorner = "goc5", twoCornerEdge = "goc6", oneCornerEdge = "goc7", innerCorner = "goc8";

    /**
     * Spawns a particle at the centre of the candy at rc, in stage coordinates by adding
     * candyGroup's offset. It fixes the rotation at 180 and only logs the offset to the rainbow
     * candy.
     */
    public static void aniRainbow(M3CandyIcon mrainbow, Point rc) {
        Actor actor = arrCandy[rc.r][rc.c];
        Actor rain = GParticleSystem.getGParticleSystem("vehicle2air.p").create(candyGroup.getX() + actor.getX() + actor.getWidth() / 2, candyGroup.getY() + actor.getY() + actor.getHeight() / 2);
        rain.setOrigin(Align.center);
        float rx = mrainbow.getX() - actor.getX();
        float ry = mrainbow.getY() - actor.getY();
        float angle = 180;
        rain.setRotation(180);
        Logger.log("r: " + rc.r + " c: " + rc.c);
        Logger.log("rx: " + rx + " ry: " + ry);
        Logger.log("rainx: " + mrainbow.getX() + " rainy: " + mrainbow.getY());
        Logger.log("cx: " + actor.getX() + " cy: " + actor.getY());
        Logger.log("tan: " + angle);
    }

    /**
     * Spends leftover moves one at a time once every target is met. Each step picks a random cell.
     * If boardModel.bonusMove accepts it, a particle flies there, the candy is rebuilt from its
     * new layer value, one move becomes scoreMove points, and the method calls itself again until
     * movement reaches 0, then removeCandy resolves the board. A rejected cell retries at once.
     * With isSkip set, all remaining moves are paid in one step, for example 4 × 100 = 400 points,
     * and the game is won.
     */
    public static void bonusTime() {
        if (!isSkip) {
            int row = MathUtils.random(0, arrCandy.length - 1);
            int col = MathUtils.random(0, arrCandy[0].length - 1);
            if (boardModel.bonusMove(row, col)) {
                // Cell origin in board pixels. With a tile width of 95 and no padding, column 3
                // gives x0 = 285.
                int x0 = (TILE_WIDTH + TILE_PADDING) * col;
                int x1 = x0 + 10;
                int y0 = (TILE_HEIGHT + TILE_PADDING) * row;
                int y1 = y0 + 10;
                GParticleSprite boomstar = GParticleSystem.getGParticleSystem("vehicle2air.p").create(50, StageManager.getWorldHeight() - 80);
                frameGroup.addActor(boomstar);
                float r = x0 - boomstar.getX();
                // The tilt depends on how far the target column lies from the particle's x: more
                // than 200 px gives -45, otherwise -90.
                if (r > 200) {
                    boomstar.setRotation(-45);
                } else {
                    boomstar.setRotation(-90);
                }
                boomstar.addAction(Actions.sequence(Actions.moveTo(x1, y1, 0.2f), Actions.run(() -> {
                    SoundManager.playSound("diamond_bonustime.mp3");
                    arrCandy[row][col].removeNormal();
                    M3CandyIcon mcandy = M3CandyIcon.obtain();
                    mcandy.init(row, col, layers[layCandy][row][col]);
                    arrCandy[row][col] = mcandy;
                    candyGroup.addActor(mcandy);
                    dragCandy(mcandy);
                    // Checked again inside the callback because the skip overlay can be tapped
                    // while the particle is still flying.
                    if (!isSkip) {
                        movement--;
                        currentScore += scoreMove;
                    }
                    GameContext.ui().fireHandler("headerHandler", "score", currentScore, null);
                    GameContext.ui().fireHandler("headerHandler", "move", movement, null);
                    // The bar value is a whole-number percentage, for example 3500 × 100 / 7000 =
                    // 50. It needs maxScore above 0, which newGame always sets.
                    GameContext.ui().fireHandler("headerHandler", "progress", currentScore * 100 / maxScore, null);
                    checkStar();
                    frameGroup.removeActor(boomstar);
                    if (movement > 0) {
                        bonusTime();
                    } else {
                        candyGroup.addAction(Actions.delay(0.2f, Actions.run(PlayM3::removeCandy)));
                    }
                })));
            } else {
                if (movement > 0) {
                    bonusTime();
                } else {
                    candyGroup.addAction(Actions.delay(0.2f, Actions.run(PlayM3::removeCandy)));
                }
            }
        } else {
            currentScore += scoreMove * movement;
            movement = 0;
            GameContext.ui().removeActor(skip);
            isSkip = false;
            isShowBonus = true;
            winEvent();
        }
    }

    /**
     * Lets the model spread chocolate, then mirrors each logged (from, to) step on screen. A block
     * of kind chocolate goes into the destination cell, a spine animation picked by direction
     * plays, and the candy there is removed. While the chocolate target is unfinished, each spread
     * adds one to its remaining amount.
     */
    public static void bornChoco() {
        boardModel.ckCandy.bornChocolate();
        if (!boardModel.ckCandy.chocoChangeLog.isEmpty()) {
            SoundManager.playSound("chocolate_eat.mp3");
        }
        for (Tuple<Point, Point> spoint : boardModel.ckCandy.chocoChangeLog) {
            if (chocoTargetIndex != -1) {
                if (amountTarget.get(chocoTargetIndex) > 0) {
                    amountTarget.set(chocoTargetIndex, amountTarget.get(chocoTargetIndex) + 1);
                    int id = chocoTargetIndex;
                    // When the level has a single target, the header expects index 1 instead of 0.
                    // The same mapping is used wherever numTarget is fired.
                    if (amountTarget.size() == 1) {
                        id = 1;
                    }
                    GameContext.ui().fireHandler("headerHandler", "numTarget", id, amountTarget.get(chocoTargetIndex));
                }
            }
            int x0 = (TILE_WIDTH + TILE_PADDING) * spoint.v2.c + cellInset;
            int y0 = (TILE_HEIGHT + TILE_PADDING) * spoint.v2.r + cellInset;
            M3Block mchoco = M3Block.obtain();
            mchoco.init(spoint.v2.r, spoint.v2.c, chocolate);
            arrBlock[spoint.v2.r][spoint.v2.c] = mchoco;
            mchoco.setPosition(x0, y0);
            GSpineSprite chocospine = new GSpineSprite("chocolate");
            // Animation "1" is used when the destination row is above the source, "2" when it is
            // below, and "3" for a sideways step. A step toward a lower column mirrors "3" by
            // rotating it 180 degrees and flipping y.
            if (spoint.v2.r > spoint.v1.r) {
                chocospine.changeAnimation("1", false);
            } else if (spoint.v2.r < spoint.v1.r) {
                chocospine.changeAnimation("2", false);
            } else {
                chocospine.changeAnimation("3", false);
                if (spoint.v2.c < spoint.v1.c) {
                    chocospine.setRotation(180);
                    chocospine.setScale(1, -1);
                }
            }
            chocospine.setPosition(arrBlock[spoint.v2.r][spoint.v2.c].getX(Align.center), arrBlock[spoint.v2.r][spoint.v2.c].getY(Align.center), Align.center);
            candyGroup.addActor(chocospine);
            // After 0.2 s the spine is swapped for the block, so the block appears only once the
            // spread animation has played.
            candyGroup.addAction(Actions.delay(0.2f, Actions.run(() -> {
                candyGroup.addActor(mchoco);
                candyGroup.removeActor(chocospine);
            })));
            arrCandy[spoint.v2.r][spoint.v2.c].removeNormal();
            arrCandy[spoint.v2.r][spoint.v2.c] = null;
        }
        // Cleared so a later bornChoco call does not replay these steps.
        boardModel.ckCandy.chocoChangeLog.clear();
    }

    /**
     * Tile size is 95% of the "tile" region, truncated to an int: a 100×100 region gives 95×95. It
     * is only computed while TILE_WIDTH is still 0. halfTile is refreshed on every call.
     */
    private static void calculateTileWidthHeight() {
        if (TILE_WIDTH == 0) {
            TextureRegion t = GameContext.assets().findRegion("candy", "tile");
            TILE_WIDTH = (int) (t.getRegionWidth() * 0.95f);
            TILE_HEIGHT = (int) (t.getRegionHeight() * 0.95f);
            System.out.println("w: " + TILE_WIDTH + " h:" + TILE_HEIGHT);
        }
        halfTile = TILE_WIDTH / 2f;
    }

    /**
     * The settle loop reached after every animated step. After model.drop, anything that moved is
     * animated by dropDown, which schedules checkDrop again. Remaining matches go to removeCandy,
     * which also comes back here. Only a still board reaches the end-of-turn logic below.
     */
    public static void checkDrop() {
        boardModel.drop();
        if (boardModel.checkDrop()) {
            dropDown();
        } else {
            if (!boardModel.m3Check().isEmpty()) {
                removeCandy();
            } else {
                // Out of moves and not yet won: chocolate grows unless the turn used a booster.
                // Then, with every target met, the game goes into bonus time or wins. With targets
                // left, it fails after 0.3 s.
                if (movement <= 0 && !isComplete) {
                    if (useItem == 0) {
                        bornChoco();
                    }
                    useItem = 0;
                    if (numTarget <= 0) {
                        if (isShowBonus) {
                            boardGroup.addAction(Actions.delay(0.2f, Actions.run(() -> {
                                Label banner = LabelBuilder.create().text("BONUS TIME").font("arco_64").color(Color.GOLDENROD.toString()).fontScale(1.3f).position(0, 0).align(Align.center).parent(GameContext.ui()).build();
                                banner.addAction(Actions.delay(0.9f, Actions.run(() -> {
                                    GameContext.ui().removeActor(banner);
                                })));
                            })));
                            isShowBonus = false;
                        }
                        // While the model's bonusTime reports true, another removeCandy pass runs.
                        // Otherwise winEvent fires and the skip overlay, if any, is removed.
                        if (boardModel.bonusTime()) {
                            candyGroup.addAction(Actions.delay(0.2f, Actions.run(PlayM3::removeCandy)));
                        } else {
                            candyGroup.addAction(Actions.delay(0.3f, Actions.run(() -> {
                                winEvent();
                                if (skip != null) {
                                    GameContext.ui().removeActor(skip);
                                }
                            })));
                        }
                    } else {
                        candyGroup.addAction(Actions.delay(0.3f, Actions.run(() -> {
                            failEvent(0);
                        })));
                        if (reBalance()) {
                            checkDrop();
                        }
                    }
                } else {
                    // Moves remain, or the game is already complete. Chocolate still grows unless
                    // a booster was used, and useItem resets to 0.
                    if (useItem == 0) {
                        bornChoco();
                    }
                    useItem = 0;
                    // Targets are met with moves left. The first time, this shows the banner and
                    // builds the skip overlay, whose tap pays remaining moves at scoreMove each
                    // and wins at once.
                    if (numTarget <= 0) {
                        if (isShowBonus) {
                            boardGroup.addAction(Actions.delay(0.2f, Actions.run(() -> {
                                Label banner = LabelBuilder.create().text("BONUS TIME").font("arco_64").color(Color.GOLDENROD.toString()).fontScale(1.3f).position(0, 0).align(Align.center).parent(GameContext.ui()).build();
                                banner.addAction(Actions.delay(0.9f, Actions.run(() -> {
                                    GameContext.ui().removeActor(banner);
                                })));
                            })));
                            isShowBonus = false;
                            skip = ActorBuilder.create().size(StageManager.getWorldWidth(), StageManager.getWorldHeight()).align(Align.center).name("skip").children(
                                    ImageBuilder.create().dim(StageManager.getWorldWidth(), StageManager.getWorldHeight(), 0).align(Align.center),
                                    LabelBuilder.create().text("TAP TO SKIP").font("arco_48").fontScale(0.8f).position(0, 200).align(Align.center | Align.bottom).name("lblSkip")
                            ).parent(GameContext.ui()).build();
                            Label lblSkip = GameContext.ui().find("skip/lblSkip", Label.class);
                            // Blinks the skip label once per second, up to 1000 times.
                            lblSkip.addAction(Actions.repeat(1000, Actions.sequence(Actions.fadeOut(0.5f), Actions.fadeIn(0.5f))));
                            skip.addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    super.clicked(event, x, y);
                                    isSkip = true;
                                    GameContext.ui().removeActor(skip);
                                    currentScore += scoreMove * movement;
                                    movement = 0;
                                    GameContext.ui().fireHandler("headerHandler", "move", movement, null);
                                    checkStar();
                                    winEvent();
                                }
                            });
                        }
                        // Specials reported by the model, or a skip, are resolved through
                        // removeCandy first. Otherwise bonusTime turns the remaining moves into
                        // bonus candies.
                        if (boardModel.bonusTime() || isSkip) {
                            candyGroup.addAction(Actions.delay(0.2f, Actions.run(PlayM3::removeCandy)));
                        } else {
                            bonusTime();
                        }
                    } else {
                        // reBalance first syncs the candy layer with the actors. If anything was
                        // out of step, the board is checked again before it can count as settled.
                        if (reBalance()) {
                            checkDrop();
                        } else {
                            // When the model finds no possible move, useItem -1 keeps input locked
                            // (see below), and the board is reshuffled after a 0.5 s "No Match"
                            // banner.
                            if (boardModel.checkShuffle()) {
                                useItem = -1;
                                frameGroup.addAction(Actions.delay(0.3f, Actions.run(() -> {
                                    Label banner = LabelBuilder.create().text("No Match").font("arco_48_1").fontScale(2f).position(0, 0).align(Align.center).parent(GameContext.ui()).build();
                                    banner.addAction(Actions.delay(0.5f, Actions.run(() -> {
                                        GameContext.ui().removeActor(banner);
                                        shuffleCandy();
                                    })));
                                })));
                            } else {
                                // Bomb countdowns drop once per settle, but not on the first
                                // settle after newGame while isStart is still true.
                                if (!isStart) {
                                    checkExplode(false);
                                }
                                if (isExplode) {
                                    failEvent(1);
                                } else {
                                    hint();
                                }
                            }
                        }
                    }
                    // A "No Match" shuffle (useItem -1) keeps the board locked until its own settle.
                    isSwap = useItem == -1;
                    // combo resets only here, so it counts removeCandy passes within one player
                    // move.
                    combo = 0;
                    // Tutorial steps take priority. Support items wait until no tutorial step
                    // remains and then run once per game, because isSupport is cleared.
                    if (tutorials.size() > stepTutorial) {
                        candyGroup.addAction(Actions.delay(0.1f, Actions.run(() -> {
                            tutorial(tutorials.get(stepTutorial));
                        })));
                    } else {
                        if (isSupport) {
                            supportItem();
                            isSupport = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Visits every cell through one flat index: row = i / columns, col = i % columns. With 9
     * columns, i = 20 gives row 2, col 2. Empty cells are skipped. A reset sets each countdown to
     * 5; otherwise each is decremented once.
     */
    public static void checkExplode(boolean resetCount) {
        int columns = layers[0][0].length;
        int rows = layers[0].length;
        for (int i = 0; i < rows * columns; i++) {
            M3CandyIcon mcandy = arrCandy[i / columns][i % columns];
            if (mcandy == null) continue;
            if (resetCount) {
                mcandy.setCount(5);
            } else
                mcandy.decrementCount();
        }
    }

    /**
     * Handles a normal drag between two neighbours and returns whether the model accepted the
     * swap. A missing neighbour, or a framed cell on either side, returns false without touching
     * the model or the input lock. An accepted swap costs one move and is animated and resolved by
     * swapCandy. A rejected one plays a bounce that restores both candies.
     */
    public static boolean checkMatch(M3CandyIcon cCandy, M3CandyIcon nCandy) {
        if (nCandy == null) {
            return false;
        }
        if (layFrame != -1) {
            int[][] frameLayer = layers[layFrame];
            if (frameLayer[cCandy.row][cCandy.col] != 0) {
                return false;
            }
            if (frameLayer[nCandy.row][nCandy.col] != 0) {
                return false;
            }
        }
        SoundManager.playSound("swap.mp3");
        isSwap = true;
        Point p0 = new Point(cCandy.getRow(), cCandy.getCol());
        Point p1 = new Point(nCandy.getRow(), nCandy.getCol());
        Logger.log("------------------------");
        Logger.log(p0.r + " " + p0.c);
        Logger.log(p1.r + " " + p1.c);
        float x0 = cCandy.getX();
        float y0 = cCandy.getY();
        // Cleared before the swap so that swapCandy sees only the specials created by this move.
        boardModel.ckCandy.lSpecial.clear();
        boolean isSwapped = boardModel.swap(p0, p1);
        if (isSwapped) {
            --movement;
            GameContext.ui().fireHandler("headerHandler", "move", movement, null);
            swapCandy(cCandy, nCandy);
        } else {
            SoundManager.playSound("swap.mp3");
            // The overshoot is half a tile toward the neighbour. With x0 = 100 and the neighbour
            // at 195, x = +47 (int division of 95), so the candy dips to 195 − 47, lands on 195,
            // passes 100 + 47 and returns to 100.
            float x = 0;
            float y = 0;
            if (x0 != nCandy.getX()) {
                if (x0 > nCandy.getX()) {
                    x = -TILE_WIDTH / 2;
                } else {
                    x = TILE_WIDTH / 2;
                }
            }
            if (y0 != nCandy.getY()) {
                if (y0 > nCandy.getY()) {
                    y = -TILE_HEIGHT / 2;
                } else {
                    y = TILE_HEIGHT / 2;
                }
            }
            cCandy.setZIndex(99);
            cCandy.addAction(Actions.sequence(
                    Actions.parallel(Actions.scaleBy(0.4f, 0.4f, 0.15f), Actions.moveTo(nCandy.getX() - x, nCandy.getY() - y, 0.15f, Interpolation.slowFast)),
                    Actions.parallel(Actions.scaleBy(-0.4f, -0.4f, 0.15f), Actions.moveTo(nCandy.getX(), nCandy.getY(), 0.15f, Interpolation.fastSlow), Actions.delay(0.15f, Actions.run(() -> {
                        nCandy.setZIndex(99);
                    }))),
                    Actions.parallel(Actions.moveTo(x0 + x, y0 + y, 0.13f, Interpolation.slowFast), Actions.scaleBy(-0.4f, -0.4f, 0.13f)),
                    Actions.parallel(Actions.moveTo(x0, y0, 0.13f, Interpolation.fastSlow), Actions.scaleBy(0.4f, 0.4f, 0.13f))
            ));
            // The neighbour's sequence lasts 0.15 + 0.15 + 0.13 + 0.13 = 0.56 s and ends by
            // clearing isSwap, so input stays locked for the whole bounce.
            nCandy.addAction(Actions.sequence(
                    Actions.parallel(Actions.moveTo(x0 + x, y0 + y, 0.15f, Interpolation.slowFast), Actions.scaleBy(-0.4f, -0.4f, 0.15f)),
                    Actions.parallel(Actions.moveTo(x0, y0, 0.15f, Interpolation.fastSlow), Actions.scaleBy(0.4f, 0.4f, 0.15f)),
                    Actions.parallel(Actions.scaleBy(0.4f, 0.4f, 0.13f), Actions.moveTo(nCandy.getX() - x, nCandy.getY() - y, 0.13f, Interpolation.slowFast)),
                    Actions.parallel(Actions.scaleBy(-0.4f, -0.4f, 0.13f), Actions.moveTo(nCandy.getX(), nCandy.getY(), 0.13f, Interpolation.fastSlow)),
                    Actions.run(() -> {
                        isSwap = false;
                    })
            ));
            hint();
        }
        return isSwapped;
    }

    public static void checkStar() {
        // Stars use integer thresholds of maxScore. For 7000, 1750 gives one star, 3500 gives two
        // and 7000 gives three. Below a quarter, nothing is fired and star keeps its value.
        if (currentScore >= maxScore / 4) {
            if (currentScore < maxScore / 2) {
                star = 1;
            } else if (currentScore < maxScore) {
                star = 2;
            } else {
                star = 3;
            }
            GameContext.ui().fireHandler("headerHandler", "star", star, null);
        }
    }

    /**
     * Draws random cells until the model accepts one: bonusMove for item 1, supportRainbow for any
     * other item. The model's acceptance is also what updates the layer that supportItem rebuilds
     * from. There is no limit on the number of draws.
     */
    private static Point checkSupport(int item) {
        int row = MathUtils.random(0, arrCandy.length - 1);
        int col = MathUtils.random(0, arrCandy[0].length - 1);
        boolean isMatch;
        if (item == 1) {
            isMatch = boardModel.bonusMove(row, col);
        } else {
            isMatch = boardModel.supportRainbow(row, col);
        }
        while (!isMatch) {
            row = MathUtils.random(0, arrCandy.length - 1);
            col = MathUtils.random(0, arrCandy[0].length - 1);
            isMatch = item == 1 ? boardModel.bonusMove(row, col) : boardModel.supportRainbow(row, col);
        }
        return new Point(row, col);
    }

    /**
     * Calls removeNormal on every actor still in the grids. Frames are only visited when the level
     * has a frame layer.
     */
    public static void clearCandy() {
        for (int i = 0; i < arrCandy.length; i++) {
            for (int j = 0; j < arrCandy[0].length; j++) {
                M3Tile tile = arrTile[i][j];
                if (tile != null) {
                    tile.removeNormal();
                }
                M3CandyIcon candy = arrCandy[i][j];
                if (candy != null) {
                    candy.removeNormal();
                }
                M3Block block = arrBlock[i][j];
                if (block != null) {
                    block.removeNormal();
                }
                M3Ice ice = arrIce[i][j];
                if (ice != null) {
                    ice.removeNormal();
                }
                if (layFrame != -1) {
                    M3Frame frame = arrFrame[i][j];
                    if (frame != null) {
                        frame.removeNormal();
                    }
                }
            }
        }
    }

    /**
     * Turns the model's targets into the header list and counts numTarget, one per entry. Target
     * value 4 marks the ice target and a value equal to chocolate marks the chocolate target. With
     * duplicates, the later index wins. newGame clears targetPairs and numTarget first, because
     * this method only appends.
     */
    public static void createTarget() {
        iceTargetIndex = -1;
        chocoTargetIndex = -1;
        for (int i = 0; i < targets.size(); ++i) {
            targetPairs.add(new Tuple<>(targets.get(i), amountTarget.get(i)));
            ++numTarget;
            if (targets.get(i) == 4) {
                iceTargetIndex = i;
            }
            if (targets.get(i) == chocolate) {
                chocoTargetIndex = i;
            }
        }
        GameContext.ui().fireHandler("headerHandler", "target", 0, targetPairs);
    }

    /**
     * Builds every actor from the layers, cell by cell from the highest row down. Ice is inserted
     * at the front of candyGroup so it draws beneath blocks and candies added later. Frames go to
     * frameGroup, borders and start lights to boardGroup.
     */
    public static void createTile() {
        int rows = layers[0].length;
        int columns = layers[0][0].length;
        for (int y = rows - 1; y >= 0; y--) {
            for (int x = 0; x < columns; x++) {
                int x0 = (TILE_WIDTH + TILE_PADDING) * x;
                int y0 = (TILE_HEIGHT + TILE_PADDING) * y;
                // Only cells with a non-zero tile-layer value get a tile. The other layers are
                // checked separately, so they are not tied to having a tile.
                if (layers[layTitle][y][x] != 0) {
                    int trans = -1;
                    if (layTrans != -1) {
                        trans = layers[layTrans][y][x];
                    }
                    boolean arrow = false;
                    if (layers[layStart][y][x] == KEYEND) {
                        arrow = true;
                    }
                    M3Tile tile = M3Tile.obtain();
                    tile.init(y, x, arrow, trans);
                    arrTile[y][x] = tile;
                    tileGroup.addActor(tile);
                    tile.setPosition(x0, y0);
                }
                if (layIce != -1 && layers[layIce][y][x] != 0) {
                    M3Ice ice = M3Ice.obtain();
                    ice.init(y, x, layers[layIce][y][x]);
                    arrIce[y][x] = ice;
                    if (candyGroup.hasChildren()) {
                        candyGroup.addActorBefore(candyGroup.getChild(0), ice);
                    } else {
                        candyGroup.addActor(ice);
                    }
                    ice.setPosition(x0 + cellInset, y0 + cellInset);
                }
                if (layers[layBlock][y][x] != 0) {
                    M3Block mblock = M3Block.obtain();
                    mblock.init(y, x, layers[layBlock][y][x]);
                    arrBlock[y][x] = mblock;
                    candyGroup.addActor(mblock);
                    mblock.setPosition(x0 + cellInset, y0 + cellInset);
                }
                if (layers[layCandy][y][x] != 0) {
                    M3CandyIcon mcandy = M3CandyIcon.obtain();
                    // Candy values from 144 to 149 are built with the level's bomb countdown.
                    if (layers[layCandy][y][x] >= 144 && layers[layCandy][y][x] < 150) {
                        mcandy.init(y, x, layers[layCandy][y][x], bombCountdown);
                    } else {
                        mcandy.init(y, x, layers[layCandy][y][x]);
                    }
                    arrCandy[y][x] = mcandy;
                    candyGroup.addActor(mcandy);
                    mcandy.setPosition(x0 + cellInset, y0 + cellInset);
                    dragCandy(mcandy);
                }
                if (layFrame != -1 && layers[layFrame][y][x] != 0) {
                    M3Frame mframe = M3Frame.obtain();
                    mframe.init(y, x, layers[layFrame][y][x]);
                    arrFrame[y][x] = mframe;
                    frameGroup.addActor(mframe);
                    mframe.setPosition(x0 + 8, y0 + 8);
                }
                // Called for every cell, filled or not, because empty cells draw the edges of
                // their filled neighbours.
                drawBoard(y, x, x0, y0, layers[layTitle]);
                if (layers[layStart][y][x] == START) {
                    Image startLight = new Image(GameContext.assets().findRegion("particle", "light2"));
                    startLight.setScale(1.5f);
                    startLight.setPosition(x0 + 3, y0 + TILE_HEIGHT - 10);
                    boardGroup.addActor(startLight);
                }
            }
        }
    }

    /**
     * Attaches input to one candy actor. Every rebuilt candy needs this call again. A click
     * applies a tapped booster (useItem above 1). A drag of at least 50 px swaps with the
     * neighbour in the dominant direction: free with useItem 1, through checkMatch otherwise.
     */
    public static void dragCandy(M3CandyIcon mcandy) {
        mcandy.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Ignored while a move is resolving. The tutorial mask is removed before the
                // booster is used, so the hand animation stops.
                if (useItem > 1 && !isSwap) {
                    if (overlayMask != null) {
                        overlayMask.remove();
                        overlayMask = null;
                        StageManager.getLayer(StageLayer.top).clear();
                    }
                    isSwap = true;
                    Point point = new Point(mcandy.row, mcandy.col);
                    if (useItem > 1) {
                        boardModel.useItemBooster(useItem, point);
                        GameContext.ui().fireHandler("footerHandler", "useItem", useItem - 1, null);
                        // Stops the hint wiggle before the board changes. Booster 5 reshuffles;
                        // the others go straight to removeCandy, which picks up the model's
                        // removals.
                        if (hintPair != null) {
                            arrCandy[hintPair.v1.r][hintPair.v1.c].clearActions();
                        }
                        if (useItem == 5) {
                            shuffleCandy();
                        } else {
                            removeCandy();
                        }
                    }
                }
            }
        });
        mcandy.addListener(new DragListener() {
            float ax, ay, dir;

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                super.dragStart(event, x, y, pointer);
                // Start point is kept in the candy's local coordinates, and dragStop reports the
                // end in the same space.
                ax = x;
                ay = y;
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                super.dragStop(event, x, y, pointer);
                float dx = x - ax;
                float dy = y - ay;
                // A drag counts only when it moves 50 px or more on at least one axis and no move
                // is in progress. The hinted candy is snapped back to hintX and hintY before the
                // swap.
                if (!(Math.abs(dx) < 50 && Math.abs(dy) < 50) && !isSwap) {
                    if (hintPair != null) {
                        if (arrCandy[hintPair.v1.r][hintPair.v1.c] != null) {
                            arrCandy[hintPair.v1.r][hintPair.v1.c].clearActions();
                            arrCandy[hintPair.v1.r][hintPair.v1.c].setPosition(hintX, hintY);
                        }
                    }
                    // The larger axis decides. Columns grow to the right, and because y grows
                    // upward and rows are laid out bottom-up, a downward drag (dy < 0) targets row
                    // − 1.
                    if (Math.abs(dx) > Math.abs(dy)) {
                        dir = dx < 0 ? -1 : 1;
                        if (dir == 1) {
                            if (mcandy.col < arrCandy[0].length - 1) {
                                if (useItem == 1) {
                                    swapCandy(mcandy, arrCandy[mcandy.row][mcandy.col + 1]);
                                } else {
                                    checkMatch(mcandy, arrCandy[mcandy.row][mcandy.col + 1]);
                                }
                            }
                        } else {
                            if (mcandy.col > 0) {
                                if (useItem == 1) {
                                    swapCandy(mcandy, arrCandy[mcandy.row][mcandy.col - 1]);
                                } else {
                                    checkMatch(mcandy, arrCandy[mcandy.row][mcandy.col - 1]);
                                }
                            }
                        }
                    } else {
                        dir = dy < 0 ? -1 : 1;
                        if (dir == -1) {
                            if (mcandy.row > 0) {
                                if (useItem == 1) {
                                    swapCandy(mcandy, arrCandy[mcandy.row - 1][mcandy.col]);
                                } else {
                                    checkMatch(mcandy, arrCandy[mcandy.row - 1][mcandy.col]);
                                }
                            }
                        } else {
                            if (mcandy.row < arrCandy.length - 1) {
                                if (useItem == 1) {
                                    swapCandy(mcandy, arrCandy[mcandy.row + 1][mcandy.col]);
                                } else {
                                    checkMatch(mcandy, arrCandy[mcandy.row + 1][mcandy.col]);
                                }
                            }
                        }
                    }
                    // A drag with booster 1 reports the booster as used by sending useItem − 1,
                    // which is 0, to the footer.
                    if (useItem == 1) {
                        GameContext.ui().fireHandler("footerHandler", "useItem", useItem - 1, null);
                    }
                }
            }
        });
    }

    // Draws the border and corner pieces around one cell of the tile layer.
    public static void drawBoard(int row, int col, int x0, int y0, int[][] board) {
        // An empty cell draws edge and corner pieces of the filled cells next to it. The filled
        // cell below (row − 1) gets a bottom edge and the one above (row + 1) a top edge, each
        // with corners when the side cells are also filled. Left and right neighbours get side
        // edges. The side-neighbour checks only run away from the first and last column or row.
        if (board[row][col] == 0) {
            if (row > 0 && board[row - 1][col] != 0 && col > 0 && col < board[0].length - 1) {
                if (board[row][col - 1] != 0 && board[row][col + 1] != 0) {
                    drawBot(x0 + 10, y0, twoCornerEdge);
                    drawCorner(x0, y0, 90);
                    drawCorner(x0 + TILE_WIDTH - 11, y0, 180);
                    drawInnerCorner(x0 + 10, y0 + 9, 90);
                    drawInnerCorner(x0 + TILE_WIDTH - 19, y0 + 9, 180);
                } else {
                    if (board[row][col - 1] != 0) {
                        drawBot(x0 + 10, y0, oneCornerEdge);
                        drawCorner(x0, y0, 90);
                        drawInnerCorner(x0 + 10, y0 + 9, 90);
                    } else {
                        if (board[row][col + 1] != 0) {
                            drawBot(x0, y0, oneCornerEdge);
                            drawCorner(x0 + TILE_WIDTH - 11, y0, 180);
                            drawInnerCorner(x0 + TILE_WIDTH - 19, y0 + 9, 180);
                        } else {
                            drawBot(x0, y0, fullEdge);
                        }
                    }
                }
            }
            // Mirrors the block above for a filled cell one row higher. Top pieces are shifted
            // down 10 px and the corners sit at y0 + TILE_HEIGHT − 10.
            if (row < board.length - 1 && board[row + 1][col] != 0 && col > 0 && col < board[0].length - 1) {
                if (board[row][col - 1] != 0 && board[row][col + 1] != 0) {
                    drawTop(x0 + 10, y0 - 10, twoCornerEdge);
                    drawCorner(x0, y0 + TILE_HEIGHT - 10, 0);
                    drawCorner(x0 + TILE_WIDTH - 11, y0 + TILE_HEIGHT - 10, -90);
                    drawInnerCorner(x0 + 10, y0 + TILE_HEIGHT - 19, 0);
                    drawInnerCorner(x0 + TILE_WIDTH - 19, y0 + TILE_HEIGHT - 19, -90);
                } else {
                    if (board[row][col - 1] != 0) {
                        drawTop(x0 + 10, y0 - 10, oneCornerEdge);
                        drawCorner(x0, y0 + TILE_HEIGHT - 10, 0);
                        drawInnerCorner(x0 + 10, y0 + TILE_HEIGHT - 19, 0);
                    } else {
                        if (board[row][col + 1] != 0) {
                            drawTop(x0, y0 - 10, oneCornerEdge);
                            drawCorner(x0 + TILE_WIDTH - 11, y0 + TILE_HEIGHT - 10, -90);
                            drawInnerCorner(x0 + TILE_WIDTH - 19, y0 + TILE_HEIGHT - 19, -90);
                        } else {
                            drawTop(x0, y0 - 10, fullEdge);
                        }
                    }
                }
            }
            if (col > 0 && board[row][col - 1] != 0 && row > 0 && row < board.length - 1) {
                if (board[row - 1][col] != 0 && board[row + 1][col] != 0) {
                    drawLeft(x0, y0, twoCornerEdge);
                } else {
                    if (board[row - 1][col] != 0) {
                        drawLeft(x0, y0 + 5, oneCornerEdge);
                    } else {
                        if (board[row + 1][col] != 0) {
                            drawLeft(x0, y0 - 5, oneCornerEdge);
                        } else {
                            drawLeft(x0 - 5, y0, fullEdge);
                        }
                    }
                }
            }
            if (col < board[0].length - 1 && board[row][col + 1] != 0 && row > 0 && row < board.length - 1) {
                if (board[row - 1][col] != 0 && board[row + 1][col] != 0) {
                    drawRight(x0 + 5, y0, twoCornerEdge);
                } else {
                    if (board[row - 1][col] != 0) {
                        drawRight(x0, y0 + 5, oneCornerEdge);
                    } else {
                        if (board[row + 1][col] != 0) {
                            drawRight(x0, y0 - 5, oneCornerEdge);
                        } else {
                            drawRight(x0 - 5, y0, fullEdge);
                        }
                    }
                }
            }
        } else {
            // A filled cell on the outer border draws its outside edge and corners. It reads row +
            // 1 and col ± 1 without bounds checks, so the tile layer must be at least two cells in
            // each direction.
            if (row == 0) {
                drawBot(x0, y0 - 9, fullEdge);
                if (col == 0) {
                    drawCorner(x0 - 10, y0 - 10, 90);
                    if (board[row][col + 1] == 0) {
                        drawCorner(x0 + TILE_WIDTH - 1, y0 - 9, 180);
                        if (board[row + 1][col + 1] == 0) {
                            drawRight(x0 + 5, y0, fullEdge);
                        } else {
                            drawRight(x0 + 10, y0 - 5, oneCornerEdge);
                        }
                    }
                }
                if (col == board[0].length - 1) {
                    drawCorner(x0 + TILE_WIDTH, y0 - 10, 180);
                    if (board[row][col - 1] == 0) {
                        drawCorner(x0 - 10, y0 - 9, 90);
                        if (board[row + 1][col - 1] == 0) {
                            drawLeft(x0 - 15, y0, fullEdge);
                        } else {
                            drawLeft(x0 - 10, y0 - 5, oneCornerEdge);
                        }
                    }
                }
                if (col > 0 && col < board[0].length - 1) {
                    if (board[row][col - 1] == 0) {
                        drawCorner(x0 - 10, y0 - 9, 90);
                        if (board[row + 1][col - 1] == 0) {
                            drawLeft(x0 - 15, y0, fullEdge);
                        } else {
                            drawLeft(x0 - 10, y0 - 5, oneCornerEdge);
                        }
                    }
                    if (board[row][col + 1] == 0) {
                        drawCorner(x0 + TILE_WIDTH - 1, y0 - 9, 180);
                        if (board[row + 1][col + 1] == 0) {
                            drawRight(x0 + 5, y0, fullEdge);
                        } else {
                            drawRight(x0 + 10, y0 - 5, oneCornerEdge);
                        }
                    }
                }
            }
            if (row == board.length - 1) {
                drawTop(x0, y0, fullEdge);
                if (col == 0) {
                    drawCorner(x0 - 10, y0 + TILE_HEIGHT, 0);
                    if (board[row][col + 1] == 0) {
                        drawCorner(x0 + TILE_WIDTH - 1, y0 + TILE_HEIGHT - 1, -90);
                        if (board[row - 1][col + 1] == 0) {
                            drawRight(x0 + 5, y0, fullEdge);
                        } else {
                            drawRight(x0 + 10, y0 + 5, oneCornerEdge);
                        }
                    }
                }
                if (col == board[0].length - 1) {
                    drawCorner(x0 + TILE_WIDTH, y0 + TILE_HEIGHT, -90);
                    if (board[row][col - 1] == 0) {
                        drawCorner(x0 - 10, y0 + TILE_HEIGHT, 0);
                        if (board[row - 1][col - 1] == 0) {
                            drawLeft(x0 - 15, y0, fullEdge);
                        } else {
                            drawLeft(x0 - 10, y0 + 5, oneCornerEdge);
                        }
                    }
                }
                if (col > 0 && col < board[0].length - 1) {
                    if (board[row][col - 1] == 0) {
                        drawCorner(x0 - 10, y0 + TILE_HEIGHT, 0);
                        if (board[row - 1][col - 1] == 0) {
                            drawLeft(x0 - 15, y0, fullEdge);
                        } else {
                            drawLeft(x0 - 10, y0 + 5, oneCornerEdge);
                        }
                    }
                    if (board[row][col + 1] == 0) {
                        drawCorner(x0 + TILE_WIDTH - 1, y0 + TILE_HEIGHT, -90);
                        if (board[row - 1][col + 1] == 0) {
                            drawRight(x0 + 5, y0, fullEdge);
                        } else {
                            drawRight(x0 + 10, y0 + 5, oneCornerEdge);
                        }
                    }
                }
            }
            // Filled cells in the first or last column draw the side border, and also a cap where
            // the cell above or below is empty. An inner corner is added when the diagonal cell is
            // filled.
            if (col == 0) {
                drawLeft(x0 - 15, y0, fullEdge);
                if (row > 0) {
                    if (board[row - 1][col] == 0) {
                        if (board[row - 1][col + 1] != 0) {
                            drawBot(x0, y0 - 10, oneCornerEdge);
                            drawCorner(x0 + TILE_WIDTH - 11, y0 - 10, -90);
                        } else {
                            drawBot(x0, y0 - 10, fullEdge);
                        }
                        drawCorner(x0 - 10, y0 - 10, 90);
                    }
                }
                if (row < board.length - 1) {
                    if (board[row + 1][col] == 0) {
                        if (board[row + 1][col + 1] != 0) {
                            drawTop(x0, y0, oneCornerEdge);
                            drawCorner(x0 + TILE_WIDTH - 11, y0 + TILE_HEIGHT, 180);
                        } else {
                            drawTop(x0, y0, fullEdge);
                        }
                        drawCorner(x0 - 10, y0 + TILE_HEIGHT, 0);
                    }
                }
            }
            if (col == board[0].length - 1) {
                drawRight(x0 + 5, y0, fullEdge);
                if (row > 0) {
                    if (board[row - 1][col] == 0) {
                        if (board[row - 1][col - 1] != 0) {
                            drawBot(x0 + 10, y0 - 10, oneCornerEdge);
                            drawCorner(x0, y0 - 10, 0);
                        } else {
                            drawBot(x0, y0 - 10, fullEdge);
                        }
                        drawCorner(x0 + TILE_WIDTH - 1, y0 - 10, 180);
                    }
                }
                if (row < board.length - 1) {
                    if (board[row + 1][col] == 0) {
                        if (board[row + 1][col - 1] != 0) {
                            drawTop(x0 + 10, y0, oneCornerEdge);
                            drawCorner(x0, y0 + TILE_HEIGHT, 90);
                        } else {
                            drawTop(x0, y0, fullEdge);
                        }
                        drawCorner(x0 + TILE_WIDTH - 1, y0 + TILE_HEIGHT, -90);
                    }
                }
            }
            // The last four checks add an outer corner at each diagonal where the diagonal cell
            // and both cells beside it are empty.
            if (row > 0 && col > 0 && board[row - 1][col - 1] == 0 && board[row - 1][col] == 0 && board[row][col - 1] == 0) {
                drawCorner(x0 - 10, y0 - 10, 90);
            }
            if (row > 0 && col < board[0].length - 1 && board[row - 1][col + 1] == 0 && board[row - 1][col] == 0 && board[row][col + 1] == 0) {
                drawCorner(x0 + TILE_WIDTH - 1, y0 - 10, 180);
            }
            if (row < board.length - 1 && col > 0 && board[row + 1][col - 1] == 0 && board[row + 1][col] == 0 && board[row][col - 1] == 0) {
                drawCorner(x0 - 10, y0 + TILE_HEIGHT, 0);
            }
            if (row < board.length - 1 && col < board[0].length - 1 && board[row + 1][col + 1] == 0 && board[row + 1][col] == 0 && board[row][col + 1] == 0) {
                drawCorner(x0 + TILE_WIDTH - 1, y0 + TILE_HEIGHT, -90);
            }
        }
    }

    /**
     * Each draw helper adds one border image to boardGroup at board coordinates.
     */
    public static void drawBot(int x, int y, String region) {
        ImageBuilder.create().region(region).position(x, y).parent(boardGroup).build();
    }

    /**
     * Places the corner region 1 px right of x, rotated by the given degrees.
     */
    public static void drawCorner(int x, int y, int rotation) {
        ImageBuilder.create().region(outerCorner).position(x + 1, y).rotation(rotation).parent(boardGroup).build();
    }

    public static void drawInnerCorner(int x, int y, int rotation) {
        ImageBuilder.create().region(innerCorner).position(x, y).rotation(rotation).parent(boardGroup).build();
    }

    /**
     * Side edges reuse the horizontal edge regions turned 90 degrees about their centre. The x
     * shift is −halfTile + 10, or + 15 for twoCornerEdge, and y is raised by halfTile − edgeInset.
     * With halfTile 47.5 and x = 0 this gives x = −37.5.
     */
    public static void drawLeft(int x, int y, String region) {
        int dxy = 10;
        if (region.equals(twoCornerEdge)) {
            dxy = 15;
        }
        ImageBuilder.create().region(region).position(x - halfTile + dxy, y + halfTile - edgeInset).origin(Align.center).rotation(90).parent(boardGroup).build();
    }

    /**
     * No origin is set here, unlike drawLeft, so the 90 degree turn uses the image's default
     * origin.
     */
    public static void drawRight(int x, int y, String region) {
        ImageBuilder.create().region(region).position(x + halfTile, y + halfTile - edgeInset).rotation(90).parent(boardGroup).build();
    }

    /**
     * Uses TILE_WIDTH as the vertical offset, which lands on the tile top when tiles are square.
     */
    public static void drawTop(int x, int y, String region) {
        ImageBuilder.create().region(region).position(x, y + TILE_WIDTH).parent(boardGroup).build();
    }

    /**
     * Animates the model's changeLog entries of (code, (from, to)). A destination row of −1 means
     * the candy leaves the board and is counted against targets. A source row of −1 means a new
     * candy enters from 10 px above. Code 2 transforms the candy. A one-row fall moves the
     * existing actor, and longer falls rebuild the candy one tile above its cell. The next
     * checkDrop comes after delay, matching the fall time.
     */
    public static void dropDown() {
        for (Tuple<Integer, Tuple<Point, Point>> dpoint : boardModel.changeLog) {
            int x1 = (TILE_WIDTH + TILE_PADDING) * dpoint.v2.v2.c + cellInset;
            int y1 = (TILE_HEIGHT + TILE_PADDING) * dpoint.v2.v2.r + cellInset;
            if (dpoint.v2.v2.r == -1) {
                int targetIndex = -1;
                for (int i = 0; i < targets.size(); ++i) {
                    if (amountTarget.get(i) > 0) {
                        // A candy satisfies target t when t − 36 equals kind % 100, or t − 29
                        // equals kind. For example t = 40 matches kinds 4 and 104. Only the first
                        // unfinished matching target is reduced.
                        if (targets.get(i) - 36 == arrCandy[dpoint.v2.v1.r][dpoint.v2.v1.c].kind % 100 || targets.get(i) - 29 == arrCandy[dpoint.v2.v1.r][dpoint.v2.v1.c].kind) {
                            amountTarget.set(i, amountTarget.get(i) - 1);
                            int id = i;
                            if (amountTarget.size() == 1) {
                                id = 1;
                            }
                            GameContext.ui().fireHandler("headerHandler", "numTarget", id, amountTarget.get(i));
                            if (amountTarget.get(i) <= 0) {
                                numTarget--;
                            }
                            targetIndex = i;
                            break;
                        }
                    }
                }
                if (targetIndex != -1) {
                    arrCandy[dpoint.v2.v1.r][dpoint.v2.v1.c].removeTarget(targetIndex, targets.size());
                } else {
                    arrCandy[dpoint.v2.v1.r][dpoint.v2.v1.c].removeM3Candy();
                }
                arrCandy[dpoint.v2.v1.r][dpoint.v2.v1.c] = null;
            } else {
                if (dpoint.v2.v1.r != -1) {
                    // Code 2 calls transM3Candy on the old actor and builds the new one from the
                    // destination's layer value, sliding it in from one tile above.
                    if (dpoint.v1 == 2) {
                        arrCandy[dpoint.v2.v1.r][dpoint.v2.v1.c].transM3Candy();
                        arrCandy[dpoint.v2.v1.r][dpoint.v2.v1.c] = null;
                        M3CandyIcon mcandy = M3CandyIcon.obtain();
                        mcandy.init(dpoint.v2.v2.r, dpoint.v2.v2.c, layers[layCandy][dpoint.v2.v2.r][dpoint.v2.v2.c]);
                        arrCandy[dpoint.v2.v2.r][dpoint.v2.v2.c] = mcandy;
                        mcandy.setPosition(x1, y1 + TILE_HEIGHT);
                        dragCandy(mcandy);
                        candyGroup.addActor(mcandy);
                        mcandy.addAction(Actions.sequence(Actions.moveTo(x1, y1, delay, Interpolation.fastSlow)));
                    } else {
                        // Only a fall of exactly one row keeps the same actor. It moves it and
                        // rewrites its row and column, which later input and removals rely on.
                        if (dpoint.v2.v1.r - dpoint.v2.v2.r == 1) {
                            M3CandyIcon mcandy = arrCandy[dpoint.v2.v1.r][dpoint.v2.v1.c];
                            mcandy.addAction(Actions.sequence(Actions.moveTo(x1, y1, delay, Interpolation.fastSlow)));
                            mcandy.setRow(dpoint.v2.v2.r);
                            mcandy.setCol(dpoint.v2.v2.c);
                            arrCandy[dpoint.v2.v2.r][dpoint.v2.v2.c] = mcandy;
                            arrCandy[dpoint.v2.v1.r][dpoint.v2.v1.c] = null;
                        } else {
                            arrCandy[dpoint.v2.v1.r][dpoint.v2.v1.c].removeNormal();
                            arrCandy[dpoint.v2.v1.r][dpoint.v2.v1.c] = null;
                            M3CandyIcon mcandy = M3CandyIcon.obtain();
                            mcandy.init(dpoint.v2.v2.r, dpoint.v2.v2.c, layers[layCandy][dpoint.v2.v2.r][dpoint.v2.v2.c]);
                            arrCandy[dpoint.v2.v2.r][dpoint.v2.v2.c] = mcandy;
                            mcandy.setPosition(x1, y1 + TILE_HEIGHT);
                            dragCandy(mcandy);
                            candyGroup.addActor(mcandy);
                            mcandy.addAction(Actions.sequence(Actions.moveTo(x1, y1, delay, Interpolation.fastSlow)));
                        }
                    }
                } else {
                    // Spawned candies start 10 px above their cell, closer than rebuilt ones,
                    // which start a full tile up.
                    M3CandyIcon mcandy = M3CandyIcon.obtain();
                    mcandy.init(dpoint.v2.v2.r, dpoint.v2.v2.c, layers[layCandy][dpoint.v2.v2.r][dpoint.v2.v2.c]);
                    arrCandy[dpoint.v2.v2.r][dpoint.v2.v2.c] = mcandy;
                    mcandy.setPosition(x1, y1 + 10);
                    dragCandy(mcandy);
                    candyGroup.addActor(mcandy);
                    mcandy.addAction(Actions.sequence(Actions.moveTo(x1, y1, delay, Interpolation.fastSlow)));
                }
            }
        }
        // Squashes each landed candy and then scales it to 1.4, the resting scale that reBalance
        // also sets.
        for (Point p : boardModel.listBounce) {
            arrCandy[p.r][p.c].addAction(Actions.sequence(Actions.scaleBy(0, -0.15f, 0.2f), Actions.scaleTo(1.4f, 1.4f, 0.1f)));
        }
        boardModel.listBounce.clear();
        boardModel.changeLog.clear();
        // Both lists are cleared first so the next model.drop starts from empty logs.
        candyGroup.addAction(Actions.delay(delay, Actions.run(PlayM3::checkDrop)));
    }

    /**
     * Stops the music, logs the failure and sends the header a revive request with a fresh target
     * snapshot. reborn is 0 when moves ran out and 1 when a bomb exploded.
     */
    public static void failEvent(int reborn) {
        SoundManager.stopMusic();
        GameContext.analytics().logEvent("nlevel_failed", GameContext.session().playdata.currentPlayLevel, 0);
        SoundManager.playSound("lose.mp3");
        targetPairs.clear();
        for (int i = 0; i < targets.size(); ++i) {
            targetPairs.add(new Tuple<>(targets.get(i), amountTarget.get(i)));
        }
        GameContext.ui().fireHandler("headerHandler", "revive", reborn, targetPairs);
    }

    /**
     * Sends the starting moves, score and level number to the header and win handlers.
     */
    public static void fireEvent(int level) {
        GameContext.analytics().logEvent("nlevel_start", level, 0);
        GameContext.ui().fireHandler("headerHandler", "move", movement, level);
        GameContext.ui().fireHandler("headerHandler", "score", currentScore, null);
        GameContext.ui().fireHandler("winHandler", "level", level, null);
    }

    /**
     * Rebuilds each candy whose type the model changed, using its new layer value. Empty cells are
     * skipped. The list is cleared so the change is applied once.
     */
    public static void applyType() {
        for (Point p : boardModel.changeCandy) {
            if (arrCandy[p.r][p.c] != null) {
                arrCandy[p.r][p.c].removeM3Candy();
                arrCandy[p.r][p.c] = null;
                M3CandyIcon mcandy = M3CandyIcon.obtain();
                mcandy.init(p.r, p.c, layers[layCandy][p.r][p.c]);
                arrCandy[p.r][p.c] = mcandy;
                dragCandy(mcandy);
                candyGroup.addActor(mcandy);
            }
        }
        boardModel.changeCandy.clear();
    }

    // Wiggles the candy of the suggested move in the direction of the swap.
    private static void hint() {
        // The direction code sets the nudge: code 1 moves down 10 px, code 2 up 10, code 3 left
        // 10, and any higher code right 10.
        hintPair = boardModel.hint();
        int x = 10, y = 10;
        if (hintPair.v2 < 3) {
            x = 0;
        } else {
            if (hintPair.v2 == 3) {
                x = -10;
            }
        }
        if (x != 0) {
            y = 0;
        } else {
            if (hintPair.v2 == 1) {
                y = -10;
            }
        }
        // The wiggle starts after 2 s and then repeats up to 1000 times. Each cycle is a 1 s pause
        // and three nudges out and back, 1 + 3 × 0.8 = 3.4 s in all. A drag or booster clears it.
        if (arrCandy[hintPair.v1.r][hintPair.v1.c] != null) {
            hintX = arrCandy[hintPair.v1.r][hintPair.v1.c].getX();
            hintY = arrCandy[hintPair.v1.r][hintPair.v1.c].getY();
            Actor actor = arrCandy[hintPair.v1.r][hintPair.v1.c];
            actor.addAction(Actions.delay(2f, Actions.repeat(1000, Actions.delay(1f,
                    Actions.sequence(Actions.moveBy(x, y, 0.3f), Actions.moveBy(-x, -y, 0.5f, Interpolation.bounceIn), Actions.moveBy(x, y, 0.3f), Actions.moveBy(-x, -y, 0.5f, Interpolation.bounceIn), Actions.moveBy(x, y, 0.3f), Actions.moveBy(-x, -y, 0.5f, Interpolation.bounceIn))
            ))));
        }
    }

    /**
     * Empties the four groups and adds them to the UI in this order, so later groups draw on top:
     * tiles, candies, frames, then borders. Pending candyGroup actions are dropped so a previous
     * game's chain cannot run.
     */
    public static void init() {
        calculateTileWidthHeight();
        tileGroup.clearChildren();
        candyGroup.clearChildren();
        frameGroup.clearChildren();
        boardGroup.clearChildren();
        GameContext.ui().addActor(tileGroup);
        GameContext.ui().addActor(candyGroup);
        GameContext.ui().addActor(frameGroup);
        GameContext.ui().addActor(boardGroup);
        candyGroup.clearActions();
    }

    /**
     * Resets per-game flags and builds the model for the level. It then sizes and places the
     * board, creates targets and actors, and starts the settle loop after 0.3 s. init must have
     * run first, because uiScale and createTile use the tile size.
     */
    public static void newGame(int level) {
        useItem = 0;
        targetPairs.clear();
        numTarget = 0;
        stepTutorial = 0;
        isSupport = true;
        isShowBonus = true;
        isSkip = false;
        isStart = true;
        isComplete = false;
        levelData = LevelIndex.LEVELS.get(level);
        boardModel = new BoardM3(levelData);
        movement = boardModel.move;
        targets = boardModel.target;
        amountTarget = boardModel.amountTarget;
        tutorials = boardModel.tutorials;
        // A level without bombs leaves bombCountdown as the previous game set it.
        if (!boardModel.booms.isEmpty()) {
            bombCountdown = boardModel.booms.get(0);
        }
        currentScore = star = 0;
        // maxScore is 4000 for levels up to 5, 10000 from level 30 up, and 7000 in between.
        if (level <= 5) {
            maxScore = 4000;
        } else if (level >= 30) {
            maxScore = 10000;
        } else {
            maxScore = 7000;
        }
        layers = boardModel.getArr();
        layTitle = boardModel.getLayer(ltitle);
        layStart = boardModel.getLayer(lstart);
        layCandy = boardModel.getLayer(lcandy);
        layBlock = boardModel.getLayer(lblock);
        layIce = boardModel.getLayer(lice);
        layFrame = boardModel.getLayer(lframe);
        layTrans = boardModel.getLayer(ltrans);

        // All five grids take their size from layer 0, as [rows][columns].
        arrTile = new M3Tile[layers[0].length][layers[0][0].length];
        arrCandy = new M3CandyIcon[layers[0].length][layers[0][0].length];
        arrBlock = new M3Block[layers[0].length][layers[0][0].length];
        arrIce = new M3Ice[layers[0].length][layers[0][0].length];
        arrFrame = new M3Frame[layers[0].length][layers[0][0].length];
        // Board pixel size is columns × (tile width + padding). For example 9 × 95 = 855.
        uiScale(layers[0][0].length * (TILE_WIDTH + TILE_PADDING), layers[0].length * (TILE_HEIGHT + TILE_PADDING));
        createTarget();
        createTile();
        // This first settle runs with isStart true, so matches that exist at the start clear
        // without adding score.
        candyGroup.addAction(Actions.delay(0.3f, Actions.run(PlayM3::checkDrop)));
        fireEvent(level);
    }

    // Syncs the candy layer with the icons on the board; returns true if anything changed.
    public static boolean reBalance() {
        // Empty cells must have 0 in the candy layer. Otherwise the layer must hold kind + 36, or
        // the kind itself when kind is 100. For example kind 4 is written as 40. Every actor is
        // also reset to scale 1.4 and snapped to its cell.
        boolean changed = false;
        for (int i = 0; i < arrCandy.length; i++) {
            for (int j = 0; j < arrCandy[0].length; j++) {
                if (arrCandy[i][j] == null) {
                    if (layers[layCandy][i][j] != 0) {
                        layers[layCandy][i][j] = 0;
                        changed = true;
                    }
                } else {
                    arrCandy[i][j].setScale(1.4f);
                    if (arrCandy[i][j].kind == 100) {
                        if (layers[layCandy][i][j] != arrCandy[i][j].kind) {
                            layers[layCandy][i][j] = arrCandy[i][j].kind;
                            changed = true;
                        }
                    } else {
                        if (layers[layCandy][i][j] != arrCandy[i][j].kind + 36) {
                            layers[layCandy][i][j] = arrCandy[i][j].kind + 36;
                            changed = true;
                        }
                    }
                    arrCandy[i][j].setPosition((TILE_WIDTH + TILE_PADDING) * j + cellInset, (TILE_HEIGHT + TILE_PADDING) * i + cellInset);
                }
            }
        }
        return changed;
    }

    /**
     * Null swap points let the model look for matches anywhere, without a move to favour.
     */
    public static void removeCandy() {
        removeCandy(null, null);
    }

    /**
     * Each listed candy flies to near the board centre. After speedShuffle it is replaced by a
     * candy built from its new layer value, which slides back to its cell. The removal action is
     * queued before the rebuild with the same delay, so it runs first. One second later
     * removeCandy resolves any matches the shuffle produced.
     */
    public static void shuffleCandy() {
        for (Point point : boardModel.boosterItems.listShuffle) {
            int x = (TILE_WIDTH + TILE_PADDING) * point.c + cellInset;
            int y = (TILE_HEIGHT + TILE_PADDING) * point.r + cellInset;
            arrCandy[point.r][point.c].addAction(Actions.moveTo(candyGroup.getWidth() / 2 - 20, candyGroup.getHeight() / 2 + 20, speedShuffle, Interpolation.elasticOut));
            candyGroup.addAction(Actions.delay(speedShuffle, Actions.run(() -> {
                arrCandy[point.r][point.c].removeNormal();
                arrCandy[point.r][point.c] = null;
            })));
            candyGroup.addAction(Actions.delay(speedShuffle, Actions.run(() -> {
                M3CandyIcon mcandy = M3CandyIcon.obtain();
                mcandy.init(point.r, point.c, layers[layCandy][point.r][point.c]);
                arrCandy[point.r][point.c] = mcandy;
                mcandy.setPosition(candyGroup.getWidth() / 2, candyGroup.getHeight() / 2);
                dragCandy(mcandy);
                candyGroup.addActor(mcandy);
                arrCandy[point.r][point.c].addAction(Actions.moveTo(x, y, speedShuffle, Interpolation.fastSlow));
            })));
        }
        candyGroup.addAction(Actions.delay(1f, Actions.run(PlayM3::removeCandy)));
    }

    private static void supportItem() {
        for (int i = 0; i < supportItem.length; ++i) {
            if (supportItem[i] != 0) {
                float x = 0;
                float y = 0;
                switch (i) {
                    // Extra moves add three and send a header position near the top-right corner
                    // for the item's fly-in animation.
                    case 0:
                        movement += 3;
                        x = StageManager.getWorldWidth() - 200;
                        y = StageManager.getWorldHeight() - 150;
                        GameContext.ui().fireHandler("headerHandler", "move", movement, null);
                        break;
                    // The chosen cell is rebuilt 0.7 s later from the layer value the model set
                    // during checkSupport. The same delay applies in the default case.
                    case 1: {
                        Point point = checkSupport(1);
                        candyGroup.addAction(Actions.delay(0.7f, Actions.run(() -> {
                            arrCandy[point.r][point.c].removeNormal();
                            M3CandyIcon mcandy = M3CandyIcon.obtain();
                            mcandy.init(point.r, point.c, layers[layCandy][point.r][point.c]);
                            arrCandy[point.r][point.c] = mcandy;
                            candyGroup.addActor(mcandy);
                            dragCandy(mcandy);
                        })));
                        // Stage coordinates of the cell, sent to the play handler so its animation
                        // ends on the new candy.
                        x = candyGroup.getX() + point.c * (TILE_WIDTH + TILE_PADDING);
                        y = candyGroup.getY() + point.r * (TILE_HEIGHT + TILE_PADDING);
                        break;
                    }
                    default: {
                        Point point = checkSupport(2);
                        candyGroup.addAction(Actions.delay(0.7f, Actions.run(() -> {
                            arrCandy[point.r][point.c].removeNormal();
                            M3CandyIcon mcandy = M3CandyIcon.obtain();
                            mcandy.init(point.r, point.c, layers[layCandy][point.r][point.c]);
                            arrCandy[point.r][point.c] = mcandy;
                            candyGroup.addActor(mcandy);
                            dragCandy(mcandy);
                        })));
                        x = candyGroup.getX() + point.c * (TILE_WIDTH + TILE_PADDING);
                        y = candyGroup.getY() + point.r * (TILE_HEIGHT + TILE_PADDING);
                        break;
                    }
                }
                GameContext.ui().fireHandler("playHandler", "uiSupport", i, new Tuple<>(x, y));
            }
        }
        // Runs once after all flags are processed.
        GameContext.ui().fireHandler("popupLvHandler", "resetItem", 0, null);
    }

    /**
     * Commits a swap on screen and in the grids, then resolves it. checkMatch calls it after the
     * model accepted a swap, and a drag with booster 1 calls it directly. A missing neighbour or a
     * framed cell returns before anything changes.
     */
    public static void swapCandy(M3CandyIcon candyIcon, M3CandyIcon other) {
        if (other == null) {
            return;
        }
        if (layFrame != -1) {
            int[][] frameLayer = layers[layFrame];
            if (frameLayer[candyIcon.row][candyIcon.col] != 0) {
                return;
            }
            if (frameLayer[other.row][other.col] != 0) {
                return;
            }
        }
        if (overlayMask != null) {
            overlayMask.remove();
            overlayMask = null;
            StageManager.getLayer(StageLayer.top).clear();
        }
        isSwap = true;
        // isStart is cleared here, so matches from this move on add score and bomb countdowns
        // start falling.
        isStart = false;
        Point p0 = new Point(candyIcon.getRow(), candyIcon.getCol());
        Point p1 = new Point(other.getRow(), other.getCol());
        boardModel.useItemBooster(useItem, p0, p1);
        float x0 = candyIcon.getX();
        float y0 = candyIcon.getY();
        float x = 0;
        float y = 0;
        // Same half-tile overshoot as checkMatch, but only the forward half plays. The candies end
        // on each other's places in 0.3 s.
        if (x0 != other.getX()) {
            if (x0 > other.getX()) {
                x = -TILE_WIDTH / 2;
            } else {
                x = TILE_WIDTH / 2;
            }
        }
        if (y0 != other.getY()) {
            if (y0 > other.getY()) {
                y = -TILE_HEIGHT / 2;
            } else {
                y = TILE_HEIGHT / 2;
            }
        }
        candyIcon.setZIndex(99);
        candyIcon.addAction(Actions.sequence(
                Actions.parallel(Actions.scaleBy(0.4f, 0.4f, 0.15f), Actions.moveTo(other.getX() - x, other.getY() - y, 0.15f, Interpolation.slowFast)),
                Actions.parallel(Actions.scaleBy(-0.4f, -0.4f, 0.15f), Actions.moveTo(other.getX(), other.getY(), 0.15f, Interpolation.fastSlow), Actions.delay(0.15f, Actions.run(() -> {
                    other.setZIndex(99);
                })))));
        other.addAction(Actions.sequence(
                Actions.parallel(Actions.moveTo(x0 + x, y0 + y, 0.15f, Interpolation.slowFast), Actions.scaleBy(-0.4f, -0.4f, 0.15f)),
                Actions.parallel(Actions.moveTo(x0, y0, 0.15f, Interpolation.fastSlow), Actions.scaleBy(0.4f, 0.4f, 0.15f))
        ));
        // The grid entries are swapped and each actor gets its new row and column, so input and
        // removals see the new layout at once.
        M3CandyIcon candy = arrCandy[p0.r][p0.c];
        arrCandy[p0.r][p0.c] = other;
        arrCandy[p1.r][p1.c] = candy;
        arrCandy[p0.r][p0.c].setRow(p0.r);
        arrCandy[p0.r][p0.c].setCol(p0.c);
        arrCandy[p1.r][p1.c].setRow(p1.r);
        arrCandy[p1.r][p1.c].setCol(p1.c);
        boardModel.ckCandy.lAniRainbow.clear();
        // Specials that the model created for this move are rebuilt with their kinds after delay,
        // before matches are removed 0.3 s later. Without specials, removal waits 0.3 s, the
        // length of the swap animation.
        if (!boardModel.ckCandy.lSpecial.isEmpty()) {
            candyGroup.addAction(Actions.delay(delay, Actions.run(() -> {
                for (Tuple<Point, Integer> point : boardModel.ckCandy.lSpecial) {
                    arrCandy[point.v1.r][point.v1.c].removeNormal();
                    arrCandy[point.v1.r][point.v1.c] = null;
                    M3CandyIcon mcandy = M3CandyIcon.obtain();
                    mcandy.init(point.v1.r, point.v1.c, point.v2);
                    arrCandy[point.v1.r][point.v1.c] = mcandy;
                    candyGroup.addActor(mcandy);
                }
                boardModel.ckCandy.lSpecial.clear();
                candyGroup.addAction(Actions.delay(0.3f, Actions.run(() -> {
                    removeCandy(p0, p1);
                })));
            })));
        } else {
            candyGroup.addAction(Actions.delay(0.3f, Actions.run(() -> {
                removeCandy(p0, p1);
            })));
        }
    }

    /**
     * Shows tutorial step id. A fresh OverlayMask goes to the top layer with one rectangle per
     * listed cell, in stage coordinates from tileGroup, plus a fixed rectangle for step 1. The
     * step's text lines and, if it has a swap direction, a moving hand are added. stepTutorial
     * advances so the next settle shows the following step.
     */
    public static void tutorial(int id) {
        tutorialLayer.clear();
        tutorialLayer.setTouchable(Touchable.disabled);
        int cellStep = TILE_HEIGHT + TILE_PADDING;
        List<Point> cells = TutorialStep.TUTORIAL_STEPS.get(id).cells;
        Array<Rectangle> mask = new Array<>();
        if (id == 1) {
            mask.add(new Rectangle(140 + 50, 15, 330, 100));
        }
        for (Point point : cells) {
            mask.add(new Rectangle(tileGroup.getX() + point.c * cellStep, tileGroup.getY() + point.r * cellStep, TILE_WIDTH, TILE_HEIGHT));
        }
        overlayMask = new OverlayMask((int) StageManager.getWorldWidth(), (int) StageManager.getWorldHeight(), mask);
        StageManager.addActor(StageLayer.top, overlayMask);
        StageManager.addActor(StageLayer.top, tutorialLayer);
        overlayMask.setColor(0, 0, 0, 0.7f);
        if (TutorialStep.TUTORIAL_STEPS.get(id).swapDirection != 0) {
            tutorialSwap(id, cells);
        }
        for (String line : TutorialStep.TUTORIAL_STEPS.get(id).lines) {
            TutorialSteps.TutorialStep info = TutorialStep.TUTORIAL_TEXTS.get(line);
            tutorialLayer.addAligned(info.actor, info.x, info.y, info.align);
        }
        ++stepTutorial;
        // From step 4 on, each step selects a booster: id 4 gives useItem 1, the free drag swap,
        // and id 5 gives useItem 2.
        if (id >= 4) {
            useItem = id - 3;
        }
    }

    /**
     * Moves a hand image from the first cell one tile in the step's direction: 1 left, 2 right, 3
     * up, 4 down. Any other value leaves the target at 0, 0. After each 1 s pass it starts again
     * until overlayMask has been cleared.
     */
    public static void tutorialSwap(int id, List<Point> points) {
        int cellStep = TILE_HEIGHT + TILE_PADDING;
        Image hand = ImageBuilder.create().region("hand_item_spin").position(tileGroup.getX() + points.get(0).c * cellStep, tileGroup.getY() + points.get(0).r * cellStep).parent(StageManager.getLayer(StageLayer.top)).build();
        hand.setTouchable(Touchable.disabled);
        int direction = TutorialStep.TUTORIAL_STEPS.get(id).swapDirection;
        float x = 0;
        float y = 0;
        switch (direction) {
            case 1:
                x = hand.getX() - TILE_WIDTH;
                y = hand.getY();
                break;
            case 2:
                x = hand.getX() + TILE_WIDTH;
                y = hand.getY();
                break;
            case 3:
                x = hand.getX();
                y = hand.getY() + TILE_HEIGHT;
                break;
            case 4:
                x = hand.getX();
                y = hand.getY() - TILE_HEIGHT;
                break;
        }
        hand.addAction(Actions.sequence(Actions.moveTo(x, y, 1f), Actions.run(() -> {
            StageManager.getLayer(StageLayer.top).removeActor(hand);
            if (overlayMask != null) {
                tutorialSwap(id, points);
            }
        })));
    }

    public static void uiScale(int w, int h) {
        tileGroup.setSize(w, h);
        float x = 0;
        // Compares columnSpan.v1 with columns − 1 − columnSpan.v2 and shifts the board half a tile
        // per unit of difference. With 9 columns, v1 = 2 and v2 = 5: 3 > 2, so the shift is +1 ×
        // 47 for a 95 px tile.
        if ((layers[0][0].length - 1 - boardModel.columnSpan.v2) != boardModel.columnSpan.v1) {
            int shiftSign, shiftColumns;
            if (layers[0][0].length - 1 - boardModel.columnSpan.v2 < boardModel.columnSpan.v1) {
                shiftSign = -1;
                shiftColumns = boardModel.columnSpan.v1 - (layers[0][0].length - 1 - boardModel.columnSpan.v2);
            } else {
                shiftSign = 1;
                shiftColumns = layers[0][0].length - 1 - boardModel.columnSpan.v2 - boardModel.columnSpan.v1;
            }
            x = shiftSign * (TILE_WIDTH / 2) * shiftColumns;
        }
        // Centres the board in the world, plus the horizontal shift. The other groups copy this
        // position so their coordinates line up cell for cell.
        tileGroup.setPosition((StageManager.getWorldWidth() - w) / 2 + x, (StageManager.getWorldHeight() - h) / 2);
        boardGroup.setSize(w, h);
        boardGroup.setPosition(tileGroup.getX(), tileGroup.getY());
        candyGroup.setSize(w, h);
        candyGroup.setPosition(tileGroup.getX(), tileGroup.getY());
        frameGroup.setSize(w, h);
        frameGroup.setPosition(tileGroup.getX(), tileGroup.getY());
        // Frames and borders ignore touches so drags reach the candy actors.
        frameGroup.setTouchable(Touchable.disabled);
        boardGroup.setTouchable(Touchable.disabled);
        tileGroup.setOrigin(Align.center);
        candyGroup.setOrigin(Align.center);
        frameGroup.setOrigin(Align.center);
        boardGroup.setOrigin(Align.center);
        // All groups start at scale 0 and grow to full size around their centres over 0.2 s.
        tileGroup.setScale(0);
        candyGroup.setScale(0);
        frameGroup.setScale(0);
        boardGroup.setScale(0);
        tileGroup.addAction(Actions.scaleTo(1, 1, 0.2f));
        boardGroup.addAction(Actions.scaleTo(1, 1, 0.2f));
        candyGroup.addAction(Actions.scaleTo(1, 1, 0.2f));
        frameGroup.addAction(Actions.scaleTo(1, 1, 0.2f));
    }

    /**
     * Music stops on every call. The isComplete guard makes the skip tap, bonusTime and checkDrop
     * paths log, play and report the win only once.
     */
    public static void winEvent() {
        SoundManager.stopMusic();
        if (isComplete) {
            return;
        }
        isComplete = true;
        GameContext.analytics().logEvent("nlevel_completed", GameContext.session().playdata.currentPlayLevel, 0);
        SoundManager.playSound("win.mp3");
        GameContext.ui().fireHandler("winHandler", "score", currentScore, null);
        GameContext.ui().fireHandler("winHandler", "star", star, GameContext.session().playdata.currentPlayLevel);
        GameContext.ui().fireHandler("headerHandler", "win", 0, null);
        targetPairs.clear();
        for (int i = 0; i < targets.size(); ++i) {
            targetPairs.add(new Tuple<>(targets.get(i), amountTarget.get(i)));
        }
        GameContext.ui().fireHandler("winHandler", "target", 0, targetPairs);
    }

    /**
     * Taken from the first entry of the model's booms and given to candies with layer values from
     * 144 to 149.
     */
    private static int bombCountdown;

    /**
     * isStart is true from newGame until the first swapCandy. isSupport is set by newGame and
     * cleared once support items are applied.
     */
    private static boolean isStart, isSupport;

    /**
     * One removal pass. The model finds and removes matches, updating the layers. Then every
     * cell's actors are compared with the layers: candies and blocks whose layer value became 0
     * are counted against targets, scored and removed. Frames go when their layer becomes 0. Ice
     * whose value changed is replaced. Types the model changed are applied and the settle loop
     * continues after 0.2 s.
     */
    public static void removeCandy(Point p0, Point p1) {
        boardModel.changeLog.clear();
        List<List<Point>> matches = boardModel.m3Check(p0, p1);
        boardModel.remove(matches);
        int columns = layers[0][0].length;
        int rows = layers[0].length;
        countIce = 0;
        // Each pass raises combo by one, up to 6. The value picks the sound played when any candy
        // was removed.
        combo++;
        if (combo > 6) {
            combo = 6;
        }
        boolean isRemove = false;
        int targetIndex = -1;
        for (int i = 0; i < rows * columns; i++) {
            // A candy is removed when its layer cell reads 0 but its actor still exists. The
            // target test is the same as in dropDown.
            if (layers[layCandy][i / columns][i % columns] == 0 && arrCandy[i / columns][i % columns] != null) {
                for (int j = 0; j < targets.size(); j++) {
                    if (amountTarget.get(j) > 0) {
                        if (targets.get(j) - 36 == arrCandy[i / columns][i % columns].kind % 100 || targets.get(j) - 29 == arrCandy[i / columns][i % columns].kind) {
                            amountTarget.set(j, amountTarget.get(j) - 1);
                            int id = j;
                            if (amountTarget.size() == 1) {
                                id = 1;
                            }
                            GameContext.ui().fireHandler("headerHandler", "numTarget", id, amountTarget.get(j));
                            if (amountTarget.get(j) <= 0) {
                                numTarget--;
                            }
                            targetIndex = j;
                            break;
                        }
                    }
                }
                // A kind of 43 scores scoreKey; every other kind scores scoreDia.
                if (!isStart) {
                    if (arrCandy[i / columns][i % columns].kind == 43) {
                        currentScore += scoreKey;
                    } else {
                        currentScore += scoreDia;
                    }
                }
                // targetIndex is reset after use, so one cell's match does not mark later cells.
                if (targetIndex != -1) {
                    arrCandy[i / columns][i % columns].removeTarget(targetIndex, targets.size());
                    targetIndex = -1;
                } else {
                    arrCandy[i / columns][i % columns].removeM3Candy();
                }
                arrCandy[i / columns][i % columns] = null;
                isRemove = true;
            }
            if (layers[layBlock][i / columns][i % columns] == 0 && arrBlock[i / columns][i % columns] != null) {
                for (int j = 0; j < targets.size(); j++) {
                    if (amountTarget.get(j) > 0) {
                        // Blocks match a target only when the block kind equals the target value.
                        if (targets.get(j) == arrBlock[i / columns][i % columns].kind) {
                            amountTarget.set(j, amountTarget.get(j) - 1);
                            int id = j;
                            if (amountTarget.size() == 1) {
                                id = 1;
                            }
                            GameContext.ui().fireHandler("headerHandler", "numTarget", id, amountTarget.get(j));
                            if (amountTarget.get(j) <= 0) {
                                numTarget--;
                            }
                            targetIndex = j;
                            break;
                        }
                    }
                }
                if (targetIndex != -1) {
                    arrBlock[i / columns][i % columns].removeTarget(targetIndex, targets.size());
                    targetIndex = -1;
                } else {
                    arrBlock[i / columns][i % columns].removeM3Block();
                }
                arrBlock[i / columns][i % columns] = null;
            }
            if (layFrame != -1 && layers[layFrame][i / columns][i % columns] == 0) {
                M3Frame frame = arrFrame[i / columns][i % columns];
                if (frame != null) {
                    frame.removeM3Frame();
                    arrFrame[i / columns][i % columns] = null;
                }
            }
            if (layIce != -1) {
                M3Ice ice = arrIce[i / columns][i % columns];
                if (ice != null) {
                    // A change in ice value replaces the actor. When a layer value remains, the
                    // new ice is placed at the back of candyGroup and scores scoreIce; ice cleared
                    // to 0 scores nothing here.
                    if (layers[layIce][i / columns][i % columns] != ice.kind) {
                        ice.removeM3Ice();
                        arrIce[i / columns][i % columns] = null;
                        if (layers[layIce][i / columns][i % columns] != 0) {
                            M3Ice newIce = M3Ice.obtain();
                            newIce.init(i / columns, i % columns, layers[layIce][i / columns][i % columns]);
                            arrIce[i / columns][i % columns] = newIce;
                            candyGroup.addActorBefore(candyGroup.getChild(0), newIce);
                            if (!isStart) {
                                currentScore += scoreIce;
                            }
                        }
                    }
                }
            }
            // Ice cells are counted only when the level has an ice target.
            if (iceTargetIndex == -1) {
                continue;
            }
            if (layers[layIce][i / columns][i % columns] != 0) {
                ++countIce;
            }
        }
        if (iceTargetIndex != -1) {
            if (amountTarget.get(iceTargetIndex) > 0) {
                // The ice target is set to the number of remaining ice cells instead of being
                // decremented. For example 12 cells with one cleared gives 11. The amount > 0
                // check lowers numTarget only once, when the amount first reaches 0.
                amountTarget.set(iceTargetIndex, countIce);
                int id = iceTargetIndex;
                if (amountTarget.size() == 1) {
                    id = 1;
                }
                GameContext.ui().fireHandler("headerHandler", "numTarget", id, amountTarget.get(iceTargetIndex));
                if (amountTarget.get(iceTargetIndex) <= 0) {
                    numTarget--;
                }
            }
        }
        // Types are applied after all removals so rebuilt candies are not removed in the same
        // pass.
        applyType();
        candyGroup.addAction(Actions.delay(0.2f, Actions.run(PlayM3::checkDrop)));
        if (isRemove) {
            SoundManager.playSound(SoundEffects.comboSound(combo));
        }
        GameContext.ui().fireHandler("headerHandler", "score", currentScore, null);
        // Score, progress and stars are refreshed once per pass, after all points have been added.
        GameContext.ui().fireHandler("headerHandler", "progress", currentScore * 100 / maxScore, null);
        checkStar();
    }
}
