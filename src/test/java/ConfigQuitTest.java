/*
 * Launches on an empty in-memory record store and checks that the right soft key on the key setup
 * screen ends the MIDlet without writing any record to the CabaKeys store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ConfigQuitTest {

    @Test
    public void emptyStoreLoadsNothingAndRightSoftKeyQuitsWithoutSaving() throws Exception {
        Emulator.launch("MainMidlet", "memory");
        Emulator.await(ConfigCanvas.class);
        assertFalse(MainMidlet.midlet.loadSettings());
        Emulator.press(MainMidlet.SOFT_RIGHT_KEY);
        Emulator.awaitEnd(MainMidlet.midlet);
        assertEquals(0, RecordStore.openRecordStore("CabaKeys", true).getNumRecords());
    }
}
