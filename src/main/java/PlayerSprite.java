import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite cut from a grid, with fixed frame sequences and frame advance slowed by frameDivisor.
 */
public final class PlayerSprite extends Sprite {
    /**
     * Repeated trailing entries hold the last image for extra steps.
     */
    private static final int[][] frameSequences = {
        {0, 1, 2, 3, 4, 5},
        {6, 7, 8, 9, 10, 11, 11},
        {12, 13, 14, 15, 16, 17, 17, 17},
        {0, 1, 2, 3, 4, 5, 18, 19, 20, 21, 22, 23, 23, 23},
        {0, 1, 2, 3, 4, 5, 5, 5},
        {6, 7, 8, 9, 10, 11, 11, 11},
        {12, 13, 14, 15, 16, 17, 17, 17},
        {0, 1, 2, 3, 4, 0, 1, 2, 3},
        {5, 6, 7, 8, 9, 5, 6, 7, 8}
    };
    public byte currentSequence = -1; // Secuencia actual
    public int deltaX; // Movimiento en X
    public int deltaY; // Movimiento en Y
    /**
     * This is static, so it is shared by all instances and reset to 2 by each constructor.
     */
    public static byte frameDivisor = 2; // Divisor para cambiar los frames
    private byte tickCounter = 0; // Contador para actualizar los frames
    public static byte spriteKind; // Tipo del ultimo sprite creado
    public byte state; // Estado actual, igual a su fila de frameSequences

    public PlayerSprite(Image image, int columns, int rows) {
        // Frame size comes from splitting the image into the given grid. A 6x6 grid gives frames
        // 0-35.
        super(image, image.getWidth() / columns, image.getHeight() / rows);
        this.defineReferencePixel(this.getWidth() / 2, this.getHeight() / 2);
        frameDivisor = 2; // Divisor para cambiar los frames
    }

    /**
     * Frame and position change together, once every frameDivisor calls. With a divisor of 2 that
     * is every second call.
     */
    public final void nextFrame() {
        tickCounter++;
        if (tickCounter % frameDivisor == 0) {
            super.nextFrame(); // Avanzar al siguiente frame
            tickCounter = 0;
            this.move(deltaX, deltaY); // Mover el sprite
        }
    }

    /**
     * Sprite.setFrameSequence restarts at the first frame, so repeating the current sequence is
     * skipped to keep the animation running. Sequences set directly through setFrameSequence do
     * not update currentSequence.
     */
    public final void setSequence(byte sequence) {
        if (currentSequence == sequence) {
            return; // Evitar cambios redundantes
        }
        super.setFrameSequence(frameSequences[sequence]);
        currentSequence = sequence; // Actualizar la secuencia actual
    }

    /**
     * Shows the row of the same number, so repeating the current state keeps the animation running.
     */
    public final void setState(byte state) {
        this.state = state;
        setSequence(state);
    }
}
