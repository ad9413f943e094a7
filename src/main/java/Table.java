/*
 * Runs a game of three seats. update moves through a DealAnimation, a LayStage and a
 * GameOverState, building each one when the previous one reports false. It then starts the next
 * deal, or returns false once a score has fallen to zero. An open in-game menu takes all input
 * first. paint draws the background, then each phase object and the menu that exist.
 */
import app.widget.ChoiceItem;
import app.widget.Component;
import app.widget.FramedBox;
import app.widget.GraphicsUtil;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Table implements Component, Resources {

	Main main;
	private FramedBox gameMenu;
	boolean gameOver;

	PointerRenderer pointerRenderer;
	TableRenderer renderer;
	Hand currentSeat;
	int[] tileValues;
	int[] tileKinds;
	HumanPlayer humanSeat;
	ComputerPlayer seatOne;
	ComputerPlayer seatTwo;
	boolean boardChanged;
	LayStage layStage;
	DealAnimation deal;
	GameOverState endScreen;
	int stake;
	int counter;
	private Image backgroundImage;

	Table(Main main) {

		this.main = main;
		humanSeat = new HumanPlayer(this);
		seatOne = new ComputerPlayer(this);
		seatTwo = new ComputerPlayer(this);

		if ( humanSeat == null || seatOne == null
				|| seatTwo == null)
			System.out.println("player is null!");

		// The links form a ring in which rightSeat goes human, seatOne, seatTwo, human; this is
		// the turn order LayStage follows.
		humanSeat.linkSeats(seatTwo, seatOne);
		seatOne.linkSeats(humanSeat, seatTwo);
		seatTwo.linkSeats(seatOne, humanSeat);

		tileValues = new int[54];
		tileKinds = new int[54];

		pointerRenderer = new PointerRenderer(this);
		renderer = new TableRenderer(pointerRenderer);

		if (pointerRenderer == null || renderer == null)
			System.out.println("SomeThing is null!");
	}

	boolean hasTile(Hand hand, int value, int kind) {
		for (int l = hand.tileCount - 1; l >= 0; l--)
			if (hand.placedValues[l] == value && hand.placedKinds[l] == kind)
				return true;

		return false;
	}
	/**
	 * Loads the background and the seat and renderer resources, then acquires each phase object
	 * that exists.
	 */
	public void acquire() throws Exception {
		backgroundImage = Image.createImage("/img/gamebackground.png");
		humanSeat.onStart();
		seatOne.onStart();
		seatTwo.onStart();

		pointerRenderer.loadImages();
		renderer.loadImages();

		if (deal != null)
			deal.acquire();
		if (layStage != null)
			layStage.acquire();
		if (endScreen != null)
			endScreen.acquire();
	}

	public void paint(Graphics g) throws Exception {
		renderer.paintBackground(g);

		if (deal != null) {
			deal.paint(g);
		}

		if (layStage != null) {
			layStage.paint(g);
		}

		if (endScreen != null) {
			endScreen.paint(g);
		}

		if (gameMenu != null) {
			GraphicsUtil.drawAligned(gameMenu, g, 0, GraphicsUtil.SCREEN_HEIGHT,
					Graphics.BOTTOM | Graphics.LEFT);
		}
	}

	public boolean update() throws Exception {
		if (gameMenu != null) {

			gameMenu.handleKey(main);
			// Item 0 or any other index only closes the menu. Items 1 and 2 close it and open
			// Main's help or about overlay. Item 3 makes update return false, ending the game.
			// Without select, menu or skip, the menu stays open and play is held.
			if (main.selectPressed || main.menuPressed) {
				switch (((ChoiceItem) gameMenu.child).selected) {
				case 0:
				default:
					break;
				case 1:
					main.helpPage = 0;
					break;

				case 2:
					main.aboutPage = 0;
					main.showingAbout = true;
					break;

				case 3:
					return false;
				}
			}
			else if (!main.skipPressed)
				return true;

			gameMenu.release();
			gameMenu = null;
			System.gc();
			main.repaintAll();
			return true;
		}
		else if (main.menuPressed && endScreen == null) {
			System.gc();
			gameMenu = GraphicsUtil.createFrame(GraphicsUtil
					.createTopChoice(GraphicsUtil.ANCHOR_HCENTER, false, true, 0, GAME_MENU_ITEMS));
			main.repaintAll();
			return true;
		}

		// Runs once per Table: the human takes seat index 0 and each computer draws a distinct
		// index from 1 to 3. nextInt() >>> 1 is never negative, so % 4 gives 0 to 3, and draws
		// that clash are repeated.
		if (humanSeat.seatIndex < 0) {
			humanSeat.seatIndex = 0;

			do
				seatOne.seatIndex = ((main.random.nextInt() >>> 1) % 4);
			while (seatOne.seatIndex == humanSeat.seatIndex);

			do
				seatTwo.seatIndex = ((main.random.nextInt() >>> 1) % 4);
			while (seatTwo.seatIndex == humanSeat.seatIndex
					|| seatTwo.seatIndex == seatOne.seatIndex);

			humanSeat.reset();
			seatOne.reset();
			seatTwo.reset();

			deal = new DealAnimation(this);
			deal.acquire();

			main.repaintAll();

			return true;
		} else if (deal != null) {
			if (!deal.update()) {
				deal.release(true);
				deal = null;
				System.gc();
				layStage = new LayStage(this);
				System.out.println("in2");
				layStage.acquire();

				main.repaintAll();
			}

			return true;
		}

		if (layStage != null) {

			if (!layStage.update()) {
				layStage.release(true);
				layStage = null;
				System.gc();
				// The game is over once any seat's score is 0 or less, and GameOverState is told
				// which.
				gameOver = humanSeat.score <= 0 || seatOne.score <= 0
						|| seatTwo.score <= 0;
				endScreen = new GameOverState(this, gameOver);
				endScreen.acquire();
				main.repaintAll();
			}

			return true;
		}

		// Reached only after a LayStage has finished, while endScreen exists. When it finishes, a
		// game-over result ends the game; otherwise the seats are reset and a new deal starts with
		// the same seat indices.
		if (!endScreen.update()) {
			endScreen.release(true);
			endScreen = null;
			System.gc();

			if (gameOver) {
				return false;
			}

			humanSeat.reset();
			seatOne.reset();
			seatTwo.reset();

			deal = new DealAnimation(this);
			deal.acquire();
			main.repaintAll();

		}

		return true;
	}

	public void release(boolean all) {
		humanSeat.release(all);
		seatOne.release(all);
		seatTwo.release(all);

		pointerRenderer.release(all);
		renderer.release(all);
		if (deal != null) {
			deal.release(all);
		}
		if (layStage != null) {
			layStage.release(all);
		}
		if (endScreen != null) {
			endScreen.release(all);
		}
		if (all) {
			this.main = null;

			if (gameMenu != null) {
				gameMenu.release();
			}
			this.gameMenu = null;

			this.humanSeat = null;
			this.seatOne = null;
			this.seatTwo = null;
			this.currentSeat = null;

			this.tileValues = null;
			this.tileKinds = null;

			this.pointerRenderer = null;
			this.renderer = null;

			this.deal = null;
			this.layStage = null;
			this.endScreen = null;
		}
	}

}
