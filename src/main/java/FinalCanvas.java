/*
 * Runs a timed reaction round on its own thread. Each 80 ms frame draws the background, advances
 * the ball animation and updates four dot sprites set in a diamond. At each move one random dot
 * lights, and its direction key must clear it before the next move. A dot still lit at a move
 * switches the ball to a short ending row. The loop stops when that row ends, when moves run out,
 * or on a soft key, then frees its images and passes result to
 * MainMidlet.midlet.windowNotification.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class FinalCanvas extends GameCanvas implements Runnable {
    private Graphics graphics;
    private Image backImage;
    private Image matrixImage;
    private Image dotsImage;
    private Sprite[] dots;
    private PlayerSprite ballSprite;
    private Random random;

    /**
     * Static, so while a round runs a second startGame call on any instance returns at once.
     */
    public static volatile boolean running = false;
    private long frameStartTime;
    private byte result; // Resultado final
    private byte frameCounter; // Contador de frames
    private byte moveInterval = 3; // Intervalo entre movimientos de puntos
    private byte remainingMoves; // Movimientos restantes para los puntos
    public int chosenDot; // Punto elegido al azar
    public int dotIndex; // Índice de puntos
    public int gameAction; // Acción del juego

    /**
     * Row 0 is the 30-frame run played during the round, and row 1 is the 7-entry ending whose
     * last index is 6. updateBall and updateDots tell them apart by length: row 0 is above 10 and
     * row 1 is below it.
     */
    private static final int[][] frameSequences = {
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29},
        {30, 31, 32, 33, 34, 35, 35}
    };

    @Override
    public final int getHeight() {
        return MainMidlet.height;
    }

    @Override
    public final int getWidth() {
        return MainMidlet.width;
    }

    public FinalCanvas() {
        super(false);
        this.setFullScreenMode(true);
    }

    public final void startGame() throws IOException {
        if (running) {
            return;
        }
        graphics = this.getGraphics();
        backImage = Image.createImage("/resources/back_sec.png");
        matrixImage = Image.createImage("/resources/matrix_roh_sec.png");
        dotsImage = Image.createImage("/resources/matriz_puntos.png");
        dots = new Sprite[4];

        // Dot 0 is bound to UP, 1 to RIGHT, 2 to DOWN and 3 to LEFT. Each starts on its unlit
        // frame (2, 6, 8 or 4), and lighting a dot adds 10.
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new Sprite(dotsImage, 24, 24);
            switch (i) {
                case 0:
                    // On a 176 by 208 screen this puts dot 0 at (132, 26).
                    dots[i].setRefPixelPosition(this.getWidth() * 6 / 8, this.getHeight() * 1 / 8);
                    dots[i].setFrame(2);
                    break;
                case 1:
                    dots[i].setRefPixelPosition(this.getWidth() * 7 / 8, this.getHeight() * 2 / 8);
                    dots[i].setFrame(6);
                    break;
                case 2:
                    dots[i].setRefPixelPosition(this.getWidth() * 6 / 8, this.getHeight() * 3 / 8);
                    dots[i].setFrame(8);
                    break;
                case 3:
                    dots[i].setRefPixelPosition(this.getWidth() * 5 / 8, this.getHeight() * 2 / 8);
                    dots[i].setFrame(4);
                    break;
            }
        }

        ballSprite = new PlayerSprite(matrixImage, 6, 6);
        ballSprite.setPosition(this.getWidth() * 1 / 4, this.getHeight() * 1 / 4);
        ballSprite.setFrameSequence(frameSequences[0]);

        // Speed 0 moves a dot every 10 frames, about 800 ms at the 80 ms target, for 30 moves. Any
        // other value leaves both fields as they were.
        switch (MainMidlet.velBal) {
            case 0:
                moveInterval = 10; // Velocidad lenta
                remainingMoves = 30;
                break;
            case 1:
                moveInterval = 8; // Velocidad media
                remainingMoves = 40;
                break;
            case 2:
                moveInterval = 6; // Velocidad rápida
                remainingMoves = 50;
                break;
        }

        random = new Random();
        running = true;
        new Thread(this).start();
    }

    public final void run() {
        while (running) {
            frameStartTime = System.currentTimeMillis();
            graphics.drawImage(backImage, 0, 0, 0); // Dibujar fondo
            this.updateBall(); // Actualizar y dibujar el balón
            this.updateDots(); // Actualizar y dibujar los puntos
            this.flushGraphics(0, 0, this.getWidth(), this.getHeight());
            // A slow frame makes the argument negative, so Thread.sleep throws, sleep catches it
            // and the next frame starts at once.
            sleep(80 - (System.currentTimeMillis() - frameStartTime));
        }
        releaseResources();
        MainMidlet.midlet.windowNotification(this, result);
    }

    /**
     * Synchronized with keyPressed, so a key handled during cleanup sees dots either whole or
     * null.
     */
    private synchronized void releaseResources() {
        backImage = null;
        graphics = null;
        ballSprite = null;
        matrixImage = null;
        for (int i = 0; i < dots.length; i++) {
            dots[i] = null;
        }
        dots = null;
        random = null;
    }

    private void updateBall() {
        ballSprite.paint(graphics);
        ballSprite.nextFrame();

        // getFrame is the index in the current row, so this fires when the ending reaches index 6.
        // With frameDivisor 2 that takes about 12 frames after the switch.
        if (ballSprite.getFrameSequenceLength() < 10 && ballSprite.getFrame() == frameSequences[1].length - 1) {
            result = 3; // Resultado
            running = false;
        }
    }

    private void updateDots() {
        if (remainingMoves > 0) {
            frameCounter++;
            // frameCounter counts frames since the last move, and it is reset only after a move
            // that finds no lit dot.
            if (frameCounter % moveInterval == 0) {
                if (remainingMoves < 2) {
                    chosenDot = -1; // No hay punto elegido
                } else {
                    // nextInt() % 4 lies in -3..3, so abs gives 0..3. For example, -7 % 4 is -3,
                    // which picks dot 3.
                    chosenDot = Math.abs(random.nextInt() % 4); // Elegir punto al azar
                }

                remainingMoves--;

                // Every move, the last one too, checks for a dot still lit.
                dotIndex = 0;
                while (dotIndex < dots.length) {
                    // A lit dot shows its base frame plus 10 (12 to 18), so any frame above 10
                    // means it was not cleared in time.
                    if (dots[dotIndex].getFrame() > 10) {
                        // Switch only from the long row, because setting the ending again on each
                        // later move would restart it at index 0.
                        if (ballSprite.getFrameSequenceLength() > 10) {
                            ballSprite.setFrameSequence(frameSequences[1]); // Cambiar secuencia del balón
                        }
                        // Skips lighting a new dot, resetting the counter and painting the dots
                        // this frame.
                        return;
                    }
                    ++dotIndex;
                }
                if (chosenDot > -1) {
                    dots[chosenDot].setFrame(dots[chosenDot].getFrame() + 10); // Actualizar frame del punto elegido
                }
                frameCounter = 0;
            }
        } else if (ballSprite.getFrameSequenceLength() > 10) {
            // Moves run out with the ball on its ending are a loss, which updateBall reports.
            result = 2; // Resultado
            // Reached when moves hit zero while the ball still plays its 30-frame row, so no dot
            // was left lit, and result 2 is set here.
            running = false;
        }
        for (int i = 0; i < dots.length; i++) {
            dots[i].paint(graphics);
        }
    }

    @Override
    public final synchronized void keyPressed(int keyCode) {
        gameAction = this.getGameAction(keyCode);
        // Keys arrive on the event thread, so the dots are gone once the loop has released them.
        if (dots == null) {
            return;
        }
        if (gameAction != 0) {
            switch (gameAction) {
                case Canvas.UP:
                    // Dot frames are never 0, so the key returns its dot to the unlit base,
                    // clearing it if lit.
                    if (dots[0].getFrame() > 0) {
                        dots[0].setFrame(2);
                    }
                    break;
                case Canvas.LEFT:
                    if (dots[3].getFrame() > 0) {
                        dots[3].setFrame(4);
                    }
                    break;
                case Canvas.RIGHT:
                    if (dots[1].getFrame() > 0) {
                        dots[1].setFrame(6);
                    }
                    break;
                case Canvas.DOWN:
                    if (dots[2].getFrame() > 0) {
                        dots[2].setFrame(8);
                    }
                    break;
            }
        } else if (keyCode == MainMidlet.SOFT_LEFT_KEY) {
            // Soft left ends with result 1 and soft right with result 0.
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
}
