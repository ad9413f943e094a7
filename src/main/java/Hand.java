/**
 * One seat. placedValues and placedKinds are parallel arrays of tileCount tiles, 20 at most.
 * removedValues and removedKinds hold the removedCount tiles of the seat's current lay.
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
  int spare;
  int[] tileTotals;
  int[] pairCounts;
  int[] scoreCounts;

  Hand(Table owner){
    this.owner=owner;
    placedValues=new int[20];
    placedKinds=new int[20];
    removedValues=new int[20];
    removedKinds=new int[17];
    tileTotals=new int[17];
    pairCounts=new int[17];
    scoreCounts=new int[17];
    seatIndex=-1;
  }
  void onStart() throws Exception{

  }

  void undoLays()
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
  final void addTile(int poundWidth, int j)
	{
		// Order is descending. For example, a kind-2 tile added to kinds [3, 1] lands between
		// them. Callers must keep tileCount under 20.
		int arraySize = tileCount-1;
		while(arraySize>=0&&(j>placedKinds[arraySize]
				||j==placedKinds[arraySize]&&poundWidth>placedValues[arraySize]))
		{
			placedValues[arraySize+1]=placedValues[arraySize];
			placedKinds[arraySize+1]=placedKinds[arraySize];
			arraySize--;
		}
		placedValues[arraySize+1]=poundWidth;
		placedKinds[arraySize+1]=j;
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
