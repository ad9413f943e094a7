/*
 * Drives the end-of-round screen as a Component that update moves through up to three phases.
 * First comes a results panel for 857 calls. Then, only when the state is built with gameover set,
 * the game-over image is shown over the results for another 857 calls. Finally a HighScores screen
 * takes over painting and updating. A select or skip press ends either countdown early. gameLoops
 * holds the phase: 0 means no game-over phase, -1 means one is still to come, and a positive value
 * is its running countdown.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.widget.Component;
import app.widget.GraphicsUtil;
import app.widget.Widget;

final class GameOverState implements Component, Resources {
    private Table game;
    private Image overlayImage;
    private Image gameOverImage;
    private Image titleImage;
    private int roundLoops;
    private int gameLoops;
    private HighScores highScores;


    GameOverState(Table game, boolean gameover) {
        this.game = game;
        // Keeps the larger of bestScore and the current score. This value later seeds the
        // high-score screen.
        this.game.humanSeat.bestScore = Math.max(this.game.humanSeat.bestScore, this.game.humanSeat.score);
        // Length of the results phase, counted in update calls.
        roundLoops = 857;
        if (gameover) {
            System.out.println("is gameOver");
            // Marks a game-over phase still to come. Without it gameLoops stays 0, and the state
            // reports it is done once the results end.
            gameLoops = -1;
        }
    }

    private void drawResults(Hand humanSeat, Hand seatOne, Hand seatTwo, TableRenderer renderer, Graphics graphics) {

        // Each seat gets a win or lose character from its scoreWinner flag.
        String humanResult = humanSeat.scoreWinner == true ? "赢" : "输";
        String seatOneResult = seatOne.scoreWinner == true ? "赢" : "输";
        String seatTwoResult = seatTwo.scoreWinner == true ? "赢" : "输";

        // Builds a frame holding the win or lose title and three three-entry lists: row labels,
        // each seat's scoreDelta and the marks. All three lists share the seat order human, seat
        // one, seat two.
        Widget child = GraphicsUtil.createFrame(GraphicsUtil.createContainer(GraphicsUtil.ANCHOR_TOP,
                new Widget[]{
                        GraphicsUtil.createSimpleChoice(true, humanSeat.scoreWinner ? Resources.WIN_TITLE : Resources.LOSE_TITLE),
                        GraphicsUtil.createContainer(GraphicsUtil.ANCHOR_HCENTER,
                                new Widget[]{
                                        GraphicsUtil.createCenteredChoice(GraphicsUtil.ANCHOR_LEFT, false, Resources.RESULT_ROW_LABELS),
                                        GraphicsUtil.createCenteredChoice(GraphicsUtil.ANCHOR_RIGHT, false, new String[]{String.valueOf(humanSeat.scoreDelta), String.valueOf(seatOne.scoreDelta), String.valueOf(seatTwo.scoreDelta)}),
                                        GraphicsUtil.createCenteredChoice(GraphicsUtil.ANCHOR_HCENTER, false, new String[]{humanResult, seatOneResult, seatTwoResult})
                                })
                }));
        // drawCentered returns the same widget after drawing it, so the tree is released at once
        // and built anew on every paint.
        GraphicsUtil.drawCentered(child, graphics).release();
        System.gc();
    }

    public void acquire() throws Exception {
        System.out.println("in the over state acquire");
        // The image is loaded only while the game-over countdown runs. A call during the results
        // phase, with gameLoops 0 or -1, loads nothing.
        if (gameLoops > 0) {
            gameOverImage = Image.createImage("/img/gamegameover.png");
        }
    }

    public void paint(Graphics graphics) {

        if (highScores == null) {
            drawResults(game.humanSeat, game.seatOne, game.seatTwo, game.renderer, graphics);
        } else {
            highScores.paint(graphics);
        }
        // The overlay is drawn only while the countdown runs, which is the same condition under
        // which acquire loaded it.
        if (gameLoops > 0) {
            graphics.drawImage(gameOverImage, GraphicsUtil.SCREEN_CENTER_X, GraphicsUtil.SCREEN_CENTER_Y,
                    GraphicsUtil.ANCHOR_HCENTER_VCENTER);
        }


    }

    public boolean update() throws Exception {
        System.out.println("roundLoops is" + roundLoops);
        if (roundLoops > 0) {
            // The predecrement ends the phase on the 857th call, and a select or skip press ends
            // it at once.
            if (--roundLoops == 0 || game.main.selectPressed || game.main.skipPressed) {
                 System.out.println("in the round");
                // Forced to 0 so a phase ended by a key press does not enter this branch again.
                roundLoops = 0;
                if (gameLoops == 0) {
                     System.out.println("return the false");
                    // With no game-over phase pending, the state reports that it is finished.
                    return false;
                }
                // Must be positive before acquire(), or the game-over image is not loaded.
                gameLoops = 857;
                acquire();
                // The whole screen is marked dirty so the newly loaded image is painted.
                game.main.repaintAll();
            }
            return true;
        }

        if (gameLoops > 0) {
            System.out.println("in the gameLoops=" + gameLoops);
            if (--gameLoops == 0 || game.main.selectPressed || game.main.skipPressed) {
                gameLoops = 0;
                // From here highScores is non-null, so paint switches to it and update delegates
                // to it. It is seeded with the best score kept by the constructor.
                highScores = new HighScores(game.main, game.humanSeat.bestScore);
                highScores.acquire();
            }
            return true;
        }

        // Reached only after the game-over phase has created highScores.
        return highScores.update();
    }

    public void release(boolean all) {
        // Images are dropped on every release. Only the game-over image is reloaded, by
        // acquire().
        titleImage = null;
        overlayImage = null;
        gameOverImage = null;
        if (highScores != null) {
            highScores.release(all);
        }
        if (all) {
            // A full release also drops the table and high-score references so the System.gc below
            // can reclaim them.
            game = null;
            highScores = null;
        }
        System.gc();
    }
}
