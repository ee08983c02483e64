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

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
