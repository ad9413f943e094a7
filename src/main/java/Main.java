/*
 * Runs the application's screens as one state machine. update gives priority to help pages, then
 * about pages, high scores, a pending new game, the cover slideshow, the main menu and finally the
 * running Table. paint draws the matching background with any open overlay on top. Cover images
 * are shown from the last index down to 0; after that the title image and bottom bar load, and the
 * menu key opens the main menu.
 */
import app.widget.ChoiceItem;
import app.widget.FramedBox;
import app.widget.GameMidlet;
import app.widget.GraphicsUtil;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Main extends GameMidlet implements Resources {

    int aboutPage,helpPage;
    private Table game;
    private FramedBox mainMenu;
    /**
     * Walks down from the last cover image; -1 means the slideshow is over and the title screen is
     * shown.
     */
    private int coverIndex=-1;
    /**
     * Update calls left on the current cover image, set back to 21 on each change.
     */
    private int coverTimer=21;
    private HighScores highScores;
    private boolean loaded;
    boolean pendingGame,showingAbout,gameRunning,ready;

    private Image coverImage;
    private Image bottomBarImage;


  public Main() {
    super(70);
    helpPage=-1;
    aboutPage=-1;
    coverTimer=21;
    coverIndex=COVER_IMAGES.length-1;
    loaded = false;
  }

  /**
   * Load failures are printed and swallowed, so update carries on without the image.
   */
  private void loadCover() throws Exception {
		if (coverIndex >= 0)
			try {
				coverImage = Image.createImage(COVER_IMAGES[coverIndex]);
			} catch (Exception e) {
				System.out.println("info is " + coverIndex + e.toString());
			}
		else if (game == null) {
			try {
				coverImage = Image.createImage("/img/cover.png");
				bottomBarImage = Image.createImage("/img/im.png");

			} catch (Exception e) {
				System.out.println("info is " + e.toString());
			}
		}
	}

  private void releaseCover() {
		coverImage = null;
		System.gc();
	}
  public void acquire() throws Exception {
		loadCover();
		if (game != null)
			game.acquire();
	}

  public void paint(Graphics g) throws Exception{
    if(game != null){
      game.paint(g);
    }else if (coverIndex >= 0) {

      GraphicsUtil.fillColorRect(COVER_BACKGROUNDS[coverIndex],g, 0, 0, GraphicsUtil.SCREEN_WIDTH,GraphicsUtil.SCREEN_HEIGHT);
      g.drawImage(coverImage, GraphicsUtil.SCREEN_CENTER_X, GraphicsUtil.SCREEN_CENTER_Y, Graphics.VCENTER | Graphics.HCENTER);
    }else {
			if (coverImage != null) {
                g.drawImage(coverImage, GraphicsUtil.SCREEN_CENTER_X, GraphicsUtil.SCREEN_CENTER_Y, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(bottomBarImage,0,101,Graphics.TOP | Graphics.LEFT);
			}
			if (mainMenu != null)
				GraphicsUtil.drawAligned(mainMenu, g,0,GraphicsUtil.SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT);
		}
    // Overlay frames are built, drawn and released within each paint call, followed by a garbage
    // collection, so no frame outlives the paint.
    if(helpPage>=0){
        GraphicsUtil.drawCentered(GraphicsUtil.createFrame(GraphicsUtil.createCenteredChoice(GraphicsUtil.ANCHOR_LEFT, false, HELP_PAGES[helpPage])),g).release();
        System.gc();
    }
    else if (showingAbout){

			GraphicsUtil.drawCentered(GraphicsUtil.createFrame(GraphicsUtil.createCenteredChoice(GraphicsUtil.ANCHOR_LEFT, false, ABOUT_PAGES[aboutPage])),g).release();
			System.gc();
		} else if (highScores != null) {
			highScores.paint(g);
		} else if (pendingGame) {
			GraphicsUtil.drawCentered(GraphicsUtil.createFrame(GraphicsUtil.createCenteredChoice(GraphicsUtil.ANCHOR_LEFT, false, LOADING_TEXT)),g).release();
			System.gc();

		}
  }

  public boolean update() throws Exception {
    // Help pages: skip or select closes them, up goes back, and any other key goes forward. The
    // index stays within the page list.
    if (helpPage >= 0) {
			if (skipPressed || selectPressed) {

				helpPage = -1;
				showingAbout = false;
				// Closing help returns to the game if one exists, since help can also be opened
				// from Table's in-game menu.
				gameRunning = (game != null);
				repaintAll();
			} else if (helpPage < HELP_PAGES.length-1&& lastKey!=0&&!upPressed) {
				helpPage++;
				System.out.println("Main.stateLoop()");
				repaintAll();

			} else if (helpPage > 0&&upPressed) {
				helpPage--;
				repaintAll();
			}
			return true;
		}
    if (showingAbout) {
      if (skipPressed || selectPressed) {
          showingAbout=false;
          gameRunning=(game!=null);
        repaintAll();
      } else if (aboutPage < ABOUT_PAGES.length-1&& lastKey!=0&&!upPressed) {
          aboutPage++;
          System.out.println("Main.stateLoop()");
          repaintAll();

      } else if (aboutPage > 0&&upPressed) {
          aboutPage--;
          repaintAll();
      }
      return true;
    }
    if(highScores != null){
      if(skipPressed || selectPressed){
        highScores.release(true);
        highScores = null;
        gameRunning = (game != null);
        System.gc();
        repaintAll();
      }
      return true;
    }
    // pendingGame is set on one update and consumed on the next, so paint can show LOADING_TEXT
    // before the Table is built.
    if(pendingGame){
      releaseCover();
		game = new Table(this);
		// Here acquire() loads the table's images and starts its seats.
		game.acquire();
		pendingGame = false;
		repaintAll();
      return true;
    }
    // The slideshow advances after 21 updates or on any key. From coverIndex 0 the next advance
    // gives -1, and loadCover then loads the title images.
    if(coverIndex>=0){
      --coverTimer;
		if (lastKey != 0 || coverTimer <= 0) {
			coverTimer = 21;
			--coverIndex;
			releaseCover();
			loadCover();
			repaintAll();
		}
		return true;
    }
    // skip closes the menu and returns to the title; select or menu acts on the highlighted item.
    // An index outside 0 to 3 makes update return false.
    if(mainMenu != null){
      mainMenu.handleKey(this);
      if(skipPressed){
        mainMenu.release();
        mainMenu = null;
        repaintAll();
        return true;
      }else if(selectPressed || menuPressed){
        switch(((ChoiceItem)mainMenu.child).selected){
          case 0:
						mainMenu.release();
						mainMenu = null;

						pendingGame = true;

            break;
          case 1:
						highScores = new HighScores(this, -1);
						highScores.acquire();

						break;
          case 2:
			helpPage=0;
            break;
          case 3:
          aboutPage = 0;
			showingAbout = true;

          break;
          default:
            return false;
        }
        repaintAll();
        return true;
      }
      return true;
    }
    if(game == null){
      if(menuPressed){
        mainMenu = GraphicsUtil.createFrame(GraphicsUtil.createTopChoice(GraphicsUtil.ANCHOR_HCENTER, false,true,0,MAIN_MENU_ITEMS));
        repaintAll();
      }
    }else{
      // When the Table reports it is finished, it is dropped and the title cover reloaded, since
      // coverIndex is already -1.
      if(!game.update()){
        game.release(true);
        game = null;
        System.gc();
        loadCover();
        repaintAll();
      }
    }
    return true;
  }

  /**
   * The cover image is always dropped. Children are released with the same flag, and references
   * are cleared only when all is true.
   */
  public void release(boolean all){
    releaseCover();
    if(game != null){
      game.release(all);
    }
    if(highScores != null){
      highScores.release(all);
    }
    if(all){
      if(mainMenu != null){
        mainMenu.release();
      }
      mainMenu = null;
      this.game = null;
      this.highScores = null;
    }
  }
}
