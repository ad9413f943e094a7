/*
 * Base class for a MIDlet that runs one game-loop thread over an abstract Component. On first
 * start it runs a trial billing check and exits if the check fails. startGame then acquires
 * resources, starts the loop thread once and shows the canvas. Each loop pass snapshots input,
 * calls update under the MIDlet's lock, and repaints only the dirty rectangle gathered by
 * addDirtyRegion. paintFrame, startGame and the update call share that lock, so painting never
 * overlaps an update.
 */
package app.widget;

import com.sincetimes.billing.midp.TrialOnLaunches;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public abstract class GameMidlet
        extends MIDlet
        implements Runnable, Component {

	/**
	 * Static, so once the check passes it is not repeated when startApp runs again on resume.
	 */
	private static boolean isMasTrialStarted = false;       							//试玩流程是否已开始的标识
	
	
    private GameCanvas canvas;
    private boolean paused;

    private boolean destroyed;
    /**
     * A pass with nothing to repaint sleeps frameTime >> 2 milliseconds.
     */
    private long frameTime;

    public final Random random = new Random();

    private boolean repaintPending;
    /**
     * Bounding box of every area marked since the last repaint, with exclusive right and bottom
     * edges. The box is valid only while repaintPending is set.
     */
    private int dirtyX1, dirtyY1, dirtyX2, dirtyY2;

    /**
     * Set by GameCanvas.flushInput at the start of each loop pass. A pressed field is true for one
     * pass per key press.
     */
    public boolean upPressed, downPressed, leftPressed, rightPressed, menuPressed,
            selectPressed, skipPressed;
    public boolean upHeld, downHeld, leftHeld, rightHeld, selectHeld;
    public int lastKey;

    protected GameMidlet(long frameTime) {
        canvas = new GameCanvas(this);
        this.frameTime = frameTime;
    }

    protected void startApp()
            throws MIDletStateChangeException {
    	if (!isMasTrialStarted) {
    		//校验试玩计费，未通过则退出
    		if (!TrialOnLaunches.checkOnLaunchesBilling(this)) {
    			this.notifyDestroyed();
    			return;
    		}
    		isMasTrialStarted = true;
    	}
        startGame();
    }

    public final void addDirtyArea(int x, int y, int w, int h) {
        this.addDirtyRegion(x, y, x + w, y + h);
    }

    public final void addDirtyRegion(int x1, int y1, int x2, int y2) {
        // Clamps the area to the 128x116 screen and ignores it if empty. For example,
        // addDirtyArea(120, 100, 20, 30) keeps x 120 to 128 and y 100 to 116.
        int x = Math.max(x1, 0);
        int y = Math.max(y1, 0);
        int x3 = Math.min(x2, GraphicsUtil.SCREEN_WIDTH);
        int y3 = Math.min(y2, GraphicsUtil.SCREEN_HEIGHT);

        if (x >= x3 || y >= y3) {
            return;
        }

        // The pending box grows to cover the new area instead of queueing separate rectangles.
        if (repaintPending) {
            dirtyX1 = Math.min(dirtyX1, x);
            dirtyY1 = Math.min(dirtyY1, y);
            dirtyX2 = Math.max(dirtyX2, x3);
            dirtyY2 = Math.max(dirtyY2, y3);
        } else {
            dirtyX1 = x;
            dirtyY1 = y;
            dirtyX2 = x3;
            dirtyY2 = y3;
            repaintPending = true;
        }
    }

    public final void repaintAll() {
        addDirtyArea(0, 0, GraphicsUtil.SCREEN_WIDTH, GraphicsUtil.SCREEN_HEIGHT);
    }

    public abstract void release(boolean all);

    public abstract boolean update() throws Exception;

    public abstract void paint(Graphics graphics) throws Exception;

    public abstract void acquire() throws Exception;

    protected final synchronized void startGame() {
        if (destroyed) {
            return;
        }
        try {
        	// load资源
            acquire();
            // On resume the existing loop thread is only unpaused; a thread is created only on the
            // first start.
            if (paused) {
                paused = false;
            } else {
                new Thread(this).start();
            }
            Display.getDisplay(this).setCurrent(canvas);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e.toString() + "Start");
        }
    }

    public final void run() {
        while (!destroyed) {
            try {
                if (paused) {
                    Thread.sleep(500);
                    continue;
                }
                // Input is snapshotted before update so one pass sees a consistent set of key
                // flags.
                canvas.flushInput();
                synchronized (this) {
                    if (!update()) {
                        // Returning false from update ends the MIDlet. destroyApp sets destroyed,
                        // which also ends this loop.
                        destroyApp(true);
                    }
                }
                if (paused) {
                    // A pause seen after update frees resources with release(false) before the
                    // loop idles. startGame's acquire reloads them on resume.
                    release(false);
                    System.gc();
                    continue;
                }
                Thread.yield();
                if (repaintPending) {
                    canvas.repaint(dirtyX1, dirtyY1, dirtyX2 - dirtyX1, dirtyY2 - dirtyY1);
                    repaintPending = false;
                    // serviceRepaints waits for the queued paint, so a pass with drawing is paced
                    // by painting rather than by sleeping.
                    canvas.serviceRepaints();
                } else {
                    Thread.sleep(frameTime >> 2);
                }
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e.toString());
            }
        }
    }

    /**
     * 主要完成游戏中断后的中断设置
     */
    protected final void pauseApp() {
    	//销毁
        if (destroyed) {
            return;
        }
	//设置游戏的状态
        paused = true;
    }

    final synchronized void paintFrame(Graphics g) {
        if (!destroyed && !paused) {
            try {
				// Limits drawing to the 128x116 game area whatever the canvas size.
				GraphicsUtil.clipToRect(g, 0, 0, GraphicsUtil.SCREEN_WIDTH, GraphicsUtil.SCREEN_HEIGHT);
				paint(g);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e.toString());
            }
        }
    }

    protected final void destroyApp(boolean unconditional) {
        if (destroyed) {
            return;
        }
        // Set first, so a repeated call returns at once and the loop thread stops.
        destroyed = true;
        release(true);
        notifyDestroyed();
        System.gc();
    }

}
