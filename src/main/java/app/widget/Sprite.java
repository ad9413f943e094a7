/*
 * A Widget showing one cell of a grid-laid image, sized to that cell. measure fixes the minimum
 * and maximum size to frameWidth by frameHeight, or to zero with no image. paintContent picks a
 * point in the given box from drawFlags and passes the drawing to GraphicsUtil.drawImageAligned.
 */
package app.widget;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
        extends Widget {

    /**
     * Graphics anchor bits. The same value picks the point in the box and places the cell on that
     * point.
     */
    public int drawFlags;
    public Image image;
    /**
     * Column and row of the cell to draw, counted in cells rather than pixels.
     */
    public int frameX;
    public int frameY;
    public int frameWidth;
    public int frameHeight;

    public Sprite(int drawFlags, int color,
                  Image image, int fX, int fY, int fW, int fH) {
        super(color);
        this.drawFlags = drawFlags;
        this.image = image;
        this.frameX = fX;
        this.frameY = fY;
        this.frameWidth = fW;
        this.frameHeight = fH;
    }

    /**
     * With the image dropped, paintContent draws nothing and measure reports zero size when
     * frameWidth is not negative.
     */
    public void release() {
        image = null;
    }

    protected void paintContent(Graphics g, int w, int h) {
        if (image != null) {
            // Picks the anchor point inside the w-by-h box that matches the flags. Example:
            // HCENTER|VCENTER in a 39x39 box uses point (19,19).
            if ((drawFlags & GraphicsUtil.ANCHOR_HCENTER) != 0) {
                if ((drawFlags & GraphicsUtil.ANCHOR_VCENTER) != 0) {
                    GraphicsUtil.drawImageAligned(image, frameX, frameY, frameWidth, frameHeight, g, w >> 1, h >> 1, drawFlags);
                } else if ((drawFlags & GraphicsUtil.ANCHOR_BOTTOM) != 0) {
                    GraphicsUtil.drawImageAligned(image, frameX, frameY, frameWidth, frameHeight, g, w >> 1, h, drawFlags);
                } else {
                    GraphicsUtil.drawImageAligned(image, frameX, frameY, frameWidth, frameHeight, g, w >> 1, 0, drawFlags);
                }
            } else if ((drawFlags & GraphicsUtil.ANCHOR_RIGHT) != 0) {
                if ((drawFlags & GraphicsUtil.ANCHOR_VCENTER) != 0) {
                    GraphicsUtil.drawImageAligned(image, frameX, frameY, frameWidth, frameHeight, g, w, h >> 1, drawFlags);
                } else if ((drawFlags & GraphicsUtil.ANCHOR_BOTTOM) != 0) {
                    // RIGHT and BOTTOM in a 39x39 box use the point (39, 39). drawImageAligned
                    // then subtracts the cell size, so a 39x39 cell still starts at (0, 0).
                    GraphicsUtil.drawImageAligned(image, frameX, frameY, frameWidth, frameHeight, g, w, h, drawFlags);
                } else {
                    GraphicsUtil.drawImageAligned(image, frameX, frameY, frameWidth, frameHeight, g, w, 0, drawFlags);
                }
            } else {
                if ((drawFlags & GraphicsUtil.ANCHOR_VCENTER) != 0) {
                    GraphicsUtil.drawImageAligned(image, frameX, frameY, frameWidth, frameHeight, g, 0, h >> 1, drawFlags);
                } else if ((drawFlags & GraphicsUtil.ANCHOR_BOTTOM) != 0) {
                    GraphicsUtil.drawImageAligned(image, frameX, frameY, frameWidth, frameHeight, g, 0, h, drawFlags);
                } else {
                    GraphicsUtil.drawImageAligned(image, frameX, frameY, frameWidth, frameHeight, g, 0, 0, drawFlags);
                }
            }
        }
    }

    public void measure() {
        // A negative frameWidth leaves the sizes unchanged.
        if (frameWidth >= 0) {
            minWidth = maxWidth = (image == null ? 0 : frameWidth);
            minHeight = maxHeight = (image == null ? 0 : frameHeight);
        }
    }
}
