/*
 * Shows a prize wheel built from the boost config entries and allows one spin per 12-hour cycle. A
 * profile flag marks whether the next spin is free. When it is not, pressing start plays a
 * rewarded video and spins only if the video reports success. Every spin stores its time in
 * seconds in the profile, and each frame the timer label counts down from that time. When the
 * wheel stops, a reward popup is shown and handed the won item, and the wheel's input is
 * re-enabled.
 */
package app.model;

import app.locale.BoostConfig;

import builder.ButtonBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import app.event.EventHandler;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.util.GUtils;

import wheel.WheelConfig;
import wheel.WheelItem;
import wheel.WheelListener;
import wheel.WheelView;

import app.hud.HudButton;

import java.util.ArrayList;
import java.util.List;

import game.GameContext;

public class LuckySpinDialog extends PopupBase implements EventHandler {
    private Label timerLabel;
    private WheelView wheel;
    /**
     * Adds one wheel item per config entry, with its icon, slot, item id, amount and percent. The
     * caption is "x" plus the amount, or empty when the amount is zero or less; for example,
     * amount 3 gives "x3".
     */
    private void buildWheel() {
        List<WheelItem> items = new ArrayList<>();
        for (int i = 1; i <= BoostConfig.BOOST_CONFIGS.size(); i++) {
            BoostConfig config = BoostConfig.BOOST_CONFIGS.get(i);
            TextureRegion icon = GameContext.assets().findRegion("playm3", config.iconName);
            items.add(WheelItem.create(icon, config.slot, config.itemId, config.amount, config.amount > 0 ? "x" + config.amount : "", config.percent));
        }
        WheelConfig wheelConfig = new WheelConfig();
        wheelConfig.wheelRegion = GameContext.assets().findRegion("playm3", "wheel");
        wheelConfig.pointerRegion = GameContext.assets().findRegion("playm3", "dot2");
        wheelConfig.centerRegion = GameContext.assets().findRegion("playm3", "dot1");
        wheelConfig.tickSound = GameContext.assets().loadSound("tick.mp3");
        wheelConfig.font = GameContext.assets().getFont("arco_32.fnt");
        wheelConfig.spinSpeed =1;
        wheelConfig.decelRatio = 0.67f;
        wheelConfig.locked = false;
        wheelConfig.friction = 1;
        wheelConfig.angleStep = 11f;
        wheelConfig.labelRadius = 0.4f;
        wheelConfig.items = items;

        // init is called after the listener is set and before the wheel is added and centred in
        // the dialog.
        wheel = new WheelView(wheelConfig);
        wheel.setListener(new WheelListener() {
            @Override
            public void onMessage(String string) {
                setInputBlocked(false);
            }

            @Override
            public void onItemWon(WheelItem itemWon) {
                // The dim overlay returns over the wheel, so it cannot be spun again while the
                // reward is shown.
                find("overlay", Image.class).setVisible(true);
                RewardPopup claim = GameContext.ui().find("claim", RewardPopup.class);
                // Reuses a registered "claim" popup when one exists and otherwise builds a new
                // one. The handler event that follows hands it the won item.
                if (claim == null) claim = new RewardPopup();
                addAligned(claim, 20f, 0f, Align.center);
                GameContext.ui().fireHandler("claimHandler", "claim", 0, itemWon);
                setInputBlocked(false);
            }
        });
        wheel.init();
        addActor(wheel);
        wheel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    }

    /**
     * Callback of the rewarded video. On failure nothing changes, so the overlay stays and the
     * spin is not counted.
     */
    private void onAdSpin(boolean success) {
        if (success) {
            find("overlay", Image.class).setVisible(false);
            wheel.spin();
            // Stored as epoch seconds in an int; act multiplies it by 1000L to get milliseconds.
            GameContext.session().profile.lastSpin = (int) (System.currentTimeMillis()/1000L);
            GameContext.session().profile.isWheel = false;
        }
    }

    private void addOverlay() {
        // Index 0 places the overlay behind every other child of the dialog.
        addActorAt(0, overlay);
        overlay.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    }

    private void setInputBlocked(boolean isBlocked) {
        wheel.setTouchable(isBlocked ? Touchable.disabled : Touchable.enabled);
    }

    @Override
    public void handleEvent(Actor sender, String event, int number, Object data) {
        switch (event) {
            case "start":
                playClickSound();
                // isWheel true means a free spin is available. Otherwise a ready video is
                // required; with none, the toast is shown and the method returns before the button
                // images change.
                if (!GameContext.session().profile.isWheel) {
                    if (!GameContext.ads().isVideoReady()) {
                        showToast(bundle.get("vd_not_rd"));
                        return;
                    }
                    GameContext.ads().showVideo(s -> onAdSpin(s));
                } else {
                    wheel.spin();
                    GameContext.session().profile.lastSpin = (int) (System.currentTimeMillis()/1000L);
                    GameContext.session().profile.isWheel = false;
                }
                // From here on isWheel is false, so the button switches to the ad icons because
                // the next spin needs a video.
                find("btnStart", HudButton.class).setUpImage(new Image(GameContext.assets().findRegion("playm3","ic_ads_lucky_on")));
                find("btnStart", HudButton.class).setDownImage(new Image(GameContext.assets().findRegion("playm3","ic_ads_lucky_off")));
                break;
            case "hide":
                playClickSound();
                hideAnimated();
                break;
            case "locale_change":
                refreshLocale();

                Label title = find("title", Label.class);
                title.setText(bundle.get("lucky_spin"));
                // Scale is reset to 1 first so getPrefWidth measures the natural width. The title
                // then shrinks to fit 380 units and is never enlarged; for example, a natural
                // width of 475 gives a scale of 0.8.
                title.setFontScale(1);
                title.setFontScale(Math.min(380f/title.getPrefWidth(), 1f));

                Label btnStartText = find("btnStart", HudButton.class).getLabel();
                // Unlike buildUi, this always shows the "spin" text, even when the next spin needs
                // a video.
                btnStartText.setText(bundle.get("spin"));
                btnStartText.setFontScale(1);
                btnStartText.setFontScale(Math.min(90f/btnStartText.getPrefWidth(), 1f));

                break;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // time left of the 12-hour wait since the last spin
        long remainingTime = Math.max(0L, 43200000L - (System.currentTimeMillis() - GameContext.session().profile.lastSpin * 1000L));
        timerLabel.setText(GUtils.msToTime(remainingTime));
    }

    @Override
    protected void hideAnimated() {
        // The fade, the grow to double size and the delayed removal all run together and last 0.2
        // s, so the dialog is removed as the animation ends.
        addAction(Actions.parallel(Actions.fadeOut(0.2f),
                Actions.scaleTo(2f, 2f, 0.2f, Interpolation.slowFast),
                Actions.delay(0.2f, Actions.run(this::remove))));
    }

    @Override
    protected void showAnimated() {
        // Starting at scale 2 and alpha 0 lets the dialog shrink and fade in to normal. The
        // overlay is taken out here and put back by addOverlay, which runs on the first frame
        // because it sits inside the parallel action.
        setScale(2f, 2f);
        getColor().a = 0;
        overlay.remove();
        addAction(Actions.parallel(Actions.fadeIn(0.2f),
                Actions.scaleTo(1f, 1f, 0.2f, Interpolation.slowFast),
                Actions.run(this::addOverlay)));
    }

    @Override
    protected void setupHandlers() {
        GameContext.ui().register("wheel", this);
        GameContext.ui().registerHandler("wheelHandler", this);
        // Button clicks are routed by the "wheelHandler" name to handleEvent, as "hide" or
        // "start".
        GameContext.ui().bindClick("wheel/btnX", "wheelHandler", "hide", 0, null);
        GameContext.ui().bindClick("wheel/btnStart", "wheelHandler", "start", 0, null);
    }

    @Override
    protected void buildUi() {
        setSize(599f, 728f);
        // A centred origin makes the 2x scale animations grow and shrink around the middle of the
        // dialog.
        setOrigin(Align.center);

        ImageBuilder.create().region("luckyspin_bg").position(20f, 0f).align(Align.center).parent(this).build();
        // The wheel is built before the overlay, so the dim image added after it draws over the
        // wheel while a video spin is due.
        buildWheel();
        // overlay
        ImageBuilder.create().dim(getWidth() + 20f, getHeight(), 0.7f).position(20f, 0f).align(Align.center).parent(this).visible(!GameContext.session().profile.isWheel).name("overlay").build();

        ImageBuilder.create().region("title").position(14f, -157f).align(Align.topRight).parent(this).build();
        LabelBuilder.create().font("arco_64").text("LUCKY SPIN").position(-10f, 375f).align(Align.center).parent(this).name("title").build();

        // timerLabel must be set here because act reads it on every frame.
        timerLabel = LabelBuilder.create().font("arco_32").fontScale(0.85f).text("12:00:00").position(15f, 50f, Align.center).align(Align.bottomRight).parent(this).name("time").build();

        ImageBuilder.create().region("luckyspin_arrow").position(0f, 50f).align(Align.center).parent(this).build();

        // Star icons mark a free spin; ad icons mark a spin that needs a video.
        ButtonBuilder.create().up(GameContext.session().profile.isWheel ? "ic_star_lucky" : "ic_ads_lucky_on").down(GameContext.session().profile.isWheel ? "ic_star_lucky_off" : "ic_ads_lucky_off")
                .label(bundle.get("spin"), "arco_32", 0f, 0f, Align.center)
                .position(0f, 0f).align(Align.center).parent(this).name("btnStart").build();

        ButtonBuilder.create().up("btn_x_sm").down("btn_x_sm_off")
                .position(-32f, 74f).align(Align.topRight).parent(this).name("btnX").build();

        Label title = find("title", Label.class);
        title.setText(bundle.get("lucky_spin"));
        title.setFontScale(1);
        title.setFontScale(Math.min(380f/title.getPrefWidth(), 1f));
        Label btnStartText = find("btnStart", HudButton.class).getLabel();
        // When a video spin is due, the button shows no text, only the ad icon.
        btnStartText.setText(GameContext.session().profile.isWheel ? bundle.get("spin") : "");
        btnStartText.setFontScale(1);
        btnStartText.setFontScale(Math.min(90f/btnStartText.getPrefWidth(), 1f));

    }
}
