/*
 * Checks TileMap against small map files under /map: the valid map the class comment describes,
 * and bad files the constructor must refuse with an exact message. Tiles are drawn onto an
 * offscreen image and read back with Handset.colourAt. Point tests cover the concave area. The
 * scrolling calls setSlideBounds, followTarget, trackBy and slideBy are checked through the
 * offsetX and offsetY they leave.
 */
package app.widget;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TileMap on /map/valid.plat: 3 by 2 cells of 8 by 8, rows 0 1 0 and 1 0 1, from /map/tiles.png
 * (element 0 red, element 1 blue), with one area shaped like a U: the notch x 8..16, y 8..16 is out.
 */
public class TileMapTest {

    @BeforeClass
    public static void start() throws Exception {
        // Paused, the midlet's loop idles, so only the test drives the map.
        Handset.paused(); // images load through the running MIDlet
    }

    private static TileMap map(String name) throws Exception {
        return new TileMap("/map/" + name + ".plat", "/map/tiles.png");
    }

    @Test
    public void loadsDrawsTestsPointsAndScrolls() throws Exception {
        TileMap map = map("valid");
        // Three cells of 8 pixels give 24.
        assertEquals(24, map.pixelWidth);
        assertEquals(1, map.areaCount);

        Image screen = Image.createImage(16, 16);
        map.draw(screen.getGraphics());
        // At (2,2) is cell column 0, row 0, element 0, red; (10,2) and (2,10) fall in element 1
        // cells, blue.
        assertEquals(0xFF0000, Handset.colourAt(screen, 2, 2));
        assertEquals(0x0000FF, Handset.colourAt(screen, 10, 2));
        assertEquals(0x0000FF, Handset.colourAt(screen, 2, 10));

        // (4,12) lies in the U's left arm, left of the notch's x of 8.
        assertTrue(map.isInsideArea(4, 12, 0));

        map.setSlideBounds(0, 0, 100, 100, 0, 0, 0, 0, -8, 0, 0, 0);
        // Following a target at x 8 shifts the map by -8, so column 1 now starts at screen x 0:
        // blue at (2,2) and column 2's red at (10,2).
        assertTrue(map.followTarget(8, 0));
        assertEquals(-8, map.offsetX);
        map.draw(screen.getGraphics());
        assertEquals(0x0000FF, Handset.colourAt(screen, 2, 2));
        assertEquals(0xFF0000, Handset.colourAt(screen, 10, 2));
    }

    @Test
    public void theConstructorRefusesMalformedFiles() throws Exception {
        // Each pair is a file name and the exact message its load must raise.
        String[][] files = {
            {"bad-version", "plat version is not 1"},
            {"bad-cell", "invalid cellW/Hp"},
            {"bad-size", "invalid platW/Hc"},
            {"bad-origin", "invalid originX/Yp"},
            {"bad-elements", "invalid elemW/Hc"},
            {"bad-cell-index", "invalid element cell index"},
            {"bad-area-count", "invalid areaN"},
            {"bad-point-count", "invalid pointN of area 0"},
            {"bad-point", "invalid pointX/Yp of area 0"},
        };
        // fail throws an AssertionError, which the RuntimeException catch does not take, so a file
        // that loads fails the test under its own name.
        for (String[] file : files) {
            try {
                map(file[0]);
                fail(file[0]);
            } catch (RuntimeException e) {
                assertEquals(file[1], e.getMessage());
            }
        }
    }

    @Test
    public void pointsInTheNotchOfAConcaveAreaAreOutside() throws Exception {
        TileMap map = map("valid");
        // (12,4) is above the notch and (20,12) in the right arm; (12,12) and (12,15) sit in the
        // notch, and (30,4) lies right of the area.
        assertTrue(map.isInsideArea(12, 4, 0));
        assertTrue(map.isInsideArea(20, 12, 0));
        assertFalse(map.isInsideArea(12, 12, 0));
        assertFalse(map.isInsideArea(12, 15, 0));
        assertFalse(map.isInsideArea(30, 4, 0));
    }

    @Test
    public void trackByMovesByTheOvershootOrTheStepWithinTheTrackRange() throws Exception {
        TileMap map = map("valid");
        // Target 12 falls 8 short of the bound 20, so the map moves by that overshoot, to 8.
        assertTrue(map.trackBy(12, 50, 20, 0, 100, 100, 0, 0, -50, -50, 50, 50));
        assertEquals(8, map.offsetX); // moved by the overshoot
        // A step of 16 moves it from 8 to 24.
        assertTrue(map.trackBy(0, 50, 20, 0, 100, 100, 16, 0, -50, -50, 50, 50));
        assertEquals(24, map.offsetX); // moved by the step
        // A step of 40 would reach 64 but is held at 50.
        assertTrue(map.trackBy(-10, 50, 20, 0, 100, 100, 40, 0, -50, -50, 50, 50));
        assertEquals(50, map.offsetX); // held by the track range
        // A target of 30 moves nothing and returns false.
        assertFalse(map.trackBy(30, 50, 20, 0, 100, 100, 0, 0, -50, -50, 50, 50));
        try {
            // Bounds that don't fit are refused with an exception rather than used.
            map.trackBy(0, 0, 5, 0, 4, 0, 0, 0, 0, 0, 0, 0);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("invalid tracking bound", e.getMessage());
        }
    }

    @Test
    public void slideByTracksWithTheStoredBounds() throws Exception {
        TileMap map = map("valid");
        map.setSlideBounds(0, 0, 100, 100, 10, 10, 0, 0, -30, -30, 30, 30);
        // Each call with x 150 moves offsetX by the stored step of 10, from 0 to -10 and then -20;
        // y 50 leaves offsetY at 0, while y -5 moves it to 10.
        assertTrue(map.slideBy(150, 50));
        assertEquals(-10, map.offsetX);
        assertEquals(0, map.offsetY);
        assertTrue(map.slideBy(150, -5));
        assertEquals(-20, map.offsetX);
        assertEquals(10, map.offsetY);
    }
}
