/*
 * Plays the human seat: bidding through a call menu, and laying cards picked with the keys.
 * evaluateMove reads the choice menu that DealAnimation.paint builds. During play, canLay moves a
 * cursor and marks cards in chosen. On select it copies the marked cards into removedValues and
 * removedKinds and groups equal kinds. classifyChoice then turns those groups into a lay type,
 * rank and subLayer that the LayStage accepts or rejects.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import app.widget.ChoiceItem;
import app.widget.Container;
import app.widget.FramedBox;
import app.widget.GraphicsUtil;

final class HumanPlayer extends Hand {

	private int cursorIndex;
	/**
	 * One flag per card slot, indexed like placedValues; marked cards are painted raised.
	 */
	boolean[] chosen;/* 被选中要出的牌 */
	int bestScore;
	public FramedBox choiceMenu;
	private Image cardImage;



	HumanPlayer(Table game) {
		super(game);

		chosen = new boolean[20];
		score = 100;
		bestScore = 0;
	}

	public void onStart() throws Exception {
	}

	void removeLaidTiles() {
		super.removeLaidTiles();
		clearChosen();
	}

	private void clearChosen() {
		for (int i = 0; i < 20; ++i) {
			chosen[i] = false;
		}
	}

	void paintMenu(Graphics g) {
		GraphicsUtil.drawCentered(choiceMenu, g);
	}

	void paintCursor(Graphics g) {
		owner.renderer.paintPointer(cursorIndex, tileCount, g);
	}

	/**
	 * Dropping the menu here makes the next DealAnimation.paint build a fresh one for the current
	 * call level.
	 */
	void prepareTurn(Table game) {
		if (choiceMenu != null) {
			choiceMenu.release();
			choiceMenu = null;
		}
	}

	/**
	 * Returns the first group whose count equals value, or -1 if there is none. For counts 3 and 4
	 * any kind qualifies; for other counts only kinds below 12, so a pair of kind 12 or 13 is
	 * never found.
	 */
	int findPlayableIndex(int[] counts, int[] values, int size, int value) {
		for (int i = 0; i < size; ++i) {
			if (counts[i] != value) {
				continue;
			}

			if (value == 4 || value == 3) {
				return i;
			}
			else if (values[i] < 12) {
				return i;
			}
		}

		return  -1;
	}

	/**
	 * Maps grouped counts and kinds to a lay type, or -1 for an unrecognized shape, and sets
	 * currentRank and subLayer as side effects. Runs of pairs, triples and singles require each
	 * group's kind to be one below the previous group's kind.
	 */
	int classifyChoice(int[] counts, int[] values, int size) {
		int i;
		int same;
		int count;
		int continuous;
		boolean allSame = true;
		// One group: count 1 gives 3, count 2 gives 4 (or 1 when the kind is 13), count 3 gives 5
		// and count 4 gives 2; the rank is the group's kind.
		if (size == 1) {
			if (counts[0] == 1) {
				currentRank = values[0];
				return 3;
			}
			else if (counts[0] == 2) {
				if (values[0] == 13) {
					return 1;
				}
				currentRank = values[0];
				return 4;
			}
			else if (counts[0] == 3) {
				currentRank = values[0];
				return 5;
			}
			else if (counts[0] == 4) {
				currentRank = values[0];
				return 2;
			}
			return -1;
		}

		int index = findPlayableIndex( counts, values,
				size, 4);
		// Three groups including a count-4 group: the other two counts must match, and subLayer
		// records that count, e.g. 4+1+1 gives type 11 with subLayer 1.
		if (size == 3 && index != -1) {/*四带二*/
			int value = -1;
			boolean sameKind = true;

			for (i = 0; i < size; ++i) {
				if (counts[i] != 4) {
					if (value == -1) {
						value = counts[i];
					}
					else if (value != counts[i]) {
						sameKind = false;
					}
					else {
						sameKind = true;
					}
				}
			}

			if (sameKind) {
				currentRank = values[index];
				subLayer = value;
				return 11;
			}
		}

		index = findPlayableIndex( counts, values, size, 3);
		System.out.println("index="+index);
		if (index != -1) {
			count = 0;
			same = 0;
			continuous = 1;
			// Counts triples in a run of descending kinds starting at index, stopping at the first
			// non-triple or gap.
			for (i = index; i < size; ++i) {
				if (counts[i] == 3) {
					if (i != index) {
						if (values[i - 1] - 1 != values[i]) {
							continuous = 0;
						}
						else {
							++count;
						}
					}
					else {
						++count;
					}
				}
				else {
					continuous = 0;
				}

				if (continuous == 0) {
					break;
				}
			}
			System.out.println("count="+count+"choiceCardN"+size);
			// When all groups form one triple run, e.g. kinds 7 and 6 with three cards each, the
			// result is type 9, rank 7, subLayer 2.
			if (count == size) {
				currentRank = values[index];
				subLayer = count;
				return 9;
			}
			// Triples plus an equal number of attached groups, all of one count, give type 10 with
			// subLayer count * 10 + that count; triples 7 and 6 plus two singles give subLayer 21.
			// A run topped by kind 12 is excluded.
			if (size==2*count && values[index] != 12) {
				if (index == 0) {
					/*finded 3~i continus*/
					for (i = count; i < size; ++i) {
						if (counts[i] == 3 || counts[i] == 4) {
							return  -1;
						}
						if (i==count) {
							same = counts[i];
						}
						if (counts[i] != same) {
							allSame = false;
						}

					}
					if (allSame) {
						currentRank = values[index];
						System.out.println("1count is"+count+"same is"+same);
						subLayer = count*10+same;
						return 10;
					} else {
						return -1;
					}
				}
				else {
					// Run not at the front: the loop jumps over it with i += count - 1 and checks
					// every other group against the first group's count.
					same = counts[0];
					for (i = 0; i < size; ++i) {
						if (i == index) {
							i += count - 1;
						}
						else if (counts[i] != same) {
							allSame = false;
						}

					}
					if (allSame) {
						currentRank = values[index];
						System.out.println("2count is"+count+"same is"+same);
						subLayer = count*10+same;
						return 10;
					} else {
						return -1;
					}
				}
			}
			else {
				return -1;
			}
		}


		else {
			// No triple: pairs count only when the first group is a pair below kind 12.
			index = findPlayableIndex( counts, values, size, 2);
			System.out.println("index="+index);
			if (index != -1) {
				count = 0;
				continuous = 1;
				if (index == 0) {
					for (i = 0; i < size; ++i) {
						if (counts[i] == 2) {
							if (i>=1) {
								if (values[i - 1] - 1 != values[i]) {
									System.out.println("false");
									continuous = 0;
								} else {
									System.out.println("true");
									++count;
								}
							}
							else
							{
								count++;
							}
						}
						else {
							continuous = 0;
						}

						if (continuous == 0) {
							break;
						}
					}
					// At least three consecutive pairs making up every group give type 8 with the
					// lowest kind as rank, e.g. pairs 6, 5, 4 give rank 4 and subLayer 3.
					if(count<3)
					{
						return -1;
					}
					System.out.println("count="+count+"choiceCardN"+size);
					if (count == size) {
						currentRank = values[index+count -1];
						subLayer = count;
						return 8;
					}
				}
			}
			else
			{
				// No qualifying pair: at least five singles whose kinds fall by one each give type
				// 7, with the lowest kind as rank and the run length as subLayer.
				continuous = 1;
				System.out.println("choiceCardN = "+size);
				if(size<5)
				{
					return -1;
				}
				for(i=1;i<size;i++)
				{
					System.out.println("in the for");

					System.out.println("choiceTokens = "+values[i]);
					if(values[i-1]-1!=values[i] || counts[i-1]!=1 || counts[i]!=1)
					{
						System.out.println("in the shun false!");
						continuous = 0;
					}
				}

				if (continuous != 0) {
					currentRank = values[size -1];
					subLayer = size;
					return 7;
				}
			}

			return  -1;
		}
	}

	/**
	 * Returns 0 until select is pressed; then menu item 0 gives -1 and item i gives 4 - i.
	 * children[1] is the option list that DealAnimation adds after the title.
	 */
	int evaluateMove(Table game, DealAnimation anim) {
		int i;

		System.out.println("human hole");
		choiceMenu.handleKey(owner.main);
		if (owner.main.selectPressed) {
			System.out.println("choice is "+((ChoiceItem) ((Container) choiceMenu.child).children[1]).selected);
			i = ((ChoiceItem) ((Container) choiceMenu.child).children[1]).selected;
			if (i == 0) {
				return -1;
			}
			else {
				return 4 - i;
			}
		}
		return 0;
	}

	private boolean allUnchosen() {
		for (int i = 0; i < tileCount; ++i) {
			if (chosen[i]) {
				return false;
			}
		}

		return true;
	}

	/**
	 * A stage with currentLay 1 records a pass without input. Otherwise each call handles one key,
	 * moving the cursor or marking a card. Only the select key classifies the chosen
	 * cards.
	 */
	boolean canLay(LayStage stage) {
		int i;
		boolean flag;
		if (stage.currentLay == 1) {
			layType = 0;
			currentRank = 0;
		}
		else {
			if (owner.main.leftPressed) {
				// Cursor wraps: with 17 cards, left from 0 gives (0 - 1 + 17) % 17 = 16.
				cursorIndex = (cursorIndex - 1 + owner.humanSeat.tileCount) % owner.humanSeat.tileCount;
			} else if (owner.main.rightPressed) {
				cursorIndex = (cursorIndex + 1) % owner.humanSeat.tileCount;
			} else if (owner.main.upPressed) {
				chosen[cursorIndex] = true;
			} else if (owner.main.downPressed) {
				chosen[cursorIndex] = false;
			} else if (!owner.main.selectPressed) {
				return false;
			}
			owner.main.repaintAll();
			if (!owner.main.selectPressed) {
				return false;
			}
			// Marked cards are appended to removedValues and removedKinds, and consecutive marked
			// cards of one kind form one group, e.g. marked kinds 9, 9, 5 give sizes 2, 1 and
			// kinds 9, 5.
			groupCount = 0;

			for (i = 0; i < tileCount; ++i) {
				if (chosen[i]) {
					removedValues[removedCount] = placedValues[i];
					removedKinds[removedCount] = placedKinds[i];
					++removedCount;
					if (groupCount != 0) {
						if (placedKinds[i] == groupKinds[groupCount - 1]) {
							++groupSizes[groupCount - 1];
						} else {
							groupSizes[groupCount] = 1;
							groupKinds[groupCount] = placedKinds[i];
							++groupCount;
						}
					} else {
						groupSizes[groupCount] = 1;
						groupKinds[groupCount] = placedKinds[i];
						++groupCount;
					}
				}
			}

			// Select with nothing marked counts as a pass, layType 0.
			if (removedCount == 0) {
				layType = 0;
				currentRank = 0;
			}
			else {
				layType = classifyChoice(groupSizes, groupKinds, groupCount);
				// The kind-13 single in slot 5 gets rank 14, so it outranks the slot-4 one at rank
				// 13.
				if (layType == 3 && removedKinds[0] == 13 && removedValues[0] == 5) {
					currentRank = 14;
				}
			}
		}
		System.out.println("test= "+layType+"rank= "+currentRank
				+"subLay= "+subLayer);
		// The stage decides from type, rank and subLayer; on refusal the removed list, layType and
		// marks are reset so the player can choose again.
		flag=stage.isLayAllowed(layType, currentRank, subLayer);

		if (!flag) {
			removedCount = 0;
			layType = -1;
			clearChosen();
			return false;
		}
		return true;
	}

	public void release(boolean all) {
		super.release(all);

		if (all)
			chosen = null;
	}

	void onEnter() {
		owner.main.repaintAll();
	}

	/**
	 * Resets the lay state for a new turn and puts the cursor mid-hand, e.g. index 8 of 17.
	 */
	void onActivate() {
		removedCount = 0;
		subLayer = 0;
		layType = -1;
		clearChosen();
		cursorIndex = owner.humanSeat.tileCount >> 1;
	}
}
