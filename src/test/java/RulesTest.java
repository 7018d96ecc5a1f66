/*
 * Checks the game rules by calling the running game's own sprites, managers and scenery directly
 * from the test thread, with no keys going through the canvas. JUnit makes a new instance for each
 * test, so each one begins from Phone.parked: the loop idle in the main menu, level 1 reloaded,
 * the frog reset, and missiles and score popups cleared. Rendering goes into blank 176 by 204
 * images, which are then searched for resource colours.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules play rests on, tried on the running game's own sprites while its loop stands in the
 * main menu with level 1 loaded and the frog on the first flower.
 */
public class RulesTest {
    private final GameCanvas c = Phone.parked();
    /**
     * Alias for the canvas's frog sprite.
     */
    private final RoleSprite frog = c.player;

    private static Image blank() {
        return Image.createImage(176, 204);
    }

    /**
     * The largest drop in one tick over the next ticks of the frog's flight.
     */
    private int fastestFall(int ticks) {
        // y grows downward, so a positive change over one update is a drop.
        int fastest = 0;
        for (int i = 0; i < ticks; i++) {
            int y = frog.y;
            frog.update();
            fastest = Math.max(fastest, frog.y - y);
        }
        return fastest;
    }

    @Test
    public void frogJumpsOnceMoreInTheAirWalksAndCrouches() {
        // A jump sets state 2 and a vertical speed of -18.
        frog.onKey(Canvas.UP);
        assertEquals(2, frog.state);
        assertEquals(-18, frog.verticalSpeed);
        frog.update();
        // After one update, a second UP sets the speed back to -18: the one extra jump allowed in
        // the air.
        frog.onKey(Canvas.UP);
        assertEquals(-18, frog.verticalSpeed);
        // A third UP is ignored, so the update takes the speed from -18 to -15, a change of 3 per
        // tick.
        frog.onKey(Canvas.UP);
        frog.update();
        assertEquals("no third jump", -15, frog.verticalSpeed);

        frog.reset();
        frog.onKey(Canvas.UP);
        // Nine updates from the jump reach a fall speed that is capped at 8 per tick.
        assertEquals("falls at most 8 a tick", 8, fastestFall(9));

        frog.reset();
        // Key 3 starts a diagonal jump, state 7, moving right from x 20.
        frog.onKey(Canvas.KEY_NUM3);
        frog.update();
        assertEquals(7, frog.state);
        assertTrue("the diagonal jump goes right", frog.x > 20);
        assertEquals("falls at most 8 a tick", 8, fastestFall(8));

        frog.reset();
        // One step left moves 5, from x 20 to 15.
        frog.onKey(Canvas.LEFT);
        frog.update();
        assertEquals(15, frog.x);
        frog.onKeyReleased(Canvas.LEFT);
        frog.onKey(Canvas.RIGHT);
        frog.update();
        // A step right moves 5 plus the scroll speed, and the frog stays at y 178 on the flower.
        assertEquals(15 + 5 + c.scenery.scrollSpeed, frog.x);
        assertEquals("still on the flower", 178, frog.y);
        frog.onKeyReleased(Canvas.RIGHT);

        // DOWN crouches (state 1), and releasing it stands the frog up again (state 4).
        frog.onKey(Canvas.DOWN);
        assertEquals(1, frog.state);
        frog.onKeyReleased(Canvas.DOWN);
        assertEquals(4, frog.state);
    }

    @Test
    public void jumpFlowerLaunchesTheFrog() {
        // Level 1's jump flower stands at x 528 with its top at y 140.
        c.scenery.scrollX = 500;
        // The frog's bottom edge sits 3 pixels below the flower's top.
        frog.x = 540;
        frog.y = 143;
        frog.update();
        // The launch is expected from painting the scenery four times, not from the frog's update.
        Graphics g = blank().getGraphics();
        for (int i = 0; i < 4; i++)
            c.scenery.paint(g);
        assertEquals(2, frog.state);
        assertEquals(-18, frog.verticalSpeed);
    }

    @Test
    public void enemyContactKnocksTheFrogDownUnlessItCrouches() {
        // An enemy of type 1 built from the frog's own y and x.
        Enemy bomb = new Enemy(frog.y, 1, frog.x, frog.x);
        frog.state = 1;
        bomb.update();
        // A crouching frog keeps state 1, while a standing one is knocked into state 6.
        assertEquals(1, frog.state);
        frog.state = 4;
        bomb.update();
        assertEquals(6, frog.state);
    }

    private Bullet missileOver(RoleSprite frog) {
        // A type 2 missile, 15 by 16, with its bottom 8 above the frog's so it overlaps the frog;
        // it is added to the manager so the manager's update tests contact.
        Bullet missile = new Bullet();
        missile.type = 2;
        missile.x = frog.x;
        missile.y = frog.y - 8;
        missile.width = 15;
        missile.height = 16;
        c.bulletManager.addBullet(missile);
        return missile;
    }

    @Test
    public void missileCostsOneBloodWithTheHitEffectThenBlinks() {
        // A cooldown of 0 lets the hit count: one blood is lost, leaving 2, and the hit effect is
        // drawn.
        frog.hurtCooldown = 0;
        missileOver(frog);
        c.bulletManager.update();
        assertEquals(2, frog.health);
        Image img = blank();
        c.bulletManager.render(img.getGraphics());
        assertTrue("the hit effect", Phone.contains(img, Phone.colourOf("/aaa.png")));

        // Right after a hit the cooldown is running, so a second missile takes nothing.
        missileOver(frog);
        c.bulletManager.update();
        assertEquals("blinking, no contact", 2, frog.health);

        // Losing the last blood puts the frog into state 3, a fall.
        frog.hurtCooldown = 0;
        frog.health = 1;
        missileOver(frog);
        c.bulletManager.update();
        assertEquals(0, frog.health);
        assertEquals("no blood left, a fall", 3, frog.state);
    }

    @Test
    public void enemiesPatrolTheirRangeDiveAndFire() {
        Enemy walker = new Enemy(131, 2, 100, 200);
        Enemy launcher = new Enemy(60, 3, 100, 200);
        Enemy diver = new Enemy(0, 4, frog.x + 40, frog.x + 128);
        int least = walker.x, most = walker.x;
        // The launcher fires within 102 updates, the longest wait it rolls.
        for (int i = 0; i < 102; i++) {
            walker.update();
            launcher.update();
            diver.update();
            least = Math.min(least, walker.x);
            most = Math.max(most, walker.x);
        }
        // The walker reaches within 4 pixels of both 100 and 200 without going further, and the
        // type 4 enemy has gone inactive.
        assertTrue(least >= 96 && least < 104 && most > 196 && most <= 204);
        assertFalse("the diver fell out of sight", diver.active);
        // scrollX 60 is the view in which the test expects the missile to be drawn.
        c.scenery.scrollX = 60;
        Image img = blank();
        c.bulletManager.render(img.getGraphics());
        assertTrue("a missile", Phone.contains(img, Phone.colourOf("/bian.png")));
    }

    @Test
    public void pickupAddsItsPointsAndShowsThemAWhile() {
        // A type 1 pickup gives 20 points and goes; a type 2 pickup gives 10 more, for 30.
        c.score = 0;
        Pickup flower = new Pickup(frog.x, frog.y, 1);
        flower.update();
        assertEquals(20, c.score);
        assertFalse(flower.active);
        new Pickup(frog.x, frog.y, 2).update();
        assertEquals(30, c.score);
        Image img = blank();
        c.scorePopups.paint(img.getGraphics());
        // A yellow popup shows left of x 80 and above the frog's bottom edge.
        assertTrue(Phone.contains(img, 0xFFFF00, 0, 0, 80, frog.y));
        // Popups last 12 frames: each update takes one off, and the twelfth brings the count to 0
        // and removes the popup.
        for (int i = 0; i < 12; i++)
            c.scorePopups.update();
        img = blank();
        c.scorePopups.paint(img.getGraphics());
        assertFalse(Phone.contains(img, 0xFFFF00));
    }

    @Test
    public void hudShowsBloodAndProgress() {
        // Each image's colour at its origin.
        int blood = Phone.colourOf("/imgBlood.png"), icon = Phone.colourOf("/icon1.png");
        frog.health = 2;
        frog.x = 0;
        Image img = blank();
        c.scenery.drawHud(img.getGraphics());
        // With health 2, blood icons show at x 52 and 61, 9 pixels apart, and there is none at 70,
        // where a third would go.
        assertEquals(blood, Phone.pixel(img, 52, 14));
        assertEquals(blood, Phone.pixel(img, 61, 14));
        assertFalse(blood == Phone.pixel(img, 70, 14));
        assertEquals(icon, Phone.pixel(img, 27, 4));
        // The progress icon moves from x 27 at the start to x 87 halfway along the level, 60
        // pixels for half the length.
        frog.x = c.scenery.levelLength / 2;
        c.scenery.drawHud(img.getGraphics());
        assertEquals("halfway along", icon, Phone.pixel(img, 87, 4));
    }

    @Test
    public void rankingsKeepTheBestFiveInOrder() throws Exception {
        // Starts from an empty table; if no store exists the delete throws, and that is ignored.
        try {
            RecordStore.deleteRecordStore("rankings");
        } catch (Exception e) {
        }
        Rankings table = new Rankings(c);
        // Zero never ranks, and 1 does while fewer than five are kept.
        assertFalse(table.checkRank(0));
        assertTrue(table.checkRank(1));
        String[] names = {"A", "E", "C", "B", "D", "F"};
        int[] scores = {10, 50, 30, 20, 40, 60};
        // Six scores go into five places: A, with 10, is dropped, leaving 20 as the lowest.
        for (int i = 0; i < names.length; i++) {
            table.submit(GameMIDlet.getInstance(), c, scores[i]);
            Phone.enterName(table, names[i]);
        }
        // A new Rankings reads only from the record store, so this checks what save wrote.
        Rankings kept = new Rankings(c);
        // A full table needs a score strictly above its lowest, which is 20.
        assertFalse(kept.checkRank(20));
        assertTrue(kept.checkRank(21));
        Image img = blank();
        Graphics g = img.getGraphics();
        g.setFont(GameUtil.font);
        kept.draw(g, 20, 40);
        // Best first: 60, 50, 40, 30, 20.
        String[] order = {"F", "E", "D", "C", "B"};
        for (int i = 0; i < order.length; i++)
            assertTrue(order[i], Phone.showsText(img, (i + 1) + ". " + order[i], 20, 40 + i * GameUtil.font.getHeight(), 0xFF00FF));
    }
}
