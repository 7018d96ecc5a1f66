import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Type 1 is the frog's hit effect, drawn from aaa.png; type 2 is a missile, drawn from bian.png.
 */
public class Bullet extends Actor {
    public static Image hitImage;
    public static Image missileImage;

    public Bullet() {
        super.active = true;
    }

    public static void loadImages() {
        if (hitImage == null) {
            hitImage = GameUtil.loadImage("/images/aaa.png");
        }

        if (missileImage == null) {
            missileImage = GameUtil.loadImage("/images/bian.png");
        }

    }

    public void draw(Graphics graphics) {
        switch (super.type) {
            case 1:
                // Frames sit side by side, so the source x is width * frame. y is the sprite's
                // bottom edge, hence the minus height.
                GameUtil.drawImageClipped(graphics, hitImage, super.stage.toScreenX(super.x), super.stage.toScreenY(super.y) - super.height, super.width * super.frame, 0, super.width, super.height);
                break;
            case 2:
                GameUtil.drawImageClipped(graphics, missileImage, super.stage.toScreenX(super.x), super.stage.toScreenY(super.y) - super.height, super.width * super.frame, 0, super.width, super.height);
        }

    }

    public void update() {
        switch (super.type) {
            case 1:
                // Type 1 moves 20 right and 15 up per update and is removed once its frame reaches
                // 3.
                super.moveX(20);
                super.moveY(-15);
                if (super.frame < 3) {
                    super.animate(3);
                } else {
                    super.remove();
                }
                break;
            case 2:
                // Type 2 drops 8 per update and holds frame 3.
                super.moveY(8);
                super.setFrame(3);
                // removed once it falls below the bottom of the 208-pixel screen
                if (super.stage.toScreenY(super.y) > 208) {
                    super.remove();
                }
        }

    }

    public void checkCollision(RoleSprite player) {
        // A hit needs a player that is cooled down, active, not crouching (state 1) and still has
        // health, plus overlapping boxes. The player's right edge is pulled in 5 px.
        if (player.hurtCooldown <= 0 && player.active && player.health > 0 && player.state != 1 && super.x < player.x + player.width - 5 && super.x + super.width > player.x && super.y > player.y - player.height && super.y - super.height < player.y) {
            super.remove();
            player.hurt();
        }

    }
}
