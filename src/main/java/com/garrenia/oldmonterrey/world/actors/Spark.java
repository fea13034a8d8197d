/*
 * A reusable one-shot spark: hit places it and plays a sound, and hitMute does the same silently.
 * update hides it once its lifetime passes, and render draws the current animation frame only
 * while it is visible. Seven frames at 0.05 s last 0.35 s and the animation does not loop, so the
 * last frame holds for the rest of the 0.5 s life.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class Spark {
	
	public static final float ANIM_SPEED = 0.05f;
	public static final float SIZE = 1f;
	public static final float TIME_LIFE = 0.5f;
	
	private TextureRegion[] regionsSpark;
	private Animation<TextureRegion> animationSpark;
	
	public Rectangle bounds = new Rectangle();
	
	public static int STATE_HIDDEN = 1;
	public static int STATE_VISIBLE = 2;
	
	public int state = STATE_HIDDEN;
	
	public float stateTime = 0;
	


	public Spark()
	{
		bounds.set(0, 0, SIZE, SIZE);

		TextureAtlas atlas = Assets.instance.atlas;
        TextureAtlas.AtlasRegion regionSpark = atlas.findRegion("spark_animation");
        
		// Cuts the atlas region into 16-pixel tiles and keeps the first row, which must hold at
		// least seven tiles for the frame array below.
		TextureRegion[][] tmp = new TextureRegion(regionSpark).split(16, 16);
		regionsSpark = tmp[0];
		
        animationSpark = new Animation<TextureRegion>(ANIM_SPEED, new TextureRegion[]
        		{
        		regionsSpark[0], regionsSpark[1], 
        		regionsSpark[2], regionsSpark[3], 
        		regionsSpark[4], regionsSpark[5], 
        		regionsSpark[6]
        		});
	}
	
	public void hit (float posX, float posY)
	{
		// A call while the spark is already visible is ignored, so it neither moves nor restarts
		// its timer or sound.
		if(state != STATE_VISIBLE)
		{
			Assets.instance.playSoundSpark();
			
			bounds.x = posX;
			bounds.y = posY;
			
			state = STATE_VISIBLE;
			stateTime = 0;
		}
	}

	public void hitMute (float posX, float posY)
	{
		if(state != STATE_VISIBLE)
		{			
			bounds.x = posX;
			bounds.y = posY;
			
			state = STATE_VISIBLE;
			stateTime = 0;
		}
	}

	public void update(float delta)
	{
		if(state == STATE_VISIBLE)
		{
			if(stateTime > TIME_LIFE)
			{
				state = STATE_HIDDEN;
				stateTime = 0;
			}
		}
		
		stateTime += delta;
	}

	public void render(SpriteBatch spriteBatch)
	{
		if(state == STATE_VISIBLE)
		{
			spriteBatch.draw(animationSpark.getKeyFrame(stateTime, false),
					bounds.x, bounds.y, bounds.width, bounds.height);
		}
    }

    
}
