import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Score popups: the points an enemy's death or a collected pickup gives, shown for a short while
 * where it happened.
 */
public class Bullets {
    /**
     * Frames a popup stays up; at 80 ms a frame this is about one second.
     */
    private final int lifeFrames = 12;
    /**
     * Each entry is {world x, world y, points, frames left}.
     */
    private Vector popups = new Vector();

    public void showScore(int x, int y, int points) {
        popups.addElement(new int[]{x, y, points, lifeFrames});
    }

    public void reset() {
        popups.removeAllElements();
    }

    /**
     * Each popup goes when its time is up.
     */
    public void update() {
        int i = 0;
        while (i < popups.size()) {
            int[] popup = (int[]) popups.elementAt(i);
            if (--popup[3] > 0)
                i++;
            else
                popups.removeElementAt(i);
        }
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFF00);
        for (int i = 0; i < popups.size(); i++) {
            int[] popup = (int[]) popups.elementAt(i);
            g.drawString("+" + popup[2], Actor.stage.toScreenX(popup[0]), Actor.stage.toScreenY(popup[1]), Graphics.LEFT | Graphics.BOTTOM);
        }
    }
}
