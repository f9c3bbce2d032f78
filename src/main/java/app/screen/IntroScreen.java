/*
 * Loading screen. onShow builds a dimmed planet backdrop and a progress bar in the shared hud, and
 * onUpdate then advances a state machine once per frame. Step 0 creates the particle systems and
 * queues music, sounds and atlases. Step 1 pumps the asset loader and shows its progress on the
 * bar until everything is loaded. Step 2 slides the two gate halves shut and, after 0.6 s, stores
 * the level to play and switches to the play screen. The gates end in the closed positions that
 * GameScreen recreates before opening them.
 */
package app.screen;

import app.hud.Hud;
import app.hud.ProgressBar;

import builder.ActorBuilder;
import builder.ImageBuilder;
import builder.ProgressBuilder;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.core.exSprite.particle.GParticleSystem;
import com.core.util.Screen;
import com.core.util.SoundManager;
import com.core.util.StageLayer;
import com.core.util.StageManager;

import game.GameContext;

public class IntroScreen extends Screen
	{

		/**
		 * Taken once at construction. GameScreen later clears this same hud, which removes the
		 * backdrop, bar and gates added here.
		 */
		Hud hud = GameContext.ui();
		/**
		 * Set by buildLoadingBar. onUpdate's step 1 uses it, so onShow must have run before the
		 * first update.
		 */
		ProgressBar progressBar;

		public void loadSounds()
		{
			GameContext.assets().loadMusic("ingame.mp3");
			SoundManager.playMusic("ingame.mp3");
		
			// These sounds are only requested here; step 1 calls updateLoading until isLoaded
			// reports that everything is done.
			GameContext.assets().loadSound("1.mp3");
			GameContext.assets().loadSound("2.mp3");
			GameContext.assets().loadSound("3.mp3");
			GameContext.assets().loadSound("4.mp3");
			GameContext.assets().loadSound("5.mp3");
			GameContext.assets().loadSound("6.mp3");
			GameContext.assets().loadSound("break.mp3");
			GameContext.assets().loadSound("chocolate_eat.mp3");
			GameContext.assets().loadSound("click.mp3");
			GameContext.assets().loadSound("create_functional_diamonds.mp3");
			GameContext.assets().loadSound("diamond_bonustime.mp3");
			GameContext.assets().loadSound("KC_bom.mp3");
			GameContext.assets().loadSound("KC_ngang_dc2.mp3");
			GameContext.assets().loadSound("lose.mp3");
			GameContext.assets().loadSound("reward.mp3");
			GameContext.assets().loadSound("tick.mp3");
			GameContext.assets().loadSound("close_gate.mp3");
			GameContext.assets().loadSound("open_gate.mp3");
			GameContext.assets().loadSound("close_open_gate.mp3");
			GameContext.assets().loadSound("swap.mp3");
			GameContext.assets().loadSound("get_target.mp3");
		}

		public void loadAtlases()
		{
			// Both atlases join the same load queue as the sounds, so the progress bar covers them
			// too.
			GameContext.assets().loadAtlas("playm3");
			GameContext.assets().loadAtlas("candy");
		}

		public void buildLoadingBar()
		{
			// The bar starts empty, 100 units below centre, and step 1 fills it from the loader's
			// progress.
			progressBar = ProgressBuilder.create()
					.background("loading_bar_1")
					.fillRegion("loading_bar_2")
					.padding(0, 0)
					.value(0)
					.position(0, -100)
					.align(Align.center)
					.parent(hud)
					.build();
		}

		public void buildBackground()
		{
			// One world-sized group named "uiMainGame" holds the whole backdrop. Children draw in
			// list order, so the dim layer covers the background and planets, while st_bot and the
			// half-scale logo, 350 above centre, are drawn over it. planet_4 is used twice, as
			// pl4t and pl4b, with different offsets and alignments.
			ActorBuilder.create().size(StageManager.getWorldWidth(), StageManager.getWorldHeight()).align(Align.center).parent(hud).name("uiMainGame").children(ImageBuilder.create().region("bg_ingame").align(Align.center),ImageBuilder.create().region("planet_1").position(-188,14).align(Align.topLeft).name("pl1"),ImageBuilder.create().region("planet_2").position(-64,220).align(Align.topRight).name("pl2"),ImageBuilder.create().region("planet_3").position(-188,140).align(Align.bottomLeft).name("pl3"),ImageBuilder.create().region("planet_4").position(-305,-420).align(Align.topRight).name("pl4t"),ImageBuilder.create().region("planet_4").position(-317,-203).align(Align.bottomRight).name("pl4b"),ImageBuilder.create().dim(StageManager.getWorldWidth(), StageManager.getWorldHeight(), .4f).align(Align.center),ImageBuilder.create().region("st_bot").align(Align.center | Align.bottom).name("st_bot"),ImageBuilder.create().region("logo").scale(.5f,.5f).position(0,350).align(Align.center)).build();
		}


		@Override
		public void onShow()
		{
			// Resetting state lets a repeated show run the queue and load steps again.
			state = 0;
			buildBackground();
			buildLoadingBar();
			// The hud joins the ui layer only after its content is built.
			StageManager.addActor(StageLayer.ui,hud);
		}

		// 0: queue assets, 1: loading, 2: close the gates and start the game
		int state = 0;

		@Override
		public void dispose()
		{
		}

		@Override
		public void onUpdate()
		{
			switch (state)
			{
				case 0:
				{
					// Step 0 runs on one frame only: it creates the particle systems and queues
					// the assets, then moves on.
					spawnParticles();
					loadSounds();
					loadAtlases();
					state++;
					break;
				}
				case 1:
				{
					// Called once per frame while the bar follows getProgress. When isLoaded turns
					// true, step 2 runs on the next frame.
					GameContext.assets().updateLoading();
					progressBar.setProgress(GameContext.assets().getProgress(), true);
					if (GameContext.assets().isLoaded()) state++;
					break;
				}
				case 2:
				{
					// Incrementing first moves state to 3, which no case handles, so the gates and
					// the delayed startGame are set up on one frame only.
					state++;
					SoundManager.playSound("close_gate.mp3");
					// Top-aligned, so y = height puts its top on the bottom edge; it slides up by
					// height/2 to the middle. This is where GameScreen creates its copy.
					ImageBuilder.create().region("cuaduoi")
					.position(0,StageManager.getWorldHeight(),Align.center).align(Align.center | Align.top).parent(hud).build()
					.addAction(Actions.parallel(Actions.moveBy(0,(StageManager.getWorldHeight()/2),.5f, Interpolation.slowFast)));
					
					// Bottom-aligned at y = height, the upper gate moves down by height/2 + 70.
					// With a height of 1280 it starts at 1280 and stops at 570, which is height/2
					// - 70, the position where GameScreen places its gateUp.
					ImageBuilder.create().region("cuatren")
					.position(0,StageManager.getWorldHeight(),Align.center).align(Align.center | Align.bottom).parent(hud).build()
					.addAction(Actions.parallel(Actions.moveBy(0,-(StageManager.getWorldHeight())/2-70,.5f,Interpolation.slowFast)));
					// The 0.6 s delay lets the 0.5 s slide finish before the screen switches.
					GameContext.ui().addAction(Actions.delay(0.6f, Actions.run(()-> startGame())));
					break;
				}
			}
		}
		private void startGame()
		{
			// Copies the level to play into currentPlayLevel, which GameScreen.initBoard passes to
			// PlayM3.newGame.
			GameContext.session().playdata.currentPlayLevel = GameContext.session().playdata.currentLevel;
			GameContext.game().setScreen(GameContext.playScreen());
		}

		public void spawnParticles()
		{
			// Each effect file is set up with two counts. The instances are not kept here, because
			// constructing them is all this step does.
			new GParticleSystem("match.p", "particle", 50, 80);
			new GParticleSystem("heng0.p", "particle", 10, 20);
			new GParticleSystem("shu0.p", "particle", 10, 20);
			new GParticleSystem("01starboom.p", "particle", 10, 20);
			new GParticleSystem("02starboom.p", "particle", 10, 20);
			new GParticleSystem("block2die.p", "particle", 10, 20);
			new GParticleSystem("block34die.p", "particle", 10, 20);
			new GParticleSystem("candy77die.p", "particle", 10, 20);
			new GParticleSystem("choseItemBooster.p", "particle", 1, 2);
			new GParticleSystem("colors.p", "particle", 1, 2);
			new GParticleSystem("ui_choose_text.p", "particle", 10, 20);
			new GParticleSystem("diaobao.p", "particle", 1, 2);
			new GParticleSystem("ui_pkwin1.p", "particle", 1, 2);
			new GParticleSystem("ui_rightarrow.p", "particle", 10, 20);
			new GParticleSystem("kaijibiaoti.p", "particle", 1, 3);
			new GParticleSystem("vehicle2air.p", "particle", 15, 40);
			new GParticleSystem("ui_magic_bluepao.p", "particle", 1, 2);
			new GParticleSystem("get.p", "particle", 3, 6);
		}
	}
