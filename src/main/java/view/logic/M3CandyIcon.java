/*
 * Pooled scene2d actor for one match-three candy. obtain() hands out an instance, and one of the
 * two init overloads turns a raw board code into kind and picks the texture layers. draw stacks
 * those layers, centered on the actor. A remove or trans method then plays an effect and returns
 * the instance to the pool through removeNormal. The four-argument init builds a countdown candy
 * with a counter block and number text; the three-argument one builds plain, rainbow, special or
 * cross candies and clears the counter.
 */
package view.logic;

import builder.LabelBuilder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.core.exSprite.particle.GParticleSprite;
import com.core.exSprite.particle.GParticleSystem;
import com.core.util.ActorPool;
import com.core.util.SoundManager;
import com.core.util.StageManager;

import game.GameContext;

/**
 * Pooled board candy. kind encodes the type: 1..6 plain, 8..13 countdown bombs, 100 rainbow,
 * 101..999 and 1001..9999 specials built by specialIcon, above 10000 cross specials. reset() does
 * nothing, so each init must reassign whatever draw reads.
 */
public class M3CandyIcon extends Actor implements Pool.Poolable{
	/**
	 * One pool for every candy; obtain() casts whatever it returns to M3CandyIcon.
	 */
	private static ActorPool pool = ActorPool.getPool(M3CandyIcon.class,100);
	private TextureRegion icon;
	private TextureRegion  bg,bg2,counterBlock;
	/**
	 * count is the number drawn on the counter block; decrementCount lowers it by one per call and
	 * removeM3Boom sets it to -1.
	 */
	public int row,col,kind,count;
	private BitmapFont font;
	/**
	 * Points shown by the floating label when a candy whose colorIndex is 0..5 is removed.
	 */
	private int score = 50;
	/**
	 * scaleBg and scaleBg2 are added to the actor scale in draw, so 0 draws a layer at the icon's
	 * scale; xBg and yBg shift the counter block from the actor's corner.
	 */
	private float xIcon,yIcon,xBg,yBg,xBg2,yBg2,scaleIcon,scaleBg,scaleBg2;
	private int scoreKey = 100;
	private int valueBom = 136;
	/**
	 * Filled only by fillColorTables(). removeM3Candy calls it before anything reads these tables.
	 */
	private static final float[][] TINT_RGB = new float[6][3];
	private static final Color[] LABEL_COLORS = new Color[6];
	/**
	 * Writes fresh arrays and Color constants into the static tables on each call, so calling it
	 * again leaves the same values; row i of TINT_RGB and entry i of LABEL_COLORS belong to the
	 * same colorIndex.
	 */
	private void fillColorTables(){
		TINT_RGB[0] = new float[]{0.58431375f,0.6509804f,0.8039216f,};
		TINT_RGB[1] = new float[]{0.7137255f,0.019607844f,0.8f,};
		TINT_RGB[2] = new float[]{0.80784315f,0.06666667f,0.078431375f,};
		TINT_RGB[3] = new float[]{0.972549f,0.654902f,0f};
		TINT_RGB[4] = new float[]{0.047058824f,0.7176471f,0.023529412f,};
		TINT_RGB[5] = new float[]{0.02745098f,0.45490196f,0.91764706f,};

		LABEL_COLORS[0] = Color.WHITE;
		LABEL_COLORS[1] = Color.PURPLE;
		LABEL_COLORS[2] = Color.RED;
		LABEL_COLORS[3] = Color.YELLOW;
		LABEL_COLORS[4] = Color.GREEN;
		LABEL_COLORS[5] = Color.BLUE;

	}
	/**
	 * Strips the hundreds or thousands offset to get the base color number and picks the matching
	 * region: 103 gives candy3c, 1003 gives candy3r, and both set bg to cshape3. Setting bg is a
	 * side effect that init relies on; the change to specialKind stays local.
	 */
	private TextureRegion specialIcon(int specialKind) {
		TextureAtlas.AtlasRegion region;
		if (specialKind >= 1000) {
			specialKind = specialKind - 1000;
			region = GameContext.assets().findRegion("candy", "candy" + specialKind+"r");
		} else {
			specialKind = specialKind - 100;
			region = GameContext.assets().findRegion("candy", "candy" + specialKind+"c");
		}
		bg = GameContext.assets().findRegion("candy", "cshape" + specialKind);

		return region;
	}

	/**
	 * Pooled instances keep their last state, so an init overload must run before the candy is
	 * drawn.
	 */
	public static M3CandyIcon obtain(){
		return (M3CandyIcon)pool.obtain();
	}
	/**
	 * Needs a parent. Plays the bomb sound, centers a star burst scaled 0.8 on the actor in that
	 * parent, and drops count to -1.
	 */
	private void removeM3Boom(){
		SoundManager.playSound("KC_bom.mp3");
		count = -1;
		GParticleSprite particle=GParticleSystem.getGParticleSystem("01starboom.p").create(getX()+getWidth()/2f,getY()+getHeight()/2f);
		particle.setScale(0.8f);
		getParent().addActor(particle);
	}
/**
 * Every layer passes width/2, height/2 as origin, so scale and rotation pivot on the center
 * whatever the actor's origin. Backgrounds go first, the counter block and count text last so they
 * sit on top. counterBlock uses its own region size.
 */
@Override
	public void draw(Batch batch, float alpha) {
	   if(bg != null){
		   batch.draw(bg,getX(),getY(),getWidth()/2,getHeight()/2,getWidth(),getHeight(),getScaleX()+scaleBg,getScaleY()+scaleBg,getRotation());
	   }
		if(bg2 != null){
			batch.draw(bg2,getX(),getY(),getWidth()/2,getHeight()/2,getWidth(),getHeight(),getScaleX()+scaleBg2,getScaleY()+scaleBg2,getRotation());
		}
	   batch.draw(icon,getX(),getY(),getWidth()/2,getHeight()/2,getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
		if(counterBlock != null){
			batch.draw(counterBlock,getX()+xBg,getY()+yBg,getWidth()/2,getHeight()/2,counterBlock.getRegionWidth(),counterBlock.getRegionHeight(),getScaleX()+scaleBg,getScaleY()+scaleBg,getRotation());
		}
	   if(font != null){
		   font.draw(batch,count+"",getX()+xBg+3,getY()+xBg-3);
	   }

	}
	/**
	 * Keeps candKind%100-36 as kind, so both 45 and 145 give 9 and the icon candy9. Clears bg and
	 * bg2 from any earlier use and builds a red font at 0.75 scale. Places the counter block half
	 * its width right of and half its height below the actor's corner. The actor scale is not set
	 * here, so the counter block is drawn at the current scale minus 0.4.
	 */
	public void init(int row,int col,int candKind,int count){
		this.row = row;
		this.col = col;
		this.kind = candKind%100-36;
		this.count = count;
		icon  = GameContext.assets().findRegion("candy","candy"+kind);
		bg = null;
		bg2 = null;
		counterBlock  = GameContext.assets().findRegion("candy","countmove_block");
		// Each call builds its own BitmapFont from the arco_32 data and regions, so setting its
		// color and scale leaves the shared font unchanged.
		font = new BitmapFont(new BitmapFont.BitmapFontData(GameContext.assets().getFont("arco_32.fnt").getData().fontFile, false), GameContext.assets().getFont("arco_32.fnt").getRegions(), true);
		font.setColor(Color.RED);
		setSize(icon.getRegionWidth(), icon.getRegionHeight());
		setOrigin(Align.center);
		scaleIcon = 1.4f;
		scaleBg = -0.4f;
		font.getData().setScale(0.75f);
		xBg = counterBlock.getRegionWidth()/2;
		yBg = -counterBlock.getRegionHeight()/2;
	}
	/**
	 * Clearing actions first keeps a pending move or run from an earlier use from acting on the
	 * instance after the pool hands it out again.
	 */
	public void free() {
		clearActions();
		pool.free(this);
	}

	public int getCol() {
		return col;
	}

	public int getCount() {
		return count;
	}

	public int getRow() {
		return row;
	}

	@Override
	public void reset() {

	}

	/**
	 * With a parent, plays the effect for the kind and floats a score label. colorIndex starts as
	 * kind%100-1, and branches may override it: 103 gives 2, rainbow 100 gives 0, bomb 11 gives 3
	 * and plain 4 gives 3. Kind 7 gives 6 and kind 14 gives 13, so those two show no label.
	 */
	public void removeM3Candy(){
		if(getParent() != null) {
			int colorIndex = kind%100-1;
			// Must run before removeM3SpecialCandy, which reads TINT_RGB.
			fillColorTables();
			if (kind > 100) {
				removeM3SpecialCandy();
			} else if(kind == 100){
				colorIndex = 0;
			} else if (kind > 7 && kind < 14) {
				removeM3Boom();
				colorIndex = kind - 8;
			} else {
				// Plain kinds and any other kind not matched above get the match effect. Its first
				// emitter's sprites are swapped for this candy's own image, so the burst shows the
				// candy.
				GParticleSprite particle = GParticleSystem.getGParticleSystem("match.p").create(getX() + getWidth() / 2f, getY() + getHeight() / 2f);
				particle.getEffect().getEmitters().get(0).getSprites().clear();
				particle.getEffect().getEmitters().get(0).getSprites().add(new Sprite(GameContext.assets().findRegion("candy","candy"+kind)));
				getParent().addActor(particle);
			}
			// LABEL_COLORS has six entries, so only 0..5 may reach this lookup.
			if(colorIndex < 6) {
				Label labelScore = LabelBuilder.create().text(score + "").font("arco_48").fontScale(0.55f).color(LABEL_COLORS[colorIndex].toString()).position(getX() + 5, getY(), Align.center)
						.build();
				getParent().addActor(labelScore);
				// The label rises by one icon height over 0.3s and then removes itself; it lives
				// in the parent, so it outlasts this candy.
				labelScore.addAction(Actions.sequence(Actions.moveTo(labelScore.getX(), labelScore.getY() + icon.getRegionHeight(), 0.3f, Interpolation.fastSlow),
						Actions.run(() -> labelScore.remove())));
			}else if(colorIndex == 7){
				Label labelScore = LabelBuilder.create().text(scoreKey + "").font("arco_48").color(LABEL_COLORS[3].toString()).position(getX() + 5, getY(), Align.center)
						.build();
				getParent().addActor(labelScore);
				labelScore.addAction(Actions.sequence(Actions.moveTo(labelScore.getX(), labelScore.getY() + icon.getRegionHeight(), 0.3f, Interpolation.fastSlow),
						Actions.run(() -> labelScore.remove())));
			}

		}
		// Runs whether or not a parent exists, so the candy still returns to the pool.
		removeNormal();
	}
	/**
	 * Caller must have a parent. colorIndex maps kind back to 0..5: 101 gives 0, 1001 gives 0, 10003 gives
	 * 2. The effects must have at least four emitters.
	 */
	public void removeM3SpecialCandy(){
		SoundManager.playSound("KC_ngang_dc2.mp3");
		int colorIndex=0;
		GParticleSprite particle;
		// Kinds below 1000 get shu0, kinds above 10000 get both heng0 and shu0, and kinds from
		// 1000 to 10000 get heng0.
		if (kind < 1000 ) {
			 colorIndex = kind-101;
			particle = GParticleSystem.getGParticleSystem("shu0.p").create(getX() + getWidth() / 2f, getY() + getHeight() / 2f);
		} else if( kind > 10000){
			colorIndex = kind-10001;
			particle = GParticleSystem.getGParticleSystem("heng0.p").create(getX() + getWidth() / 2f, getY() + getHeight() / 2f);
			GParticleSprite particle2 = GParticleSystem.getGParticleSystem("shu0.p").create(getX() + getWidth() / 2f, getY() + getHeight() / 2f);
			for (int j = 0; j < 4 ; j++) {
				particle2.getEffect().getEmitters().get(j).getTint().getColors()[0] = TINT_RGB[colorIndex][0];
				particle2.getEffect().getEmitters().get(j).getTint().getColors()[1] = TINT_RGB[colorIndex][1];
				particle2.getEffect().getEmitters().get(j).getTint().getColors()[2] = TINT_RGB[colorIndex][2];
			}

			getParent().addActor(particle2);
		}else {
			colorIndex = kind-1001;
			particle = GParticleSystem.getGParticleSystem("heng0.p").create(getX() + getWidth() / 2f, getY() + getHeight() / 2f);
		}
		// Indices 0 to 2 are the RGB of each emitter's first tint point, so each of the four
		// emitters starts in this candy's color.
		for (int j = 0; j < 4 ; j++) {
			particle.getEffect().getEmitters().get(j).getTint().getColors()[0] = TINT_RGB[colorIndex][0];
			particle.getEffect().getEmitters().get(j).getTint().getColors()[1] = TINT_RGB[colorIndex][1];
			particle.getEffect().getEmitters().get(j).getTint().getColors()[2] = TINT_RGB[colorIndex][2];
		 }
		getParent().addActor(particle);
	}
	/**
	 * removeM3Candy, removeTarget and transM3Candy all end here.
	 */
	public void removeNormal(){
		free();
		remove();
	}
	/**
	 * targetCount 1 sends the candy to x 320. Otherwise targetIndex 0, 1 or any other value picks 220,
	 * 310 or 410. The candy shrinks by 0.5 over 0.5s while flying, then bursts and is freed half a
	 * second later.
	 */
	public void removeTarget(int targetIndex,int targetCount){
		SoundManager.playSound("get_target.mp3");
		float x = 0;
		if(targetCount == 1){
			x = 320;
		}else{
			if(targetIndex == 0){
				x = 220;
			}else if(targetIndex ==1 ){
				x = 310;
			}else{
				x = 410;
			}
		}
		// Shrinking and moving share the same 0.5s; the burst is created only after both finish,
		// at the candy's final center.
		addAction(Actions.sequence(Actions.parallel(Actions.scaleBy(-0.5f,-0.5f,0.5f),Actions.moveTo(x,StageManager.getWorldHeight()-360,0.5f))
		,Actions.run(() ->{
					GParticleSprite particle = GParticleSystem.getGParticleSystem("get.p").create(getX() + getWidth()/2f,getY()+getHeight()/2f);
					getParent().addActor(particle);
					addAction(Actions.delay(0.5f,Actions.run(this::removeNormal)));
				}
				)));
	}
    public void setCol(int col) {
		this.col = col;
	}
	public void decrementCount() {
		this.count--;
	}
	public void setRow(int row) {
		this.row = row;
	}
	/**
	 * Slides the candy down, then frees it. It moves one icon width in 0.05s if that keeps y above
	 * 0, otherwise a third of the width in 0.1s. With a width of 80, y 200 moves to 120 and y 50
	 * moves to about 23.3.
	 */
	public void transM3Candy(){
		if(getY() - icon.getRegionWidth()>0)
		addAction(Actions.sequence(Actions.moveTo(getX(),getY() - icon.getRegionWidth(),0.05f, Interpolation.fastSlow),
				Actions.run(() -> removeNormal())));
		else{
			addAction(Actions.sequence(Actions.moveTo(getX(),getY() - (icon.getRegionWidth() / 3),0.1f, Interpolation.fastSlow),
					Actions.run(() -> removeNormal())));
		}
	}
	public void setCount(int count){
		this.count = count;
	}
	/**
	 * Codes 7, 14 and 100 are kept, and codes from 37 up lose 36: 37 gives 1, 136 gives 100 and
	 * 1039 gives 1003. Any other code returns at once and leaves every field as it was.
	 */
	public void init(int row,int col,int candKind){
		if(candKind == 7 || candKind == 14){
			// these kinds are used unchanged
		}else if(candKind >= 37) {
			if(candKind != 100) {
				candKind = candKind - 36;
			}
		}else{
			return;
		}
		this.row = row;
		this.col = col;
		this.kind = candKind;
		// Every optional layer and the counter are cleared first, so only the branch below decides
		// what draw shows.
		font = null;
		counterBlock = null;
		bg = null;
		bg2= null;
		icon = null;
		if(candKind > 100 && candKind < 10000){
			icon = specialIcon(candKind);

		}else if(candKind == 100){
			icon = GameContext.assets().findRegion("candy", "rainbow");
			bg = GameContext.assets().findRegion("candy", "rbef");
		}else if(candKind > 10000){
			candKind = candKind-10000;
			bg = GameContext.assets().findRegion("candy", "cross" +candKind);
			bg2 = GameContext.assets().findRegion("candy", "cross" +candKind+"b");
			icon  = GameContext.assets().findRegion("candy","candy"+candKind);
		}else{
			icon  = GameContext.assets().findRegion("candy","candy"+candKind);
		}
		// For cross kinds this uses candKind after the offset is removed. Special kinds keep
		// theirs, which %100 drops anyway, so 103, 1003 and 10003 all give 3 and scale 1.3.
		if(candKind%100 == 1 || candKind%100 == 3) {
			scaleIcon = 1.3f;
		}else{
			scaleIcon = 1.4f;
		}
		// The rainbow's rbef layer is drawn 0.1 larger than the icon; other bg layers are drawn at
		// the icon's scale.
		if(bg != null){
			scaleBg = 0;
			if(candKind == 100){
				scaleBg = 0.1f;
			}
		}
		if(bg2 != null){
			scaleBg2 = 0;
		}
		setSize(icon.getRegionWidth(), icon.getRegionHeight());
		setOrigin(Align.center);
		// Unlike the four-argument init, this one applies scaleIcon as the actor scale.
		setScale(scaleIcon);
	}
}
