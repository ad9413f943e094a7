/*
 * Tests the deal and the calls by running a real Table tick by tick into an off-screen 128 by 116
 * image until the table's DealAnimation has a starting seat, then bidding through it. A card is
 * identified as kind × 6 + value, so a card dealt twice shows up as a slot already seen.
 */
import static app.widget.Handset.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** DealAnimation: the shuffle and deal, then the bidding for the hole cards. */
public class DealAnimationTest {

    private static Main main;

    @BeforeClass
    public static void start() throws Exception {
        main = (Main) paused();
    }

    private final Graphics screen = Image.createImage(128, 116).getGraphics();
    private Table table;

    /** A new game's table, run tick by tick (each update followed by a paint) until dealt. */
    private DealAnimation dealt() throws Exception {
        table = new Table(main);
        table.acquire();
        table.update();
        // currentSeat stays null while cards are being dealt; once it is set, the bidding can
        // begin.
        while (table.currentSeat == null) {
            table.update();
            table.paint(screen);
        }
        return table.deal;
    }

    /** Runs the bidding to its end; the player passes whenever asked. */
    private void bid(DealAnimation deal) {
        boolean bidding = true;
        while (bidding) {
            if (table.currentSeat == table.humanSeat) {
                feed(main, CONFIRM);
            }
            // update returns false when the bidding is over, which ends the loop.
            bidding = deal.update();
            deal.paint(screen);
        }
    }

    @Test
    public void everyCardIsDealtOnceSeventeenToEachSeat() throws Exception {
        dealt();
        // Kinds 0 to 13 times values 0 to 5 give 84 slots.
        boolean[] seen = new boolean[14 * 6];
        for (int card = 0; card < 54; card++) {
            int id = table.tileKinds[card] * 6 + table.tileValues[card];
            assertFalse(seen[id]);
            seen[id] = true;
            int holders = 0;
            for (Hand seat : new Hand[] {table.humanSeat, table.seatOne, table.seatTwo}) {
                assertEquals(17, seat.tileCount);
                holders += table.hasTile(seat, table.tileValues[card], table.tileKinds[card]) ? 1 : 0;
            }
            // Cards 0 to 50 sit in exactly one hand; 51 to 53 are the hole cards, which nobody
            // holds yet.
            assertEquals(card < 51 ? 1 : 0, holders);
        }
    }

    @Test
    public void theLandlordTakesTheHoleCardsAtTheStakeCalled() throws Exception {
        DealAnimation deal = dealt();
        bid(deal);
        Hand landlord = table.currentSeat;
        assertSame(deal.pendingHole, landlord);
        // The player only ever passes, so the landlord must be a computer.
        assertNotSame(table.humanSeat, landlord);
        assertEquals(deal.lastCallLevel, table.stake);
        // 17 dealt cards plus the 3 hole cards.
        assertEquals(20, landlord.tileCount);
        for (int hole = 51; hole < 54; hole++) {
            assertTrue(table.hasTile(landlord, table.tileValues[hole], table.tileKinds[hole]));
        }
    }

    @Test
    public void withNoCallTheFirstSeatTakesTheHoleCardsAtStakeZero() throws Exception {
        DealAnimation deal = dealt();
        Hand first = table.currentSeat;
        deal.lastCallLevel = 3; // nothing may be called above 3, so every seat passes
        bid(deal);
        // When every seat passes, the first caller becomes landlord and the stake is 0, not a call
        // level.
        assertSame(first, table.currentSeat);
        assertEquals(0, table.stake);
        assertEquals(20, first.tileCount);
    }
}
