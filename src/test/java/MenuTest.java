/*
 * Checks that the menu cursor stops at 0 and 3 instead of wrapping. It also checks that the left
 * soft key opens a splash and returns from it, and that the right soft key quits.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest {

    @Test
    public void cursorStopsAtEndsCreditsReturnAndRightSoftKeyQuits() {
        MenuCanvas menu = Emulator.launchToMenu();
        Emulator.pressAction(Canvas.UP);
        Emulator.pressAction(Canvas.DOWN);
        Emulator.pressAction(Canvas.UP);
        Emulator.pressAction(Canvas.UP);
        // The pause gives the menu time to act on the keys before cursor is read from this thread.
        Emulator.pause(200);
        assertEquals(0, Emulator.field(menu, "cursor"));
        // Five downs from 0 would run past 3 if the cursor did not stop at the last item.
        for (int i = 0; i < 5; i++) {
            Emulator.pressAction(Canvas.DOWN);
        }
        Emulator.pause(200);
        assertEquals(3, Emulator.field(menu, "cursor"));

        Emulator.press(MainMidlet.SOFT_LEFT_KEY);
        Emulator.next(SplashScreen.class);
        Emulator.press(MainMidlet.SOFT_LEFT_KEY);
        Emulator.next(MenuCanvas.class);
        Emulator.press(MainMidlet.SOFT_RIGHT_KEY);
        Emulator.awaitEnd(MainMidlet.midlet);
    }
}
