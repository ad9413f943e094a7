import static app.widget.Handset.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

/** Test helper: the real game, started as the phone starts it, brought to where a test begins. */
final class Games {

    private Games() {
    }

    /** Launches Main and waits until the covers have played and the title is up. */
    static Main title() throws Exception {
        final Main main = (Main) launch();
        await(main, () -> (Integer) field(main, "coverIndex") == -1);
        return main;
    }

    /**
     * From the title: seeds the game's random numbers (seed 8 deals the player the lowest card,
     * so it calls first), starts a game and waits until the player is asked to call.
     */
    static Table calling(final Main main) throws Exception {
        press(main, MENU);
        synchronized (main) {
            main.random.setSeed(8);
        }
        press(main, CONFIRM);
        await(main, () -> field(main, "game") != null);
        final Table table = (Table) field(main, "game");
        await(main, () -> table.deal != null && table.currentSeat == table.humanSeat
                && table.humanSeat.choiceMenu != null);
        return table;
    }

    /** From the title: starts a game, bids 3 and waits until the player, now landlord, leads. */
    static Table leading(final Main main) throws Exception {
        final Table table = calling(main);
        press(main, DOWN, CONFIRM);
        await(main, () -> table.layStage != null && table.layStage.activeSeat == table.humanSeat);
        return table;
    }

    /** Empties the hand and gives it the cards, each as kind then value. */
    static void hold(Hand hand, int... kindsAndValues) {
        hand.tileCount = 0;
        for (int i = 0; i < kindsAndValues.length; i += 2) {
            hand.addTile(kindsAndValues[i + 1], kindsAndValues[i]);
        }
    }

    /** Paints the whole screen as the canvas does and returns the colour at x, y. */
    static int pixel(Main main, int x, int y) throws Exception {
        Image screen = Image.createImage(128, 116);
        synchronized (main) {
            main.paint(screen.getGraphics());
        }
        return colourAt(screen, x, y);
    }

    /**
     * Waits for the name box, types the name and confirms it. The box blocks the thread that
     * asked, inside the loop's update, so this takes no lock.
     */
    static Displayable enterName(Main main, String name) throws InterruptedException {
        Displayable box = Display.getDisplay(main).getCurrent();
        for (int wait = 0; wait < 500 && !(box instanceof TextBox); wait++) {
            Thread.sleep(20);
            box = Display.getDisplay(main).getCurrent();
        }
        ((TextBox) box).setString(name);
        ((CommandListener) box).commandAction(null, box);
        return box;
    }

    /** High-score rank 1 to 4 as written: a length byte, two bytes a char, a 4-byte score. */
    static String[] highScore(int rank) throws Exception {
        RecordStore store = RecordStore.openRecordStore("_", false);
        byte[] record = store.getRecord(rank);
        store.closeRecordStore();
        if (record.length != 28) {
            throw new AssertionError("a record of " + record.length + " bytes");
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
        char[] name = new char[in.readByte()];
        for (int i = 0; i < name.length; i++) {
            name[i] = in.readChar();
        }
        return new String[] {new String(name), String.valueOf(in.readInt())};
    }
}
