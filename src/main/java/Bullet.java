import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Two kinds of shot: type 1 is drawn from aaa.png, type 2 from bian.png.
 */
public class Bullet extends Sprite {
    public static Image bulletImage;
    public static Image sideImage;

    public Bullet() {
        super.active = true;
    }

    public static void loadImages() {
        if (bulletImage == null) {
            bulletImage = ImageUtil.loadImage("/images/aaa.png");
        }

        if (sideImage == null) {
            sideImage = ImageUtil.loadImage("/images/bian.png");
        }

    }

    public void draw(Graphics graphics) {
        switch (super.type) {
            case 1:
                // Frames sit side by side, so the source x is width * frame. y is the sprite's
                // bottom edge, hence the minus height.
                ImageUtil.drawRegion(graphics, bulletImage, super.layout.toScreenX(super.x), super.layout.toScreenY(super.y) - super.height, super.width * super.frame, 0, super.width, super.height);
                break;
            case 2:
                ImageUtil.drawRegion(graphics, sideImage, super.layout.toScreenX(super.x), super.layout.toScreenY(super.y) - super.height, super.width * super.frame, 0, super.width, super.height);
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
                    super.animate();
                } else {
                    super.remove();
                }
                break;
            case 2:
                // Type 2 drops 8 per update and holds frame 3.
                super.moveY(8);
                super.setFrame(3);
                // removed once it falls below the bottom of the 208-pixel screen
                if (super.layout.toScreenY(super.y) > 208) {
                    super.remove();
                }
        }

    }

    public void checkCollision(Platform aPlatform) {
        // A hit needs a platform that is cooled down, active, not type 1 and still has durability,
        // plus overlapping boxes. The platform's right edge is pulled in 5 px.
        if (aPlatform.cooldown <= 0 && aPlatform.active && aPlatform.durability > 0 && aPlatform.type != 1 && super.x < aPlatform.x + aPlatform.width - 5 && super.x + super.width > aPlatform.x && super.y > aPlatform.y - aPlatform.height && super.y - super.height < aPlatform.y) {
            super.remove();
            aPlatform.hit();
        }

    }
}
