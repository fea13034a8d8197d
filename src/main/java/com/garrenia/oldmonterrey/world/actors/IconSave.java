/*
 * A save-point icon that stays invisible while READY. Once outside code sets state to SAVE, it
 * sinks and fades out over about two seconds, then returns to its starting height. update moves it
 * from SAVE to OFF to READY, and render draws a looping eight-frame flag animation at the current
 * alpha.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class IconSave {

	public static final float ANIM_SPEED = 0.04f;
	public static final float ALPHA_FACTOR = 0.01f;
	public static final float SPEED = 0.01f;
	/**
	 * The OFF, SAVE and READY values and OFF_TIME are public and mutable, so any code can change
	 * them.
	 */
	public static float OFF_TIME = 2f;// 2s
	public static int READY = 1;
	public static int SAVE = 2;
	public static int OFF = 3;
	public Rectangle bounds;
	public float stateTime;
	public float alpha;
	public float animationTime;
	int id;
	public int state;
	public boolean active = false;
	private Vector2 startPosition;
	private TextureRegion[] regionsFlags;
	private Animation<TextureRegion> animationFlag;

	public IconSave(float x, float y, int id) {

		state = READY;
		alpha = 1;
		stateTime = 0;
		animationTime = 0;
		bounds = new Rectangle();
		active = false;
		this.id = id;
		bounds.x = x;
		bounds.y = y;
		bounds.height = 1.0f;
		bounds.width = 1.0f;
		startPosition = new Vector2(x, y);

		// cargamos las regiones para el icono de guardado
		TextureAtlas.AtlasRegion regionFlag = Assets.instance.atlas.findRegion("save_animation");
		// Row 0 of 16×16 frames; eight frames at 0.04 s make a 0.32 s loop that runs on
		// animationTime, which is never reset.
		TextureRegion[][] tmpRegionFlag = new TextureRegion(regionFlag).split(16, 16);
		regionsFlags = tmpRegionFlag[0];
		// construimos la animacion.
		animationFlag = new Animation<TextureRegion>(ANIM_SPEED, regionsFlags[0], regionsFlags[1],
				regionsFlags[2], regionsFlags[3], regionsFlags[4], regionsFlags[5], regionsFlags[6],
				regionsFlags[7]);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void update(float delta) {

		if (state == READY) {
			alpha = 0;
		}

		if (state == SAVE) {
			// SAVE lasts only until the next update, which restarts the timer at full alpha.
			state = OFF;
			alpha = 1;
			stateTime = 0;
		}

		if (state == OFF) {

			if (stateTime > OFF_TIME) {
				state = READY;
				stateTime = 0;
				alpha = 0;// off
				bounds.y = startPosition.y;
			} else {
				// Drift and fade are applied per call, not per second. At 0.01 a frame, alpha
				// reaches 0 after 100 frames, and the clamp below keeps it there until OFF_TIME
				// passes.
				bounds.y -= SPEED;
				alpha = alpha - ALPHA_FACTOR;
			}
		}

		stateTime += delta;
		animationTime += delta;
		alpha = MathUtils.clamp(alpha, 0, 1);

	}

	public void render(SpriteBatch batch) {

		// Only alpha is tinted, and the batch colour is reset afterwards so later draws are
		// unaffected.
		batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, alpha);

		TextureRegion regionRunning = state == SAVE ? regionsFlags[0] : animationFlag.getKeyFrame(
				animationTime, true);
		batch.draw(regionRunning, bounds.x, bounds.y, bounds.width, bounds.height);

		batch.setColor(Color.WHITE);

	}
}
