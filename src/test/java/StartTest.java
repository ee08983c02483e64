/*
 * Runs a first launch: the canvas shown is MainMidlet.configurator, and fire followed by key -21
 * sets the soft keys at once, left -21 and right -22. The loading screen and then the menu follow.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest {

    @Test
    public void firstRunAppliesLayoutAtOnceAndLeftSoftKeySavesItAndOpensMenu() {
        Emulator.launch("MainMidlet", "memory");
        ConfigCanvas config = Emulator.await(ConfigCanvas.class);
        assertSame(MainMidlet.configurator, config);
        Emulator.pressAction(Canvas.FIRE);
        Emulator.press(-21);
        Emulator.await(LoadingCanvas.class);
        assertEquals(-21, MainMidlet.SOFT_LEFT_KEY);
        assertEquals(-22, MainMidlet.SOFT_RIGHT_KEY);
        MenuCanvas menu = Emulator.await(MenuCanvas.class);
        assertSame(MainMidlet.menu, menu);
        // Resetting the keys to -6 and -7 before loadSettings shows that the values come back from
        // the store and not from the statics.
        MainMidlet.SOFT_LEFT_KEY = -6;
        MainMidlet.SOFT_RIGHT_KEY = -7;
        assertTrue(MainMidlet.midlet.loadSettings());
        assertEquals(-21, MainMidlet.SOFT_LEFT_KEY);
        assertEquals(-22, MainMidlet.SOFT_RIGHT_KEY);
    }
}
