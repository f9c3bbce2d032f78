package app.hud;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ProgressBar extends Group {
	
	public Image fill;
	private float duration = 0.2F;
	private float progress = 0F;
	private TextureRegion fullRegion;
	private TextureRegion clipRegion;
	
	public ProgressBar(TextureRegion bgRegion, TextureRegion fillRegion,
			float bgX, float bgY, boolean topDown) {
		this.setSize(bgRegion.getRegionWidth(), bgRegion.getRegionHeight());
		Image bg = new Image(bgRegion);
		fill = new Image(fillRegion);
		fullRegion = fillRegion;
		// A separate region, so narrowing it leaves fullRegion's width intact.
		clipRegion = new TextureRegion(fillRegion);
		clipRegion.setRegionWidth(0);
		fill.setDrawable(new TextureRegionDrawable(clipRegion));
		fill.setWidth(0F);

		fill.setPosition(bgX, bgY);
		this.addActor(bg);
		if (topDown) {
			// topDown puts the fill at index 0, drawn beneath the background.
			this.addActorAt(0, fill);
		}
		else {
			this.addActor(fill);
		}
	}

	private void applyProgress(float percent, boolean animate) {

		// Values above 1 are ignored, not clamped.
		if (percent > 1.0F) {
			return;
		}

		// For example, a 200-pixel region at 0.5 covers 100 pixels; the cast truncates.
		final int covered = (int) (fullRegion.getRegionWidth() * percent);
		// Animation starts from the current clip width, so it also shrinks the bar when progress
		// drops.
		final int start = clipRegion.getRegionWidth();
		
		if (animate) {
			final int part = covered - start;
			this.addAction(new TemporalAction(duration) {
				@Override
				protected void begin() {
					setInterpolation(Interpolation.fastSlow);
					super.begin();
				}
				@Override
				protected void update(float p) {
					clipRegion.setRegionWidth(start + (int) (part * p));
					fill.setWidth(start + part * p);
				}
				
			});
		}
		else {
			clipRegion.setRegionWidth(covered);
			fill.setWidth(covered);
		}
	}

	public void setProgress(float percent, boolean animate) {
		// Negative values are ignored.
		if (percent < 0) {
			return;
		}
		progress = percent;
		// A percentage: 50 becomes 0.5.
		applyProgress(percent * 0.01F, animate);
	}
}
