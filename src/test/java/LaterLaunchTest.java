/*
 * Uses a file-backed record store under a fresh temporary home directory so that the saved soft
 * keys outlive the first run. It then launches again and expects the menu to open at once with
 * those keys loaded.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LaterLaunchTest {

    @Test
    public void savedKeysOpenTheMenuDirectly() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", home.getPath());
        Emulator.launch("MainMidlet", "file");
        Emulator.await(ConfigCanvas.class);
        // After fire, the next key pressed (-21) becomes the left soft key, and the right one ends
        // as -22.
        Emulator.pressAction(Canvas.FIRE);
        Emulator.press(-21);
        Emulator.next(MenuCanvas.class);
        Emulator.press(-22);
        Emulator.awaitEnd(MainMidlet.midlet);
        // A new process starts from the standard keys.
        MainMidlet.SOFT_LEFT_KEY = -6;
        MainMidlet.SOFT_RIGHT_KEY = -7;

        Emulator.launch("MainMidlet", "file");
        Emulator.await(MenuCanvas.class);
        assertEquals(-21, MainMidlet.SOFT_LEFT_KEY);
        assertEquals(-22, MainMidlet.SOFT_RIGHT_KEY);
    }
}
