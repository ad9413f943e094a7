/*
 * Checks the widget kit on a midlet paused once for the class: a choice list in a frame, a number
 * field, a sprite, and the dirty region the midlet repaints. Keys go in through Handset.feed,
 * which presses, releases and flushes input as the loop does before an update, and the widget's
 * handleKey then reads them. Widgets are painted onto offscreen images whose pixels are read back
 * with colourAt.
 */
package app.widget;

import static app.widget.Handset.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The widget kit the menus are built from, and the midlet's dirty region. */
public class WidgetKitTest {

    /**
     * Launched once in start and shared by every test, because only one midlet runs.
     */
    private static GameMidlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = paused();
    }

    @Test
    public void aFramedChoiceListIsMeasuredPaintedAndMovedByKeys() {
        ChoiceItem list = GraphicsUtil.createTopChoice(1, false, true, 0, new String[] {"ABCD", "C"});
        FramedBox frame = GraphicsUtil.createFrame(GraphicsUtil.createContainer(16, new Widget[] {list}));
        Image screen = Image.createImage(128, 116);
        GraphicsUtil.drawCentered(frame, screen.getGraphics());
        // A row is the plain font's height plus 1.
        int row = GraphicsUtil.PLAIN_FONT.getHeight() + 1;
        assertEquals(2 * row + 16, frame.minHeight); // border, inset and padding: 8 a side
        assertEquals(GraphicsUtil.PLAIN_FONT.stringWidth("ABCD") + 16, frame.minWidth);
        // The frame is centred on (64,58) of the 128 by 116 screen, so half its size back from
        // there plus the 8-pixel edge gives the first row's top-left.
        int x = 64 - (frame.minWidth >> 1) + 8;
        int y = 58 - (frame.minHeight >> 1) + 8;
        // The selected row and the other row differ in colour; after DOWN the two colours swap.
        assertEquals(0xC0C0D0, colourAt(screen, x, y)); // the selected row
        assertEquals(0xE0E0FF, colourAt(screen, x, y + row));

        feed(midlet, DOWN);
        // handleKey returns true when the frame takes the key, here through its list.
        assertTrue(frame.handleKey(midlet));
        assertEquals(1, list.selected);
        GraphicsUtil.drawCentered(frame, screen.getGraphics());
        assertEquals(0xE0E0FF, colourAt(screen, x, y));
        assertEquals(0xC0C0D0, colourAt(screen, x, y + row));
    }

    @Test
    public void aNumberFieldStepsTakesDigitsAndStaysInItsRange() {
        NumberField field = new NumberField(Graphics.TOP | Graphics.LEFT, -1, GraphicsUtil.PLAIN_FONT, 0, '/',
                1, 0, 200, 1, 10);
        // Starting from 1, digits append (12, 125), and 1259 is held at the maximum 200; '*' drops
        // the last digit to give 20; UP and DOWN step by 1, RIGHT and LEFT by 10, and LEFT stops
        // at the minimum 0.
        int[] keys = {'2', '5', '9', '*', UP, RIGHT, LEFT, DOWN, LEFT, LEFT, LEFT};
        int[] values = {12, 125, 200, 20, 21, 31, 21, 20, 10, 0, 0};
        for (int i = 0; i < keys.length; i++) {
            feed(midlet, keys[i]);
            assertTrue(field.handleKey(midlet));
            assertEquals(values[i], field.value);
        }
    }

    @Test
    public void aSpriteDrawsOnlyItsCell() throws Exception {
        Sprite sprite = new Sprite(Graphics.TOP | Graphics.LEFT, -1, Image.createImage("/map/tiles.png"), 1, 0, 8, 8);
        Image screen = Image.createImage(16, 8);
        GraphicsUtil.drawAligned(sprite, screen.getGraphics(), 0, 0, Graphics.TOP | Graphics.LEFT);
        assertEquals(8, sprite.minWidth);
        // Cell 1 is the blue one; x 10 lies past the sprite's 8-pixel width and keeps the new
        // image's white.
        assertEquals(0x0000FF, colourAt(screen, 2, 2)); // cell 1 of the blue and red sheet
        assertEquals(0xFFFFFF, colourAt(screen, 10, 2));
        // After release, measure finds no image and reports a width of 0.
        sprite.release();
        sprite.measure();
        assertEquals(0, sprite.minWidth);
    }

    @Test
    public void dirtyRegionsAreClampedToTheGameAreaAndMerged() throws Exception {
        Field pending = GameMidlet.class.getDeclaredField("repaintPending");
        pending.setAccessible(true);
        // Cleared first, so assertDirty's check for true shows each call set it again.
        pending.setBoolean(midlet, false);

        // Corners below 0 are clamped to 0.
        midlet.addDirtyRegion(-5, -5, 10, 10);
        assertDirty(0, 0, 10, 10);
        // The union grows to x 0..128, and 300 is clamped to the area's 128.
        midlet.addDirtyRegion(20, 5, 300, 40);
        assertDirty(0, 0, 128, 40);
        // x1 equals x2, so the region is empty and leaves the union as it was.
        midlet.addDirtyRegion(50, 60, 50, 90); // empty
        assertDirty(0, 0, 128, 40);
        // Given as x, y, width, height: 100..110 by 100..150, clamped to 116 tall, which takes the
        // union to the whole area.
        midlet.addDirtyArea(100, 100, 10, 50);
        assertDirty(0, 0, 128, 116);
    }

    private static void assertDirty(int x1, int y1, int x2, int y2) throws Exception {
        assertEquals(true, field(midlet, "repaintPending"));
        // The fields are compared as boxed values in Object arrays.
        assertArrayEquals(new Object[] {x1, y1, x2, y2}, new Object[] {field(midlet, "dirtyX1"),
            field(midlet, "dirtyY1"), field(midlet, "dirtyX2"), field(midlet, "dirtyY2")});
    }
}
