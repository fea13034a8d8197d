/*
 * Builds amount flames, with ids 0 to amount-1, around one centre and passes update and render to
 * each in order. They all start at orbit angle 0 with the same speed and delay, so they stay in
 * one straight spoke that turns as a whole.
 */
package com.garrenia.oldmonterrey.world.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class FlamaSystem {

    public ArrayList<Flama> flamas = new ArrayList<>();

    public FlamaSystem(int amount, float speed, float startX, float startY) {
        for (int i = 0; i < amount; i++) {
            flamas.add(new Flama(i, speed, startX, startY));
        }
    }

    public void update(float delta) {
        for (Flama f : flamas) {
            f.update(delta);
        }
    }

    public void render(SpriteBatch spriteBatch) {
        for (Flama f: flamas) {
            f.render(spriteBatch);
        }
    }
}
