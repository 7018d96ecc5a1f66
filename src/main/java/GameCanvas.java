/*
 * Runs a single-canvas game as a state machine: gameLoop moves the byte stage through logo,
 * splash, menu, loading, play and the pass, retry and game-over screens, and paint draws whatever
 * the current stage needs. Key events, dialog callbacks and handleCommand change stage, retries
 * and passCount, and the loop acts on the new values on its next pass. Play always restarts
 * through stateBlack, where the loop shows a wait message and calls startGame to reload the
 * scenery, player and managers before switching to stateGame. While a dialog is open, stage logic
 * stops and paint shows only the dialog.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {
    public final int width = 176;
    public final int height = 204;
    public final int groundY = 168;
    public final int bottomLimit = 211;
    /**
     * The state constants are final fields with constant initializers, so they are constant
     * expressions and can serve as case labels in the switches below.
     */
    private final byte stateSplash = 2;
    private final byte stateMenu = 0;
    private final byte stateBlack = 1;
    public final byte stateGame = 3;
    private final byte stateFailPass = 5;
    private final byte stateRetry = 7;
    private final byte stateOverA = 8;
    private final byte stateOverB = 9;
    private final byte stateLogoA = 30;
    private final byte stateLogoB = 31;
    /**
     * Current screen, holding one of the state constants; written by gameLoop and by the key and
     * dialog callbacks.
     */
    public byte stage;
    /**
     * Pass number: resetGame sets it to 1 and confirming dialog "01" raises it; at 10 or more, the
     * next end of a pass leads to game over.
     */
    public int passCount;
    /**
     * Lives left: resetGame gives 3, loseLife takes one and confirming dialog "07" adds 3.
     */
    public int retries;
    public int score;
    public boolean soundOn = true;
    private MenuScreen menuScreen;
    public RoleSprite player;
    public Stage scenery;
    public BulletManager bulletManager;
    public EnemyManager enemyManager;
    public Bullets scorePopups;
    public SpriteManager pickupManager;
    private Image splashImage;
    private Sound sound;
    private Rankings rankings;
    private MessageBox hintBox;
    private Dialog dialog = new Dialog(this);
    /**
     * Cleared by hideNotify, so gameLoop only idles until showNotify sets it again.
     */
    private boolean visible = true;
    /**
     * Set by the "退出游戏" command; gameLoop ends once it sees it.
     */
    private boolean exitRequested = false;
    /**
     * While true, paint ignores stage and draws only the startup logo.
     */
    public boolean showingLogo = false;

    /**
     * Creates the Sound on first use and returns the same instance afterwards.
     */
    public Sound getSound() {
        if (sound == null)
            sound = new Sound();
        return sound;
    }

    public Rankings getRankings() {
        if (rankings == null)
            rankings = new Rankings(this);
        return rankings;
    }

    public GameCanvas() {
        setFullScreenMode(true);
        initObjects();
        // Starts at the first logo; gameLoop then walks logo A, logo B and the splash before
        // reaching the menu.
        stage = stateLogoA;
    }

    private void resetGame() {
        passCount = 1;
        retries = 3;
        score = 0;
        // The loop next shows the wait message and calls startGame.
        stage = stateBlack;
    }

    /**
     * Registers this canvas with Actor before the scenery, player and managers are created.
     */
    private void initObjects() {
        menuScreen = new MenuScreen(this);
        Actor.setGame(this);
        scenery = new Stage(this);
        hintBox = new MessageBox();
        player = new RoleSprite();
        bulletManager = new BulletManager(this);
        enemyManager = new EnemyManager(this);
        scorePopups = new Bullets();
        pickupManager = new SpriteManager(this);
    }

    /**
     * Reloads the level and resets every playfield object, then enters play. On the first pass it
     * first holds the jump hint over the level for one second, and keyPressed ignores input during
     * that time because the hint box has a message.
     */
    private void startGame() {
        scenery.loadLevel();
        player.reset();
        bulletManager.clear();
        enemyManager.loadLevel();
        scorePopups.reset();
        pickupManager.loadLevel();
        if (passCount == 1) {
            hintBox.setMessage((byte) 3);
            // Setting stateGame before the repaint makes paint draw the level behind the hint.
            stage = stateGame;
            repaint();
            GameUtil.waitMillis(1000, this);
        }
        if (soundOn)
            getSound().play("start", -1);
        hintBox.clearMessage();
        stage = stateGame;
    }

    /**
     * Draws in priority order: the startup logo, then an open dialog, then the current stage. The
     * hint box is drawn last over the stage view, so it is hidden while the logo or a dialog is
     * shown.
     */
    public void paint(Graphics g) {
        g.setFont(GameUtil.font);
        if (showingLogo) {
            // The logo image is loaded again on every paint during the startup pause.
            Image logo = GameUtil.loadImage("/logo1.png");
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, width, height);
            g.drawImage(logo, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        if (dialog.isOpen()) {
            dialog.paint(g);
            return;
        }
        switch (stage) {
            case stateMenu:
                menuScreen.paint(g);
                break;
            case stateBlack:
                g.setColor(0x000000);
                g.fillRect(0, 0, width, height);
                break;
            case stateSplash:
            case stateLogoA:
            case stateLogoB:
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, width, height);
                // gameLoop loads splashImage for these stages; while it is null only the white
                // fill shows.
                if (splashImage != null)
                    g.drawImage(splashImage, (width - splashImage.getWidth()) / 2, (height - splashImage.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
                break;
            default:
                paintPlaying(g);
        }
        hintBox.paintHint(g);
    }

    /**
     * Layers the play view back to front: scenery, pickups, score popups, enemies, player,
     * bullets, then the HUD. During play it adds the left soft key and the dialog overlay; the
     * pass and game-over stages overlay one frame of over.png, and the retry stage adds nothing.
     */
    private void paintPlaying(Graphics g) {
        scenery.paint(g);
        pickupManager.draw(g);
        scorePopups.paint(g);
        enemyManager.render(g);
        player.paint(g);
        bulletManager.render(g);
        scenery.drawHud(g);
        if (stage == stateGame) {
            menuScreen.drawLeftSoftKey(g);
            if (!dialog.isOpen())
                dialog.paintOverlay(g);
        } else if (stage != stateRetry) {
            Image overImg = GameUtil.loadImage("/images/over.png");
            // over.png stacks three equal frames vertically. With a 90-pixel image each frame is
            // 30 high, and stateOverA's frame 2 is read from y 60 and centered on screen.
            int frameH = overImg.getHeight() / 3;
            int frame = 0;
            switch (stage) {
                case stateFailPass:
                    frame = 0;
                    break;
                case stateOverA:
                    frame = 2;
                    break;
                case stateOverB:
                    frame = 1;
                    break;
            }
            GameUtil.drawImageClipped(g, overImg, (width - overImg.getWidth()) / 2, (height - frameH) / 2, 0, frameH * frame, overImg.getWidth(), frameH);
        }
    }

    /**
     * Ends the current pass. gameLoop shows the pass frame for two seconds, then opens dialog
     * "01", or goes to game over once passCount is 10 or more.
     */
    public void triggerPass() {
        stage = stateFailPass;
        if (soundOn)
            getSound().play("pass", 1);
    }

    /**
     * Acts only when option 1 is selected. On "01" it moves to the next pass through stateBlack,
     * which reloads the level. On "07" it grants three more retries and puts the player back in
     * play if the retry screen is still showing.
     */
    public void onDialogConfirmed() {
        String ctx = dialog.getContext();
        if (ctx != null && dialog.getSelection() == 1) {
            if (ctx.equals("01")) {
                passCount++;
                stage = stateBlack;
                dialog.close();
            } else if (ctx.equals("07")) {
                if (stage == stateRetry) {
                    player.restorePosition();
                    stage = stateGame;
                }
                retries += 3;
                dialog.close();
            }
        }
    }

    /**
     * Cancelling "01" returns to the main menu. Cancelling "07" returns to the menu only when no
     * retries remain; otherwise play continues without restoring the player's position.
     */
    public void onDialogCancelled() {
        String ctx = dialog.getContext();
        if (ctx != null && ctx.equals("01")) {
            handleCommand("主菜单");
            dialog.close();
        } else if (ctx != null && ctx.equals("07")) {
            if (retries <= 0) {
                handleCommand("主菜单");
                dialog.close();
            } else {
                stage = stateGame;
                dialog.close();
            }
        }
    }

    /**
     * Input is dropped while a hint is shown or the level is loading. An open dialog that is not
     * busy takes every key. Otherwise the menu gets keys in stateMenu and the player gets them in
     * stateGame, except code 21, which opens the game menu, and keys 7 and 9.
     */
    public void keyPressed(int keyCode) {
        if (hintBox.hasMessage() || stage == stateBlack)
            return;
        int key = mapKeyCode(keyCode);
        if (dialog.isOpen() && !dialog.isBusy()) {
            dialog.onKey(key);
            return;
        }
        switch (stage) {
            case stateMenu:
                menuScreen.onKey(key);
                break;
            case stateGame:
                switch (key) {
                    case 21:
                        handleCommand("游戏菜单");
                        break;
                    // Digit codes pass through mapKeyCode unchanged, so KEY_NUM7 reaches this case
                    // and goes to the dialog only while it is closed.
                    case KEY_NUM7:
                        if (!dialog.isOpen())
                            dialog.onKey(key);
                        break;
                    case KEY_NUM9:
                        break;
                    default:
                        player.onKey(key);
                }
        }
    }

    /**
     * A release reaches the player only during play; in any other stage it is dropped.
     */
    public void keyReleased(int keyCode) {
        int mapped = mapKeyCode(keyCode);
        if (stage == stateGame)
            player.onKeyReleased(mapped);
    }

    /**
     * Digit and pound keys keep their raw codes so they can match the KEY_NUM constants; any key
     * other than 21 or 22 in absolute value becomes a Canvas game action.
     */
    private int mapKeyCode(int keyCode) {
        if ((keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) || keyCode == KEY_POUND)
            return keyCode;
        int absCode = Math.abs(keyCode);
        // codes 21 and 22 are kept as positive values instead of game actions
        if (absCode == 21 || absCode == 22)
            return absCode;
        return getGameAction(keyCode);
    }

    /**
     * Dispatches a command string from menus, dialogs and the loop. ctx must not be null, and an
     * unmatched string changes nothing. Both menu commands stop the sound and release the scenery
     * images before handing over to the menu screen.
     */
    public void handleCommand(String ctx) {
        if (ctx.equals("主菜单")) {
            stage = stateMenu;
            getSound().stop();
            if (scenery != null)
                scenery.releaseImages();
            menuScreen.onCommand("主菜单");
        } else if (ctx.equals("继续游戏")) {
            stage = stateGame;
            if (soundOn)
                getSound().play("start", -1);
            hintBox.clearMessage();
        } else if (ctx.equals("游戏菜单")) {
            getSound().stop();
            if (scenery != null)
                scenery.releaseImages();
            stage = stateMenu;
            menuScreen.onCommand("游戏菜单");
        } else if (ctx.equals("新游戏")) {
            // Only the counters and stateBlack are set here; the loop does the actual level load.
            resetGame();
        } else if (ctx.equals("退出游戏")) {
            // gameLoop sees the flag on its next check and returns.
            exitRequested = true;
        } else if (ctx.equals("排行榜")) {
            stage = stateMenu;
            menuScreen.onCommand("排行榜");
        }
    }

    /**
     * The loop shows the retry screen for two seconds. Starting from 3 retries, the third loss
     * leaves 0, and the loop then opens dialog "07" instead of resuming.
     */
    public void loseLife() {
        retries--;
        stage = stateRetry;
    }

    public void hideNotify() {
        pauseGame();
    }

    public void showNotify() {
        resumeGame();
    }

    /**
     * Releases held keys on the player and switches to the game menu. Because stage is then no
     * longer stateGame, resumeGame does not restart the music.
     */
    private void pauseGame() {
        visible = false;
        getSound().stop();
        if (stage == stateGame) {
            player.onKeyReleased(0);
            handleCommand("游戏菜单");
        }
    }

    private void resumeGame() {
        if (soundOn && stage == stateGame)
            getSound().play("start", -1);
        visible = true;
    }

    /**
     * Shows the logo for 1.5 seconds, then handles the current stage once per pass, waiting on the
     * canvas monitor between passes; while hidden it only waits in 100 ms steps. It returns true,
     * since the loop can only end once exitRequested is set.
     */
    public boolean gameLoop() {
        showingLogo = true;
        repaint();
        try {
            Thread.sleep(1500);
        } catch (Exception e) {
        }
        showingLogo = false;
        visible = true;
        while (!exitRequested) {
            if (visible) {
                // An open dialog stops all stage logic; the dialog callbacks change stage when it
                // is answered.
                if (dialog.isOpen()) {
                    repaint();
                    GameUtil.waitMillis(100, this);
                    continue;
                }
                System.out.println("-----byteStage=" + stage);
                switch (stage) {
                    case stateMenu:
                        repaint();
                        GameUtil.waitMillis(200, this);
                        break;
                    case stateBlack:
                        hintBox.setMessage((byte) 1);
                        repaint();
                        GameUtil.waitMillis(500, this);
                        // startGame may replace the wait message with the jump hint; whichever is
                        // showing is cleared here when it returns.
                        startGame();
                        hintBox.clearMessage();
                        break;
                    case stateSplash:
                        splashImage = GameUtil.loadImage("/images/splash.png");
                        // Twenty repaints at 80 ms keep the splash up for about 1.6 seconds.
                        for (byte i = 0; i < 20; i++) {
                            repaint();
                            GameUtil.waitMillis(80, this);
                        }
                        splashImage = null;
                        handleCommand("主菜单");
                        break;
                    case stateGame:
                        // scenery.update runs only while player.health is above zero.
                        if (player.health > 0)
                            scenery.update();
                        // resolvePlayer runs after every other update in the frame, so it works on
                        // the positions from that frame.
                        pickupManager.update();
                        scorePopups.update();
                        enemyManager.updateEnemies();
                        player.update();
                        bulletManager.update();
                        scenery.resolvePlayer(player);
                        repaint();
                        // Each frame waits at least 80 ms, so play runs at no more than 12.5
                        // updates per second.
                        GameUtil.waitMillis(80, this);
                        break;
                    case stateFailPass:
                        repaint();
                        GameUtil.waitMillis(2000, this);
                        // passCount starts at 1, so after the ninth confirmed "01" dialog it is 10
                        // and the next end of a pass goes straight to game over.
                        if (passCount >= 10) {
                            stage = stateOverA;
                        } else {
                            dialog.open("01");
                        }
                        break;
                    case stateOverA:
                    case stateOverB:
                        repaint();
                        GameUtil.waitMillis(2000, this);
                        // A score is submitted only when it qualifies for the rankings; in both
                        // cases the loop then returns to the main menu.
                        if (getRankings().checkRank(score)) {
                            getRankings().submit(GameMIDlet.getInstance(), this, score);
                        }
                        handleCommand("主菜单");
                        break;
                    case stateRetry:
                        repaint();
                        GameUtil.waitMillis(2000, this);
                        // With no retries left, dialog "07" offers more; otherwise the player
                        // returns to the saved position and play resumes.
                        if (retries < 1) {
                            dialog.open("07");
                        } else {
                            player.restorePosition();
                            if (soundOn)
                                getSound().play("start", -1);
                            stage = stateGame;
                            hintBox.clearMessage();
                        }
                        break;
                    case stateLogoA:
                        splashImage = GameUtil.loadImage("/images/logo1.png");
                        // Each logo stays up for about 1.4 seconds (20 repaints at 70 ms).
                        for (byte i = 0; i < 20; i++) {
                            repaint();
                            GameUtil.waitMillis(70, this);
                        }
                        stage = stateLogoB;
                        break;
                    case stateLogoB:
                        splashImage = GameUtil.loadImage("/images/logo2.png");
                        for (byte i = 0; i < 20; i++) {
                            repaint();
                            GameUtil.waitMillis(70, this);
                        }
                        stage = stateSplash;
                        break;
                }
            } else {
                GameUtil.waitMillis(100, this);
            }
        }
        return exitRequested;
    }
}
