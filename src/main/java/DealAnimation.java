/*
 * Runs the shuffle, the deal and the bidding round as one Component. The first update after the
 * deal menu takes a key builds and shuffles 54 tiles in the Table's shared tileValues and
 * tileKinds arrays. Each later update hands one tile to the next seat until 51 are dealt. After
 * that, each update asks the current seat's evaluateMove for a call, while paint builds the
 * human's call menu from lastCallLevel. When bidding ends, the chosen seat receives tiles 51 to 53
 * and update returns false.
 */
import javax.microedition.lcdui.Graphics;
import app.widget.Component;
import app.widget.FramedBox;
import app.widget.GraphicsUtil;
import app.widget.Widget;

final class DealAnimation implements Component, Resources {

	private Table game;
	private FramedBox dealMenu;
	/**
	 * Highest call made so far, 0 before any. Paint offers only calls above it, and update sets it
	 * from each 1, 2 or 3 call.
	 */
	public int lastCallLevel;
	/**
	 * Deal position counting down from 51. Each update deals the tile just below it, and 0 means
	 * the deal is over and bidding runs.
	 */
	private int dealIndex;
	/**
	 * Seat that receives the next dealt tile; it starts at humanSeat and moves to its rightSeat
	 * after every tile.
	 */
	private Hand dealCursor;
	/**
	 * Number of passes and calls handled; bidding ends after three of them or at any 3 call.
	 */
	private int holeTurnCount;
	/**
	 * Seat holding the highest call so far; it receives the three undealt tiles when bidding ends.
	 */
	public Hand pendingHole;

	DealAnimation(Table game) {
		this.game = game;
		// Panel height is 5 * min(10, score / 5): a score of 100 gives 5 * 10 = 50, and any score
		// from 50 up is capped there.
		dealMenu = GraphicsUtil
				.createFrame(GraphicsUtil
						.createContainer(
								GraphicsUtil.ANCHOR_TOP,
								new Widget[] {
										GraphicsUtil
												.createSimpleChoice(true,
														DEAL_TITLE),
										GraphicsUtil
												.createPanel(
														5,
														5 * Math.min(
																10,
																game.humanSeat.score / 5),
														5, 20) }));
		game.counter = 1;
		lastCallLevel = 0;
	}

	public void acquire() {
	}

	public void paint(Graphics g) {
		game.renderer.paintComputerHand(game.seatOne, g, 128, 53);
		game.renderer.paintComputerHand(game.seatTwo, g, 0, 53);
		game.renderer.paintHumanHand(game.humanSeat, g);
		game.renderer.paintCounts(game.humanSeat, game.seatOne, game.seatTwo, g);
		// Bidding view, drawn only once the deal menu is gone and dealIndex has reached 0, so the
		// face-down row shows 3 + 0 backs.
		if (dealMenu == null && dealIndex <= 0) {
			System.out.println("here");
			game.renderer.paintFaceDownRow(dealIndex, g);
			g.setFont(GraphicsUtil.PLAIN_FONT);
			g.setColor(0);
			if (game.currentSeat == game.seatOne) {
				g.drawString("思考中...", 114, 40, GraphicsUtil.ANCHOR_TOP_RIGHT);
			} else if (game.currentSeat == game.seatTwo) {

				g.drawString("思考中...", 14, 42, GraphicsUtil.ANCHOR_TOP_LEFT);
			} else {
				System.out.println("in in in");
				// The menu is built once per human turn; HumanPlayer.prepareTurn releases it so
				// the next paint rebuilds it for the current lastCallLevel.
				if (game.humanSeat.choiceMenu == null) {
					// Option order matters because HumanPlayer.evaluateMove maps selection 0 to -1
					// and selection i to 4 - i, so 3分 at index 1 yields 3, 2分 at 2 yields 2 and 1分
					// at 3 yields 1.
					if (lastCallLevel == 2) {
						String[] options = new String[] { "不叫", "3分" };
						game.humanSeat.choiceMenu = GraphicsUtil
								.createFrame(GraphicsUtil
										.createContainer(
												GraphicsUtil.ANCHOR_TOP,
												new Widget[] {
														GraphicsUtil
																.createSimpleChoice(
																		true,
																		Resources.CALL_TITLE),
														GraphicsUtil
																.createTopChoice(
																		GraphicsUtil.ANCHOR_HCENTER,
																		false,
																		false,
																		0,
																		options) }));

					}
					else if( lastCallLevel == 1) {
						String[] options = new String[] { "不叫", "3分", "2分" };
						game.humanSeat.choiceMenu = GraphicsUtil
								.createFrame(GraphicsUtil
										.createContainer(
												GraphicsUtil.ANCHOR_TOP,
												new Widget[] {
														GraphicsUtil
																.createSimpleChoice(
																		true,
																		Resources.CALL_TITLE),
														GraphicsUtil
																.createTopChoice(
																		GraphicsUtil.ANCHOR_HCENTER,
																		false,
																		false,
																		0,
																		options) }));
					}
					else {
						String[] options = new String[] { "不叫", "3分", "2分", "1分" };
						game.humanSeat.choiceMenu = GraphicsUtil
								.createFrame(GraphicsUtil
										.createContainer(
												GraphicsUtil.ANCHOR_TOP,
												new Widget[] {
														GraphicsUtil
																.createSimpleChoice(
																		true,
																		Resources.CALL_TITLE),
														GraphicsUtil
																.createTopChoice(
																		GraphicsUtil.ANCHOR_HCENTER,
																		false,
																		false,
																		0,
																		options) }));
					}

				}

				game.humanSeat.paintMenu(g);
			}
		}

	}

	public boolean update() {
		int idx;
		// First update only: the deal menu takes one key and is then dropped, so this branch never
		// runs again.
		if (dealMenu != null) {
			dealMenu.handleKey(game.main);
			dealMenu = null;
			game.stake = 0;
			System.gc();

			// Tiles 0-51 get suit slot idx % 4 and kind idx / 4, e.g. tile 29 is slot 1, kind 7;
			// tiles 52 and 53 are kind 13 with slots 4 and 5.
			for (idx = 0; idx < 52; ++idx) {
				game.tileValues[idx] = idx % 4;
				game.tileKinds[idx] = idx / 4;
			}

			game.tileValues[52] = 4;
			game.tileKinds[52] = 13;
			game.tileValues[53] = 5;
			game.tileKinds[53] = 13;

			int rand;
			int tile;
			int kind;
			// Fisher-Yates shuffle: >>> 1 clears the sign bit so the modulo gives j in 0..idx, and
			// both arrays swap together to keep each tile's slot and kind paired.
			for (idx = 53; idx > 0; --idx) {
				rand = game.main.random.nextInt() >>> 1;
				int j= rand % (idx + 1);
				if(idx!=j)
				{
					tile=game.tileValues[idx];
					game.tileValues[idx]=game.tileValues[j];
					game.tileValues[j]=tile;
					kind=game.tileKinds[idx];
					game.tileKinds[idx]=game.tileKinds[j];
					game.tileKinds[j]=kind;
				}

			}

			// Tiles 0-50 are dealt round the rightSeat chain starting at the human; 51-53 stay
			// undealt for the bid winner.
			dealIndex = 51;
			dealCursor = game.humanSeat;
			return true;
		} else {
			// Deals one tile per update, from index 50 down to 0, repainting after each.
			if (dealIndex > 0) {
				--dealIndex;
				dealCursor.addTile(game.tileValues[dealIndex],
						game.tileKinds[dealIndex]);
				dealCursor = dealCursor.rightSeat;
				game.main.repaintAll();
				if (dealIndex == 0) {
					// With no current seat yet, bidding opens at the first seat for which
					// hasTile(seat, 0, idx) holds, trying idx 0 to 12 and humanSeat, seatOne,
					// seatTwo in that order; otherwise the opener moves to the last opener's
					// rightSeat.
					if (game.currentSeat == null) {
						System.out.println("is null");
						for (idx = 0; idx < 13  && game.currentSeat == null; ++idx) {
							if (game.hasTile(game.humanSeat, 0, idx)) {
								game.currentSeat = game.humanSeat;
							} else if (game.hasTile(game.seatOne, 0, idx)) {
								game.currentSeat = game.seatOne;
							} else if (game.hasTile(game.seatTwo, 0, idx)) {
								game.currentSeat = game.seatTwo;
							}
						}
					} else {
						System.out.println("is not null");
						game.currentSeat = game.currentSeat.rightSeat;
					}

					game.humanSeat.onEnter();
					game.seatOne.onEnter();
					game.seatTwo.onEnter();
					game.main.repaintAll();
				}

				return true;
			} else {
				// evaluateMove returns -1 for a pass, 0 while undecided, or a call of 1, 2 or 3.
				idx = game.currentSeat.evaluateMove(game, this);//叫分结果
				System.out.println("holeTimeN is "+holeTurnCount);
				System.out.println("h is "+idx);
				if (idx == -1)//不叫
				{
					// A pass moves to the next seat without touching pendingHole or stake.
					holeTurnCount++;
					game.currentSeat = game.currentSeat.rightSeat;
				}
				else if(idx==3)//3分
				{

					// A 3 call leaves the caller as current seat and ends bidding at once below.
					holeTurnCount++;
					lastCallLevel = idx;
					pendingHole = game.currentSeat;
					game.stake = idx;
				}
				else if (idx == 0)//尚未决定
				{
					// Undecided: keep polling without counting a turn.
					return true;
				} else//1分或2分
				{
					holeTurnCount++;
					lastCallLevel = idx;
					pendingHole = game.currentSeat;
					game.currentSeat = game.currentSeat.rightSeat;
					game.stake = idx;
				}
				System.out.println("test holeTimeN is "+holeTurnCount);

				// Example: pass, 2, pass makes holeTurnCount 3, so the seat that called 2 wins
				// with stake 2.
				if (holeTurnCount < 3
						&& idx != 3) {
					return true;
				} else {
					System.out.println("in the h!");
					// If all three passed, the seat whose turn it now is takes the hole tiles with
					// stake still 0.
					if (pendingHole == null) {
						//无人叫分
						System.out.println("in the restart!");
						pendingHole = game.currentSeat;
					}

					game.currentSeat = pendingHole;

					// The three undealt tiles 51-53 go to the winner, and returning false ends
					// this component.
					for (idx = 51; idx < 54; ++idx) {
						game.currentSeat.addTile(game.tileValues[idx],
								game.tileKinds[idx]);
					}

					game.main.repaintAll();
					return false;
				}
			}
		}
	}

	/**
	 * Drops the menu and the Table reference only on a full release.
	 */
	public void release(boolean all) {
		if (all) {
			if (dealMenu != null) {
				dealMenu.release();
			}

			dealMenu = null;
			game = null;
		}

	}
}
