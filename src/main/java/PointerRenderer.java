/*
 * Holds three pointer images loaded from resources and draws them at given positions with a
 * top-left anchor, or top-centred for the card pointer when asked. loadImages must run before any
 * draw call, and release drops all three images whatever its flag.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import app.widget.GraphicsUtil;

/**
 * 指针渲染
 */
final class PointerRenderer implements Resources {

	private Image rightPointerImage;
	private Image upPointerImage;
	private Image cardPointerImage;
	private Table game;

	PointerRenderer(Table game) {
		this.game = game;
	}

	void loadImages() throws Exception {
		rightPointerImage = Image.createImage("/img/pointerright.png");
		upPointerImage = Image.createImage("/img/pointerup.png");
		cardPointerImage = Image.createImage("/img/pointercard.png");
	}

	void drawCardPointer(Graphics g, int x,int y, boolean centered) {
		g.drawImage(cardPointerImage, x, y, centered?GraphicsUtil.ANCHOR_TOP_HCENTER:GraphicsUtil.ANCHOR_TOP_LEFT);
	}

	void drawRightPointer(Graphics g,int x, int y) {
		g.drawImage(rightPointerImage, x, y, GraphicsUtil.ANCHOR_TOP_LEFT);
	}

	void drawUpPointer(Graphics g, int x, int y) {
		g.drawImage(upPointerImage, x, y, GraphicsUtil.ANCHOR_TOP_LEFT);
	}

	void release(boolean all) {
		rightPointerImage = null;
		upPointerImage = null;
		cardPointerImage = null;
	}
}
