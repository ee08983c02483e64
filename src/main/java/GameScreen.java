import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Clase que dibuja la intefaz del juego propiamente. Gestiona el moviemiento de los personajes, las gotas e implementa la
 * lí­nea del tiempo.
 * 
 * @see Ball
 * @see PlayerSprite
 */
public final class GameScreen extends GameCanvas implements Runnable {
    /** Motor grafico */
    private Graphics graphics;
    /** Gotas */
    private Vector  drops;
    /** Imagen del jugador */
    private PlayerSprite  player ,
    /** Césped */
    ground;
    /** Imagen de fondo */
    private Image background ,
    /** Gotas */
    dropImage ,
    /** Puntos de la gora */
    dotImage ,
    /** Jugador */
    playerImage ,
    /** Césped */
    grassImage ,
    /** Imagen de molesta de recibo inesperado */
    unexpectedImage;
    /** Icono de ir al menú */
    private Image exitHintImage ,
    /** Icono de salir */
    exitImage;
    /** Gotas que se registran en cada nivel */
    private static byte[] spawnSchedule;
    /** Variable de inetrrupción del hilo */
    public static volatile boolean running = false;
    /** Control de tiempos */
    private long  frameStartMillis;
    /** Pantalla a la cuál dirigirse cuando salgo del juego */
    private byte exitCode;
    /** Índice actual en registro de gotas */
    private byte spawnIndex;
    /** Velocidad del nivel */
    private static byte  spawnInterval = 20;
    /** Contado del nivel */
    private byte tickCounter = 0;

    /**
     * Retorna la altura de la ventana
     * @return Altura de la ventana
     */
    public final int getHeight(){
        // The size is fixed at 176 by 220 rather than read from the device.
        return MainMidlet.height;
    }

    /**
     * Retorna aldthura de la ventana
     * @return Anchura de la ventana
     */
    public final int getWidth(){
        return MainMidlet.width;
    }


    /**
     * Constuctor por defecto
     */
    public GameScreen () {
        // Passing false keeps key events flowing to keyPressed(), which the number and soft keys
        // rely on.
        super ( false );
        setFullScreenMode ( true );
    }

    /**
     * Inicia el juego. Debereá ser llamado al menos una vez despu+es de que el objeto haya sido insitanciado.
     */
    public final void startGame ()throws IOException {
        // The static flag is shared by every instance, so a second call while a game is running is
        // ignored instead of starting another thread.
        if ( running ) {
            return;
        }
        spawnIndex = 0;
        drops = new Vector ();
        // This gives the number of frames between drops. At 80 ms a frame, 20 is about 1.6 s, 12
        // about 0.96 s and 8 about 0.64 s. Any other value keeps the previous static setting.
        switch(MainMidlet.velBal){
            case 0:
                spawnInterval = 20;
                break;
            case 1:
                spawnInterval = 12;
                break;
            case 2:
                spawnInterval = 8;
                break;
        }
        graphics = getGraphics ();
        exitImage = Image.createImage ( "/resources/salir.png" );
        exitHintImage = Image.createImage ( "/resources/ir_al_menu.png" );
        dropImage = Image.createImage ( "/resources/D14581.png" );
        dotImage = Image.createImage ( "/resources/matriz_puntos.png" );
        playerImage = Image.createImage ( "/resources/player4581.png" );
        unexpectedImage = Image.createImage ( "/resources/inesperados.png" );
        player = new PlayerSprite ( playerImage, 6, 4 );
        player.setState ( (byte) 0 );
        // With the fixed size this is (88, 137), because 220 * 5 / 8 is truncated from 137.5.
        player.setRefPixelPosition ( getWidth () / 2, getHeight () * 5 / 8 );
        PlayerSprite.spriteKind = 1;
        grassImage = Image.createImage ( "/resources/grass.png" );
        ground = new PlayerSprite ( grassImage, 5, 1 );
        ground.defineReferencePixel ( 0, 0 );
        ground.setPosition ( 0, 117 );
        PlayerSprite.spriteKind = 2;
        background = Image.createImage ( "/resources/background" + MainMidlet.level + ".png" );
        player.setState (  (byte) 0 );
        Random gen = new Random();
        // Level 1 schedules 10 drops and each further level adds two, so level 3 schedules 14.
        spawnSchedule = new byte[10 + (MainMidlet.level-1) * 2];
        for( int i=0; i<spawnSchedule.length; i++ ) {		//Creacion del registro de gotas por nivel
            // The remainder of nextInt() % 10 lies in -9..9, so after abs every entry is 0..9,
            // matching the digit keys.
            spawnSchedule[i] =  (byte ) Math.abs( gen.nextInt() % 10 );
        }
        // The flag is set only after all resources are loaded, so an IOException above leaves the
        // game not running.
        running = true;
        Thread t = new Thread(this);
        t.start();
    }

        
    /**
     * Dibuja las imágenes de fondo, las hojas y la imagen de la salida.
     */
    public final void run () {
        while ( running ) {
            frameStartMillis = System.currentTimeMillis ();
            graphics.drawImage ( background, 0, 0, 0 );
            ground.paint ( graphics );
            ground.nextFrame ();
            graphics.drawImage ( exitImage, getWidth (), getHeight (), Graphics.BOTTOM | Graphics.RIGHT );
            graphics.drawImage ( exitHintImage, 0, getHeight (), Graphics.BOTTOM | Graphics.LEFT );
            graphics.setColor ( 0xFFFFFF );
            graphics.drawString ( Integer.toString ( MainMidlet.score ), getWidth () / 2, getHeight (), Graphics.BOTTOM | Graphics.HCENTER );
            updatePlayer ();
            updateDrops ();
            flushGraphics ( 0, 0, getWidth (), getHeight () );
            // Each frame gets an 80 ms budget. A frame that took longer gives a negative argument,
            // Thread.sleep throws, sleep() swallows it and the next frame starts at once.
            sleep ( 80 - (System.currentTimeMillis () - frameStartMillis) );
        }
        // Resources are dropped before the owner is notified, so the next screen starts from a
        // released game.
        releaseResources ();
        MainMidlet.midlet.windowNotification ( this, exitCode );
    }

    /**
     * Maneja los movimientos del jugador dependiendo del estado en el que se encuentre
     */
    private synchronized void updatePlayer () {
        player.paint ( graphics );
        player.nextFrame ();
        switch ( player.state ) {
            case 3://The timeline is over
                // The end-of-level state ends the game with exit code 2 only after its last
                // animation frame has been shown.
                if ( player.getFrame () == player.getFrameSequenceLength () - 1 ) {
                    exitCode = 2;
                    running = false;
                    return;
                }
                break;
            case 2://A ball hit the ground
                // While the failure animation plays, every falling drop is cleared on each frame,
                // so nothing more can be caught or lost.
                for ( int i = 0; i < drops.size (); i++ ) {
                    ((Ball) drops.elementAt ( i )).release ();
                }
                drops.removeAllElements ();
                if ( player.getFrame () == 7 ) {
                    exitCode = 3;
                    running = false;
                }
                break;
            case 1://A ball was catched
                // The catch animation returns to idle at frame 6, so another catch restarts it
                // from state 1.
                if ( player.getFrame () == 6 ) {
                    player.setState ( (byte) 0 );
                }
                break;
            case 0://Idle, see the balls fall!
                break;
        }
    }

    /**
     * Actualiza la posición a las gotas en movimiento
     */
    private synchronized void updateDrops () {
        if ( spawnIndex < spawnSchedule.length ) {//Spawn new balls on schedule
            tickCounter ++;
            // The counter is reset after each spawn, so this fires exactly every spawnInterval
            // frames and stays within the byte range.
            if ( tickCounter % spawnInterval == 0 ) {
                byte type = spawnSchedule[spawnIndex++];
                if ( type > -1 ) {
                    Ball newBall = new Ball ( type );
                    newBall.initSprite ( dotImage );
                    // Only type 9 uses the unexpected-drop image. Types 0 to 8 use the normal drop
                    // image.
                    if ( type > 8 ) {
                        newBall.placeSprite ( unexpectedImage, 5, 2 );
                    } else {
                        newBall.placeSprite ( dropImage, 6, 3 );
                    }
                    // New drops go to the front, so the newest is updated and drawn first.
                    drops.insertElementAt ( newBall, 0 );
                }
                tickCounter = 0;
            }

        } else if ( player.state != 2 ) {                    //Nothing else to spawn. Wait until player can still catch balls
            player.setState ( (byte) 3 );
        }
        for ( int i = 0; i < drops.size (); i++ ) {
            Ball currentBall = (Ball) drops.elementAt ( i );
            // A false result from update() marks a drop that was not caught, which starts the
            // failure state.
            if ( currentBall.update () ) {
                currentBall.ballSprite.paint ( graphics );
                currentBall.animation.paint ( graphics );
            } else {
                currentBall.release ();
                drops.removeElementAt ( i-- );
                player.setState ( (byte) 2 );
            }
        }
    }

    /**
     * Manejador de eventods. Responde a los clicks hechos por el usuario
     * @param keyCode Codigo de la tecla presionada
     */
    public final void keyPressed ( int keyCode ) {
        // Each digit key tries to catch drops of the matching type, 0 to 9, the same range as the
        // schedule.
        switch ( keyCode ) {
            case Canvas.KEY_NUM0:
                hitDrops ( 0 );
                break;
            case Canvas.KEY_NUM1:
                hitDrops ( 1 );
                break;
            case Canvas.KEY_NUM2:
                hitDrops ( 2 );
                break;
            case Canvas.KEY_NUM3:
                hitDrops ( 3 );
                break;
            case Canvas.KEY_NUM4:
                hitDrops ( 4 );
                break;
            case Canvas.KEY_NUM5:
                hitDrops ( 5 );
                break;
            case Canvas.KEY_NUM6:
                hitDrops ( 6 );
                break;
            case Canvas.KEY_NUM7:
                hitDrops ( 7 );
                break;
            case Canvas.KEY_NUM8:
                hitDrops ( 8 );
                break;
            case Canvas.KEY_NUM9:
                hitDrops ( 9 );
                break;
        }
        // The soft keys are checked separately from the digits. Left exits with code 1 and right
        // with code 0.
        if ( keyCode == MainMidlet.SOFT_LEFT_KEY ) {
            exitCode = 1;
            running = false;
        } else if ( keyCode == MainMidlet.SOFT_RIGHT_KEY ) {
            exitCode = 0;
            running = false;
        }
    }

    /**
     * Detiene el hilo durante el tiempo indicado
     * @param millis Tiempo que se debe detener el hilo
     * @return true si el hilo durmió sin error, false si ocurrió una excepción
     */
    private static boolean sleep ( final long millis ) {
        try {
            Thread.sleep ( millis );
        } catch ( Exception e ) {
            return false;
        }
        return true;
    }

    /**
     * Manejo de respuesta al reconocer las gotas qie el jugador cogió.
     * @param dropType Ttipo de gota que se identificó que fuen atrapada
     */
    private synchronized void hitDrops ( final int dropType ) {
        // Keys arrive on the event thread, so the list is gone once the loop has released it.
        if ( drops == null ) {
            return;
        }
        // Every matching drop on screen scores, so one key press can score more than one point.
        for ( int i = 0; i < drops.size (); i++ ) {
            Ball ball = (Ball) drops.elementAt ( i );
            // A drop already caught is hidden and scores no more.
            if ( ball.canCatch ( dropType ) && ball.ballSprite.isVisible () ) {
                player.setState ( (byte) 1 );
                ball.ballSprite.setVisible ( false );
                MainMidlet.score++;
            }
            // Drops whose timeLeft has gone below zero are removed whether or not they matched.
            if ( ball.timeLeft < 0 ) {
                ball.release ();
                drops.removeElementAt ( i-- );
            }
        }
    }

    /**
     * Limpia la pantalla y la mantiene disponible para volvela a modificar.
     */
    private synchronized void releaseResources () {
        graphics = null;
        drops = null;
        player = null;
        ground = null;
        background = null;
        dropImage = null;
        dotImage = null;
        playerImage = null;
        grassImage = null;
        exitImage = null;
        exitHintImage = null;
        unexpectedImage = null;
        // The schedule is static, so it is cleared here too. startGame() builds it again.
        spawnSchedule = null;
    }
}
