/*
 * Small libGDX helpers that build flat-color textures and overlay images, render a string into a
 * texture, and format a millisecond count as a clock string. createOverlay builds on createSolid,
 * and the texture it returns is owned by the caller.
 */
package com.core.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GUtils {

	public static Image createOverlay(float width, float height, float alpha) {
		// copy so the shared Color.BLACK constant is not modified
		return createOverlay(width, height, alpha, Color.BLACK.cpy());
	}

	public static Texture	createSolid(Color color) {
		// One pixel is enough, because Image stretches the texture to whatever size it is given.
		Pixmap pix = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pix.setColor(color);
		pix.fillRectangle(0, 0, 1, 1);
		Texture out = new Texture(pix);
		// The Texture holds its own uploaded copy of the pixels, so the Pixmap can be freed at
		// once.
		pix.dispose();
		return out;
	}

	public static Texture createTextSprite(BitmapFont font, String text) {
		Matrix4 ortho = new Matrix4();
		Batch  batch =  new SpriteBatch();
		GlyphLayout layout = new GlyphLayout(font, text);
		// The projection maps one unit to one framebuffer pixel, so the text fills a buffer sized
		// from the same layout, and the buffer's width and height are truncated to int.
		ortho.setToOrtho2D(0, 0, layout.width, layout.height);
		batch.setProjectionMatrix(ortho);
		FrameBuffer frame = new FrameBuffer(Pixmap.Format.RGBA8888, (int) layout.width, (int) layout.height, false);
		frame.begin();
		batch.begin();
		// The text hangs down from y, so it starts at the top of the texture.
		font.draw(batch, text, 0, layout.height);
		batch.end();
		frame.end();
		batch.dispose();
		// The returned texture belongs to the framebuffer created above.
		return frame.getColorBufferTexture();
	}

	public static String msToTime(long timeMs) {
		// Example: 3723000 ms gives 01:02:03, and since hours wrap at 24, 90000000 ms (25 h) gives
		// 01:00:00.
		int seconds = (int) (timeMs / 1000) % 60;
		int minutes = (int) ((timeMs / (1000 * 60)) % 60);
		int hours = (int) (timeMs / (1000 * 60 * 60) % 24);
		String hourString = hours < 10 ? ("0" + hours) : hours + "";
		String minString = minutes < 10 ? ("0" + minutes) : minutes + "";
		String secString = seconds < 10 ? ("0" + seconds) : seconds + "";
		return hourString + ":" + minString + ":" + secString;
	}

	public static Image createOverlay(float width, float height, float alpha, Color color) {
		// This writes alpha into the caller's Color object itself, which is why the three-argument
		// overload passes in a copy.
		color.a = alpha;
		Texture texture = createSolid(color);
		Image img = new Image(texture);
		img.setSize(width, height);
		return img;
	}
}
