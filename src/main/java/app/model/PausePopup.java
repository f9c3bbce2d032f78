/*
 * Runs the pause dialog: toggles for music and sound, a replay button, a level-map button and a
 * row of language flags. buildUi draws everything from session.setting, and setupHandlers
 * registers it as "pause" with handler "pauseHandler" and binds each clickable part by path.
 * handleEvent flips a setting and keeps the yellow ticks in step, restarts play, opens the map, or
 * switches the language. After a language change it re-texts its own labels and sends
 * "locale_change" to nine other named handlers so they re-text too.
 */
package app.model;

import app.hud.NamedGroup;
import app.hud.ScrollList;

import builder.ActorBuilder;
import builder.ButtonBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;
import builder.ListBuilder;

import app.event.EventHandler;

import com.Logger;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.core.util.SoundManager;

import view.logic.PlayM3;

import game.GameContext;

import app.locale.LanguageOption;

public class PausePopup extends PopupBase implements EventHandler {
    @Override
    public void handleEvent(Actor source, String cmd, int id, Object data) {
        // Each clicked command plays the click sound once, in its own case.
        switch (cmd) {
            case "hide": {
                playClickSound();
                hideAnimated();
            } break;

            case "music": {
                playClickSound();
                // The flag is flipped first; every later step reads the new value.
                GameContext.session().setting.musicOn = !GameContext.session().setting.musicOn;

                // Paused state, tick visibility and the play or stop call all follow the new flag:
                // turning music on shows musicOn, hides musicOff and plays the current track.
                SoundManager.setMusicPaused(!GameContext.session().setting.musicOn);
                find("musicOn", Actor.class).setVisible(GameContext.session().setting.musicOn);
                find("musicOff", Actor.class).setVisible(!GameContext.session().setting.musicOn);

                if (GameContext.session().setting.musicOn) {
                    SoundManager.playCurrentMusic();
                } else {
                    SoundManager.stopMusic();
                }
            } break;

            case "sound": {
                playClickSound();
                GameContext.session().setting.soundOn = !GameContext.session().setting.soundOn;

                // Only the muted state and the ticks change here; no sound is started or stopped.
                SoundManager.setSfxMuted(!GameContext.session().setting.soundOn);
                find("soundOn", Actor.class).setVisible(GameContext.session().setting.soundOn);
                find("soundOff", Actor.class).setVisible(!GameContext.session().setting.soundOn);
            } break;

            case "replay": {
                playClickSound();
                // PlayM3.clearCandy runs before the play screen is set again.
                PlayM3.clearCandy();
                GameContext.game().setScreen(GameContext.playScreen());
            } break;

            case "level": {
                playClickSound();
                // Reuses the screen registered as "map" or builds a new one; its showAnimated adds
                // it to the stage once the gate delay has passed.
                MapScreen popup = GameContext.ui().find("map", MapScreen.class);
                (popup == null ? new MapScreen() : popup).showAnimated();

            } break;

            case "locale_change": {
                refreshLocale();
                find("music", Label.class).setText(bundle.get("music"));
                find("sound", Label.class).setText(bundle.get("sound"));

                find("on", Label.class).setText(bundle.get("on"));
                find("off", Label.class).setText(bundle.get("off"));
                find("language", Label.class).setText(bundle.get("language"));
                // The title is reset to scale 1, measured, then shrunk to fit 380 px; a 475 px
                // title gets 0.8.
                Label pause = find("pause", Label.class);
                pause.setText(bundle.get("pause"));
                pause.setFontScale(1);
                pause.setFontScale(Math.min(380 / pause.getPrefWidth(), 1));
            } break;

            // cmd is the language code bound in setupHandlers; a code in LanguageOption.LANGUAGES
            // not listed here matches no case and does nothing.
            case "en": case "vi": case "pt": case "es": case "id": {
                Logger.log("lang_" + cmd);
                playClickSound();

                // Hides the marker under the code in setting.locale, then shows the one under the
                // clicked code, before the new locale id is stored.
                find("langG/" + GameContext.session().setting.locale + "/chose", Actor.class).setVisible(false);
                find("langG/" + cmd + "/chose", Actor.class).setVisible(true);

                GameContext.session().setting.setLocaleId(LanguageOption.findIdByCode(cmd));

                // This popup re-texts itself first, then each listed handler gets the same
                // command; a screen whose handler is not named here keeps its old texts.
                handleEvent(null, "locale_change", 0, null);
                GameContext.ui().fireHandler("playHandler", "locale_change", 0, null);
                GameContext.ui().fireHandler("failHandler", "locale_change", 0, null);
                GameContext.ui().fireHandler("winHandler", "locale_change", 0, null);
                GameContext.ui().fireHandler("wheelHandler", "locale_change", 0, null);
                GameContext.ui().fireHandler("headerHandler", "locale_change", 0, null);
                GameContext.ui().fireHandler("boosterHandler", "locale_change", 0, null);
                GameContext.ui().fireHandler("popupLvHandler", "locale_change", 0, null);
                GameContext.ui().fireHandler("reviveHandler", "locale_change", 0, null);
                GameContext.ui().fireHandler("missionHandler", "locale_change", 0, null);
            } break;
        }
    }

    @Override
    protected void setupHandlers() {
        GameContext.ui().register("pause", this);
        GameContext.ui().registerHandler("pauseHandler", this);

        GameContext.ui().bindClick("pause/btnX", "pauseHandler", "hide", 0, null);
        GameContext.ui().bindClick("pause/btnLevel", "pauseHandler", "level", 0, null);
        GameContext.ui().bindClick("pause/btnReplay", "pauseHandler", "replay", 0, null);
        // Both boxes of a row send the same command, so clicking either the on or the off box
        // flips the setting.
        GameContext.ui().bindClick("pause/tick1", "pauseHandler", "music", 0, null);
        GameContext.ui().bindClick("pause/tick2", "pauseHandler", "music", 0, null);
        GameContext.ui().bindClick("pause/tick3", "pauseHandler", "sound", 0, null);
        GameContext.ui().bindClick("pause/tick4", "pauseHandler", "sound", 0, null);

        // Each flag sends its own code as the command and its map key as id.
        for (IntMap.Entry<LanguageOption> entry : LanguageOption.LANGUAGES) {
            GameContext.ui().bindClick("pause/langG/" + entry.value.code, "pauseHandler", entry.value.code, entry.key, null);
        }
    }

    @Override
    protected void buildUi() {
        setSize(688,767);
        setOrigin(Align.center);

        ImageBuilder.create().region("popup").position(0,0).align(Align.center).parent(this).build();
        ImageBuilder.create().region("title").position(37,-136).align(Align.topLeft).parent(this).build();

        // The boxes form a grid: x 336 is the on column and x 445 the off column; y 529 is the
        // music row and 437 the sound row.
        ImageBuilder.create().region("popup_tick").position(336,529).align(Align.bottomLeft).parent(this).name("tick1").build();
        ImageBuilder.create().region("popup_tick").position(445,529).align(Align.bottomLeft).parent(this).name("tick2").build();
        ImageBuilder.create().region("popup_tick").position(336,437).align(Align.bottomLeft).parent(this).name("tick3").build();
        ImageBuilder.create().region("popup_tick").position(445,437).align(Align.bottomLeft).parent(this).name("tick4").build();
        // One yellow tick per row is visible, picked from the current setting; handleEvent swaps
        // them when the setting flips.
        ImageBuilder.create().region("ic_tick_yellow").position(336,530).align(Align.bottomLeft).parent(this).name("musicOn").build()
                .setVisible(GameContext.session().setting.musicOn);
        ImageBuilder.create().region("ic_tick_yellow").position(445,530).align(Align.bottomLeft).parent(this).name("musicOff").build()
                .setVisible(!GameContext.session().setting.musicOn);
        ImageBuilder.create().region("ic_tick_yellow").position(336,440).align(Align.bottomLeft).parent(this).name("soundOn").build()
                .setVisible(GameContext.session().setting.soundOn);
        ImageBuilder.create().region("ic_tick_yellow").position(445,440).align(Align.bottomLeft).parent(this).name("soundOff").build()
                .setVisible(!GameContext.session().setting.soundOn);

        LabelBuilder.create().font("arco_64").text(bundle.get("pause")).position(0,-45).align(Align.center | Align.top).parent(this).name("pause").build();
        LabelBuilder.create().font("arco_48").fontScale(0.8f).text(bundle.get("music")).position(360, 525).align(Align.bottomRight)
                .parent(this).name("music").build().setAlignment(Align.right);
        LabelBuilder.create().font("arco_48").fontScale(0.8f).text(bundle.get("sound")).position(360, 432).align(Align.bottomRight)
                .parent(this).name("sound").build().setAlignment(Align.right);
        LabelBuilder.create().font("arco_48").fontScale(0.8f).text(bundle.get("on")).position(338, 590).align(Align.bottomLeft)
                .parent(this).name("on").build();
        LabelBuilder.create().font("arco_48").fontScale(0.8f).text(bundle.get("off")).position(445, 590).align(Align.bottomLeft)
                .parent(this).name("off").build();
        LabelBuilder.create().font("arco_48").fontScale(0.8f).text(bundle.get("language")).position(0, 10).align(Align.center)
                .parent(this).name("language").build();
        ButtonBuilder.create().up("btn_x_sm").down("btn_x_sm_off").position(6 ,56).align(Align.topRight)
                .parent(this).name("btnX").build();
        ButtonBuilder.create().up("btn__level").down("btn__level_off").position(166,59).align(Align.bottomLeft)
                .parent(this).name("btnLevel").build();
        ButtonBuilder.create().up("btn__undo").down("btn__undo_off").position(390,59).align(Align.bottomLeft)
                .parent(this).name("btnReplay").build();
        // Horizontal list of 75 by 75 flags, each named by its language code so markers are found
        // as "langG/<code>/chose".
        ScrollList langG = ListBuilder.create().scroll(true, true)
                .orientation(0)
                .size(getWidth(),100)
                .position(0, -70).align(Align.center).name("langG").parent(this).build();
        NamedGroup item;
        for (IntMap.Entry<LanguageOption> entry : LanguageOption.LANGUAGES) {
            item = ActorBuilder.create().size(75,75).parent(langG).name(entry.value.code + "").build();
            ImageBuilder.create().region(entry.value.iconName)
                    .align(Align.center)
                    .parent(item)
                    .build();
            // Only the flag whose key equals setting.localeId shows the marker at build time.
            ImageBuilder.create().region("ic_lan_on").align(Align.center).parent(item).name("chose")
                    .visible(GameContext.session().setting.localeId == entry.key).build();
        }
        // Fits the title once after build with the same 380 px rule as on a locale change.
        Label pause = find("pause", Label.class);
        pause.setText(bundle.get("pause"));
        pause.setFontScale(1);
        pause.setFontScale(Math.min(380 / pause.getPrefWidth(), 1));
    }
}
