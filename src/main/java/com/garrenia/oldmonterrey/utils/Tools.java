/*
 * Static helpers: hex and 0–255 colour conversion, random picks from evenly spaced steps, random
 * positions built on those picks, and scale factors chosen from the window's aspect ratio and
 * platform; TitleScreen sizes its viewport with getScreenScale.
 */
package com.garrenia.oldmonterrey.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class Tools {

    /**
     * An optional leading '#' is dropped, then the first six hex digits become red, green and blue
     * with alpha 1; fewer than six throws, extra characters are ignored. Example: "ff8000" gives
     * 1, about 0.502, 0.
     */
    public static Color fromHex(String hex) {
        if (hex.charAt(0) == '#') {
            hex = hex.substring(1);
        }
        int r = Integer.valueOf(hex.substring(0, 2), 16);
        int g = Integer.valueOf(hex.substring(2, 4), 16);
        int b = Integer.valueOf(hex.substring(4, 6), 16);

        return new Color(r / 255f, g / 255f, b / 255f, 1f);
    }

    /**
     * Returns one of cantidad + 1 evenly spaced values from min to max inclusive. Example: 0, 10,
     * 4 gives step 2.5 and candidates 0, 2.5, 5, 7.5, 10; with cantidad 0 or less the loop adds
     * nothing and max is returned.
     */
    public static float randomValue(float min, float max, int cantidad) {

        try {
            List<Float> result = new ArrayList<>();

            float strip = (max - min) / cantidad;

            for (int i = 0; i < cantidad; i++) {
                result.add(i * strip + min);
            }

            result.add(max);

            int posRandom = MathUtils.random(0, result.size() - 1);

            float value = result.get(posRandom);
            result.clear();
            return value;
        } catch (Exception e) {
            return min;
        }
    }

    public static Vector2 randomPositionOutsideHorizontal(Rectangle itemRect, Rectangle boundsRect) {
        // x ranges from one item width left of the bounds to the right edge minus the item width;
        // y picks from seven heights.
        float x = randomValue(-itemRect.width, boundsRect.width - itemRect.width, 10);
        float y = randomValue(0, boundsRect.height - itemRect.height, 6);
        return new Vector2(x, y);
    }

    public static Vector2 randomPositionClouds(Rectangle itemRect, Rectangle boundsRect) {
        float x = randomValue(-itemRect.width, boundsRect.width - itemRect.width, 10);
        // Same as above except y starts a third of the item height above zero.
        float y = randomValue(itemRect.height / 3f, boundsRect.height - itemRect.height, 6);
        return new Vector2(x, y);
    }

    public static float getScreenScale() {
        try {
            float ratio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
            float selectedRatio = 1f;

            // Windows at 16:10 or narrower get 1.6, wider ones 1; desktop multiplies by 1.3, so a
            // 4:3 desktop window gives 2.08.
            if (ratio <= (16f / 10f)) {
                selectedRatio = 1.6f;
            }

            if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
                selectedRatio = selectedRatio * 1.3f;
            }

            return selectedRatio;
        } catch (Exception e) {
            return 1f;
        }
    }

    public static float getWorldScale() {
        try {
            float ratio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
            float selectedRatio = 1f;

            // Same 16:10 threshold but factor 1.3 and no platform adjustment; any exception yields
            // 1.
            if (ratio <= (16f / 10f)) {
                selectedRatio = 1.3f;
            }

            return selectedRatio;
        } catch (Exception e) {
            return 1f;
        }
    }

    public static Color toRGB(int r, int g, int b) {
        return new Color(r / 255f, g / 255f, b / 255f, 1);
    }
}
