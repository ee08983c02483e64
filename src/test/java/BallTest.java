/*
 * Exercises Ball's timing with counted update calls: the host is launched once so LCDUI images can
 * be created, and each test builds a ball over blank sprite images and checks when it flashes,
 * when a digit can catch it, and when it is lost. MainMidlet.timeRes is a static shared by all
 * tests in this class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class BallTest {

    @BeforeClass
    public static void startHost() {
        Emulator.launch("MainMidlet", "memory");
    }

    private static Ball ball(int type) {
        Ball ball = new Ball(type);
        ball.initSprite(Image.createImage(240, 48));
        ball.placeSprite(Image.createImage(144, 72), 6, 3);
        return ball;
    }

    @Test
    public void flashComesAfterFourEightOrTwelveUpdatesByTimeRes() {
        int[] updates = {4, 8, 12};
        // timeRes 0, 1 and 2 index updates, so the flash should first show after 4, 8 or 12
        // updates; with timeRes 1, seven updates still show frame 7 and the eighth switches to
        // frame 17.
        for (int timeRes = 0; timeRes < 3; timeRes++) {
            MainMidlet.timeRes = timeRes;
            Ball ball = ball(7);
            for (int i = 1; i < updates[timeRes]; i++) {
                ball.update();
            }
            assertEquals(7, ball.ballSprite.getFrame());
            ball.update();
            assertEquals(17, ball.ballSprite.getFrame());
            assertTrue(ball.animation.isVisible());
        }
    }

    @Test
    public void catchCountsOnlyAtMatchingDigitOnceFlashStarted() {
        MainMidlet.timeRes = 0;
        Ball ball = ball(3);
        // canCatch stays false when checked after zero to four updates, even though the flash has
        // already started after four. Only after the fifth update does digit 3 catch this type-3
        // ball.
        for (int i = 0; i < 5; i++) {
            assertFalse(ball.canCatch(3));
            ball.update();
        }
        assertTrue(ball.animation.isVisible());
        assertTrue(ball.canCatch(3));
        assertFalse(ball.canCatch(4));
    }

    @Test
    public void uncaughtBallIsLostOnTwentyThirdUpdateCaughtOneIsNot() {
        Ball lost = ball(5);
        Ball caught = ball(5);
        // Hiding the ball sprite marks this ball as caught, so its update keeps returning true
        // past the 23rd call, where the visible ball returns false.
        caught.ballSprite.setVisible(false);
        for (int i = 0; i < 22; i++) {
            assertTrue(lost.update());
            caught.update();
        }
        assertFalse(lost.update());
        assertTrue(caught.update());
    }
}
