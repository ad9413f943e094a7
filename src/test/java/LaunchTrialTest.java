import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/** Job 1: the game starts behind the billing SDK's launch trial. */
public class LaunchTrialTest {

    @Test
    public void firstLaunchOfTheDevicePlaysAndTheNextIsRefused() throws Exception {
        // The emulator's own MIDlet class loader loads the game afresh for each launch, as a
        // phone starts a new VM; the record stores stay the device's.
        Headless.main(new String[] {"--rms", "memory", "Main"});
        MIDlet first = MIDletBridge.getCurrentMIDlet();
        assertEquals("Main", first.getClass().getName());
        for (int wait = 0; wait < 100 && Display.getDisplay(first).getCurrent() == null; wait++) {
            Thread.sleep(20);
        }
        assertEquals("app.widget.GameCanvas", Display.getDisplay(first).getCurrent().getClass().getName());

        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);

        // Billing answered unpaid: startApp destroyed the game, so no game is running.
        MIDlet second = MIDletBridge.getCurrentMIDlet();
        assertTrue(second == null || !"Main".equals(second.getClass().getName()));
    }
}
