/*
 * Launches the separate MemoryTest MIDlet and checks that its form's counter text rises within
 * half a second. It then fires the exit command and waits for the MIDlet to end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class MemoryTestTest {

    @Test
    public void counterRisesAndExitEnds() {
        Emulator.launch("MemoryTest", "memory");
        Form form = Emulator.await(Form.class);
        assertEquals("New Counter", form.getTitle());
        StringItem counter = (StringItem) form.get(0);
        int first = Integer.parseInt(counter.getText());
        Emulator.pause(500);
        assertTrue(Integer.parseInt(counter.getText()) > first);
        MemoryTest midlet = (MemoryTest) Emulator.midlet();
        // commandAction on the display delivers the exit command as if the user had chosen it on
        // the form.
        Emulator.display().commandAction(midlet.get_cmdExit(), form);
        Emulator.awaitEnd(midlet);
    }
}
