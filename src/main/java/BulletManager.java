/*
 * Keeps the live bullets in a Vector, drawing and advancing each one per frame and dropping those
 * that turn inactive; of the bullet types, only type 2 is tested against the player.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BulletManager {
	private GameCanvas game;
	private Vector bullets;
	
	public BulletManager(GameCanvas game) {
		this.game = game;
		bullets = new Vector();
		
		Bullet.loadImages();
	}
	
	public void addBullet(Bullet bullet){
		bullets.addElement(bullet);
	}
	
	public void render(Graphics g) {
		for (int i = 0; i < bullets.size(); i++) {
			((Bullet) bullets.elementAt(i)).draw(g);
		}
	}

	public void update() {
		int i = 0;
		while (i < bullets.size()) {
			Bullet sp = (Bullet) bullets.elementAt(i);
			sp.update();
			switch(sp.type){
			case 2:
				sp.checkCollision(game.player);
				break;
			}
			// When a bullet is removed, i stays put because the next bullet has shifted into slot
			// i, so none is skipped.
			if (sp.active)
				i++;
			else
				bullets.removeElementAt(i);
		}
	}
	
	public void clear(){
		bullets.removeAllElements();
	}
}
