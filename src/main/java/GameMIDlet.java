import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: one GameCanvas on the display, its gameLoop on a thread of its own, and the
 * MIDlet ends when the loop returns after exit was chosen in a menu.
 */
public class GameMIDlet extends MIDlet implements Runnable {
    private static GameMIDlet instance;
    private GameCanvas canvas;

    public GameMIDlet() {
        instance = this;
    }

    public static GameMIDlet getInstance() {
        return instance;
    }

    protected void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas();
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(this).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void run() {
        canvas.gameLoop();
        notifyDestroyed();
    }
}
