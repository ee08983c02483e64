/*
 * Shows the main menu: a background and four items, each a sprite with a plain and a highlighted
 * frame, repainted about every 80 ms by a thread that start launches. UP and DOWN move the
 * highlight without wrapping. FIRE ends the loop with the highlighted item plus 2, the left soft
 * key with 1 and the right with 0. start loads all images each time, and the loop thread releases
 * them before reporting the exit code to MainMidlet.windowNotification, so the same instance can
 * start again.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

//<editor-fold defaultstate="collapsed" desc="clase menu">
public final class MenuCanvas extends GameCanvas implements Runnable {

//<editor-fold defaultstate="collapsed" desc="propiedades normales">
//<editor-fold defaultstate="collapsed" desc="objetos que se pintan">
    private Graphics graphics;
    private Thread thread;
    private Image menuImage;
    private Image itemImages[];
    private Sprite itemSprites[];
    /**
     * Static and volatile: keyPressed clears it on the event thread and the loop thread reads it.
     */
    public static volatile boolean running = false;
//</editor-fold>
//<editor-fold defaultstate="collapsed" desc="funcionamiento del frame">
    private long frameStart;
    private int gameAction;
    private int exitCode;
//</editor-fold>
//<editor-fold defaultstate="collapsed" desc="indices de recorrido">
    private int index;
    /**
     * Not reset by start, so a reopened menu highlights the item chosen last time.
     */
    private int cursor;
//</editor-fold>
//</editor-fold>
//<editor-fold defaultstate="collapsed" desc="Metodos de loop">
    public MenuCanvas() {
        super(false);
        setFullScreenMode(true);
    }

    public final void start() throws IOException {
        if (running) {
            return;
        }
        graphics = getGraphics();
        // Reloaded on every start because releaseResources drops them at the end of each run.
        menuImage = Image.createImage("/resources/menu.png");
        itemImages = new Image[4];
        itemImages[ITEM_HELP] = Image.createImage("/resources/ayuda.png");
        itemImages[ITEM_CONTINUE] = Image.createImage("/resources/continuar.png");
        itemImages[ITEM_SETTINGS] = Image.createImage("/resources/dificultad.png");
        itemImages[ITEM_NEWGAME] = Image.createImage("/resources/juevo_nuevo.png");
        itemSprites = new Sprite[4];
        for (index = 0; index < itemSprites.length; index++) {
            // Frames are 61 by 5 pixels and the reference pixel stays at the frame's top-left, so
            // item i sits at x 15, y 25+15i; item 3, help, is at y 70.
            itemSprites[index] = new Sprite(itemImages[index], 61, 5);
            itemSprites[index].setRefPixelPosition(15, 25 + index * 15);
        }
        // Set only after every sprite exists, since the loop draws them at once.
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    public final void run() {
        while (running) {
            frameStart = System.currentTimeMillis();
            graphics.drawImage(menuImage, 0, 0, 0);
            drawItems();
            flushGraphics(0, 0, getWidth(), getHeight());
            sleep(80 - (System.currentTimeMillis() - frameStart));
        }//fin while (running)   
        // Released before reporting so that the next start loads fresh images; drawItems must not
        // run after this.
        releaseResources();
        MainMidlet.midlet.windowNotification(this, exitCode);
    }

//</editor-fold>
//<editor-fold defaultstate="collapsed" desc="pintado">
    private void drawItems() {
        // Frame 1 marks the highlighted item and frame 0 the rest.
        for (index = 0; index < itemSprites.length; index++) {
            if (index == cursor) {
                itemSprites[index].setFrame(1);
            } else {
                itemSprites[index].setFrame(0);
            }
            itemSprites[index].paint(graphics);
        }
    }

    public final void keyPressed(int keyCode) {
        gameAction = getGameAction(keyCode);
        if (gameAction != 0) {
            switch (gameAction) {
                case UP:
                    // No wrap: UP on the first item and DOWN on the last do nothing.
                    if (cursor > 0) {
                        cursor--;
                    }
                    break;
                case FIRE:
                    // Item index plus 2 gives new game 2, continue 3, settings 4 and help 5, which
                    // stay clear of the 0 and 1 used by the soft keys.
                    exitCode = cursor + 2;
                    running = false;
                    break;
                case DOWN:
                    if (cursor < itemSprites.length - 1) {
                        cursor++;
                    }
                    break;
            }
        } else {
            // The left soft key gives 1 and the right gives 0; MainMidlet treats 0 as quit.
            if (keyCode == MainMidlet.SOFT_LEFT_KEY) {
                exitCode = 1;
                running = false;
            } else if (keyCode == MainMidlet.SOFT_RIGHT_KEY) {
                exitCode = 0;
                running = false;
            }
        }
    }

    //<editor-fold defaultstate="collapsed" desc="metodos auxiliares">
    private static boolean sleep(long time) {
        try {
            Thread.sleep(time);
            return true;
        } catch (Exception error) {
            return false;
        }
    }

    private void releaseResources() {
        graphics = null;
        thread = null;
        menuImage = null;
        for (index = 0; index < itemSprites.length; index++) {
            itemSprites[index] = null;
            itemImages[index] = null;
        }
        itemSprites = null;
        itemImages = null;
    }

    //</editor-fold>
//</editor-fold>
//<editor-fold defaultstate="collapsed" desc="constantes">
    public final int getHeight() {
        return MainMidlet.height;
    }

    public final int getWidth() {
        return MainMidlet.width;
    }
    /**
     * Indices into itemImages and itemSprites, and so also cursor values; their order sets the
     * items from top to bottom.
     */
    public static final byte ITEM_NEWGAME = 0;
    public static final byte ITEM_CONTINUE = 1;
    public static final byte ITEM_SETTINGS = 2;
    public static final byte ITEM_HELP = 3;
//</editor-fold>
}
//</editor-fold>
