/*
 * A spark that starts visible at its construction point and ends in STATE_DESTROY after its
 * lifetime, instead of going back to hidden. Both hit methods act only from STATE_HIDDEN, and
 * nothing in the class leaves STATE_DESTROY, so each instance shows once and plays no sound.
 * render draws the non-looping seven-frame animation while the spark is visible.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class SparkBullet {
	
	public static final float ANIM_SPEED = 0.05f;
	public static final float SIZE = 1f;
	public static final float TIME_LIFE = 0.5f;
	
	private TextureRegion[] regionsSpark;
	private Animation<TextureRegion> animationSpark;
	
	public Rectangle bounds = new Rectangle();
	
	public static int STATE_HIDDEN = 1;
	public static int STATE_VISIBLE = 2;
	public static int STATE_DESTROY = 3;
	
	public int state = STATE_HIDDEN;
	
	public float stateTime = 0;
	


	public SparkBullet(float posX, float posY)
	{
		bounds.set(0, 0, SIZE, SIZE);

		TextureAtlas atlas = Assets.instance.atlas;
        TextureAtlas.AtlasRegion regionSpark = atlas.findRegion("spark_animation");
        
		TextureRegion[][] tmp = new TextureRegion(regionSpark).split(16, 16);
		regionsSpark = tmp[0];
		
        animationSpark = new Animation<TextureRegion>(ANIM_SPEED, new TextureRegion[]
        		{
        		regionsSpark[0], regionsSpark[1], 
        		regionsSpark[2], regionsSpark[3], 
        		regionsSpark[4], regionsSpark[5], 
        		regionsSpark[6]
        		});
        
        // The object starts hidden, so this call always succeeds: it sets the position and makes
        // the spark visible with stateTime at 0.
        hit(posX, posY);
	}
	
	public void hit (float posX, float posY)
	{
		if(state == STATE_HIDDEN)
		{
			bounds.x = posX;
			bounds.y = posY;
			
			state = STATE_VISIBLE;
			stateTime = 0;
		}
	}

	public void hitMute (float posX, float posY)
	{
		if(state == STATE_HIDDEN)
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
			// The comparison is strict, so the spark is drawn until stateTime exceeds 0.5 s.
			// stateTime keeps growing afterwards, but render no longer reads it.
			if(stateTime > TIME_LIFE)
			{
				state = STATE_DESTROY;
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
