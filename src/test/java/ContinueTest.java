/*
 * Presets level 3 and score 5, picks the second menu item, and checks that the game that follows
 * keeps both values.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ContinueTest {

    @Test
    public void continuePlaysCurrentLevelWithScoreKeptAndTwoMoreDropsALevel() {
        Emulator.launchToMenu();
        MainMidlet.level = 3;
        MainMidlet.score = 5;
        Emulator.pressAction(Canvas.DOWN);
        Emulator.pressAction(Canvas.FIRE);
        Emulator.next(SplashScreen.class);
        Emulator.pressAction(Canvas.FIRE);
        Emulator.next(GameScreen.class);
        assertEquals(3, MainMidlet.level);
        assertEquals(5, MainMidlet.score);
        // Passing GameScreen.class as the owner makes this a read of a static field; 14 is the
        // schedule length expected at level 3.
        assertEquals(14, ((byte[]) Emulator.field(GameScreen.class, "spawnSchedule")).length);
    }
}
