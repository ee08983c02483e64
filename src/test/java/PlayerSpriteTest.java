/*
 * Builds PlayerSprite instances over blank images on a launched host and checks frame timing and
 * state changes.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayerSpriteTest {

    @BeforeClass
    public static void startHost() {
        Emulator.launch("MainMidlet", "memory");
    }

    @Test
    public void frameAndMoveAdvanceEveryFrameDivisorCalls() {
        // With deltaX 3, the first nextFrame leaves frame 0 and x 0. The second moves to frame 1
        // and x 3, so the frame and the position advance on the same call.
        PlayerSprite sprite = new PlayerSprite(Image.createImage(60, 10), 6, 1);
        sprite.deltaX = 3;
        sprite.nextFrame();
        assertEquals(0, sprite.getFrame());
        assertEquals(0, sprite.getX());
        sprite.nextFrame();
        assertEquals(1, sprite.getFrame());
        assertEquals(3, sprite.getX());
    }

    @Test
    public void sameStateKeepsAnimationRunningNewStateRestartsIt() {
        // Setting state 3 again after two frames keeps frame 1. Switching to state 2 stores the
        // state, rewinds to frame 0 and loads an eight-frame sequence.
        PlayerSprite player = new PlayerSprite(Image.createImage(60, 40), 6, 4);
        player.setState((byte) 3);
        player.nextFrame();
        player.nextFrame();
        player.setState((byte) 3);
        assertEquals(1, player.getFrame());
        player.setState((byte) 2);
        assertEquals(2, player.state);
        assertEquals(0, player.getFrame());
        assertEquals(8, player.getFrameSequenceLength());
    }
}
