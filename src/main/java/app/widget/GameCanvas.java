/*
 * Receives key events from the platform's event thread and turns them into flags that the game
 * loop reads once per pass. keyPressed latches both a pressed flag and a held flag, while
 * keyReleased clears only the held flag. flushInput copies a snapshot into GameMidlet's public
 * fields and then clears the pressed flags and the last key. keyPressed, keyReleased and
 * flushInput are synchronized on the canvas, so a snapshot never falls between updates from one
 * event. paint resets the clip and hands drawing to GameMidlet.paintFrame.
 */
package app.widget;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class GameCanvas
        extends Canvas {

    private static final int KEY_UP = -1;
    private static final int KEY_DOWN = -6;
    private static final int KEY_LEFT = -2;
    private static final int KEY_RIGHT = -5;
    private static final String softLabelA = "取消";
    private static final String softLabelB = "菜单";
    /**
     * Fire and centre share one code, so one press sets both fireHeld and centerHeld and one
     * release clears both.
     */
    private static final int KEY_FIRE = -20;
    private static final int KEY_CENTER = -20;
    /**
     * Menu and skip have no held state and are seen only as presses.
     */
    private static final int KEY_MENU = -21;
    private static final int KEY_SKIP = -22;
    private GameMidlet game;
    private boolean upHeld;
    private boolean downHeld;
    private boolean leftHeld;
    private boolean rightHeld;
    private boolean fireHeld;
    private boolean centerHeld;
    /**
     * Pressed flags latch until the next flushInput, so a tap pressed and released between two
     * passes still reaches the game once.
     */
    private boolean upPressed;
    private boolean downPressed;
    private boolean leftPressed;
    private boolean rightPressed;
    private boolean selectPressed;
    private boolean menuPressed;
    private boolean skipPressed;
    private int lastKey;

    GameCanvas(GameMidlet game) {
        this.game = game;
        // Full-screen mode gives the whole display to paint, with no title or soft-key area.
        setFullScreenMode(true);
    }

    synchronized void flushInput() {

        // Held is ORed with pressed, so a key pressed and released within one pass still reads as
        // held for that pass.
        game.upHeld = upPressed | upHeld;
        game.downHeld = downPressed | downHeld;
        game.leftHeld = leftPressed | leftHeld;
        game.rightHeld = rightPressed | rightHeld;
        // Any of a select press, fire or centre counts as selectHeld.
        game.selectHeld = selectPressed | fireHeld | centerHeld;
        game.lastKey = lastKey;
        game.upPressed = upPressed;
        game.downPressed = downPressed;
        game.leftPressed = leftPressed;
        game.rightPressed = rightPressed;
        game.selectPressed = selectPressed;
        game.menuPressed = menuPressed;
        game.skipPressed = skipPressed;


        // Clearing here makes each press appear in exactly one snapshot. The held flags are left
        // for keyReleased to clear.
        lastKey = 0;
        skipPressed = menuPressed = selectPressed = rightPressed = leftPressed = downPressed = upPressed = false;
    }

    /**
     * The four direction codes are exclusive of each other. The other codes are tested
     * separately.
     */
    protected synchronized void keyPressed(int code) {
        lastKey = code;
        System.out.println("code is " + code);
        if (code == KEY_UP) {
            upHeld = upPressed = true;
        } else if (code == KEY_DOWN) {
            downHeld = downPressed = true;
        } else if (code == KEY_LEFT) {
            leftHeld = leftPressed = true;
        } else if (code == KEY_RIGHT) {
            rightHeld = rightPressed = true;
        }
        if (code == KEY_FIRE) {
            fireHeld = selectPressed = true;
        }
        if (code == KEY_CENTER) {
            centerHeld = selectPressed = true;
        }
        if (code == KEY_MENU) {
            menuPressed = true;
        }
        if(code == KEY_SKIP){
            skipPressed = true;
        }
    }

    protected synchronized void keyReleased(int code) {
        if (code == KEY_UP) {
            upHeld = false;
        } else if (code == KEY_DOWN) {
            downHeld = false;
        } else if (code == KEY_LEFT) {
            leftHeld = false;
        } else if (code == KEY_RIGHT) {
            rightHeld = false;
        }
        if (code == KEY_FIRE) {
            fireHeld = false;
        }
        if (code == KEY_CENTER) {
            centerHeld = false;
        }
    }

    protected void keyRepeated(int code) {
        // Auto-repeat counts as a fresh press, so holding a key re-latches its pressed flag on
        // each repeat, for example stepping a ChoiceItem row by row.
        keyPressed(code);
    }

    protected void paint(Graphics graphics) {
        // The clip is reset to the whole canvas before paintFrame narrows it to the game screen.
        graphics.setClip(0, 0, getWidth(), getHeight());

        game.paintFrame(graphics);
    }
}
