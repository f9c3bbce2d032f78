/*
 * Runs a game level inside the shared hud. The constructor prepares the header, item bar and popup
 * models and the tutorial texts. onShow rebuilds the hud, picks a random background, places the
 * header and footer, and plays the gate-opening animation before PlayM3 starts the board. The
 * screen registers itself as the hud's "playHandler", so item, ad, locale and support events from
 * the hud reach handleEvent, which mostly writes PlayM3's static fields. The level played is read
 * from session playdata, which IntroScreen sets before switching screens.
 */
package app.screen;

import app.hud.Hud;

import app.locale.TutorialStep;

import app.model.GameHeader;
import app.model.ItemBar;
import app.model.LevelCompletePopup;
import app.model.PausePopup;
import app.model.TutorialSteps;

import builder.ImageBuilder;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.util.Screen;
import com.core.util.SoundManager;
import com.core.util.StageLayer;
import com.core.util.StageManager;

import app.event.EventHandler;

import modelM3.Tuple;

import view.logic.PlayM3;

import game.GameContext;

/**
 * The background is added to the bottom layer, so it survives hud.clear(). The gates and board
 * go into the shared hud.
 */
public class GameScreen extends Screen implements EventHandler
	{
		
		Hud hud;
		/**
		 * Region names of the four in-game backgrounds. onShow picks one with MathUtils.random(0,
		 * 3), whose bounds are both inclusive, so any of the four indices can come up.
		 */
		String[] backgrounds = new String[] { "bg_ingame", "bg_ingame2", "bg_ingame3", "bg_ingame4" };
		
		public GameScreen()
		{
			GameContext.session().profile.isFirstOpen = true;
			
			// The same hud IntroScreen draws into, which is why onShow clears it before building
			// this screen.
			hud = GameContext.ui();
			
			// The model instances are not stored here; onShow looks the header and footer up in
			// the hud by name instead.
			initModels();
			
			// Replaced on each construction; the locale_change event walks this map to retranslate
			// the tutorial labels.
			TutorialStep.TUTORIAL_TEXTS = TutorialSteps.createTutorialSteps();
		}
		
		@Override
		public void dispose()
		{
			
		}
		
		@Override
		public void onShow()
		{
			if(GameContext.session().setting.musicOn)
				SoundManager.playCurrentMusic();
			
			// Clearing first removes what the intro left in the hud, including its loading bar and
			// closed gates, before the gates are recreated in the same closed positions.
			hud.clear();
			StageManager.addActor(StageLayer.ui, hud);
			
			ImageBuilder.create()
					.region(backgrounds[MathUtils.random(0, 3)])
					.align(Align.center)
					.parent(StageManager.getLayer(StageLayer.bottom))
					.build();
			
			// From here on, hud events addressed to "playHandler" are dispatched to handleEvent.
			hud.registerHandler("playHandler", this);
			
			// The header sits 12 units from the top centre, and the item bar sits flush with the
			// bottom centre.
			hud.addAligned(hud.find("header", GameHeader.class), 0, 12, Align.center | Align.top);
			hud.addAligned(hud.find("footer", ItemBar.class), 0, 0, Align.center | Align.bottom);

			openGatesThen(this::initBoard);
		}
		
		private void removeImage(Image image)
		{
			hud.removeActor(image);
		}
		
		private void initBoard()
		{
			// Sends the footer handler a "numItem" event with payload 0 before the board starts.
			hud.fireHandler("footerHandler", "numItem", 0, null);
			// With childrenOnly, the hud's children take touches but the hud itself does not.
			hud.setTouchable(Touchable.childrenOnly);
			
			// init has to come before newGame, which loads the level that IntroScreen.startGame
			// stored.
			PlayM3.init();
			PlayM3.newGame(GameContext.session().playdata.currentPlayLevel);
		}
		
		@Override
		public void onUpdate()
		{
			
		}
		
		private static void openGate(Image gateDown, Image gateUp)
		{
			SoundManager.playSound("open_gate.mp3");
			// Both moves take 0.5 s. With a screen height of 1280, the lower gate drops 640 and
			// the upper gate rises 710; the extra 70 undoes the upper gate's offset in its closed
			// position.
			gateDown.addAction(Actions.parallel(Actions.moveBy(0,-(StageManager.getScreenHeight()/2),.5f, Interpolation.slowFast)));
			gateUp.addAction(Actions.parallel(Actions.moveBy(0,StageManager.getScreenHeight()/2+70,.5f,Interpolation.slowFast)));
		}
		private void openGatesThen(Runnable runnable)
		{
			// Created at the closed positions the intro ended on: height/2, and height/2 - 70 for
			// gateUp.
			Image gateDown = ImageBuilder.create().region("cuaduoi").position(0,StageManager.getWorldHeight()/2,Align.center).align(Align.center | Align.top).parent(hud).build();
			Image gateUp = ImageBuilder.create().region("cuatren").position(0,StageManager.getWorldHeight()/2 - 70,Align.center).align(Align.center | Align.bottom).parent(hud).build();

			// Both delays start counting now on the hud. The gates open at 1 s and finish at 1.5
			// s, the moment runnable fires, so the board starts as the gates clear.
			hud.addAction(Actions.delay(1f, Actions.run(() -> openGate(gateDown, gateUp))));
			hud.addAction(Actions.delay(1.5f, Actions.run(runnable)));
		}
		
		void initModels()
		{
			new GameHeader();
			new ItemBar();
			new PausePopup();
			new LevelCompletePopup();
		}
		
		// <editor-fold desc="Event handler">
		
		@Override
		public void handleEvent(Actor trigger, String eventType, int payload, Object data)
		{
			// Event types not listed here match no case and are ignored.
			switch (eventType)
			{
				case "locale_change":
					// Loads the bundle for the selected language and resets each tutorial step's
					// Label from its key. Steps whose actor is not a Label keep their content.
					I18NBundle bundle = GameContext.assets().getBundle(GameContext.session().setting.getI18nKey());
					for (ObjectMap.Entry<String, TutorialSteps.TutorialStep> entry : TutorialStep.TUTORIAL_TEXTS)
					{
						if(entry.value.actor instanceof Label)
						{
							((Label)entry.value.actor).setText(bundle.get(entry.value.key));
						}
					}
					break;
				case "support":
					// data has to be an int array, or the cast throws.
					PlayM3.supportItem =(int[]) data;
					break;
				case "ad":
					PlayM3.movement = 5;
					PlayM3.isSwap = false;
					break;
				case "uiSupport":
					// payload indexes this array, so only 0, 1 and 2 are valid; any other value
					// throws ArrayIndexOutOfBoundsException.
					String[] regions = new String[]{"move3_items","candy_item_spin","7color_item_spin"};
					Image image = ImageBuilder.create().region(regions[payload]).position(0, 0).align(Align.center).parent(hud).build();
					// data carries the target coordinates. After 0.3 s the icon flies there in 0.4
					// s while scaleBy subtracts 0.7 (a scale of 1 ends at 0.3), and then it is
					// removed from the hud.
					Tuple<Float, Float> tuple = (Tuple<Float, Float>) data;
					image.addAction(Actions.delay(0.3f, Actions.sequence(Actions.parallel(
							Actions.moveTo(tuple.v1, tuple.v2, 0.4f), 
							Actions.scaleBy(-0.7f, -0.7f,0.4f)),
							Actions.run(() -> removeImage(image))
									)));
					break;
				case "unChoseItem":
					PlayM3.useItem = 0;
					break;
				case "useItem":
					// Shifted by one so that 0 keeps meaning no selection, as unChoseItem sets it;
					// payload 0 becomes 1.
					PlayM3.useItem = payload+1;
					break;
			}
		}
		/* </editor-fold> */
		
	}
