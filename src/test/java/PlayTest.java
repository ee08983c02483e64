import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest {

    @Test
    public void catchingAllScoresToGoalCatchingNoneFailsAndRetriesLeftSoftKeyLeaves() {
        Emulator.winFirstLevel();
        assertTrue(MainMidlet.score > 0);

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
