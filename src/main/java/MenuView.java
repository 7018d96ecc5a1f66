/*
 * Draws and drives the menus of a 208x208 screen: main menu, settings, help with paged text,
 * in-game menu, a rank screen and a two-page level text screen, chosen by the integer screen
 * field. paint first loads the images the current screen needs, then sets the list position and
 * draws that screen. handleKey first moves the current screen's selection, then acts on a confirm
 * code (8 or -6) or a back code (-7). Settings and help store the screen that opened them in
 * previousScreen so they can return there. Starting or continuing play releases the menu images
 * before control passes to Game through its handleCommand.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuView {
    /**
     * These ids hold the codes 2 to 7 that screen takes, while paint, loadImages and handleKey
     * compare screen against the literal numbers.
     */
    private final byte mainMenuId;
    private final byte settingId;
    private final byte helpId;
    private final byte gameMenuId;
    private final byte rankId;
    private final byte levelId;
    /**
     * Code of the screen now shown; starts at 2, the main menu.
     */
    private int screen;
    /**
     * Selected row of the five-row main and game menus; both menus share it, and handleCommand
     * resets it to 0 when it switches screens.
     */
    private int cursor;
    private final int screenWidth;
    private final int screenHeight;
    /**
     * 0 means sound on and 1 sound off, as the settings confirm and back handling in handleKey
     * show.
     */
    private int soundOption;
    /**
     * False shows the three-entry help section list; true shows the text of the section in
     * helpSection.
     */
    private boolean helpOpened;
    private int helpSection;
    private final String[] controlTexts;
    private final String[] storyTexts;
    private final String[] tipTexts;
    /**
     * Page shown in the open help section; all three sections share it, and confirming a section
     * resets it to 0.
     */
    private int pageIndex;
    private final int itemHeight;
    /**
     * Page, 0 or 1, of the level-select text; handleKey clamps it to that range.
     */
    private int levelIndex;
    private Game game;
    /**
     * Screen to return to from settings or help, saved when either is entered from the main or
     * game menu.
     */
    private int previousScreen;
    private Image gameImage;
    private Image helpImage;
    private Image settingImage;
    private Image flagImage;
    private Image menuBackImage;
    private Image menuImage;
    private Image menuFrameImage;
    private Image backgroundImage;
    /**
     * Top of the current list in pixels; paint recomputes it for each screen before drawing.
     */
    private int listY;

    public MenuView(Game aGame) {
        mainMenuId = (byte) 2;
        settingId = (byte) 3;
        helpId = (byte) 4;
        gameMenuId = (byte) 5;
        rankId = (byte) 6;
        levelId = (byte) 7;
        this.screen = 2;
        this.screenWidth = 208;
        this.screenHeight = 208;
        this.helpOpened = false;
        this.helpSection = 0;
        this.controlTexts = new String[]{"4/左键：左移主角", "6/右键：右移主角", "2/上键：跳跃", "3键：斜跳跃", "8/键：下蹲防御", "左软键：调出菜单"};
        this.storyTexts = new String[]{"王子和公主原本", "过着幸福平静的", "生活。直到有一", "天厄运降临了，", "森林里的邪恶老", "巫婆没法容忍公", "主长得比她美丽，", "更无法接受王子", "和公主过着比她", "幸福百倍的生活，", "将公主掳走，并", "在王子身上下了", "咒语，使王子变", "成一只青蛙。千", "百年了来，痴情", "的王子一次次前", "往拯救公主，都", "以失败告终..."};
        this.tipTexts = new String[]{"控制主角在各种", "可踏物上跳跃，", "避免落到河流里。", "第一次跳起时，", "再次按下跳跃键，", "可以连跳一次。", "竭力躲避各种敌", "人攻击，避免生", "命损耗，并尽可", "能吃到最多的道", "具。游戏共有10", "关，随着关数增", "加，游戏难度逐", "渐增加，快来挑", "战自我吧。"};
        this.pageIndex = 0;
        this.itemHeight = 40;
        this.levelIndex = 0;
        this.game = aGame;
    }
    /**
     * Draws the backdrop, then the upper flag strip behind each of count rows spaced spacing
     * apart, then the lower strip over the cursor row to mark the selection. The -8 and -3 offsets
     * place the 63x17 strip around a 12-pixel label; for example listY 61, spacing 17 and cursor 2
     * put the highlight at y = 61 + 34 - 3 = 92.
     */
    private void drawList(Graphics graphics, int x, int listY, int spacing, int count, int cursor) {
        this.drawMenuBackdrop(graphics);
        for (int i = 0; i < count; i++) {
            this.drawButtonTop(graphics, x - 8, listY + spacing * i - 3);
        }
        this.drawButtonBottom(graphics, x - 8, listY + spacing * cursor - 3);
    }
    /**
     * Upper half of flag.png, source y 0, drawn behind every row.
     */
    private void drawButtonTop(Graphics graphics, int x, int y) {
        ImageUtil.drawRegion(graphics, this.flagImage, x, y, 0, 0, 63, 17);
    }
    /**
     * Lower half of flag.png, source y 17, drawn only over the selected row.
     */
    private void drawButtonBottom(Graphics graphics, int x, int y) {
        ImageUtil.drawRegion(graphics, this.flagImage, x, y, 0, 17, 63, 17);
    }
    /**
     * Left 17x17 cell of caidan.png at (0, 191), so it touches the bottom-left corner of the
     * 208-pixel screen.
     */
    public void drawLeftKey(Graphics graphics) {
        ImageUtil.drawRegion(graphics, this.menuFrameImage, 0, 191, 0, 0, 17, 17);
    }
    /**
     * Right 17x17 cell of caidan.png at (191, 191), flush with the bottom-right corner.
     */
    private void drawRightKey(Graphics graphics) {
        ImageUtil.drawRegion(graphics, this.menuFrameImage, 191, 191, 17, 0, 17, 17);
    }
    /**
     * Centres the menu panel over the backdrop; a 160-pixel-wide panel, for example, lands at x =
     * (208 - 160) / 2 = 24.
     */
    private final void drawMenuBackdrop(Graphics graphics) {
        this.drawBackdrop(graphics);
        graphics.drawImage(this.menuBackImage, (208 - this.menuBackImage.getWidth()) / 2, (208 - this.menuBackImage.getHeight()) / 2, 0);
    }
    public final void drawBackdrop(Graphics graphics) {
        graphics.drawImage(this.backgroundImage, (208 - this.backgroundImage.getWidth()) / 2, (208 - this.backgroundImage.getHeight()) / 2, 0);
    }
    /**
     * menu.png stacks five 12-pixel labels; label i is copied from source y i*12 to listY + i*17
     * so it sits inside its flag row. Labels and flags are both shifted 22 px right of the centred
     * x.
     */
    private void drawMainMenu(Graphics graphics, int x) {
        x = x + 22;
        this.drawList(graphics, x, this.listY, 17, 5, this.cursor);

        for (int i = 0; i < 5; i++) ImageUtil.drawRegion(graphics, this.menuImage, x, this.listY + i * 17, 0, i * 12, this.menuImage.getWidth(), 12);

        graphics.setColor(16711935);
        this.drawLeftKey(graphics);
    }
    /**
     * Same five-row layout as the main menu, with labels taken from game.png.
     */
    private void drawGameMenu(Graphics graphics, int x) {
        x = x + 22;
        this.drawList(graphics, x, this.listY, 17, 5, this.cursor);

        for (int i = 0; i < 5; i++) ImageUtil.drawRegion(graphics, this.gameImage, x, this.listY + i * 17, 0, i * 12, this.gameImage.getWidth(), 12);

        this.drawLeftKey(graphics);
    }
    /**
     * The highlight follows soundOption rather than cursor, so the marked row always shows the
     * current sound choice.
     */
    private void drawSettings(Graphics graphics, int x) {
        x = x + 22;
        this.drawList(graphics, x, this.listY, 17, 2, this.soundOption);

        for (int i = 0; i < 2; i++) ImageUtil.drawRegion(graphics, this.settingImage, x, this.listY + i * 17, 0, i * 12, this.settingImage.getWidth(), 12);

        this.drawLeftKey(graphics);
        this.drawRightKey(graphics);
    }
    /**
     * With help closed this shows the section list, centred on the width of help.png; with help
     * open it draws the text of the selected section.
     */
    private void drawHelp(Graphics graphics) {
        if (!this.helpOpened) {
            this.drawHelpPage(graphics, (208 - this.helpImage.getWidth()) / 2);
        } else {
            this.drawBackdrop(graphics);

            switch (this.helpSection) {
                case 0:
                    this.drawStory(graphics);
                    break;
                case 1:
                    this.drawTips(graphics);
                    break;
                case 2:
                    this.drawControls(graphics);
            }
        }
    }
    /**
     * Three labels from help.png; the highlight follows helpSection.
     */
    private void drawHelpPage(Graphics graphics, int x) {
        x = x + 22;
        this.drawList(graphics, x, this.listY, 17, 3, this.helpSection);

        for (int i = 0; i < 3; i++) ImageUtil.drawRegion(graphics, this.helpImage, x, this.listY + i * 17, 0, i * 12, this.helpImage.getWidth(), 12);

        this.drawLeftKey(graphics);
        this.drawRightKey(graphics);
    }
    /**
     * Each page shows a slice of storyTexts, passing the ranges 0–7, 7–14 and 14–21 for pages 0 to
     * 2, with a "[n/3]" footer.
     */
    private void drawStory(Graphics graphics) {
        this.drawBackdrop(graphics);

        switch (this.pageIndex) {
            case 0:
                ImageUtil.drawTextLines(graphics, this.storyTexts, 0, 7, 40);
                break;
            case 1:
                ImageUtil.drawTextLines(graphics, this.storyTexts, 7, 14, 40);
                break;
            case 2:
                ImageUtil.drawTextLines(graphics, this.storyTexts, 14, 21, 40);
        }

        this.drawRightKey(graphics);
        this.drawPageNumber(graphics, pageIndex + 1, 3);
    }
    /**
     * Tips are sliced into three pages the same way as the story.
     */
    private void drawTips(Graphics graphics) {
        this.drawBackdrop(graphics);

        switch (this.pageIndex) {
            case 0:
                ImageUtil.drawTextLines(graphics, this.tipTexts, 0, 7, 40);
                break;
            case 1:
                ImageUtil.drawTextLines(graphics, this.tipTexts, 7, 14, 40);
                break;
            case 2:
                ImageUtil.drawTextLines(graphics, this.tipTexts, 14, 21, 40);
        }

        this.drawRightKey(graphics);
        this.drawPageNumber(graphics, pageIndex + 1, 3);
    }
    /**
     * Controls has a single page, so the footer reads "[1/1]"; handleKey never raises pageIndex
     * above 0 in this section.
     */
    private void drawControls(Graphics graphics) {
        this.drawBackdrop(graphics);

        switch (this.pageIndex) {
            case 0:
                ImageUtil.drawTextLines(graphics, this.controlTexts, 0, 7, 40);
                break;
            case 1:
                ImageUtil.drawTextLines(graphics, this.controlTexts, 7, 14, 40);
        }

        this.drawRightKey(graphics);
        this.drawPageNumber(graphics, this.pageIndex + 1, 1);
    }
    /**
     * Centres "[current/total]" across the 208-pixel width and places it 2 px above the bottom
     * edge, e.g. "[2/3]" on the second story page.
     */
    private void drawPageNumber(Graphics graphics, int current, int total) {
        String pageText = "[" + current + "/" + total + "]";
        Font font = graphics.getFont();
        int x = (208 - font.stringWidth(pageText)) / 2;
        int y = 208 - font.getHeight() - 2;
        graphics.drawString(pageText, x, y, 0);
    }

    /**
     * loadImages has to run first because the draw code below reads image widths. listY centres
     * the list vertically: five rows of 17 px take 85, giving (208 - 85) / 2 = 61; help's three
     * rows take 51, giving 78; settings uses 40, giving 84.
     */
    public void paint(Graphics graphics) {
        this.loadImages();

        switch (this.screen) {
            case 2:
                int mainX = (208 - this.menuImage.getWidth()) / 2;
                this.listY = (208 - 85) / 2;
                this.drawMainMenu(graphics, mainX);
                break;
            case 3:
                int settingX = (208 - this.settingImage.getWidth()) / 2;
                this.listY = (208 - 40) / 2;
                this.drawSettings(graphics, settingX);
                break;
            case 4:
                this.listY = (208 - 51) / 2;
                this.drawHelp(graphics);
                break;
            case 5:
                int gameX = (208 - this.gameImage.getWidth()) / 2;
                this.listY = (208 - 85) / 2;
                this.drawGameMenu(graphics, gameX);
                break;
            // The rank and level screens place their content themselves and don't use listY.
            case 6:
                this.drawRank(graphics);
                break;
            case 7:
                this.drawLevelSelect(graphics);
        }

    }
    /**
     * Draws whatever game.getPlayer() renders at (20, 40), with "挑战" at bottom-left and "返回" at
     * bottom-right; in handleKey, confirm on this screen starts a new game and back returns to the
     * main menu.
     */
    private void drawRank(Graphics graphics) {
        this.drawBackdrop(graphics);
        this.game.getPlayer().draw(graphics, 20, 40);
        graphics.setColor(16711935);
        Font font = graphics.getFont();
        graphics.drawString("挑战", 2, 208 - font.getHeight() - 2, 0);
        graphics.drawString("返回", 208 - font.stringWidth("返回") - 2, 206 - font.getHeight(), 0);
        this.drawPageNumber(graphics, 1, 1);
    }
    /**
     * The four shared images are loaded for every screen; each while loop calls loadImage again
     * until it gets a non-null image, so paint waits here until they exist. Only the label image
     * of the current screen is then loaded, and screens 6 and 7 need none.
     */
    private void loadImages() {
        while(this.backgroundImage == null) {
            this.backgroundImage = ImageUtil.loadImage("/images/backTexture.png");
        }

        while(this.flagImage == null) {
            this.flagImage = ImageUtil.loadImage("/images/flag.png");
        }

        while(this.menuBackImage == null) {
            this.menuBackImage = ImageUtil.loadImage("/images/menuBack.png");
        }

        while(this.menuFrameImage == null) {
            this.menuFrameImage = ImageUtil.loadImage("/images/caidan.png");
        }

        switch (this.screen) {
            case 2:
                while(this.menuImage == null) {
                    this.menuImage = ImageUtil.loadImage("/images/menu.png");
                }
                break;
            case 3:
                while(this.settingImage == null) {
                    this.settingImage = ImageUtil.loadImage("/images/set.png");
                }
                break;
            case 4:
                while(this.helpImage == null) {
                    this.helpImage = ImageUtil.loadImage("/images/help.png");
                }
                break;
            case 5:
                while(this.gameImage == null) {
                    this.gameImage = ImageUtil.loadImage("/images/game.png");
                }

        }

    }
    /**
     * Drops the image references while play runs; menuFrameImage is kept. Because loadImages tests
     * each field for null, the next paint reloads what the screen needs.
     */
    public void releaseImages() {
        this.backgroundImage = null;
        this.flagImage = null;
        this.menuBackImage = null;
        this.menuImage = null;
        this.gameImage = null;
        this.settingImage = null;
        this.helpImage = null;
    }
    /**
     * Shows a slice of ImageUtil.helpLines chosen by levelIndex, passing the range 0–8 or 8–16.
     */
    private void drawLevelSelect(Graphics graphics) {
        this.drawBackdrop(graphics);
        switch (this.levelIndex){
            case 0:
                ImageUtil.drawTextLines(graphics,ImageUtil.helpLines,0,8,40);
                break;
            case 1:
                ImageUtil.drawTextLines(graphics,ImageUtil.helpLines,8,16,40);
                break;

        }
        graphics.setColor(16711935);
        this.drawRightKey(graphics);
    }
    /**
     * Codes 1 and 6 step the selection back and forward on the current screen; the later blocks
     * handle confirm (8 or -6) and back (-7), so one call acts on at most one of these groups.
     */
    public void handleKey(int keyCode) {
        switch (this.screen) {
            case 2:
                switch (keyCode) {
                    case 1:
                        // Adding 4 modulo 5 steps back one row with wrap-around: 0 becomes 4, 3
                        // becomes 2.
                        this.cursor = (this.cursor + 4) % 5;
                        break;
                    case 6:
                        this.cursor = (this.cursor + 1) % 5;
                        break;
                }
                break;
            case 3:
                switch (keyCode) {
                    case 1:
                        // With only two options, both codes just toggle soundOption between 0 and
                        // 1.
                        this.soundOption = (this.soundOption + 1) % 2;
                        break;
                    case 6:
                        this.soundOption = (this.soundOption + 1) % 2;
                }
                break;
            case 4:
                if (!this.helpOpened) {
                    switch (keyCode) {
                        case 1:
                            // Adding 2 modulo 3 steps back with wrap-around, so section 0 goes to
                            // 2.
                            this.helpSection = (this.helpSection + 2) % 3;
                            break;
                        case 6:
                            this.helpSection = (this.helpSection + 1) % 3;
                    }
                } else switch (this.helpSection) {
                    case 0:
                        switch (keyCode) {
                            case 1:
                                // Pages are clamped to 0 to 2 without wrapping, one per slice
                                // drawn by drawStory and drawTips.
                                if (this.pageIndex > 0) {
                                    --this.pageIndex;
                                }
                                break;
                            case 6:
                                if (this.pageIndex < 2) {
                                    ++this.pageIndex;
                                }
                        }
                        break;
                    case 1:
                        switch (keyCode) {
                            case 1:
                                if (this.pageIndex > 0) {
                                    --this.pageIndex;
                                }
                                break;
                            case 6:
                                if (this.pageIndex < 2) {
                                    ++this.pageIndex;
                                }
                        }
                        break;
                    // Controls has one page, so only the decrement is handled and pageIndex stays
                    // 0 after opening.
                    case 2:
                        switch (keyCode) {
                            case 1:
                                if (this.pageIndex > 0) {
                                    --this.pageIndex;
                                }
                        }
                }
                break;
            case 5:
                switch (keyCode) {
                    case 1:
                        this.cursor = (this.cursor + 4) % 5;
                        break;
                    case 6:
                        this.cursor = (this.cursor + 1) % 5;
                }
                break;
            case 7:
                switch (keyCode) {
                    case 1:
                        // levelIndex stays within its two pages, 0 and 1.
                        if (this.levelIndex > 0) {
                            --this.levelIndex;
                        }
                        break;
                    case 6:
                        if (this.levelIndex < 1) {
                            ++this.levelIndex;
                        }
                }
        }

        if (8 == keyCode || keyCode == -6) {
            switch (this.screen) {
                case 2:
                    switch (this.cursor) {
                        case 0:
                            this.handleCommand("新游戏");
                            break;
                        case 1:
                            // Saving previousScreen lets settings and help return to the main
                            // menu; the rank screen needs none because its back code always goes
                            // to screen 2.
                            this.previousScreen = this.screen;
                            this.screen = 3;
                            break;
                        case 2:
                            this.previousScreen = this.screen;
                            this.screen = 4;
                            break;
                        case 3:
                            this.screen = 6;
                            break;
                        case 4:
                            this.handleCommand("退出游戏");
                    }
                    break;
                case 3:
                    // Confirm writes the highlighted choice to game.soundEnabled and returns to
                    // the screen that opened settings.
                    if (this.soundOption == 0) {
                        this.game.soundEnabled = true;
                    } else {
                        this.game.soundEnabled = false;
                    }

                    this.screen = this.previousScreen;
                    break;
                case 4:
                    // Confirm on the section list opens the highlighted section at page 0; inside
                    // an open section it does nothing.
                    if (!this.helpOpened) {
                        this.pageIndex = 0;
                        this.helpOpened = true;
                    }

                    return;
                case 5:
                    switch (this.cursor) {
                        case 0:
                            this.handleCommand("继续游戏");
                            break;
                        case 1:
                            this.previousScreen = this.screen;
                            this.screen = 3;
                            break;
                        case 2:
                            this.previousScreen = this.screen;
                            this.screen = 4;
                            break;
                        case 3:
                            // "主菜单" is handled inside this view: handleCommand only switches the
                            // screen to 2 and resets cursor, without calling Game.
                            this.handleCommand("主菜单");
                            break;
                        case 4:
                            this.handleCommand("退出游戏");
                    }
                    break;
                case 6:
                    // Confirm on the rank screen starts a new game.
                    this.handleCommand("新游戏");
            }
        }

        if (keyCode == -7) {
            switch (this.screen) {
                case 3:
                    // Back throws away an unconfirmed toggle by rebuilding soundOption from
                    // game.soundEnabled before leaving.
                    if (this.game.soundEnabled) {
                        this.soundOption = 0;
                    } else {
                        this.soundOption = 1;
                    }

                    this.screen = this.previousScreen;
                    return;
                case 4:
                    // Back goes up one level: an open section closes to the section list; from the
                    // list, helpSection resets to 0 and the opening screen is restored.
                    if (this.helpOpened) {
                        this.helpOpened = false;
                        return;
                    }

                    this.helpSection = 0;
                    this.screen = this.previousScreen;
                    return;
                case 6:
                    this.screen = 2;
                    break;
                case 7:
                    this.screen = 2;//点击返回

            }
        }

    }
    /**
     * Only "新游戏" and "继续游戏" release the menu images and pass control to Game; "主菜单", "游戏菜单" and
     * "排行榜" switch screens here with cursor reset to 0; "退出游戏" is forwarded without releasing
     * images; any other text is ignored.
     */
    public void handleCommand(String text) {
        if (text.equals("新游戏")) {
            this.releaseImages();
            this.game.handleCommand("新游戏");
        } else if (text.equals("继续游戏")) {
            this.releaseImages();
            this.game.handleCommand("继续游戏");
        } else if (text.equals("主菜单")) {
            this.cursor = 0;
            this.screen = 2;
        } else if (text.equals("游戏菜单")) {
            this.cursor = 0;
            this.screen = 5;
        } else if (text.equals("退出游戏")) {
            this.game.handleCommand("退出游戏");
        } else if (text.equals("排行榜")) {
            this.cursor = 0;
            this.screen = 6;
        }

    }
}
