/*
 * Runs the play of one deal. The constructor prepares all three seats and activates the table's
 * currentSeat. Each update then polls the active seat through canLay, checks the chosen lay with
 * isLayAllowed, removes the laid tiles and starts a five-tick delay. When the delay ends, the lay
 * becomes the one to beat or a pass is counted, and the turn moves to the seat's rightSeat. update
 * returns false once a seat has played its last tile and scores are settled, which ends the stage
 * for Table.
 */
import app.widget.Component;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class LayStage implements Component, Resources {

	private Table table;
	/**
	 * Checked before delayTicks, so a pause set here also holds back the end of a pending lay
	 * delay.
	 */
	int waitTicks;
	/**
	 * Counts down from 5 after a lay is taken; the lay is recorded and the turn passed only when
	 * it reaches 0.
	 */
	private int delayTicks;
	/**
	 * True after one pass since the last lay; a second pass in a row clears the table.
	 */
	boolean passedOnce;
	int currentLay;
	int currentSubLay;
	/**
	 * -1 while nothing is on the table. isLayAllowed then accepts any type except -1, and except 0
	 * when currentLay is also 0.
	 */
	int currentRank;
	public Hand activeSeat;

	Image nongdiImage;

	LayStage(Table table) {

		System.out.println("in the lay");
		this.table = table;

		waitTicks = 0;
		System.out.println("in the lay2");

		if (this.table.currentSeat == table.seatOne)
			System.out.println("com1");

		else
			System.out.println("com2");
		activeSeat = this.table.currentSeat;

		currentLay = 0;
		currentSubLay = -1;
		currentRank = -1;
		passedOnce = false;

		try {
			nongdiImage = Image.createImage("/img/nongdi.png");
		} catch (Exception ex) {
			System.out.println("wrong in the lord!");
		}

		System.out.println("in the lay7");
		this.table.humanSeat.prepareTurn(table);
		System.out.println("in the lay3");
		this.table.seatOne.prepareTurn(table);
		System.out.println("in the lay4");
		this.table.seatTwo.prepareTurn(table);
		System.out.println("in the lay2");
		activeSeat.onActivate();
	}

	// Checks whether a lay of the given type, rank and sub-type may follow the current one on the table.
	boolean isLayAllowed(int nextLay, int rank, int sublay)
	{
		System.out.println("in the test" + nextLay + rank+ sublay);
		// A layType of -1, which reset and a cleared table give each seat, is never accepted.
		if(nextLay==-1)
    			return false;
    		// A pass (type 0) is refused while the table lay is also 0, so the seat that opens a
    		// round must lay something.
    		if(currentLay==0&&nextLay==0)
    			return false;
    		// With a lay on the table the switch decides. Types with no case, 0 among them, fall
    		// through to return true, so passing is then allowed.
    		if(currentRank!=-1){
    		switch(nextLay){
		case 1:

    			return true;

		case 2:
    			// Type 2 beats every table lay except type 1. Against another type 2 it needs a
    			// higher rank: rank 6 on rank 4 passes, 4 on 4 fails.
    			if(currentLay!=1){
    			if(currentLay==2){
    				if(rank>currentRank)
    					return true;
    				else
    					return false;
    			}
    			return true;
    		}
    		else
    			return false;
		case 3:

			// Types 3 to 5 may only follow the same type at a strictly higher rank.
			if(currentLay==3){
    				if(rank>currentRank)
    					return true;
    				else
    					return false;
    			}
    			return false;
		case 4:

    			if(currentLay==4){
    				if(rank>currentRank)
    					return true;
    				else
    					return false;
    			}
    			return false;
		case 5:

    			if(currentLay==5){
    				if(rank>currentRank)
    					return true;
    				else
    					return false;
    			}
    			return false;
		case 7:

    			// Types 7 to 11 also need the table's sub-type: a type 8 of sub-type 2 and rank 5
    			// cannot follow a type 8 of sub-type 3 and rank 4.
    			if(currentLay==7){
    				if(rank>currentRank&&sublay==currentSubLay)
    					return true;
    				else
    					return false;
    			}
    			return false;
		case 8:
    			if(currentLay==8&&sublay==currentSubLay&&rank>currentRank){
    				return true;
    			}
    			return false;

		case 9:
    			if(currentLay==9&&sublay==currentSubLay&&rank>currentRank){
    				return true;
    			}
    			return false;
		case 10:
    			if(currentLay==10&&sublay==currentSubLay&&rank>currentRank){
    				return true;
    			}
    			System.out.println("rank is"+rank+"current is"+currentRank+"sublay is"+sublay+"current is"+currentSubLay);
    			return false;

		case 11:
    			if(currentLay==11&&sublay==currentSubLay&&rank>currentRank){
    				return true;
    			}
    			return false;
	  }


	}

	// Reached when the table is open (currentRank -1) or the type has no case.
	return true;
	}

	boolean isNoLay()
	{
	return currentLay == 0;
	}
	public void acquire() {
	}

	public void paint(Graphics g) {

		table.renderer.paintComputerHand(table.seatOne, g, 128, 53);
		table.renderer.paintComputerHand(table.seatTwo, g, 0, 53);
		table.renderer.paintHumanHand(table.humanSeat, g);
		table.renderer.paintCounts(table.humanSeat, table.seatOne,
				table.seatTwo, g);
		table.renderer.paintScoreCount(table, table.currentSeat, g);

		if (activeSeat == table.humanSeat) {
			table.humanSeat.paintCursor(g);
		}

		// The y position of the hole-card row depends on which computer seat is currentSeat. No row
		// is drawn for the human.
		if (table.currentSeat == table.seatOne)
			table.renderer.paintHoleCards(table, 85, g);
		else if (table.currentSeat == table.seatTwo)
			table.renderer.paintHoleCards(table, 43, g);
		// Piles are drawn for the right seat, then the left seat, then the active seat, so the
		// active seat's pile is painted last.
		table.renderer.paintPile(table, activeSeat.rightSeat, g);
		table.renderer.paintPile(table, activeSeat.leftSeat, g);
		table.renderer.paintPile(table, activeSeat, g);

	}

	public boolean update() {
		// A pause; the select key ends it at once.
		if (waitTicks > 0) {
			waitTicks--;

			if (table.main.selectPressed) {
				waitTicks = 0;
			}
			return true;
		} else if (delayTicks > 0) {
			delayTicks--;

			if (delayTicks == 0) {
				// A non-zero layType becomes the lay to beat and resets the pass count.
				if (activeSeat.layType != 0) {
					System.out.println("layPlayer's lay is" + activeSeat.layType
							+ "rank is" + activeSeat.currentRank + "subLay is"
							+ activeSeat.subLayer);

					currentLay = activeSeat.layType;
					currentRank = activeSeat.currentRank;
					currentSubLay = activeSeat.subLayer;
					passedOnce = false;
				} else {
					if (!passedOnce) {
						passedOnce = true;
					} else {

						// Second pass in a row: every seat's lay and removed tiles are cleared,
						// and the table reopens with currentLay 0 and rank -1, so the next seat
						// must lead.
						table.seatTwo.layType = table.seatOne.layType = table.humanSeat.layType = -1;
						table.seatTwo.removedCount = table.seatOne.removedCount = table.humanSeat.removedCount = 0;

						currentLay = 0;
						currentRank = -1;

						passedOnce = false;
					}
				}

				// The active seat has emptied its hand, and currentSeat is scored against the
				// other two. If currentSeat went out, it gains twice the stake and each other seat
				// loses one stake; otherwise the signs flip. With stake 3 that is +6, -3, -3, or
				// -6, +3, +3.
				if (activeSeat.tileCount <= 0) {
					if (activeSeat == table.currentSeat) {
						table.currentSeat.scoreDelta = table.stake
								+ table.stake;
						table.currentSeat.rightSeat.scoreDelta = -table.stake;
						table.currentSeat.leftSeat.scoreDelta = -table.stake;

						table.currentSeat.scoreWinner = true;
						table.currentSeat.rightSeat.scoreWinner = false;
						table.currentSeat.leftSeat.scoreWinner = false;
					} else {
						table.currentSeat.scoreDelta = -table.stake
								- table.stake;
						table.currentSeat.rightSeat.scoreDelta = table.stake;
						table.currentSeat.leftSeat.scoreDelta = table.stake;

						table.currentSeat.scoreWinner = false;
						table.currentSeat.rightSeat.scoreWinner = true;
						table.currentSeat.leftSeat.scoreWinner = true;
					}

					// Scores are clamped at zero, e.g. 2 + (-6) becomes 0, which Table then treats
					// as game over.
					table.humanSeat.score = Math.max(table.humanSeat.score
							+ table.humanSeat.scoreDelta, 0);
					table.seatOne.score = Math.max(table.seatOne.score
							+ table.seatOne.scoreDelta, 0);
					table.seatTwo.score = Math.max(table.seatTwo.score
							+ table.seatTwo.scoreDelta, 0);
					return false;
				} else {
					// Turn order follows the rightSeat links around the three seats.
					activeSeat = activeSeat.rightSeat;
					activeSeat.onActivate();
					table.boardChanged = true;

					System.out.println("here draw!");
					table.main.repaintAll();

				}
			}

			return true;
		} else if (!activeSeat.canLay(this)) {
			return true;
		}

		// If canLay accepted a lay that isLayAllowed refuses, update throws a RuntimeException, so
		// canLay must only settle on permitted lays.
		if (!isLayAllowed(activeSeat.layType, activeSeat.currentRank,
				activeSeat.subLayer))
			throw new RuntimeException("lay not allowed");

		// Tiles leave the hand now, during the delay, so the tileCount check at the end of the
		// delay sees the hand after this lay.
		activeSeat.removeLaidTiles();
		delayTicks = 5;

		table.main.repaintAll();
		table.boardChanged = false;
		return true;
	}

	public void release(boolean all) {
		if (all) {
			this.table = null;
			this.activeSeat = null;
		}
	}
}
