import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Takes the place of the canvas's Sound and keeps what it was asked to play, since a machine
 * with no audio device plays nothing to listen to.
 */
public class RecordingSound extends Sound {
    public final Vector calls = new Vector();

    public static RecordingSound into(GameCanvas canvas) throws Exception {
        RecordingSound sound = new RecordingSound();
        Field field = GameCanvas.class.getDeclaredField("sound");
        field.setAccessible(true);
        field.set(canvas, sound);
        return sound;
    }

    public void play(String name, int loops) {
        calls.addElement(name + " " + loops);
    }

    public void stop() {
        calls.addElement("stop");
    }

    public String last() {
        return calls.isEmpty() ? null : (String) calls.lastElement();
    }
}
