/*
 * Plays a fixed goal animation on its own thread, drawing each frame into an off-screen image and
 * copying it to the canvas. frameCounter picks the scene: frames 0 to 19 slide two figures and a
 * mini ball under a blinking goal image, 20 to 39 step the ball along five points, and 40 to 59
 * show a bouncing figure. Frames 60 to 69 leave only the black fill and labels, and frame 70 stops
 * the loop. Any key ends it early, and after the images are freed the result goes to
 * MainMidlet.midlet.windowNotification.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GoalCanvas extends GameCanvas implements Runnable {
    private Graphics graphics;
    private Thread gameThread;
    private Image miniBallImage;
    private Image backImage;
    private Image backImage2;
    private Image ronaldoImage0;
    private Image ronaldoImage1;
    private Image ronaldoImage2;
    private Image goalImage;
    private Image exitImage;
    private Image menuImage;
    private Image bufferImage;
    private Image backImage1;
    private PlayerSprite ball;

    public static volatile boolean running = false;
    private long frameStartTime;
    private int gameAction;
    private int frameCounter;
    private int result;
    /**
     * Flips sign every third frame from frame 42 on, moving the figure between y 15 and y 35.
     */
    private int bounceOffset = 10;
    /**
     * The ball holds each point for four frames, with index frameCounter % 20 / 4. Frame 27 gives
     * 7 / 4 = 1, the point (25, 153).
     */
    private final int[][] ballPositions = {{10, 192}, {25, 153}, {48, 107}, {80, 148}, {105, 180}};

    @Override
    public final int getHeight() {
        return MainMidlet.height;
    }

    @Override
    public final int getWidth() {
        return MainMidlet.width;
    }

    public GoalCanvas() {
        super(false);
        this.setFullScreenMode(true);
    }

    public final void startGame() throws IOException {
        if (running) {
            return;
        }
        frameCounter = 0;
        // Every scene is drawn here first, and run copies it to the canvas once per frame.
        bufferImage = Image.createImage(this.getWidth(), this.getHeight());
        graphics = bufferImage.getGraphics();
        this.getGraphics().setColor(0, 0, 0);
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
        this.setFullScreenMode(true);

        backImage = Image.createImage("/resources/finalBack00.png");
        backImage2 = Image.createImage("/resources/finalBack02.png");
        backImage1 = Image.createImage("/resources/finalBack01.png");
        ronaldoImage0 = Image.createImage("/resources/ronaldoGol00.png");
        ronaldoImage1 = Image.createImage("/resources/ronaldoGol01.png");
        ronaldoImage2 = Image.createImage("/resources/ronaldoGol02.png");
        exitImage = Image.createImage("/resources/salir.png");
        menuImage = Image.createImage("/resources/ir_al_menu.png");
        goalImage = Image.createImage("/resources/gol.png");
        miniBallImage = Image.createImage("/resources/miniball.png");
        ball = new PlayerSprite(Image.createImage("/resources/ball.png"), 5, 1);
        ball.defineReferencePixel(ball.getWidth() / 2, ball.getHeight() / 2);

        // Identity sequence, so a later setFrame(n) shows image frame n.
        int[] sequence = {0, 1, 2, 3, 4};
        ball.setFrameSequence(sequence);

        running = true;
        gameThread = new Thread(this);
        gameThread.start();
    }

    public final void run() {
        // Kept when the animation reaches frame 70 without a key press.
        result = 2; // Por defecto
        while (running) {
            frameStartTime = System.currentTimeMillis();
            // Black stays the current color for the rest of the frame, so the bottom strip drawn
            // after the switch is black too.
            graphics.setColor(0);
            graphics.fillRect(0, 0, bufferImage.getWidth(), bufferImage.getHeight());

            switch (frameCounter) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    graphics.drawImage(backImage, 0, 0, 0);
                    // Drawn only on even frames, so the goal image blinks.
                    if (frameCounter % 2 == 0) {
                        graphics.drawImage(goalImage, this.getWidth() / 2, goalImage.getHeight() + 10, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    // The mini ball rises 2 pixels per frame while the figure rises 1 and drifts
                    // half a pixel right. At frame 10 they sit at y 94 and y 84.
                    graphics.drawImage(miniBallImage, ronaldoImage0.getWidth() + 8 + frameCounter / 2, 114 - 2 * frameCounter, 0);
                    graphics.drawImage(ronaldoImage0, 8 + frameCounter / 2, 94 - frameCounter, 0);
                    graphics.drawImage(ronaldoImage2, 104 - frameCounter / 2, 73, 0);
                    break;

                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                    graphics.drawImage(backImage2, 0, 0, 0);
                    ball.setPosition(ballPositions[frameCounter % 20 / 4][0], ballPositions[frameCounter % 20 / 4][1]);
                    // The image frame changes only when a new point is entered, so it matches the
                    // point index 0 to 4.
                    if (frameCounter % 4 == 0) {
                        ball.setFrame(frameCounter % 20 / 4);
                    }
                    ball.paint(graphics);
                    break;

                case 40:
                    // Parks the ball off-screen and falls through, so frame 40 also draws the
                    // bounce scene. The ball paint calls there draw nothing visible.
                    ball.setPosition(-60, -60);
                    ball.paint(graphics);

                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                    graphics.drawImage(backImage1, 0, 0, 0);
                    if (frameCounter % 3 == 0) {
                        bounceOffset *= -1;
                    }
                    graphics.drawImage(ronaldoImage1, 8, 25 + bounceOffset, 0);
                    ball.paint(graphics);
                    break;

                // Frames 60 to 69 match no case. At 70 the flag is cleared, but this iteration
                // still draws and flushes.
                case 70:
                    GoalCanvas.running = false;
                    break;
            }

            // Incremented after drawing, so the first frame is drawn as frame 0.
            frameCounter++;
            // A 20-pixel strip at the bottom of backImage1's height is drawn every frame under the
            // two labels anchored to the bottom corners.
            graphics.fillRect(0, backImage1.getHeight() - 20, backImage1.getWidth(), 20);
            graphics.drawImage(exitImage, this.getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            graphics.drawImage(menuImage, 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);

            // The full-size buffer covers the fill completely, then the whole screen is flushed.
            this.getGraphics().fillRect(0, 0, this.getWidth(), this.getHeight());
            this.getGraphics().drawImage(bufferImage, 0, 0, 0);
            this.flushGraphics(0, 0, this.getWidth(), this.getHeight());
            // At 90 ms per frame the 71 frames take about 6.4 s. After a slow frame the sleep time
            // is negative, and sleep catches the exception.
            sleep(90 - (System.currentTimeMillis() - frameStartTime));
        }
        releaseResources();
        MainMidlet.midlet.windowNotification(this, result);
    }

    @Override
    public final void keyPressed(int keyCode) {
        gameAction = this.getGameAction(keyCode);
        // Any game-action key leaves with result 1, the same as soft left. Soft right gives 0, and
        // other keys are ignored.
        if (gameAction != 0) {
            result = 1;
            running = false;
        } else if (keyCode == MainMidlet.SOFT_LEFT_KEY) {
            result = 1;
            running = false;
        } else if (keyCode == MainMidlet.SOFT_RIGHT_KEY) {
            result = 0;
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

    /**
     * Runs on the loop thread after its last frame, and keyPressed reads none of these fields.
     */
    private void releaseResources() {
        graphics = null;
        gameThread = null;
        backImage = null;
        backImage1 = null;
        backImage2 = null;
        ronaldoImage0 = null;
        ronaldoImage1 = null;
        ronaldoImage2 = null;
        ball = null;
        goalImage = null;
        bufferImage = null;
        miniBallImage = null;
        menuImage = null;
        exitImage = null;
    }
}
