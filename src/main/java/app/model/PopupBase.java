/*
 * Base for popups. The constructor prepares a dimming overlay sized to the world, then calls
 * buildUi and setupHandlers, so each subclass builds its layout and registers its handlers on
 * construction. Subclasses show and hide through the animated helpers, look up text in bundle, and
 * can use the shared static toast and the interstitial gate in runWithAd.
 */
package app.model;

import common.AdResultListener;
import builder.ActorBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;
import app.config.AdConfig;
import game.GameContext;
import app.hud.NamedGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.core.util.SoundManager;
import com.core.util.StageManager;

public abstract class PopupBase extends NamedGroup {

    /**
     * Shared by all popups. Each showToast removes the previous toast first, so at most one is on
     * screen.
     */
    static NamedGroup toast;

    Image overlay;
    /**
     * Initialised before the constructor body runs, so buildUi can already use it; refreshLocale
     * replaces it.
     */
    I18NBundle bundle = GameContext.assets().getBundle(GameContext.session().setting.getI18nKey());
    
    public PopupBase() {
        super(0,0);
        
        overlay = ImageBuilder.create().dim(StageManager.getWorldWidth(), StageManager.getWorldHeight(), 0.8f).position(0, 0).align(Align.center).build();
        overlay.setOrigin(Align.center);

        // These run inside the superclass constructor, before any subclass field initialisers, so
        // buildUi and setupHandlers cannot rely on initialised subclass fields.
        buildUi();
        setupHandlers();
    }

    protected abstract void buildUi();
    protected abstract void setupHandlers();
    
    // ─── Puts the dimming overlay behind the popup, centred on it ─────────────────
    private void addOverlay() {
        // Index 0 keeps the overlay beneath every other child, and the half-size position centres
        // it on the popup.
        addActorAt(0, overlay);
        overlay.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
    }

    // ─── Animated hide / destroy ──────────────────────────────────────────────────
    protected void hideAnimated() {
        // Over 0.2 s the popup fades out while stretching horizontally to 1.3, then removes itself
        // from its parent.
        addAction(Actions.sequence(
            Actions.parallel(
                Actions.alpha(0, 0.2f),
                Actions.scaleTo(1.3f, 1f, 0.2f, Interpolation.smoother)
            ),
            Actions.run(this::remove)
        ));
    }

    // ─── Animated show ────────────────────────────────────────────────────────────
    protected void showAnimated() {
        // The overlay is detached first so addOverlay never inserts it twice. Inside the parallel,
        // the run action adds it on the first frame of the 0.2 s fade and elastic scale.
        setScale(0, 0);
        overlay.remove();
        addAction(Actions.parallel(
            Actions.fadeIn(0.2f),
            Actions.scaleTo(1, 1, 0.2f, Interpolation.elasticOut),
            Actions.run(this::addOverlay)
        ));
    }

    // ─── Toast ────────────────────────────────────────────────────────────────────

    public static void showToast(String msg) {
        if (toast != null) {
            toast.remove();
        }
        
        // The action below slides the toast to 170 under the UI top, holds it 2 s, slides it to
        // the top edge and removes it.
        toast = ActorBuilder.create()
            .size(600, 150).position(0, -150).align(Align.top | Align.center)
            .parent(GameContext.ui())
            .children(
                ImageBuilder.create().ninePatch("bg", 164, 164, 42, 42).size(600, 150).align(Align.center),
                LabelBuilder.create().text(msg).font("arco_48").color("f8bf0a").fontScale(0.7f).wrap(true, 20+540).position(0, 10).name("title").align(Align.center)
            )
            .build();

        toast.addAction(Actions.sequence(
            Actions.moveTo(toast.getX(), GameContext.ui().getHeight()-170, 0.2f, Interpolation.swingOut),
            Actions.delay(2),
            Actions.moveTo(toast.getX(), GameContext.ui().getHeight(), 0.2f, Interpolation.swingIn),
            Actions.removeActor()
        ));
        // Dragging the toast upwards dismisses it early
        toast.addListener(new DragListener() {
            float startY;
            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                startY = y;
                super.dragStart(event, x, y, pointer);
            }
            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                float deltaY = Math.abs(y - startY);
                // Only an upward drag of more than 20 units dismisses the toast. Going from y 30
                // to 55 gives 25 and slides it out at once, while a downward or shorter drag
                // leaves the timed sequence running.
                if(y > startY && deltaY > 20) {
                    toast.clearActions();
                    toast.addAction(Actions.sequence(
                        Actions.moveTo(toast.getX(), GameContext.ui().getHeight(), 0.2f, Interpolation.swingIn),
                        Actions.removeActor()
                    ));
                }
                super.dragStop(event, x, y, pointer);
            }
        });
    }

    // ─── Sound ────────────────────────────────────────────────────────────────────
    protected void playClickSound() {
        if(GameContext.session().setting.soundOn) {
            SoundManager.playSound("click.mp3");
        }
    }

    // ─── i18n refresh ─────────────────────────────────────────────────────────────
    /** Call at the top of subclass locale_change handler */
    protected void refreshLocale() {
        bundle = GameContext.assets().getBundle(GameContext.session().setting.getI18nKey());
    }

    // Shows an interstitial once the player is past the configured level; otherwise both tasks run at once
    public void runWithAd(Runnable stopMusicTask, Runnable ingameMusicTask) {
        AdResultListener stopMusicCallback = isVideoFinished -> runThenStopMusic(stopMusicTask, isVideoFinished);
        AdResultListener ingameMusicCallback = isVideoFinished -> runThenIngameMusic(ingameMusicTask, isVideoFinished);
        
        // The ad is skipped when interstitials are off or the current level is at or below the
        // start level; with start level 5, level 5 skips and level 6 shows one. On a skip both
        // callbacks run at once, in order, each with true.
        if(!GameContext.ads().interstitialEnabled() || GameContext.session().playdata.currentPlayLevel <= AdConfig.startLevel()) {
            stopMusicCallback.onResult(true);
            ingameMusicCallback.onResult(true);
            return;
        }
        GameContext.ads().showInterstitial(stopMusicCallback, ingameMusicCallback);
    }
    /**
     * A non-null task is posted to run on the render thread, then the music changes to
     * "ingame.mp3"; runThenStopMusic does the same but stops the music.
     */
    private static void runThenIngameMusic(Runnable task, boolean isVideoFinished) {
        if(task != null) {
            Gdx.app.postRunnable(task);
        }
        SoundManager.changeMusic("ingame.mp3");
    }

    private static void runThenStopMusic(Runnable task, boolean isVideoFinished) {
        if(task != null) {
            Gdx.app.postRunnable(task);
        }
        SoundManager.stopMusic();
    }
}
