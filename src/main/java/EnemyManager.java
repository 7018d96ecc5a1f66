/*
 * Builds the enemies for a level from a fixed table chosen by game.passCount % 5, keeps them in
 * the public enemies Vector, and draws and updates them each frame, dropping those that turn
 * inactive. loadLevel clears the list first, so calling it again replaces the level rather than
 * adding to it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 敌人管理类
 */
public class EnemyManager {

	private GameCanvas game;

	public Vector enemies;
	/**
	 * Rows of {y, type, minX, maxX}, passed in that order to the Enemy constructor; a new table is
	 * built on each loadLevel call.
	 */
	private int layout[][];

	public EnemyManager(GameCanvas game)
	{
		this.game = game;
		enemies = new Vector();
		Enemy.loadImages();
	}
	
	public void clearEnemies(){
		enemies.removeAllElements();
	}
	
	public void loadLevel(){
		clearEnemies();
		switch(game.passCount % 5){
		case 0:
		case 5:
			// Example row {211-80,1,88,176}: a type 1 enemy with its bottom edge at y 131, whose
			// start x comes from randomInt(88, 176) and which then patrols that range.
			layout = new int[][]{//y位置，种类，最小x，最大x
					{211-80,1,88,176},
					{30,3,176,264},
					{211-70,6,264,352},
					{211-90,2,352,440},
					{211-80,2,440,528},
					{0,4,528,616},
					{211-70,2,616,704},
					{211-80,5,704,792},
					{211-90,1,792,880},
					{0,4,880,968},
					{30,3,968,1056},
					{0,4,1056,1144},
					{211-100,6,1144,1232},
					{211-90,5,1232,1320},
					{30,3,1320,1408},
					{211-70,2,1408,1496},
					{30,3,1496,1584},
			};
			break;
		case 1:
			layout = new int[][]{//y位置，种类，最小x，最大x
					{211-100,1,88,264},
					{211-90,6,264,440},
					{0,4,352,440},
					{211-70,5,440,616},
					{30,3,616,792},
					{211-80,2,792,968},
					{211-100,6,968,1144},
					{0,4,1232,1320},
					{30,3,1320,1496},
					{211-90,1,1496,1672},
					{0,4,1760,1848},
					{211-70,5,1848,2024},
					{30,3,2024,2200},
			};
			break;
		case 2:
			layout = new int[][]{//y位置，种类，最小x，最大x
					{211-80,5,88,264},
					{30,3,264,440},
					{211-70,6,440,616},
					{211-90,2,616,792},
					{211-80,5,792,968},
					{30,3,968,1144},
					{0,4,1232,1320},
					{211-80,1,1320,1496},
					{211-90,2,1496,1672},
					{0,4,1760,1848},
					{211-70,1,1848,2024},
					{211-80,6,2024,2200},
			};
			break;
		case 3:
			layout = new int[][]{//y位置，种类，最小x，最大x
					{211-80,2,88,264},
					{211-90,5,264,440},
					{30,3,440,616},
					{211-90,6,616,792},
					{30,3,792,968},
					{30,3,1056,1232},
					{0,4,1232,1320},
					{211-80,5,1320,1496},
					{0,4,1408,1496},
					{211-90,1,1496,1672},
					{30,3,1760,1848},
					{211-70,5,1848,2024},
					{211-80,2,2024,2200},
			};
			break;
		case 4:
			layout = new int[][]{//y位置，种类，最小x，最大x
					{30,3,88,264},
					{211-90,5,264,440},
					{211-70,1,440,616},
					{0,4,528,616},
					{211-90,5,616,792},
					{211-80,2,792,968},
					{30,3,968,1144},
					{30,3,1144,1320},
					{211-80,2,1320,1496},
					{211-90,5,1496,1672},
					{0,4,1760,1848},
					{211-70,2,1848,2024},
					{211-80,5,2024,2200},
			};
			break;
		}
		if(layout != null){
			for(int i=0;i<layout.length;i++){
				// Type 3 rows get their y replaced by 60 plus randomInt(0, 10), so the 30 in the
				// table never reaches the enemy; this writes into the freshly built array.
				if(layout[i][1]==3)layout[i][0] = 60+GameUtil.randomInt(0, 10);
				Enemy enemy = new Enemy(layout[i][0],layout[i][1],layout[i][2],layout[i][3]);
				enemies.addElement(enemy);
			}
		}	
	}
	
	public final void render(Graphics g) {
		for (int i = 0; i < enemies.size(); i++) {
			((Enemy) enemies.elementAt(i)).render(g);
		}
	}

	public final void updateEnemies() {
		int i = 0;
		while (i < enemies.size()) {
			Enemy enemy = (Enemy) enemies.elementAt(i);
			enemy.update();
			// i advances only when the enemy stays; after a removal, the next enemy has shifted
			// into slot i.
			if (enemy.active)
				i++;
			else
				enemies.removeElementAt(i);
		}
	}
}
