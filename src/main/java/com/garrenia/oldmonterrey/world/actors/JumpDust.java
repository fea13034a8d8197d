/*
 * A one-shot dust puff shown under an actor when it lands. hit positions it and starts a
 * half-second animation. update both expires and draws it, so update must be called while the
 * SpriteBatch is drawing.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class JumpDust {

	public static final float TIME_LIFE = 0.5f;
	public static final float ANIM_SPEED = 0.1f;
	public static final float SIZE = 0.8f;
	public static final float SIZE_BIG = 2.5f;

	public static int STATE_HIDDEN = 1;
	public static int STATE_VISIBLE = 2;

	public Rectangle bounds;

	private TextureRegion regionJumpDustAnimation;
	private TextureRegion[] regionsJumpDustAnimation;
	private Animation<TextureRegion> jumpDustAnimation;

	public int state;
	public float stateTime;

	public JumpDust(float size) {

		bounds = new Rectangle();
		state = STATE_HIDDEN;
		stateTime = 0;
		bounds.set(0, 0, size, size);

		regionJumpDustAnimation = Assets.instance.getRegion("jump_dust_animation");
		// The filter is set on the whole texture, so every region packed in that texture is
		// sampled with nearest filtering too.
		regionJumpDustAnimation.getTexture().setFilter(Texture.TextureFilter.Nearest,
				Texture.TextureFilter.Nearest);
		regionsJumpDustAnimation = new TextureRegion(regionJumpDustAnimation).split(32, 32)[0];
		jumpDustAnimation = new Animation<TextureRegion>(ANIM_SPEED, regionsJumpDustAnimation[0],
				regionsJumpDustAnimation[1], regionsJumpDustAnimation[2], regionsJumpDustAnimation[3],
				regionsJumpDustAnimation[4], regionsJumpDustAnimation[5]);
	}

	/**
	 * Calls made while the puff is visible are ignored. The puff is centred horizontally under the
	 * rectangle: x 2 with width 0.6875 and size 0.8 gives 2 + 0.34375 − 0.4 = 1.94375.
	 */
	public void hit(Rectangle rectangle) {
		if (state != STATE_VISIBLE) {
			bounds.x = rectangle.x + (rectangle.width / 2f - bounds.width / 2f);
			bounds.y = rectangle.y - rectangle.height * 0.3f;
			state = STATE_VISIBLE;
			stateTime = 0;
		}
	}

	public void update(float delta, SpriteBatch batch) {

		// Expiry is checked before delta is added, so the puff shows for the frame in which
		// stateTime first passes TIME_LIFE.
		if (state == STATE_VISIBLE && stateTime > TIME_LIFE) {
			state = STATE_HIDDEN;
			stateTime = 0;
		}
		stateTime = stateTime + delta;
		if (state == STATE_VISIBLE) {
			batch.draw(jumpDustAnimation.getKeyFrame(stateTime, false), bounds.x, bounds.y,
					bounds.width, bounds.height);
		}

	}

}
