/*
 * Shows a centered, rounded black box with one or more text lines over a 208-pixel-wide area while
 * a hint is set. setHint fills the lines, hide clears them, and render draws nothing when there
 * are none.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 提示信息框
 */
public class HintPanel {
	/**
	 * 提示信息（多行）
	 * 不为null时，显示提示信息
	 */
	private String[] lines;
	
	/**
	 * 根据hint参数设置提示信息
	 */
	public void setHint(byte hint) {
		// Codes other than 1 and 3 leave the current lines as they were.
		switch (hint) {
		case 1:
			lines = new String[] { "请稍候..." };
			break;
		case 3:
			lines = new String[] { "二次按下跳跃", "键可以连跳" };
			break;
		}
	}

	/**
	 * 是否包含提示信息
	 */
	public boolean hasHint() {
		return lines != null;
	}

	/**
	 * 绘制提示信息
	 */
	public void render(Graphics g) {
		if (lines != null) {
			Font font = g.getFont();
			// The box is one font line taller than the text: with two lines and a 16-pixel font, h
			// is 48 and y is (208 - 32) / 2 = 88.
			int h = lines.length * font.getHeight() + font.getHeight();
			int w = GameUtil.measureMaxWidth(lines, 0, lines.length, font) + 20;
			int x = (208 - w) / 2;
			int y = (208 - font.getHeight() * lines.length) / 2;
			drawBox(g, x, y, w, h);
			drawLines(g, lines, y + font.getHeight()
					* (lines.length - lines.length + 1) / 2);
		}
	}

	/**
	 * 绘制信息框
	 */
	private void drawBox(Graphics g, int x, int y, int w, int h) {
		g.setColor(0x000000);
		g.fillRoundRect(x, y, w, h, 10, 10);
		g.setColor(0xffffff);
		g.drawRoundRect(x, y, w, h, 10, 10);
	}
	
	public void hide(){
		lines = null;
	}

	/**
	 * 绘制各行信息，含"T"的行去掉首字符后居中
	 */
	private void drawLines(Graphics g, String[] lines, int y) {
		int x;
		int h;
		int offset;
		x = (208 - GameUtil.measureMaxWidth(lines, 0, lines.length,
				GameUtil.font)) / 2;
		h = GameUtil.font.getHeight();
		g.setColor(0xff00ff);
		// Lines without "T" share one left x, that of the widest line, so they stay aligned with
		// each other; drawLines measures with GameUtil.font, not the Graphics font.
		for (int i = 0, l = 0; i < lines.length; i++, l++) {
			if (lines[i].indexOf("T") != -1) {
				String s = lines[i].substring(1, lines[i].length());
				offset = (208 - GameUtil.font.stringWidth(s)) / 2;
				g.drawString(s, offset, y + l * h, 0);
			} else {
				g.drawString(lines[i], x, y + l * h, 0);
			}
		}
	}
}
