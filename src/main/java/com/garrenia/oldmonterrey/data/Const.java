package com.garrenia.oldmonterrey.data;

import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class Const {

    // Glyphs the fonts are made with: the defaults plus the Spanish letters.
    public static final String CHARACTERS = FreeTypeFontGenerator.DEFAULT_CHARS + "áéíóúÁÉÍÓÚñÑüÜ¿¡";

    // The asset manager keys a font by its file, so each font has a file of its own.
    public static final String FONT_NAME_DEFAULT = "fonts/default.ttf";
    public static final String FONT_NAME_DEFAULT_BORDE = "fonts/default_borde.ttf";
    public static final String FONT_NAME_TITLE = "fonts/title.ttf";
    public static final String FONT_NAME_MINI = "fonts/mini.ttf";

    /**
     * Pixel sizes the glyphs are generated at, one for each font file above.
     */
    public static final int FONT_SIZE_DEFAULT = 42;
    public static final int FONT_SIZE_DEFAULT_BORDE = 48;
    public static final int FONT_SIZE_TITLE = 84;
    public static final int FONT_SIZE_MINI = 30;

    public static final String PATH_MUSIC = "music/";
    /**
     * A file name only; PATH_MUSIC holds its folder.
     */
    public static final String MUSIC_TITLE = "title.mp3";
    public static final String PATH_SOUNDS = "sounds/";
}
