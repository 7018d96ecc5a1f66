import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen question the canvas asks by context: "01" after a pass (go on to the next
 * level?) and "07" for 3 more retries. FIRE or the left soft key answers with the highlighted
 * choice, the right soft key backs out; the canvas acts on the answer.
 */
public class Dialog {
    private final String[] nextLevelLines = {"恭喜过关!", "是否进入下一关?"};
    private final String[] retryLines = {"是否增加", "3次机会?"};
    private final String[] answers = {"是", "否"};
    private GameCanvas owner;
    /**
     * The open context, or null while closed.
     */
    private String context;
    /**
     * 1 is yes, 2 is no.
     */
    private int selection;
    /**
     * Set by open and cleared by the first paint, so a key pressed before the question shows
     * can't answer it.
     */
    private boolean unseen;

    public Dialog(GameCanvas owner) {
        this.owner = owner;
    }

    public void open(String ctx) {
        context = ctx;
        selection = 1;
        unseen = true;
    }

    public boolean isOpen() {
        return context != null;
    }

    public void close() {
        context = null;
    }

    public String getContext() {
        return context;
    }

    public int getSelection() {
        return selection;
    }

    public boolean isBusy() {
        return unseen;
    }

    /**
     * While closed only key 7 reaches here, from play, and opens the retry question.
     */
    public void onKey(int key) {
        if (!isOpen()) {
            if (key == Canvas.KEY_NUM7)
                open("07");
            return;
        }
        switch (key) {
            case Canvas.UP:
            case Canvas.DOWN:
            case Canvas.LEFT:
            case Canvas.RIGHT:
                selection = 3 - selection;
                break;
            case Canvas.FIRE:
            case 21:
                if (selection == 1)
                    owner.onDialogConfirmed();
                else
                    owner.onDialogCancelled();
                break;
            case 22:
                owner.onDialogCancelled();
                break;
        }
    }

    public void paint(Graphics g) {
        unseen = false;
        g.setColor(0x000000);
        g.fillRect(0, 0, 176, 204);
        int fontHeight = GameUtil.font.getHeight();
        GameUtil.drawCenteredLines(g, "01".equals(context) ? nextLevelLines : retryLines, 60);
        for (int i = 0; i < answers.length; i++) {
            String answer = (i + 1 == selection ? "> " : "  ") + answers[i];
            g.setColor(i + 1 == selection ? 0xFFFF00 : 0xFFFFFF);
            g.drawString(answer, 176 / 2, 120 + i * (fontHeight + 4), Graphics.HCENTER | Graphics.TOP);
        }
        g.setColor(0xFFFFFF);
        g.drawString("确定", 2, 204 - 2, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("返回", 176 - 2, 204 - 2, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Painted over play: tells the player that key 7 adds retries.
     */
    public void paintOverlay(Graphics g) {
        g.setColor(0xFFFFFF);
        g.drawString("7键:增加3次机会", 176 - 2, 204 - 2, Graphics.RIGHT | Graphics.BOTTOM);
    }
}
