/*
 * A bar 3 units wide and 0.375 high, centred on the given point, that alternates between ON and
 * OFF every 3 s of summed delta. While ON it is drawn grey and turns 20 degrees per update; while
 * OFF it is white and level. isFirst picks the starting phase, so spinners created with different
 * flags start in opposite phases.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Spinner {

	public static final float SPEED = 20;
	
	public static final float HEIGHT = 3f * 0.125f;
	public static final float WIDTH = 3f;
	
	public static final float TIME = 3f;
	
	public static enum State
	{
		ON,
		OFF,
	}
	
	public Vector2 position;
	public Rectangle bounds;
	
	private TextureRegion region;
	private Color color;
	
	private float angle;
	private float stateTime;
	private boolean isFirst;
	
	
	public State state = State.OFF;

	public Spinner(boolean isFirst, float x, float y)
	{
		this.isFirst = isFirst;
		
		position = new Vector2();
		
		position.x = x - WIDTH / 2;
		position.y = y - HEIGHT / 2;
		
		bounds = new Rectangle(position.x, position.y, WIDTH, HEIGHT);
		
		region = Assets.instance.getRegion("spinner");
		
		if(isFirst)
		{
			color = Color.WHITE;
			state = State.OFF;
		}
		else
		{
			color = Color.GRAY;
			state = State.ON;
		}
	}


	public void update(float delta)
	{
		switch(state)
		{
		case ON:
		{
			// When the time runs out the state flips, but the rest of this case still runs once,
			// so the bar turns one more step in the ON look.
			if(stateTime > TIME)
			{
				stateTime = 0;
				state = State.OFF;				
			}
			
			color = Color.GRAY;
			// The modulo keeps the angle within 0 to 360: 350 + 20 gives 10.
			angle = (angle + SPEED) % 360;
		}
		break;
		
		case OFF:
		{
			if(stateTime > TIME)
			{
				stateTime = 0;
				state = State.ON;				
			}	
			
			color = Color.WHITE;
			angle = 0;
		}
		break;
		
		}
		
		stateTime += delta;
	}

	public void render(SpriteBatch spriteBatch)
	{	
		spriteBatch.setColor(color.r, color.g, color.b, 1f);
		
        spriteBatch.draw(region, 
        		bounds.x, 
        		bounds.y, 
        		bounds.width / 2, 
        		bounds.height / 2, 
        		bounds.width, 
        		bounds.height, 
        		1f, 
        		1f, 
        		angle);
		
		spriteBatch.setColor(Color.WHITE);
    }
	
}
