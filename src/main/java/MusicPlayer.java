/*
 * Wraps one MIDI Player made from a classpath resource. play starts it, and because the object
 * listens to its own player it starts it again at end of media when looping was requested. close
 * frees the player and the resource stream.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class MusicPlayer implements PlayerListener {
    private InputStream stream;
    private Player player;
    private boolean looping;

    public MusicPlayer(String filePath, boolean loop) {
        this.stream = this.getClass().getResourceAsStream(filePath);
        try {
            this.player = Manager.createPlayer(this.stream, "audio/midi");
            this.player.addPlayerListener(this);
            // Set only after the player exists. If creation throws, player stays null, looping
            // stays false and play returns false.
            this.looping = loop;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    public final boolean play() {
        if (this.player == null) {
            return false;
        }
        try {
            this.player.start();
            return true;
        } catch (MediaException e) {
            return false;
        }
    }

    public final void playerUpdate(Player player, String event, Object data) {
        // Restarts from the player's event callback. With looping off the track plays once.
        if (event.equals(END_OF_MEDIA) && this.looping) {
            this.play();
        }
    }

    public final void close() {
        if (this.player != null) {
            this.player.close();
        }
        try {
            this.stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.stream = null;
        this.player = null;
    }
}
