/*
 * Builds the table of tutorial step actors, keyed by step id, using the text bundle for the
 * current language setting. Each step pairs an actor with an x, y offset, Align flags and its own
 * key, and the map is returned for a caller to place and show. The actors are built without a
 * parent.
 */
package app.model;

import app.hud.NamedGroup;

import builder.ActorBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.exSprite.particle.GParticleSprite;
import com.core.exSprite.particle.GParticleSystem;

import game.GameContext;

public abstract class TutorialSteps {

    /**
     * The align field holds Align flags, such as Align.center or Align.bottomLeft.
     */
    public static class TutorialStep {
        /**
         * The actor to show for this step.
         */
        public Actor actor;
        /**
         * Offset from the anchor chosen by align.
         */
        public float x, y;
        public int align;
        /**
         * Equals the map key the step is stored under in createTutorialSteps.
         */
        public String key;
        public TutorialStep(Actor actor, float x, float y, int align, String key) {
            this.actor = actor;
            this.x = x;
            this.y = y;
            this.align = align;
            this.key = key;
        }
    }

    public static ObjectMap<String, TutorialStep> createTutorialSteps() {
        // The bundle is read once per call, so picking up a language change needs a new call.
        I18NBundle i18n = GameContext.assets().getBundle(GameContext.session().setting.getI18nKey());

        ObjectMap<String, TutorialStep> res = new ObjectMap<>();
        res.put("t1l1", new TutorialStep(LabelBuilder.create().text(i18n.get("t1l1")).font("arco_48").wrap(true, 650).build(), 0f, 160f, Align.center | Align.bottom, "t1l1"));
        res.put("t1l2", new TutorialStep(LabelBuilder.create().text(i18n.get("t1l2")).font("arco_48").wrap(true, 650).build(), 0f, 210f, Align.center | Align.top, "t1l2"));

        res.put("t2l1", new TutorialStep(LabelBuilder.create().text(i18n.get("t2l1")).font("arco_48").wrap(true, 650).build(), 0f, 210f, Align.center | Align.top, "t2l1"));

        res.put("t3l1", new TutorialStep(LabelBuilder.create().text(i18n.get("t3l1")).font("arco_48").wrap(true, 650).build(), 0f, 210f, Align.center | Align.top, "t3l1"));

        // Shared offsets for the hand and pinwheel steps. The star, hammer and blue steps move
        // their image 10 units left and set their own label x.
        final float imageX = 40f;
        final float labelX = 160f;

        res.put("t4l2", new TutorialStep(ImageBuilder.create().region("hand_item_spin").scale(0.8f, 0.8f).build(), imageX, 180f, Align.bottomLeft, "t4l2"));
        res.put("t4l3", new TutorialStep(LabelBuilder.create().text(i18n.get("t4l3")).font("arco_48").wrap(true, 600).build(), labelX, 180f, Align.bottomLeft, "t4l3"));
        // The booster x values match the flyer's slot positions (19.5 to 587.5, in steps of 142),
        // so each highlight sits over the matching booster button at y 20.
        res.put("t4l4", new TutorialStep(createBoosterItem("hand_item_spin"), 19.5f, 20f, Align.bottomLeft, "t4l4"));

        // 5. Star
        res.put("t5l2", new TutorialStep(ImageBuilder.create().region("star_item_spin").scale(0.8f, 0.8f).build(), imageX - 10, 170f, Align.bottomLeft, "t5l2"));
        // Uses a smaller font than the hand and pinwheel labels, wrapped at 600 units.
        res.put("t5l3", new TutorialStep(LabelBuilder.create().text(i18n.get("t5l3")).wrap(true, 600).font("arco_32").build(), 140, 180f, Align.bottomLeft, "t5l3"));
        res.put("t5l4", new TutorialStep(createBoosterItem("star_item_spin"), 161.5f, 20f, Align.bottomLeft, "t5l4"));

        // 6. Hammer
        res.put("t6l1", new TutorialStep(ImageBuilder.create().region("hammer_item_spin").scale(0.8f, 0.8f).build(), imageX - 10, 170f, Align.bottomLeft, "t6l1"));
        res.put("t6l2", new TutorialStep(LabelBuilder.create().text(i18n.get("t6l2")).wrap(true, 600).font("arco_32").fontScale(1.1f).build(), 125f, 180f, Align.bottomLeft, "t6l2"));
        res.put("t6l3", new TutorialStep(createBoosterItem("hammer_item_spin"), 303.5f, 20f, Align.bottomLeft, "t6l3"));

        // --------------7. Blue---------------
        res.put("t7l1", new TutorialStep(ImageBuilder.create().region("blue_item_spin").scale(0.8f, 0.8f).build(), imageX - 10, 170f, Align.bottomLeft, "t7l1"));
        res.put("t7l2", new TutorialStep(LabelBuilder.create().text(i18n.get("t7l2")).wrap(true, 600).font("arco_32").fontScale(1.1f).build(), 125f, 180f, Align.bottomLeft, "t7l2"));
        res.put("t7l3", new TutorialStep(createBoosterItem("blue_item_spin"), 445.5f, 20f, Align.bottomLeft, "t7l3"));

        // --------------8. Pinwheel---------------
        res.put("t8l2", new TutorialStep(ImageBuilder.create().region("pinwheel_item_spin").scale(0.8f, 0.8f).build(), imageX, 180f, Align.bottomLeft, "t8l2"));
        // Wraps at 500 units, narrower than the other labels.
        res.put("t8l3", new TutorialStep(LabelBuilder.create().text(i18n.get("t8l3")).font("arco_48").wrap(true, 500).build(), labelX, 180f, Align.bottomLeft, "t8l3"));
        res.put("t8l4", new TutorialStep(createBoosterItem("pinwheel_item_spin"), 587.5f, 20f, Align.bottomLeft, "t8l4"));
        return res;
    }

    private static NamedGroup createBoosterItem(String item) {
        // A 112 by 114 group holding the booster background centred, the item icon 10 units above
        // centre, and a looping particle effect at 55, 55 near its middle, scaled 2.5 times.
        NamedGroup group = ActorBuilder.create().size(112, 114).build();
        ImageBuilder.create().region("btn_booster").align(Align.center).parent(group).build();
        ImageBuilder.create().region(item).position(0, 10).parent(group).align(Align.center).build();
        GParticleSprite particle = GParticleSystem.getGParticleSystem("choseItemBooster.p").create(group, 55f, 55f);
        particle.setLoop(true);
        particle.setOrigin(Align.center);
        particle.setScale(2.5f);
        return group;
    }
}
