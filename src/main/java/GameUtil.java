/*
 * Shared drawing and timing helpers: a small system font, text routines that center lines on the
 * 176 by 204 screen, image loading, clipped and mirrored frame drawing from sprite sheets, a
 * ranged random number and a timed wait. The text routines treat any line containing "T" as a
 * heading: its first character is dropped, it is centered on its own, and it is left out of the
 * width used to align the other lines.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GameUtil {
    public final static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public final static String[] infoLines = {"发行商:示例公司", "客服电话:", "000-00000000", "客服邮箱:", "game@publisher.example", "网址:wap.publisher.example"};
    private static final Random random = new Random();

    /**
     * Places every line at one x, so that the widest non-"T" line is centered, with rows one font
     * height apart; "T" lines are drawn unchanged here.
     */
    public static void drawCenteredLines(Graphics g, String[] lines, int startY) {
        int fontHeight = font.getHeight();
        g.setColor(0xFF00FF);
        g.setFont(font);
        int x = (176 - measureMaxWidth(lines, 0, lines.length, font)) / 2;
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], x, startY + i * fontHeight, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Returns null, after printing the stack trace, when the image cannot be created.
     */
    public static Image loadImage(String path) {
        Image img = null;
        // drop the "/images" prefix
        if (path.indexOf("/images") != -1)
            path = path.substring(7);
        try {
            img = Image.createImage(path);
        } catch (Exception e) {
            img = null;
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Spreads lines startIndex to endIndex between startY and an equal margin above the bottom.
     * With startY 20 and 8 lines, rows are (204 - 40) / 8 = 20 pixels apart. endIndex must be
     * greater than startIndex, or the division throws.
     */
    public static void drawLinesInRange(Graphics g, String[] lines, int startIndex, int endIndex, int startY) {
        int x = (176 - measureMaxWidth(lines, startIndex, endIndex, font)) / 2;
        int lineHeight = (204 - startY * 2) / (endIndex - startIndex);
        g.setColor(0xFF00FF);
        g.setFont(font);
        int i = startIndex;
        int row = 0;
        for (; i < endIndex && i < lines.length; i++, row++) {
            if (lines[i].indexOf("T") != -1) {
                String centered = lines[i].substring(1, lines[i].length());
                g.drawString(centered, (176 - font.stringWidth(centered)) / 2, startY + row * lineHeight, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawString(lines[i], x, startY + row * lineHeight, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /**
     * Returns 0 when no line in the range counts.
     */
    public static int measureMaxWidth(String[] lines, int startIndex, int endIndex, Font f) {
        int maxWidth = 0;
        for (int i = startIndex; i < endIndex && i < lines.length; i++) {
            if (lines[i].indexOf("T") == -1 && maxWidth < f.stringWidth(lines[i]))
                maxWidth = f.stringWidth(lines[i]);
        }
        return maxWidth;
    }

    /**
     * Offsets the image so that (srcX, srcY) lands on the destination, and the clip shows only the
     * w by h frame. Afterwards the clip is set to the full screen, not back to its earlier value.
     */
    public static void drawImageClipped(Graphics g, Image img, int destX, int destY, int srcX, int srcY, int w, int h) {
        g.setClip(destX, destY, w, h);
        g.drawImage(img, destX - srcX, destY - srcY, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, 176, 204);
    }

    public static void drawImageRegionFlipped(Graphics g, Image img, int destX, int destY, int srcX, int srcY, int w, int h) {
        // TRANS_MIRROR flips the whole image, so a frame at srcX starts at width - srcX - w. For a
        // 100-wide image and a 30-wide frame at 20 that is 50, so the image is drawn 50 pixels
        // left of destX.
        int flipOffset = img.getWidth() - srcX - w;
        g.setClip(destX, destY, w, h);
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, destX - flipOffset, destY - srcY, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, 176, 204);
    }

    // mirrors the frame by drawing it one column at a time
    public static void drawImageMirroredByColumns(Graphics g, Image img, int destX, int destY, int srcX, int srcY, int w, int h) {
        // Output column i shows source column srcX + w - 1 - i; with srcX 10 and w 3, output
        // column 0 shows source column 12.
        for (int i = 0; i < w; i++) {
            g.setClip(destX + i, destY, 1, h);
            g.drawImage(img, destX + i - srcX - w + 1 + i, destY - srcY, Graphics.LEFT | Graphics.TOP);
        }
        g.setClip(0, 0, 176, 204);
    }

    public static int randomInt(int min, int max) {
        // Takes the remainder by the range size and its absolute value, then adds min, giving
        // min..max inclusive; min 3 and max 5 gives 0..2 plus 3.
        return Math.abs(random.nextInt() % (max - min + 1)) + min;
    }

    /**
     * Waits up to timeout ms on the monitor of lock and returns early if it is notified; an
     * interruption just ends the wait.
     */
    public static void waitMillis(long timeout, Object lock) {
        synchronized (lock) {
            try {
                lock.wait(timeout);
            } catch (InterruptedException e) {
            }
        }
    }
}
