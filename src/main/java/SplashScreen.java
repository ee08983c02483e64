import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Clase que define una pantalla de inicio, con música de fondo opcional. Requiere de una imagen y, si hay música, un midi.
 * @see MusicPlayer
 */
public final class SplashScreen extends GameCanvas implements Runnable {
    /** Motor grafico */
    private Graphics graphics;
    /** Hilo de ejecución */
    private Thread thread;
    /** Imagen representativa */
    private Image screenImage;
    /** Reproductor de música de fondo */
    private MusicPlayer music;
    /** Controlador del dibujado de pantalla */
    public static volatile boolean running=false;
    /** Controlador de tiempos */
    private  long frameStartMillis;
    /** Decisión del usuario */
    private int gameAction;
    /** Pantalla a la que dirigirse */
    private int result;
    
    /**
     * Retorna la altura de la ventana
     * @return Altura de la ventana
     */
    public final int getHeight () {
        return MainMidlet.height;
    }

    /**
     * Retorna aldthura de la ventana
     * @return Anchura de la ventana
     */
    public final int getWidth () {
        return MainMidlet.width;
    }

    /**
     * Constuctor por defecto
     */
    public SplashScreen () {
        // Passing false keeps key events flowing to keyPressed().
        super ( false );
        setFullScreenMode ( true );
    }

    /** Muestra la intefaz con la imagen y la pista de audio, si la hay.
     * @param srcPath Ruta del recurso de imagen 
     * @param nextScreen Pantalla notificada cuando se cierra esta pantalla
     * @param playMusic El estado del audio, true para que haya, false para que no
     * @throws java.io.IOException Si ocurre un error al intentar leer el recurso
     */
    public final void show ( final String srcPath, final int nextScreen, final boolean playMusic ) throws IOException {
        // The static flag is shared, so a second call while the splash is running is ignored.
        if ( running ) {
            return;
        }
        // This is the code reported to the owner unless the left soft key replaces it.
        result = nextScreen;
        graphics = getGraphics ();
        screenImage = Image.createImage ( srcPath );
        if ( playMusic ) {
            music = new MusicPlayer ( "/resources/level" + MainMidlet.level + ".mid", true);
        } else {
            music = null;
        }
        running = true;
        thread = new Thread ( this );
        thread.start ();
    }

    /**
     * Inicia la música si la hay y dibuja la imagen de fondo hasta que el usuario pulse una tecla; después notifica la pantalla siguiente
     */
    public final void run () {
        // Music starts on the drawing thread, after show() has returned.
        if ( music != null ) {
            music.play ();
        }
        while ( running ) {
            frameStartMillis = System.currentTimeMillis ();
            graphics.drawImage ( screenImage, 0, 0, Graphics.LEFT | Graphics.TOP );
            graphics.setColor ( 0 );
            // The strip below the image is filled with black. A 180 px image gives a 40 px strip.
            // An image taller than 220 px gives a negative height, and nothing is filled.
            graphics.fillRect ( 0, screenImage.getHeight (), getWidth (), getHeight () - screenImage.getHeight () );
            flushGraphics ( 0, 0, getWidth (), getHeight () );
            // Frames are paced at 80 ms. A negative duration throws inside sleep() and is ignored.
            sleep ( 80 - (System.currentTimeMillis () - frameStartMillis) );
        }
        // The music is stopped and references are dropped before the next screen is notified.
        release ();
        MainMidlet.midlet.windowNotification ( this, result);
    }

    /**
     * Manejador de eventos
     * @param key Hace referencia a la tecla presionada por el usuario
     */
    public final void keyPressed ( final int key ) {
        gameAction = getGameAction ( key );
        // Any key with a game action closes the splash with the code given to show(). Keys without
        // one return 0 and fall through to the soft-key checks.
        if ( gameAction != 0 ) {
            running = false;
        }else if (key == MainMidlet.SOFT_LEFT_KEY) {
            result = 1;
            running = false;
        } else if ( key == MainMidlet.SOFT_RIGHT_KEY ) {
            // The right soft key closes without changing the result.
            running = false;
        }
        
    }

    /**
     * Método para parar la ejecución del método durante cierto tiempo
     * @param millis Milesimas de segundo que se detendrá la ejecución del hilo
     * @return true si el hilo durmió sin error, false si ocurrió una excepción
     */
    private static boolean sleep ( final long millis ) {
        try {
            Thread.sleep ( millis );
        } catch ( Exception ignore ) {
            return false;
        }
        return true;
    }

    /**
     * Limpiar recursos del sistema
     */
    private void release () {
        if ( music != null ) {
            // The player is released before its reference is dropped so playback does not
            // continue.
            music.close ();
        }
        music = null;
        running = false;
        
        graphics = null;
        thread = null;
        screenImage = null;
        music = null;
    }
}
