/*
 * End-to-end tests on the launched game: each starts at the title through Games, drives the game
 * with key presses and waits on its state with await. State is read inside synchronized (main) so
 * the reads do not interleave with the loop's update, and private fields are reached through
 * field. On a fresh table the player starts at 100 points and each computer at 500.
 */
import static app.widget.Handset.*;
import static org.junit.Assert.*;

import app.widget.ChoiceItem;
import app.widget.Container;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Jobs 7 to 13: a game from the deal to the game over, its menu, pause, resume and exit. */
public class GameTest implements Resources {

    @Test
    public void startingAGameDealsSeventeenCardsToEachSeat() throws Exception {
        Main main = Games.title();
        Table table = Games.calling(main);
        synchronized (main) {
            // The card images are loaded once the game starts; the pause test checks that they are
            // released.
            assertNotNull(field(table.renderer, "cardImage"));
            assertEquals(0, table.humanSeat.seatIndex);
            assertNotEquals(table.seatOne.seatIndex, table.seatTwo.seatIndex);
            for (Hand seat : new Hand[] {table.humanSeat, table.seatOne, table.seatTwo}) {
                assertEquals(17, seat.tileCount);
            }
            // The starting seat holds the lowest card of the first suit that was dealt.
            int kind = 0;
            // Walks up from kind 0 to the first kind whose value-0 card is in some hand, skipping
            // any whose value-0 card lies among the hole cards.
            while (!table.hasTile(table.humanSeat, 0, kind) && !table.hasTile(table.seatOne, 0, kind)
                    && !table.hasTile(table.seatTwo, 0, kind)) {
                kind++;
            }
            assertTrue(table.hasTile(table.currentSeat, 0, kind));
        }
    }

    @Test
    public void theHighestCallerBecomesLandlordWithTheHoleCards() throws Exception {
        final Main main = Games.title();
        final Table table = Games.calling(main);
        ChoiceItem calls = (ChoiceItem) ((Container) table.humanSeat.choiceMenu.child).children[1];
        assertEquals(4, calls.count); // 不叫, 3分, 2分, 1分

        press(main, DOWN, DOWN, DOWN, CONFIRM); // 1分: the computers may bid above it
        // The lay stage appears only after a landlord has been chosen.
        await(main, () -> table.layStage != null);
        synchronized (main) {
            Hand landlord = table.currentSeat;
            // The player called 1 and a computer may outbid it, so the stake stays within 1 to 3.
            assertTrue(table.stake >= 1 && table.stake <= 3);
            assertEquals(20, landlord.tileCount);
            // rightSeat and leftSeat lead from the landlord to the two farmers, whichever seat the
            // landlord is.
            assertEquals(17, landlord.rightSeat.tileCount);
            assertEquals(17, landlord.leftSeat.tileCount);
            for (int hole = 51; hole < 54; hole++) {
                assertTrue(table.hasTile(landlord, table.tileValues[hole], table.tileKinds[hole]));
            }
        }
    }

    @Test
    public void thePlayerLaysAndTheComputersAnswerOrPass() throws Exception {
        final Main main = Games.title();
        final Table table = Games.leading(main);
        final HumanPlayer player = table.humanSeat;
        // cursorIndex is private; reading it lets the test predict where RIGHT, RIGHT, LEFT lands,
        // which is one place to the right.
        int cursor = (Integer) field(player, "cursorIndex");
        press(main, RIGHT, RIGHT, LEFT);
        assertEquals(cursor + 1, field(player, "cursorIndex"));
        // UP marks the card under the cursor and DOWN unmarks it.
        press(main, UP);
        assertTrue(player.chosen[cursor + 1]);
        press(main, DOWN);
        assertFalse(player.chosen[cursor + 1]);
        press(main, UP, CONFIRM);

        // Type 3 is a single; the wait ends once it is on the table and the turn has moved on.
        await(main, () -> table.layStage.currentLay == 3 && table.layStage.activeSeat != player);
        // The landlord held 20 cards and has laid one.
        assertEquals(19, player.tileCount);
        await(main, () -> table.layStage.activeSeat == player);
        synchronized (main) {
            // Each computer either answered the single or passed.
            assertTrue(table.seatOne.tileCount >= 16 && table.seatTwo.tileCount >= 16);
            // A four (type 2) or a joker pair (type 1) may also beat a single; isNoLay covers an
            // open table after two passes.
            assertTrue(table.layStage.currentLay == 3 || table.layStage.currentLay == 2
                    || table.layStage.currentLay == 1 || table.layStage.isNoLay());
        }
    }

    @Test
    public void anEmptyHandEndsTheRoundAndTheNextIsDealt() throws Exception {
        final Main main = Games.title();
        final Table table = Games.leading(main);
        synchronized (main) {
            // Only one card is left, so laying it empties the hand.
            Games.hold(table.humanSeat, 0, 0);
        }
        press(main, RIGHT, UP, CONFIRM);
        await(main, () -> table.endScreen != null);
        synchronized (main) {
            assertEquals(106, table.humanSeat.score); // the landlord won twice the stake of 3
            // Each farmer loses the stake: 500 − 3 = 497.
            assertEquals(497, table.seatOne.score);
            assertEquals(497, table.seatTwo.score);
            assertTrue(table.humanSeat.scoreWinner);
        }
        // Painting the end screen must not throw; the colour is not checked.
        Games.pixel(main, 0, 0);

        press(main, SKIP);
        // The next round starts one seat to the right of the last one.
        await(main, () -> table.deal != null && table.currentSeat == table.seatOne
                && table.seatTwo.tileCount == 17);
    }

    @Test
    public void aScoreOfZeroEndsTheGameAndARankingScoreIsNamed() throws Exception {
        final Main main = Games.title();
        final Table table = Games.leading(main);
        synchronized (main) {
            // Losing as landlord costs 2 × 3 = 6, and the score stops at 0 instead of going to −5.
            table.humanSeat.score = 1;
            // The default rows score 500, 400, 300 and 200, so 450 ranks second.
            table.humanSeat.bestScore = 450;
            Games.hold(table.humanSeat, 0, 0, 1, 0);
            // Seat one's single card beats the player's single and empties its hand, so the
            // farmers win.
            Games.hold(table.seatOne, 13, 5);
        }
        press(main, RIGHT, UP, CONFIRM);
        await(main, () -> table.endScreen != null);
        assertTrue(table.gameOver);
        assertEquals(0, table.humanSeat.score);

        press(main, SKIP);
        // gameLoops counting up shows the game-over screen has begun.
        await(main, () -> (Integer) field(table.endScreen, "gameLoops") > 0);
        assertEquals(0x802020, Games.pixel(main, 64, 58)); // /img/gamegameover.png
        press(main, SKIP);

        final Displayable box = Games.enterName(main, "Tester");
        await(main, () -> Display.getDisplay(main).getCurrent() != box);
        press(main, SKIP);
        await(main, () -> field(main, "game") == null);
        // Rank 2 holds the typed name with bestScore, not the final score of 0.
        assertArrayEquals(new String[] {"Tester", "450"}, Games.highScore(2));
    }

    @Test
    public void theGameMenuResumesOpensHelpAndAboutAndQuits() throws Exception {
        final Main main = Games.title();
        final Table table = Games.leading(main);
        press(main, MENU);
        // gameMenu is non-null only while the menu is open; CONFIRM on the menu's first entry
        // resumes the game.
        await(main, () -> field(table, "gameMenu") != null);
        press(main, CONFIRM);
        await(main, () -> field(table, "gameMenu") == null);

        press(main, MENU, DOWN, CONFIRM);
        // helpPage 0 is the first help page, and -1 means help is closed.
        await(main, () -> main.helpPage == 0);
        Games.pixel(main, 0, 0);
        press(main, SKIP);
        await(main, () -> main.helpPage == -1);

        press(main, MENU, DOWN, DOWN, CONFIRM);
        await(main, () -> main.showingAbout);
        assertEquals(0, main.aboutPage);
        Games.pixel(main, 0, 0);
        press(main, SKIP);
        await(main, () -> !main.showingAbout);

        // The fourth entry quits to the title, which clears the game.
        press(main, MENU, DOWN, DOWN, DOWN, CONFIRM);
        await(main, () -> field(main, "game") == null);
    }

    @Test
    public void pauseIdlesTheLoopAndStartAppResumesItUntilDestroyed() throws Exception {
        final Main main = Games.title();
        final Table table = Games.leading(main);
        press(main, UP, CONFIRM);
        MIDletAccess host = MIDletBridge.getMIDletAccess(main);
        // Taken before the pause: resuming must start no second loop and count no new launch.
        int launches = launchesCounted();
        int loops = loops();
        host.pauseApp();
        Thread.sleep(300);
        synchronized (main) {
            main.release(false); // as the loop does when the pause comes during a frame
        }
        assertNull(field(table.renderer, "cardImage"));
        final Hand active = table.layStage.activeSeat;
        final int delay = (Integer) field(table.layStage, "delayTicks");
        // Both values are unchanged after 700 ms, so no updates ran while the game was paused.
        Thread.sleep(700);
        assertSame(active, table.layStage.activeSeat);
        assertEquals(delay, field(table.layStage, "delayTicks"));

        host.startApp();
        assertEquals(loops, loops());
        assertEquals(launches, launchesCounted());
        assertNotNull(field(table.renderer, "cardImage"));
        // A change of turn or a moving delay shows the loop is updating again.
        await(main, () -> table.layStage.activeSeat != active
                || (Integer) field(table.layStage, "delayTicks") != delay);
        Games.pixel(main, 0, 0);

        host.destroyApp(true);
        assertNull(field(main, "game"));
        assertEquals(true, field(main, "destroyed"));
    }

    private static int launchesCounted() throws Exception {
        // Opening with create set to true makes a missing store count as zero launches instead of
        // throwing.
        RecordStore store = RecordStore.openRecordStore("masTrialLaunches", true);
        int launches = store.getNumRecords();
        store.closeRecordStore();
        return launches;
    }

    /** The game-loop threads running. */
    private static int loops() {
        int loops = 0;
        // Each thread with GameMidlet.run on its stack is one running loop.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("app.widget.GameMidlet") && frame.getMethodName().equals("run")) {
                    loops++;
                }
            }
        }
        return loops;
    }
}
