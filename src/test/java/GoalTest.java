/*
 * Wins level 1 and checks that a goal screen left alone moves on to level 2's splash. A fire press
 * during level 2's goal screen instead returns to the menu, and the level stays 2.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GoalTest {

    @Test
    public void goalEndsItselfIntoNextLevelAndKeyDuringItGoesToMenu() {
        Emulator.winFirstLevel();
        Emulator.next(SplashScreen.class);
        assertEquals(2, MainMidlet.level);
        Emulator.pressAction(Canvas.FIRE);
        Emulator.next(SplashScreen.class);
        Emulator.pressAction(Canvas.FIRE);
        Emulator.next(GameScreen.class);

        Emulator.catchAll();
        Emulator.next(GoalCanvas.class);
        Emulator.pressAction(Canvas.FIRE);
        Emulator.next(MenuCanvas.class);
        assertEquals(2, MainMidlet.level);
    }
}
