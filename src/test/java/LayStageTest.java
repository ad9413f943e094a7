/*
 * Tests LayStage. isLayAllowed judges whether a lay of a given type, rank and sub-lay may follow
 * the one on the table, and update runs the turns, the passes and the round's scoring. Stage
 * fields are set by hand to place any lay on the table. Types used: 0 none, 1 joker pair, 2 four,
 * 3 single, 4 pair, 7 straight, 8 pair straight, 10 triple with attachments.
 */
import static app.widget.Handset.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** LayStage: which lay may follow which, and how a round of lays ends. */
public class LayStageTest {

    private static Main main;

    @BeforeClass
    public static void start() throws Exception {
        main = (Main) paused();
    }

    /** A stage whose table holds the given lay. */
    private static LayStage onTable(int lay, int rank, int subLay) {
        Table table = new Table(main);
        table.currentSeat = table.humanSeat;
        LayStage stage = new LayStage(table);
        stage.currentLay = lay;
        stage.currentRank = rank;
        stage.currentSubLay = subLay;
        return stage;
    }

    @Test
    public void anOpenTableTakesAnyLayButNoPass() {
        LayStage stage = onTable(0, -1, -1);
        assertTrue(stage.isLayAllowed(3, 0, -1));
        assertTrue(stage.isLayAllowed(10, 4, 21));
        // 0 is a pass and -1 a refused choice; neither may open a round.
        assertFalse(stage.isLayAllowed(0, 0, -1));
        assertFalse(stage.isLayAllowed(-1, 0, -1));
    }

    @Test
    public void theJokerPairAndFoursBeatOtherTypes() {
        assertTrue(onTable(2, 12, -1).isLayAllowed(1, 0, -1));
        assertTrue(onTable(7, 3, 5).isLayAllowed(2, 0, -1));
        // Nothing beats the joker pair, not even a four.
        assertFalse(onTable(1, 13, -1).isLayAllowed(2, 12, -1));
        assertTrue(onTable(2, 5, -1).isLayAllowed(2, 6, -1));
        // Fours against fours compare by rank alone.
        assertFalse(onTable(2, 5, -1).isLayAllowed(2, 4, -1));
    }

    @Test
    public void theSameTypeNeedsAHigherRankAndTheSameLength() {
        assertFalse(onTable(3, 5, -1).isLayAllowed(3, 5, -1));
        assertTrue(onTable(3, 5, -1).isLayAllowed(3, 6, -1));
        // A lay of a different type is refused even at a higher rank.
        assertFalse(onTable(3, 5, -1).isLayAllowed(4, 9, -1));
        assertTrue(onTable(7, 3, 5).isLayAllowed(7, 4, 5));
        // For a straight the sub-lay is its length, so six cards cannot follow five.
        assertFalse(onTable(7, 3, 5).isLayAllowed(7, 4, 6));
        assertFalse(onTable(8, 3, 3).isLayAllowed(8, 4, 4));
        // Triples with single attachments (21) and with pair attachments (22) do not match each
        // other.
        assertFalse(onTable(10, 3, 21).isLayAllowed(10, 4, 22));
    }

    /** The player marks the card under the cursor and confirms; the lay shows for five ticks. */
    private static boolean playerLays(LayStage stage) {
        feed(main, UP);
        stage.update();
        feed(main, CONFIRM);
        boolean going = stage.update();
        // Five more ticks span the lay's display; the last result is false once the round has
        // ended.
        for (int tick = 0; tick < 5; tick++) {
            going = stage.update();
        }
        return going;
    }

    @Test
    public void aLandlordWhoEmptiesHisHandWinsTwiceTheStake() {
        Table table = new Table(main);
        table.stake = 2;
        table.currentSeat = table.humanSeat;
        Games.hold(table.humanSeat, 4, 0);
        assertFalse(playerLays(new LayStage(table)));
        // The player starts at 100 and gains 2 × 2; each computer starts at 500 and loses 2.
        assertEquals(104, table.humanSeat.score);
        assertEquals(498, table.seatOne.score);
        assertEquals(498, table.seatTwo.score);
        assertTrue(table.humanSeat.scoreWinner);
    }

    @Test
    public void aFarmerWhoEmptiesHisHandWinsAndScoresStopAtZero() {
        Table table = new Table(main);
        table.stake = 3;
        table.currentSeat = table.seatOne;
        table.seatOne.score = 5;
        Games.hold(table.humanSeat, 4, 0);
        LayStage stage = new LayStage(table);
        stage.activeSeat = table.humanSeat;
        table.humanSeat.onActivate();
        assertFalse(playerLays(stage));
        // The farmers gain the stake, 100 + 3 and 500 + 3; the landlord loses 2 × 3 from 5,
        // stopping at 0.
        assertEquals(103, table.humanSeat.score);
        assertEquals(0, table.seatOne.score);
        assertEquals(503, table.seatTwo.score);
        assertFalse(table.seatOne.scoreWinner);
        // Seat two wins with the farmers even though it laid nothing.
        assertTrue(table.seatTwo.scoreWinner);
    }

    @Test
    public void twoPassesInARowOpenTheTable() {
        Table table = new Table(main);
        table.currentSeat = table.seatOne;
        // Kinds 0 and 1 cannot beat a single of rank 12.
        Games.hold(table.seatTwo, 0, 0, 1, 0);
        Games.hold(table.humanSeat, 2, 0, 3, 0);
        LayStage stage = new LayStage(table);
        stage.currentLay = 3; // seat one laid a 2
        stage.currentRank = 12;
        stage.activeSeat = table.seatTwo;
        for (int tick = 0; tick < 6; tick++) {
            stage.update(); // seat two cannot follow and passes
        }
        // One pass is remembered; a second pass in a row clears the table.
        assertTrue(stage.passedOnce);
        assertSame(table.humanSeat, stage.activeSeat);

        feed(main, CONFIRM); // nothing marked: the player passes too
        for (int tick = 0; tick < 6; tick++) {
            stage.update();
        }
        assertTrue(stage.isNoLay());
        assertEquals(-1, stage.currentRank);
        // Seat one, which laid last, now leads an open table, with the rank reset to -1.
        assertSame(table.seatOne, stage.activeSeat);
    }
}
