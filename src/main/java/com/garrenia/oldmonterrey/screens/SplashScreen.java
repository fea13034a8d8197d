/*
 * Shows a splash logo over a gradient background, then moves on to TitleScreen without any input.
 * load, run from show, builds a centered 1000x351 image and a full-screen fade overlay, and their
 * two action timelines run side by side. render draws the gradient and the stage every frame. The
 * sequence lasts 5 seconds before the screen switch.
 */
package com.garrenia.oldmonterrey.screens;

import com.garrenia.oldmonterrey.GdxGame;
import com.garrenia.oldmonterrey.data.Assets;
import com.garrenia.oldmonterrey.utils.Tools;
import com.garrenia.oldmonterrey.world.renderers.GradientIneriam;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class SplashScreen extends BaseScreen{
		
	private static final float IMAGE_SIZE = 450f;
	
	private GradientIneriam gradientIneriam;
	private OrthographicCamera camera;
	private ExtendViewport viewport;
	private Stage stage;
	
	private Image image;
	
	private Table table;
	
	private Image imageFade;
	
	public SplashScreen(GdxGame game) {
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
			// Keeps at least a 1440x1080 world, times the screen scale, in view, with width
			// extendable to 3240.
			viewport = new ExtendViewport(gameWidth, gameHeight, screenScale * 3240f, gameHeight, camera);
			stage = new Stage(viewport);
			
			gradientIneriam = new GradientIneriam();
			
			image = new Image(Assets.instance.regionIneriam);
			
			imageFade = Assets.instance.getImage("fade");
			imageFade.setSize(screenScale * 3240f + 100f, gameHeight + 100f);
			imageFade.setPosition(-30f, -30f);
		
			table = new Table();																										
			table.setFillParent(true);
			table.add(image).width(1000f).height(351f);
			table.row();
			
			stage.addActor(table);
			stage.addActor(imageFade);
			
			// Logo timeline: hidden, a 0.55 s wait, a 0.55 s fade-in, a 2.5 s hold, then a 0.55 s
			// fade-out, ending at 4.15 s.
			table.addAction(
        			Actions.sequence(
	        					Actions.fadeOut(0.0f),
	        					Actions.delay(0.55f),
	        					Actions.fadeIn(0.55f),
	        					Actions.delay(2.5f),
	        					Actions.fadeOut(0.55f)
	        		)
	        );
			
			// Overlay timeline: fades out by 0.55 s, waits until 4.45 s, then fades back in by 5.0
			// s, so the logo is covered before TitleScreen replaces this screen.
			imageFade.addAction(
					Actions.sequence(
        					Actions.delay(0.0f),
        					Actions.fadeOut(0.55f),
        					Actions.delay(3.9f),
            				Actions.fadeIn(0.55f),
            				Actions.run(new Runnable() { 
	            				@Override 
	            				public void run() {
	            					game.setScreen(new TitleScreen(game));
	            				}
            				})
        			)
        	);
			
		}catch(Exception e) {}
	}
	
	@Override
	public void render(float deltaTime) {
		
		// Frames with no elapsed time are not drawn.
		if(deltaTime > 0) {
			
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			
			camera.update();
			gradientIneriam.render(camera);
			
			stage.act();
			stage.draw();	
		}
	}
	
	@Override
	public void resize(int width, int height) {
		// Recenters the camera when the window size changes.
		viewport.update(width, height, true);
	}

	@Override
	public void dispose() {
		stage.dispose();
		gradientIneriam.dispose();
	}
}
