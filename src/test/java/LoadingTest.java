/*
 * Checks that the right soft key quits while the loading screen is up, after key setup and before
 * the menu appears.
 */
import org.junit.Test;

public class LoadingTest {

    @Test
    public void rightSoftKeyOnLoadingScreenQuits() {
        Emulator.launch("MainMidlet", "memory");
        Emulator.await(ConfigCanvas.class);
        Emulator.press(MainMidlet.SOFT_LEFT_KEY);
        Emulator.await(LoadingCanvas.class);
        Emulator.press(MainMidlet.SOFT_RIGHT_KEY);
        Emulator.awaitEnd(MainMidlet.midlet);
    }
}
