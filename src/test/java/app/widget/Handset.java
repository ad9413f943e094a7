package app.widget;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the game in MicroEmulator's headless host as the phone starts it, presses
 * the handset's keys (the codes GameCanvas reads) and waits on the game loop.
 */
public final class Handset {

    public static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, CONFIRM = -20, MENU = -21, SKIP = -22;

    public interface Condition {
        boolean holds() throws Exception;
    }

    private Handset() {
    }

    /** Launches Main behind the trial, with record stores in memory. */
    public static GameMidlet launch() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Main"});
        return (GameMidlet) MIDletBridge.getCurrentMIDlet();
    }

    /** Launches Main and pauses it: its loop idles, so the test alone drives the game's classes. */
    public static GameMidlet paused() throws InterruptedException {
        GameMidlet midlet = launch();
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        Thread.sleep(300);
        return midlet;
    }

    /** Presses and releases each key, leaving the loop time to take it. */
    public static void press(GameMidlet midlet, int... codes) throws InterruptedException {
        GameCanvas canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
        for (int code : codes) {
            canvas.keyPressed(code);
            canvas.keyReleased(code);
            Thread.sleep(150);
        }
    }

    /**
     * For a paused midlet, whose loop reads no keys: presses the key and hands the input over as
     * the loop does before an update.
     */
    public static void feed(GameMidlet midlet, int code) {
        GameCanvas canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
        canvas.keyPressed(code);
        canvas.keyReleased(code);
        canvas.flushInput();
    }

    /** Checks the condition under the midlet's lock, so never in the middle of an update. */
    public static void await(GameMidlet midlet, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            synchronized (midlet) {
                if (condition.holds()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game never reached the awaited state");
            }
            Thread.sleep(5);
        }
    }

    /** The colour of a pixel of the image, without alpha. */
    public static int colourAt(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** Reads a private field of the game's objects. */
    public static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
