/*
 * Holds an optional message, chosen by code, that GameCanvas paints as a centered rounded box and
 * uses to block key input while it is set.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MessageBox {
    private String[] lines;

    /**
     * Only codes 1 and 3 set text; any other code keeps the current message.
     */
    public void setMessage(byte code) {
        switch (code) {
            case 1:
                lines = new String[]{"请稍候..."};
                break;
            case 3:
                lines = new String[]{"二次按下跳跃", "键可以连跳"};
                break;
        }
    }

    public boolean hasMessage() {
        return lines != null;
    }

    public void paintHint(Graphics g) {
        if (lines != null) {
            Font font = g.getFont();
            int count = lines.length;
            // The box is one font height taller than the text, while y centers only the text. With
            // a 12-pixel font and two lines the box is 36 high and the text starts half a line
            // lower, at y + 6.
            int height = font.getHeight() * count + font.getHeight();
            // Adds 10 pixels of padding on each side of the widest line.
            int width = GameUtil.measureMaxWidth(lines, 0, lines.length, font) + 20;
            int x = (176 - width) / 2;
            int y = (204 - font.getHeight() * count) / 2;
            drawBackground(g, x, y, width, height);
            drawLines(g, lines, y + font.getHeight() * (count - lines.length + 1) / 2);
        }
    }

    private void drawBackground(Graphics g, int x, int y, int w, int h) {
        g.setColor(0x000000);
        g.fillRoundRect(x, y, w, h, 10, 10);
        g.setColor(0xFFFFFF);
        g.drawRoundRect(x, y, w, h, 10, 10);
    }

    public void clearMessage() {
        lines = null;
    }

    /**
     * Lays out with GameUtil.font, the same font GameCanvas.paint sets on g before painting.
     */
    private void drawLines(Graphics g, String[] lines, int startY){
        int x = (176 - GameUtil.measureMaxWidth(lines, 0, lines.length, GameUtil.font)) / 2;
        int fontHeight = GameUtil.font.getHeight();
        g.setColor(0xFF00FF);
        int row = 0;
        for (int i = 0; i < lines.length; i++, row++) {
            if(lines[i].indexOf("T") != -1){
                String centered = lines[i].substring(1, lines[i].length());
                g.drawString(centered, (176 - GameUtil.font.stringWidth(centered)) / 2, startY + row * fontHeight, Graphics.LEFT | Graphics.TOP);
            }else{
                g.drawString(lines[i], x, startY + row * fontHeight, Graphics.LEFT | Graphics.TOP);
            }
        }
    }
}
