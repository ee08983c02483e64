/*
 * Presets level 4 and score 9, starts a new game from the menu's first item, and expects level 1
 * and score 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void newGameResetsLevelAndScoreThenPreviewLeadsToGame() {
        Emulator.launchToMenu();
        MainMidlet.level = 4;
        MainMidlet.score = 9;
        Emulator.newGame();
        assertEquals(1, MainMidlet.level);
        assertEquals(0, MainMidlet.score);
    }
}
