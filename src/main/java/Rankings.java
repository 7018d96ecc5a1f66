/*
 * Keeps up to five name and score pairs, sorted from the highest score down, in two parallel
 * arrays. The constructor loads them from one record in the record store. submit swaps the display
 * to a name box. Its OK command, handled in commandAction, inserts the pending score, saves the
 * whole table again and hands the display back to the canvas. checkRank tells whether a score
 * would earn a place, and draw paints the rows.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The high-score table, best first, kept in the record store so it outlives the program.
 */
public class Rankings implements CommandListener {
    private final String storeName = "rankings";
    /**
     * The challenge page has room for five rows between its top and its bottom labels.
     */
    private final int maxEntries = 5;
    /**
     * Parallel arrays of equal length, ordered by descending score. They start empty rather than
     * null, so checkRank and draw work before any record exists.
     */
    private String[] names = new String[0];
    private int[] scores = new int[0];
    private GameCanvas canvas;
    private Display display;
    private TextBox nameBox;
    /**
     * Score held from submit until the name arrives through commandAction.
     */
    private int pendingScore;

    public Rankings(GameCanvas canvas) {
        this.canvas = canvas;
        load();
    }

    public boolean checkRank(int score) {
        // A score must be positive and, once five are kept, strictly above the lowest: with a
        // lowest score of 20, a score of 20 is refused and 21 is accepted.
        return score > 0 && (scores.length < maxEntries || score > scores[scores.length - 1]);
    }

    /**
     * Asks the player's name on the MIDlet's display; the score is recorded when it is given.
     */
    public void submit(MIDlet midlet, GameCanvas canvas, int score) {
        // The passed canvas replaces the one given to the constructor, and commandAction returns
        // the display to it.
        this.canvas = canvas;
        pendingScore = score;
        display = Display.getDisplay(midlet);
        // The box takes at most 8 characters of any kind.
        nameBox = new TextBox("请输入姓名", "", 8, TextField.ANY);
        nameBox.addCommand(new Command("确定", Command.OK, 1));
        nameBox.setCommandListener(this);
        display.setCurrent(nameBox);
    }

    public void commandAction(Command c, Displayable d) {
        // Neither c nor d is read; the name comes from the box, and a blank or all-space name is
        // stored as "---".
        String name = nameBox.getString().trim();
        record(name.length() > 0 ? name : "---", pendingScore);
        display.setCurrent(canvas);
    }

    /**
     * Inserts the entry in its place, drops what falls off the end and saves the table.
     */
    private void record(String name, int score) {
        // The table grows by one up to five; a full table keeps its size and its lowest entry
        // falls off.
        int count = Math.min(scores.length + 1, maxEntries);
        String[] newNames = new String[count];
        int[] newScores = new int[count];
        int from = 0;
        boolean placed = false;
        for (int i = 0; i < count; i++) {
            // The new entry goes before the first old score it strictly beats, or after the last
            // one, so a tie lands below the older entry. Example: {50, 30, 20} with 40 copies 50,
            // places 40, then copies 30 and 20. When five are kept and the score beats none of
            // them, all five old entries are copied and the new one is left out.
            if (!placed && (from >= scores.length || score > scores[from])) {
                newNames[i] = name;
                newScores[i] = score;
                placed = true;
            } else {
                newNames[i] = names[from];
                newScores[i] = scores[from++];
            }
        }
        names = newNames;
        scores = newScores;
        save();
    }

    public void draw(Graphics g, int x, int y) {
        g.setColor(0xFF00FF);
        // Rows step by the height of whatever font g has set.
        int fontHeight = g.getFont().getHeight();
        for (int i = 0; i < scores.length; i++) {
            g.drawString((i + 1) + ". " + names[i], x, y + i * fontHeight, Graphics.LEFT | Graphics.TOP);
            // Scores are right-aligned at 176 - x, which mirrors the left margin on the
            // 176-pixel-wide screen.
            g.drawString(String.valueOf(scores[i]), 176 - x, y + i * fontHeight, Graphics.RIGHT | Graphics.TOP);
        }
    }

    /**
     * The table is one record: the count, then each name and score.
     */
    private void load() {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            if (store.getNumRecords() > 0) {
                // Record 1 holds the table: RecordStore ids start at 1, so it is the first record
                // save adds.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                int count = in.readInt();
                names = new String[count];
                scores = new int[count];
                for (int i = 0; i < count; i++) {
                    names[i] = in.readUTF();
                    scores[i] = in.readInt();
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {
            // Failures are printed rather than thrown, so the constructor always returns.
            e.printStackTrace();
        }
    }

    private void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(scores.length);
            for (int i = 0; i < scores.length; i++) {
                out.writeUTF(names[i]);
                out.writeInt(scores[i]);
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            // A new store has the record added; afterwards that same record is overwritten, so
            // save keeps the store at one record.
            if (store.getNumRecords() == 0)
                store.addRecord(data, 0, data.length);
            else
                store.setRecord(1, data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
