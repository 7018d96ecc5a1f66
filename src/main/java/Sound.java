import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one sound at a time from the wave resource of its name: "start" is the music in play,
 * "pass" and "death" the short effects.
 */
public class Sound {
    private Player player;

    /**
     * loops is the play count; -1 repeats until stop. A machine without an audio device prints
     * why and the game goes on silent.
     */
    public void play(String name, int loops) {
        stop();
        try {
            InputStream in = getClass().getResourceAsStream("/" + name + ".wav");
            player = Manager.createPlayer(in, "audio/x-wav");
            player.setLoopCount(loops);
            player.start();
        } catch (Exception e) {
            stop();
            e.printStackTrace();
        }
    }

    public void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
