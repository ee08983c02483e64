/*
 * Shows a settings screen with six radio buttons, redrawn every 80 ms on its own thread. Buttons 0
 * to 2 stand for MainMidlet.timeRes values 0 to 2, and buttons 3 to 5 for MainMidlet.velBal values
 * 0 to 2. UP and DOWN move a cursor over the six, and FIRE writes the cursor's value into the
 * matching static field, which the next draw shows. A soft key ends the loop and reports result
 * through MainMidlet.midlet.windowNotification.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class OptionsCanvas extends GameCanvas implements Runnable {

    private Graphics graphics;
    private Thread gameThread;
    private Sprite[] radioButtons;
    private Image titleImage;
    private Image radioImage;

    public static volatile boolean running = false;
    private long frameStartTime;
    private int gameAction;
    private int index;
    private int result;
    private int selectedIndex;

    public final int getHeight() {
        return MainMidlet.height;
    }

    public final int getWidth() {
        return MainMidlet.width;
    }

    public OptionsCanvas() {
        super(false);
        this.setFullScreenMode(true);
    }

    public final void startGame() throws IOException {
        if (running) {
            return;
        }
        graphics = this.getGraphics();
        radioButtons = new Sprite[6];
        selectedIndex = 0;

        titleImage = Image.createImage("/resources/preferencias.png");
        radioImage = Image.createImage("/resources/radio.png");
        // Frames 0 to 3 in order, so the numbers drawRadios passes to setFrame are the image
        // frames themselves.
        int[] frameSequence = {0, 1, 2, 3};

        for (int i = 0; i < radioButtons.length; i++) {
            radioButtons[i] = new Sprite(radioImage, 20, 20);
            radioButtons[i].setFrameSequence(frameSequence);
            // Two groups 16 pixels apart at x 18: buttons 0 to 2 at y 57, 73 and 89, and buttons 3
            // to 5 at y 129, 145 and 161.
            int yPos = (i < 3) ? 57 : 129;
            radioButtons[i].setRefPixelPosition(18, yPos + 16 * (i % 3));
        }

        running = true;
        gameThread = new Thread(this);
        gameThread.start();
    }

    public final void run() {
        while (running) {
            frameStartTime = System.currentTimeMillis();
            graphics.drawImage(titleImage, 0, 0, 0);
            this.drawRadios();
            this.flushGraphics(0, 0, this.getWidth(), this.getHeight());
            // After a slow frame the time is negative, and Thread.sleep throws, which sleep
            // catches.
            sleep(80 - (System.currentTimeMillis() - frameStartTime));
        }
        // Runs on the loop thread after the last frame, while keyPressed touches only the cursor
        // and the static settings.
        releaseResources();
        MainMidlet.midlet.windowNotification(this, result);
    }

    private void drawRadios() {
        // Frame 0 means neither, 1 the stored value, 2 under the cursor and 3 both. With the
        // cursor on button 4 and velBal 1, button 4 gets frame 3.
        for (index = 0; index < radioButtons.length; index++) {
            if (index < 3) {
                if (selectedIndex == index) {
                    if (MainMidlet.timeRes == index) {
                        radioButtons[index].setFrame(3);
                    } else {
                        radioButtons[index].setFrame(2);
                    }
                } else if (MainMidlet.timeRes == index) {
                    radioButtons[index].setFrame(1);
                } else {
                    radioButtons[index].setFrame(0);
                }
            } else {
                if (selectedIndex == index) {
                    if (MainMidlet.velBal == index % 3) {
                        radioButtons[index].setFrame(3);
                    } else {
                        radioButtons[index].setFrame(2);
                    }
                } else if (MainMidlet.velBal == index % 3) {
                    radioButtons[index].setFrame(1);
                } else {
                    radioButtons[index].setFrame(0);
                }
            }
            radioButtons[index].paint(graphics);
        }
    }

    @Override
    public final void keyPressed(int keyCode) {
        gameAction = this.getGameAction(keyCode);
        if (gameAction != 0) {
            switch (gameAction) {
                case Canvas.UP:
                    // The cursor wraps: UP from 0 goes to 5 and DOWN from 5 goes to 0.
                    selectedIndex = (selectedIndex - 1 < 0) ? 5 : selectedIndex - 1;
                    break;
                case Canvas.DOWN:
                    selectedIndex = (selectedIndex + 1) % 6;
                    break;
                case Canvas.FIRE:
                    // Buttons below 3 store their index in timeRes, and buttons 3 to 5 store index
                    // % 3 in velBal, so FIRE on button 4 sets velBal to 1.
                    if (selectedIndex < 3) {
                        MainMidlet.timeRes = selectedIndex;
                    } else {
                        MainMidlet.velBal = selectedIndex % 3;
                    }
                    break;
            }
        } else if (keyCode == MainMidlet.SOFT_LEFT_KEY) {
            // Soft left leaves with result 1 and soft right with result 0.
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

    private void releaseResources() {
        graphics = null;
        gameThread = null;
        titleImage = null;
        for (index = 0; index < radioButtons.length; index++) {
            radioButtons[index] = null;
        }
        radioButtons = null;
        radioImage = null;
    }
}
