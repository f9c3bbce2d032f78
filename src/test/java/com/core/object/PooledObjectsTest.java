/*
 * Tests GameObject and its subclasses on the desktop GL thread. It covers pooling through
 * GameObject.createGameObject, hit tests between hit-area polygons and against another object's
 * box, and how sprite, frame-animation and Spine objects place and draw their content and take
 * alpha actions. Pooled instances come from create, which wraps the class in an anonymous
 * GameObjectType. The engine, with its 720x1280 stage and asset store, is started once before any
 * test, and test bodies run through run so drawing and pixel reads happen on the render thread.
 */
package com.core.object;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.core.action.exAction.SpineAlphaAction;
import com.core.action.exAction.SpriteAlphaAction;
import com.core.exSprite.GSpineSprite;
import com.core.util.StageLayer;
import com.core.util.StageManager;
import com.esotericsoftware.spine.Bone;
import org.junit.BeforeClass;
import org.junit.Test;

import static gl.DesktopApp.rgb;
import static gl.DesktopApp.run;
import static org.junit.Assert.*;

public class PooledObjectsTest {
    /**
     * A 10x10 square hit area at the local origin, hittable from construction; the pool test
     * expects a freed Box to lose both.
     */
    public static class Box extends GameObject {
        public Box() {
            hitArea = new Polygon(new float[]{0, 0, 10, 0, 10, 10, 0, 10});
            canHit = true;
        }
    }

    @BeforeClass
    public static void start() {
        gl.DesktopApp.startEngine();
    }

    /**
     * Asks GameObject for an instance of the class through a type whose pool max size is 4, and
     * casts the result back to the requested class.
     */
    static <T extends GameObject> T create(Class<T> type) {
        return type.cast(GameObject.createGameObject(new GameObjectType<T>() {
            public Class<T> getClassType() {
                return type;
            }

            public int getPoolMaxSize() {
                return 4;
            }
        }));
    }

    @Test
    public void thePoolTakesAFreedObjectBackOnceAndHandsItOutReset() {
        run(() -> {
            Box box = create(Box.class);
            box.addAction(Actions.delay(1));
            // Freeing twice must not put the box in the pool twice. The first create gets it back,
            // and the second needs a new instance.
            box.free();
            box.free();
            assertSame(box, create(Box.class));
            assertNotSame(box, create(Box.class));
            // The box handed out again carries none of its earlier state: no hit area, no
            // hittability and no pending delay action.
            assertNull(box.getHitArea());
            assertFalse(box.isCanHit());
            assertEquals(0, box.getActions().size);
        });
    }

    @Test
    public void hitAreasFollowTheObjectsAndBothMustBeHittable() {
        run(() -> {
            Box a = new Box(), b = new Box();
            b.setPosition(20, 0);
            // act(0) after each move or scale updates the hit area to the object's current
            // placement before hit compares the two.
            a.act(0);
            b.act(0);
            assertFalse(a.hit(b));
            // Scale 3 makes a's square 30 wide, reaching past b's left edge at 20, so the polygons
            // now overlap.
            a.setScale(3);
            a.act(0);
            assertTrue(a.hit(b));
            // Both objects must be hittable, and a null other is a miss.
            b.setCanHit(false);
            assertFalse(a.hit(b));
            assertFalse(a.hit(null));
        });
    }

    @Test
    public void hitItemTestsThePointAgainstABoxAroundTheOther() {
        run(() -> {
            Box a = new Box(), other = new Box();
            other.setBounds(100, 100, 40, 40);
            // The box is the size of other and centred on other's position (100, 100), so x and y
            // run from 80 to 120 with edges included. The first two points fall inside. 79 and 121
            // on x, and 79 on y, are just outside, even though 121 lies within other's own bounds
            // of 100 to 140.
            float[][] points = {{80, 100}, {120, 120}, {79, 100}, {121, 100}, {100, 79}};
            for (int i = 0; i < points.length; i++) {
                a.setPosition(points[i][0], points[i][1]);
                assertEquals(i < 2, a.hitItem(other));
            }
        });
    }

    @Test
    public void aSpriteObjectDrawsItsRegionAroundItsOriginAndFades() {
        run(() -> {
            SpriteObject sprite = create(SpriteObject.class);
            sprite.init("test", "red");
            sprite.setOrigin(Align.center);
            sprite.setPosition(100, 200);
            sprite.setScale(2);
            // With the origin at the centre and a scale of 2, the inner sprite's x ends up 16 px
            // left of the actor's 100.
            assertEquals(84, sprite.getSprite().getX(), 0);
            StageManager.addActor(StageLayer.sprite, sprite);
            StageManager.renderFrame();
            // The window shows the world at half size, so window x 35 is world x 70, inside the
            // drawn region, and window x 25 (world 50) is left of it.
            assertEquals(0xff0000, rgb(35, 85));
            assertEquals(0, rgb(25, 85));
            // alpha(0, 1) fades to 0 over 1 s, so the sprite's colour alpha is 0.5 halfway and
            // exactly 0 at the end.
            sprite.addAction(SpriteAlphaAction.alpha(0, 1));
            sprite.act(0.5f);
            assertEquals(0.5f, sprite.getSprite().getColor().a, 1e-6);
            sprite.act(0.5f);
            assertEquals(0, sprite.getSprite().getColor().a, 0);
            sprite.removeGameObject();
        });
    }

    @Test
    public void aFrameAnimationCyclesThroughTheAtlasRegions() {
        run(() -> {
            FrameAnimationObject frames = create(FrameAnimationObject.class);
            // Each atlas region becomes one looping frame of 0.1 s. The object takes a width of 32
            // with its origin at the centre, 16.
            frames.init("test", 0.1f);
            assertEquals(32, frames.getWidth(), 0);
            assertEquals(16, frames.getOriginX(), 0);
            String[] seen = new String[3];
            // The key frame is read before each 0.1 s act, at elapsed 0, 0.1 and 0.2, so the third
            // read wraps back to the first region.
            for (int i = 0; i < 3; i++) {
                seen[i] = ((TextureAtlas.AtlasRegion) frames.animation.getKeyFrame(frames.elapsedTime, true)).name;
                frames.act(0.1f);
            }
            assertArrayEquals(new String[]{"red", "green", "red"}, seen);
        });
    }

    @Test
    public void aSpineObjectPlaysItsAnimationThenTheQueuedOne() {
        run(() -> {
            SpineObject spine = create(SpineObject.class);
            spine.init("test");
            spine.setPosition(100, 50);
            assertEquals(40, spine.getWidth(), 0);
            assertEquals(60, spine.getHeight(), 0);
            spine.changeAnimation("1", "2", true);
            spine.act(0.25f);
            assertEquals(105, spine.skeleton.getRootBone().getWorldX(), 1e-3);
            // getPolygon gives the hit_area vertices in world coordinates, matching the root
            // bone's x of 105. getBoundingBox returns the attachment's own vertices, whose first x
            // is 0, and gives null for an unknown name.
            assertEquals(105, spine.getPolygon("hit_area").getVertices()[0], 1e-3);
            assertEquals(0, spine.getBoundingBox("hit_area").getVertices()[0], 0);
            assertNull(spine.getBoundingBox("none"));
            // After 0.55 s in all, animation 1 has finished and the queued animation 2 is current.
            spine.act(0.3f);
            assertEquals("2", spine.curAnimation);
            // alpha(0.2f, 1) moves the slot alpha from 1 towards 0.2 over 1 s, so at 0.5 s it is 1
            // + (0.2 − 1) × 0.5 = 0.6.
            spine.addAction(SpineAlphaAction.alpha(0.2f, 1));
            spine.act(0.5f);
            assertEquals(0.6f, spine.skeleton.findSlot("hit_area").getColor().a, 1e-6);
            // free drops the skeleton and resets curAnimation to the empty string.
            spine.free();
            assertNull(spine.skeleton);
            assertEquals("", spine.curAnimation);
        });
    }

    @Test
    public void aSpineSpriteIsHitInsideItsHitArea() {
        run(() -> {
            GSpineSprite sprite = new GSpineSprite("test");
            // The position goes straight to the skeleton's x. Point (10, 10) lies in the hit area
            // and (50, 10) does not, and a hidden sprite is not hit at all.
            sprite.setPosition(7, 9);
            assertEquals(7, sprite.skeleton.getX(), 0);
            assertSame(sprite, sprite.hit(10, 10, true));
            assertNull(sprite.hit(50, 10, true));
            sprite.changeAnimation("1", "2", true);
            sprite.act(0.6f);
            assertEquals("2", sprite.curAnimation);
            sprite.setVisible(false);
            assertNull(sprite.hit(10, 10, true));
        });
    }

    @Test
    public void aSpineSkeletonStaysOnItsActor() {
        run(() -> {
            SpineObject spine = create(SpineObject.class);
            spine.init("test");
            spine.setSize(40, 60);
            // Centring the 40x60 actor on (100, 50) puts its corner at (80, 20), and the skeleton
            // sits on that corner.
            spine.setPosition(100, 50, Align.center);
            assertEquals(80, spine.skeleton.getX(), 0);
            assertEquals(20, spine.skeleton.getY(), 0);
            spine.act(0);
            Bone root = spine.skeleton.getRootBone();
            // After act(0) has updated the world transforms, getBonePosition answers the bone's
            // world position.
            assertEquals(new Vector2(root.getWorldX(), root.getWorldY()), spine.getBonePosition(root));
            spine.free();

            // GSpineSprite is checked the same way and must also follow moveBy: (80, 20) moved by
            // (3, 1) gives (83, 21).
            GSpineSprite sprite = new GSpineSprite("test");
            sprite.setSize(40, 60);
            sprite.setPosition(100, 50, Align.center);
            assertEquals(80, sprite.skeleton.getX(), 0);
            sprite.moveBy(3, 1);
            assertEquals(83, sprite.skeleton.getX(), 0);
            assertEquals(21, sprite.skeleton.getY(), 0);
            sprite.act(0);
            root = sprite.skeleton.getRootBone();
            assertEquals(new Vector2(root.getWorldX(), root.getWorldY()), sprite.getBonePosition(root));
        });
    }
}
