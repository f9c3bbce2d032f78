/*
 * Builds and drives a level-start popup with a level title, up to three goal slots and three
 * bonus-item slots, then reacts to string-keyed events routed through handleEvent. Other code sends
 * "level" and "target" to fill the popup. Clicks on the item slots toggle the sticks flags that
 * mark items chosen for the next round. On "play", each chosen item is taken from the inventory,
 * sticks is forwarded to "playHandler", and the play screen opens for the stored level. An empty
 * slot can be filled by a rewarded ad, whose result lands in placeStick.
 */
package app.model;

import builder.ActorBuilder;
import builder.ButtonBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;
import game.GameContext;
import app.event.EventHandler;
import app.hud.HudButton;
import app.hud.NamedGroup;
import app.locale.ItemResources;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import modelM3.LoadLevel;

public class LevelPopup extends PopupBase implements EventHandler {
	/**
	 * These are the parents whose child names ("t0".."t2" and "0".."2") form the paths used by
	 * find and bindClick.
	 */
	NamedGroup targetPanel, itemPanel;
	int level;
	/**
	 * One flag per item slot: 1 means the slot's item is selected for play and 0 means it is not.
	 * Index i maps to item id 8 - i.
	 */
	int sticks[] = new int[3];

	@Override
	protected void buildUi() {
		setSize(688, 767);
		setOrigin(Align.center);

		ImageBuilder.create().region("popup").position(0, 0).align(Align.center).parent(this).build();
		ImageBuilder.create().region("title").position(37, -136).align(Align.topLeft).parent(this).build();

		LabelBuilder.create().font("arco_64").text(bundle.get("level")).position(0, -45).align(Align.center | Align.top)
				.parent(this).name("level").build();
		LabelBuilder.create().font("arco_48").text(bundle.get("target")).fontScale(1).position(0, 110)
				.align(Align.center | Align.top).parent(this).name("tar").build();
		LabelBuilder.create().font("arco_48").text(bundle.get("bonus_item")).position(0, 50).align(Align.center)
				.parent(this).name("bonus").build();

		ButtonBuilder.create().up("btn_x_sm").down("btn_x_sm_off").position(6, 56).align(Align.topRight).parent(this)
				.name("btnX").build();
		ButtonBuilder.create().up("btn_green_long").down("btn_green_long_off")
				.label(bundle.get("play"), "arco_48", 0, 0, Align.center).position(0, 59)
				.align(Align.center | Align.bottom).parent(this).name("btnPlay").build();

		buildTargets();
		buildItems();

		// The play label is fitted after layout. Scale is reset to 1 so getPrefWidth measures the
		// natural width, then shrunk to fit 230 units. For example, a 460-wide text gets 0.5,
		// while text narrower than 230 stays at 1.
		Label playLabel = find("btnPlay", HudButton.class).getLabel();
		playLabel.setText(bundle.get("play"));
		playLabel.setFontScale(1);
		playLabel.setFontScale(Math.min(230 / playLabel.getPrefWidth(), 1));
	}

	void buildItems() {
		itemPanel = ActorBuilder.create().size(130 * 3 + 30, 105).position(0, 285).align(Align.center | Align.bottom)
				.parent(this).name("item").build();

		for (int i = 0; i < 3; i++) {
			// slot i holds item id 8 - i
			int id = 8 - i, num = 0;
			// A missing inventory entry counts as zero, so the slot shows the plus icon and hides
			// its count label.
			if (GameContext.session().inventory.items.get(id) != null)
				num = GameContext.session().inventory.items.get(id);
			// The three slots sit left, middle and right.
			int align = (i == 1) ? Align.center : ((i < 1) ? Align.center | Align.left : Align.center | Align.right);
			NamedGroup slot = ActorBuilder.create().size(130, 105).name(i + "").align(align).parent(itemPanel).build();
			ImageBuilder.create().region(ItemResources.getIconName(id)).position(0, 10).align(Align.center)
					.scale(1.1f, 1.1f).parent(slot).build();
			ImageBuilder.create().region(num == 0 ? "btn_plus" : "btn_red_sm").align(Align.bottomLeft).parent(slot)
					.name("stick").build();
			LabelBuilder.create().font("arco_32").text(num + "").fontScale(0.85f).position(6, 0)
					.align(Align.bottomLeft).name("num").parent(slot).visible(num != 0).build();
		}
	}

	void buildTargets() {
		targetPanel = ActorBuilder.create().size(354, 105).position(0, 469).align(Align.center | Align.bottom)
				.parent(this).name("target").build();

		for (int i = 0; i < 3; i++) {
			int align = (i == 1) ? Align.center : ((i < 1) ? Align.center | Align.left : Align.center | Align.right);
			// Slots start hidden, and only the "target" event makes the needed ones visible.
			NamedGroup slot = ActorBuilder.create().size(130, 105).name("t" + i).align(align).parent(targetPanel)
					.visible(false).build();

			ImageBuilder.create().region("candy1").position(0, 10).align(Align.center).scale(1.5f, 1.5f).name("kind")
					.parent(slot).build();
			LabelBuilder.create().font("arco_32").text("0").fontScale(0.8f).position(0, -5).name("ntarget")
					.align(Align.center | Align.bottom).parent(slot).build();
		}
	}

	@Override
	protected void setupHandlers() {
		GameContext.ui().register("popupLv", this);
		GameContext.ui().registerHandler("popupLvHandler", this);

		// Paths join the registered actor name with child names set in buildUi. The int argument
		// becomes handleEvent's value, so item clicks pass their slot index.
		GameContext.ui().bindClick("popupLv/btnPlay", "popupLvHandler", "play", 0, null);
		GameContext.ui().bindClick("popupLv/btnX", "popupLvHandler", "hide", 0, null);

		for (int i = 0; i < 3; i++)
			GameContext.ui().bindClick("popupLv/item/" + i, "popupLvHandler", "item", i, null);

	}

	@Override
	public void handleEvent(Actor actor, String key, int value, Object data) {
		// These are looked up for every key, using value as a slot index, but only the item and ad
		// cases use them.
		Label slotNum = find("item/" + value + "/num", Label.class);
		Image slotStick = find("item/" + value + "/stick", Image.class);
		switch (key) {
		case "target":
			// Goal amounts are indexed by i, the position in goals, not by the displayed slot
			// i + offset.
			LoadLevel levelData = new LoadLevel(value);
			int goals[] = (int[]) data;
			int i = 0, offset = 0;
			// a single target is shown in the middle slot
			if (goals.length == 1) {
				offset = 1;
			}
			// All three slots are hidden first so goals from an earlier call don't linger when goals
			// is shorter.
			for (i = 0; i < 3; i++) {
				NamedGroup slot = find("target/t" + i, NamedGroup.class);
				slot.setVisible(false);
			}
			for (i = 0; i < goals.length; i++) {
				NamedGroup slot = find("target/t" + (i + offset), NamedGroup.class);
				slot.setVisible(true);

				Image img = find("target/t" + (i + offset) + "/kind", Image.class);
				Label amount = find("target/t" + (i + offset) + "/ntarget", Label.class);

				// Ids below 7 use "block" images and the rest use "candy" minus 36. For example, 3
				// gives "block3" and 38 gives "candy2".
				Image goalImage = ImageBuilder.create().region(goals[i] < 7 ? "block" + goals[i] : "candy" + (goals[i] - 36))
						.build();
				img.setDrawable(goalImage.getDrawable());
				amount.setText("" + levelData.amounts.get(i));
			}
			break;
		case "item":
			playClickSound();
			if (sticks[value] == 0) {
				// The shown count decides the outcome: zero goes to the ad path, otherwise the
				// slot turns green and its count hides while selected.
				int num = Integer.parseInt(slotNum.getText().toString());
				if (num <= 0) {
					// watch an ad
					handleEvent(null, "ad", value, null);
				} else {
					TextureRegion txStickG = GameContext.assets().findRegion("playm3", "stick_green");
					slotStick.setDrawable(new TextureRegionDrawable(txStickG));
					slotNum.setVisible(false);
					sticks[value] = 1;
				}
			} else {
				// Deselecting restores the red stick and the count. The inventory is not touched
				// until play.
				sticks[value] = 0;
				TextureRegion txStickR = GameContext.assets().findRegion("playm3", "btn_red_sm");
				slotStick.setDrawable(new TextureRegionDrawable(txStickR));
				slotNum.setVisible(true);
			}

			break;
		case "ad":
			if (!GameContext.ads().isVideoReady()) {
				// show no ad ready
				showToast(bundle.get("vd_not_rd"));
				break;
			}
			// The captured slot controls and index let the ad result be applied to the slot that
			// was clicked.
			GameContext.ads().showVideo(success -> placeStick(slotNum, slotStick, value, success));
			break;
		case "resetItem":
			// Only selected slots need their visuals restored, but every flag is zeroed.
			for (i = 0; i < sticks.length; i++) {
				if (sticks[i] != 0) {
					Label num = find("item/" + i + "/num", Label.class);
					num.setVisible(true);
					TextureRegion txStickR = GameContext.assets().findRegion("playm3", "btn_red_sm");
					Image stick = find("item/" + i + "/stick", Image.class);
					stick.setDrawable(new TextureRegionDrawable(txStickR));
				}
				sticks[i] = 0;
			}
			break;
		case "level":
			level = value;
			find("level", Label.class).setText(bundle.get("level") + " " + level);
			break;
		case "play":
			for (i = 0; i < sticks.length; i++) {
				if (sticks[i] == 0)
					continue;
				// Each selected slot spends one of its item, so slot 0 spends id 8 and slot 2
				// spends id 6, before the flags are sent on.
				GameContext.session().inventory.addItem(8 - i, -1);
			}
			GameContext.ui().fireHandler("playHandler", "support", 0, sticks);

			playClickSound();
			hideAnimated();
			// level holds the value from the last "level" event and must be stored before the play
			// screen is shown.
			GameContext.session().playdata.currentPlayLevel = level;
			GameContext.game().setScreen(GameContext.playScreen());

			break;
		case "hide":
			playClickSound();
			hideAnimated();
			handleEvent(null, "resetItem", 0, null);
			break;
		case "locale_change":
			refreshLocale();
			find("level", Label.class).setText(bundle.get("level") + " " + level);
			find("tar", Label.class).setText(bundle.get("target"));

			Label bonus = find("bonus", Label.class);
			bonus.setText(bundle.get("bonus_item"));
			bonus.setFontScale(1);
			// This uses the same fit as the play label, but against 400 units.
			bonus.setFontScale(Math.min(400f / bonus.getPrefWidth(), 1));

			Label playLabel = find("btnPlay", HudButton.class).getLabel();
			playLabel.setText(bundle.get("play"));
			playLabel.setFontScale(1);
			playLabel.setFontScale(Math.min(230 / playLabel.getPrefWidth(), 1));
			break;
		}
	}

	private void placeStick(Label num, Image img, int value, boolean success) {
		// A failed ad leaves the slot unchanged. Success selects the slot and sets its count text
		// to 1.
		if (!success) {
			return;
		}
		num.setText(1);
		GameContext.session().inventory.addItem(8 - value, 1);
		TextureRegion txStickG = GameContext.assets().findRegion("playm3", "stick_green");
		img.setDrawable(new TextureRegionDrawable(txStickG));
		sticks[value] = 1;
	}
}
