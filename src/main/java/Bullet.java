import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Two kinds of shot: type 1 is drawn from aaa.png, type 2 from bian.png.
 */
public class Bullet extends Actor {
    public static Image bulletImage;
    public static Image sideImage;

    public Bullet() {
        super.active = true;
    }

    public static void loadImages() {
        if (bulletImage == null) {
            bulletImage = GameUtil.loadImage("/images/aaa.png");
        }

        if (sideImage == null) {
            sideImage = GameUtil.loadImage("/images/bian.png");
        }

    }

    public void draw(Graphics graphics) {
        switch (super.type) {
            case 1:
                // Frames sit side by side, so the source x is width * frame. y is the sprite's
                // bottom edge, hence the minus height.
                GameUtil.drawImageClipped(graphics, bulletImage, super.stage.toScreenX(super.x), super.stage.toScreenY(super.y) - super.height, super.width * super.frame, 0, super.width, super.height);
                break;
            case 2:
                GameUtil.drawImageClipped(graphics, sideImage, super.stage.toScreenX(super.x), super.stage.toScreenY(super.y) - super.height, super.width * super.frame, 0, super.width, super.height);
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

    public void checkCollision(RoleSprite aPlatform) {
        // A hit needs a platform that is cooled down, active, not type 1 and still has durability,
        // plus overlapping boxes. The platform's right edge is pulled in 5 px.
        if (aPlatform.fireCooldown <= 0 && aPlatform.active && aPlatform.ammo > 0 && aPlatform.state != 1 && super.x < aPlatform.x + aPlatform.width - 5 && super.x + super.width > aPlatform.x && super.y > aPlatform.y - aPlatform.height && super.y - super.height < aPlatform.y) {
            super.remove();
            aPlatform.fire();
        }

    }
}
