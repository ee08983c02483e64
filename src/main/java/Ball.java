/*
 * Models one ball: a 24-pixel sprite that starts at a position chosen by its type and moves a set
 * step on each update, plus a second animated sprite that stays hidden until a flash moment.
 * placeSprite and initSprite must both run before update, since update reads both sprites. Each
 * update counts timeLeft down from 22. When the count reaches the shared flashFrame, the animation
 * shows, the ball switches frame, and from then on canCatch accepts a matching spot. update
 * returns false once the count passes zero while the ball is visible.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Ball {

    /**
     * flashFrame is static, so the value set here by the latest Ball applies to every Ball, and a
     * timeRes other than 0, 1 or 2 leaves the previous value. A lower value flashes later: with
     * timeLeft starting at 22, a flashFrame of 18 flashes on the 4th update and 10 on the 12th.
     */
    public Ball(int type) {
        this.type = (byte) type;
        switch (MainMidlet.timeRes) {
            case 0:
                flashFrame = 18;
                break;
            case 1:
                flashFrame = 14;
                break;
            case 2:
                flashFrame = 10;
                break;
        }
    }

    //<editor-fold defaultstate="collapsed" desc="inicializaciones">
//<editor-fold defaultstate="collapsed" desc="inicializacion del sprite para Layer del canvas">
    public final void placeSprite(Image img, int columns, int rows) {
        // Must run before update, which reads animation on every call. A type above 10 keeps the
        // default placement and zero deltaX and deltaY.
        animation = new PlayerSprite(img, columns, rows);
        animation.setVisible(false);
        switch (type) {
            case 0:
            case 1:
            case 2:
                animation.setRefPixelPosition(50, 155);
                animation.setSequence((byte) 4);
                animation.deltaX = 5;
                animation.deltaY = -5;
                break;
            case 3:
            case 4:
            case 5:
                animation.setRefPixelPosition(110, 155);
                animation.setSequence((byte) 6);
                animation.deltaX = 0;
                animation.deltaY = -5;
                break;
            case 6:
            case 7:
            case 8:
                animation.setRefPixelPosition(127, 155);
                animation.setSequence((byte) 5);
                animation.deltaX = -5;
                animation.deltaY = -5;
                break;
            case 9:
                animation.setRefPixelPosition(100, 155);
                animation.setSequence((byte) 7);
                animation.deltaX = 0;
                animation.deltaY = -5;
                break;
            case 10:
                animation.setRefPixelPosition(90, 155);
                animation.setSequence((byte) 8);
                animation.deltaX = 0;
                animation.deltaY = -5;
                break;
        }
    }

    //</editor-fold>
    public final void initSprite(Image img) {
        // Frames are 24 by 24 and the reference pixel is the frame centre, so the start positions
        // below place the ball's centre. type % 10 gives frames 0 to 9, so type 10 shares frame 0
        // with type 0. update later adds 10 to this frame at the flash.
        ballSprite = new Sprite(img, 24, 24);
        ballSprite.defineReferencePixel(ballSprite.getWidth() / 2, ballSprite.getHeight() / 2);
        ballSprite.setFrame(type % 10);
        setStartPosition();
    }

    /**
     * Start points run from type 0 at (20,4) on the left to type 8 at (155,4) on the right. velX
     * steps from +3 down to -3 across them, and velY is 0 or negative, so no ball moves down.
     * Types 3 and 10 share a start point and velocity. A type above 10 keeps the sprite's default
     * position and zero velocity.
     */
    private void setStartPosition() {
        switch (type) {
            case 0:
                ballSprite.setRefPixelPosition(20, 4);
                velX = 3;
                velY = 0;
                break;
            case 1:
                ballSprite.setRefPixelPosition(25, 25);
                velX = 3;
                velY = -1;
                break;
            case 2:
                ballSprite.setRefPixelPosition(41, 46);
                velX = 2;
                velY = -2;
                break;
            case 3:
            case 10:
                ballSprite.setRefPixelPosition(62, 62);
                velX = 1;
                velY = -3;
                break;
            case 9:
                velX = -1;
                velY = -3;
                ballSprite.setRefPixelPosition(110, 67);
                break;
            case 4:
                ballSprite.setRefPixelPosition(88, 67);
                velX = 0;
                velY = -3;
                break;
            case 5:
                ballSprite.setRefPixelPosition(113, 62);
                velX = -1;
                velY = -3;
                break;
            case 6:
                ballSprite.setRefPixelPosition(135, 46);
                velX = -2;
                velY = -2;
                break;
            case 7:
                ballSprite.setRefPixelPosition(150, 25);
                velX = -3;
                velY = -1;
                break;
            case 8:
                ballSprite.setRefPixelPosition(155, 4);
                velX = -3;
                velY = 0;
                break;
        }
    }

//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="metodos del loop">
    public final boolean update() {
        // Moves one velocity step per call; a visible type 1 ball travels 69 px right and 23 px up
        // over the 23 calls before update returns false.
        ballSprite.move(velX, velY);
        // The animation advances only while shown and is hidden again on its last frame, so it
        // plays through once after the flash.
        if (animation.isVisible()) {
            animation.nextFrame();
        }
        if (animation.getFrame() == animation.getFrameSequenceLength() - 1) {
            animation.setVisible(false);
        }
        // Pre-decrement: the first call turns 22 into 21, and this fires on the call where the
        // count lands on flashFrame, for example the 8th call when flashFrame is 14.
        if (--timeLeft == flashFrame) {
            animation.setVisible(true);
            ballSprite.setFrame(ballSprite.getFrame() + 10);
        }
        // True means keep the ball: while timeLeft is 0 or more, or whenever the sprite is hidden.
        // With the sprite visible, the 23rd call brings timeLeft to -1 and returns false.
        if (!ballSprite.isVisible() || timeLeft >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Only after the flash: with flashFrame 14, a spot equal to type is accepted once timeLeft is
     * 13 or less and refused before that.
     */
    public final boolean canCatch(int spot) {
        if (spot == type && timeLeft < flashFrame) {
            return true;
        }
        return false;
    }

    /**
     * Drops both sprites; update reads them, so it must not run on this Ball afterwards.
     */
    public final void release() {
        animation = null;
        ballSprite = null;
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="sprites">
    public Sprite ballSprite;
    public PlayerSprite animation;
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="otras propiedades">
    private byte type;
    /**
     * Pixels moved per update on each axis, set by setStartPosition.
     */
    private byte velX;
    private byte velY;
    /**
     * Count at which the flash happens, static and shared by every Ball.
     */
    private static byte flashFrame;
    /**
     * Starts at 22 for each new Ball and is lowered by one on each update.
     */
    public byte timeLeft = 22;
    //</editor-fold>
}
