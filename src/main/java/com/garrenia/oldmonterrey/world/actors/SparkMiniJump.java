/*
 * An eight-frame spark that follows the player horizontally while sinking slowly from the height
 * given to hit. It reads world.player on every visible update, so the World passed in must have
 * its player set before the spark becomes visible. Eight frames at 0.07 s take 0.56 s against a
 * 0.6 s life, after which update hides the spark.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.world.World;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class SparkMiniJump {
	
	public static final float ANIM_SPEED = 0.07f;
	public static final float SIZE = 0.9f;
	public static final float TIME_LIFE = 0.6f;
			
	private TextureRegion[] regionsSpark;
	private Animation<TextureRegion> animationSpark;
	
	public Rectangle bounds = new Rectangle();
	
	public static int STATE_HIDDEN = 1;
	public static int STATE_VISIBLE = 2;
	
	public int state = STATE_HIDDEN;
	
	public float stateTime = 0;
	
	public float posHitPosY;
	
	private World world;


	public SparkMiniJump(World world)
	{
		this.world = world;
		
		bounds.set(0, 0, SIZE, SIZE);

		TextureAtlas atlas = Assets.instance.atlas;
        TextureAtlas.AtlasRegion regionSpark = atlas.findRegion("spark_mini_jump");
        
		TextureRegion[][] tmp = new TextureRegion(regionSpark).split(16, 16);
		regionsSpark = tmp[0];
		
        animationSpark = new Animation<TextureRegion>(ANIM_SPEED, new TextureRegion[]
        		{
        		regionsSpark[0], regionsSpark[1], 
        		regionsSpark[2], regionsSpark[3], 
        		regionsSpark[4], regionsSpark[5], 
        		regionsSpark[6], regionsSpark[7], 
        		});
	}
	
	public void hit (float posHitPosY)
	{
		if(state != STATE_VISIBLE)
		{			
			// Only the y is stored; the bounds are filled in by the next update.
			this.posHitPosY = posHitPosY;
			
			state = STATE_VISIBLE;
			stateTime = 0;
		}
	}

	public void hitMute (float posX, float posY)
	{
		if(state != STATE_VISIBLE)
		{			
			bounds.x = posX;
			// The next visible update replaces both values with the player-centred x and
			// posHitPosY.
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
			else
			{
				// A fixed drop of 0.001 per update, so the total drop over the 0.6 s life depends
				// on how many updates run; at 60 updates a second it is about 0.036.
				posHitPosY = posHitPosY - 0.001f;
				// Centres the spark on the player: with a player x of 2 and a width of 1, x is 2 +
				// (0.5 - 0.45) = 2.05.
				bounds.x = world.player.bounds.x + (world.player.bounds.width / 2 - bounds.width / 2);
				bounds.y = posHitPosY;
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
