/*
 * Opens the fourth menu item and steps through its splash pages with fire until the menu returns.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HelpTest {

    @Test
    public void fourPagesInTurnThenMenu() {
        Emulator.launchToMenu();
        for (int i = 0; i < 3; i++) {
            Emulator.pressAction(Canvas.DOWN);
        }
        Emulator.pressAction(Canvas.FIRE);
        for (int page = 2; page <= 5; page++) {
            SplashScreen splash = Emulator.next(SplashScreen.class);
            // page % 5 maps 5 to 1, so the expected results are 2, 3, 4 and then 1.
            assertEquals(page % 5 == 0 ? 1 : page, Emulator.field(splash, "result"));
            Emulator.pressAction(Canvas.FIRE);
        }
        Emulator.next(MenuCanvas.class);
    }
}
