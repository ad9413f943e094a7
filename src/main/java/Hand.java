/**
 * One seat. placedValues and placedKinds are parallel arrays of tileCount tiles, 20 at most.
 * removedValues and removedKinds hold the removedCount tiles of the seat's current lay.
 * groupCount groups of equal kind: groupKinds, groupSizes and the groupStarts index in the hand.
 */
abstract class Hand implements Resources
{
  Table owner;
  Hand leftSeat,rightSeat;
  int seatIndex;
  int score;
  int scoreDelta;
  boolean scoreWinner;
  int[] placedValues;
  int[] placedKinds;
  int tileCount;
  int layType;
  int currentRank;
  int subLayer;
  int[] removedValues;
  int[] removedKinds;
  int removedCount;
  int groupCount;
  int[] groupStarts;
  int[] groupKinds;
  int[] groupSizes;

  Hand(Table owner){
    this.owner=owner;
    placedValues=new int[20];
    placedKinds=new int[20];
    removedValues=new int[20];
    removedKinds=new int[17];
    groupStarts=new int[17];
    groupKinds=new int[17];
    groupSizes=new int[17];
    seatIndex=-1;
  }
  void onStart() throws Exception{

  }

  void removeLaidTiles()
  {
    // Each removed tile is taken out at its first match. tileCount drops first so the shift reads
    // up to the old last slot.
    for(int j=removedCount-1;j>=0;--j)
    {
      tileCount--;
      int k;
      for(k=0;k<tileCount;++k)
        if(placedValues[k]==removedValues[j] && placedKinds[k]==removedKinds[j])
          break;
      for(;k<tileCount;++k)
      {
        placedValues[k]=placedValues[k+1];
        placedKinds[k]=placedKinds[k+1];
      }
    }
  }

  // Inserts a tile keeping the hand sorted by kind, then by value.
  final void addTile(int value, int kind)
	{
		// Order is descending. For example, a kind-2 tile added to kinds [3, 1] lands between
		// them. Callers must keep tileCount under 20.
		int i = tileCount-1;
		while(i>=0&&(kind>placedKinds[i]
				||kind==placedKinds[i]&&value>placedValues[i]))
		{
			placedValues[i+1]=placedValues[i];
			placedKinds[i+1]=placedKinds[i];
			i--;
		}
		placedValues[i+1]=value;
		placedKinds[i+1]=kind;
		tileCount++;
	}

  abstract void prepareTurn(Table ptable);
  abstract int evaluateMove(Table ptable, DealAnimation dealer);
  abstract boolean canLay(LayStage layStage);
  /**
   * Only a full release clears the references.
   */
  public void release(boolean full){
    if(full){
    owner = null;
		leftSeat = null;
		rightSeat = null;
    placedValues=null;
    placedKinds=null;
    removedValues=null;
    removedKinds=null;
    }
  }
  final void linkSeats(Hand left, Hand right){
  leftSeat=left;
  rightSeat=right;
  }
  void onEnter(){
  }
  void onActivate(){

  }
  void reset(){
		tileCount = 0;
		removedCount = 0;
		// -1 means no lay has been chosen, and isLayAllowed never accepts it.
		layType=-1;
	}

}
