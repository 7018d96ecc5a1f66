/*
 * Models one enemy of six kinds, chosen by type in the constructor, which also sets its size,
 * start x and patrol range [minX, maxX]. Each update first tests contact with the player, then
 * runs the type's movement (horizontal patrol, patrol with missile fire, a dive once the player is
 * near, or a vertical bounce), advances the animation and removes the enemy once health is at or
 * below zero. Missiles are handed to the canvas's bulletManager. render picks the type's image
 * strip and, for most types, draws state 1 with a flipped or column-mirrored call and state 2 with
 * a plain clipped one.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 时钟炸弹（type=1）、电锯人（type=2）、导弹发射手(type=3)、洪水猛兽(type=4)、终极恶魔(type=5)、热追蒸汽战车(type=6)
 */
public class Enemy extends Actor{
	/**
	 * Shared by every enemy, so changing it changes them all; each movement step is this many
	 * pixels, and dives move twice as far.
	 */
	public static byte speed = 4;

	private static Image enemy1Image;// 时钟炸弹
	private static Image enemy2Image;// 电锯人
	private static Image enemy3Image;// 导弹发射手
	private static Image enemy4Image;// 洪水猛兽
	private static Image enemy5Image;// 终极恶魔
	private static Image enemy6Image;// 热追蒸汽战车
	/**
	 * Scratch reference set just before each draw; being static, it holds no per-enemy state.
	 */
	private static Image currentImage;

	/**
	 * Counts down by one on each fireAndPatrol call, and a missile fires once it is below zero. If
	 * randomInt returns 3 the start is 30, and the shot comes on the 32nd call.
	 */
	private int shootCooldown = GameUtil.randomInt(1, 10) * 10;//导弹发射间隔
	private int minX;
	private int maxX;
	public int health;

	/**
	 * Set once the player comes within range and never cleared, so a type 4 enemy keeps falling
	 * from then on.
	 */
	private boolean triggered;// 是否追上玩家

	/**
	 * Sign for bounceVertical: 1 calls moveY with +speed and -1 with -speed.
	 */
	private byte direction;

	public Enemy(){
		super();
	}

	/**
	 * y is the sprite's bottom edge. Every type starts in state 1, which the patrol code moves
	 * leftward, with one hit point. Types 1, 2, 5 and 6 start at randomInt(minX, maxX), type 3 at
	 * minX and type 4 four pixels right of it. type is assigned after reset() runs.
	 */
	public Enemy(int y, int type, int minX, int maxX) {
		super();
		this.minX = minX;
		this.maxX = maxX;
		this.y = y;
		reset();
		this.type = type;
		direction = 1;

		switch (this.type) {
		case 1://时钟炸弹
			x = GameUtil.randomInt(minX, maxX);
			width = 23;
			height = 16;
			state = 1;
			health = 1;
			break;
		case 2://电锯人
			x = GameUtil.randomInt(minX, maxX);
			width = 35;
			height = 24;
			state = 1;
			health = 1;
			break;
		case 3://导弹发射手
			x = minX;
			width = 28;
			height = 22;
			state = 1;
			health = 1;
			break;
		case 4://洪水猛兽
			x = minX + 4;
			width = 22;
			height = 22;
			state = 1;
			health = 1;
			triggered = false;
			break;
		case 5://终极恶魔
			x = GameUtil.randomInt(minX, maxX);
			width = 25;
			height = 150;
			state = 1;
			health = 1;
			break;
		case 6://热追蒸汽战车
			x = GameUtil.randomInt(minX, maxX);
			width = 25;
			height = 18;
			state = 1;
			health = 1;
			break;

		}
	}

	/**
	 * 加载各类敌人图片
	 */
	public static void loadImages()
	{
		if (enemy1Image == null)
			enemy1Image = GameUtil.loadImage("/images/enemy1.png");
		if (enemy2Image == null)
			enemy2Image = GameUtil.loadImage("/images/enemy2.png");
		if (enemy3Image == null)
			enemy3Image = GameUtil.loadImage("/images/enemy3.png");
		if (enemy4Image == null)
			enemy4Image = GameUtil.loadImage("/images/enemy4.png");
		if (enemy5Image == null)
			enemy5Image = GameUtil.loadImage("/images/enemy5.png");
		if (enemy6Image == null)
			enemy6Image = GameUtil.loadImage("/images/enemy6.png");
	}
	
	public final void update() {
		// Contact is checked only while the player has health left. checkDeath runs after movement
		// on every frame.
		if (canvas.player.health>0)
			checkHit(canvas.player);
			
		switch(type){
		case 1:
			patrolHorizontal();
			animate(1);
			break;
		case 2:
			patrolHorizontal();
			animate(2);
			break;
		case 3:
			fireAndPatrol();
			animate(1);
			break;
		case 4:
			diveAttack();
			animate(3);
			break;
		case 5:
			bounceVertical();
			animate(1);
			break;
		case 6:
			patrolHorizontal();
			animate(1);
			break;
		}
		
		checkDeath();
	}
	
	/**
	 * Once x is below player.x + 80, the enemy drops 2 * speed (8 with the default speed) per
	 * update. It is removed when its bottom y exceeds 208 plus its height, which is 230 for the
	 * 22-pixel sprite.
	 */
	private void diveAttack() {
		if (x < canvas.player.x + 80) { triggered = true;};
		if (triggered) moveY(speed*2);
		if (y > 208 + this.height) remove();
	}

	private void bounceVertical() {
		switch (direction) {
		case -1:
			moveY(-speed);
			break;

		case 1:
			moveY(speed);
			break;
		}

		// Reversal is checked after the move, so y can pass 150 or go under 30 by up to one step;
		// with speed 4, from y 148 it reaches 152 and only then turns up.
		if (y < 30)
			direction = 1;
		else if (y > 150)
			direction = -1;
	}

	/**
	 * The flip happens only after x leaves the range, so with speed 4 and minX 88, an enemy at 90
	 * moves to 86 and then turns right.
	 */
	private void patrolHorizontal(){
		switch (state) {
		case 1:
			moveX(-speed);
			if (x < minX)
				state = 2;
			break;
		case 2:
			moveX(speed);
			if (x > maxX)
				state = 1;
			break;
		}
	}
	
	/**
	 * Fires before moving, so the missile starts 12 pixels right of the pre-move x.
	 */
	private void fireAndPatrol() {
		if (shootCooldown < 0) {
			fireBullet(x + 12, y);
			shootCooldown = GameUtil.randomInt(1, 10) * 10;
		}
		shootCooldown--;

		switch (state) {
		case 1:
			moveX(-speed);
			if (x < minX)
				state = 2;
			break;
		case 2:
			moveX(speed);
			if (x > maxX)
				state = 1;
			break;
		}
	}
	
	/**
	 * 发射导弹，初始方向为state
	 * @param x
	 * @param y
	 */
	private void fireBullet(int x, int y){
		// The missile copies this enemy's state as its starting direction, and type 2 is the kind
		// BulletManager tests against the player.
		Bullet bullet = new Bullet();
		bullet.x = x;
		bullet.y = y;
		bullet.width = 15;
		bullet.height = 16;
		bullet.type = 2;//导弹
		bullet.state = this.state;
		canvas.bulletManager.addBullet(bullet);
	}
	
	public void render(Graphics g) {
		// Nothing is drawn unless stage.collidesWith(this) is true. Types 4 and 5 ignore state,
		// and type 6 uses the column-mirrored call instead of the flipped one for state 1.
		if(stage.collidesWith(this))
		{
			switch(type){
			case 1://时钟炸弹
				currentImage = enemy1Image;
				switch (state) {
				case 1:
					// The source x is width times frame, which picks a cell from a horizontal
					// strip. y is the sprite's bottom edge, so drawing starts at its screen y minus height.
					GameUtil.drawImageRegionFlipped(g, currentImage,
							stage.toScreenX(x), stage.toScreenY(y) - height, width * frame, 0, width, height);
					break;
				case 2:
					GameUtil.drawImageClipped(g, currentImage,
							stage.toScreenX(x), stage.toScreenY(y) - height, width * frame, 0, width, height);
					break;
				}				
				break;
			case 2://电锯人
				currentImage = enemy2Image;
				switch (state) {
				case 1:
					GameUtil.drawImageRegionFlipped(g, currentImage,
							stage.toScreenX(x), stage.toScreenY(y) - height, width * frame, 0, width, height);
					break;
				case 2:
					GameUtil.drawImageClipped(g, currentImage,
							stage.toScreenX(x), stage.toScreenY(y) - height, width * frame, 0, width, height);
					break;
				}				
				break;
			case 3://导弹发射手
				currentImage = enemy3Image;
				switch (state) {
				case 1:
					GameUtil.drawImageRegionFlipped(g, currentImage,
							stage.toScreenX(x), stage.toScreenY(y) - height, width * frame, 0, width, height);
					break;
				case 2:
					GameUtil.drawImageClipped(g, currentImage,
							stage.toScreenX(x), stage.toScreenY(y) - height, width * frame, 0, width, height);
					break;
					
				}				
				break;
			case 4://洪水猛兽
				currentImage = enemy4Image;
				GameUtil.drawImageClipped(g, currentImage,
						stage.toScreenX(x), stage.toScreenY(y) - height, width * frame, 0, width, height);
				break;
			case 5://终极恶魔
				currentImage = enemy5Image;
				GameUtil.drawImageClipped(g, currentImage,
						stage.toScreenX(x), stage.toScreenY(y) - height, width * frame, 0, width, height);
				break;
			case 6://热追蒸汽战车
				currentImage = enemy6Image;
				switch (state) {
				case 1:
					GameUtil.drawImageMirroredByColumns(g, currentImage,
							stage.toScreenX(x), stage.toScreenY(y) - height, width * frame, 0, width, height);
					break;
				case 2:
					GameUtil.drawImageClipped(g, currentImage,
							stage.toScreenX(x), stage.toScreenY(y) - height, width * frame, 0, width, height);
					
					break;
				}
				break;
			}
		}
	}
	
	/**
	 * Removal and the 10-point award happen on the same update that health reaches zero or less;
	 * the popup sits at the sprite's top-left because y is its bottom edge.
	 */
	private final void checkDeath() {
		if (health <= 0) {
			remove();
			canvas.score += 10;
			//在角色左上角呈现得分
			canvas.scorePopups.showScore(x, y - height,10);
		}
	}
	
	/**
	 * 处理玩家与敌人的碰撞
	 */
	public void checkHit(RoleSprite player) {
		// There is no contact while the player is stunned or crouches (state 1).
		if (player.stunTimer > 0 || player.state == 1) {
			return;
		}

		// Horizontal overlap with a 10-pixel inset on each side: with enemy x 100, width 23 and
		// player x 95, width 20, 110 < 115 and 123 > 105, so the test passes.
		if (x + 10 < player.x+player.width && x + width > player.x + 10) {
			// Type 5 is 150 pixels tall, yet only the 18-pixel band above its bottom edge counts;
			// the other types use their full height plus 3 pixels, against a player whose top is
			// player.y minus player.height.
			if (type == 5) {
				if (y > player.y-player.height && y - 18 < player.y){
					player.fall();
				}
			} else if (y > player.y - player.height && y - height - 3 < player.y){
				player.fall();
			}
		}
	}
	
	
}
