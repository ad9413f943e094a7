/*
 * Unit tests on Hand over Tables built on a shared Main: the card order after addTile, the removal
 * of the listed laid cards, and how HumanPlayer handles a lay that cannot follow.
 */
import static app.widget.Handset.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** Hand's cards in order, laid cards taken out, and the player's lay refused when it cannot follow. */
public class HandTest {

    private static Main main;

    @BeforeClass
    public static void start() throws Exception {
        main = (Main) paused();
    }

    @Test
    public void addTileKeepsKindsThenValuesDescending() {
        Hand hand = new Table(main).seatOne;
        // The cards are given as kind, value pairs. They come out sorted by kind, descending, and
        // within kind 5 by value: 3, 1, 0.
        Games.hold(hand, 5, 1, 2, 3, 5, 0, 13, 2, 5, 3);
        assertArrayEquals(new int[] {13, 5, 5, 5, 2}, Arrays.copyOf(hand.placedKinds, 5));
        assertArrayEquals(new int[] {2, 3, 1, 0, 3}, Arrays.copyOf(hand.placedValues, 5));
    }

    @Test
    public void removeLaidTilesTakesOutExactlyTheLaidCards() {
        Hand hand = new Table(main).seatOne;
        Games.hold(hand, 9, 0, 7, 1, 7, 2, 5, 0);
        // Only the first removedCount entries are taken out.
        hand.removedCount = 2;
        hand.removedKinds[0] = 7;
        hand.removedValues[0] = 2;
        hand.removedKinds[1] = 5;
        hand.removedValues[1] = 0;
        hand.removeLaidTiles();
        // Removal matches kind and value together, so the 7 of value 1 stays in the hand.
        assertEquals(2, hand.tileCount);
        assertArrayEquals(new int[] {9, 7}, Arrays.copyOf(hand.placedKinds, 2));
        assertArrayEquals(new int[] {0, 1}, Arrays.copyOf(hand.placedValues, 2));
    }

    @Test
    public void aLayThatCannotFollowIsRefusedAndTheMarksCleared() {
        Table table = new Table(main);
        HumanPlayer player = table.humanSeat;
        // Kind 12, then two kind 3s; the cursor starts on index 1, a kind 3.
        Games.hold(player, 12, 0, 3, 0, 3, 1);
        table.currentSeat = player;
        LayStage stage = new LayStage(table);
        stage.currentLay = 4; // a pair of kind 10 is on the table
        stage.currentRank = 10;

        feed(main, UP); // marks a single under the cursor
        // A mark alone lays nothing until CONFIRM is pressed.
        assertFalse(player.canLay(stage));
        assertTrue(player.chosen[1]);
        feed(main, CONFIRM);
        assertFalse(player.canLay(stage));
        // -1 marks the refused choice, and both the marks and the removal list are reset.
        assertEquals(-1, player.layType);
        assertEquals(0, player.removedCount);
        assertFalse(player.chosen[0] || player.chosen[1] || player.chosen[2]);
    }
}
