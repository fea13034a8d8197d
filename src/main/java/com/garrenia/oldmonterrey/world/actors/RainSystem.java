package com.garrenia.oldmonterrey.world.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

/**
 * Keeps a pool of raindrops topped up in batches and drops the ones that have finished falling.
 */
public class RainSystem {
	
	public static final float MAX_ITEMS = 600;
	
	public Array<Rain> rainArray = new Array<Rain>();
	
	private int count = 0;	
	private int group = 50;

	
	public void update(float delta, Player player)
	{

		Gdx.app.log("RAIN SYSTEM", "fps = " + Gdx.graphics.getFramesPerSecond());

		count = rainArray.size;
		
		// Adds 50 at a time while under 600, so the total can reach 649 before creation stops.
		if(count < MAX_ITEMS)
		{
			for (int i = 0; i < group; i++)
			{
				Rain rain = new Rain();
				rainArray.add(rain);
			}
		}
		
		for (int i = 0; i < rainArray.size; i++)
		{
			Rain rain = rainArray.get(i);
			if(rain.state == Rain.State.HIT)
			{
				// A drop is removed in the same pass in which it is found in HIT, and is not
				// updated; the index steps back so the next drop is not skipped.
				rainArray.removeIndex(i--);
				continue;
			}
			
			rain.update(delta, player);
		}
	}
	

}
