import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet as the host does, with MicroEmulator's headless runner in this JVM, and drives
 * it with key codes as the emulator delivers them.
 */
final class Emulator {

    static final long TIMEOUT = 60000;

    private Emulator() {
    }

    static void launch(String midlet, String rms) {
        Headless.main(new String[]{"--rms", rms, "--appclassloader", "system", midlet});
    }

    /** First launch on an empty store: keeps the standard soft keys and opens the menu. */
    static MenuCanvas launchToMenu() {
        launch("MainMidlet", "memory");
        await(ConfigCanvas.class);
        press(MainMidlet.SOFT_LEFT_KEY);
        return next(MenuCanvas.class);
    }

    static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Waits until a displayable of the given class is current, and returns it. */
    static <T> T await(Class<T> type) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (System.currentTimeMillis() < end) {
            Displayable shown = current();
            if (type.isInstance(shown)) {
                return type.cast(shown);
            }
            pause(20);
        }
        throw new AssertionError("timed out waiting for " + type.getName() + ", current is " + current());
    }

    /** Waits for the loading screen that MainMidlet shows between screens, then for the next one. */
    static <T> T next(Class<T> type) {
        await(LoadingCanvas.class);
        return await(type);
    }

    /** Waits until the given MIDlet is no longer the host's current one. */
    static void awaitEnd(MIDlet midlet) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (midlet() == midlet) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("MIDlet did not end");
            }
            pause(20);
        }
    }

    static void press(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
    }

    static void pressAction(int gameAction) {
        press(((Canvas) current()).getKeyCode(gameAction));
    }

    /** From the menu's first item, starts a new game at the current velBal. */
    static GameScreen newGame() {
        pressAction(Canvas.FIRE);
        next(SplashScreen.class);
        pressAction(Canvas.FIRE);
        return next(GameScreen.class);
    }

    /** From a first launch, wins level 1 at the fastest drop rate and waits for the goal screen. */
    static void winFirstLevel() {
        launchToMenu();
        MainMidlet.velBal = 2;
        newGame();
        catchAll();
        next(GoalCanvas.class);
    }

    /** Presses every digit each frame until the level ends. */
    static void catchAll() {
        final GameScreen game = await(GameScreen.class);
        int[] digits = new int[10];
        for (int i = 0; i < digits.length; i++) {
            digits[i] = Canvas.KEY_NUM0 + i;
        }
        pressEachFrame(GameScreen.class, new KeyHandler() {
            public void keyPressed(int keyCode) {
                game.keyPressed(keyCode);
            }
        }, digits);
    }

    interface KeyHandler {
        void keyPressed(int keyCode);
    }

    /**
     * Hands the keys to the canvas while its loop thread sleeps between frames, as long as its
     * static running flag is set: the loop drops its sprites once it stops, and keys that reach it
     * at the same time as its own frame race with it.
     */
    static void pressEachFrame(Class canvas, KeyHandler handler, int[] keys) {
        Thread loop = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().equals(canvas.getName()) && frame.getMethodName().equals("run")) {
                    loop = thread;
                }
            }
        }
        long end = System.currentTimeMillis() + TIMEOUT;
        while (((Boolean) field(canvas, "running")).booleanValue()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(canvas.getName() + " did not end");
            }
            if (loop.getState() == Thread.State.TIMED_WAITING) {
                for (int i = 0; i < keys.length; i++) {
                    handler.keyPressed(keys[i]);
                }
            }
            pause(40);
        }
    }

    static Object field(Object owner, String name) {
        try {
            Class type = owner instanceof Class ? (Class) owner : owner.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
