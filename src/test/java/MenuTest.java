/*
 * Walks the shared running game through its menu pages by simulated key presses, and checks each
 * page by sampled pixels, drawn text and canvas fields. Every test first returns to the main menu
 * or starts a new game through Phone, because all tests drive one canvas and its state carries
 * over. In the main menu the tests walk, new game comes first, then settings, then help; challenge
 * and exit are reached by going upward from the top.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The menu pages, chosen by keys on the running game and told apart by what they paint.
 */
public class MenuTest {
    /**
     * One canvas, started once per run by Phone and shared by every test instance.
     */
    private final GameCanvas c = Phone.canvas();
    /**
     * Used to find labels drawn against the bottom edge of the screen.
     */
    private final int fontHeight = GameUtil.font.getHeight();

    /**
     * The main menu's first label starts at y 59; every other menu shows something else there.
     */
    private boolean mainMenuShown() {
        // colourOf samples the menu image at its origin, and the test expects that colour at (100,
        // 61) only while the main menu is up.
        return Phone.pixel(Phone.screen(), 100, 61) == Phone.colourOf("/menu.png");
    }

    private boolean challengeShown() {
        // The challenge page's magenta "挑战" label sits 2 pixels in from the left, with its bottom
        // 2 pixels above the 204-pixel screen bottom.
        return Phone.showsText(Phone.screen(), "挑战", 2, 204 - fontHeight - 2, 0xFF00FF);
    }

    @Test
    public void mainMenuWrapsBothWaysAndChooses() {
        Phone.toMainMenu();
        assertTrue(mainMenuShown());
        // Up from the first entry wraps to exit, then to the challenge page.
        Phone.press(Canvas.UP);
        Phone.press(Canvas.UP);
        Phone.press(Canvas.FIRE);
        assertTrue(challengeShown());
        // The right soft key backs out of the challenge page with the highlight still on
        // challenge, which is where the two DOWN presses start from.
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(mainMenuShown());
        // Down from the challenge entry passes exit and wraps to new game.
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.DOWN);
        // Here the left soft key chooses the highlighted entry, as FIRE does.
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitForPlay();
    }

    @Test
    public void challengePageListsKeptScoresAndStartsAGame() {
        Phone.toMainMenu();
        // The score goes straight into the table, and 777777 is high enough that the test expects
        // it in the first row.
        c.getRankings().submit(GameMIDlet.getInstance(), c, 777777);
        Phone.enterName(c.getRankings(), "TOP");
        Phone.press(Canvas.UP);
        Phone.press(Canvas.UP);
        Phone.press(Canvas.FIRE);
        // The first table row is expected at (20, 40).
        assertTrue(Phone.showsText(Phone.screen(), "1. TOP", 20, 40, 0xFF00FF));
        Phone.press(Canvas.FIRE);
        Phone.waitForPlay();
    }

    @Test
    public void inGameMenuOpensFromTheSoftKeyAndWhenHidden() {
        Phone.newGame();
        Phone.key(Phone.LEFT_SOFT);
        // The in-game menu also uses stage 0, so only the picture tells it apart from the main
        // menu.
        assertEquals(0, c.stage);
        assertFalse(mainMenuShown());
        // Continue resumes the same game rather than loading a new one.
        Phone.press(Canvas.FIRE);
        assertEquals(c.stateGame, c.stage);
        // Hiding the canvas during play opens the in-game menu, and showing it again leaves the
        // menu up for at least the 300 ms waited.
        c.hideNotify();
        assertEquals(0, c.stage);
        c.showNotify();
        Phone.pause(300);
        assertEquals(0, c.stage);
        // The fourth in-game menu entry leads to the main menu.
        for (int i = 0; i < 3; i++)
            Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);
        assertTrue(mainMenuShown());
    }

    @Test
    public void settingsTurnSoundOffAndBackLeavesItUnchanged() {
        Phone.toMainMenu();
        Phone.press(Canvas.DOWN);
        // On the settings page, DOWN then FIRE turns sound off and goes straight back to the main
        // menu, which keeps settings highlighted for the next FIRE.
        Phone.press(Canvas.FIRE);
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);
        assertFalse(c.soundOn);
        assertTrue(mainMenuShown());
        Phone.press(Canvas.FIRE);
        Phone.press(Canvas.DOWN);
        // Backing out with the right soft key after moving keeps the setting as it was.
        Phone.key(Phone.RIGHT_SOFT);
        assertFalse(c.soundOn);
        Phone.press(Canvas.FIRE);
        Phone.press(Canvas.DOWN);
        // The same DOWN then FIRE that turned sound off now turns it on.
        Phone.press(Canvas.FIRE);
        assertTrue(c.soundOn);
    }

    @Test
    public void helpPagesCloseThenLeave() {
        Phone.toMainMenu();
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.DOWN);
        Phone.press(Canvas.FIRE);
        assertFalse(mainMenuShown());
        // A second FIRE is expected to open the first help page.
        Phone.press(Canvas.FIRE);
        int[] first = pixels(Phone.screen());
        // Row-major index of (100, 53) in a 176-wide array; the mask drops alpha to match what
        // colourOf returns.
        assertEquals(Phone.colourOf("/backTexture.png"), first[53 * 176 + 100] & 0xFFFFFF);
        Phone.press(Canvas.DOWN);
        assertFalse(java.util.Arrays.equals(first, pixels(Phone.screen())));
        Phone.press(Canvas.UP);
        // UP after DOWN brings back the first page pixel for pixel.
        assertTrue(java.util.Arrays.equals(first, pixels(Phone.screen())));
        Phone.key(Phone.RIGHT_SOFT);
        // The first right soft key closes the page onto a screen showing the menuBack colour at
        // (100, 53); the second reaches the main menu.
        assertEquals(Phone.colourOf("/menuBack.png"), Phone.pixel(Phone.screen(), 100, 53));
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(mainMenuShown());
    }

    private static int[] pixels(Image img) {
        // Alpha is kept, so whole screens are compared including it.
        int[] rgb = new int[176 * 204];
        img.getRGB(rgb, 0, 176, 0, 0, 176, 204);
        return rgb;
    }

    @Test
    public void exitFromTheMainMenuEndsTheLoop() throws Exception {
        // A second game of its own, so the running one goes on; the sprites keep the running one.
        GameCanvas running = Phone.canvas();
        GameCanvas other = new GameCanvas();
        Actor.setGame(running);
        Actor.stage = running.scenery;
        // The second loop runs on its own thread, so join can time out instead of hanging the
        // test.
        Thread loop = new Thread(() -> other.gameLoop());
        loop.start();
        Phone.waitFor("its main menu", () -> other.stage == 0);
        // UP from the first entry wraps to exit, and FIRE picks it, which should make gameLoop
        // return.
        other.keyPressed(other.getKeyCode(Canvas.UP));
        other.keyPressed(other.getKeyCode(Canvas.FIRE));
        // The loop gets two seconds to end; a thread still alive after that fails the test.
        loop.join(2000);
        assertFalse(loop.isAlive());
    }
}
