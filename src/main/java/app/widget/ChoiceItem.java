/*
 * A list widget built on Container in which each child slot is one string label, all drawn with
 * one font and colour. setLabels sets the row count from the label array and clamps the selection.
 * measureChild sizes each row from its label plus paddings. paintChild fills the selected row's
 * background and draws its label at the anchor point given by alignment. handleKey steps the
 * selection with the up and down flags read from GameMidlet. A negative selected value means no
 * row is highlighted and keys are not consumed.
 */
package app.widget;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ChoiceItem
        extends Container {

    /**
     * Index of the highlighted row, or negative for none.
     */
    public int selected;
    public Font font;
    /**
     * Graphics anchor bits used for every label. The GraphicsUtil factories always add BOTTOM.
     */
    public int alignment;
    /**
     * A negative value disables the highlight, since fillColorRect skips negative colours.
     */
    public int backgroundColor;
    public int textColor;
    public int paddingX;
    public int paddingY;
    public String[] labels;

    public ChoiceItem(int alignX, int maxWidth, int axis, int maxHeight, int alignY,
                      int selected, Font font, int paddingX, int paddingY, int textColor,
                      int backgroundColor, int children, String[] labels) {
        // children goes both to Container and to setLabels as the maximum row count. A negative
        // value means no cap.
        super(alignX, maxWidth, axis, maxHeight, children, null);
        this.alignment = alignY;
        this.selected = selected;
        this.font = font;
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        setLabels(children, labels);
    }

    /**
     * Drawing here uses coordinates from 0 to w and h within the row's box.
     */
    protected void paintChild(int index, Graphics g, int w, int h) {
        if (index == selected) {
            GraphicsUtil.fillColorRect(backgroundColor, g, 0, 0, w, h);
        }

        if (labels == null) {
            return;
        }

        g.setColor(textColor);
        g.setFont(font);
        // An index past the end reuses the last label.
        if ((alignment & GraphicsUtil.ANCHOR_HCENTER) != 0) {
            // MIDP text cannot be anchored with VCENTER, so TOP is used instead and the top edge
            // is placed at (h - font height) >> 1. Subtraction binds tighter than the shift, so h
            // = 20 with a 12-pixel font gives y = 4.
            if ((alignment & GraphicsUtil.ANCHOR_VCENTER) != 0) {
                g.drawString(labels[Math.min(index, labels.length - 1)], w >> 1, h - font.getHeight() >> 1,
                        alignment & ~GraphicsUtil.ANCHOR_VCENTER | GraphicsUtil.ANCHOR_TOP);
            } else if ((alignment & GraphicsUtil.ANCHOR_BOTTOM) != 0) {
                // With BOTTOM the text's bottom edge sits on the row's bottom edge at h.
                g.drawString(labels[Math.min(index, labels.length - 1)], w >> 1, h, alignment);
            } else {
                g.drawString(labels[Math.min(index, labels.length - 1)], w >> 1, 0, alignment);
            }
        } else if ((alignment & GraphicsUtil.ANCHOR_RIGHT) != 0) {
            if ((alignment & GraphicsUtil.ANCHOR_VCENTER) != 0) {
                g.drawString(labels[Math.min(index, labels.length - 1)], w, h - font.getHeight() >> 1,
                        alignment & ~GraphicsUtil.ANCHOR_VCENTER | GraphicsUtil.ANCHOR_TOP);
            } else if ((alignment & GraphicsUtil.ANCHOR_BOTTOM) != 0) {
                g.drawString(labels[Math.min(index, labels.length - 1)], w, h, alignment);
            } else {
                g.drawString(labels[Math.min(index, labels.length - 1)], w, 0, alignment);
            }
        } else {
            // LEFT, or no horizontal bit, draws from x = 0. The vertically centred case is handled
            // the same with or without BOTTOM.
            if ((alignment & GraphicsUtil.ANCHOR_VCENTER) != 0) {
                if ((alignment & GraphicsUtil.ANCHOR_BOTTOM) != 0) {
                    g.drawString(labels[Math.min(index, labels.length - 1)], 0, h - font.getHeight() >> 1,
                            alignment & ~GraphicsUtil.ANCHOR_VCENTER | GraphicsUtil.ANCHOR_TOP);
                } else {
                    g.drawString(labels[Math.min(index, labels.length - 1)], 0, h - font.getHeight() >> 1,
                            alignment & ~GraphicsUtil.ANCHOR_VCENTER | GraphicsUtil.ANCHOR_TOP);
                }
            } else if ((alignment & GraphicsUtil.ANCHOR_BOTTOM) != 0) {
                g.drawString(labels[Math.min(index, labels.length - 1)], 0, h, alignment);
            } else {
                g.drawString(labels[Math.min(index, labels.length - 1)], 0, 0, alignment);
            }
        }
    }

    protected void measureChild(int index, boolean u) {
        // Width is the label's pixel width plus paddingX, or 0 with no labels. An index past the
        // end measures the last label, matching what paintChild draws.
        childMinWidth = (labels == null ? 0 : font.stringWidth(labels[Math.min(index, labels.length - 1)]) + paddingX);
        childMaxHeight = childMinHeight = font.getHeight() + paddingY;
        // Rows may stretch to any width but keep a fixed height of font height plus paddingY.
        childMaxWidth = Short.MAX_VALUE;
    }

    /**
     * Only the font and labels are dropped; count and selected keep their values.
     */
    protected void releaseChildren() {
        font = null;
        labels = null;
    }

    public int setLabels(int maxCount, String[] labels) {
        this.labels = labels;
        if (this.labels != null) {
            // A negative maxCount means no cap. For example, 3 labels give count 3 with maxCount
            // -1, and count 2 with maxCount 2.
            if (maxCount >= 0) {
                count = Math.min(this.labels.length, maxCount);
            } else {
                count = Math.min(this.labels.length, Integer.MAX_VALUE);
            }
        } else {
            // No labels means no rows, so count becomes 0.
            if (maxCount >= 0) {
                count = Math.min(0, maxCount);
            } else {
                count = Math.min(0, Integer.MAX_VALUE);
            }
        }
        // Clamps the selection to the last row. Selected 5 with count 3 becomes 2, and a negative
        // value stays negative, as it does when count is 0.
        selected = (byte) Math.min(selected, count - 1);

        return count;
    }

    public boolean handleKey(GameMidlet game) {
        // With no selection the key is left unconsumed. Otherwise true is returned even when no
        // row changed.
        if (selected < 0) {
            return false;
        }
        // upPressed moves to the previous row and downPressed to the next. Movement stops at the
        // first and last row.
        if (game.upPressed && selected > 0) {
            --selected;
        } else if (game.downPressed && selected + 1 < count) {
            ++selected;
        } else {
            return true;
        }

        // Runs only after the selection has actually moved.
        reportBounds(game);

        return true;
    }

}
