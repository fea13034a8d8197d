package com.garrenia.oldmonterrey;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garrenia.oldmonterrey.screens.TitleScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the game on libGDX's headless backend: a GL20 stand-in that reports every shader and program
 * as compiled, an audio stand-in whose music keeps its volume, a net stand-in that records the
 * addresses it is asked to open, an input that keeps its processor, and a 1280 x 720 screen that draws 60 frames a second.
 */
public final class Harness {

    /**
     * Every frame advances time by the same step, so frame counts are fixed spans: 60 frames are
     * one second.
     */
    public static final float FRAME = 1f / 60f;
    public static GdxGame game;
    // every screen the game has shown, in order
    public static final List<Screen> screens = new ArrayList<>();
    // every address the game asked the system to open
    public static final List<String> openedUris = new ArrayList<>();

    private Harness() {
    }

    /**
     * Starts only once per JVM; later calls return the same game, so each test resets progress and
     * screen itself.
     */
    public static synchronized GdxGame start() {
        if (game != null) return game;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate keeps the backend thread from rendering; tests drive every frame through
        // frame().
        config.updatesPerSecond = -1;
        // An empty listener: the backend supplies Gdx.app, files and preferences, while GdxGame is
        // rendered only by frame().
        new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        // Assigned after the application is made, because making it sets these Gdx fields itself.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            // Reporting success lets shaders compile and link, so SpriteBatch and ShaderProgram
            // can be made without a GPU.
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            // Handles must not be 0, which GL reserves for "no object".
            if (name.startsWith("glGen") || name.startsWith("glCreate")) return 1;
            // Other calls return an empty string or zero; void calls do nothing.
            return method.getReturnType() == String.class ? "" : zero(method.getReturnType());
        });
        // A fixed size and delta keep layout and movement the same on every run.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 1280;
            }

            @Override
            public int getHeight() {
                return 720;
            }

            @Override
            public float getDeltaTime() {
                return FRAME;
            }
        };
        // Keeps the processor a screen sets, so click and key can send events to it.
        Gdx.input = new MockInput() {
            private InputProcessor processor;

            @Override
            public void setInputProcessor(InputProcessor processor) {
                this.processor = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return processor;
            }
        };
        // Each call to an Audio factory makes a new object: setX stores its one argument and getX
        // or isX returns it, so a volume set on the music reads back.
        Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class[]{Audio.class}, (proxy, method, args) -> {
            // State per created object, not shared between sounds and music.
            Map<String, Object> state = new HashMap<>();
            return Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class[]{method.getReturnType()}, (p, m, a) -> {
                if (m.getName().startsWith("set") && a != null && a.length == 1) state.put(m.getName().substring(3), a[0]);
                if (m.getName().startsWith("get") || m.getName().startsWith("is")) {
                    Object value = state.get(m.getName().replaceFirst("^(get|is)", ""));
                    // Never set: falls through to zero, so a volume reads 0 until something sets
                    // it.
                    if (value != null) return value;
                }
                return zero(m.getReturnType());
            });
        });
        // Addresses are recorded instead of opened.
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class[]{Net.class}, (proxy, method, args) -> {
            if (method.getName().equals("openURI")) openedUris.add((String) args[0]);
            return zero(method.getReturnType());
        });
        // Fixed seed, so random choices in the game repeat from run to run.
        MathUtils.random.setSeed(7);
        // Preferences are kept on disk between runs, so the saved game is cleared before the game
        // is made.
        forgetProgress();
        // Records every screen in the order it was set, for the test of the startup order.
        game = new GdxGame() {
            @Override
            public void setScreen(Screen screen) {
                screens.add(screen);
                super.setScreen(screen);
            }
        };
        game.create();
        // the asset manager loads on its own thread, so loading is bounded by time rather than frames
        long deadline = System.currentTimeMillis() + 60000;
        while (!(game.getScreen() instanceof TitleScreen) && System.currentTimeMillis() < deadline) frame();
        // The title is already shown here, so this adds only the 60 frames that let it settle; if
        // loading timed out it fails.
        renderUntil(TitleScreen.class, 1);
        return game;
    }

    /**
     * Java's default for a primitive return type; returning null where a primitive is expected
     * would throw on unboxing.
     */
    private static Object zero(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }

    public static Preferences prefs() {
        return Gdx.app.getPreferences("game-old-monterrey");
    }

    /** Clears the saved game, so a test starts with only level 0 open and the music on. */
    public static void forgetProgress() {
        prefs().clear();
        // flush writes the cleared values, so a later read of the file also sees an empty game.
        prefs().flush();
    }

    /** One frame as a backend runs it: the runnables posted since the last frame, then render. */
    public static void frame() {
        ((HeadlessApplication) Gdx.app).executeRunnables();
        game.render();
    }

    public static void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    /** Meshes, textures and shader programs that are made and not yet disposed. */
    public static int graphicsResources() {
        // The status text holds the mesh count as its only digits, so a count of 12 becomes "12".
        int meshes = Integer.parseInt(Mesh.getManagedStatus().replaceAll("\\D+", ""));
        return meshes + Texture.getNumManagedTextures() + ShaderProgram.getNumManagedShaderPrograms();
    }

    /** Renders until the game shows a screen of the given type, failing after the given frames. */
    @SuppressWarnings("unchecked")
    public static <T extends Screen> T renderUntil(Class<T> type, int maxFrames) {
        // At most maxFrames, stopping as soon as the screen matches; a screen already shown costs
        // no frame.
        for (int i = 0; i < maxFrames && !type.isInstance(game.getScreen()); i++) frame();
        if (!type.isInstance(game.getScreen())) throw new AssertionError("no " + type.getSimpleName() + ", at " + game.getScreen());
        // One more second, so the new screen finishes fading in and the old one's posted dispose
        // has run.
        frames(60);
        return (T) game.getScreen();
    }

    /** Touches the middle of an actor through the input processor the screen set. */
    public static void click(Actor actor) {
        // The centre in the actor's own coordinates, taken to the stage and then to screen
        // coordinates, which the input processor expects.
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(point);
        // Pointer 0 and button 0: the first finger or the left button.
        Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // Only fields the object's own class declares; a field inherited from a superclass
            // throws AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
