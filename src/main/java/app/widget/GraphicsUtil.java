/*
 * Static drawing helpers and widget factories for a fixed 128x116 logical screen centred on (64,
 * 58). The anchor constants mirror the Graphics anchor bits and their common pairs.
 * drawImageAligned draws one cell of a grid-laid image, and drawAligned measures a widget and
 * renders it at an anchored point. clipToRect narrows the current clip and is used by
 * drawImageAligned and by GameMidlet. The create methods fix the colours, fonts and paddings for
 * frames, containers, sprites, number panels and choice lists.
 */
package app.widget;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 实现绘制相关的可视化集合
 */
public final class GraphicsUtil {
    public static final int SCREEN_HEIGHT = 116;
    public static final int SCREEN_WIDTH = 128;
    public static final int ANCHOR_BOTTOM = Graphics.BOTTOM;
    public static final int ANCHOR_LEFT = Graphics.LEFT;
    public static final int ANCHOR_VCENTER = Graphics.VCENTER;
    /**
     * All three fonts are the small size. ChoiceItem row heights come from the font it is given.
     */
    public static final Font PLAIN_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font BOLD_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static final Font MONOSPACE_FONT = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final int ANCHOR_TOP = Graphics.TOP;
    public static final int ANCHOR_BOTTOM_HCENTER = ANCHOR_BOTTOM | Graphics.HCENTER;
    public static final int ANCHOR_BOTTOM_LEFT = ANCHOR_BOTTOM | ANCHOR_LEFT;
    public static final int ANCHOR_HCENTER = Graphics.HCENTER;
    public static final int ANCHOR_RIGHT = Graphics.RIGHT;
    public static final int ANCHOR_BOTTOM_RIGHT = ANCHOR_BOTTOM | ANCHOR_RIGHT;
    public static final int ANCHOR_HCENTER_VCENTER = ANCHOR_HCENTER | ANCHOR_VCENTER;
    public static final int ANCHOR_RIGHT_VCENTER = ANCHOR_VCENTER | ANCHOR_RIGHT;
    public static final int ANCHOR_TOP_HCENTER = ANCHOR_TOP | ANCHOR_HCENTER;
    public static final int ANCHOR_VCENTER_LEFT = ANCHOR_LEFT | ANCHOR_VCENTER;
    public static final int ANCHOR_TOP_LEFT = ANCHOR_TOP | ANCHOR_LEFT;
    public static final int ANCHOR_TOP_RIGHT = ANCHOR_TOP|ANCHOR_RIGHT;
    /**
     * Half the screen size, rounded down.
     */
    public static final int SCREEN_CENTER_X = 64;
    public static final int SCREEN_CENTER_Y = 58;

    /**
     * Treats image as a grid of frameWidth by frameHeight cells and draws cell (frameX, frameY) so
     * its box sits at (x, y) by anchor. The clip is narrowed to that box, and the whole image is
     * drawn shifted by the cell's offset so only the chosen cell shows; the caller's clip is then
     * restored. For example, cell (2, 1) of 39x39 cells placed at (10, 5) draws the image at (-68,
     * -34).
     */
    public static void drawImageAligned(Image image, int frameX, int frameY, int frameWidth, int frameHeight, Graphics g, int x, int y, int anchor) {
        int previousClipX = g.getClipX();
        int previousClipY = g.getClipY();
        int previousClipWidth = g.getClipWidth();
        int previousClipHeight = g.getClipHeight();

        int pX, pY;

        // LEFT wins over HCENTER and RIGHT when several bits are set, and no horizontal bit acts
        // as LEFT.
        if ((anchor & Graphics.LEFT) != 0) {
            pX = x;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            pX = x - (frameWidth >> 1);
        } else if ((anchor & Graphics.RIGHT) != 0) {
            pX = x - frameWidth;
        } else {
            pX = x;
        }

        // Likewise TOP wins over the other vertical bits, and no vertical bit acts as TOP.
        if ((anchor & Graphics.TOP) != 0) {
            pY = y;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            pY = y - (frameHeight >> 1);
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            pY = y - frameHeight;
        } else {
            pY = y;
        }

        clipToRect(g, pX, pY, frameWidth, frameHeight);

        g.drawImage(image, pX - frameX * frameWidth, pY - frameY * frameHeight, Graphics.LEFT | Graphics.TOP);
        g.setClip(previousClipX, previousClipY, previousClipWidth, previousClipHeight);
    }

    /**
     * For example, a widget measured at 100x60 gets its top-left at (14, 28).
     */
    public static Widget drawCentered(Widget widget, Graphics g) {
        return GraphicsUtil.drawAligned(widget, g, SCREEN_CENTER_X, SCREEN_CENTER_Y, GraphicsUtil.ANCHOR_HCENTER_VCENTER);
    }

    public static Widget drawAligned(Widget widget, Graphics g, int x, int y, int anchor) {
        int pX, pY;

        // Measuring first fills minWidth and minHeight, which set both the placement and the
        // render size.
        widget.measure();

        if ((anchor & Graphics.LEFT) != 0) {
            pX = x;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            pX = x - (widget.minWidth >> 1);
        } else if ((anchor & Graphics.RIGHT) != 0) {
            pX = x - widget.minWidth;
        } else {
            pX = x;
        }

        if ((anchor & Graphics.TOP) != 0) {
            pY = y;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            pY = y - (widget.minHeight >> 1);
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            pY = y - widget.minHeight;
        } else {
            pY = y;
        }

        // Rendering is skipped when the box lies wholly outside the clip, but the widget is still
        // returned so the caller can release it.
        if (pX > g.getClipX() + g.getClipWidth() || pY > g.getClipY() + g.getClipHeight()
                || pX + widget.minWidth <= g.getClipX() || pY + widget.minHeight <= g.getClipY()) {
            return widget;
        }

        // Translating lets the widget draw from its own (0, 0). The translation is undone
        // afterwards so later drawing is unaffected.
        g.translate(pX, pY);
        widget.render(g, widget.minWidth, widget.minHeight);
        g.translate(-pX, -pY);

        return widget;
    }

    public static void fillColorRect(int rgb, Graphics g, int x, int y, int w, int h) {
        // A negative colour means no fill.
        if (rgb >= 0) {
            g.setColor(rgb);
            g.fillRect(x, y, w, h);
        }
    }

    /**
     * Sets the clip to the overlap of the current clip and the rectangle, so it never widens, and
     * no overlap gives zero size. For example, a 128x116 clip and the rectangle (100, 100, 50, 50)
     * give (100, 100, 28, 16).
     */
    public static void clipToRect(Graphics g, int x, int y, int w, int h) {
        int previousClipX = g.getClipX();
        int previousClipY = g.getClipY();
        int previousClipX2 = previousClipX + g.getClipWidth();
        int previousClipY2 = previousClipY + g.getClipHeight();
        int clippedX = Math.max(x, previousClipX);
        int clippedY = Math.max(y, previousClipY);
        g.setClip(clippedX, clippedY, Math.max(Math.min(previousClipX2, x + w) - clippedX, 0),
                Math.max(Math.min(previousClipY2, y + h) - clippedY, 0));
    }

    public static FramedBox createFrame(Widget widget) {
        return new FramedBox(0xE0E0FF, 0xF8F8FF, 0xC0C0D0, 2, 2, 4, 4, widget);
    }

    public static Container createContainer(int axis, Widget[] children) {
        return new Container(axis, -1, 3, -1, -1, children);
    }

    public static Sprite createSprite(Image image) {
        // 39x39 cells, centred.
        return new Sprite(ANCHOR_HCENTER_VCENTER, -1, image, 0, 0, 39, 39);
    }

    public static NumberField createPanel(int value, int width, int height, int color) {
        // (width + 1) >> 1 is half the width rounded up, so 5 gives 3.
        return new NumberField(Graphics.BOTTOM | Graphics.HCENTER, 0xC0C0D0, MONOSPACE_FONT, 0x600020, '/', (width + 1) >> 1, value, width, height, color);
    }

    public static ChoiceItem createTopChoice(int alignment, boolean bold, boolean paintSelection, int selected, String[] choices) {
        return createChoiceAligned(ANCHOR_TOP, alignment, bold, paintSelection, selected, choices);
    }

    /**
     * bold picks the bold font with colour 0x600020, otherwise the plain font with 0x60.
     * paintSelection passes axis 0 instead of 1 and a row padding of 1, plus a horizontal padding
     * of 2 when bold. BOTTOM is always added, so createSimpleChoice draws each label with its
     * bottom centre at (w / 2, h). A count of -1 makes every label a row.
     */
    public static ChoiceItem createChoiceAligned(int anchor, int alignment, boolean bold, boolean paintSelection, int selected, String[] choices) {
        if (paintSelection) {
            if (bold) {
                return new ChoiceItem(anchor, -1, 0, -1, alignment | Graphics.BOTTOM, selected, BOLD_FONT, 2, 1, 0x600020, 0xC0C0D0, -1, choices);
            } else {
                return new ChoiceItem(anchor, -1, 0, -1, alignment | Graphics.BOTTOM, selected, PLAIN_FONT, 0, 1, 0x60, 0xC0C0D0, -1, choices);
            }
        } else {
            if (bold) {
                return new ChoiceItem(anchor, -1, 1, -1, alignment | Graphics.BOTTOM, selected, BOLD_FONT, 0, 0, 0x600020, 0xC0C0D0, -1, choices);
            } else {
                return new ChoiceItem(anchor, -1, 1, -1, alignment | Graphics.BOTTOM, selected, PLAIN_FONT, 0, 0, 0x60, 0xC0C0D0, -1, choices);
            }
        }
    }

    public static ChoiceItem createCenteredChoice(int alignment, boolean bold, String[] choices) {
        // selected -1 gives a list with no highlight whose handleKey returns false.
        return createChoiceAligned(ANCHOR_TOP, alignment, bold, false, -1, choices);
    }

    public static ChoiceItem createSimpleChoice(boolean bold, String[] choices) {
        return createChoiceAligned(ANCHOR_TOP, ANCHOR_HCENTER, bold, false, -1, choices);
    }
}
