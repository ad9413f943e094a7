/**
 * Decides a computer seat's bids and which cards it lays, by grouping its sorted hand and
 * searching those groups for a lay of a wanted type. canLay first rebuilds groupKinds, groupSizes,
 * groupStarts and groupCount from placedKinds. With no rank to beat it picks an opening lay
 * through chooseOpeningLay; otherwise shouldPass chooses between an empty lay and resolveChoice,
 * which asks decideLayAction for a reply. Every lay search goes through findLayMove, which writes
 * the chosen cards into removedKinds and removedValues and describes them through removedCount,
 * layType, currentRank and subLayer. shouldPass reads the playState that prepareTurn sets, and
 * evaluateMove handles bidding, deciding only on every fifteenth call after its previous decision
 * or onEnter and answering 0 in between.
 */
final class ComputerPlayer extends Hand {

    int wingCount;
    /**
     * isLayEmpty reports true exactly while this is 0.
     */
    int layCount;
    boolean finished;
    int roundCount;
    /**
     * Countdown for evaluateMove: while positive, each call decrements it and returns 0 without
     * bidding. A bidding decision resets it to 14, and so does onEnter. Its default of 0 lets the
     * first call decide at once.
     */
    private int holeCounter;
    /**
     * Whose turn it is, as set by prepareTurn: 1 when this seat is table.currentSeat, 2 when the
     * human seat is, 3 otherwise. The constructor's -1 matches none of shouldPass's branches, so
     * that method answers pass until prepareTurn has run.
     */
    private int playState;
    int chipCount;
    int pendingCount;

    /**
     * Starts the seat with a score of 500 and playState still unset at -1.
     */
    ComputerPlayer(Table table)
    {
        super(table);
        this.score = 500;
        playState = -1;
    }

    // inserts a card into the lay, keeping it sorted by kind and mark in descending order
    void addLay(int kind, int mark )
    {
        System.out.println("in the addLay" +kind +" "+mark+" "+this.removedCount);
        // Insertion step: walks from the last entry down and shifts each smaller entry (lower
        // kind, or the same kind with a lower mark) one slot right. For kinds [9,7,5] with the 7
        // at mark 2, adding kind 7 mark 3 shifts the 5 to slot 3 and the 7 to slot 2, stops at the
        // 9 and stores the new card in slot 1. An entry equal in both kind and mark is not
        // shifted, so the new card lands after it. The arrays need room for removedCount + 1
        // entries.
        int i = this.removedCount-1;
        while(i>=0 && (kind > this.removedKinds[i] || (kind == this.removedKinds[i] && mark > this.removedValues[i]) ) )
        {
            System.out.println("in the addlay for"+this.removedValues[i]+" "+this.removedKinds[i]);
            this.removedValues[i+1]=this.removedValues[i];
            this.removedKinds[i+1] = this.removedKinds[i];
            i--;
        }

        // i + 1 is the slot just after the last entry that was not smaller, or 0 when every entry
        // was shifted.
        this.removedValues[i+1] = mark;
        this.removedKinds[i+1] = kind;
        this.removedCount++;
    }

     /**
      * Tries lay types in a fixed order with no rank to beat (layRank and subLay both -1) and
      * returns 1 on the first findLayMove success, -1 when every try fails. The lay found stays in
      * the removed arrays and lay fields. It reads the groups built by canLay, so it must run
      * after that grouping.
      */
     int chooseOpeningLay()
     {
        int i;
        int found;

        // Wing, single run and pair run come first, so when the hand holds any of them the seat
        // opens with it ahead of a pair or a single.
        found = findLayMove(10, -1, -1); //wing
        if(found != -1)
            return 1;

        found = findLayMove(7, -1, -1); //single shun
        System.out.println("index Wing is"+found);
        if(found != -1)
            return 1;

        found = findLayMove(8, -1, -1); //doubleShun
        System.out.println("index DoubleShun is"+found);
        if(found != -1)
            return 1;
        else
        {
            // Scans from the last group toward the first and stops at the first group of one or
            // two cards, leaving i at its index. When no such group exists, i ends at -1 and
            // hasSmallGroup stays false.
            i = groupCount - 1;
            boolean hasSmallGroup = false;
            for(; i >= 0; i--)
            {
                if(this.groupSizes[i] == 2 || this.groupSizes[i] == 1)
                {
                    hasSmallGroup = true;
                    System.out.println("in the 1,2");
                    break;
                }
            }
            if(hasSmallGroup)
            {
                // The size of that group sets the order. A two-card group tries a pair, then the
                // kind 12 search, then a single; a one-card group tries kind 12 and a single
                // before a pair. Kind 12 in findLayMove falls through to the single search after
                // its switch, which also needs a kind above the one findCardWithCount reports for
                // rightSeat's singles.
                if (this.groupSizes[i] == 2) {
                    System.out.println("count is" + i);
                    System.out.println("in the pair deside");
                    found = findLayMove(4, -1, -1);  //pair
                    System.out.println("index Pair is" + found);
                    if (found != -1)
                        return 1;

                    found = findLayMove(12, -1, -1);
                    if (found != -1)
                        return 1;
                    found = findLayMove(3, -1, -1);
                    System.out.println("index Single is" + found);
                    if (found != -1)
                        return 1;
                }else
                {
                    found = findLayMove(12, -1, -1);
                    if (found != -1)
                        return 1;
                    found = findLayMove(3, -1, -1);
                    System.out.println("index Single is" + found);
                    if (found != -1)
                        return 1;
                    found = findLayMove(4, -1, -1);  //pair
                    System.out.println("index Pair is" + found);
                    if (found != -1)
                        return 1;
                }
            }
             // Reached when no small group exists or all of its tries failed. Kind 11 in
             // findLayMove returns -1 whenever layRank is -1, so that try cannot succeed here, and
             // the search moves on to kinds 1, 2 and 5.
             found = findLayMove(9, -1, -1); //triple shun
            System.out.println("index DoubleShun is"+found);
            if(found != -1)
                return 1;
             found = findLayMove(11, -1, -1);  //4withTwo
            System.out.println("index DoubleShun is"+found);
            if(found != -1)
                return 1;
             found = findLayMove(1, -1, -1);  //rank13
            System.out.println("index DoubleShun is"+found);
            if(found != -1)
                return 1;
             found = findLayMove(2, -1, -1);  //4no
            System.out.println("index DoubleShun is"+found);
            if(found != -1)
                return 1;
             found = findLayMove(5, -1, -1);
            System.out.println("index DoubleShun is"+found);
            if(found != -1)
                return 1;
        }
        return -1;
    }

    /**
     * Replies to the lay in l by delegating to decideLayAction. The returned index is only
     * printed, apart from its use in the second clear below.
     */
    void resolveChoice(LayStage l)
     {
        int index;

        // Lays built with addLay append, so the previous lay is dropped first.
        clearLay();
        index = decideLayAction(l);
        // A -1 means no lay beat l. The lay is cleared again, leaving removedCount and layType at
        // 0, the same state canLay leaves after a pass.
        if(index == -1)
            clearLay();
        System.out.println("index="+index);
    }

    /**
     * Records into playState whose turn it is, for shouldPass. This seat is checked first, then
     * the human seat, and any other seat gives 3.
     */
    void prepareTurn(Table table)
     {
        if(table.currentSeat == this)
            playState = 1;
        else
        if(table.currentSeat == table.humanSeat)
            playState = 2;
        else
            playState = 3;
    }

    /**
     * Returns a bid level. It gives 0 while holeCounter is still counting down. Otherwise it gives
     * 1 to 3 when a random draw succeeds at a level above deal.lastCallLevel, 1 when the bidding
     * is still at 0 or below, and -1 in the remaining cases.
     */
    int evaluateMove(Table table, DealAnimation deal)
     {
        int j;
        int k;
        int index;
        int draw;

        if(this == table.seatOne)
            System.out.println("com 1");
        else
            System.out.println("com 2");
        System.out.println("computer hole" + holeCounter);
        // Still counting down: the decision is put off and 0 is returned, a value apart from the
        // -1 and 1 to 3 that a decision gives.
        if(holeCounter > 0)
        {
            holeCounter--;
            return 0;
        } else
        {
            // Reset before deciding, so the next 14 calls return 0 again. The repaint runs once
            // per decision.
            holeCounter = 14;
            owner.main.repaintAll();
            j = 0;

            // j counts the entries at indices 51 to 53 of table.tileKinds whose kind is above 7.
            // So j is between 0 and 3, and a larger j shrinks the modulus used for each draw
            // below.
            for(k = 51; k < 54; k++)
                if(table.tileKinds[k] > 7)
                    j++;

            System.out.print("Hole BigN ");
            System.out.println(j);
            System.out.println("current bet is" + deal.lastCallLevel);
            index = 3;
            // Bids are tried from 3 downward and only while they stay above deal.lastCallLevel. With
            // currentBet 1, levels 3 and 2 get one random try each, and the loop then stops at 1
            // and returns -1. With currentBet 0, levels 3, 2 and 1 are tried, and if none is drawn
            // the method still returns 1 below, so an open bidding always gets at least 1.
            do
            {
                if(index <= deal.lastCallLevel)
                    break;
                // The unsigned shift clears the sign bit, so draw falls in 0 to 4 - j and a level
                // is taken with odds of 1 in (5 - j). That is 1 in 5 with j at 0 and 1 in 2 with j
                // at 3, so more such kinds make each level likelier.
                draw = (owner.main.random.nextInt() >>> 1) % (3 - j + 2);
                if(draw == 0)
                    return index;
                index--;

            } while(true);
            if(deal.lastCallLevel <= 0)
                return 1;
            return -1;
        }
    }

    boolean isLayEmpty()
     {
        return layCount == 0;
    }

    /**
     * Answers the lay in l with the same lay type at l.currentRank and l.currentSubLay. Every
     * handled type except 1 falls back to kind 2, a group of exactly four cards above the rank. It
     * returns 1 when findLayMove filled a lay and -1 otherwise; currentLay 1 and any type without
     * a case, such as 6 or 12, get -1 at once.
     */
    int decideLayAction(LayStage l)
     {
        int found = -1;
        switch(l.currentLay)
        {
        default:
            return -1;

        case 1:
            return -1;

        case 2:
            // Against kind 2 only a higher group of four is tried, with no second search.
            found = findLayMove(2, l.currentRank, l.currentSubLay);
            if(found != -1)
                return 1;
            else
                return -1;

        case 3:
            // When rightSeat is the owner's currentSeat, the single must come from the kind 12
            // search, which also has to beat the single kind findCardWithCount reports for
            // rightSeat. Otherwise a plain single above the rank is enough.
            if(rightSeat == owner.currentSeat)
            {
                found = findLayMove(12, l.currentRank, l.currentSubLay);
            } else
            {
                found = findLayMove(3, l.currentRank, l.currentSubLay);
            }
            if(found != -1)
                return 1;
            found = findLayMove(2, l.currentRank, l.currentSubLay);
            if(found == -1)
                return -1;
            else
                return 1;

        case 4:
            found = findLayMove(4, l.currentRank, l.currentSubLay);
            if(found != -1)
                return 1;
            found = findLayMove(2, l.currentRank, l.currentSubLay);
            if(found == -1)
                return -1;
            else
                return 1;

        case 5:
            found = findLayMove(5, l.currentRank, l.currentSubLay);
            if(found != -1)
                return 1;
            found = findLayMove(2, l.currentRank, l.currentSubLay);
            if(found == -1)
                return -1;
            else
                return 1;

        case 7:
            found = findLayMove(7, l.currentRank, l.currentSubLay);
            if(found != -1)
                return 1;
            found = findLayMove(2, l.currentRank, l.currentSubLay);
            if(found == -1)
                return -1;
            else
                return 1;

        case 8:
            found = findLayMove(8, l.currentRank, l.currentSubLay);
            if(found != -1)
                return 1;
            found = findLayMove(2, l.currentRank, l.currentSubLay);
            if(found == -1)
                return -1;
            else
                return 1;

        case 9:
            found = findLayMove(9, l.currentRank, l.currentSubLay);
            if(found != -1)
                return 1;
            found = findLayMove(2, l.currentRank, l.currentSubLay);
            if(found == -1)
                return -1;
            else
                return 1;

        case 10:
            found = findLayMove(10, l.currentRank, l.currentSubLay);
            if(found != -1)
                return 1;
            found = findLayMove(2, l.currentRank, l.currentSubLay);
            if(found == -1)
                return -1;
            else
                return 1;

        case 11:
            found = findLayMove(11, l.currentRank, l.currentSubLay);
            if(found != -1)
                return 1;
            found = findLayMove(2, l.currentRank, l.currentSubLay);
            if(found == -1)
                return -1;
            else
                return 1;
        }
    }

    /**
     * Decides this seat's lay for l. It returns false only for an opening where chooseOpeningLay
     * finds nothing. A true result does not mean cards were chosen: after a pass, or a reply that
     * found nothing, removedCount is 0.
     */
    boolean canLay(LayStage l)
     {
        int index;
        int k;

        // group the sorted hand cards by rank
        k = 0;
        // Groups runs of equal kind in placedKinds, so equal kinds must be adjacent in the hand.
        // Hand kinds [9,9,7,5,5,5] give groupKinds [9,7,5], groupSizes [2,1,3], groupStarts
        // [0,2,3] and groupCount 3. Every findLayMove case reads these arrays, so this must run first.
        for(index = 0; index < tileCount; index++)
            if(k != 0)
            {
                if(placedKinds[index] == this.groupKinds[k - 1])
                {
                    groupSizes[k - 1]++;
                } else
                {
                    this.groupStarts[k] = index;
                    groupSizes[k] = 1;
                    groupKinds[k] = placedKinds[index];
                    k++;
                }
            } else
            {
                groupSizes[k] = 1;
                groupKinds[k] = placedKinds[index];
                this.groupStarts[k] = index;
                k++;
            }
        groupCount = k;
        System.out.println("choiceCardN is" + k);
        // A lay of type 1 is cleared here before the decision; decideLayAction answers that type
        // with -1 anyway.
        if(l.currentLay == 1)
            clearLay();
        // No pass yet and no rank to beat means this seat opens, so it picks any lay through
        // chooseOpeningLay instead of trying to beat one.
        if(!l.passedOnce && l.currentRank == -1)
        {
            System.out.println("in the first!");
            index = chooseOpeningLay();
            if(index < 0)
                return false;
            else
                return true;
        }
        // A pass leaves an empty lay; otherwise resolveChoice searches for a lay that beats l.
        if(this.shouldPass(l))
        {
            System.out.println("in the pass");
            clearLay();
        }else
            resolveChoice(l);
        return true;
    }

    /**
     * Empties the lay by zeroing removedCount and layType. The removed arrays, currentRank and
     * subLayer keep their old values until the next lay overwrites them.
     */
    void clearLay()
     {
        removedCount = layType = 0;
    }

    /**
     * Regroups the given hand in place, writing its groupSizes, groupKinds, groupStarts and groupCount.
     * It then returns the kind of the last group holding exactly count cards, or -1 if none does.
     * With hands in descending order that is the lowest such kind.
     */
    int findCardWithCount(Hand hand, int count)
     {
        int k;
        int i;

        System.out.println("player.handCardN is "+hand.tileCount);
        System.out.println("player.choiceCardN is "+hand.groupCount);


        // Same grouping loop as canLay's, but over hand.placedKinds. The result holds only when
        // equal kinds sit next to each other in that hand.
        k = 0;
        for(i = 0; i < hand.tileCount; i++)
            if(k != 0)
            {
                System.out.println("tokens is" + hand.placedKinds[i]);
                System.out.println("marks is" + hand.placedValues[i]);

                if(hand.placedKinds[i] == hand.groupKinds[k - 1])
                {
                    hand.groupSizes[k - 1]++;
                } else
                {
                    hand.groupStarts[k] = i;
                    hand.groupSizes[k] = 1;
                    hand.groupKinds[k] = hand.placedKinds[i];
                    k++;
                }
            } else
            {
                hand.groupSizes[k] = 1;
                hand.groupKinds[k] = hand.placedKinds[i];
                hand.groupStarts[k] = i;
                k++;
            }
        hand.groupCount = k;
        // This check only prints; the human seat is grouped and searched like any other hand.
        if(hand == owner.humanSeat)
        {
            System.out.println("is human !");
            System.out.println("choiceCount is "+(k-1));
        }

        // This first pass over the groups only prints them and changes nothing.
        i = hand.groupCount - 1;
        do
        {
            if(i < 0)
                break;
            System.out.println("tokens is" + hand.groupKinds[i]);
            System.out.println("count is" + hand.groupSizes[i]);
            System.out.println("j is "+i);
            i--;

        } while(true);

        System.out.println("inthe haha ");
        // Returns on the first match from the end. For groups [9,7,5] with sizes [2,1,3], count 1
        // gives 7, count 2 gives 9 and count 4 gives -1. shouldPass compares ranks with <= against
        // this result, so a -1 never meets that test for ranks of 0 or more.
        i = hand.groupCount - 1;
        do
        {
            if(i < 0)
                break;
            System.out.println("i is " + i);
            if(hand.groupSizes[i] == count)
            {
                System.out.println("count is "+count);
                System.out.println("play is "+hand.groupKinds[i]);
                return hand.groupKinds[i];
            }
            i--;

        } while(true);
        return -1;
    }

    /**
     * Returns true when this seat should pass on l. status starts at 1 (pass), and a branch clears
     * it to 0 to keep playing. With playState 1 the seat never passes, and with -1 no branch
     * matches, so it always passes. Where a rank test applies, the seat stays in on a single (lay
     * 3) or pair (lay 4) only while l.currentRank is at most 7, or at most the single or pair kind
     * findCardWithCount reports for rightSeat.
     */
    boolean shouldPass(LayStage l)
     {
        int status;

        status = 1;
        System.out.println("in the pass() l.lay is "+l.currentLay);
        System.out.println("in the pass() playState is "+playState);
        if(playState == 2)
        {
            // The human seat is to play and sits on the left. Before any pass this seat keeps
            // playing; after one it plays only on a single or pair lay that passes the rank test.
            if(leftSeat == owner.humanSeat)
            {
                if(l.passedOnce == true)
                {
                    // With lay 3 and currentRank 6, the test 6 <= 7 keeps the seat in. With
                    // currentRank 10 and rightSeat's single kind 9, both rank tests fail, the
                    // lay-4 test fails too, and status stays 1, a pass.
                    if((l.currentRank <= findCardWithCount(rightSeat, 1) || l.currentRank <= 7) && l.currentLay == 3)
                        status = 0;
                    else
                    if((l.currentRank <= findCardWithCount(rightSeat, 2) || l.currentRank <= 7) && l.currentLay == 4)
                        status = 0;
                    else
                        status = 1;
                } else
                {
                    status = 0;
                }
            } else
            {
                // The human seat is to play but leftSeat is not the human seat. After a pass this
                // seat keeps playing; before one, the same single and pair rank test decides.
                System.out.println("in the pass() right is human!");
                if(l.passedOnce == true)
                    status = 0;
                else
                {
                    System.out.println("in the pass() l.layRank is "+l.currentRank);
                    if((l.currentRank <= findCardWithCount(rightSeat, 1) || l.currentRank <= 7) && l.currentLay == 3) {
                        System.out.println("in the 1");
                        status = 0;
                    } else
                    if((l.currentRank <= findCardWithCount(rightSeat, 2) || l.currentRank <= 7) && l.currentLay == 4) {
                        System.out.println("in the 2");
                        status = 0;
                    } else
                        status = 1;
                }
            }
        } else
        if(playState == 3)
        {
            // Another computer seat is to play and the human sits on the left. This seat passes
            // while l.passedOnce is false and plays once it is true.
            if(leftSeat == owner.humanSeat)
            {
                if(l.passedOnce == true)
                    status = 0;
                else
                    status = 1;
            } else
            if(l.passedOnce == true)
            {
                // This condition is the negation of the keep-playing test above. It is true, and
                // the seat passes, unless the lay is a single or pair whose rank is at most 7 or
                // at most rightSeat's matching kind. Before any pass the seat keeps playing.
                if((l.currentRank > findCardWithCount(rightSeat, 1) && l.currentRank > 7 || l.currentLay != 3) && (l.currentRank > findCardWithCount(rightSeat, 2) && l.currentRank > 7 || l.currentLay != 4))
                    status = 1;
                else
                    status = 0;
            } else
            {
                status = 0;
            }
        } else
        if(playState == 1)
            status = 0;
        return status != 0;
    }

    public void release(boolean all)
     {
        super.release(all);
    }

    /**
     * Unpacks a four-entry array in the order layType, currentRank, subLayer, removedCount. Cases
     * 2 to 5 and the single search in findLayMove write removedKinds and removedValues directly,
     * and this sets removedCount to the number of cards they wrote.
     */
    void applyLayState(int[] state)
     {
        System.out.println("in the setLay");
        layType = state[0];
        currentRank = state[1];
        subLayer = state[2];
        removedCount = state[3];
    }

    /**
     * Restarts the bid countdown, so evaluateMove answers 0 for the next 14 calls.
     */
    void onEnter()
     {
        holeCounter = 14;
    }

    /**
     * Searches this seat's grouped hand for a lay of the given kind that beats layRank; subLay
     * gives the run length or the wing shape, and layRank -1 means there is nothing to beat. On
     * success it stores the cards in the removed arrays, sets removedCount, layType, currentRank
     * and subLayer, and returns 1; otherwise it returns -1. The group arrays from canLay must be
     * current, and the run searches expect lower group indices to hold higher kinds. Kinds without
     * a case get -1, and kind 12 breaks out to the single search after the switch.
     */
    int findLayMove(int kind, int layRank, int subLay){
        int status = -1;
        int index;
        // Scratch values handed to applyLayState. Case 10 reuses slots 1 and 2 for its lowest
        // triple kind and its triple count.
        int result[] = new int[4];
        result[0] = -1;
        result[1] = -1;
        result[2] = -1;
        result[3] = -1;

        switch(kind)
        {
            default:
                return -1;

            case 12:
                break;
            case 1: // rank13
                // Only the first group is checked, so it must hold exactly two kind-13 cards. The
                // cards go in through addLay with marks 4 and 5 instead of marks read from the
                // hand, after any entries already counted in removedCount. currentRank and
                // subLayer are left unchanged.
                if(this.groupKinds[0] == 13 && this.groupSizes[0] == 2)
                {
                    addLay(13, 4);
                    addLay(13, 5);
                    layType =1;
                    return 1;
                }
                 return -1;

            case 2:
                // Walks the groups from the last toward the first and stops at the first group of
                // exactly four cards whose kind beats layRank. With groups [12(4), 8(4), 5(2)] and
                // layRank 9, it skips 5 and 8 and stops at 12.
                for(index = groupCount - 1; index >= 0 && (groupKinds[index] <= layRank || groupSizes[index] != 4); index--);
                if(index >= 0) {
                    System.out.println("choice is"+groupKinds[index]);
                    int j=0;
                    // Finds the first hand index holding that kind, which is the group's start,
                    // then copies the four adjacent cards from there.
                    while(groupKinds[index] != placedKinds[j]){
                        System.out.println("hand is "+placedKinds[j]);
                        j++;
                    }
                    removedKinds[0] = placedKinds[j];
                    removedValues[0] = placedValues[j];
                    removedKinds[1] = placedKinds[j + 1];
                    removedValues[1] = placedValues[j + 1];
                    removedKinds[2] = placedKinds[j + 2];
                    removedValues[2] = placedValues[j + 2];
                    removedKinds[3] = placedKinds[j + 3];
                    removedValues[3] = placedValues[j + 3];
                    // currentRank becomes the four's kind and subLayer -1, and the 4 in slot 3
                    // matches the four cards written above.
                    result[0] = 2;
                    result[1] = placedKinds[j];
                    result[2] = -1;
                    result[3] = 4;
                    applyLayState(result);
                    return 1;
                }
                return -1;



            case 3: // 顶单
                // Walks tiles from the end of the hand and takes the first that either beats
                // layRank or equals it with mark 5. In the equal case currentRank is recorded as
                // kind + 1. Any kind of 0 or more beats -1, so in an opening the last tile is
                // taken.
                for(index = tileCount - 1; index >= 0; index--)
                    if(placedKinds[index] > layRank)
                    {
                        System.out.println("in the if");
                        removedKinds[0] = placedKinds[index];
                        removedValues[0] = placedValues[index];
                        result[0] = 3;
                        result[1] = placedKinds[index];
                        result[2] = -1;
                        result[3] = 1;
                        applyLayState(result);
                        return 1;
                    }
                    else
                    if(placedKinds[index] == layRank && placedValues[index] == 5)
                    {

                        removedKinds[0] = placedKinds[index];
                        removedValues[0] = placedValues[index];
                        result[0] = 3;
                        result[1] = placedKinds[index] + 1;
                        result[2] = -1;
                        result[3] = 1;
                        applyLayState(result);
                        return 1;
                    }

                return -1;

            case 4:
                System.out.println("in the want pair");
                // Stops at the first group from the end that has exactly two cards, lies above
                // layRank and is not of kind 13. Larger groups are not split, so three of a kind
                // never yields a pair here.
                for(index = groupCount - 1; index >= 0 && (groupKinds[index] <= layRank || groupSizes[index] != 2 || groupKinds[index] == 13); index--);

                System.out.println("i is"+index);

                if(index >= 0)
                {
                    System.out.println("choice is"+groupKinds[index]);
                    // groupStarts gives the group's first hand index, and the pair is that card
                    // and the next one.
                    removedKinds[0] = placedKinds[groupStarts[index]];
                    removedValues[0] = placedValues[groupStarts[index]];
                    removedKinds[1] = placedKinds[groupStarts[index] + 1];
                    removedValues[1] = placedValues[groupStarts[index] + 1];
                    result[0] = 4;
                    result[1] = placedKinds[groupStarts[index]];
                    result[2] = -1;
                    result[3] = 2;
                    applyLayState(result);
                    return 1;
                }
                return -1;

            case 5: // 顶三
                // Same search as the pair case, but for groups of exactly three; the start index
                // then comes from scanning the hand for the kind, which matches groupStarts.
                for(index = groupCount - 1; index >= 0 && (groupKinds[index] <= layRank || groupSizes[index] != 3); index--);

                if(index >= 0)
                {
                    int start = 0;
                    System.out.println("choice is"+groupKinds[index]);
                    while(groupKinds[index] != placedKinds[start]){
                        System.out.println("hand is "+placedKinds[start]);
                        start++;
                    }

                    removedKinds[0] = placedKinds[start];
                    removedValues[0] = placedValues[start];
                    removedKinds[1] = placedKinds[start + 1];
                    removedValues[1] = placedValues[start + 1];
                    removedKinds[2] = placedKinds[start + 2];
                    removedValues[2] = placedValues[start + 2];
                    result[0] = 5;
                    result[1] = placedKinds[start];
                    result[2] = -1;
                    result[3] = 3;
                    applyLayState(result);
                    return 1;
                }
                return -1;

            case 7: // 单顺子
            {
                System.out.println("in the shun");
                index = groupCount - 1;
                // With no rank to beat, each one-card group of kind 11 or less is tried as the low
                // end of a run, starting from the last group. The run grows into earlier groups
                // while each holds the kind one higher and is 11 or less, whatever its size, and
                // one card is taken from each group.
                if (layRank == -1) {
                    for (; index >= 0; index--)
                        if ((groupSizes[index] == 1) && (groupKinds[index] <= 11)) {
                            int count = 1;
                            int k = index - 1;
                            int rank = groupKinds[index];
                            System.out.println("value is "+rank);
                            while(k >= 0 && (groupSizes[k] >= 1) && (groupKinds[k] <= 11) && groupKinds[k] == rank + 1)
                            {
                                count++;
                                rank = groupKinds[k];
                                System.out.println("value is "+rank);
                                k--;
                            }
                            // k stopped one group before the run, so k + 1 is its highest group.
                            // For groups of kinds 9, 8, 7, 6, 5 ending at a single 5, count is 5,
                            // the cards are added from 9 down to 5, and currentRank is 9 - 5 + 1 =
                            // 5, the run's lowest kind. With fewer than five groups the search
                            // moves to the next earlier start group.
                            if(count >= 5)
                            {
                                k++;
                                System.out.println("in the number = "+count);
                                System.out.println("k is "+k);
                                for(int x=0; x<count;x++)
                                {
                                    System.out.println(groupStarts[k+x]);
                                    addLay(groupKinds[k+x],placedValues[groupStarts[k+x]]);
                                }
                                currentRank = groupKinds[k]-count+1;
                                layType = 7;
                                subLayer = count;
                                return 1;
                            }
                        }
                }else{
                    // Replying to a run: the run must span exactly subLay groups, starting from a
                    // group above layRank and of kind 11 or less and climbing one kind per earlier
                    // group. x counts the groups still needed and reaches 0 only when the full
                    // length is found; currentRank is then the start group's kind, the run's
                    // lowest. With layRank 5 and subLay 5, a start at 6 needs 7, 8, 9 and 10.
                    for(; index >= 0; index--)
                    {
                        int x=subLay;
                        System.out.println("layRank is "+layRank+"subLay is "+subLay);
                        if(groupSizes[index] >= 1 && (groupKinds[index] > layRank) && (groupKinds[index] <= 11)) {
                            int k = index-1;
                            x--;
                            int rank = groupKinds[index];
                            while(k >= 0 && x != 0 && (groupKinds[k] == rank + 1) && (groupSizes[k]>=1) && (groupKinds[k] <= 11)){
                                x--;
                                rank = groupKinds[k];
                                System.out.println("value is "+rank);
                                k--;
                            }
                            if(x == 0)
                            {
                                k++;
                                System.out.println("in the number 0");
                                for(int t = 0;t < subLay; t++)
                                {
                                    System.out.println("layIndex"+groupStarts[k+t]);
                                    System.out.println("k+x"+(k+t));
                                    addLay(groupKinds[k+t],placedValues[groupStarts[k+t]]);
                                }
                                System.out.println("i is "+index);
                                System.out.println("rank is"+groupKinds[index]);
                                System.out.println("layCardN is "+this.removedCount);
                                System.out.println("k is "+k);
                                System.out.println("SubLay is "+subLay);
                                currentRank = groupKinds[index];
                                layType = 7;
                                subLayer = subLay;
                                return 1;
                            }
                        }
                    }
                }
                return -1;
            }
            case 8: // 对子顺
            {
                System.out.println("in the shun");
                index = groupCount - 1;
                // Pair-run form of the single run: the opening start group must have exactly two
                // cards, later groups need at least two, at least three groups are required, and
                // the first two cards of each group are added.
                if (layRank == -1) {
                    for (; index >= 0; index--)
                        if (groupSizes[index] == 2) {
                            int count = 1;
                            int k = index - 1;
                            int rank = groupKinds[index];
                            System.out.println("value is " + rank);
                            while (k >= 0 && (groupSizes[k] >= 2) && (groupKinds[k] <= 11) && (groupKinds[k] <= 11) && groupKinds[k] == rank + 1) {
                                count++;
                                rank = groupKinds[k];
                                System.out.println("value is " + rank);
                                k--;
                            }
                            if (count >= 3) {
                                k++;
                                System.out.println("in the number = " + count);
                                System.out.println("k is " + k);
                                for (int x = 0; x < count; x++) {
                                    System.out.println(groupStarts[k + x]);
                                    addLay(groupKinds[k + x], placedValues[groupStarts[k + x]]);
                                    addLay(groupKinds[k + x], placedValues[groupStarts[k + x] + 1]);
                                }
                                // k + count - 1 is the start group, so currentRank is the run's
                                // lowest kind, as in the single run.
                                currentRank = groupKinds[k + count - 1];
                                layType = 8;
                                subLayer = count;
                                return 1;
                            }
                        }
                } else {
                    // Reply form: exactly subLay groups of two or more cards, climbing from a
                    // start above layRank and of kind 11 or less, each group giving its first two
                    // cards.
                    for (; index >= 0; index--) {
                        int x = subLay;
                        System.out.println("layRank is " + layRank+"subLay is "+subLay);
                        if (groupSizes[index] >= 2 && (groupKinds[index] > layRank) && (groupKinds[index] <= 11)) {
                            int k = index - 1;
                            x--;
                            int rank = groupKinds[index];
                            while (k >= 0 && (groupSizes[k] >= 2) && (x != 0) && (groupKinds[k] <= 11) && groupKinds[k] == rank + 1) {
                                x--;
                                rank = groupKinds[k];
                                k--;
                            }
                            if (x == 0) {
                                k++;
                                System.out.println("in the number 0");
                                for (int t = 0; t < subLay; t++) {
                                    System.out.println("layIndex" + groupStarts[k + t]);
                                    System.out.println("k+x" + (k + t));
                                    addLay(groupKinds[k + t], placedValues[groupStarts[k + t]]);
                                    addLay(groupKinds[k + t], placedValues[groupStarts[k + t] + 1]);
                                }
                                System.out.println("i is " + index);
                                System.out.println("rank is" + groupKinds[index]);
                                System.out.println("k is " + k);
                                System.out.println("SubLay is " + subLay);
                                currentRank = groupKinds[index];
                                layType = 8;
                                subLayer = subLay;
                                return 1;
                            }
                        }
                    }
                }
                return -1;
            }
            case 9: // 三顺
            {
                System.out.println("in the shun");
                index = groupCount - 1;
                // Triple-run form: the opening start group must hold exactly three cards, later
                // groups at least three, at least three groups are needed, and three cards come
                // from each group.
                if (layRank == -1) {
                    for (; index >= 0; index--)
                        if (groupSizes[index] == 3) {
                            int count = 1;
                            int k = index - 1;
                            int rank = groupKinds[index];
                            System.out.println("value is " + rank);
                            while (k >= 0 && (groupSizes[k] >= 3) && (groupKinds[k] <= 11) && (groupKinds[k] <= 11) && groupKinds[k] == rank + 1) {
                                count++;
                                rank = groupKinds[k];
                                System.out.println("value is " + rank);
                                k--;
                            }
                            if (count >= 3) {
                                k++;
                                System.out.println("in the number = " + count);
                                System.out.println("k is " + k);
                                for (int x = 0; x < count; x++) {
                                    System.out.println(groupStarts[k + x]);
                                    addLay(groupKinds[k + x], placedValues[groupStarts[k + x]]);
                                    addLay(groupKinds[k + x], placedValues[groupStarts[k + x] + 1]);
                                    addLay(groupKinds[k + x], placedValues[groupStarts[k + x] + 2]);
                                }
                                currentRank = groupKinds[k + count - 1];
                                layType = 9;
                                subLayer = count;
                                return 1;
                            }
                        }
                } else {
                    // Reply form: exactly subLay groups of three or more cards, climbing from a
                    // start above layRank and of kind 11 or less.
                    for (; index >= 0; index--) {
                        int x = subLay;
                        System.out.println("layRank is " + layRank+"subLay is "+subLay);
                        if (groupSizes[index] >= 3 && (groupKinds[index] > layRank) && (groupKinds[index] <= 11)) {
                            int k = index - 1;
                            x--;
                            int rank = groupKinds[index];
                            while (k >= 0 && (groupSizes[k] >= 3) && (x != 0) && (groupKinds[k] <= 11) && groupKinds[k] == rank + 1) {
                                x--;
                                rank = groupKinds[k];
                                System.out.println("value is " + rank);
                                k--;
                            }
                            if (x == 0) {
                                k++;
                                System.out.println("in the number 0");
                                for (int t = 0; t < subLay; t++) {
                                    System.out.println("layIndex" + groupStarts[k + t]);
                                    System.out.println("k+x" + (k + t));
                                    addLay(groupKinds[k + t], placedValues[groupStarts[k + t]]);
                                    addLay(groupKinds[k + t], placedValues[groupStarts[k + t] + 1]);
                                    addLay(groupKinds[k + t], placedValues[groupStarts[k + t] + 2]);
                                }
                                System.out.println("i is " + index);
                                System.out.println("rank is" + groupKinds[index]);
                                System.out.println("k is " + k);
                                System.out.println("SubLay is " + subLay);
                                currentRank = groupKinds[index];
                                layType = 9;
                                subLayer = subLay;
                                return 1;
                            }
                        }
                    }
                }
                return -1;
            }

            case 10: // wing
            {
                int attachmentsLeft;
                int next;
                System.out.println("in the wantLay wing");
                index = groupCount - 1;
                if (layRank == -1) {
                    System.out.println("in the rank ==-1");
                    // Opening wing: stops at the first group from the end that holds exactly three
                    // cards below kind 12, the wing's lowest triple; result[1] keeps its kind.
                    for (; index >= 0 && (groupSizes[index] != 3 || (groupKinds[index]) >= 12); index--) ;
                    System.out.println("in the wing i is" + index);
                    if (index >= 0) {
                        result[1] = groupKinds[index];
                        result[2] = 0;
                        // count consecutive triples going down from the highest one
                        while (index >= 0 && groupSizes[index] == 3 && (groupKinds[index]) < 12) {
                            System.out.println("in while1");
                            result[2]++;
                            System.out.println("in while2");
                            index--;
                            System.out.println("in while3");
                            if (index < 0) {
                                System.out.println("in the i<0!");
                                break;
                            }
                            System.out.println("token i is" + groupKinds[index] + "token i-1 is " + groupKinds[index + 1]);
                            // The loop ends at the first earlier group that is not one kind
                            // higher, is not a triple or reaches 12. index then sits one group
                            // past the run, and the index++ below brings it back to the run's
                            // highest triple. With adjacent triples of kinds 8 and 7, result[2] is
                            // 2.
                            if (groupKinds[index] != groupKinds[index + 1] + 1) {
                                System.out.println("in the choiceTokens");
                                break;
                            }
                        }
                        index++;
                        System.out.println("i is " + index);
                        next = groupCount - 1;
                        attachmentsLeft = result[2];
                        System.out.println("h is " + attachmentsLeft);
                        // Walks the groups from the last one toward the first and decrements
                        // attachmentsLeft once per single group. The loop stops with next at the
                        // group that brings attachmentsLeft to 0. If the groups run out first,
                        // attachmentsLeft stays positive and the singles variant fails.
                        for (; next >= 0 && attachmentsLeft >= 0 && (groupSizes[next] != 1 || --attachmentsLeft != 0); next--) ;
                        // attachmentsLeft is 0 only when the hand has at least result[2] one-card
                        // groups. removedCount is reset here because addLay appends.
                        if (attachmentsLeft == 0) {
                            System.out.println("in the h==0");
                            this.removedCount = 0;
                            for (int j = 0; j < result[2]; j++) {
                                System.out.println("in the first for");
                                System.out.println("layIndexs[i-k] is" + groupStarts[index]);
                                // Adds three cards from each triple, starting with the run's
                                // highest triple and stepping index to the next lower one.
                                addLay(placedKinds[groupStarts[index]], placedValues[groupStarts[index]]);
                                addLay(placedKinds[groupStarts[index] + 1], placedValues[groupStarts[index] + 1]);
                                addLay(placedKinds[groupStarts[index] + 2], placedValues[groupStarts[index] + 2]);
                                index += 1;
                            }
                            System.out.println("j is " + next);
                            System.out.println("choice cardN is " + groupCount);
                            // Every one-card group from next to the end is added; these are
                            // exactly the result[2] singles the counting loop passed.
                            for (int k = next; k <= groupCount - 1; k++) {
                                System.out.println("in the second for");
                                if (groupSizes[k] == 1) {
                                    addLay(placedKinds[groupStarts[k]], placedValues[groupStarts[k]]);
                                }
                            }
                            layType = 10;
                            currentRank = result[1];
                            // subLayer packs the shape as triples * 10 + attachment size, so two
                            // triples with one-card attachments give 21. The reply branch below
                            // unpacks it with / 10 and % 10.
                            subLayer = result[2] * 10 + 1;
                            System.out.println(removedCount + result[1] + result[2]);
                            return 1;
                        }
                        // When singles fall short, the same count is tried with two-card groups;
                        // each one found adds both its cards, and subLayer then ends in 2.
                        next = groupCount - 1;
                        attachmentsLeft = result[2];
                        for (; next >= 0 && attachmentsLeft >= 0 && (groupSizes[next] != 2 || --attachmentsLeft != 0); next--) ;
                        if (attachmentsLeft == 0) {
                            this.removedCount = 0;
                            for (int i2 = 0; i2 < result[2]; i2++) {
                                System.out.println("i is " + index);
                                addLay(placedKinds[groupStarts[index]], placedValues[groupStarts[index]]);
                                addLay(placedKinds[groupStarts[index] + 1], placedValues[groupStarts[index] + 1]);
                                addLay(placedKinds[groupStarts[index] + 2], placedValues[groupStarts[index] + 2]);
                                index += 1;
                            }
                            System.out.println("j is" + next);
                            System.out.println("choice cardN is " + groupCount);
                            for (int i3 = next; i3 <= groupCount - 1; i3++) {
                                System.out.println("k is " + i3 + "j is " + next);
                                System.out.println("in the second for");
                                if (groupSizes[i3] == 2) {
                                    addLay(placedKinds[groupStarts[i3]], placedValues[groupStarts[i3]]);
                                    addLay(placedKinds[groupStarts[i3] + 1], placedValues[groupStarts[i3] + 1]);
                                }
                            }
                            this.layType = 10;
                            this.currentRank = result[1];
                            this.subLayer = result[2] * 10 + 2;
                            return 1;
                        } else
                            return -1;
                    } else
                        return -1;
                } else {
                    System.out.println("in the not first");
                    boolean fits = true;
                    int i = groupCount - 1;
                    int j = groupCount - 1;
                    // Unpacks subLay: 21 means two triples with one-card attachments, and 12 means
                    // one triple with two-card attachments.
                    int firstLay = subLay / 10;
                    int secondLay = subLay % 10;
                    System.out.println("first count is" + firstLay + "second count is" + secondLay);
                    System.out.println("layRank is" + layRank);
                    // Tries each triple group above layRank and below 12, from the lowest kind
                    // upward. The inner loop checks the firstLay - 1 groups before i, and any
                    // failed check clears fits and moves i on. With firstLay 1 the inner loop
                    // exits at once.
                    do {
                        if (i >= 0 && groupSizes[i] == 3 && (groupKinds[i]) > layRank && (groupKinds[i]) < 12) {
                            fits = true;
                            int k = firstLay - 1;
                            do {
                                if(k <= 0)
                                    break;
                                System.out.println("in the for k is " + k);
                                if(i- k <0)
                                {
                                    fits = false;
                                    break;
                                }
                                if(groupSizes[i-k] != 3 && (groupKinds[i-k]) < 12){
                                    fits = false;
                                    break;
                                }
                                System.out.println("else i is" + i + "else i-k is" + (i - k) + "else firstLay-k is" + (firstLay - k));
                                if(groupKinds[i] != groupKinds[i-k] + firstLay - k){
                                    System.out.println("jin lai le");
                                    fits = false;
                                    break;
                                }
                                k--;

                            } while(true);
                            if(fits == true){
                                System.out.println("in the can");
                                break;
                            }
                                else
                                System.out.println("in the !can");
                        }
                        i--;
                        System.out.println("in the while i is" + i);
                    } while(i >= 0);
                    System.out.println("i is " + i);
                    // i is 0 or more only when the search above broke on a fitting triple;
                    // otherwise the do loop ran i down to -1.
                    if(i >= 0)
                    {
                        int h = firstLay;
                        System.out.print("deal with can");
                        System.out.println("second Lay is" + secondLay);
                        if(secondLay == 1)
                        {
                            // Unlike the opening search, this loop stops at the first group from
                            // the end that is not a single, so the firstLay singles must be the
                            // last groups of the hand. With firstLay 2 and the last two groups
                            // single, h drops to 1 and then 0, and j stops at the earlier of the
                            // two.
                            for(; j >= 0 && groupSizes[j] == 1 && h >= 0 && --h != 0; j--);
                            if(h == 0)
                            {
                                removedCount = 0;
                                for(int l1 = 0; l1 < firstLay; l1++)
                                {
                                    System.out.println("in the else first for");
                                    System.out.println("layIndexs[i] is" + groupStarts[i]);
                                    addLay(placedKinds[groupStarts[i]], placedValues[groupStarts[i]]);
                                    addLay(placedKinds[groupStarts[i] + 1], placedValues[groupStarts[i] + 1]);
                                    addLay(placedKinds[groupStarts[i] + 2], placedValues[groupStarts[i] + 2]);
                                    i++;
                                }

                                // The groups from j to the end are all singles and number
                                // firstLay, because the loop above passed only singles.
                                for(int i4 = j; i4 <= groupCount-1; i4++)
                                {
                                    System.out.println("in the second for");
                                    if(groupSizes[i4] == 1)
                                        addLay(placedKinds[groupStarts[i4]], placedValues[groupStarts[i4]]);
                                }
                                layType = 10;
                                // i moved up one group per triple added, so i - 1 indexes the last
                                // triple added, and its kind becomes currentRank.
                                currentRank = placedKinds[groupStarts[i-1]];
                                subLayer = firstLay * 10 + 1;
                                System.out.println(removedCount + currentRank + subLay);
                                return 1;
                            } else
                            {
                                return -1;
                            }
                        }
                        if(secondLay == 2)
                        {
                            System.out.println("in the second is 2");
                            System.out.println("j is" + j);
                            // Here groups that are not pairs are skipped; the loop counts pair
                            // groups from the end until h reaches 0 or the groups run out.
                            do
                            {
                                if(j < 0)
                                    break;
                                if(groupSizes[j] == 2 && h >= 0)
                                {
                                    h--;
                                    System.out.println("j is" + j + "h is" + h);
                                    if(h == 0)
                                        break;
                                }
                                if(j < 0 || h == 0)
                                    break;
                                j--;

                            } while(true);
                            // h stays above 0 when the hand has fewer two-card groups than the lay
                            // has triples.
                            if(h == 0)
                            {
                                removedCount = 0;
                                for(int h1 = 0; h1 < firstLay; h1++)
                                {
                                    System.out.println("in the else first for");
                                    System.out.println("layIndexs[i] is" + groupStarts[i]);
                                    addLay(placedKinds[groupStarts[i]], placedValues[groupStarts[i]]);
                                    addLay(placedKinds[groupStarts[i] + 1], placedValues[groupStarts[i] + 1]);
                                    addLay(placedKinds[groupStarts[i] + 2], placedValues[groupStarts[i] + 2]);
                                    i++;
                                }

                                // The size check skips other groups in this range, and the
                                // two-card groups it holds are exactly the firstLay ones counted
                                // above.
                                for(int i5 = j; i5 <= groupCount-1; i5++)
                                {
                                    System.out.println("in the second for");
                                    System.out.println("k is" + i5 + "j is " + j);
                                    if(groupSizes[i5] == 2)
                                    {
                                        addLay(placedKinds[groupStarts[i5]], placedValues[groupStarts[i5]]);
                                        addLay(placedKinds[groupStarts[i5] + 1], placedValues[groupStarts[i5] + 1]);
                                    }
                                }

                                layType = 10;
                                currentRank = placedKinds[groupStarts[i-1]];
                                subLayer = firstLay * 10 + 2;
                                System.out.println(removedCount + result[1] + result[2]);
                                return 1;
                            } else
                            {
                                System.out.println("return -1");
                                return -1;
                            }
                        } else
                        {
                            // Any attachment size other than 1 or 2 fails.
                            System.out.println("return -1");
                            return -1;
                        }
                    } else
                    {
                        return -1;
                    }
                }
            }
            case 11:
                System.out.println("in the wantLay FourAndTwo");
                // With no rank to beat this returns -1, so a four with attachments is never chosen
                // as an opening.
                if(layRank == -1)
                    return -1;
                System.out.println("in the FourAndTwo");
                int i = groupCount - 1;
                int j = groupCount - 1;
                int firstLay = subLay;
                System.out.println("first count is" + firstLay);
                // j ends at the first group from the end with exactly four cards above layRank, or
                // at -1.
                do
                {
                    if(j < 0)
                        break;
                    if(groupSizes[j] == 4 && groupKinds[j] > layRank)
                        break;
                    j--;

                } while(true);
                if(j >= 0)
                {
                    int h = 2;
                    {
                        // The two attachments must be the last two groups of the hand, each with
                        // exactly subLay cards. The loop stops at the first group of another size,
                        // and h reaches 0 only after two matching groups, leaving i at the earlier
                        // of them.
                        for(; i >= 0 && groupSizes[i] == firstLay && h >= 0 && --h != 0; i--);
                        if(h == 0)
                        {
                            removedCount = 0;
                            addLay(placedKinds[groupStarts[j]], placedValues[groupStarts[j]]);
                            addLay(placedKinds[groupStarts[j] + 1], placedValues[groupStarts[j] + 1]);
                            addLay(placedKinds[groupStarts[j] + 2], placedValues[groupStarts[j] + 2]);
                            addLay(placedKinds[groupStarts[j] + 3], placedValues[groupStarts[j] + 3]);
                            layType = 11;
                            currentRank = placedKinds[groupStarts[j]];
                            // Adds the matching groups from i to the end and sets subLayer to the
                            // attachment size; subLayer is written only when subLay is 1 or 2.
                            for(int i1 = i; i1 <= groupCount - 1; i1++)
                            {
                                System.out.println("in the second for");
                                if(subLay == 1)
                                {
                                    if(groupSizes[i1] == 1)
                                        addLay(placedKinds[groupStarts[i1]], placedValues[groupStarts[i1]]);
                                    subLayer = 1;
                                } else
                                if(subLay == 2)
                                {
                                    if(groupSizes[i1] == 2)
                                    {
                                        addLay(placedKinds[groupStarts[i1]], placedValues[groupStarts[i1]]);
                                        addLay(placedKinds[groupStarts[i1] + 1], placedValues[groupStarts[i1] + 1]);
                                    }
                                    subLayer = 2;
                                }
                            }
                            return 1;
                        }
                    }
                } else
                    return -1;
                // Reached when two matching attachment groups were not found.
                return -1;
        }
        // Only kind 12 reaches this single search, since every other case returns inside the
        // switch.
        System.out.println("in the DingSingle");
        // Walks the hand from its end. A tile qualifies when it beats both layRank and the kind
        // findCardWithCount reports for rightSeat's singles, which is -1 when that seat has none.
        // With layRank 6 and rightSeat's single kind 9, tiles of kind 7 and 8 are skipped, and the
        // first tile above 9 from the end is taken.
        for(index = tileCount - 1; index >= 0; index--) {
            System.out.println("handhand is "+placedKinds[index]);
            System.out.println("i is "+index);
            // findCardWithCount regroups rightSeat on every iteration and overwrites that hand's
            // grouping arrays and groupCount.
            if (placedKinds[index] > layRank && placedKinds[index] > findCardWithCount(rightSeat, 1)) {
                System.out.println("in the if");
                removedKinds[0] = placedKinds[index];
                removedValues[0] = placedValues[index];
                result[0] = 3;
                result[1] = placedKinds[index];
                result[2] = -1;
                result[3] = 1;
                applyLayState(result);
                return 1;
            }else if(placedKinds[index] == layRank && placedValues[index] == 5)
            {

                // Same equal-rank rule as case 3: a tile of kind layRank with mark 5 is taken and
                // recorded as kind + 1. This branch does not check rightSeat's single kind.
                removedKinds[0] = placedKinds[index];
                removedValues[0] = placedValues[index];
                result[0] = 3;
                result[1] = placedKinds[index] + 1;
                result[2] = -1;
                result[3] = 1;
                applyLayState(result);
                return 1;
            }
        }
        return -1;
    }

}
