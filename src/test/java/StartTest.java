import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {

    @Test
    public void firstRunAsksForSoftKeysThenLeftSoftKeyOpensMenu() {
        Emulator.launch("MainMidlet", "memory");
        ConfigCanvas config = Emulator.await(ConfigCanvas.class);
        assertSame(MainMidlet.configurator, config);
        Emulator.press(MainMidlet.SOFT_LEFT_KEY);
        Emulator.await(LoadingCanvas.class);
        MenuCanvas menu = Emulator.await(MenuCanvas.class);
        assertSame(MainMidlet.menu, menu);
    }
}
