/*
 * Plays the shared running game through Phone: keys go in from the test thread while the game loop
 * runs on a thread of its own, and results are read from canvas fields and painted screens. Waits
 * poll until a condition holds, or fail the test once Phone's 15-second limit passes. Each test
 * starts from newGame or toMainMenu. Questions are answered with Phone.answer, because a dialog
 * ignores keys until it has been painted once.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Play as the running game does it: keys in, the loop on its own thread, the screen looked at.
 */
public class PlayTest {
    private final GameCanvas c = Phone.canvas();

    @Test
    public void newGameLoadsLevelOneAfterTheHint() {
        Phone.toMainMenu();
        Phone.press(Canvas.FIRE);
        // stateGame is reached while the hint is still up and before the stage scrolls.
        Phone.waitFor("level 1 loaded", () -> c.stage == c.stateGame);
        // While the hint is up keys are dropped, so the left soft key opens no menu.
        Phone.key(Phone.LEFT_SOFT);
        assertEquals(c.stateGame, c.stage);
        // A positive scrollX shows the hint is gone and play has started.
        Phone.waitFor("play", () -> c.scenery.scrollX > 0);
        assertEquals(1, c.passCount);
        assertEquals(3, c.retries);
        // Level 1's length and its 13 enemies.
        assertEquals(2464, c.scenery.levelLength);
        assertEquals(13, c.enemyManager.enemies.size());
        Image screen = Phone.screen();
        // An image's colour at its origin appearing anywhere on screen counts as that image being
        // shown.
        assertTrue("the frog is shown", Phone.contains(screen, Phone.colourOf("/role.png")));
        assertTrue("level 1's background", Phone.contains(screen, Phone.colourOf("/back1.png")));
    }

    @Test
    public void riverFallCostsARetryAndPutsTheFrogBack() {
        Phone.newGame();
        // Left alone, the frog is expected to be lost, which brings the retry screen (stage 7)
        // with one of the three retries spent.
        Phone.waitFor("the retry screen", () -> c.stage == 7);
        assertEquals(2, c.retries);
        assertFalse(c.player.active);
        Phone.waitFor("play again", () -> c.stage == c.stateGame);
        assertTrue(c.player.active);
        // Back on the first flower, the last spot where it stood.
        assertEquals(178, c.player.y);
    }

    private void toThePassQuestion() {
        Phone.newGame();
        Phone.frogOnGoal();
        // Stage 5 is the pass banner, which leads to the next-level question.
        Phone.waitFor("the pass banner", () -> c.stage == 5);
    }

    @Test
    public void passThenYesLoadsTheNextLevel() {
        toThePassQuestion();
        // FIRE answers yes once the question has been painted; passCount 2 means level 2 is
        // loaded, and it has 12 enemies.
        Phone.answer(c.getKeyCode(Canvas.FIRE), "the next level", () -> c.passCount == 2);
        Phone.waitForPlay();
        assertEquals(12, c.enemyManager.enemies.size());
        assertTrue("level 2's background", Phone.contains(Phone.screen(), Phone.colourOf("/back2.png")));
    }

    @Test
    public void passThenBackReturnsToTheMainMenu() {
        toThePassQuestion();
        // The right soft key backs out to the main menu, and the pass is not counted.
        Phone.answer(Phone.RIGHT_SOFT, "the main menu", () -> c.stage == 0);
        assertEquals(1, c.passCount);
    }

    /**
     * The last retry lost in a fall.
     */
    private void toTheRetryQuestion() {
        Phone.newGame();
        Phone.whilePaused(() -> {
            // With one retry left, the fall spends it and the retry screen asks whether to add
            // more; retries then reads 0.
            c.retries = 1;
            c.player.fall();
        });
        Phone.waitFor("the retry screen", () -> c.stage == 7);
    }

    @Test
    public void noRetriesLeftThenYesGivesThreeMore() {
        toTheRetryQuestion();
        // Yes restores exactly three retries, and play resumes with the frog active again.
        Phone.answer(c.getKeyCode(Canvas.FIRE), "three more retries", () -> c.retries == 3);
        Phone.waitFor("play again", () -> c.stage == c.stateGame);
        assertTrue(c.player.active);
    }

    @Test
    public void noRetriesLeftThenBackReturnsToTheMainMenu() {
        toTheRetryQuestion();
        Phone.answer(Phone.RIGHT_SOFT, "the main menu", () -> c.stage == 0);
        assertEquals(0, c.retries);
    }

    @Test
    public void keySevenInPlayAddsThreeRetries() {
        Phone.newGame();
        Image before = Phone.screen();
        int fontHeight = GameUtil.font.getHeight();
        // The key 7 hint is white text right-aligned at x 174 with its bottom at y 202. The
        // checked box spans x 80 to 173 and one font height above y 202.
        assertTrue("the overlay tells of key 7", Phone.contains(before, 0xFFFFFF, 80, 202 - fontHeight, 94, fontHeight));
        Phone.key(Canvas.KEY_NUM7);
        // A key pressed before the question shows can't answer it.
        Phone.press(Canvas.FIRE);
        // The question is unseen until painted, so this FIRE is dropped and retries stay at 3.
        assertEquals(3, c.retries);
        // Painting the screen marks the question as seen, so the next FIRE says yes and adds 3,
        // taking retries from 3 to 6 while play goes on.
        Phone.screen();
        Phone.press(Canvas.FIRE);
        assertEquals(6, c.retries);
        assertEquals(c.stateGame, c.stage);
    }

    @Test
    public void gameOverAsksTheNameAndKeepsIt() {
        Phone.newGame();
        Phone.whilePaused(() -> {
            // With pass 10 and a score of 99999, the test expects the goal to end the game and ask
            // for a name instead of the next-level question.
            c.passCount = 10;
            c.score = 99999;
        });
        Phone.frogOnGoal();
        Phone.enterName(c.getRankings(), "FROG");
        Phone.waitFor("the main menu", () -> c.stage == 0);
        // A table read again from the record store lists it.
        Image table = Image.createImage(176, 204);
        Graphics g = table.getGraphics();
        g.setFont(GameUtil.font);
        new Rankings(c).draw(g, 20, 40);
        boolean listed = false;
        // Earlier tests may have kept higher scores, so FROG is looked for in each of the five
        // rows.
        for (int i = 0; i < 5; i++)
            listed |= Phone.showsText(table, (i + 1) + ". FROG", 20, 40 + i * GameUtil.font.getHeight(), 0xFF00FF);
        assertTrue(listed);
    }

    @Test
    public void soundFollowsPlayMenusAndTheSetting() throws Exception {
        // The recording sound is put in by reflection and stays in the canvas for the rest of the
        // run.
        RecordingSound sound = RecordingSound.into(c);
        Phone.newGame();
        // "start -1" is the play music, looping until it is stopped.
        assertEquals("start -1", sound.last());
        Phone.key(Phone.LEFT_SOFT);
        assertEquals("stop", sound.last());
        Phone.press(Canvas.FIRE);
        assertEquals("start -1", sound.last());
        // Hiding stops the music; after showing, the menu is up, so FIRE continues play.
        c.hideNotify();
        assertEquals("stop", sound.last());
        c.showNotify();
        Phone.press(Canvas.FIRE);
        Phone.whilePaused(() -> c.player.fall());
        // A fall plays "death" once, and the goal plays "pass" once.
        Phone.waitFor("the death sound", () -> "death 1".equals(sound.last()));
        Phone.waitFor("play again", () -> c.stage == c.stateGame);
        Phone.frogOnGoal();
        Phone.waitFor("the pass sound", () -> "pass 1".equals(sound.last()));
        Phone.answer(Phone.RIGHT_SOFT, "the main menu", () -> c.stage == 0);
        // With sound off, the calls are cleared, and neither the music nor the death sound may be
        // asked for during a new game and a fall.
        c.soundOn = false;
        sound.calls.removeAllElements();
        Phone.newGame();
        Phone.whilePaused(() -> c.player.fall());
        Phone.waitFor("the retry screen", () -> c.stage == 7);
        // Sound is turned back on before the assertion, so it is on again whatever the outcome.
        c.soundOn = true;
        assertFalse(sound.calls.toString(), sound.calls.toString().indexOf("start") >= 0 || sound.calls.toString().indexOf("death") >= 0);
    }
}
