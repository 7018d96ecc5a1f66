/*
 * Runs one scrolling level. loadLevel picks an obstacle table, level length, background and
 * starting scroll speed from game.passCount, and it must run before update, paint or resolvePlayer
 * use obstacleLayout. Each tick, update moves scrollX forward, and paint draws the tiled
 * background, the toolbar and every obstacle near the view. resolvePlayer calls isPlayerClear,
 * which tests the player's feet against each obstacle's top surface, snaps y onto it, and may hurt
 * the player, arm the jump flower or trigger a pass. birdFrame, flowerActive and flowerBounced
 * carry animation state between the drawing and collision methods, and drawNumber renders the HUD
 * counters.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Stage {
	private final int baseX = 0;
	private final int baseY = 0;

	/**
	 * Each row is {world x, base y, kind}. drawObstacles and isPlayerClear choose the sprite and
	 * surface from kind (1 to 11) and measure heights upward from base y. Each table ends with a
	 * kind-11 row 50 px past the levelLength that loadLevel sets for it: 2514 against 2464 here.
	 */
	private final int[][] layoutBack1 = { { 10, 209, 3 }, { 136, 209, 7 },
			{ 172, 209, 7 }, { 208, 209, 7 }, { 244, 209, 7 }, { 280, 209, 7 },
			{ 352, 209, 2 }, { 332, 129, 10 }, { 382, 149, 9 },
			{ 400, 209, 3 }, { 528, 209, 4 }, { 616, 209, 8 }, { 640, 209, 8 },
			{ 704, 209, 5 }, { 792, 209, 3 }, { 908, 209, 3 }, { 1056, 209, 4 },
			{ 1144, 209, 2 }, { 1164, 89, 9 }, { 1124, 129, 10 },
			{ 1174, 149, 9 }, { 1232, 209, 5 }, { 1320, 209, 1 },
			{ 1408, 209, 6 }, { 1496, 209, 3 }, { 1584, 209, 2 },
			{ 1614, 129, 9 }, { 1614, 169, 9 }, { 1564, 79, 10 },
			{ 1564, 149, 10 }, { 1672, 209, 8 }, { 1760, 209, 7 },
			{ 1848, 209, 8 }, { 1936, 209, 4 }, { 2024, 209, 5 },
			{ 2112, 209, 8 }, { 2200, 209, 7 }, { 2288, 209, 6 },
			{ 2376, 209, 3 }, { 2514, 89, 11 } };
	private final int[][] layoutBack2 = { { 10, 209, 3 }, { 176, 209, 8 },
			{ 264, 209, 5 }, { 352, 209, 4 }, { 440, 209, 6 },
			{ 528, 209, 2 }, { 548, 89, 9 }, { 508, 129, 10 }, { 558, 149, 9 },
			{ 704, 209, 5 }, { 792, 209, 8 }, { 880, 209, 8 },
			{ 968, 209, 8 }, { 1016, 209, 3 }, { 1144, 209, 7 },
			{ 1232, 209, 5 }, { 1320, 209, 1 }, { 1408, 209, 6 },
			{ 1496, 209, 5 }, { 1584, 209, 2 }, { 1614, 129, 9 },
			{ 1564, 79, 10 }, { 1564, 149, 10 }, { 1760, 209, 3 },
			{ 1936, 209, 4 }, { 2024, 209, 7 }, { 2112, 209, 8 },
			{ 2200, 209, 7 }, { 2288, 209, 6 }, { 2376, 209, 2 },
			{ 2406, 129, 9 }, { 2396, 169, 9 }, { 2356, 79, 10 },
			{ 2356, 149, 10 }, { 2514, 89, 11 } };
	private final int[][] layoutBack3 = { { 10, 209, 3 }, { 176, 209, 2 },
			{ 206, 129, 9 }, { 196, 169, 9 }, { 156, 79, 10 },
			{ 156, 149, 10 }, { 264, 209, 7 }, { 342, 209, 1 },
			{ 440, 209, 7 }, { 528, 209, 4 }, { 616, 209, 5 },
			{ 704, 209, 3 }, { 792, 209, 4 }, { 880, 209, 2 },
			{ 860, 89, 10 }, { 900, 119, 9 }, { 910, 169, 9 },
			{ 968, 209, 1 }, { 1056, 209, 4 }, { 1144, 209, 7 },
			{ 1232, 209, 8 }, { 1320, 209, 7 }, { 1408, 209, 8 },
			{ 1496, 209, 7 }, { 1584, 209, 6 }, { 1760, 209, 3 },
			{ 1936, 209, 7 }, { 2024, 209, 3 }, { 2112, 209, 1 },
			{ 2200, 209, 4 }, { 2288, 209, 6 }, { 2376, 209, 3 },
			{ 2514, 89, 11 } };
	private final int[][] layoutBack4 = { { 20, 209, 3 }, { 176, 209, 8 },
			{ 264, 209, 7 }, { 352, 209, 8 }, { 440, 209, 7 },
			{ 528, 209, 2 }, { 548, 79, 9 }, { 508, 119, 10 }, { 558, 139, 9 },
			{ 616, 209, 1 }, { 704, 209, 5 }, { 792, 209, 4 }, { 880, 254, 8 },
			{ 904, 239, 8 }, { 928, 224, 8 }, { 952, 209, 8 },
			{ 1056, 209, 1 }, { 1144, 209, 3 }, { 1232, 209, 7 },
			{ 1320, 209, 3 }, { 1408, 209, 6 }, { 1496, 209, 1 },
			{ 1584, 209, 4 }, { 1672, 209, 2 }, { 1702, 139, 9 },
			{ 1652, 79, 10 }, { 1760, 209, 7 }, { 1936, 209, 4 },
			{ 2024, 209, 3 }, { 2112, 209, 8 }, { 2190, 209, 1 },
			{ 2288, 209, 6 }, { 2376, 209, 3 }, { 2514, 89, 11 } };
	/**
	 * Used when passCount % 5 is 0. It is the short table: its kind-11 row at 1722 sits 50 px past
	 * levelLength 1672.
	 */
	private final int[][] layoutBack0 = { { 20, 209, 3 }, { 176, 209, 3 },
			{ 264, 209, 2 }, { 284, 89, 9 }, { 244, 129, 10 },
			{ 294, 149, 9 }, { 352, 209, 6 }, { 440, 209, 1 },
			{ 528, 209, 4 }, { 616, 209, 2 }, { 636, 79, 9 },
			{ 596, 119, 10 }, { 704, 209, 3 }, { 792, 209, 1 },
			{ 880, 224, 8 }, { 968, 239, 8 }, { 1056, 209, 1 },
			{ 1144, 254, 8 }, { 1168, 239, 8 }, { 1192, 224, 8 },
			{ 1216, 209, 8 }, { 1240, 224, 8 }, { 1320, 209, 4 },
			{ 1408, 209, 6 }, { 1496, 209, 3 }, { 1584, 209, 3 },
			{ 1722, 89, 11 } };

	private Image backImage;
	private Image toolbarImage;
	private Image birdImage;
	private Image flowerImage;
	private Image jumpFlowerImage;
	private Image stub1Image;
	private Image stub2Image;
	private Image kinokoImage1;
	private Image kinokoImage2;
	private Image ha1Image;
	private Image passImage;
	private Image boleImage;
	private Image butterImage;
	private Image bloodImage;
	private Image iconImage;
	private Image lifeImage;
	private static Image numberImage;
	private GameCanvas game;
	/**
	 * Converts world coordinates to screen coordinates by subtracting the current scroll offset.
	 */
	public int toScreenX(int x) {
		return x - scrollX;
	}
	public int toScreenY(int y) {
		return y - scrollY;
	}
	/**
	 * Tests overlap with the 176x204 view. actor.y is taken as the actor's bottom edge and y -
	 * height as its top.
	 */
	public boolean collidesWith(Actor actor) {
		if (actor.x + actor.width > scrollX
				&& actor.x < scrollX + 176
				&& actor.y - actor.height < 204 + scrollY
				&& actor.y > scrollY)
			return true;
		else
			return false;
	}
	/**
	 * Drops only the background, stub and kinoko images. loadImages, which paint calls first,
	 * reloads them, and the other images are kept.
	 */
	public void releaseImages() {
		backImage = null;
		stub1Image = null;
		stub2Image = null;
		kinokoImage1 = null;
		kinokoImage2 = null;
	}
	public void loadImages() {
		// Each while loop retries a load until it returns non-null, and the background choice
		// follows the same passCount % 5 mapping as loadLevel.
		while (backImage == null)
			switch (game.passCount % 5) {
			case 0:
			case 5:
				backImage = GameUtil.loadImage("/images/back4.png");
				break;
			case 1:
				backImage = GameUtil.loadImage("/images/back1.png");
				break;
			case 2:
				backImage = GameUtil.loadImage("/images/back2.png");
				break;
			case 3:
				backImage = GameUtil.loadImage("/images/back3.png");
				break;
			case 4:
				backImage = GameUtil.loadImage("/images/back4.png");
				break;
			}
		while (birdImage == null)
			birdImage = GameUtil.loadImage("/images/cayman.png");
		while (flowerImage == null)
			flowerImage = GameUtil.loadImage("/images/flower.png");
		while (jumpFlowerImage == null)
			jumpFlowerImage = GameUtil.loadImage("/images/jumpflower.png");
		while (stub1Image == null)
			stub1Image = GameUtil.loadImage("/images/stub1.png");
		while (stub2Image == null)
			stub2Image = GameUtil.loadImage("/images/stub2.png");
		while (kinokoImage1 == null)
			kinokoImage1 = GameUtil.loadImage("/images/kinoko1.png");
		while (kinokoImage2 == null)
			kinokoImage2 = GameUtil.loadImage("/images/kinoko2.png");
	}
	// runtime
	public int scrollX;                   // offset
	/**
	 * Vertical view offset. loadLevel makes it nonzero only on displays 128 px tall or less.
	 */
	public int scrollY;
	public int levelLength;
	public byte scrollSpeed;
	public int[][] obstacleLayout; // stage model

	private final int minSpeed = 2;
	private final int maxSpeed = 8;
	private final int groundLevel = 50;
	private final int hudOffsetA = 12;
	private final int hudY = 107;
	private final int hudOffsetB = 11;
	private final int hudY2 = 153;
	private final int hudOffsetC = 12;
	/**
	 * Counts drawObstacles calls and wraps through 0 to 8.
	 */
	private int frameCounter = 0;
	private int flowerFrame = 0;
	/**
	 * Screen position, not world position, of the toolbar sprite, which drifts left with the
	 * scroll and then respawns.
	 */
	private int toolbarX;
	private int toolbarY;
	private int birdFrame = 0;
	/**
	 * Stores this stage in the static Actor.stage, so actor code reaches whichever Stage was
	 * constructed last.
	 */
	public Stage(GameCanvas game) {
		this.game = game;
		Actor.stage = this;
	}
	// picks the layout, length and background for the current pass and resets scrolling
	public void loadLevel() {
		// If the load in the switch yields null, the loop in loadImages retries it on the next
		// paint.
		backImage = null;
		switch (game.passCount % 5) {
		case 0:
		case 5:
			obstacleLayout = layoutBack0;
			levelLength = 1672;
			backImage = GameUtil.loadImage("/images/back4.png");
			break;
		case 1:
			obstacleLayout = layoutBack1;
			levelLength = 2464;
			backImage = GameUtil.loadImage("/images/back1.png");
			break;
		case 2:
			obstacleLayout = layoutBack2;
			levelLength = 2464;
			backImage = GameUtil.loadImage("/images/back2.png");
			break;
		case 3:
			obstacleLayout = layoutBack3;
			levelLength = 2464;
			backImage = GameUtil.loadImage("/images/back3.png");
			break;
		case 4:
			obstacleLayout = layoutBack4;
			levelLength = 2464;
			backImage = GameUtil.loadImage("/images/back4.png");
			break;
		}
		// These images load once and survive later levels. Only the toolbar is retried until it
		// loads.
		if (ha1Image == null)
			ha1Image = GameUtil.loadImage("/images/ha1.png");
		if (passImage == null)
			passImage = GameUtil.loadImage("/images/pass.png");
		if (butterImage == null)
			butterImage = GameUtil.loadImage("/images/butter.png");
		if (boleImage == null)
			boleImage = GameUtil.loadImage("/images/bole.png");
		if (bloodImage == null)
			bloodImage = GameUtil.loadImage("/images/imgBlood.png");
		if (numberImage == null)
			numberImage = GameUtil.loadImage("/images/number.png");
		if (lifeImage == null)
			lifeImage = GameUtil.loadImage("/images/life.png");
		if (iconImage == null)
			iconImage = GameUtil.loadImage("/images/icon1.png");
		while (toolbarImage == null)
			toolbarImage = GameUtil.loadImage("/images/backtool.png");
		scrollX = 0;
		// Starting speed rises by one every two passes and stops at 6, e.g. passCount 3 gives 3 px
		// per tick and passCount 9 gives 6.
		if (game.passCount <= 2)
			scrollSpeed = 2;
		else if (game.passCount <= 4)
			scrollSpeed = 3;
		else if (game.passCount <= 6)
			scrollSpeed = 4;
		else if (game.passCount <= 8)
			scrollSpeed = 5;
		else
			scrollSpeed = 6;
		// Shifts the 208-px playfield up so its bottom shows, e.g. a height of 128 gives scrollY
		// 80.
		if (game.height <= 128)
			scrollY = 208 - game.height;
		else
			scrollY = 0;
	}
	public void paint(Graphics g) {
		loadImages();
		// Tiles the background horizontally. With width 100 and scrollX 250, x is 50 and the
		// copies land at -50, 50 and 150, which covers the 176-px view. The background ignores
		// scrollY.
		int width = backImage.getWidth();
		int x = scrollX % width;
		g.drawImage(backImage, -x, 0, 0);
		g.drawImage(backImage, width - x, 0, 0);
		g.drawImage(backImage, width * 2 - x, 0, 0);
		g.drawImage(toolbarImage, toolbarX, toolbarY, 0);
		drawObstacles(g); // barrier
	}
	public void update() {
		toolbarY = 168;

		scrollX += scrollSpeed; // move
		// Moves the toolbar left at the scroll speed until it is fully off the left edge, then
		// re-places it with randomInt bounds 176 and 352, to the right of the view.
		if (toolbarX > -toolbarImage.getWidth()) {
			toolbarX -= scrollSpeed;
		} else {
			toolbarX = GameUtil.randomInt(176,
					176 * 2); // reappear at a random position ahead
		}

		// From pass 7, speed rises by one on each tick that scrollX exceeds 500 times the speed,
		// up to 10. For example, speed 5 steps to 6 once scrollX passes 2500, and the next step
		// then needs 3000.
		if (game.passCount >= 7) { // level

			if (scrollX > 500 * scrollSpeed)
				scrollSpeed++;
			if (scrollSpeed > 10)
				scrollSpeed = 10;
		}
		if (game.player.x < scrollX) {       // keep the player inside the view
			game.player.x = scrollX;
		}
	}
	/**
	 * Draws only rows whose screen x is between -89 and 175. Each sprite is drawn at base y minus
	 * a fixed height, so their bottoms line up on base y.
	 */
	private void drawObstacles(Graphics g) {
		for (int i = 0; i < obstacleLayout.length; i++) {
			int screenX = obstacleLayout[i][0] - scrollX;
			int screenY = obstacleLayout[i][1] - scrollY;

			if (screenX > -90 && screenX < 176) {
				switch (obstacleLayout[i][2]) {

				case 3:
					g.drawImage(flowerImage, screenX, screenY - 104, 0);
					break;

				case 1:
					drawBird(g, screenX, screenY);
					break;

				case 4:
					drawJumpFlower(g, screenX, screenY);
					break;

				case 5:
					g.drawImage(kinokoImage1, screenX, screenY - 38, 0);
					break;
				case 6:
					g.drawImage(kinokoImage2, screenX, screenY - 49, 0);
					break;
				case 7:
					g.drawImage(stub1Image, screenX, screenY - 73, 0);
					break;

				case 8:
					g.drawImage(stub2Image, screenX, screenY - 65, 0);
					break;
				case 2:
					g.drawImage(boleImage, screenX, screenY - 189, 0);
					break;
				case 9:
					g.drawImage(ha1Image, screenX, screenY - 22, 0);
					break;

				case 10:
					GameUtil.drawImageRegionFlipped(g, ha1Image, screenX,
							screenY - 22, 0, 0, ha1Image.getWidth(), ha1Image
									.getHeight());
					break;
				case 11:
					g.drawImage(passImage, screenX, screenY - 30, 0);
					break;
				}
			}


		}

		// Advances once per painted frame, after all obstacles are drawn.
		frameCounter++;
		frameCounter %= 9;

	}

	/**
	 * birdFrame advances once per bird drawn, not once per tick. Frames 1 to 3 show strip cells at
	 * 82, 164 and 246 px, and frames 4 to 20 hold cell 0. isPlayerClear reads this counter to
	 * decide whether to call hurt().
	 */
	private void drawBird(Graphics g, int x, int y) {
		birdFrame++;
		if (birdFrame < 4) {
			GameUtil.drawImageClipped(g, birdImage, x, y - 48, 82 * birdFrame,
					0, 82, 48);
		} else {
			GameUtil.drawImageClipped(g, birdImage, x, y - 48, 0, 0, 82, 48);
			if (birdFrame > 20)
				birdFrame = 0;
		}
	}

	/**
	 * Has two phases. While flowerActive, set by isPlayerClear on contact, the sprite steps
	 * through frames 0 to 2 and pushes the player down 10 and then 20. After frame 2 it sets
	 * flowerBounced, and the next idle draw launches the player. frameCounter % 1 is 0 for any
	 * value, so the frame steps on every draw.
	 */
	private void drawJumpFlower(Graphics g, int x, int y) {
		if (flowerActive) {
			GameUtil.drawImageClipped(g, jumpFlowerImage, x, y - 69,
					48 * flowerFrame, 0, 48, 69);
			if (frameCounter % 1 == 0) {
				flowerFrame++;
				if (flowerFrame == 1)
					game.player.y += 10;
				if (flowerFrame == 2)
					game.player.y += 20;
				if (flowerFrame > 2) {
					flowerActive = false;
					flowerFrame = 0;
					flowerBounced = true;
				}
			}
		} else {
			GameUtil.drawImageClipped(g, jumpFlowerImage, x, y - 69, 0, 0, 48,
					69);
			// Launches the player: it sets state 2, lifts y by 20 and sets upward speed -18.
			// resolvePlayer therefore ignores obstacles until verticalSpeed is no longer negative.
			if (flowerBounced) {
				game.player.state = 2;
				flowerBounced = false;
				game.player.y -= 20;
				game.player.verticalSpeed = -18;
				// Nudges the player forward when the next scroll step would put it behind the left
				// edge, where update would clamp it.
				if (game.player.x - scrollSpeed < scrollX)
					game.player.x += scrollSpeed;
			}
		}
	}

	// returns false when the player stands on an obstacle, snapping its y onto it
	public boolean isPlayerClear(RoleSprite player) {
		// For each row it derives a surface top ay from base y and a per-kind height. The player
		// lands when its x overlaps a trimmed span and its feet lie within ay+3 to ay+15, and the
		// first matching row wins. For example, the flower at {10,209,3} gives ay 175, so a player
		// with x from 7 to 78 and y from 178 to 190 snaps to 178.
		for (int i = 0; i < obstacleLayout.length; i++) {
			switch (obstacleLayout[i][2]) {

			case 3: {
				int ax = obstacleLayout[i][0];
				int ay = obstacleLayout[i][1] - 34;
				if (player.x + 18 >= ax + 15 && player.x <= ax + 80 - 12
						&& player.y >= ay + 3 && player.y <= ay + 15) {
					player.y = ay + 3;
					return false;
				}
			}
				break;

			case 1: {
				int ax = obstacleLayout[i][0];
				int ay = obstacleLayout[i][1] - 17;
				if (player.x + 18 >= ax && player.x <= ax + 82 - 25
						&& player.y >= ay + 3 && player.y <= ay + 15) {
					player.y = ay + 3;
					// Hurts the player only within the bird's first 20 px and while birdFrame is
					// below 4, which ties the damage to the bird's animation.
					if (player.x <= ax + 20 && birdFrame < 4)
						player.hurt();
					return false;
				}
			}
				break;
			case 4: {
				int ax = obstacleLayout[i][0];
				int ay = obstacleLayout[i][1] - 69;
				if (player.x + 18 >= ax && player.x <= ax + 48 - 10
						&& player.y >= ay + 3 && player.y <= ay + 20) {
					player.y = ay + 3;
					// Arms the bounce that drawJumpFlower plays. Its y window reaches ay+20, wider
					// than the other kinds.
					flowerActive = true;
					return false;
				}
			}
				break;

			case 5: {
				int ax = obstacleLayout[i][0];
				int ay = obstacleLayout[i][1] - 38 + 3;
				if (player.x + 18 >= ax && player.x <= ax + 38 - 16
						&& player.y >= ay + 3 && player.y <= ay + 15) {
					player.y = ay + 3;
					return false;
				}
			}
				break;
			case 6: {
				int ax = obstacleLayout[i][0];
				int ay = obstacleLayout[i][1] - 49 + 2;
				if (player.x + 18 >= ax && player.x <= ax + 48 - 12
						&& player.y >= ay + 3 && player.y <= ay + 15) {
					player.y = ay + 3;
					return false;
				}
			}
				break;
			case 7: {
				int ax = obstacleLayout[i][0];
				int ay = obstacleLayout[i][1] - 73;
				if (player.x + 18 >= ax && player.x <= ax + 36 - 14
						&& player.y >= ay + 3 && player.y <= ay + 15) {
					// Both stub kinds snap to ay+5 rather than ay+3.
					player.y = ay + 5;
					return false;
				}
			}
				break;

			case 8: {
				int ax = obstacleLayout[i][0];
				int ay = obstacleLayout[i][1] - 65;
				if (player.x + 20 >= ax && player.x <= ax + 24 - 14
						&& player.y >= ay + 3 && player.y <= ay + 15) {
					player.y = ay + 5;
					return false;
				}
			}
				break;

			case 9: {
				int ax = obstacleLayout[i][0];
				int ay = obstacleLayout[i][1] - 22 + 5;
				if (player.x + 14 >= ax && player.x <= ax + 58 - 12
						&& player.y >= ay + 3 && player.y <= ay + 15) {
					player.y = ay + 3;
					return false;
				}
			}
				break;

			case 10: {
				int ax = obstacleLayout[i][0];
				int ay = obstacleLayout[i][1] - 22 + 5;
				if (player.x + 18 >= ax && player.x <= ax + 58 - 12
						&& player.y >= ay + 3 && player.y <= ay + 15) {
					player.y = ay + 3;
					return false;
				}
			}
				break;
			case 11: {
				int ax = obstacleLayout[i][0];
				int ay = obstacleLayout[i][1] - 30 + 18;
				if (player.x + 18 >= ax && player.x <= ax + 58 - 12
						&& player.y >= ay + 3 && player.y <= ay + 15) {
					player.y = ay + 3;
					// Landing on the kind-11 row ends the level through the game.
					game.triggerPass();
					return false;
				}
			}
				break;
			}
		}
		return true;
	}

	/**
	 * Static, so every jump flower row and every Stage share one bounce state. Any visible jump
	 * flower animates once one is touched.
	 */
	private static boolean flowerActive = false;
	public static boolean flowerBounced = false;
	public void resolvePlayer(RoleSprite player) {
		// States 1, 4 and 5 need support, and having none makes the player fall. State 2 lands only
		// while falling (verticalSpeed >= 0), so a rising jump passes up through obstacles. State
		// 6 lands on any contact.
		switch (player.state) {

		case 1:
		case 4:
		case 5:
			if (isPlayerClear(player)) {
				player.fall();
			}
			break;

		case 2:
			if (player.verticalSpeed >= 0 && !isPlayerClear(player)) {
				player.land();
			}
			break;

		case 6:
			if (!isPlayerClear(player)) {
				player.land();
			}
			break;
		}
	}

	public void drawHud(Graphics g) {
		g.drawImage(butterImage, 0, 0, 0);
		// Maps progress onto a 120-px track starting at x 25. For example, player.x 1232 in a
		// level of 2464 puts the icon at 25 + 147840 / 2464 = 85.
		g.drawImage(iconImage, 25+game.player.x*120 / levelLength, 2, 0);
		g.drawImage(lifeImage, 2, 8, 0); // life
		// Retries, score and pass count are drawn as 2, 5 and 2 zero-padded digits at fixed HUD x
		// positions.
		Stage.drawNumber(g, game.retries, 2, 32, 11);

		for (int i = 0; i < game.player.health; i++) {
			// Health icons are spaced one pixel apart.
			g.drawImage(bloodImage, 50 + i * bloodImage.getWidth() + i,
					12, 0);
		}

		Stage.drawNumber(g, game.score, 5, 107, 11);// score

		Stage.drawNumber(g, game.passCount, 2, 153, 12);// level
	}
	/**
	 * Each digit is a 7x10 cell at x = digit*7 in the number strip.
	 */
	private static void drawDigit(Graphics g, int x, int y, int digit) {
		GameUtil.drawImageClipped(g, numberImage, x, y, digit * 7, 0, 7, 10);
	}
	/**
	 * Writes digits least significant first into the array, then draws from the highest index so
	 * the most significant digit is leftmost, with 7 px per digit. For example, value 42 with 5
	 * digits draws 00042, and 123 with 2 digits drops the high digit and shows 23.
	 */
	public static void drawNumber(Graphics g, int value, int digits, int x,
			int y) {
		int[] digitValues = new int[digits];
		int rest = value;
		int count = 0;
		for (int i = digitValues.length - 1; i >= 0; i--) {
			digitValues[i] = 0;
		}

		// Stops when the value runs out, which leaves zeros as padding, or when the width is full.
		// Value 0 therefore draws all zeros.
		while (rest != 0 && count < digitValues.length) {
			digitValues[count++] = rest % 10;
			rest /= 10;
		}

		for (int i = digitValues.length - 1; i >= 0; i--) {
			drawDigit(g, x + 7 * (digitValues.length - 1 - i), y, digitValues[i]);
		}
	}
}
