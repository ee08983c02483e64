/*
 * Shows a full-screen list of four keyboard layouts and lets the user pick which soft-key codes
 * the game uses. start launches a thread that redraws the list about every 80 ms. keyPressed, on
 * the event thread, moves the cursor, writes a choice straight into MainMidlet.SOFT_LEFT_KEY and
 * SOFT_RIGHT_KEY, or stops the loop. When the loop ends, the thread reports to
 * MainMidlet.windowNotification with 1 for the left soft key or 0 for the right one. All state is
 * static, so every instance shares it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class ConfigCanvas extends GameCanvas implements Runnable {

//<editor-fold defaultstate="collapsed" desc="Metodos de loop">
    public ConfigCanvas() {
        // false keeps key events flowing to keyPressed instead of suppressing game keys.
        super(false);
        setFullScreenMode(true);
    }

    /**
     * running is static and set before the thread starts, so a second start while a loop is alive
     * does nothing.
     */
    public final void start() {
        if (running) {
            return;
        }
        graphics = getGraphics();
        running = true;
        new Thread(this).start();
    }

    public final void run() {
        while (running) {
            frameStart = System.currentTimeMillis();
            // Clears the whole 176 by 220 area each frame, since getWidth and getHeight return
            // MainMidlet's constant size.
            graphics.setColor(0);
            graphics.fillRect(0, 0, getWidth(), getHeight());

            graphics.setColor(0xFFFFFF);
            graphics.drawString("menu", 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
            graphics.drawString("salir", getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
            graphics.drawString("Configura teclado para:", getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
            for (int i = 0; i < options.length; i++) {
                // The box marks the cursor and the text colour marks the applied choice, so the
                // two can differ. Box i spans y 50+15i to 60+15i and its label's baseline is
                // 60+15i, so for i = 2 both end at 90.
                if (cursor == i) {
                    graphics.setColor(0xFF0000);
                } else {
                    graphics.setColor(0xFFFFFF);
                }
                graphics.fillRect(20, 50 + i * 15, 10, 10);
                if (selected == i) {
                    graphics.setColor(0xFF0000);
                } else {
                    graphics.setColor(0xFFFFFF);
                }
                graphics.drawString(options[i], 40, 60 + i * 15, Graphics.BASELINE | Graphics.LEFT);
            }
            flushGraphics(0, 0, getWidth(), getHeight());
            // Waits out the rest of an 80 ms frame; a frame that took longer gives a negative
            // time, which sleep turns into no wait.
            sleep(80 - (System.currentTimeMillis() - frameStart));
        }
        // Dropped before reporting; start fetches it again on the next run.
        graphics = null;
        MainMidlet.midlet.windowNotification(this, exitCode);
    }

    public final void keyPressed(int keyCode) {
        gameAction = getGameAction(keyCode);
        // getGameAction gives 0 for keys without a game action, and only those keys are compared
        // with the soft-key codes.
        if (gameAction != 0) {
            switch (gameAction) {
                // UP and DOWN wrap: UP on item 0 goes to item 3, and DOWN on item 3 goes back to
                // 0.
                case UP:
                    if (cursor > 0) {
                        cursor--;
                    } else {
                        cursor = options.length - 1;
                    }
                    break;
                case FIRE:
                    // The choice applies at once, so the soft-key checks below already compare
                    // against the new codes.
                    selected = cursor;
                    switch (selected) {
                        case 0:
                            MainMidlet.SOFT_LEFT_KEY = -21;
                            MainMidlet.SOFT_RIGHT_KEY = -22;
                            break;
                        case 1:
                            MainMidlet.SOFT_LEFT_KEY = -1;
                            MainMidlet.SOFT_RIGHT_KEY = -4;
                            break;
                        case 2:
                            MainMidlet.SOFT_LEFT_KEY = -6;
                            MainMidlet.SOFT_RIGHT_KEY = 0x1B0000;
                            break;
                        // default shares the standard codes; selected only ever takes a cursor
                        // value from 0 to 3.
                        default:
                        case 3:
                            MainMidlet.SOFT_LEFT_KEY = -6;
                            MainMidlet.SOFT_RIGHT_KEY = -7;
                    }
                    break;
                case DOWN:
                    if (cursor < options.length - 1) {
                        cursor++;
                    } else {
                        cursor = 0;
                    }
                    break;
            }
        } else {
            // The left soft key gives 1, which MainMidlet answers by saving the codes and opening
            // the menu; the right gives 0, which quits.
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
    //</editor-fold>
//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="objetos que se pintan">
    private static Graphics graphics;
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="propiedades normales"> 
    public static volatile boolean running = false;
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="constantes"> 
    private final static String[] options = {
        "Motorola",
        "Siemens",
        "BlackBerry",
        "Otro (Standard)"
    };
    /**
     * Constant size instead of the device's, so the layout and the clear rectangle use 176 by 220.
     */
    public final int getHeight() {
        return MainMidlet.height;
    }
    public final int getWidth() {
        return MainMidlet.width;
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="funcionamiento del frame">
    private static long frameStart;
    private static int exitCode;
    private static int gameAction;
    private static int cursor = 0;
    /**
     * 3 matches the -6 and -7 that MainMidlet starts with.
     */
    private static int selected = 3;//por defecto standard
    //</editor-fold>
}
