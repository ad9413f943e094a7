/*
 * Tests the four-row high-score table in record store "_". Each case starts with no store, builds
 * HighScores with -1 or with a score to enter, and reads the rows back through Games.highScore.
 * Entering a ranking score waits for the name box, so that entry runs on its own thread while the
 * test types the name.
 */
import static app.widget.Handset.*;
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** HighScores: the record store "_", four ranks of 28-byte records. */
public class HighScoresTest implements Resources {

    private static Main main;

    @BeforeClass
    public static void start() throws Exception {
        main = (Main) paused();
    }

    @Before
    public void noTableYet() throws Exception {
        try {
            // Deleting the store first means each case sees the defaults written fresh.
            RecordStore.deleteRecordStore("_");
        } catch (RecordStoreNotFoundException e) {
            // none written yet
        }
    }

    @Test
    public void aNewTableHoldsTheFourDefaultRows() throws Exception {
        new HighScores(main, -1);
        for (int rank = 1; rank <= 4; rank++) {
            String[] row = Games.highScore(rank);
            assertTrue(row[0].equals(DEFAULT_NAMES[1]) || row[0].equals(DEFAULT_NAMES[2]));
            // Ranks 1 to 4 score 500, 400, 300 and 200.
            assertEquals(String.valueOf(600 - 100 * rank), row[1]);
        }
    }

    @Test
    public void aRankingScoreIsNamedAndGoesInAboveATie() throws Exception {
        new HighScores(main, -1);
        String tied = Games.highScore(2)[0];
        Thread entry = new Thread(() -> {
            try {
                new HighScores(main, 400);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        entry.start();
        Games.enterName(main, "Tie");
        // The time limit keeps a stuck entry from hanging the test run.
        entry.join(5000);

        assertArrayEquals(new String[] {"Tie", "400"}, Games.highScore(2));
        // The new 400 goes in above the old 400, which moves to rank 3 and pushes 200 out of the
        // table.
        assertArrayEquals(new String[] {tied, "400"}, Games.highScore(3));
        assertEquals("300", Games.highScore(4)[1]);
    }

    @Test
    public void aRecordOfAnotherLengthIsRefused() throws Exception {
        RecordStore store = RecordStore.openRecordStore("_", true);
        store.addRecord(new byte[10], 0, 10);
        store.closeRecordStore();
        try {
            new HighScores(main, -1);
            fail();
        } catch (Exception e) {
            assertEquals("invalid record byteN for top data", e.getMessage());
        }
        // Opening with create set to false throws if the store is gone, so this shows the refused
        // load kept the store.
        RecordStore.openRecordStore("_", false).closeRecordStore();
    }
}
