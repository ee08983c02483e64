/*
 * Shows a cover image, an exit label and an animated load bar while MainMidlet prepares the next
 * screen. start runs a thread that repaints about every 80 ms until the static running flag
 * clears. windowNotification clears it once the next screen is current, and the right soft key
 * clears it with exit code 0. The thread then reports its exit code back to windowNotification.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class LoadingCanvas extends GameCanvas implements Runnable {

    public LoadingCanvas() throws IOException {
        super(false);
        setFullScreenMode(true);
        // All images load once here; a missing resource throws IOException to the caller.
        background = Image.createImage("/resources/portada.png");
        System.out.println("y= " + background.getHeight());
        loadBar = Image.createImage("/resources/matriz_barra_load.png");
        exitImage = Image.createImage("/resources/salir.png");
        spinner = new PlayerSprite(loadBar, 6, 1);
        PlayerSprite.spriteKind = 2;
        // Centres the load bar at x 88 and nine tenths down, at y 198, of the constant 176 by 220
        // area.
        spinner.setRefPixelPosition(getWidth() / 2, getHeight() * 9 / 10);
    }

    public final void start() {
        if (!running) {
            graphics = getGraphics();
            // Reset on each start so that an earlier 0 from the right soft key does not carry
            // over. When MainMidlet stops this screen, the thread reports 1, and
            // windowNotification has no branch for this window, so that call ends after its
            // one-second wait.
            exitCode = 1;
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    public final void run() {
        while (running) {
            frameStart = System.currentTimeMillis();
            graphics.drawImage(background, 0, 0, 0);
            graphics.drawImage(exitImage, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
            drawSpinner();
            flushGraphics(0, 0, getWidth(), getHeight());
            sleep(80 - (System.currentTimeMillis() - frameStart));
        }
        MainMidlet.midlet.windowNotification(this, exitCode);
    }

    private void drawSpinner() {
        spinner.nextFrame();
        spinner.paint(graphics);
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == MainMidlet.SOFT_LEFT_KEY) {
            return;
        }
        if (keyCode == MainMidlet.SOFT_RIGHT_KEY) {
            // 0 makes windowNotification quit the program.
            exitCode = 0;
            running = false;
        }
    }

    private static boolean sleep(long time) {
        try {
            Thread.sleep(time);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private Graphics graphics;
    private Thread thread;
    private Image background;
    private Image loadBar;
    private Image exitImage;
    private PlayerSprite spinner;
    public static volatile boolean running = false;
    private long frameStart;
    private int exitCode;

    public final int getHeight() {
        return MainMidlet.height;
    }

    public final int getWidth() {
        return MainMidlet.width;
    }
}
