/*
 * Runs the player sprite as a state machine. update() advances it once per tick, onKey and
 * onKeyReleased feed it input, other objects call hurt() and fall(), and paint() draws it from one
 * sprite sheet. The integer state picks the behaviour: 4 stands and records a restore point, 5
 * walks, 1 is entered from 4 and left on key release, 2 and 7 are jumps that rise, fall and land,
 * 6 falls after leaving the ground, and 3 falls after the last health is lost. Vertical motion
 * adds verticalSpeed to y each tick, and sideways motion goes through dir and moveHorizontal. The
 * static airJumpReady flag allows one extra jump after each takeoff or fall.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Uses Actor's x, y, width, height, state, dir, frame, active, canvas and stage fields. Here y is
 * the sprite's bottom edge, because paint draws at toScreenY(y) - height.
 */
public class RoleSprite extends Actor {
    /**
     * One sheet with two rows at source y 0 and 34 and columns 32 pixels wide.
     */
    private Image roleImage;
    public int health;
    /**
     * A negative value moves the sprite up. Each tick it is passed to moveY after gravity adds 3.
     */
    public int verticalSpeed;
    /**
     * Counts down by one in every active update. While it is nonzero, hurt() does nothing and
     * paint blinks in states 4 and 5.
     */
    public int hurtCooldown;
    int stunTimer = 0;
    /**
     * Set by a walk key pressed in the air. State 2 drifts sideways only while it is true. jump()
     * clears it, and so does a key release in state 2.
     */
    public boolean walkInAir;
    /**
     * savedX, savedY and savedScroll form the restore point. It is rewritten on every tick the
     * sprite stays in state 4, and restorePosition reads it.
     */
    private int savedX;
    private int savedY;
    private int savedScroll;
    /**
     * Holds the last pressed key, or -1 after any release. land() reads it to choose between
     * standing and walking.
     */
    private int lastKey;
    /**
     * A takeoff from state 4 and fall() set it, and the first extra jump or forward jump in the
     * air consumes it.
     */
    private static boolean airJumpReady;

    /**
     * The 32x34 size matches the 34-pixel rows used in paint. roleImage is always null at this
     * point, so each instance loads its own sheet.
     */
    public RoleSprite() {
        this.width = 32;
        this.height = 34;
        if (this.roleImage == null)
            this.roleImage = GameUtil.loadImage("/images/role.png");
    }

    /**
     * Public entry that puts the sprite back at the level start. canvas must already be set,
     * because resetState reads it.
     */
    public void reset() {
        resetState();
    }

    /**
     * The starting point is x 20 with the feet at bottomLimit - 33, with scroll 0. The cooldown of
     * 20 gives a short blinking spell with no damage.
     */
    private void resetState() {
        this.hurtCooldown = 20;
        this.verticalSpeed = 0;
        this.walkInAir = false;
        this.active = true;
        this.state = 4;
        this.x = 20;
        this.y = this.canvas.bottomLimit - 33;
        this.health = 3;
        this.dir = 2;
        this.canvas.scenery.scrollX = 0;
    }

    /**
     * Used to respawn at the last spot where the sprite stood on the ground.
     */
    public void restorePosition() {
        // resetState() runs first for its speed, health, state and cooldown values. The position and
        // scroll it writes are overwritten below.
        resetState();
        this.x = this.savedX;
        this.y = this.savedY;
        this.canvas.scenery.scrollX = this.savedScroll;
        // This keeps the player at least 30 units from the scroll origin. Example: savedX 100 and
        // savedScroll 80 give 20, which is under 30, so scrollX becomes 50.
        if ((this.x - this.savedScroll) < 30)
            this.canvas.scenery.scrollX = this.savedScroll - 30;
    }

    /**
     * One game tick. Inactive sprites return before the state switch, so their cooldown and stun
     * timers also stop.
     */
    public void update() {
        if (!this.active)
            return;
        switch (this.state) {
            // State 6 has no landing check. Within this class it ends only by losing a life at
            // 204, or by an air jump from onKey, which switches to state 2 where landing is
            // checked.
            case 6:
                // Dropped below the bottom of the playfield
                if ((stage.toScreenY(y) - height) >= 204) {
                    if (canvas.soundOn)
                        canvas.getSound().play("death", 1);
                    canvas.loseLife();
                    remove();
                } else {
                    applyGravity();
                }
                break;
            // No sound plays here because hurt() already played it when it set state 3.
            case 3:
                applyGravity();
                if ((stage.toScreenY(y) - height) >= 204) {
                    remove();
                    canvas.loseLife();
                }
                break;
            // Standing still calls checkCollision, so ground that vanishes starts a fall.
            case 4:
                animate(3);
                checkCollision();
                // The position becomes the restore point only if the state is still 4 after the
                // collision check, so a spot where fall() switched to 6 is never saved.
                if (this.state == 4) {
                    this.savedX = this.x;
                    this.savedY = this.y;
                    this.savedScroll = this.canvas.scenery.scrollX;
                }
                break;
            case 1:
                animate(1);
                break;
            // Gravity is capped at 8 here. From jump()'s -18, the speed goes -15, -12, -9, -6, -3,
            // 0: a rise of 45 over five ticks, and the landing test starts on the sixth tick, when
            // the speed is 0.
            case 2:
                this.verticalSpeed += 3;
                if (this.verticalSpeed > 8)
                    this.verticalSpeed = 8;
                moveY(this.verticalSpeed);

                if (this.verticalSpeed >= 0) {
                    // A true result from isPlayerClear keeps the fall going, and the player loses
                    // a life once the sprite's top reaches 204. A false result lands the player,
                    // or goes straight to state 5 if a walk key was pressed in flight.
                    if (canvas.scenery.isPlayerClear(this)) {
                        if ((stage.toScreenY(y) - height) >= 204) {
                            if (canvas.soundOn)
                                canvas.getSound().play("death", 1);
                            canvas.loseLife();
                            remove();
                        }
                    } else if (!this.walkInAir) {
                        // lastKey is cleared before land(), so this path always ends in state 4.
                        // Walking on after a jump goes through walkInAir instead.
                        this.lastKey = -1;
                        land();
                    } else {
                        this.verticalSpeed = 0;
                        this.walkInAir = false;
                        this.state = 5;
                        applyState();
                    }
                }

                if (this.verticalSpeed < 0) {
                    animate(3);
                } else {
                    applyState();
                }

                // State 2 drifts sideways only after a walk key mid-air, while state 7 below
                // drifts every tick.
                if (this.walkInAir)
                    moveHorizontal();
                break;
            // Same physics as state 2, but starting from -17: -14, -11, -8, -5, -2, then 1. That
            // is a rise of 40 before the landing test begins.
            case 7:
                this.verticalSpeed += 3;
                if (this.verticalSpeed > 8)
                    this.verticalSpeed = 8;
                moveY(this.verticalSpeed);

                if (this.verticalSpeed >= 0) {
                    if (canvas.scenery.isPlayerClear(this)) {
                        if ((stage.toScreenY(y) - height) >= 204) {
                            if (canvas.soundOn)
                                canvas.getSound().play("death", 1);
                            canvas.loseLife();
                            remove();
                        }
                    } else if (!this.walkInAir) {
                        this.lastKey = -1;
                        land();
                    } else {
                        this.verticalSpeed = 0;
                        this.state = 5;
                        applyState();
                    }
                }

                if (this.verticalSpeed < 0) {
                    animate(3);
                } else {
                    applyState();
                }

                moveHorizontal();
                break;
            // Walking moves the sprite before it checks collision, so stepping past an edge starts
            // the fall on the same tick.
            case 5:
                animate(3);
                moveHorizontal();
                checkCollision();
                break;
        }

        // The countdown runs after the state logic in every state, including the dying fall.
        if (this.hurtCooldown > 0)
            this.hurtCooldown--;

        if (this.stunTimer > 0)
            this.stunTimer--;
    }

    /**
     * Each branch copies one 32x34 cell from roleImage. Its source offset depends on state and
     * frame, and the cell is drawn with its bottom at the sprite's y.
     */
    public void paint(Graphics g) {
        if (!this.active)
            return;
        switch (this.state) {
            case 6:
                // Falling uses the cell at source (32, 0).
                GameUtil.drawImageClipped(g, this.roleImage,
                    stage.toScreenX(this.x),
                    stage.toScreenY(this.y) - this.height,
                    this.width, 0, this.width, this.height);
                break;
            case 3:
                // The dying fall uses the cell at source (128, 34).
                GameUtil.drawImageClipped(g, this.roleImage,
                    stage.toScreenX(this.x),
                    stage.toScreenY(this.y) - this.height,
                    this.width * 4, this.height, this.width, this.height);
                break;
            case 4:
                // While hurtCooldown is positive, every tick where it is a multiple of 4 draws
                // nothing. After resetState's 20, the sprite vanishes at 20, 16, 12, 8 and 4.
                if ((this.hurtCooldown % 4) <= 0 && this.hurtCooldown > 0)
                    break;
                // Frames 0 to 3 map to columns 0, 32, 64 and 32, so the loop passes back through
                // the middle pose. Any other frame draws nothing.
                switch (this.frame) {
                    case 0:
                        GameUtil.drawImageClipped(g, this.roleImage,
                            stage.toScreenX(this.x),
                            stage.toScreenY(this.y) - this.height,
                            0, 34, this.width, this.height);
                        break;
                    case 1:
                        GameUtil.drawImageClipped(g, this.roleImage,
                            stage.toScreenX(this.x),
                            stage.toScreenY(this.y) - this.height,
                            32, 34, this.width, this.height);
                        break;
                    case 2:
                        GameUtil.drawImageClipped(g, this.roleImage,
                            stage.toScreenX(this.x),
                            stage.toScreenY(this.y) - this.height,
                            64, 34, this.width, this.height);
                        break;
                    case 3:
                        GameUtil.drawImageClipped(g, this.roleImage,
                            stage.toScreenX(this.x),
                            stage.toScreenY(this.y) - this.height,
                            32, 34, this.width, this.height);
                        break;
                }
                break;
            case 1:
                // Only frames 0 and 1 have cells here: (0, 0) and (96, 34). Other frame values
                // leave the sprite undrawn.
                switch (this.frame) {
                    case 1:
                        GameUtil.drawImageClipped(g, this.roleImage,
                            stage.toScreenX(this.x),
                            stage.toScreenY(this.y) - this.height,
                            96, 34, this.width, this.height);
                        break;
                    case 0:
                        GameUtil.drawImageClipped(g, this.roleImage,
                            stage.toScreenX(this.x),
                            stage.toScreenY(this.y) - this.height,
                            0, 0, this.width, this.height);
                        break;
                }
                break;
            case 2:
            case 7:
                // While rising, the column is 32 × (frame + 1) on row 0. While falling, it is a
                // fixed cell at column 28, drawn 2 pixels further left.
                if (this.verticalSpeed < 0) {
                    GameUtil.drawImageClipped(g, this.roleImage,
                        stage.toScreenX(this.x),
                        stage.toScreenY(this.y) - this.height,
                        this.width * (this.frame + 1), 0, this.width, this.height);
                } else {
                    GameUtil.drawImageClipped(g, this.roleImage,
                        stage.toScreenX(this.x) - 2,
                        stage.toScreenY(this.y) - this.height,
                        28, 0, this.width, this.height);
                }
                break;
            case 5:
                // Same blink as state 4. After hurt() sets 25, the sprite is hidden at 24, 20, 16,
                // 12, 8 and 4.
                if ((this.hurtCooldown % 4) <= 0 && this.hurtCooldown > 0)
                    break;
                // Walking reuses state 4's four-frame strip.
                switch (this.frame) {
                    case 0:
                        GameUtil.drawImageClipped(g, this.roleImage,
                            stage.toScreenX(this.x),
                            stage.toScreenY(this.y) - this.height,
                            0, 34, this.width, this.height);
                        break;
                    case 1:
                        GameUtil.drawImageClipped(g, this.roleImage,
                            stage.toScreenX(this.x),
                            stage.toScreenY(this.y) - this.height,
                            32, 34, this.width, this.height);
                        break;
                    case 2:
                        GameUtil.drawImageClipped(g, this.roleImage,
                            stage.toScreenX(this.x),
                            stage.toScreenY(this.y) - this.height,
                            64, 34, this.width, this.height);
                        break;
                    case 3:
                        GameUtil.drawImageClipped(g, this.roleImage,
                            stage.toScreenX(this.x),
                            stage.toScreenY(this.y) - this.height,
                            32, 34, this.width, this.height);
                        break;
                }
                break;
        }
    }

    /**
     * Dir 2 moves right by 5 plus the scenery's scrollSpeed while the screen x plus 42 (10 plus
     * the width of 32) fits within canvas.width. Past that point it adds only scrollSpeed. Dir 1
     * moves left by 5 while the screen x is at least 11, so it stops between 6 and 10. Any other
     * dir does nothing.
     */
    private void moveHorizontal() {
        switch (this.dir) {
            case 2:
                if ((stage.toScreenX(this.x) + 10 + this.width) <= this.canvas.width)
                    moveX(5 + this.canvas.scenery.scrollSpeed);
                else
                    this.x += this.canvas.scenery.scrollSpeed;
                break;
            case 1:
                if (stage.toScreenX(this.x) >= 11)
                    moveX(-5);
                break;
        }
    }

    /**
     * A true result from isPlayerClear means nothing supports the sprite, which starts a fall.
     */
    private void checkCollision() {
        if (canvas.scenery.isPlayerClear(this))
            fall();
    }

    /**
     * Starting at 3, applyGravity in state 6 gives speeds of 6, 9, then 10 on every tick after.
     */
    public void fall() {
        // Repeated hits while already in state 6 do not reset the fall speed or grant another
        // airJumpReady.
        if (this.state != 6) {
            this.state = 6;
            this.verticalSpeed = 3;
            airJumpReady = true;
        }
    }

    /**
     * Called from outside the class. Being inactive or in cooldown ignores the hit, and health is
     * not checked before it is decremented.
     */
    public void hurt() {
        // The cooldown also blocks hurting for the 20 ticks after a reset.
        if (!this.active || this.hurtCooldown != 0)
            return;
        this.health--;
        // The hit effect appears 20 units right of the sprite's x, at its feet.
        spawnHitEffect(this.x + 20, this.y);
        // Losing the last health drops the player into state 3, which costs a life once the
        // sprite falls past 204. No cooldown is set on that path.
        if (this.health <= 0) {
            if (canvas.soundOn)
                canvas.getSound().play("death", 1);
            this.state = 3;
        } else {
            // 25 ticks of protection, during which paint blinks.
            this.hurtCooldown = 25;
        }
    }

    /**
     * Builds a type-1 Bullet sized 32x27, puts the sprite's dir into its state field and hands it
     * to the canvas's bulletManager.
     */
    private void spawnHitEffect(int x, int y) {
        Bullet b = new Bullet();
        b.x = x;
        b.y = y;
        b.type = 1;
        b.state = this.dir;
        b.width = 32;
        b.height = 27;
        canvas.bulletManager.addBullet(b);
    }

    /**
     * Used by states 6 and 3. The cap here is 10, while the jump states use their own cap of 8.
     */
    public void applyGravity() {
        this.verticalSpeed += 3;
        // State 3 is exempt from the cap of 10, so after hurt() takes the last health the fall
        // keeps speeding up by 3 per tick.
        if (this.verticalSpeed > 10 && this.state != 3)
            this.verticalSpeed = 10;
        moveY(this.verticalSpeed);
    }

    public void land() {
        // A walk key held at touchdown goes straight into state 5 with the matching move.
        this.verticalSpeed = 0;
        // Keys 5 and 54 walk after faceRight, and 2 and 52 after faceLeft, matching state 4 in
        // onKey. Any other value, including -1, stands in state 4.
        switch (this.lastKey) {
            case 5:
            case 54:
                faceRight();
                this.state = 5;
                applyState();
                break;
            case 2:
            case 52:
                faceLeft();
                this.state = 5;
                applyState();
                break;
            default:
                this.state = 4;
                break;
        }
        applyState();
    }

    /**
     * Starts 1 slower than jump(), at -17, and leaves walkInAir unchanged.
     */
    private void jumpForward() {
        // The forward jump always heads in dir 2, and state 7 moves sideways every tick until it lands.
        this.state = 7;
        this.verticalSpeed = -17;
        this.dir = 2;
        applyState();
    }

    /**
     * Records the key, then reacts according to the current state. States 1, 3 and 5 only record
     * it.
     */
    public void onKey(int key) {
        if (!this.active)
            return;
        this.lastKey = key;
        switch (this.state) {
            case 2:
                switch (key) {
                    case 1:
                    case 50:
                        // airJumpReady is static, so every RoleSprite shares it. A jump from state 4
                        // sets it true before jump(), which leaves exactly one more jump or forward jump
                        // for the airborne states. Each use clears it, and fall() grants one more.
                        if (airJumpReady) {
                            jump();
                            airJumpReady = false;
                        }
                        break;
                    case 2:
                    case 52:
                        faceLeft();
                        this.walkInAir = true;
                        break;
                    case 5:
                    case 54:
                        faceRight();
                        this.walkInAir = true;
                        break;
                    case 51:
                        if (airJumpReady) {
                            airJumpReady = false;
                            jumpForward();
                        }
                        break;
                }
                break;
            case 7:
                switch (key) {
                    case 1:
                    case 50:
                        if (airJumpReady) {
                            airJumpReady = false;
                            jump();
                        }
                        break;
                    case 2:
                    case 52:
                        // Switching to state 2 hands sideways movement over to walkInAir.
                        this.state = 2;
                        faceLeft();
                        this.walkInAir = true;
                        break;
                    case 5:
                    case 54:
                        this.state = 2;
                        faceRight();
                        this.walkInAir = true;
                        break;
                    case 51:
                        if (airJumpReady) {
                            airJumpReady = false;
                            jumpForward();
                        }
                        break;
                }
                break;
            case 4:
                // Keys 6 and 56 enter state 1 without calling applyState. Walk keys start state 5
                // facing that way, and both jump keys grant the extra air jump first.
                switch (key) {
                    case 6:
                    case 56:
                        this.state = 1;
                        break;
                    case 5:
                    case 54:
                        faceRight();
                        this.state = 5;
                        applyState();
                        break;
                    case 2:
                    case 52:
                        faceLeft();
                        this.state = 5;
                        applyState();
                        break;
                    case 1:
                    case 50:
                        airJumpReady = true;
                        jump();
                        break;
                    case 51:
                        airJumpReady = true;
                        jumpForward();
                        break;
                }
                break;
            // An air jump here switches to state 2, which has a landing check. Within this class,
            // that is the only way out of state 6 that does not cost a life.
            case 6:
                switch (key) {
                    case 1:
                    case 50:
                        if (airJumpReady) {
                            jump();
                            airJumpReady = false;
                        }
                        break;
                    case 2:
                    case 52:
                        faceLeft();
                        this.walkInAir = true;
                        break;
                    case 5:
                    case 54:
                        faceRight();
                        this.walkInAir = true;
                        break;
                    case 51:
                        if (airJumpReady) {
                            airJumpReady = false;
                            jumpForward();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Clearing walkInAir means a new jump rises straight up until a walk key is pressed again.
     */
    private void jump() {
        this.walkInAir = false;
        this.state = 2;
        this.verticalSpeed = -18;
        applyState();
    }

    /**
     * Responds to any release, not just the key pressed last. States 5 and 1 go back to 4, state 2
     * stops drifting, and states 7, 6, 4 and 3 are unaffected.
     */
    public void onKeyReleased(int key) {
        this.lastKey = -1;
        switch (this.state) {
            case 5:
                this.state = 4;
                break;
            case 2:
                this.walkInAir = false;
                break;
            case 1:
                this.state = 4;
                break;
        }
    }
}
