/*
 * Tests how a computer seat chooses its lay. Each case builds a fresh Table, gives seat one chosen
 * cards and puts a lay on a new LayStage by setting its fields. It then calls canLay and reads the
 * choice back from layType, currentRank, subLayer and removedCount. Every answer is also checked
 * with the stage's own isLayAllowed, so the computer and the stage must agree.
 */
import static app.widget.Handset.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** ComputerPlayer: how a computer seat leads, answers or passes. */
public class ComputerPlayerTest {

    private static Main main;

    @BeforeClass
    public static void start() throws Exception {
        main = (Main) paused();
    }

    private Table table;
    private ComputerPlayer computer;
    private LayStage stage;

    /** Seat one, as landlord (it never passes by choice), holding the cards, with the lay on the table. */
    private void turn(int lay, int rank, int subLay, int... kindsAndValues) {
        table = new Table(main);
        computer = table.seatOne;
        table.currentSeat = computer;
        // hold empties the hand first, so no cards carry over from an earlier call to turn.
        Games.hold(computer, kindsAndValues);
        stage = new LayStage(table);
        stage.currentLay = lay;
        stage.currentRank = rank;
        stage.currentSubLay = subLay;
        // canLay returns true even when the seat passes, as the pass case shows, so true marks a
        // decision, not laid cards.
        assertTrue(computer.canLay(stage));
    }

    private void assertAnswer(int type, int rank, int cards) {
        assertEquals(type, computer.layType);
        assertEquals(rank, computer.currentRank);
        assertEquals(cards, computer.removedCount);
        assertTrue(stage.isLayAllowed(computer.layType, computer.currentRank, computer.subLayer));
    }

    @Test
    public void leadsItsLowestStraight() {
        // Kinds 0 to 4 once each plus two 9s: it leads the straight 0..4, and its rank 0 is the
        // straight's lowest kind.
        turn(0, -1, -1, 0, 0, 1, 1, 2, 0, 3, 2, 4, 0, 9, 0, 9, 1);
        assertAnswer(7, 0, 5);
        assertEquals(5, computer.subLayer);
    }

    @Test
    public void answersEachTypeWithALayThatFollows() {
        turn(3, 5, -1, 7, 0, 2, 0);
        assertAnswer(3, 7, 1);
        turn(4, 5, -1, 8, 0, 8, 1, 3, 0);
        assertAnswer(4, 8, 2);
        turn(5, 5, -1, 9, 0, 9, 1, 9, 2, 2, 0);
        assertAnswer(5, 9, 3);
        turn(2, 5, -1, 10, 0, 10, 1, 10, 2, 10, 3);
        assertAnswer(2, 10, 4);
        // With the straight 2..6 on the table it answers with 3..7 at rank 3 and keeps kind 11 in
        // hand.
        turn(7, 2, 5, 3, 0, 4, 0, 5, 0, 6, 0, 7, 0, 11, 0);
        assertAnswer(7, 3, 5);
        turn(8, 2, 3, 3, 0, 3, 1, 4, 0, 4, 1, 5, 0, 5, 1);
        assertAnswer(8, 3, 6);
        turn(10, 2, 11, 5, 0, 5, 1, 5, 2, 0, 0);
        assertAnswer(10, 5, 4);
        // A pair it holds no pair for is answered with a four.
        turn(4, 5, -1, 6, 0, 6, 1, 6, 2, 6, 3, 1, 0);
        assertAnswer(2, 6, 4);
    }

    @Test
    public void leadsAndAnswersATripleStraightAsATripleStraight() {
        int[] triples = {3, 0, 3, 1, 3, 2, 4, 0, 4, 1, 4, 2, 5, 0, 5, 1, 5, 2};
        turn(0, -1, -1, triples);
        assertAnswer(9, 3, 9);
        // Sub-lay 3, three triples, must be matched in length as well as beaten in rank.
        turn(9, 1, 3, triples);
        assertAnswer(9, 3, 9);
        assertEquals(3, computer.subLayer);
    }

    @Test
    public void answersAFourWithTwoAsAFourWithTwo() {
        turn(11, 4, 1, 9, 0, 9, 1, 9, 2, 9, 3, 2, 0, 0, 0);
        assertAnswer(11, 9, 6);
        assertEquals(1, computer.subLayer);
    }

    @Test
    public void passesWhenNothingFollows() {
        turn(4, 11, -1, 0, 0, 1, 0, 2, 0);
        assertEquals(0, computer.layType);
        assertEquals(0, computer.removedCount);
    }

    @Test
    public void aSecondAnswerReplacesItsEarlierLay() {
        turn(7, 5, 5, 6, 0, 7, 0, 8, 0, 9, 0, 10, 0, 12, 0);
        // Its straight of kinds 0 to 4, laid earlier in this round, is still its lay.
        computer.removedCount = 5;
        for (int card = 0; card < 5; card++) {
            computer.removedKinds[card] = card;
            computer.removedValues[card] = 0;
        }
        assertTrue(computer.canLay(stage));
        assertAnswer(7, 6, 5);
        // Of the six cards held only kind 12 remains, so the stale kinds 0 to 4 took nothing out
        // of the hand.
        computer.removeLaidTiles();
        assertEquals(1, computer.tileCount);
    }
}
