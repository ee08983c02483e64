/*
 * Reaches the final level through the menu's second item at level 6 and plays it three times, once
 * per velBal value. The first attempt has its moves cut to 2 and loses, the second is left to play
 * out untouched, and the third presses all four arrows every frame until the canvas stops. Winning
 * ends the MIDlet. startFinal fires from the splash and checks the move budget that each velBal
 * gives: 30, 40 or 50.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class FinalTest {

    private static FinalCanvas startFinal(int velBal, int moves) {
        MainMidlet.velBal = velBal;
        Emulator.pressAction(Canvas.FIRE);
        FinalCanvas game = Emulator.next(FinalCanvas.class);
        assertEquals((byte) moves, Emulator.field(game, "remainingMoves"));
        return game;
    }

    /**
     * remainingMoves is a byte field, so setByte is used; Field.set with a boxed Integer would not
     * widen to byte and would throw.
     */
    private static void setMoves(FinalCanvas game, int moves) {
        try {
            Field field = FinalCanvas.class.getDeclaredField("remainingMoves");
            field.setAccessible(true);
            field.setByte(game, (byte) moves);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void litDotLeftLosesAndRetriesClearingEveryDotWinsAndEnds() {
        Emulator.launchToMenu();
        MainMidlet.level = 6;
        Emulator.pressAction(Canvas.DOWN);
        Emulator.pressAction(Canvas.FIRE);
        Emulator.next(SplashScreen.class);
        // A dot lit on the next-to-last move and left lit loses on the last move.
        setMoves(startFinal(0, 30), 2);
        // The splash after a loss has no music; the one after the win has it, as checked below.
        assertNull(Emulator.field(Emulator.next(SplashScreen.class), "music"));
        startFinal(1, 40);
        Emulator.next(SplashScreen.class);

        final FinalCanvas game = startFinal(2, 50);
        int[] arrows = new int[4];
        int[] actions = {Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT};
        for (int i = 0; i < arrows.length; i++) {
            arrows[i] = game.getKeyCode(actions[i]);
        }
        // Every direction is pressed on each frame until the canvas clears its running flag.
        Emulator.pressEachFrame(FinalCanvas.class, new Emulator.KeyHandler() {
            public void keyPressed(int keyCode) {
                game.keyPressed(keyCode);
            }
        }, arrows);
        SplashScreen splash = Emulator.next(SplashScreen.class);
        assertNotNull(Emulator.field(splash, "music"));
        // Fire on this closing splash ends the MIDlet instead of leading to another screen.
        Emulator.pressAction(Canvas.FIRE);
        Emulator.awaitEnd(MainMidlet.midlet);
    }
}
