package app.widget;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas that records key presses between frames and forwards painting to the midlet.
 */
final class GameCanvas
        extends Canvas {

    private static final int KEY_UP = -1;
    private static final int KEY_LEFT = -6;
    private static final int KEY_DOWN = -2;
    private static final int KEY_SELECT = -5;
    private static final String softLabelA = "取消";
    private static final String softLabelB = "菜单";
    private static final int KEY_SOFT_LEFT = -20;
    private static final int KEY_SOFT_RIGHT = -20;
    private static final int KEY_MENU = -21;
    private static final int KEY_SKIP = -22;
    private GameMidlet game;
    private boolean upHeld;
    private boolean leftHeld;
    private boolean downHeld;
    private boolean selectHeld;
    private boolean softLeftHeld;
    private boolean softRightHeld;
    private boolean upPressed;
    private boolean leftPressed;
    private boolean downPressed;
    private boolean selectPressed;
    private boolean cancelPressed;
    private boolean menuPressed;
    private boolean skipPressed;
    private int lastKey;

    GameCanvas(GameMidlet game) {
        this.game = game;
        setFullScreenMode(true);
    }

    /**
     * Synchronized with the key handlers so that a press cannot land between the copy and the
     * clear.
     */
    synchronized void flushInput() {

        // Held includes pressed, so a key released before this frame still reads as held once.
        game.upHeld = upPressed | upHeld;
        game.leftHeld = leftPressed | leftHeld;
        game.downHeld = downPressed | downHeld;
        game.selectHeld = selectPressed | selectHeld;
        game.cancelHeld = cancelPressed | softLeftHeld | softRightHeld;
        game.lastKey = lastKey;
        game.upPressed = upPressed;
        game.leftPressed = leftPressed;
        game.downPressed = downPressed;
        game.selectPressed = selectPressed;
        game.interrupted = cancelPressed;
        game.menuPressed = menuPressed;
        game.skipPressed = skipPressed;


        lastKey = 0;
        // Pressed flags are one-shot: each press is reported to only one update.
        skipPressed = menuPressed = cancelPressed = selectPressed = downPressed = leftPressed = upPressed = false;
    }

    /**
     * Direction and select codes are exclusive of each other. The other codes are tested
     * separately.
     */
    protected synchronized void keyPressed(int code) {
        lastKey = code;
        System.out.println("code is " + code);
        if (code == KEY_UP) {
            upHeld = upPressed = true;
        } else if (code == KEY_LEFT) {
            leftHeld = leftPressed = true;
        } else if (code == KEY_DOWN) {
            downHeld = downPressed = true;
        } else if (code == KEY_SELECT) {
            selectHeld = selectPressed = true;
        }
        if (code == KEY_SOFT_LEFT) {
            softLeftHeld = cancelPressed = true;
        }
        if (code == KEY_SOFT_RIGHT) {
            softRightHeld = cancelPressed = true;
        }
        if (code == KEY_MENU) {
            menuPressed = true;
        }
        if(code == KEY_SKIP){
            skipPressed = true;
        }
    }

    /**
     * Clears only the held state. A pending press is still delivered at the next flush.
     */
    protected synchronized void keyReleased(int code) {
        if (code == KEY_UP) {
            upHeld = false;
        } else if (code == KEY_LEFT) {
            leftHeld = false;
        } else if (code == KEY_DOWN) {
            downHeld = false;
        } else if (code == KEY_SELECT) {
            selectHeld = false;
        }
        if (code == KEY_SOFT_LEFT) {
            softLeftHeld = false;
        }
        if (code == KEY_SOFT_RIGHT) {
            softRightHeld = false;
        }
    }

    protected void keyRepeated(int code) {
        // Repeats count as fresh presses, so holding a key keeps producing pressed events.
        keyPressed(code);
    }

    protected void paint(Graphics graphics) {
        // Opens the clip to the whole canvas. paintFrame then narrows it to the game area.
        graphics.setClip(0, 0, getWidth(), getHeight());

        game.paintFrame(graphics);
    }
}
