import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the game once for the whole test run in MicroEmulator's headless device, the way the
 * README's headless start does, then drives it by keys and looks at what it paints.
 */
public class Phone {
    /**
     * The stages the canvas went through while it started, in order.
     */
    public static final Vector startStages = new Vector();
    private static GameCanvas canvas;

    public static synchronized GameCanvas canvas() {
        if (canvas == null) {
            Headless.main(new String[]{"--appclassloader", "system", "GameMIDlet"});
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                Displayable current = GameMIDlet.getInstance() == null ? null : current();
                if (current instanceof GameCanvas) {
                    canvas = (GameCanvas) current;
                    Integer stage = new Integer(canvas.showingLogo ? -1 : canvas.stage);
                    if (startStages.isEmpty() || !startStages.lastElement().equals(stage))
                        startStages.addElement(stage);
                    if (stage.intValue() == 0)
                        break;
                }
                pause(10);
            }
            assertTrue("the game reaches its main menu", canvas != null && canvas.stage == 0);
        }
        return canvas;
    }

    public static Displayable current() {
        return Display.getDisplay(GameMIDlet.getInstance()).getCurrent();
    }

    /**
     * Presses and releases the key of a game action (Canvas.UP, Canvas.FIRE, ...).
     */
    public static void press(int gameAction) {
        key(canvas.getKeyCode(gameAction));
    }

    /**
     * Presses and releases a key by its code: digits, or -21 and -22 for the soft keys.
     */
    public static void key(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    public static final int LEFT_SOFT = -21, RIGHT_SOFT = -22;

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            pause(20);
        }
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * What the canvas shows now: it is painted into an image, as the display would.
     */
    public static Image screen() {
        Image img = Image.createImage(176, 204);
        canvas.paint(img.getGraphics());
        return img;
    }

    public static int pixel(Image img, int x, int y) {
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /**
     * The colour a resource image shows at one of its points.
     */
    public static int colourOf(String image) {
        return pixel(GameUtil.loadImage(image), 0, 0);
    }

    public static boolean contains(Image img, int colour) {
        return contains(img, colour, 0, 0, 176, 204);
    }

    public static boolean contains(Image img, int colour, int x, int y, int w, int h) {
        int[] rgb = new int[w * h];
        img.getRGB(rgb, 0, w, x, y, w, h);
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) == colour)
                return true;
        }
        return false;
    }

    /**
     * Whether the screen shows text at (x, y) as the game's font draws it in that colour over the
     * plain background found beside it.
     */
    public static boolean showsText(Image img, String text, int x, int y, int colour) {
        Image expected = Image.createImage(176, 204);
        Graphics g = expected.getGraphics();
        g.setColor(pixel(img, 0, y));
        g.fillRect(0, 0, 176, 204);
        g.setFont(GameUtil.font);
        g.setColor(colour);
        g.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
        int w = GameUtil.font.stringWidth(text) + 2, h = GameUtil.font.getHeight();
        int[] a = new int[w * h], b = new int[w * h];
        img.getRGB(a, 0, w, x, y, w, h);
        expected.getRGB(b, 0, w, x, y, w, h);
        return java.util.Arrays.equals(a, b);
    }

    /**
     * Types the name into the box that Rankings.submit shows and gives it.
     */
    public static void enterName(Rankings rankings, String name) {
        waitFor("the name box", () -> current() instanceof TextBox);
        TextBox box = (TextBox) current();
        box.setString(name);
        rankings.commandAction(null, box);
        waitFor("the canvas back", () -> current() == canvas);
    }

    /**
     * Opens the in-game menu, so the loop stands still, makes the change, then continues play.
     */
    public static void whilePaused(Runnable change) {
        canvas.handleCommand("游戏菜单");
        pause(250);
        change.run();
        canvas.handleCommand("继续游戏");
    }

    /**
     * Puts the frog on the goal of the level, where Stage calls triggerPass.
     */
    public static void frogOnGoal() {
        whilePaused(() -> {
            canvas.scenery.scrollX = 2474;
            canvas.player.x = 2520;
            canvas.player.y = 80;
            canvas.player.state = 4;
        });
    }

    /**
     * Looks at the screen and presses the key until the condition holds, as a player does while
     * waiting for a question to show.
     */
    public static void answer(int keyCode, String what, BooleanSupplier done) {
        waitFor(what, () -> {
            screen();
            key(keyCode);
            pause(50);
            return done.getAsBoolean();
        });
    }

    /**
     * The main menu with the loop idle there and level 1 loaded, for tests of the rules that
     * call the sprites themselves.
     */
    public static GameCanvas parked() {
        canvas();
        toMainMenu();
        canvas.passCount = 1;
        canvas.scenery.loadLevel();
        canvas.player.reset();
        canvas.bulletManager.clear();
        canvas.scorePopups.reset();
        return canvas;
    }

    /**
     * Back to the main menu from play or a menu page, with the loop idle there.
     */
    public static void toMainMenu() {
        canvas.handleCommand("主菜单");
        waitFor("main menu", () -> canvas.stage == 0);
        pause(250);
    }

    /**
     * A new game chosen from the main menu, waited for until the stage scrolls.
     */
    public static void newGame() {
        toMainMenu();
        press(Canvas.FIRE);
        waitForPlay();
    }

    /**
     * Until a new game is past its hint and the stage scrolls.
     */
    public static void waitForPlay() {
        waitFor("play", () -> canvas.stage == canvas.stateGame && canvas.scenery.scrollX > 0);
    }
}
