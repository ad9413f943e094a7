import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** HumanPlayer.classifyChoice: the marked cards grouped by kind, highest kind first. */
public class ClassifyChoiceTest {

    private final HumanPlayer player = new HumanPlayer(null);

    private int classify(int[] counts, int[] kinds) {
        player.removedCount = 0;
        for (int count : counts) {
            player.removedCount += count;
        }
        return player.classifyChoice(counts, kinds, counts.length);
    }

    private void assertLay(int type, int rank, int[] counts, int[] kinds) {
        assertEquals(type, classify(counts, kinds));
        assertEquals(rank, player.currentRank);
    }

    @Test
    public void recognisesEachLayType() {
        assertLay(3, 5, new int[] {1}, new int[] {5}); // single
        assertLay(4, 5, new int[] {2}, new int[] {5}); // pair
        assertLay(5, 5, new int[] {3}, new int[] {5}); // triple
        assertLay(2, 5, new int[] {4}, new int[] {5}); // four
        assertEquals(1, classify(new int[] {2}, new int[] {13})); // joker pair
        assertLay(7, 5, new int[] {1, 1, 1, 1, 1}, new int[] {9, 8, 7, 6, 5}); // straight
        assertEquals(5, player.subLayer);
        assertLay(8, 5, new int[] {2, 2, 2}, new int[] {7, 6, 5}); // pair straight
        assertEquals(3, player.subLayer);
        assertLay(9, 7, new int[] {3, 3}, new int[] {7, 6}); // triple straight
        assertEquals(2, player.subLayer);
        assertLay(10, 7, new int[] {3, 3, 1, 1}, new int[] {7, 6, 4, 2}); // wing with singles
        assertEquals(21, player.subLayer);
        assertLay(10, 7, new int[] {2, 3, 3, 2}, new int[] {9, 7, 6, 2}); // pairs around the triples
        assertEquals(22, player.subLayer);
        assertLay(11, 9, new int[] {4, 1, 1}, new int[] {9, 5, 3}); // four with two
        assertEquals(1, player.subLayer);
    }

    @Test
    public void refusesShapesThatAreNoLay() {
        assertEquals(-1, classify(new int[] {1, 1}, new int[] {5, 3}));
        assertEquals(-1, classify(new int[] {1, 1, 1, 1, 1}, new int[] {9, 8, 7, 6, 4})); // broken run
        assertEquals(-1, classify(new int[] {4, 1, 1, 1, 1}, new int[] {9, 8, 7, 6, 5})); // a four and a run of singles
        assertEquals(-1, classify(new int[] {2, 2}, new int[] {6, 5})); // two pairs
        assertEquals(-1, classify(new int[] {3, 3, 1}, new int[] {7, 6, 2})); // a wing short of a single
        assertEquals(-1, classify(new int[] {3, 1, 2}, new int[] {7, 6, 2})); // mixed attachments
    }
}
