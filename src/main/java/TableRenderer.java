/*
 * Draws the card table: background, per-seat counts, computer hands as stacks of card backs, the
 * human's hand, laid piles, hole tiles and the selection pointer. Rows of overlapping cards step 6
 * pixels per card over a 14-pixel card span and are centred on x 64 by starting at 64 - ((6 * (n -
 * 1) + 14) >> 1). loadImages must run before painting; release drops the images and, on a full
 * release, the pointer renderer.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import app.widget.GraphicsUtil;

/**
 * 图片绘制
 */
final class TableRenderer implements Resources {

	private PointerRenderer pointerRenderer;
	private Image backgroundImage;
	private Image cardImage;
	private Image cardBackImage;
	private Image computerCardBackImage;
	private Image bottomBarImage;
	private Image spareImage;
	private Image extraImage;

	TableRenderer(PointerRenderer pointerRenderer) {
		this.pointerRenderer = pointerRenderer;
	}
	/**
	 * 加载图片
	 * @throws Exception
	 */
	void loadImages() throws Exception {
		backgroundImage = Image.createImage("/img/gamebackground.png");
		bottomBarImage = Image.createImage("/img/im.png");
		cardImage = Image.createImage("/img/gamecard.png");
		cardBackImage = Image.createImage("/img/gamecardback.png");
		computerCardBackImage = Image.createImage("/img/gamecardbackcomputer.png");
	}

	/**
	 * 画背景
	 */
	void paintBackground(Graphics g) {
		g.drawImage(backgroundImage, 0, 0, GraphicsUtil.ANCHOR_TOP_LEFT);
		g.drawImage(bottomBarImage, 0, 101, GraphicsUtil.ANCHOR_TOP_LEFT);
	}

	void paintScoreCount(Table game, Hand seat, Graphics g) {
		g.setFont(GraphicsUtil.PLAIN_FONT);
		g.setColor(0);
		// Each seat's counter text sits near its hand; any seat other than humanSeat and seatOne
		// uses the last position.
		if (seat == game.humanSeat) {
			g.drawString(String.valueOf(game.counter), 24, 75, GraphicsUtil.ANCHOR_TOP_HCENTER);
		}
		else if (seat == game.seatOne) {
			g.drawString(String.valueOf(game.counter), 93, 0, GraphicsUtil.ANCHOR_TOP_HCENTER);
		}
		else {
			g.drawString(String.valueOf(game.counter), 37, 0, GraphicsUtil.ANCHOR_TOP_HCENTER);
		}

	}

	/**
	 * value is the suit slot 0-3 and kind the card's kind, as the deck is built. Jokers are kind 13
	 * with value 4 or 5. Subtracting 13 or 12 maps them to 0 and 1, and value 5 is drawn as 4, so
	 * both jokers share one band of 14x19 cells.
	 */
	private void drawCard(int value, int kind, Graphics g, int x, int y) {
		if (value == 4) {
			GraphicsUtil.drawImageAligned( cardImage, kind - 13, value, 14, 19, g, x, y, GraphicsUtil.ANCHOR_TOP_LEFT);
		}
		else if (value == 5) {
			GraphicsUtil.drawImageAligned(cardImage, kind - 12, value - 1, 14, 19, g, x, y, GraphicsUtil.ANCHOR_TOP_LEFT);
		}
		else {
			GraphicsUtil.drawImageAligned( cardImage, kind, value, 14, 19, g, x, y, GraphicsUtil.ANCHOR_TOP_LEFT);
		}

	}

	void paintFaceDownRow(int extraCardCount, Graphics g) {
		// Shows 3 + extraCardCount backs; DealAnimation passes 0, so three backs at x 51, 57 and
		// 63, since (12 + 14) >> 1 = 13.
		int cardCount = 3 + extraCardCount;
		int x = 64 - (6 * (cardCount - 1) + 14 >> 1);

		for (int i = 0; i < cardCount; ++i) {
			g.drawImage(cardBackImage, x, 0, GraphicsUtil.ANCHOR_TOP_LEFT);
			x += 6;
		}

	}

	void paintCounts(Hand humanSeat, Hand seatOne, Hand seatTwo, Graphics g) {

		g.setFont(GraphicsUtil.PLAIN_FONT);
		g.setColor(0);
		g.drawString(String.valueOf(humanSeat.tileCount), 40, 75, GraphicsUtil.ANCHOR_TOP_HCENTER);
		g.drawString(String.valueOf(seatOne.tileCount), 107, 0, GraphicsUtil.ANCHOR_TOP_HCENTER);
		g.drawString(String.valueOf(seatTwo.tileCount), 26, 0, GraphicsUtil.ANCHOR_TOP_HCENTER);
	}

	void paintComputerHand(ComputerPlayer hand, Graphics g, int x, int y) {
		int startX = x - 11;
		// Cards stack downward 4 pixels apart, centred on y; 17 cards at y 53 start at 53 - ((64 +
		// 14) >> 1) = 14.
		int startY = y - (4 * (hand.tileCount - 1) + 14 >> 1);

		for (int i = 0; i < hand.tileCount; ++i) {
			g.drawImage(computerCardBackImage, startX, startY, GraphicsUtil.ANCHOR_TOP_LEFT);
			startY += 4;
		}

	}

	void paintHoleCards(Table game, int cardsLeft, Graphics g) {
		// Draws tiles 51-53 face up at x 52, 58 and 64; cardsLeft only feeds the log line.
		System.out.println("left is "+(cardsLeft-13));
		int x = 52;
		for (int i = 51; i <54 ; i++) {
			drawCard(game.tileValues[i], game.tileKinds[i], g, x, 0);

			x += 6;
		}
	}


	void paintHumanHand(HumanPlayer hand, Graphics g) {
		int x = 64 - (6 * (hand.tileCount - 1) + 14 >> 1);

		for (int i = 0; i < hand.tileCount; ++i) {
			// Marked cards are drawn 5 pixels higher, at y 88 instead of 93.
			if (hand.chosen[i]) {
				drawCard(hand.placedValues[i], hand.placedKinds[i], g, x, 88);
			}
			else {
				drawCard(hand.placedValues[i], hand.placedKinds[i], g, x, 93);
			}

			x += 6;
		}
	}

	void paintPile(Table game, Hand hand, Graphics g) {
		int x;
		if (hand == game.seatOne) {
			x = 89;
		}
		else if (hand == game.seatTwo) {
			x = 39;
		}
		else {
			x = 64;
		}
		int y;
		if (hand == game.seatOne) {
			y = 36;
		}
		else if (hand == game.seatTwo) {
			y = 38;
		}
		else {
			y = 66;
		}
		// layType 0 is a pass: the text is centred on y + 9, about half the 19-pixel card height.
		if (hand.layType == 0) {
			g.setFont(GraphicsUtil.BOLD_FONT);
			g.setColor(0);
			g.drawString("放弃", x, y + 9
					- (GraphicsUtil.BOLD_FONT.getHeight() >> 1), GraphicsUtil.ANCHOR_TOP_HCENTER);
		}

		int startX = x - (6 * (hand.removedCount - 1) + 14 >> 1);

		for (int i = 0; i < hand.removedCount; ++i) {
			drawCard(hand.removedValues[i], hand.removedKinds[i], g, startX, y);
			startX += 6;
		}

	}

	void paintPointer(int index, int tileCount, Graphics g) {
		// Places the pointer 2 pixels left of card index: for 17 cards, index 0 gives 62 - 55 = 7
		// while the card sits at 64 - 55 = 9.
		pointerRenderer.drawUpPointer(g, 62 - (6 * (tileCount - 1 - index - index) + 14 >> 1),111);
	}

	/**
	 * Images are dropped on every release; the pointer renderer only when all is set.
	 */
	void release(boolean all) {
		backgroundImage = null;
		spareImage = null;
		extraImage = null;
		cardImage = null;
		cardBackImage = null;
		computerCardBackImage = null;
		if (all) {
			pointerRenderer = null;
		}

	}
}
