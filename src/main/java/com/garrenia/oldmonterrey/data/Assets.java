/*
 * A single shared instance loads, holds and disposes the game's textures, fonts, texture atlas,
 * sounds, music and localized strings, builds scene2d widgets from them, and stores player
 * progress and settings in one libGDX Preferences store named "game-old-monterrey". The calls must
 * come in order: init creates the AssetManager and loading icon, load queues fonts, atlas, music
 * and sounds on that manager and creates several textures directly, and setResources runs once the
 * manager has finished and copies the loaded assets into fields and the Skin. The widget getters
 * rely on atlas, skin and bundle being set by then. Progress keys are built from zone and level
 * strings, such as "complete_1_5" or "unlock_1_6", and most methods swallow exceptions so a
 * failure leaves a field null or returns a default.
 */
package com.garrenia.oldmonterrey.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

public class Assets {

    /**
     * Created once when the class is initialized; the private constructor means every caller
     * shares this object and its loaded assets.
     */
    public static final Assets instance = new Assets();

    /**
     * Set in setResources from the atlas region "palmas".
     */
    private TextureRegion regionPalmas;
    /**
     * Holds the top row of 16x16 cells cut from regionPalmas.
     */
    private TextureRegion[] arrayRegionPalmas;

    private Texture textureIneriamBackground;
    private Texture textureCloud;
    private Texture textureDeveloper;
    private Texture textureCerroDeLaSilla;
    private Texture textureIneriam;
    /**
     * Loaded directly in loadTiledMapRegions rather than through the manager, so dispose releases
     * it itself.
     */
    private Texture tiledMapTileset;

    /**
     * Every 16x16 tile of levels/tiles.png in row-major order, so with a 128-pixel-wide sheet (8
     * columns) the tile at row 2, column 3 sits at index 19.
     */
    public ArrayList<TextureRegion> tiledMapRegions = new ArrayList<>();
    /**
     * Filled with a fixed list of tile indices in loadTiledMapRegions.
     */
    public ArrayList<Integer> idTiledMapDecorationRegions = new ArrayList<>();
    public TextureRegion regionCerroDeLaSilla;
    public TextureRegion regionIneriam;
    public TextureRegion regionCloud;
    public TextureRegion regionDeveloper;
    public TextureRegion regionIneriamBackground;
    /**
     * Created in init before anything is queued, so it can be drawn while the manager is still
     * loading the rest.
     */
    public Texture textureIconLoading;

    /**
     * The four font parameter objects are kept as fields and handed to assetManager.load, which
     * reads them when the font is actually generated.
     */
    private FreetypeFontLoader.FreeTypeFontLoaderParameter fontLoaderParameterDefault;
    private FreetypeFontLoader.FreeTypeFontLoaderParameter fontLoaderParameterDefaultBorde;
    private FreetypeFontLoader.FreeTypeFontLoaderParameter fontLoaderParameterTitle;
    private FreetypeFontLoader.FreeTypeFontLoaderParameter fontLoaderParameterMini;
    private FileHandle fileHandle;
    private FileHandleResolver fileHandleResolver;
    /**
     * Created in init; load and setResources both use it, so calling them before init throws
     * inside their try blocks and only logs an error.
     */
    public AssetManager assetManager;
    public TextureAtlas atlas;
    public I18NBundle bundle;
    public Skin skin;
    /**
     * Read synchronously in load and released in dispose.
     */
    public Pixmap pixmapGradient;
    public Sound soundJump;
    public Sound soundDoubleJump;
    public Sound soundHitGround;
    public Sound soundSpark;
    public Sound soundCoin;
    public Sound soundExplosion;
    public Sound soundComplete;
    public Sound soundBlaster;
    public Sound soundBlastHitMetal;
    public Sound soundTarget;
    public Sound soundTargetComplete;
    public Sound soundAlienHit;
    /**
     * Fetched from the manager in setResources; startMusic and setMusicVolume use it.
     */
    public Music music;

    // Constructor
    private Assets() {
    }

    /**
     * load assets
     */
    public void init() {
        // The loading icon is read directly rather than queued, so it is ready as soon as this
        // returns; any failure is only logged under the "GdxGame" tag.
        try {
            assetManager = new AssetManager();
            textureIconLoading = new Texture(Gdx.files.internal("graphics/icon_loading.png"));
            textureIconLoading.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        } catch (Exception e) {
            Gdx.app.error("GdxGame", "Error = " + e.getMessage());
        }
    }

    /**
     * load resources
     */
    public void load() {
        // assetManager.load only queues work, so fonts, atlas, music and sounds are ready only
        // after the caller has driven the manager to completion; the textures below are read at
        // once.
        try {
            // PixMap
            pixmapGradient = new Pixmap(Gdx.files.internal("levels/gradient.png"));
            // FontHandle
            fileHandleResolver = new InternalFileHandleResolver();
            // FreetypeFontLoader asks the manager for a FreeTypeFontGenerator for its TTF file, so
            // a loader for the generator type has to be registered as well.
            assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(fileHandleResolver));
            // The FreeType loader is registered only for the ".ttf" suffix, so a BitmapFont queued
            // under a key with any other suffix goes to the manager's default bitmap font loader
            // instead.
            assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(fileHandleResolver));
            // Params
            fontLoaderParameterDefault = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
            // Only the glyphs in Const.CHARACTERS are rasterized; any other character has no glyph
            // in these fonts.
            fontLoaderParameterDefault.fontParameters.characters = Const.CHARACTERS;
            // The same constant is also the asset key on the load call below, so the four font
            // name constants must differ for four separate fonts to be kept.
            fontLoaderParameterDefault.fontFileName = Const.FONT_NAME_DEFAULT;
            fontLoaderParameterDefault.fontParameters.size = Const.FONT_SIZE_DEFAULT;
            fontLoaderParameterDefault.fontParameters.borderColor = Color.BLACK;
            // A 4-pixel black outline is drawn around every glyph.
            fontLoaderParameterDefault.fontParameters.borderWidth = 4f;
            // Linear filtering smooths the glyph texture when the font is drawn scaled.
            fontLoaderParameterDefault.fontParameters.minFilter = Texture.TextureFilter.Linear;
            fontLoaderParameterDefault.fontParameters.magFilter = Texture.TextureFilter.Linear;
            // Params
            fontLoaderParameterDefaultBorde = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
            fontLoaderParameterDefaultBorde.fontParameters.characters = Const.CHARACTERS;
            fontLoaderParameterDefaultBorde.fontFileName = Const.FONT_NAME_DEFAULT_BORDE;
            fontLoaderParameterDefaultBorde.fontParameters.size = Const.FONT_SIZE_DEFAULT_BORDE;
            fontLoaderParameterDefaultBorde.fontParameters.borderColor = Color.BLACK;
            fontLoaderParameterDefaultBorde.fontParameters.borderWidth = 4f;
            fontLoaderParameterDefaultBorde.fontParameters.minFilter = Texture.TextureFilter.Linear;
            fontLoaderParameterDefaultBorde.fontParameters.magFilter = Texture.TextureFilter.Linear;
            // Params
            fontLoaderParameterTitle = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
            fontLoaderParameterTitle.fontParameters.characters = Const.CHARACTERS;
            fontLoaderParameterTitle.fontFileName = Const.FONT_NAME_TITLE;
            fontLoaderParameterTitle.fontParameters.size = Const.FONT_SIZE_TITLE;
            fontLoaderParameterTitle.fontParameters.borderColor = Color.BLACK;
            // The title font gets a thicker 5-pixel outline than the other bordered fonts.
            fontLoaderParameterTitle.fontParameters.borderWidth = 5f;
            fontLoaderParameterTitle.fontParameters.minFilter = Texture.TextureFilter.Linear;
            fontLoaderParameterTitle.fontParameters.magFilter = Texture.TextureFilter.Linear;
            // Params
            fontLoaderParameterMini = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
            // No border is set here, so this font renders without an outline.
            fontLoaderParameterMini.fontParameters.characters = Const.CHARACTERS;
            fontLoaderParameterMini.fontFileName = Const.FONT_NAME_MINI;
            fontLoaderParameterMini.fontParameters.size = Const.FONT_SIZE_MINI;
            fontLoaderParameterMini.fontParameters.minFilter = Texture.TextureFilter.Linear;
            fontLoaderParameterMini.fontParameters.magFilter = Texture.TextureFilter.Linear;
            // Load
            assetManager.load(Const.FONT_NAME_DEFAULT, BitmapFont.class, fontLoaderParameterDefault);
            assetManager.load(Const.FONT_NAME_DEFAULT_BORDE, BitmapFont.class, fontLoaderParameterDefaultBorde);
            assetManager.load(Const.FONT_NAME_TITLE, BitmapFont.class, fontLoaderParameterTitle);
            assetManager.load(Const.FONT_NAME_MINI, BitmapFont.class, fontLoaderParameterMini);
            // Atlas
            assetManager.load("graphics/graphics.atlas", TextureAtlas.class);
            // Music
            assetManager.load(Const.PATH_MUSIC + Const.MUSIC_TITLE, Music.class);
            // Sounds
            assetManager.load(Const.PATH_SOUNDS + "jump.mp3", Sound.class);
            assetManager.load(Const.PATH_SOUNDS + "doublejump.mp3", Sound.class);
            assetManager.load(Const.PATH_SOUNDS + "ground.mp3", Sound.class);
            assetManager.load(Const.PATH_SOUNDS + "spark.mp3", Sound.class);
            assetManager.load(Const.PATH_SOUNDS + "coin.mp3", Sound.class);
            assetManager.load(Const.PATH_SOUNDS + "explosion.mp3", Sound.class);
            assetManager.load(Const.PATH_SOUNDS + "complete.mp3", Sound.class);
            assetManager.load(Const.PATH_SOUNDS + "Thunder_One.mp3", Sound.class);
            assetManager.load(Const.PATH_SOUNDS + "Thunder_Two.mp3", Sound.class);
            assetManager.load(Const.PATH_SOUNDS + "Thunder_Three.mp3", Sound.class);
            assetManager.load(Const.PATH_SOUNDS + "blaster.mp3", Sound.class);
            assetManager.load(Const.PATH_SOUNDS + "blastHitMetal.mp3", Sound.class);
            assetManager.load(Const.PATH_SOUNDS + "target.mp3", Sound.class);
            assetManager.load(Const.PATH_SOUNDS + "target_complete.mp3", Sound.class);
            assetManager.load(Const.PATH_SOUNDS + "alien_hit.mp3", Sound.class);
            // Cloud
            textureCloud = new Texture(Gdx.files.internal("graphics/cloud.png"));
            textureCloud.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            regionCloud = new TextureRegion(textureCloud);

            // Developer logo
            textureDeveloper = new Texture(Gdx.files.internal("graphics/amado_dev.png"));
            regionDeveloper = new TextureRegion(textureDeveloper);

            // Background
            textureIneriamBackground = new Texture(Gdx.files.internal("graphics/ineriam-background.png"));
            regionIneriamBackground = new TextureRegion(textureIneriamBackground);

            // Ineriam
            textureIneriam = new Texture(Gdx.files.internal("graphics/ineriam.png"));
            textureIneriam.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            regionIneriam = new TextureRegion(textureIneriam);

            // Cerro de La Silla
            textureCerroDeLaSilla = new Texture(Gdx.files.internal("graphics/cerro_de_la_silla.png"));
            textureCerroDeLaSilla.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            regionCerroDeLaSilla = new TextureRegion(textureCerroDeLaSilla);
        } catch (Exception e) {
            // One failure skips every step after it, leaving the later textures and regions null.
            Gdx.app.error("GdxGame", "load Error = " + e.getMessage());
        }
    }

    /**
     * set resources
     */
    public void setResources() {
        // Must run only after the manager has finished loading; assetManager.get throws for an
        // asset that is not loaded yet, and the catch then leaves every later field unset.
        try {
            // createBundle uses the default locale to choose among the strings property files that
            // share this base name.
            fileHandle = Gdx.files.internal("localization/strings");
            bundle = I18NBundle.createBundle(fileHandle);
            // Set texture atlas
            atlas = assetManager.get("graphics/graphics.atlas");
            // Skin
            skin = new Skin();
            // Regions
            skin.addRegions(atlas);
            // Filter
            skin.getRegion("button").getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            skin.getRegion("button_down").getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // Add fonts to the skin
            skin.add("default-font", assetManager.get(Const.FONT_NAME_DEFAULT), BitmapFont.class);
            skin.add("default-borde-font", assetManager.get(Const.FONT_NAME_DEFAULT_BORDE), BitmapFont.class);
            skin.add("title-font", assetManager.get(Const.FONT_NAME_TITLE), BitmapFont.class);
            skin.add("mini-font", assetManager.get(Const.FONT_NAME_MINI), BitmapFont.class);
            // Json data
            skin.load(Gdx.files.internal("graphics/graphics.json"));
            // Load Map Tiled Regions
            loadTiledMapRegions();
            // region Palmas
            regionPalmas = atlas.findRegion("palmas");
            TextureRegion textureRegion = new TextureRegion(regionPalmas);
            // split(16, 16) cuts the region into a grid of 16x16 cells and [0] keeps the top row,
            // so a 64x16 region yields four frames.
            arrayRegionPalmas = textureRegion.split(16, 16)[0];

            // Music
            music = assetManager.get(Const.PATH_MUSIC + Const.MUSIC_TITLE, Music.class);
            // Sounds
            soundJump = assetManager.get(Const.PATH_SOUNDS + "jump.mp3", Sound.class);
            soundDoubleJump = assetManager.get(Const.PATH_SOUNDS + "doublejump.mp3", Sound.class);
            soundHitGround = assetManager.get(Const.PATH_SOUNDS + "ground.mp3", Sound.class);
            soundSpark = assetManager.get(Const.PATH_SOUNDS + "spark.mp3", Sound.class);
            soundCoin = assetManager.get(Const.PATH_SOUNDS + "coin.mp3", Sound.class);
            soundExplosion = assetManager.get(Const.PATH_SOUNDS + "explosion.mp3", Sound.class);
            soundComplete = assetManager.get(Const.PATH_SOUNDS + "complete.mp3", Sound.class);
            soundBlaster = assetManager.get(Const.PATH_SOUNDS + "blaster.mp3", Sound.class);
            soundBlastHitMetal = assetManager.get(Const.PATH_SOUNDS + "blastHitMetal.mp3", Sound.class);
            soundTarget = assetManager.get(Const.PATH_SOUNDS + "target.mp3", Sound.class);
            soundTargetComplete = assetManager.get(Const.PATH_SOUNDS + "target_complete.mp3", Sound.class);
            soundAlienHit = assetManager.get(Const.PATH_SOUNDS + "alien_hit.mp3", Sound.class);
            // Thunders
            soundThunders.add(assetManager.get(Const.PATH_SOUNDS + "Thunder_One.mp3", Sound.class));
            soundThunders.add(assetManager.get(Const.PATH_SOUNDS + "Thunder_Two.mp3", Sound.class));
            soundThunders.add(assetManager.get(Const.PATH_SOUNDS + "Thunder_Three.mp3", Sound.class));
        } catch (Exception e) {
            Gdx.app.error("GdxGame", "setResources Error = " + e.getMessage());
        }
    }

    public void stopMusic() {
    }

    /**
     * dispose
     */
    public void dispose() {
        // The directly created textures go first, then the manager releases what it loaded.
        // Everything is in one try, so a null field, for example when load never ran, ends the
        // sequence quietly with no log.
        try {
            pixmapGradient.dispose();
            textureCloud.dispose();
            textureCerroDeLaSilla.dispose();
            textureDeveloper.dispose();
            textureIneriamBackground.dispose();
            textureIneriam.dispose();
            tiledMapTileset.dispose();
            assetManager.dispose();
            textureIconLoading.dispose();
            for (Sound sound : soundThunders) {
                sound.dispose();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Load our tiles for our map !!
     */
    private void loadTiledMapRegions() {
        // The tileset is read directly and cut into tiles; any exception is swallowed, so a
        // missing file leaves tiledMapRegions empty with no log.
        try {
            tiledMapTileset = new Texture("levels/tiles.png");
            // Nearest filtering keeps the 16x16 pixel art sharp and stops linear sampling from
            // blending in texels of the neighbouring tile.
            tiledMapTileset.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            // Integer division drops a partial row, so a sheet 100 pixels high gives 6 rows and
            // its last 4 pixel rows are unused.
            int rows = tiledMapTileset.getHeight() / 16;
            for (int r = 0; r < rows; r++) {
                TextureRegion textureRegion = new TextureRegion(tiledMapTileset);
                // The whole texture is split again for each row and only row r is kept; each row
                // has width/16 tiles, with any leftover columns dropped the same way.
                TextureRegion[] arrayRegion = textureRegion.split(16, 16)[r];
                for (TextureRegion region : arrayRegion) {
                    // Each tile is inset before it is stored, so the regions in the list are
                    // already adjusted.
                    fixBleeding(region);
                    tiledMapRegions.add(region);
                }
            }
            // Add ids for specific tiles decorations
            idTiledMapDecorationRegions.add(68);
            idTiledMapDecorationRegions.add(69);
            idTiledMapDecorationRegions.add(70);
            idTiledMapDecorationRegions.add(73);
            idTiledMapDecorationRegions.add(75);
            idTiledMapDecorationRegions.add(79);
            idTiledMapDecorationRegions.add(95);
            idTiledMapDecorationRegions.add(99);
            idTiledMapDecorationRegions.add(114);
            idTiledMapDecorationRegions.add(156);
            idTiledMapDecorationRegions.add(157);
            idTiledMapDecorationRegions.add(158);
            idTiledMapDecorationRegions.add(159);
        } catch (Exception e) {

        }
    }

    /**
     * Fix TiledMap Borders
     *
     * @param region
     */
    public static void fixBleeding(TextureRegion region) {
        // Insets each edge by 0.05 pixel and converts to normalized texture coordinates, so
        // sampling stays inside the tile and seams do not show texels from neighbours. For a 16x16
        // tile at x=16, y=0 on a 256x256 texture, u=16.05/256≈0.0627, v=0.05/256≈0.0002,
        // u2=31.95/256≈0.1248, v2=15.95/256≈0.0623.
        float x = region.getRegionX() + 0.05f;
        float y = region.getRegionY() + 0.05f;
        float right = (region.getRegionX() + region.getRegionWidth() - 0.05f);
        float bottom = (region.getRegionY() + region.getRegionHeight() - 0.05f);
        // Reciprocals of the texture size turn pixel positions into the 0 to 1 range by
        // multiplication.
        float widthAux = 1f / region.getTexture().getWidth();
        float heightAux = 1f / region.getTexture().getHeight();

        // The values passed here are u, v, u2 and v2, which replace the region's pixel bounds.
        region.setRegion(x * widthAux, y * heightAux, right * widthAux, bottom * heightAux);
    }

    /**
     * Getters
     *
     * @param name
     * @return
     */
    public TextureRegion getRegion(String name) {
        // Returns the named atlas region. If the lookup throws, for example when atlas is still
        // null, it returns an empty TextureRegion instead. A name the atlas does not contain makes
        // findRegion return null, and that null is returned.
        TextureRegion region = new TextureRegion();
        try {
            try {
                region = atlas.findRegion(name);
            } catch (Exception e) {
                region = new TextureRegion();
            }
        } catch (Throwable error) {

        }
        return region;
    }

    /**
     * getString
     *
     * @param name
     * @return
     */
    public String getString(String name) {
        // Returns "" when the bundle is not set yet or the key is missing, because bundle.get
        // throws for an unknown key and the catch keeps the empty default.
        String result = "";
        try {
            result = bundle.get(name);
        } catch (Throwable error) {

        }
        return result;
    }

    /**
     * getLabel
     *
     * @param name
     * @return
     */
    public Label getLabel(String name) {
        // Uses the skin's default Label style; the text is the localized string for the key, or ""
        // when it is missing.
        String text = getString(name);
        return new Label(text, skin);
    }

    /**
     * getLabel
     *
     * @param name
     * @return
     */
    public Label getLabel(String name, String style) {
        // style names a LabelStyle in the skin, such as those defined in graphics.json.
        String text = getString(name);
        return new Label(text, skin, style);
    }

    /**
     * getTextButton
     *
     * @param name
     * @return
     */
    public TextButton getTextButton(String name) {
        // The key is looked up in the bundle, so the button shows "" when the key is missing.
        String text = getString(name);
        return new TextButton(text, skin);
    }

    /**
     * getImage
     *
     * @param name
     * @return
     */
    public Image getImage(String name) {
        // Wraps the named atlas region directly, without the fallback that getRegion provides.
        return new Image(atlas.findRegion(name));
    }

    /**
     * getImageNearest
     */
    public Image getImageNearest(String name) {
        TextureRegion region = atlas.findRegion(name);
        // The filter is changed on the shared page texture, so every region on that page,
        // including images made earlier by getImage, is drawn with nearest filtering from then on.
        region.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        return new Image(region);
    }

    /**
     * getTextButtonWhiteText
     *
     * @param name
     * @return
     */
    public TextButton getTextButtonWhiteText(String name) {
        // Builds a button in the skin's "mini" style with its own laid-out content: an empty
        // 60-high cell sets the row height and a "mini" label follows in the same row.
        String text = getString(name);
        Label label = new Label(text, skin, "mini");
        TextButton textButtonIcon = new TextButton("", skin, "mini");
        // Removes the button's built-in label so the cells added next are its only content.
        textButtonIcon.clearChildren();
        textButtonIcon.add().height(60);
        textButtonIcon.add(label);
        return textButtonIcon;
    }

    /**
     * getTextButtonWithIcon
     *
     * @param text
     * @param image
     * @return
     */
    public TextButton getTextButtonWithIcon(String text, String image) {
        // The first argument is a bundle key and the second an atlas region name; the icon gets a
        // 60x60 cell and the label, padded 48 on the left, stretches across the remaining width.
        String label = getString(text);
        Image imageIcon = new Image(atlas.findRegion(image));
        Label labelIcon = new Label(label, skin);
        TextButton textButtonIcon = new TextButton("", skin);
        textButtonIcon.clearChildren();
        textButtonIcon.add(imageIcon).width(60).height(60);
        textButtonIcon.add(labelIcon).padLeft(48).expandX().fillX();
        return textButtonIcon;
    }

    /**
     * getTextButtonAdventure
     *
     * @param text
     * @param image
     * @return
     */
    public TextButton getTextButtonAdventure(String text, String image) {
        // Stacks four rows: an expanding empty cell, the image in a 400x300 cell with 24 padding,
        // another expanding cell, then a "borde" label padded 48. The two spacers share any extra
        // height, so the image stays centred in the space above the label.
        String label = getString(text);
        Image imageIcon = new Image(atlas.findRegion(image));
        // Scaling.fit keeps the image's aspect ratio inside its 400x300 cell instead of stretching
        // it.
        imageIcon.setScaling(Scaling.fit);
        Label labelIcon = new Label(label, skin, "borde");
        TextButton textButtonIcon = new TextButton("", skin);
        textButtonIcon.clearChildren();
        textButtonIcon.add().expand().fill();
        textButtonIcon.row();
        textButtonIcon.add(imageIcon).width(400).height(300).pad(24);
        textButtonIcon.row();
        textButtonIcon.add().expand().fill();
        textButtonIcon.row();
        textButtonIcon.add(labelIcon).pad(48);
        textButtonIcon.row();
        return textButtonIcon;
    }

    /**
     * getTextButtonWithIconSocial
     *
     * @param text
     * @param image
     * @return
     */
    public TextButton getTextButtonWithIconSocial(String text, String image) {
        // Same layout as getTextButtonWithIcon but with "mini" styles for both button and label
        // and a smaller 24 left pad.
        String label = getString(text);
        Image imageIcon = new Image(atlas.findRegion(image));
        Label labelIcon = new Label(label, skin, "mini");
        TextButton textButtonIcon = new TextButton("", skin, "mini");
        textButtonIcon.clearChildren();
        textButtonIcon.add(imageIcon).width(60).height(60);
        textButtonIcon.add(labelIcon).padLeft(24).expandX().fillX();
        return textButtonIcon;
    }

    /**
     * getButtonWithIcon
     *
     * @param image
     * @return
     */
    public TextButton getButtonWithIcon(String image) {
        // Icon-only button: the text is empty and the image gets a single 60x60 cell.
        Image imageIcon = new Image(atlas.findRegion(image));
        TextButton textButtonIcon = new TextButton("", skin);
        textButtonIcon.clearChildren();
        textButtonIcon.add(imageIcon).width(60).height(60);
        return textButtonIcon;
    }

    /**
     * getTextButtonWithIconMini
     *
     * @param text
     * @param image
     * @return
     */
    public TextButton getTextButtonWithIconMini(String text, String image) {
        // Uses the default button style with a "mini" label, unlike the social variant, which
        // styles the button as "mini" too.
        String label = getString(text);
        Image imageMini = new Image(atlas.findRegion(image));
        Label labelMini = new Label(label, skin, "mini");
        TextButton textButtonIcon = new TextButton("", skin);
        textButtonIcon.clearChildren();
        textButtonIcon.add(imageMini).width(60).height(60);
        textButtonIcon.add(labelMini).padLeft(24).expandX().fillX();
        return textButtonIcon;
    }

    /**
     * Initialized when the instance is created, so it already exists when setResources adds the
     * thunder sounds; dispose releases each entry.
     */
    public Array<Sound> soundThunders = new Array<>();

    /**
     * getLevels
     * <p>
     * Builds the levels of zone 1, six per row, indexed as [column][row].
     *
     * @return
     */
    public Level[][] getLevelsZone1() {
        // Lays out 31 levels of zone "1" six per row. ceil(31/6)=6 rows, so the array is [6][6]
        // with 36 slots. Level ids run "0" to "30"; id 7 lands at column 1, row 1. The last row
        // holds only id 30 at column 0, and slots [1..5][5] stay null. Each level reads its
        // complete and unlock flags from preferences.
        double totalLevels = 31;
        double levelsPerRow = 6;
        int maxRows = (int) Math.ceil(totalLevels / levelsPerRow);
        Level[][] levels = new Level[(int) levelsPerRow][maxRows];
        int levelCount = 0;
        for (int row = 0; row < maxRows; row++) {
            for (int column = 0; column < levelsPerRow; column++) {
                // The literal must match totalLevels, or ids past it are skipped or slots overflow
                // the array.
                if (levelCount < 31) {
                    // Add level
                    String zone = "1";
                    String level = String.valueOf(levelCount);
                    boolean levelComplete = isLevelComplete(zone, level);
                    boolean levelUnlock = isLevelUnlocked(zone, level);
                    Level newLevel = new Level(level, zone, levelComplete, levelUnlock);
                    levels[column][row] = newLevel;
                    levelCount++;
                }
            }
        }
        return levels;
    }

    /**
     * playMusic
     *
     * @return
     */
    public static boolean playMusic() {
        // Returns the stored sound switch, defaulting to true when it has never been saved and to
        // false if preferences cannot be read. This one flag controls both music volume and every
        // sound effect.
        boolean enableSound = false;
        try {
            Preferences preferences = Gdx.app.getPreferences("game-old-monterrey");
            enableSound = preferences.getBoolean("save-enable-sound", true);
        } catch (Exception e) {

        }
        return enableSound;
    }

    /**
     * savePlayMusic
     *
     * @param enable
     */
    public static void savePlayMusic(boolean enable) {
        try {
            Preferences preferences = Gdx.app.getPreferences("game-old-monterrey");
            // flush writes the change to storage right away, so the setting survives even if the
            // app ends without a clean exit.
            preferences.putBoolean("save-enable-sound", enable);
            preferences.flush();
        } catch (Exception e) {

        }
    }

    /**
     * setMusicVolume
     */

    public void setMusicVolume() {
        try {
            // A disabled switch sets the volume to 0 instead of stopping playback, so the track
            // keeps its position and can be turned back up.
            music.setVolume(playMusic() ? 0.5f : 0);
        } catch (Exception e) {

        }
    }

    /**
     * saveLevelName
     *
     * @param levelName
     */
    public void saveLevelName(String levelName) {
        try {
            Preferences preferences = Gdx.app.getPreferences("game-old-monterrey");
            // Overwrites the single stored level name; only the latest value is kept.
            preferences.putString("save-level-name", levelName);
            preferences.flush();
        } catch (Exception e) {

        }
    }

    /**
     * getLevelName
     *
     * @return
     */
    public String getLevelName() {
        // Returns "1_0.tmx" when no name has been saved or preferences cannot be read.
        String levelName = "1_0.tmx";
        try {
            Preferences preferences = Gdx.app.getPreferences("game-old-monterrey");
            levelName = preferences.getString("save-level-name", "1_0.tmx");
        } catch (Exception e) {

        }
        return levelName;
    }

    /**
     * saveLevelId
     *
     * @param levelId
     */
    public void saveLevelId(String levelId) {
        try {
            Preferences preferences = Gdx.app.getPreferences("game-old-monterrey");
            preferences.putString("save-level-id", levelId);
            preferences.flush();
        } catch (Exception e) {

        }
    }

    /**
     * getLevelId
     *
     * @return
     */
    public String getLevelId() {
        // A missing key yields "1"; the initial value is returned only when reading preferences
        // throws.
        String levelId = "1_0.tmx";
        try {
            Preferences preferences = Gdx.app.getPreferences("game-old-monterrey");
            levelId = preferences.getString("save-level-id", "1");
        } catch (Exception e) {

        }
        return levelId;
    }

    /**
     * saveLevelComplete
     *
     * @param zone
     * @param level
     * @param targetsLevelComplete
     */
    public void saveLevelComplete(String zone, String level, boolean targetsLevelComplete) {
        // For zone "1" and level "5" this writes complete_1_5=true and complete_targets_1_5 with
        // the given flag, then sets unlock_1_6. Both flags are flushed before the level is parsed,
        // so a non-numeric level keeps them stored while the unlock is skipped.
        try {
            String nameLevelComplete = "complete_" + zone + "_" + level;
            String nameTargetsLevelComplete = "complete_targets_" + zone + "_" + level;
            Preferences preferences = Gdx.app.getPreferences("game-old-monterrey");
            preferences.putBoolean(nameLevelComplete, true);
            preferences.putBoolean(nameTargetsLevelComplete, targetsLevelComplete);
            preferences.flush();

            // Unlock next level after complete
            int nextLevel = Integer.valueOf(level) + 1;
            // Only levels up to 12 are unlocked this way; completing level "12" does not unlock
            // "13".
            boolean nextLevelAvailable = nextLevel <= 12;
            if (nextLevelAvailable) {
                unlockLevel(zone, String.valueOf(nextLevel));
            }
        } catch (Exception e) {

        }
    }

    /**
     * saveTargetsLevelComplete
     *
     * @param zone
     * @param level
     * @param targetsLevelComplete
     */
    public void saveTargetsLevelComplete(String zone, String level, boolean targetsLevelComplete) {
        // Records only the targets flag, leaving the complete flag as it was, and applies the same
        // next-level unlock up to 12.
        try {
            String nameTargetsLevelComplete = "complete_targets_" + zone + "_" + level;
            Preferences preferences = Gdx.app.getPreferences("game-old-monterrey");
            preferences.putBoolean(nameTargetsLevelComplete, targetsLevelComplete);
            preferences.flush();

            // Unlock next level after complete
            int nextLevel = Integer.valueOf(level) + 1;
            boolean nextLevelAvailable = nextLevel <= 12;
            if (nextLevelAvailable) {
                unlockLevel(zone, String.valueOf(nextLevel));
            }
        } catch (Exception e) {

        }
    }

    /**
     * isLevelComplete
     *
     * @param zone
     * @param level
     * @return
     */
    public boolean isLevelComplete(String zone, String level) {
        // False when the level has never been marked complete or preferences cannot be read.
        boolean levelComplete = false;
        try {
            String nameLevelComplete = "complete_" + zone + "_" + level;
            Preferences preferences = Gdx.app.getPreferences("game-old-monterrey");
            levelComplete = preferences.getBoolean(nameLevelComplete, false);
        } catch (Exception e) {

        }
        return levelComplete;
    }

    /**
     * isTargetsLevelComplete
     *
     * @param zone
     * @param level
     * @return
     */
    public boolean isTargetsLevelComplete(String zone, String level) {
        // Reads the same "complete_targets_" key that both save methods write.
        boolean levelComplete = false;
        try {
            String nameLevelComplete = "complete_targets_" + zone + "_" + level;
            Preferences preferences = Gdx.app.getPreferences("game-old-monterrey");
            levelComplete = preferences.getBoolean(nameLevelComplete, false);
        } catch (Exception e) {

        }
        return levelComplete;
    }

    /**
     * unlockLevel
     *
     * @param zone
     * @param level
     */
    private void unlockLevel(String zone, String level) {
        // Called only from the two save methods, after a level is finished.
        try {
            String nameLevelUnlock = "unlock_" + zone + "_" + level;
            Preferences preferences = Gdx.app.getPreferences("game-old-monterrey");
            preferences.putBoolean(nameLevelUnlock, true);
            preferences.flush();
        } catch (Exception e) {

        }
    }

    /**
     * isLevelUnlocked
     *
     * @param zone
     * @param level
     * @return
     */
    public boolean isLevelUnlocked(String zone, String level) {
        // Level "0" counts as unlocked whatever is stored; every other level needs its "unlock_"
        // flag set. A null level throws on equals and returns false.
        boolean unlockLevel = false;
        try {
            String nameLevelUnlock = "unlock_" + zone + "_" + level;
            Preferences preferences = Gdx.app.getPreferences("game-old-monterrey");
            // First level is unlocked always
            if (level.equals("0")) {
                unlockLevel = true;
            } else {
                unlockLevel = preferences.getBoolean(nameLevelUnlock, false);
            }
        } catch (Exception e) {

        }
        return unlockLevel;
    }

    /**
     * savePlayerPosition
     *
     * @param x
     * @param y
     */

    public void savePlayerPosition(float x, float y, boolean goGoal) {
        // When goGoal is true the saved x is moved forward by 2.0625, so x=10 is stored as
        // 12.0625; y is always stored unchanged.
        try {
            // Goal
            Vector2 newPosition = new Vector2();
            if (goGoal) {
                newPosition.x = x + 2.0625f;
            } else {
                newPosition.x = x;
            }
            newPosition.y = y;
            Preferences preferences = Gdx.app.getPreferences("game-old-monterrey");
            preferences.putFloat("save-player-position-x", newPosition.x);
            preferences.putFloat("save-player-position-y", newPosition.y);
            preferences.flush();
        } catch (Exception e) {

        }
    }

    /**
     * getPlayerPosition
     *
     * @return
     */
    public Vector2 getPlayerPosition() {
        // Returns (0, 0) when no position has been saved.
        Preferences preferences = Gdx.app.getPreferences("game-old-monterrey");
        float x = preferences.getFloat("save-player-position-x", 0);
        float y = preferences.getFloat("save-player-position-y", 0);
        return new Vector2(x, y);
    }

    // region PLay Sounds

    /**
     * Plays sound effect
     */
    public void playSoundJump() {
        // Every playSound method reads the sound switch from preferences on each call, so toggling
        // it takes effect at once. If the sound field is still null because setResources failed,
        // the exception is swallowed and nothing plays.
        try {
            if (Assets.playMusic()) {
                soundJump.play();
            }
        } catch (Exception e) {

        }
    }

    /**
     * playSoundDoubleJump
     */
    public void playSoundDoubleJump() {
        // Plays the double-jump effect under the same switch and null handling as playSoundJump.
        try {
            if (Assets.playMusic()) {
                soundDoubleJump.play();
            }
        } catch (Exception e) {

        }
    }

    /**
     * playSoundHitGround
     */
    public void playSoundHitGround() {
        // Plays the landing sound, gated by the same switch.
        try {
            if (Assets.playMusic()) {
                soundHitGround.play();
            }
        } catch (Exception e) {

        }
    }

    /**
     * playSoundCoin
     */
    public void playSoundCoin() {
        // Plays the coin sound, gated by the same switch.
        try {
            if (Assets.playMusic()) {
                soundCoin.play();
            }
        } catch (Exception e) {

        }
    }

    /**
     * playSoundSpark
     */
    public void playSoundSpark() {
        // Plays the spark sound, gated by the same switch.
        try {
            if (Assets.playMusic()) {
                soundSpark.play();
            }
        } catch (Exception e) {

        }
    }

    /**
     * playSoundExplosion
     */
    public void playSoundExplosion() {
        // Plays the explosion sound, gated by the same switch.
        try {
            if (Assets.playMusic()) {
                soundExplosion.play();
            }
        } catch (Exception e) {

        }
    }

    /**
     * playSoundComplete
     */
    public void playSoundComplete() {
        // Plays the completion sound, gated by the same switch.
        try {
            if (Assets.playMusic()) {
                soundComplete.play();
            }
        } catch (Exception e) {

        }
    }

    /**
     * playSoundBlaster
     */
    public void playSoundBlaster() {
        // Plays the blaster sound, gated by the same switch.
        try {
            if (Assets.playMusic()) {
                soundBlaster.play();
            }
        } catch (Exception e) {

        }
    }

    /**
     * playSoundBlastHitMetal
     */
    public void playSoundBlastHitMetal() {
        // Plays the metal-hit sound, gated by the same switch.
        try {
            if (Assets.playMusic()) {
                soundBlastHitMetal.play();
            }
        } catch (Exception e) {

        }
    }

    /**
     * playSoundTarget
     */
    public void playSoundTarget() {
        // Plays the target sound, gated by the same switch.
        try {
            if (Assets.playMusic()) {
                soundTarget.play();
            }
        } catch (Exception e) {

        }
    }

    /**
     * playSoundTargetComplete
     */
    public void playSoundTargetComplete() {
        // Plays the target-completion sound, gated by the same switch.
        try {
            if (Assets.playMusic()) {
                soundTargetComplete.play();
            }
        } catch (Exception e) {

        }
    }

    /**
     * playSoundAlienHit
     */
    public void playSoundAlienHit() {
        // Plays the alien-hit sound, gated by the same switch.
        try {
            if (Assets.playMusic()) {
                soundAlienHit.play();
            }
        } catch (Exception e) {

        }
    }

    /**
     * startMusic
     */
    public void startMusic() {
        // Playback always starts and loops. Volume is then set from the sound switch, so with
        // sound off the track runs at volume 0 and setMusicVolume alone can make it audible later.
        try {
            music.play();
            music.setLooping(true);
            setMusicVolume();
        } catch (Exception e) {
        }
    }
    // endregion PLay Sounds

    /**
     * getCurrentLevelCompleteCount
     *
     * @return
     */
    public int getCurrentLevelCompleteCount() {
        // Kept under its own key, apart from the per-level flags; returns 0 when unset or on any
        // error, since Throwable is caught.
        int levelComplete = 0;
        try {
            Preferences preferences = Gdx.app.getPreferences("game-old-monterrey");
            levelComplete = preferences.getInteger("save-level-complete-count", 0);
        } catch (Throwable error) {

        }
        return levelComplete;
    }

    /**
     * saveCurrentLevelCompleteCount
     *
     * @param levelCompleteCount
     */
    public void saveCurrentLevelCompleteCount(int levelCompleteCount) {
        try {
            Preferences preferences = Gdx.app.getPreferences("game-old-monterrey");
            // Stores the given value as is, replacing the old count; callers must compute the new
            // total themselves.
            preferences.putInteger("save-level-complete-count", levelCompleteCount);
            preferences.flush();
        } catch (Exception e) {

        }
    }

}
