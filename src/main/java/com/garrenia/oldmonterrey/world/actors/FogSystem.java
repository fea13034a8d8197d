package com.garrenia.oldmonterrey.world.actors;

import com.badlogic.gdx.utils.Array;

/**
 * Keeps up to about MAX_ITEMS fog puffs around the player, adding two per frame while under the
 * cap, so the count can reach 41.
 */
public class FogSystem {

    public Array<Fog> fogArray = new Array<>();
    int count = 0;

    public static final float MAX_ITEMS = 40.0f;

    public void update(float delta, Player player) {
        count = fogArray.size;

        if  (count < MAX_ITEMS) {
            fogArray.add(new Fog());
            fogArray.add(new Fog());
        }

        for (int i = 0; i < fogArray.size; i++) {
            Fog fog = fogArray.get(i);
            // An ended puff is removed and not updated; the index steps back so the next one is
            // not skipped.
            if (fog.state == Fog.State.END) {
                fogArray.removeIndex(i--);
                continue;
            }
            fog.update(delta, player);
        }
    }
}
