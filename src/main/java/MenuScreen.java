/*
 * Draws and drives a set of menu pages on a 176×204 screen: a main menu, an in-game menu, a
 * two-option sound setting, a help section with three text tabs, a challenge screen and a ranking
 * text screen. The current page is held in page. onKey moves the per-page cursors (selectedItem,
 * settingIndex, helpTab, helpPage, rankingPage) and switches pages, and paint reads the same
 * fields to draw the matching screen. paint first loads the images the current page uses, so
 * releaseImages can clear them at any time and the next paint reloads them. Actions that leave the
 * menus go to the owning GameCanvas through handleCommand, and the sound choice is written
 * straight to its soundOn field.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen {

    /**
     * Page identifiers held in page; they are only compared, so only their distinctness matters.
     */
    private final byte PAGE_MENU = 2, PAGE_SET = 3, PAGE_HELP = 4, PAGE_GAME = 5, PAGE_CHALLENGE = 6, PAGE_RANKING = 7;
    private int page = PAGE_MENU;
    /**
     * Cursor shared by the main menu and the in-game menu, which both have five rows, so it stays
     * in 0..4; onCommand resets it to 0 whenever it switches between those two pages.
     */
    private int selectedItem;
    private final int screenWidth = 176, screenHeight = 204;
    /**
     * 0 selects sound on and 1 selects sound off, as applied by the confirm handler in onKey.
     */
    private int settingIndex;
    /**
     * While false the help page shows the three-row tab list; while true it shows the text of
     * helpTab, paged by helpPage.
     */
    private boolean helpOpen = false;
    /**
     * Help tab index: 0 draws storyLines, 1 draws tipLines, 2 draws keyHelpLines.
     */
    private int helpTab = 0;
    /**
     * Shown on help tab 2, which the page indicator reports as a single page.
     */
    private final String[] keyHelpLines
        = {"4/左键：左移主角", "6/右键：右移主角", "2/上键：跳跃", "3键：斜跳跃", "8/键：下蹲防御", "左软键：调出菜单"};
    /**
     * Story text for help tab 0, drawn in seven-line windows chosen by helpPage.
     */
    private final String[] storyLines
        = {"王子和公主原本", "过着幸福平静的", "生活。直到有一", "天厄运降临了，", "森林里的邪恶老", "巫婆没法容忍公", "主长得比她美丽，", "更无法接受王子", "和公主过着比她", "幸福百倍的生活，", "将公主掳走，并", "在王子身上下了", "咒语，使王子变", "成一只青蛙。千", "百年了来，痴情", "的王子一次次前", "往拯救公主，都", "以失败告终..."};
    /**
     * Tip text for help tab 1, paged the same way as storyLines.
     */
    private final String[] tipLines
        = {"控制主角在各种", "可踏物上跳跃，", "避免落到河流里。", "第一次跳起时，", "再次按下跳跃键，", "可以连跳一次。", "竭力躲避各种敌", "人攻击，避免生", "命损耗，并尽可", "能吃到最多的道", "具。游戏共有10", "关，随着关数增", "加，游戏难度逐", "渐增加，快来挑", "战自我吧。"};
    /**
     * Current page of the open help text, starting at 0.
     */
    private int helpPage = 0;
    private Image gameImage, helpImage, setImage, flagImage;
    private Image menuBackImage, menuImage, menuBarImage, backgroundImage;
    /**
     * Top y of the current list panel; paint recomputes it before each list page is drawn, so the
     * draw methods read it instead of taking it as a parameter.
     */
    private int panelTop;
    /**
     * Receives the commands that leave the menu and holds the soundOn flag and the rankings drawn
     * on the challenge page.
     */
    private GameCanvas owner;

    public MenuScreen(GameCanvas owner) {
        this.owner = owner;
    }

    /**
     * Draws the menu backdrop, then a plain flag tile behind each of the rows spaced rowGap apart,
     * then the highlighted tile behind row highlight. Tiles sit 8 px left of and 3 px above each
     * label so the 12 px label lies inside the 17 px tile.
     */
    private void drawList(Graphics graphics, int x, int y, int rowGap, int rows, int highlight) {
        drawMenuBackground(graphics);
        for (int i = 0; i < rows; i++) {
            drawFlagTile(graphics, x - 8, y + rowGap * i - 3);
        }
        // Drawn after the loop so the highlighted tile covers the plain tile already drawn for
        // that row.
        drawFlagTileLower(graphics, x - 8, y + rowGap * highlight - 3);
    }

    private void drawFlagTile(Graphics graphics, int x, int y) {
        // flagImage holds two 63×17 tiles stacked vertically; this draws the upper one and
        // drawFlagTileLower draws the one starting at y 17, used for the selected row.
        GameUtil.drawImageClipped(graphics, flagImage, x, y, 0, 0, 63, 17);
    }

    private void drawFlagTileLower(Graphics graphics, int x, int y) {
        GameUtil.drawImageClipped(graphics, flagImage, x, y, 0, 17, 63, 17);
    }

    public void drawLeftSoftKey(Graphics graphics) {
        // Left soft-key icon, the first 17×17 cell of menuBarImage, placed in the bottom-left
        // corner (187 = 204 - 17).
        GameUtil.drawImageClipped(graphics, menuBarImage, 0, 187, 0, 0, 17, 17);
    }

    private void drawRightSoftKey(Graphics graphics) {
        // Right soft-key icon, the second 17×17 cell of menuBarImage, placed in the bottom-right
        // corner (159 = 176 - 17).
        GameUtil.drawImageClipped(graphics, menuBarImage, 159, 187, 17, 0, 17, 17);
    }

    /**
     * Layers the centred menu frame image over the full background; both are centred by halving
     * the leftover width and height.
     */
    private final void drawMenuBackground(Graphics graphics) {
        drawBackground(graphics);
        graphics.drawImage(menuBackImage, (screenWidth - menuBackImage.getWidth()) / 2,
                           (screenHeight - menuBackImage.getHeight()) / 2, 0);
    }

    public final void drawBackground(Graphics graphics) {
        graphics.drawImage(backgroundImage, (screenWidth - backgroundImage.getWidth()) / 2,
                           (screenHeight - backgroundImage.getHeight()) / 2, 0);
    }

    private void drawMainMenu(Graphics graphics, int x) {
        // The caller centres x on the label image width; labels are then shifted 22 px right of
        // that centre.
        x += 22;
        int by = this.panelTop;
        drawList(graphics, x, by, 17, 5, this.selectedItem);
        // menuImage stacks five 12 px label strips; row i takes the strip at y i*12 and is drawn
        // at the same 17 px pitch as the flag tiles.
        for (int i = 0; i < 5; i++) {
            GameUtil.drawImageClipped(graphics, menuImage, x, by + i * 17, 0, i * 12,
                                      menuImage.getWidth(), 12);
        }
        // Sets the drawing colour for whatever is drawn next on this Graphics; the soft-key image
        // itself does not use it.
        graphics.setColor(0xFF00FF);
        drawLeftSoftKey(graphics);
    }

    private void drawGameMenu(Graphics graphics, int x) {
        x += 22;
        int y = this.panelTop;
        drawList(graphics, x, y, 17, 5, this.selectedItem);
        for (int i = 0; i < 5; i++) {
            GameUtil.drawImageClipped(graphics, gameImage, x, y + i * 17, 0, i * 12,
                                      gameImage.getWidth(), 12);
        }
        drawLeftSoftKey(graphics);
    }

    /**
     * Two-row list highlighted by settingIndex, with both soft keys shown.
     */
    private void drawSetMenu(Graphics graphics, int x) {
        x += 22;
        int y = this.panelTop;
        drawList(graphics, x, y, 17, 2, this.settingIndex);
        for (int i = 0; i < 2; i++) {
            GameUtil.drawImageClipped(graphics, setImage, x, y + i * 17, 0, i * 12,
                                      setImage.getWidth(), 12);
        }
        drawLeftSoftKey(graphics);
        drawRightSoftKey(graphics);
    }

    /**
     * With the tab list closed, the list is centred on the help label width; with it open, the
     * text page of the selected tab is drawn instead.
     */
    private void drawHelp(Graphics graphics) {
        int x;
        if (!this.helpOpen) {
            x = (screenWidth - helpImage.getWidth()) / 2;
            drawHelpMenu(graphics, x);
        } else {
            drawBackground(graphics);
            switch (this.helpTab) {
                case 0:
                    drawHelpStory(graphics);
                    break;
                case 1:
                    drawHelpTips(graphics);
                    break;
                case 2:
                    drawHelpKeys(graphics);
                    break;
            }
        }
    }

    /**
     * Three-row tab list highlighted by helpTab, using the strips of helpImage.
     */
    private void drawHelpMenu(Graphics graphics, int x) {
        x += 22;
        int y = this.panelTop;
        drawList(graphics, x, y, 17, 3, this.helpTab);
        for (int i = 0; i < 3; i++) {
            GameUtil.drawImageClipped(graphics, helpImage, x, y + i * 17, 0, i * 12,
                                      helpImage.getWidth(), 12);
        }
        drawLeftSoftKey(graphics);
        drawRightSoftKey(graphics);
    }

    private void drawHelpStory(Graphics graphics) {
        this.drawBackground(graphics);
        // helpPage 0, 1 and 2 pass the consecutive ranges 0–7, 7–14 and 14–21 of storyLines to
        // drawLinesInRange, starting at textTop.
        switch (this.helpPage) {
            case 0:
                GameUtil.drawLinesInRange(graphics, this.storyLines, 0, 7, textTop);
                break;
            case 1:
                GameUtil.drawLinesInRange(graphics, this.storyLines, 7, 14, textTop);
                break;
            case 2:
                GameUtil.drawLinesInRange(graphics, this.storyLines, 14, 21, textTop);
                break;
        }
        drawRightSoftKey(graphics);
        // Shows the page as 1-based out of three, e.g. helpPage 1 gives "[2/3]".
        drawPageIndicator(graphics, this.helpPage + 1, 3);
    }

    private void drawHelpTips(Graphics graphics) {
        this.drawBackground(graphics);
        switch (this.helpPage) {
            case 0:
                GameUtil.drawLinesInRange(graphics, this.tipLines, 0, 7, textTop);
                break;
            case 1:
                GameUtil.drawLinesInRange(graphics, this.tipLines, 7, 14, textTop);
                break;
            case 2:
                GameUtil.drawLinesInRange(graphics, this.tipLines, 14, 21, textTop);
                break;
        }
        drawRightSoftKey(graphics);
        drawPageIndicator(graphics, this.helpPage + 1, 3);
    }

    private void drawHelpKeys(Graphics graphics) {
        this.drawBackground(graphics);
        // The key list only uses page 0 in practice, since onKey never raises helpPage on this
        // tab.
        switch (this.helpPage) {
            case 0:
                GameUtil.drawLinesInRange(graphics, this.keyHelpLines, 0, 7, textTop);
                break;
            case 1:
                GameUtil.drawLinesInRange(graphics, this.keyHelpLines, 7, 14, textTop);
                break;
        }
        drawRightSoftKey(graphics);
        drawPageIndicator(graphics, this.helpPage + 1, 1);
    }

    /**
     * Builds "[index/total]" and centres it horizontally 2 px above the bottom edge. For example,
     * with a 30 px wide string and a 16 px font it draws at x (176 - 30) / 2 = 73, y 204 - 16 - 2
     * = 186. Anchor 0 places the string's top-left at that point.
     */
    private void drawPageIndicator(Graphics graphics, int index, int total) {
        String str = "[" + index + "/" + total + "]";
        Font font = graphics.getFont();
        graphics.drawString(str, (screenWidth - font.stringWidth(str)) / 2,
                            screenHeight - font.getHeight() - 2, 0);
    }

    /**
     * Images are loaded on every paint because releaseImages may have cleared them since the last
     * frame. panelTop is set before each menu is drawn and centres a panel of the given height,
     * e.g. (204 - 85) / 2 = 59 for the main menu's five 17 px rows.
     */
    public void paint(Graphics graphics) {
        // Must run before the switch, because the cases read the width of the page's label image
        // to centre the list.
        loadImages();
        switch (this.page) {
            case PAGE_MENU: {
                int x = (screenWidth - this.menuImage.getWidth()) / 2;
                this.panelTop = (screenHeight - 85) / 2;
                drawMainMenu(graphics, x);
                break;
            }
            case PAGE_SET: {
                int x = (screenWidth - this.setImage.getWidth()) / 2;
                // Two 17 px rows, although 40 is used here, so the set panel starts at (204 - 40)
                // / 2 = 82.
                this.panelTop = (screenHeight - 40) / 2;
                drawSetMenu(graphics, x);
                break;
            }
            case PAGE_HELP:
                // Three rows of 17 px, so the help panel starts at (204 - 51) / 2 = 76.
                this.panelTop = (screenHeight - 51) / 2;
                drawHelp(graphics);
                break;
            case PAGE_GAME: {
                int x = (screenWidth - gameImage.getWidth()) / 2;
                this.panelTop = (screenHeight - 85) / 2;
                drawGameMenu(graphics, x);
                break;
            }
            case PAGE_CHALLENGE:
                drawChallenge(graphics);
                break;
            case PAGE_RANKING:
                drawRanking(graphics);
                break;
        }
    }

    /**
     * Draws the rankings from the owner at (20, 40) with two text soft-key labels at the bottom
     * corners and a fixed "[1/1]" indicator.
     */
    private void drawChallenge(Graphics graphics) {
        drawBackground(graphics);
        owner.getRankings().draw(graphics, 20, 40);
        graphics.setColor(0xFF00FF);
        Font font = graphics.getFont();
        graphics.drawString("挑战", 2, screenHeight - font.getHeight() - 2, 0);
        graphics.drawString("返回", screenWidth - font.stringWidth("返回") - 2,
                            screenHeight - 2 - font.getHeight(), 0);
        drawPageIndicator(graphics, 1, 1);
    }

    /**
     * Each load is repeated until it returns a non-null image, so paint never reaches a draw with
     * a null image. The four shared images are loaded on every page; label images only on the page
     * that uses them.
     */
    private void loadImages() {
        while (backgroundImage == null) {
            backgroundImage = GameUtil.loadImage("/images/backTexture.png");
        }
        while (flagImage == null) {
            flagImage = GameUtil.loadImage("/images/flag.png");
        }
        while (menuBackImage == null) {
            menuBackImage = GameUtil.loadImage("/images/menuBack.png");
        }
        while (menuBarImage == null) {
            menuBarImage = GameUtil.loadImage("/images/caidan.png");
        }
        // The challenge and ranking pages draw only shared images and text, so they need no label
        // image.
        switch (this.page) {
            case PAGE_MENU:
                while (menuImage == null) {
                    menuImage = GameUtil.loadImage("/images/menu.png");
                }
                break;
            case PAGE_SET:
                while (setImage == null) {
                    setImage = GameUtil.loadImage("/images/set.png");
                }
                break;
            case PAGE_HELP:
                while (helpImage == null) {
                    helpImage = GameUtil.loadImage("/images/help.png");
                }
                break;
            case PAGE_GAME:
                while (gameImage == null) {
                    gameImage = GameUtil.loadImage("/images/game.png");
                }
                break;
        }
    }

    /**
     * Clearing these fields lets paint reload them later through loadImages; onCommand calls this
     * before handing control to the owner.
     */
    public void releaseImages() {
        backgroundImage = null;
        flagImage = null;
        menuBackImage = null;
        menuImage = null;
        gameImage = null;
        setImage = null;
        helpImage = null;
    }
    /**
     * Page to return to from the set and help pages. It is recorded only when one of those pages
     * is opened from the main or in-game menu.
     */
    private int previousPage;
    /**
     * y at which help and ranking text starts.
     */
    private final int textTop = 40;
    /**
     * Ranking text page, kept in 0..1 by onKey.
     */
    private int rankingPage = 0;

    /**
     * Shows GameUtil.infoLines in two windows of eight lines, chosen by rankingPage.
     */
    private void drawRanking(Graphics graphics) {
        drawBackground(graphics);
        switch (rankingPage) {
            case 0:
                GameUtil.drawLinesInRange(graphics, GameUtil.infoLines, 0, 8, textTop);
                break;
            case 1:
                GameUtil.drawLinesInRange(graphics, GameUtil.infoLines, 8, 16, textTop);
                break;
        }
        graphics.setColor(0xFF00FF);
        drawRightSoftKey(graphics);
    }

    /**
     * Handles a key in three passes over the same key: first cursor movement for the current page,
     * then confirm, then back. Because the confirm pass reads page again, a confirm that changes
     * page does not also trigger the back pass unless the key is 22.
     */
    public void onKey(int key) {
        switch (page) {
            case PAGE_MENU:
                switch (key) {
                    case Canvas.UP:
                        // Adding 4 mod 5 steps up with wrap-around, e.g. 0 → 4 and 3 → 2; DOWN
                        // adds 1, so 4 → 0.
                        selectedItem = (selectedItem + 4) % 5;
                        break;
                    case Canvas.DOWN:
                        selectedItem = (selectedItem + 1) % 5;
                        break;
                }
                break;
            case PAGE_SET:
                switch (key) {
                    case Canvas.UP:
                    case Canvas.DOWN:
                        // With only two options, UP and DOWN both toggle between 0 and 1.
                        settingIndex = (settingIndex + 1) % 2;
                        break;
                }
                break;
            case PAGE_HELP:
                if (!helpOpen) {
                    switch (key) {
                        case Canvas.UP:
                            // Adding 2 mod 3 moves up with wrap-around, e.g. tab 0 → 2.
                            helpTab = (helpTab + 2) % 3;
                            break;
                        case Canvas.DOWN:
                            helpTab = (helpTab + 1) % 3;
                            break;
                    }
                } else {
                    // While a text page is open, UP and DOWN page through it: tabs 0 and 1 clamp
                    // helpPage to 0..2, and tab 2 only lets it go back toward 0.
                    switch (helpTab) {
                        case 0:
                            switch (key) {
                                case Canvas.UP:
                                    if (helpPage > 0) {
                                        helpPage--;
                                    }
                                    break;
                                case Canvas.DOWN:
                                    if (helpPage < 2) {
                                        helpPage++;
                                    }
                                    break;
                            }
                            break;
                        case 1:
                            switch (key) {
                                case Canvas.UP:
                                    if (helpPage > 0) {
                                        helpPage--;
                                    }
                                    break;
                                case Canvas.DOWN:
                                    if (helpPage < 2) {
                                        helpPage++;
                                    }
                                    break;
                            }
                            break;
                        case 2:
                            switch (key) {
                                case Canvas.UP:
                                    if (helpPage > 0) {
                                        helpPage--;
                                    }
                                    break;
                            }
                            break;
                    }
                }
                break;
            case PAGE_GAME:
                switch (key) {
                    case Canvas.UP:
                        selectedItem = (selectedItem + 4) % 5;
                        break;
                    case Canvas.DOWN:
                        selectedItem = (selectedItem + 1) % 5;
                        break;
                }
                break;
            case PAGE_RANKING:
                switch (key) {
                    case Canvas.UP:
                        // Clamps rankingPage to 0..1 to match the two windows drawn by
                        // drawRanking.
                        if (this.rankingPage > 0) {
                            this.rankingPage--;
                        }
                        break;
                    case Canvas.DOWN:
                        if (this.rankingPage < 1) {
                            this.rankingPage++;
                        }
                        break;
                }
                break;
        }

        // confirm: fire key or key code 21
        if (Canvas.FIRE == key || key == 21) {
            // Runs after the movement pass, so it acts on the cursor value the same key may just
            // have changed.
            switch (page) {
                case PAGE_MENU:
                    switch (selectedItem) {
                        case 0:
                            onCommand("新游戏");
                            break;
                        case 1:
                            // Recording previousPage lets the set and help pages return to
                            // whichever menu opened them. The challenge page does not record it,
                            // because its back key always goes to PAGE_MENU.
                            previousPage = page;
                            page = PAGE_SET;
                            break;
                        case 2:
                            previousPage = page;
                            page = PAGE_HELP;
                            break;
                        case 3:
                            page = PAGE_CHALLENGE;
                            break;
                        case 4:
                            onCommand("退出游戏");
                            break;
                    }
                    break;
                case PAGE_SET:
                    // Confirming applies the choice to the owner and returns to the menu the set
                    // page came from.
                    if (settingIndex == 0) {
                        owner.soundOn = true;
                    } else {
                        owner.soundOn = false;
                    }
                    page = previousPage;
                    break;
                case PAGE_HELP:
                    // Opening a tab always starts its text at the first page; confirming while
                    // text is already open does nothing.
                    if (!helpOpen) {
                        helpPage = 0;
                        helpOpen = true;
                    }
                    break;
                case PAGE_GAME:
                    switch (selectedItem) {
                        case 0:
                            onCommand("继续游戏");
                            break;
                        case 1:
                            previousPage = page;
                            page = PAGE_SET;
                            break;
                        case 2:
                            previousPage = page;
                            page = PAGE_HELP;
                            break;
                        case 3:
                            onCommand("主菜单");
                            break;
                        case 4:
                            onCommand("退出游戏");
                            break;
                    }
                    break;
                case PAGE_CHALLENGE:
                    onCommand("新游戏");
                    break;
            }
        }

        // back: key code 22
        if (key == 22) {
            // Back either leaves a sub-page or, on the help text, closes it first.
            switch (page) {
                case PAGE_SET:
                    // Resets the cursor from the owner's current soundOn so a highlight moved but
                    // not confirmed is not shown on the next visit.
                    if (owner.soundOn) {
                        settingIndex = 0;
                    } else {
                        settingIndex = 1;
                    }
                    page = previousPage;
                    break;
                case PAGE_HELP:
                    // The first back closes the open text. The next back resets the tab cursor to
                    // 0 and returns to previousPage.
                    if (helpOpen) {
                        helpOpen = false;
                    } else {
                        helpTab = 0;
                        page = previousPage;
                    }
                    break;
                case PAGE_CHALLENGE:
                    page = PAGE_MENU;
                    break;
                case PAGE_RANKING:
                    page = PAGE_MENU;
                    break;
            }
        }
    }

    /**
     * Maps a command string to an action. The two commands that start or resume play release the
     * images before handing over to the owner. Two others reset selectedItem and switch between
     * the main and in-game menus, the exit command is only forwarded to the owner, and the last
     * opens the challenge page. Any other string is ignored.
     */
    public void onCommand(String cmd) {
        if (cmd.equals("新游戏")) {
            // Images are freed before the owner takes over; they are reloaded by the next paint of
            // this screen.
            releaseImages();
            owner.handleCommand("新游戏");
        } else if (cmd.equals("继续游戏")) {
            releaseImages();
            owner.handleCommand("继续游戏");
        } else if (cmd.equals("主菜单")) {
            // The same cursor serves both menus, so it is reset to the first row to avoid carrying
            // a row over from the previous page.
            selectedItem = 0;
            page = PAGE_MENU;
        } else if (cmd.equals("游戏菜单")) {
            selectedItem = 0;
            page = PAGE_GAME;
        } else if (cmd.equals("退出游戏")) {
            owner.handleCommand("退出游戏");
        } else if (cmd.equals("排行榜")) {
            selectedItem = 0;
            page = PAGE_CHALLENGE;
        }
    }
}
