/**
 * Base of everything that lives on the stage: the frog, its hit effect, the missiles, the enemies
 * and the pickups. x and y are world coordinates, and y is the bottom edge of the sprite, so the
 * stage converts them with toScreenX and toScreenY and draws at y - height.
 */
public class Actor {
    /**
     * Shared by every actor: the canvas is set by setGame, the stage by the Stage constructor.
     */
    public static GameCanvas canvas;
    public static Stage stage;
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * The managers drop an actor from their lists once it is no longer active.
     */
    public boolean active;
    public int type;
    public int state;
    /**
     * Heading read by RoleSprite.moveHorizontal: 1 is left, 2 is right.
     */
    public int dir;
    public int frame;

    public static void setGame(GameCanvas game) {
        canvas = game;
    }

    /**
     * Brings the actor back to life on its first frame.
     */
    public void reset() {
        active = true;
        frame = 0;
    }

    public void remove() {
        active = false;
    }

    public void moveX(int dx) {
        x += dx;
    }

    public void moveY(int dy) {
        y += dy;
    }

    /**
     * Steps through frames 0 to lastFrame and starts again at 0.
     */
    public void animate(int lastFrame) {
        if (frame < lastFrame)
            frame++;
        else
            frame = 0;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    /**
     * A new state starts its animation on the first frame.
     */
    public void applyState() {
        frame = 0;
    }

    public void faceLeft() {
        dir = 1;
    }

    public void faceRight() {
        dir = 2;
    }
}
