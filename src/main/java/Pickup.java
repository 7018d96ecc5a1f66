/*
 * Collectible items placed in the level that add to the score when the player overlaps them. init
 * stores the shared canvas and loads goods.png once, and each item is then built with a position
 * and a type. On every update an item checks the canvas's player before draw renders its cell of
 * the sheet. Types 1 and 2 are handled, worth 20 and 10 points.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Pickup extends Actor {
    private static Image goodsImage;

    public Pickup() {
    }

    /**
     * The image loads only on the first call; later calls just replace canvas.
     */
    public static void init(GameCanvas game) {
        // Must run before any pickup is drawn or updated, since both use this static canvas.
        Pickup.canvas = game;
        if (goodsImage == null) {
            goodsImage = GameUtil.loadImage("/images/goods.png");
        }

    }

    public Pickup(int x, int y, int type) {
        // reset clears inherited state before position and type are set.
        super.reset();
        super.x = x;
        super.y = y;
        super.type = type;
        switch (super.type) {
            case 1:
            case 2:
                // Other types keep a zero size; draw and collect skip them.
                super.width = 22;
                super.height = 18;
        }

    }

    /**
     * The sheet cell starts at width * (type - 1): type 1 at x 0, type 2 at x 22. When frame is
     * above 2 the item is drawn one pixel lower.
     */
    public void draw(Graphics graphics) {
        switch (super.type) {
            case 1:
            case 2:
                if (super.frame <= 2) {
                    GameUtil.drawImageClipped(graphics, goodsImage, canvas.scenery.toScreenX(super.x), super.stage.toScreenY(super.y) - super.height, super.width * (super.type - 1), 0, super.width, super.height);
                } else {
                    GameUtil.drawImageClipped(graphics, goodsImage, canvas.scenery.toScreenX(super.x), super.stage.toScreenY(super.y) - super.height + 1, super.width * (super.type - 1), 0, super.width, super.height);
                }
        }

    }

    /**
     * The collection test runs on every update, before setFrame.
     */
    public void update() {
        switch (super.type) {
            case 1:
            case 2:
                this.collect(canvas.player);
                super.setFrame(4);
        }

    }


    private void collect(RoleSprite player) {
        // Only an active player with health left collects it. The test insets the item 5 px
        // on each side horizontally.
        if (player.active && player.health > 0) {
            switch (super.type) {
                case 1:
                    if (super.x + 5 < player.x + player.width && super.x + super.width - 5 > player.x && super.y - super.height < player.y && super.y > player.y - player.height) {//图片和主角的宽度都包含一定的余量
                        canvas.score += 20;//获得20分
                        // The popup appears at the item's top edge (y - height); remove keeps the
                        // item from scoring again.
                        canvas.scorePopups.showScore(super.x, super.y - super.height, 20);
                        super.remove();
                    }
                    break;
                case 2:
                    if (super.x + 5 < player.x + player.width && super.x + super.width - 5 > player.x && super.y - super.height < player.y && super.y > player.y - player.height) {
                        canvas.score += 10;//获得10分
                        canvas.scorePopups.showScore(super.x, super.y - super.height, 10);
                        super.remove();
                    }
            }
        }

    }
}
