package app.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class HudButton extends NamedGroup {

	protected Image upImage;
	protected Image downImage;
	protected Image iconImage;
	protected Label label;
	protected Drawable savedDrawable;

	public HudButton() {
		super(0, 0);
		
		addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// A press that the click listener refuses, such as another mouse button, gets no
				// touchUp, so it leaves the button as it is.
				boolean pressed = super.touchDown(event, x, y, pointer, button);
				if (pressed && downImage != null) {
					// Saves the up drawable so touchUp can put it back.
					savedDrawable = upImage.getDrawable();
					HudButton.this.upImage.setDrawable(downImage.getDrawable());
					// Ignores further touches until touchUp restores the image.
					HudButton.this.setTouchable(Touchable.disabled);
				}
				return pressed;
			}
			
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Restores only if touchDown swapped the image, so a button without a down image
				// is left as it is.
				if (savedDrawable != null) {
					HudButton.this.upImage.setDrawable(savedDrawable);
					savedDrawable = null;
					HudButton.this.setTouchable(Touchable.enabled);
				}
				super.touchUp(event, x, y, pointer, button);
			}
			
		});
		
	}

	public Label getLabel() {
		return label;
	}

	public void setUpImage(Image image) {
		if (image == null) return;
		removeActor(upImage);
		upImage = image;
		addActor(upImage);
		// The button takes the up image's size, so set the up image before aligning other parts
		// against it.
		this.setSize(upImage.getWidth(), upImage.getHeight());
	}

	public void setDownImage(Image image) {
		if (image == null) return;
		// The down image is never added as a child; only its drawable is borrowed on press.
		downImage = image;
	}

	public void addImage(Image image, float x, float y, int align) {
		// Needs an up image first; otherwise the call does nothing.
		if (upImage == null) return;
		removeActor(iconImage);
		iconImage = image;
		addActor(iconImage);
		alignActor(x, y, align, iconImage);
		
	}

	public void addLabel(Label label, float x, float y, int align) {
		// replace the previous label with the new one
		this.removeActor(this.label);
		this.label = label;
		this.addActor(this.label);
		alignActor(x, y, align, this.label);
	}

	public void setText(String caption) {
		this.label.setText(caption);
	}

}
