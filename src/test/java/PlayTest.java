/*
 * Winning level 1 by catching every ball should leave score 10. A new game with no keys pressed
 * then fails to a splash, fire retries at level 1, and the left soft key leaves the game for the
 * menu.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest {

    @Test
    public void catchingAllScoresToGoalCatchingNoneFailsAndRetriesLeftSoftKeyLeaves() {
        Emulator.winFirstLevel();
        assertEquals(10, MainMidlet.score);

        Emulator.press(MainMidlet.SOFT_LEFT_KEY);
        Emulator.next(MenuCanvas.class);
        Emulator.newGame();
        Emulator.next(SplashScreen.class);
        Emulator.pressAction(Canvas.FIRE);
        Emulator.next(GameScreen.class);
        assertEquals(1, MainMidlet.level);
        Emulator.press(MainMidlet.SOFT_LEFT_KEY);
        Emulator.next(MenuCanvas.class);
    }
}
