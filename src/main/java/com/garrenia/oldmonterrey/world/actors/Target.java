/*
 * A target stays READY until hit, then flickers for more than 0.7 s before settling into a dim
 * DISPOSE look for good. hit acts only from READY, and passing isDisposed starts the target
 * already in DISPOSE. render tints and scales the region about its centre, then resets the batch
 * colour to white.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

public class Target {

	
	public static final float SIZE = 1f;
	public static final float HIT_TIME = 0.7f;
	public static final float ALPHA_READY = 1f;
	public static final float ALPHA_DISPOSE = 0.3f;

	public enum State
	{
		READY,
		HIT,
		DISPOSE,
	}

	public State state = State.READY;
	  
	public Rectangle bounds;	

	private TextureRegion region;
	
	private float alpha = ALPHA_READY;
	private float scale = 1f;
	private float stateTime;
	/**
	 * These starting values match the READY look, so a target built as disposed still draws at
	 * full alpha until its first update.
	 */
	private Color color = Color.WHITE;

	public Target(float x, float y, boolean isDisposed)
	{
		bounds = new Rectangle(x, y, SIZE, SIZE);
		region = Assets.instance.getRegion("target");
		
		if(isDisposed)
		{
			state = State.DISPOSE;
		}
		else
		{
			state = State.READY;
		}
	}
	

	public void hit()
	{
		if(state == State.READY)
		{
			stateTime = 0;
			state = State.HIT;
		}
	}

	public void update(float delta)
	{
		switch(state)
		{
			case READY:
			{
				scale = 1f;
				alpha = ALPHA_READY;
				color = Color.WHITE;
			}
			break;
			
			case HIT:
			{
				// The switch to DISPOSE happens before the random look below is applied, so that
				// update still draws one more flickered frame.
				if(stateTime > HIT_TIME)
				{
					stateTime = 0;
					state = State.DISPOSE;
				}

				scale = MathUtils.random(0.8f, 1.4f);
				alpha = MathUtils.random(0.4f, 1f);
				color = MathUtils.randomBoolean() ? Color.YELLOW : Color.WHITE;
			}
			break;
			
			case DISPOSE:
			{
				scale = 1f;
				alpha = ALPHA_DISPOSE;
				color = Color.WHITE;
			}
			break;
		}
		
		stateTime += delta;
	}

	public void render(SpriteBatch spriteBatch)
	{		
		spriteBatch.setColor(
				color.r, 
				color.g, 
				color.b, 
				alpha);
		
        spriteBatch.draw(region, bounds.x, bounds.y, 
				bounds.width / 2,
				bounds.height / 2,
				bounds.width, bounds.height,
				scale, scale, 0);
		
        spriteBatch.setColor(Color.WHITE);
    }
	
}
