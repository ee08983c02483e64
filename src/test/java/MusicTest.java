/*
 * After level 1 is won, the splash that follows holds a MusicPlayer. The test polls that player
 * until it reaches STARTED. It then fires and checks that leaving the splash nulls the player
 * field and closes the player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class MusicTest {

    @Test
    public void splashWithMusicStartsPlayerAndLeavingClosesIt() {
        Emulator.winFirstLevel();
        SplashScreen splash = Emulator.next(SplashScreen.class);
        MusicPlayer music = (MusicPlayer) Emulator.field(splash, "music");
        Player player = (Player) Emulator.field(music, "player");
        long end = System.currentTimeMillis() + Emulator.TIMEOUT;
        // The player may start some time after the splash appears, so its state is polled for up
        // to TIMEOUT.
        while (player.getState() != Player.STARTED && System.currentTimeMillis() < end) {
            Emulator.pause(20);
        }
        assertEquals(Player.STARTED, player.getState());

        Emulator.pressAction(Canvas.FIRE);
        Emulator.await(LoadingCanvas.class);
        assertNull(Emulator.field(music, "player"));
        assertEquals(Player.CLOSED, player.getState());
    }
}
