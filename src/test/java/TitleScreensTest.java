/*
 * Drives the launched game through the Handset helpers and checks what shows from launch to the
 * title menu's pages. launch or Games.title gives a Main, press sends each key code and then
 * pauses, and await polls a condition under Main's lock until it holds or 30 seconds pass. The
 * game's private fields are read by reflection through field, and the screen is checked against
 * colours from Games.pixel.
 */
import static app.widget.Handset.*;
import static org.junit.Assert.*;

import app.widget.ChoiceItem;
import app.widget.FramedBox;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Jobs 2 to 6: the covers, the title, the main menu and the pages it opens. */
public class TitleScreensTest implements Resources {

    @Test
    public void coversPlayFromLastToFirstThenTheTitleShows() throws Exception {
        final Main main = (Main) launch();
        int cover;
        int background;
        // Both reads sit under the lock await also takes, so no update falls between them and the
        // background belongs to that same cover.
        synchronized (main) {
            cover = (Integer) field(main, "coverIndex");
            background = Games.pixel(main, 0, 0);
        }
        // Covers start at the last index and count down.
        assertEquals(COVER_IMAGES.length - 1, cover);
        assertEquals(COVER_BACKGROUNDS[cover], background);

        // A coverIndex of -1 marks the end of the covers, after which the title screen is drawn.
        await(main, () -> (Integer) field(main, "coverIndex") == -1);
        assertEquals(0xE0C080, Games.pixel(main, 64, 50)); // /img/cover.png
        assertEquals(0xC0C0D0, Games.pixel(main, 64, 108)); // /img/im.png
    }

    @Test
    public void mainMenuOpensMovesAndCloses() throws Exception {
        final Main main = Games.title();
        press(main, MENU);
        // The key is taken by the game loop, not by press itself, so the menu is awaited rather
        // than checked at once.
        await(main, () -> field(main, "mainMenu") != null);
        ChoiceItem items = (ChoiceItem) ((FramedBox) field(main, "mainMenu")).child;
        assertEquals(MAIN_MENU_ITEMS.length, items.count);
        assertEquals(0, items.selected);

        // Four presses from row 0 are expected to leave the selection on row 3, not row 4.
        press(main, DOWN, DOWN, DOWN, DOWN);
        assertEquals(3, items.selected);
        press(main, UP);
        assertEquals(2, items.selected);

        press(main, SKIP);
        await(main, () -> field(main, "mainMenu") == null);
    }

    @Test
    public void helpPagesGoForwardBackAndClose() throws Exception {
        final Main main = Games.title();
        // CONFIRM on row 2 of the main menu opens help.
        press(main, MENU, DOWN, DOWN, CONFIRM);
        await(main, () -> main.helpPage == 0);
        // RIGHT is pressed once more than the steps from the first page to the last, so the last
        // page is shown to hold.
        for (int page = 1; page <= HELP_PAGES.length; page++) {
            Games.pixel(main, 0, 0);
            press(main, RIGHT);
        }
        assertEquals(HELP_PAGES.length - 1, main.helpPage);
        // UP turns back one page and SKIP closes help, setting helpPage to -1.
        press(main, UP);
        assertEquals(HELP_PAGES.length - 2, main.helpPage);
        press(main, SKIP);
        await(main, () -> main.helpPage == -1);
    }

    @Test
    public void aboutPagesGoForwardBackAndClose() throws Exception {
        final Main main = Games.title();
        // Row 3 opens the about pages, which LEFT turns forward, UP turns back and CONFIRM closes.
        press(main, MENU, DOWN, DOWN, DOWN, CONFIRM);
        await(main, () -> main.showingAbout && main.aboutPage == 0);
        for (int page = 1; page <= ABOUT_PAGES.length; page++) {
            Games.pixel(main, 0, 0);
            press(main, LEFT);
        }
        assertEquals(ABOUT_PAGES.length - 1, main.aboutPage);
        press(main, UP);
        assertEquals(ABOUT_PAGES.length - 2, main.aboutPage);
        press(main, CONFIRM);
        await(main, () -> !main.showingAbout);
    }

    @Test
    public void highScoreTableShowsTheDefaultsUntilClosed() throws Exception {
        final Main main = Games.title();
        // Row 1 opens the high score table.
        press(main, MENU, DOWN, CONFIRM);
        await(main, () -> field(main, "highScores") != null);
        HighScores table = (HighScores) field(main, "highScores");
        assertArrayEquals(new String[] {"500", "400", "300", "200"}, (String[]) field(table, "scoreTexts"));
        // The launch keeps record stores in memory, so this store holds only the four default
        // scores, one record each.
        RecordStore store = RecordStore.openRecordStore("_", false);
        assertEquals(4, store.getNumRecords());
        store.closeRecordStore();
        Games.pixel(main, 0, 0);

        // After half a second the table is still open, so it closes only on SKIP.
        Thread.sleep(500);
        assertNotNull(field(main, "highScores"));
        press(main, SKIP);
        await(main, () -> field(main, "highScores") == null);
    }
}
