/*
 * Opens the options screen from the third menu item and presses fire on two rows. After the left
 * soft key returns to the menu, it checks timeRes and velBal.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class OptionsTest {

    @Test
    public void fireSetsTimeResOrVelBalFocusWrapsAndLeftSoftKeyReturns() {
        Emulator.launchToMenu();
        Emulator.pressAction(Canvas.DOWN);
        Emulator.pressAction(Canvas.DOWN);
        Emulator.pressAction(Canvas.FIRE);
        Emulator.next(OptionsCanvas.class);
        Emulator.pressAction(Canvas.DOWN);
        Emulator.pressAction(Canvas.FIRE);
        // From the second row, two ups pass the first row and wrap around, and the fire that
        // follows gives velBal 2.
        Emulator.pressAction(Canvas.UP);
        Emulator.pressAction(Canvas.UP);
        Emulator.pressAction(Canvas.FIRE);
        Emulator.press(MainMidlet.SOFT_LEFT_KEY);
        Emulator.next(MenuCanvas.class);
        assertEquals(1, MainMidlet.timeRes);
        assertEquals(2, MainMidlet.velBal);
    }
}
