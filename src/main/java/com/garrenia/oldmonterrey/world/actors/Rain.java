/*
 * A single raindrop waits a random delay, then appears above the player, falls with a sideways
 * drift and ends in HIT once it drops below the player. update advances the state machine with
 * time summed from delta. The fall and drift use fixed steps per call, so the drop's speed follows
 * the frame rate. render draws the drop with its own alpha.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

public class Rain {

	/**
	 * Vertical offset of both the spawn line and the end line from player.bounds.y. With the
	 * player's y at 10, the drop starts at 22 and reaches HIT at or below -2, which takes about 32
	 * updates at a speed of 0.75.
	 */
	public static final float PLAYER_BOUNDS = 12;
	public static final float PLAYER_BOUNDS_WIDTH = 33;
	
	
	public static final float WIDTH_MIN = 0.01f;
	public static final float WIDTH_MAX = 0.01f;	
	
	public static final float HEIGHT_MIN = 0.1f;
	public static final float HEIGHT_MAX = 0.3f;	

	public static final float SPEED_MIN = 0.7f;
	public static final float SPEED_MAX = 0.8f;

	public static final float WIND_MIN = 0.18f;
	public static final float WIND_MAX = 0.2f;
	
	public static final float ALPHA_MIN = 0.7f;
	public static final float ALPHA_MAX = 1.0f;
	
	public static final float TIME_DELAY_MIN = 0.2f;
	public static final float TIME_DELAY_MAX = 1.4f;
	
	public static enum State
	{
		CREATE,
		MOVE,
		HIT,
	}

	public Rectangle bounds = new Rectangle();
	private TextureRegion region;

	private float delayTime = 0;
	private float stateTime = 0;
	
	private float speed = 0;
	private float positionX = 0;
	private float wind = 0;
	public float alpha = 0;
	
	public State state = State.CREATE;
	
	public Rain()
	{
		bounds.setWidth(MathUtils.random(WIDTH_MIN, WIDTH_MAX));
		bounds.setHeight(MathUtils.random(HEIGHT_MIN, HEIGHT_MAX));
		
		this.delayTime = MathUtils.random(TIME_DELAY_MIN, TIME_DELAY_MAX);
		
		this.speed = MathUtils.random(SPEED_MIN, SPEED_MAX);
		this.wind = MathUtils.random(WIND_MIN, WIND_MAX);
		this.alpha = MathUtils.random(ALPHA_MIN, ALPHA_MAX);

		TextureAtlas atlas = Assets.instance.atlas;
        region = atlas.findRegion("rain");
	}
	
	
	public void update(float delta, Player player)
	{
		switch(state)
		{
		case CREATE:
		{
			if(stateTime > delayTime)
			{
				bounds.y = player.bounds.y + PLAYER_BOUNDS;
				// Spawn x is uniform within 33 units either side of player.bounds.x, and it then
				// moves right by wind on each update.
				positionX = MathUtils.random(player.bounds.x - PLAYER_BOUNDS_WIDTH, player.bounds.x + PLAYER_BOUNDS_WIDTH);
				
				state = State.MOVE;
				stateTime = 0;
			}
		}
		break;
		
		case MOVE:
		{
			if(bounds.y <= player.bounds.y - PLAYER_BOUNDS)
			{
				state = State.HIT;
			}
			else
			{
				bounds.y -= speed;
				positionX += wind;				
			}
		}
		break;
		
		}
		// This runs in every state, so before spawning bounds.x stays at positionX's initial 0.
		bounds.x = positionX;

		stateTime += delta;
	}
	
	public void render(SpriteBatch spriteBatch)
	{
		// Keeps the batch's current tint and swaps only the alpha; the reset to white afterwards
		// stops this alpha leaking into later draws.
		spriteBatch.setColor(spriteBatch.getColor().r,
				spriteBatch.getColor().g,
				spriteBatch.getColor().b,
				alpha);
		
		spriteBatch.draw(region, bounds.x, bounds.y, bounds.width, bounds.height);
		spriteBatch.setColor(Color.WHITE);
    }

}
