/*
 * Drives the whole game: it holds every screen as a lazily created static and moves between them
 * when a screen's loop ends and calls windowNotification with an exit code. Code 0 from any screen
 * quits. Any other code first shows the loading screen for one second, then the reporting screen
 * and the code pick the next screen, and LoadingCanvas.running is cleared to stop the loading
 * loop. Level, score and the soft-key codes also live here, and the codes are kept between runs in
 * the record store CabaKeys.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class MainMidlet extends MIDlet {

    /**
     * midlet is set first because screens reach the controller through it when their loops end.
     */
    public MainMidlet() {
        midlet = this;
        try {
            // With no saved keys, the layout screen comes first, and its exit then saves the codes
            // and opens the menu.
            if (!loadSettings()) {
                if (configurator == null) {
                    configurator = new ConfigCanvas();
                }
                configurator.start();
                getDisplay().setCurrent(configurator);
            } else {
                // The loading screen is only built here, not shown, so its images are loaded
                // before the first change of screen.
                if (loading == null) {
                    loading = new LoadingCanvas();
                }
                if (menu == null) {
                    menu = new MenuCanvas();
                }
                menu.start();
                getDisplay().setCurrent(menu);

            }
        } catch (IOException error) {
            // Any image that fails to load ends the program.
            error.printStackTrace();
            exitMIDlet();
        }
    }

    /**
     * ConfigCanvas, LoadingCanvas and MenuCanvas call this from their own loop thread after the
     * loop ends, so the one-second wait and the start of the next screen happen on that thread.
     */
    public final void windowNotification(Displayable window, int exitCode) {
        System.out.println("level= " + level);
        try {
            if (exitCode == 0) {
                exitMIDlet();
                return;
            }
            // A report from the loading screen itself skips this, matches no branch below and ends
            // after the wait.
            if (window != loading) {
                if (loading == null) {
                    loading = new LoadingCanvas();
                }
                loading.start();
                getDisplay().setCurrent(loading);
            }
            // The loading animation keeps running on its own thread during this second.
            sleep(1000);
            if (window == configurator) {
                // Only reached after ConfigCanvas, which is shown only when the store was empty,
                // so the two records written get ids 1 and 2, as loadSettings reads them.
                saveSettings();
                if (menu == null) {
                    menu = new MenuCanvas();
                }
                menu.start();
                getDisplay().setCurrent(menu);
                // Stops the loading loop once the next screen is current; every branch below ends
                // the same way.
                LoadingCanvas.running = false;
            } else if (window == menu) {
                // On FIRE the menu reports the highlighted item plus 2, and the left soft key
                // reports 1: new game 2, continue 3, settings 4, help 5, credits 1. For example,
                // FIRE on continue (item 1) gives 3, which shows the preview of the current level
                // without resetting it.
                switch (exitCode) {
                    case 2: {
                        level = 1;
                        score = 0;
                        if (splash == null) {
                            splash = new SplashScreen();
                        }
                        // The 5 passed to show matches the splash case below that starts play.
                        splash.show("/resources/previo" + level + ".png", 5, false);
                        getDisplay().setCurrent(splash);
                        break;
                    }
                    case 1: {
                        if (splash == null) {
                            splash = new SplashScreen();
                        }
                        splash.show("/resources/credits.png", 0, false);
                        getDisplay().setCurrent(splash);
                        break;
                    }
                    case 3: {
                        if (splash == null) {
                            splash = new SplashScreen();
                        }
                        splash.show("/resources/previo" + level + ".png", 5, false);
                        getDisplay().setCurrent(splash);
                        break;
                    }
                    case 4: {
                        if (setUp == null) {
                            setUp = new OptionsCanvas();
                        }
                        setUp.startGame();
                        getDisplay().setCurrent(setUp);
                        break;
                    }
                    // Help pages chain through the splash cases below: page 1 goes with 2, case 2
                    // shows page 2 with 3, case 3 shows page 3 with 4, and case 4 shows page 4
                    // with 1, which brings back the menu.
                    case 5: {
                        if (splash == null) {
                            splash = new SplashScreen();
                        }
                        splash.show("/resources/ayuda_pag1.png", 2, false);
                        getDisplay().setCurrent(splash);
                    }

                }
                LoadingCanvas.running = false;
            } else if (window == splash) {
                switch (exitCode) {
                    case 1: {
                        // Every path to a splash passes through the menu first, so menu is already
                        // built here.
                        menu.start();
                        getDisplay().setCurrent(menu);
                        break;
                    }
                    case 5:
                        // Levels 1 to 5 play in GameScreen and level 6 or higher in FinalCanvas;
                        // level rises when the goal screen reports 2.
                        if (level < 6) {
                            if (game == null) {
                                game = new GameScreen();
                            }
                            game.startGame();
                            getDisplay().setCurrent(game);
                        } else {
                            if (finalGame == null) {
                                finalGame = new FinalCanvas();
                            }
                            finalGame.startGame();
                            getDisplay().setCurrent(finalGame);
                        }
                        break;
                    // Reached after a level description; shows the next level's preview with 5,
                    // which starts play.
                    case 6:
                        if (splash == null) {
                            splash = new SplashScreen();
                        }
                        splash.show("/resources/previo" + level + ".png", 5, false);
                        getDisplay().setCurrent(splash);
                        break;
                    case 2:
                        if (splash == null) {
                            splash = new SplashScreen();
                        }
                        splash.show("/resources/ayuda_pag2.png", 3, false);
                        getDisplay().setCurrent(splash);
                        break;
                    case 3:
                        if (splash == null) {
                            splash = new SplashScreen();
                        }
                        splash.show("/resources/ayuda_pag3.png", 4, false);
                        getDisplay().setCurrent(splash);
                        break;
                    case 4:
                        if (splash == null) {
                            splash = new SplashScreen();
                        }
                        splash.show("/resources/ayuda_pag4.png", 1, false);
                        getDisplay().setCurrent(splash);
                        break;
                    // Any code not handled above ends the program.
                    default: {
                        System.out.println("no se que onda con tu vida state= " + exitCode);
                        exitMIDlet();
                    }
                }
                LoadingCanvas.running = false;
            } else if (window == game) {
                switch (exitCode) {
                    case 1:
                        if (menu == null) {
                            menu = new MenuCanvas();
                        }
                        menu.start();
                        getDisplay().setCurrent(menu);
                        break;
                    case 2:
                        if (gol == null) {
                            gol = new GoalCanvas();
                        }
                        gol.startGame();
                        getDisplay().setCurrent(gol);
                        break;
                    case 3:
                        if (splash == null) {
                            splash = new SplashScreen();
                        }
                        // A lost level shows its fail image with 5, so play restarts at the same
                        // level.
                        splash.show("/resources/falla" + level + ".png", 5, false);
                        getDisplay().setCurrent(splash);
                        break;
                }
                LoadingCanvas.running = false;
            } else if (window == setUp) {
                switch (exitCode) {
                    case 1:
                        if (menu == null) {
                            menu = new MenuCanvas();
                        }
                        menu.start();
                        getDisplay().setCurrent(menu);
                        break;
                }
                LoadingCanvas.running = false;
            } else if (window == gol) {
                switch (exitCode) {
                    case 1: {
                        if (menu == null) {
                            menu = new MenuCanvas();
                        }
                        menu.start();
                        getDisplay().setCurrent(menu);
                        break;
                    }
                    case 2: {
                        if (splash == null) {
                            splash = new SplashScreen();
                        }
                        // The description uses the finished level's number, and level rises
                        // afterward: finishing level 2 shows desc2, then case 6 shows previo3.
                        splash.show("/resources/desc" + level + ".png", 6, true);
                        getDisplay().setCurrent(splash);
                        level++;
                        break;
                    }
                }
                LoadingCanvas.running = false;
            } else if (window == finalGame) {
                switch (exitCode) {
                    case 1:
                        if (menu == null) {
                            menu = new MenuCanvas();
                        }
                        menu.start();
                        getDisplay().setCurrent(menu);
                        break;
                    case 2:
                        if (splash == null) {
                            splash = new SplashScreen();
                        }
                        // Passed 0, the code on which windowNotification quits.
                        splash.show("/resources/final.png", 0, true);
                        getDisplay().setCurrent(splash);
                        break;                        
                    case 3:
                        if (splash == null) {
                            splash = new SplashScreen();
                        }
                        splash.show("/resources/falla" + level + ".png", 5, false);
                        getDisplay().setCurrent(splash);
                }
                LoadingCanvas.running = false;
            }
        } catch (IOException error) {
            error.printStackTrace();
            exitMIDlet();
        }
    }

    /**
     * @return false si el juego no tiene datos previos del teclado
     * y necesita mostrar la pantalla para la configuracion.
     */
    public boolean loadSettings() {
        // Opening with create set makes an empty store on first run, which has zero records and so
        // leads to the configuration screen.
        try {
            RecordStore settings = RecordStore.openRecordStore("CabaKeys", true);
            if (settings.getNumRecords() == 0) {
                settings.closeRecordStore();
                return false;
            }
            // Records hold the codes as decimal text, as saveSettings writes them; record ids
            // start at 1.
            SOFT_LEFT_KEY = Integer.valueOf(new String(settings.getRecord(1)));
            SOFT_RIGHT_KEY = Integer.valueOf(new String(settings.getRecord(2)));
            settings.closeRecordStore();
        } catch (RecordStoreException error) {
            error.printStackTrace();
        }
        return true;
    }

    /**
     * Salva los datos de la configuracion del teclado
     * para no volver a pedirlos al abrir el juego.
     */
    public void saveSettings() {
        try {
            RecordStore settings = RecordStore.openRecordStore("CabaKeys", true);
            // addRecord appends, so each call adds two more records; loadSettings reads only ids 1
            // and 2.
            byte[] b = Integer.toString(SOFT_LEFT_KEY).getBytes();
            settings.addRecord(b, 0, b.length);
            b = Integer.toString(SOFT_RIGHT_KEY).getBytes();
            settings.addRecord(b, 0, b.length);
            settings.closeRecordStore();
        } catch (RecordStoreException error) {
            error.printStackTrace();
        }
    }

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * destroyApp is empty here; notifyDestroyed tells the platform the MIDlet has ended.
     */
    public void exitMIDlet() {
        getDisplay().setCurrent(null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * The screens are set up in the constructor, so nothing is needed on start or resume.
     */
    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Returns false if interrupted or if time is negative. Thread.sleep then throws
     * IllegalArgumentException, which is caught, so a frame that overran does not wait at all.
     */
    private static boolean sleep(long time) {
        try {
            Thread.sleep(time);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Constant logical screen size; ConfigCanvas, LoadingCanvas and MenuCanvas return these from
     * getWidth and getHeight.
     */
    public static final int width = 176;
    public static final int height = 220;
    /**
     * Defaults for the standard layout, replaced by loadSettings or by ConfigCanvas.
     */
    public static int SOFT_LEFT_KEY = -6;
    public static int SOFT_RIGHT_KEY = -7;
    public static int CLEAR_KEY = -8;
    public static int DICTIONARY_KEY = 63499;
    public static MainMidlet midlet;
    public static ConfigCanvas configurator;
    public static LoadingCanvas loading;
    public static MenuCanvas menu;
    public static GameScreen game;
    public static SplashScreen splash;
    public static GoalCanvas gol;
    public static FinalCanvas finalGame;
    public static OptionsCanvas setUp;
    /**
     * Starts at 1, is reset by a new game and rises after each goal; continue keeps it.
     */
    public static int level = 1;
    public static int score;
    public static int velBal;
    /**
     * Read by Ball to set how early a ball flashes, with values 0, 1 or 2.
     */
    public static int timeRes;
}
