/*
 * Builds and runs the level-select menu. load, called from show, lays out a toolbar and a
 * scrollable grid of level buttons on a scene2d Stage and starts a fade-in, and render then draws
 * that stage every frame. Level data comes from Assets as a grid indexed column first. Each
 * button's look and whether it responds to clicks depend on whether levels[0][0] is complete.
 * Clicking back or a level fades an overlay image in and then switches screens. The music toggle
 * saves its choice and swaps the sound button's icon.
 */
package com.garrenia.oldmonterrey.screens;

import com.garrenia.oldmonterrey.GdxGame;
import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.data.Level;
import com.garrenia.oldmonterrey.utils.Tools;
import com.garrenia.oldmonterrey.world.renderers.GradientBackground;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class MainScreen extends BaseScreen{
	
	/**
	 * Side length of the target icon, and of the empty cell that keeps labels aligned on buttons
	 * that have no icon.
	 */
	public static final float ICON_MINI_SIZE = 45f;
	
	private GradientBackground gradientBackground;
	
	/**
	 * Holds the saved music setting; load reads it and the sound button flips it.
	 */
	private boolean enableMusic = true;
	private TextButton btnSound;
	private Image imgIconMusic;
	private Image imgIconMusicOff;
	
	private ScrollPane scrollPane;
	
	private Stage stage;
	private OrthographicCamera camera;
	private ExtendViewport viewport;
	
	private TextButton btnBack;
	private Label lblSelectLevel;
	private Label lblMoreLevels;
	
	private Table tableToolbar;
	private Table tableLevels;
	private Table table;
	
	private Level[][] levels;
	
	private Image imageFade;
	
	/**
	 * Each flag is set on the first click and is not cleared in this class, so repeat taps during
	 * the fade cannot start a second screen change.
	 */
	private boolean isClickOnButtonBack = false;
	private boolean isClickOnButtonLevel = false;
	
	public MainScreen(GdxGame game) {
		super(game);
    }
	
	@Override
	public void show() {
		load();
	}
	
	private void load() {
		
		try {
			
			float gameWidth;
			float gameHeight;
			
			float screenScale;
			
			//SetUI
			camera = new OrthographicCamera();
			screenScale = Tools.getScreenScale();
			gameWidth = screenScale * 1440f;
			gameHeight = screenScale * 1080f;
			// Keeps at least 1440x1080 world units, times the screen scale, in view. Width can
			// grow up to 3240 for wider screens while height stays fixed.
			viewport = new ExtendViewport(gameWidth, gameHeight, screenScale * 3240f, gameHeight, camera);
			stage = new Stage(viewport);
			
			enableMusic = Assets.playMusic();
			Assets.instance.setMusicVolume();
			
			gradientBackground = new GradientBackground("#1bf0f0", "#002f6c");
			
			lblSelectLevel = Assets.instance.getLabel("level_select", "title");
			lblMoreLevels = Assets.instance.getLabel("thanks");
			btnBack = Assets.instance.getButtonWithIcon("icon_back");
			btnSound = Assets.instance.getButtonWithIcon("icon_music");
			
			imageFade = Assets.instance.getImage("fade");
			// Sized to the widest possible view plus a margin and shifted by -30, so the overlay
			// covers the screen at any aspect ratio the viewport allows.
			imageFade.setSize(screenScale * 3240f + 100f, gameHeight + 100f);
			imageFade.setPosition(-30f, -30f);
			
			imgIconMusic = Assets.instance.getImage("icon_music");
			imgIconMusicOff = Assets.instance.getImage("icon_music_off");
			
			btnBack.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if(!isClickOnButtonBack){
						isClickOnButtonBack = true;
						back();
					}
				}
			});
			
			btnSound.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					
					// Flips the flag and persists it, then checkMusic reapplies the volume and
					// swaps the icon.
					if(enableMusic) {
						enableMusic = false;
					}else {
						enableMusic = true;
					}

					Assets.savePlayMusic(enableMusic);
					checkMusic();
				}
			});
			
			// Run once here so the icon matches the setting loaded above.
			checkMusic();
						
			tableToolbar = new Table();

			// Back button, stretching spacer, title, spacer, sound button: the two spacers push
			// the title toward the middle.
			tableToolbar.add(btnBack);
			tableToolbar.add().expandX().fillX();
			tableToolbar.add(lblSelectLevel).padLeft(42f);
			tableToolbar.add().expandX().fillX();
			tableToolbar.add(btnSound);	
			tableToolbar.row();
			
			tableLevels = new Table();
			levels = Assets.instance.getLevelsZone1();
			TextButton btnLevel;
			int columns = levels.length;
			// levels is indexed [column][row], so its first dimension is the column count; reading
			// levels[0] needs at least one column.
			int rows = levels[0].length;
			float padding = 21f;
			// Splits the width left after padding and margins evenly. For example, scale 1 with 3
			// columns gives (1440 - 168 - 126) / 3 = 382.
			float wButton = (gameWidth - padding * 8 - 42f * columns) / columns;
			float hButton = 126f;
			
			// the first level is the tutorial; the others stay locked until it is complete
			boolean isTutorialComplete = levels[0][0].isComplete();
			
			for(int i = 0; i < rows; i++) 
			{
				for(int j = 0; j < columns; j++) 
				{
					// Indexed column first, so each pass of the outer loop builds one table row.
					final Level level = levels[j][i];
					
					// A null entry adds no cell, so later buttons in that row shift left.
					if(level != null) {
						
						final String positionInGrid = level.getId();
						
						// Once the tutorial is done, every non-null level is clickable. Complete
						// levels use the "level" style with a target icon, and the others use the
						// "complete" style with an empty icon-sized cell.
						if(isTutorialComplete) {
							
							if(level.isComplete()) {
								Image imgTarget = new Image(Assets.instance.atlas.findRegion("target"));
								
								// The target is fully opaque only when Assets reports this level's
								// targets done for "1"; otherwise it is dimmed to 0.3 alpha.
								if(Assets.instance.isTargetsLevelComplete("1", positionInGrid)) {
									imgTarget.getColor().a = 1f;
								}else {
									imgTarget.getColor().a = 0.3f;
								}
								
								btnLevel = new TextButton("", Assets.instance.skin, "level");
								// Removes the button's default content so it can be laid out from
								// scratch.
								btnLevel.clear();
								
								btnLevel.add(imgTarget).width(ICON_MINI_SIZE).height(ICON_MINI_SIZE).padLeft(22.5f).padRight(22.5f);
								btnLevel.add(new Label (positionInGrid, Assets.instance.skin)).padRight(22.5f);
								btnLevel.row();
							}else {
								btnLevel = new TextButton("", Assets.instance.skin, "complete");
								
								btnLevel.clear();
								
								btnLevel.add().width(ICON_MINI_SIZE).height(ICON_MINI_SIZE).padLeft(22.5f).padRight(22.5f);
								btnLevel.add(new Label (positionInGrid, Assets.instance.skin)).padRight(22.5f);
								btnLevel.row();
							}	
							
							btnLevel.addListener(new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x, float y) {
									if(!isClickOnButtonLevel){
										isClickOnButtonLevel = true;
										loadLevel(level);
									}
								}
							});
							
						}else {
							
							// Before the tutorial is done, only the level with id "0" can become a
							// button, and only if it is unlocked. Otherwise btnLevel stays null
							// and the cell holds no button.
							btnLevel = null;
							
							if(positionInGrid.equals("0")) { //tuto level								
														
								if(level.isUnlocked()) {
									
									if(level.isComplete()) {
										btnLevel = new TextButton("", Assets.instance.skin, "level");
										
										btnLevel.clear();
										
										btnLevel.add().width(ICON_MINI_SIZE).height(ICON_MINI_SIZE).padLeft(22.5f).padRight(22.5f);
										btnLevel.add(new Label (positionInGrid, Assets.instance.skin)).padRight(22.5f);
										btnLevel.row();
												
									}else {
										btnLevel = new TextButton("", Assets.instance.skin, "complete");
										
										btnLevel.clear();
										
										btnLevel.add().width(ICON_MINI_SIZE).height(ICON_MINI_SIZE).padLeft(22.5f).padRight(22.5f);
										btnLevel.add(new Label (positionInGrid, Assets.instance.skin)).padRight(22.5f);
										btnLevel.row();
									}									
									
									btnLevel.addListener(new ClickListener() {
										@Override
										public void clicked(InputEvent event, float x, float y) {
											if(!isClickOnButtonLevel){
												isClickOnButtonLevel = true;
												loadLevel(level);
											}
										}
									});
								}
								
							}else {
								// Any other level shows a lock and ignores touches.
								Image imgLock = new Image(Assets.instance.atlas.findRegion("icon_lock"));								

								btnLevel = new TextButton("", Assets.instance.skin, "locked");
								btnLevel.clear();
								btnLevel.add(imgLock).width(60f).height(60f);
								btnLevel.setTouchable(Touchable.disabled);
								btnLevel.setDisabled(true);
							}	
						}	
						
						
						tableLevels.add(btnLevel).width(wButton).height(hButton).padLeft(padding).padRight(padding).padBottom(padding);
					}
				}
				tableLevels.row();
				tableLevels.pad(42f);
			}
			// The closing message spans all columns below the grid.
			tableLevels.add(lblMoreLevels).center().colspan(columns);
			tableLevels.row();
			
			scrollPane = new ScrollPane(tableLevels, Assets.instance.skin);														
			// Allows only vertical scrolling, with a bar that stays visible and a fixed-size knob
			// at least 200 tall.
			scrollPane.setScrollingDisabled(true, false);
			scrollPane.setForceScroll(false, true);
			scrollPane.setScrollbarsVisible(true);
			scrollPane.setFadeScrollBars(false);
			scrollPane.setVariableSizeKnobs(false);
			scrollPane.getStyle().vScrollKnob.setMinHeight(200f);
			
			table = new Table();																					
			table.setFillParent(true);			
			table.add(tableToolbar).expandX().fillX().padLeft(84f).padRight(84f);
			table.row();
			table.add(scrollPane).expand().fill().padTop(42f);
			table.row();
			table.padTop(42f);
			
			stage.addActor(table);			
			// Added after the table so the overlay starts on top and hides the layout while it
			// fades.
			stage.addActor(imageFade);
			
			// The table starts invisible, waits 0.55 s, then fades in over 0.55 s, so it appears
			// as the overlay finishes fading out.
			table.addAction(
	        			Actions.sequence(
        					Actions.fadeOut(0.0f),
        					Actions.delay(0.55f),
        					Actions.fadeIn(0.55f),
        					Actions.run(new Runnable() { 
	            				@Override 
	            				public void run() {
	            					
	            				}
            				})
	        		)
	        );
			
			imageFade.addAction(
        			Actions.sequence(
        					Actions.delay(0.0f),
        					Actions.fadeOut(0.55f),
        					Actions.run(new Runnable() { 
		            				@Override 
		            				public void run() {
		            					// Sent behind the table so the transparent overlay stops
		            					// catching touches meant for the buttons; back and
		            					// loadLevel bring it to the front again.
		            					imageFade.toBack();
		            				}
	            				})
        			)
        	);
			
			// The stage starts receiving input only after everything is built.
			Gdx.input.setInputProcessor(stage);
			
		}catch(Exception e) {
			Gdx.app.error("GdxGame", "Error = " + e.getMessage());
		}
	}
	
	@Override
	public void render(float deltaTime) {
		
		// Skips frames with no elapsed time. The gradient is drawn first so the stage appears over
		// it.
		if(deltaTime > 0) {
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			
			camera.update();
			gradientBackground.render(camera);
			
			stage.act();
			stage.draw();	
		}
	}
	
	/**
	 * Reapplies the volume, then replaces the sound button's content with the on or off icon at
	 * 60x60.
	 */
	private void checkMusic() {
		
		try {
			checkMusicVolume();
			
			if(enableMusic) {
				btnSound.clearChildren();
				btnSound.add(imgIconMusic).width(60f).height(60f);
				btnSound.row();					
			}else {
				btnSound.clearChildren();
				btnSound.add(imgIconMusicOff).width(60f).height(60f);
				btnSound.row();	
			}
		}catch(Exception e) {}
	}
	
	private void checkMusicVolume() {
		Assets.instance.setMusicVolume();
	}
	
	/**
	 * Brings the overlay above the menu and fades it in over 0.55 s before switching to
	 * TitleScreen.
	 */
	private void back() {
		imageFade.toFront();
		imageFade.addAction(
        		Actions.sequence(
		        		Actions.delay(0.0f),
        				Actions.fadeIn(0.55f),
        				Actions.run(new Runnable() { 
        					@Override 
        					public void run() {
        						game.setScreen(new TitleScreen(game));
        					}
        				})
        		)
        	);
	}
	
	/**
	 * Stores the map file name and id in Assets for the next screen, then fades out the menu. For
	 * example, parent "1" and id "4" give "1_4.tmx".
	 */
	private void loadLevel(final Level level) {
		
		try {
			
			String id = level.getId();

			String levelName = level.getIdParent() + "_" + id + ".tmx";
			
			Assets.instance.saveLevelName(levelName);
			Assets.instance.saveLevelId(id);
			
			imageFade.toFront();
			imageFade.addAction(
        		Actions.sequence(
	        		Actions.delay(0.0f),
    				Actions.fadeIn(0.55f),
    				Actions.run(new Runnable() { 
    					@Override 
    					public void run() {
    						
    						// Id "0" goes to IntroScreen, and every other id goes to GameScreen.
    						if(level.getId().equals("0")) {
    							game.setScreen(new IntroScreen(game));
    						}else {
    							game.setScreen(new GameScreen(game));
    						}
    					}
    				})
        		)
        	);
		}catch(Exception e) {}
	}
	
	@Override
	public void resize(int width, int height) {
		// Passing true recenters the camera on the resized viewport.
		viewport.update(width, height, true);
	}

	@Override
	public void dispose() {
		stage.dispose();
		gradientBackground.dispose();
	}
}
