/*
 * Checks the level progress rules through Assets against the preferences the headless backend
 * really saves. The game is started once for the whole run, and each test then clears the saved
 * progress so that it begins with nothing completed. The tests read the zone 1 level grid and save
 * completions. They then read progress back both through the Assets queries and through a freshly
 * fetched grid.
 */
package com.garrenia.oldmonterrey.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrenia.oldmonterrey.Harness;

import org.junit.Before;
import org.junit.Test;

/** The progress rules the level grid rests on, through the headless backend's real preferences. */
public class LevelProgressTest {

    /**
     * The shared singleton, so every test reads and writes the same preferences.
     */
    private final Assets assets = Assets.instance;

    @Before
    public void freshProgress() {
        Harness.start();
        // Harness.start returns the running game after the first call, so saved progress would
        // otherwise carry over from earlier tests.
        Harness.forgetProgress();
    }

    @Test
    public void zoneOneHasThirtyOneLevelsOnASixBySixGrid() {
        Level[][] levels = assets.getLevelsZone1();
        assertEquals(6, levels.length);
        assertEquals(6, levels[0].length);
        // [column][row]: level 7 is the second column of the second row; only row 5 column 0 is
        // filled in the last row
        assertEquals("7", levels[1][1].getId());
        assertEquals("30", levels[0][5].getId());
        assertNull(levels[1][5]);
        // The parent id matches the zone key "1" that the save and query calls below take.
        assertEquals("1", levels[0][0].getIdParent());
    }

    @Test
    public void onlyLevelZeroStartsUnlocked() {
        Level[][] levels = assets.getLevelsZone1();
        assertTrue(levels[0][0].isUnlocked());
        assertFalse(levels[1][0].isUnlocked());
        assertFalse(levels[0][0].isComplete());
    }

    @Test
    public void completingALevelUnlocksTheNextOnlyUpToTwelve() {
        // The third argument records the targets; level 11 below is saved with false and its
        // targets stay incomplete.
        assets.saveLevelComplete("1", "3", true);
        assertTrue(assets.isLevelComplete("1", "3"));
        assertTrue(assets.isTargetsLevelComplete("1", "3"));
        assertTrue(assets.isLevelUnlocked("1", "4"));
        // A freshly fetched grid reflects the saved unlock, with level 4 at column 4 of row 0.
        assertTrue(assets.getLevelsZone1()[4][0].isUnlocked());

        assets.saveLevelComplete("1", "11", false);
        assertTrue(assets.isLevelUnlocked("1", "12"));
        assertFalse(assets.isTargetsLevelComplete("1", "11"));
        assets.saveLevelComplete("1", "12", false);
        assertTrue(assets.isLevelComplete("1", "12"));
        // Completing level 12 leaves level 13 locked.
        assertFalse(assets.isLevelUnlocked("1", "13"));
    }

    @Test
    public void levelCompleteCountIsSavedAndReadBack() {
        // Zero once the progress has been cleared.
        assertEquals(0, assets.getCurrentLevelCompleteCount());
        assets.saveCurrentLevelCompleteCount(2);
        assertEquals(2, assets.getCurrentLevelCompleteCount());
    }
}
