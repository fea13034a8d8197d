/*
 * A box waits a random 0.5 to 1 s, then travels a rectangular loop from its start point while
 * spinning. The loop goes right 4 units, down 2, left to 1 unit behind the start and up again. It
 * moves a fixed 0.05 per update and spins 4.5 degrees per update, so its speed follows the frame
 * rate. position holds the moving point and basePosition the fixed start. bounds is copied from
 * position at the end of each update, for drawing and for other code.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.garrenia.oldmonterrey.data.Assets;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class SunBox {
	
	public static final float HORIZONTAL_DISTANCE = 4f;
	public static final float VERTICAL_DISTANCE = 1f;
	
	public static final float SIZE = 1f;
	
	public static final float SPEED = 0.05f;
	public static final float SPEED_SPIN = 4.5f;
	
	public enum State
	{
		DELAY,
		MOVE_RIGHT,
		MOVE_DOWN,
		MOVE_LEFT,
		MOVE_UP
	}
	
	public Rectangle bounds;
	private Vector2 position;
	
	private Vector2 basePosition;
	
	private TextureRegion region;
	
	private float angle;
	
	private float scale = 1f;
	private float stateTime = 0;
	private float delayTime = 0;
	
	public State state = State.DELAY;	
	
	public SunBox(float posX, float posY)
	{
		this.position = new Vector2(posX, posY);
		this.basePosition = new Vector2(posX, posY);
		this.bounds = new Rectangle(this.position.x, this.position.y, SIZE, SIZE);
		
		this.region = Assets.instance.getRegion("sunbox");
		
		this.delayTime = MathUtils.random(0.5f, 1f);
	}

	public void update(float delta)
	{

		switch (this.state) {
		
			case MOVE_RIGHT:
            {
                // The strict comparison lets the box overshoot by up to one step before it is
                // snapped to the corner. The snap keeps each lap's corners exact, so float error
                // does not build up over laps.
                if(this.position.x > this.basePosition.x + HORIZONTAL_DISTANCE)
                {
                	this.position.x = this.basePosition.x + HORIZONTAL_DISTANCE;
                	this.state = State.MOVE_DOWN;
                }
                else
                {
                	this.position.x += SPEED;
                }
            }
			break;

			case MOVE_LEFT:
            {
                // The left leg stops at basePosition.x - SIZE, so the loop is 5 units wide in
                // total.
                if(this.position.x < this.basePosition.x - SIZE)
                {
                	this.position.x = this.basePosition.x - SIZE;
                	this.state = State.MOVE_UP;
                }
                else
                {
                	this.position.x -= SPEED;
                }
            }
			break;
					
			case MOVE_DOWN:
            {
                // The bottom edge is basePosition.y - 2, which is one SIZE plus VERTICAL_DISTANCE.
                // The right leg takes about 80 updates and this one about 40.
                if(this.position.y < this.basePosition.y - SIZE - VERTICAL_DISTANCE)
                {
                	this.position.y = this.basePosition.y - SIZE - VERTICAL_DISTANCE;
                	this.state = State.MOVE_LEFT;
                }
                else
                {
                	this.position.y -= SPEED;
                }
            }
			break;
					
			case MOVE_UP:
            {
                if(this.position.y > this.basePosition.y)
                {
                	this.position.y = this.basePosition.y;
                	this.state = State.MOVE_RIGHT;
                }
                else
                {
                	this.position.y += SPEED;
                }
            }
			break;
					
			case DELAY:
            {
            	// stateTime is read only here, and nothing returns the box to DELAY, so the wait
            	// happens once.
            	if(stateTime > delayTime)
            	{
                	stateTime = 0;
                	this.state = State.MOVE_RIGHT;
            	}      
            }
			break;
			

		}		
		
        this.angle = (this.angle + SPEED_SPIN) %360;
        
        this.stateTime += delta;
        
        this.bounds.setPosition(this.position);

	}

	
    public void render(SpriteBatch spriteBatch)
    {
        spriteBatch.draw(this.region, this.bounds.x, this.bounds.y, 
        		this.bounds.width / 2,
                this.bounds.height / 2,
                this.bounds.width, this.bounds.height,
                this.scale, this.scale, this.angle);
    }
    
}
