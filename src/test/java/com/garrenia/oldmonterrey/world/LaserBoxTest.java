/*
 * Updates a laser box for 90 frames and checks its beam after each frame. The beam starts at the
 * box centre and ends at the spark centre, and at the end the spark circles the box at radius 5.
 */
package com.garrenia.oldmonterrey.world;

import static org.junit.Assert.assertEquals;

import com.garrenia.oldmonterrey.Harness;
import com.garrenia.oldmonterrey.world.actors.LaserBox;

import org.junit.Test;

public class LaserBoxTest {

    @Test
    public void lineRunsFromTheBoxCentreToTheSpark() {
        Harness.start();
        // The box is at (3, 4), so its centre is half a unit in on each axis: (3.5, 4.5).
        LaserBox box = new LaserBox(3, 4);
        for (int i = 0; i < 90; i++) {
            box.update(Harness.FRAME);
            assertEquals(3.5f, box.line.getX1(), 1e-5f);
            assertEquals(4.5f, box.line.getY1(), 1e-5f);
            assertEquals(box.fireBounds.x + LaserBox.SIZE_FIRE / 2, box.line.getX2(), 1e-5f);
            assertEquals(box.fireBounds.y + LaserBox.SIZE_FIRE / 2, box.line.getY2(), 1e-5f);
        }
        // the spark orbits the centre at a radius of 5
        float dx = box.line.getX2() - box.line.getX1() - LaserBox.SIZE_FIRE / 2;
        // Subtracting half the spark size gives the offset of the spark's corner from the box
        // centre.
        float dy = box.line.getY2() - box.line.getY1() - LaserBox.SIZE_FIRE / 2;
        assertEquals(5f, (float) Math.sqrt(dx * dx + dy * dy), 1e-3f);
    }
}
