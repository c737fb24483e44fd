/*
 * Holds every texture, region, font and particle effect the game draws, as static fields filled in
 * stages. loadInit loads only the startup screen. load reads the menu, game, word and font
 * textures and both particle effects, and registers the textures and the font with Resources. Each
 * loadXxxScreen method cuts regions out of menuTexture or gameTexture on its first call and sets a
 * flag so later calls do nothing; this means load must run before them. The word regions come from
 * a Chinese or English sheet, chosen by FreeTime.isChinese.
 */
package com.rennevia.game.bubbleshooter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.melnolia.lib.base.FreeTime;
import com.melnolia.lib.base.Resources;

public class Assets {
	
	/**
	 * Reads from the app's bundled internal assets.
	 */
	private static Texture loadTexture(String pRes) {
		return new Texture(Gdx.files.internal(pRes));
	}

    public static Texture startupScreenTexture;
    public static TextureRegion startupInfo;
    public static void loadInit() {
        // This texture is registered with Resources like the others. The region starts at (2, 2)
        // and is 480 by 800.
        startupScreenTexture = Resources.registry(loadTexture("data/images/startup-screen.png"));
        startupInfo = new TextureRegion(startupScreenTexture, 2, 2, 480, 800);
    }

	/**
	 * 基本资源
	 */
	public static Texture menuTexture;
	public static Texture gameTexture;
	public static Texture wordTexture;
	public static Texture fontTexture;
	public static BitmapFont font;
	public static void load() {
		menuTexture = Resources.registry(loadTexture("data/images/menu.png"));
		gameTexture = Resources.registry(loadTexture("data/images/game.png"));
		// Only one word sheet is loaded, and its branch decides the region layout the word fields
		// get.
		if(FreeTime.isChinese) loadCnWord();
		else loadEnWord();
		
		fontTexture = Resources.registry(loadTexture("data/fonts/font.png"));
		// The glyph images come from fontTexture, loaded just above. The false argument leaves the
		// glyphs unflipped, and the 0.8 scale draws text at 80% of its size in the sheet.
		font = Resources.registry(new BitmapFont(Gdx.files.internal("data/fonts/font.fnt"), new TextureRegion(fontTexture), false));
		font.setScale(0.8f);
		
        // Create particle effects
        starEffect = new ParticleEffect();
        // Particle definitions are read from the .p file and their images from data/images. The
        // duration and the position (240, 500) are set once here.
        starEffect.load(Gdx.files.internal("data/images/bomb.p"), Gdx.files.internal("data/images/"));
        starEffect.setDuration(BOMB_EFFECT_TIME);
        starEffect.setPosition(240, 500);
        
        // Create particle effects
        fireEffect = new ParticleEffect();
        // fireEffect gets its duration here but no position.
        fireEffect.load(Gdx.files.internal("data/images/fire.p"), Gdx.files.internal("data/images/"));
        fireEffect.setDuration(FIRE_EFFECT_TIME);
	}
	
	/**
	 * 中文单词
	 */
	public static TextureRegion topicWord;
	public static TextureRegion selectLevelWord;
	public static TextureRegion playWord;
	public static TextureRegion levelWord;
	public static TextureRegion moreWord;
	public static TextureRegion backWord;
	public static TextureRegion pressureWord;
	public static TextureRegion scoringWord;
	public static TextureRegion comingWord;
	public static TextureRegion totalScoreWord;
	public static TextureRegion curLevelWord;
	public static TextureRegion curScoreWord;
	public static TextureRegion maxScoreWord;
	public static TextureRegion bubbleScoreWord;
	public static TextureRegion timeScoreWord;
	public static TextureRegion sumScoreWord;
	public static TextureRegion totalLevelWord;
	/**
	 * Each region is (x, y, width, height) in pixels of word_cn.png. For example, playWord covers
	 * x 380 to 510 and y 110 to 190.
	 */
	private static void loadCnWord() {
		wordTexture = Resources.registry(loadTexture("data/images/word_cn.png"));
		topicWord = new TextureRegion(wordTexture, 0, 0, 400, 110);
		selectLevelWord = new TextureRegion(wordTexture, 0, 115, 380, 85);
		playWord = new TextureRegion(wordTexture, 380, 110, 130, 80);
		levelWord = new TextureRegion(wordTexture, 400, 0, 110, 110);
		moreWord = new TextureRegion(wordTexture, 380, 190, 130, 70);
		backWord = new TextureRegion(wordTexture, 250, 200, 90, 60);
		pressureWord = new TextureRegion(wordTexture, 0, 200, 250, 60);
		scoringWord = new TextureRegion(wordTexture, 0, 260, 250, 60);
		comingWord = new TextureRegion(wordTexture, 0, 320, 250, 60);
		totalScoreWord = new TextureRegion(wordTexture, 250, 260, 90, 25);
		curLevelWord = new TextureRegion(wordTexture, 340, 260, 75, 25);
		curScoreWord = new TextureRegion(wordTexture, 415, 260,  75, 25);
		maxScoreWord = new TextureRegion(wordTexture, 250, 285, 90, 25);
		bubbleScoreWord = new TextureRegion(wordTexture, 380, 285, 120, 30);
		timeScoreWord = new TextureRegion(wordTexture, 380, 315, 120, 30);
		sumScoreWord = new TextureRegion(wordTexture, 250, 310, 130, 35);
		totalLevelWord = new TextureRegion(wordTexture, 250, 345, 220, 35);
	}
	
	/**
	 * The English sheet has its own layout and sets the ten regions from topicWord to
	 * totalScoreWord.
	 */
	private static void loadEnWord() {
		wordTexture = Resources.registry(loadTexture("data/images/word_en.png"));
		topicWord = new TextureRegion(wordTexture, 0, 0, 430, 160);
		selectLevelWord = new TextureRegion(wordTexture, 0, 160, 450, 100);
		playWord = new TextureRegion(wordTexture, 0, 260, 165, 115);
		levelWord = new TextureRegion(wordTexture, 0, 375, 165, 130);
		moreWord = new TextureRegion(wordTexture, 165, 260, 135, 80);
		backWord = new TextureRegion(wordTexture, 430, 0, 80, 70);
		pressureWord = new TextureRegion(wordTexture, 165, 340, 285, 40);
		scoringWord = new TextureRegion(wordTexture, 165, 380, 285, 40);
		comingWord = new TextureRegion(wordTexture, 165, 420, 285, 40);
		totalScoreWord = new TextureRegion(wordTexture, 300, 260, 130, 25);
	}
	
	/**
	 * 菜单按钮
	 */
	public static TextureRegion menuBg;
	public static TextureRegion playBtn;
	public static TextureRegion levelBtn;
	public static TextureRegion moreBtn;
	public static TextureRegion openFeint;
	
	
	/**
	 * 等级按钮
	 */
	public static TextureRegion gradeIBtn;
	public static TextureRegion gradeIIBtn;
	public static TextureRegion gradeIIIBtn;
	public static TextureRegion backBtn;
	
	/**
	 * 选择关卡
	 */
	public static TextureRegion unlock;
	public static TextureRegion lock;
	public static TextureRegion prev;
	public static TextureRegion next;
	public static TextureRegion focusDot;
	public static TextureRegion normalDot;
	
	/**
	 * 游戏主要元素
	 */
	public static TextureRegion gameBg;
	public static TextureRegion launcher;
	public static TextureRegion yellowBubble;
	public static TextureRegion grayBubble;
	public static TextureRegion blueBubble;
	public static TextureRegion purpleBubble;
	public static TextureRegion greenBubble;
	public static TextureRegion redBubble;
	public static TextureRegion blackBubble;
	public static TextureRegion brownBubble;
	
	public static TextureRegion gameWin;
	public static TextureRegion gameLoser;
	
	public static TextureRegion compressor;

	public static TextureRegion scoreLine;
	public static TextureRegion scoreRedLine;
	
	public static TextureRegion effectDouble;
    public static TextureRegion effectTriple;
    public static TextureRegion effectBomb;
    public static TextureRegion effectFlash;
    public static TextureRegion effectUp;
    public static ParticleEffect starEffect;
    /**
     * Passed to starEffect.setDuration in load; FIRE_EFFECT_TIME plays the same role for
     * fireEffect.
     */
    public static final int BOMB_EFFECT_TIME = 2000;
    public static ParticleEffect fireEffect;
    public static final int FIRE_EFFECT_TIME = 1000;
    /** 加载正式资源标识 **/
    private static boolean isLoadMenuScreen = false;
    private static boolean isLoadLevelScreen = false;
    private static boolean isLoadGradeScreen = false;
    private static boolean isLoadGameScreen = false;
	
	/**
	 * Each screen's regions are built only once. Its flag stops later calls from making new
	 * TextureRegion objects over the old ones, and it is never cleared.
	 */
	public static void loadMenuScreen() {
		if(!isLoadMenuScreen) {
			// This is 480 by 799, one pixel shorter than the game background's 800.
			menuBg = new TextureRegion(menuTexture, 0, 0, 480, 799);
			playBtn =  new TextureRegion(menuTexture, 485, 170, 235, 235);
			levelBtn =  new TextureRegion(menuTexture, 715, 170, 215, 215);
			moreBtn =  new TextureRegion(menuTexture, 235, 800, 215, 215);
			openFeint = new TextureRegion(menuTexture, 483, 0, 130, 130);
			isLoadMenuScreen = true;
		}
	}
	
	public static void loadLevelScreen() {
		if(!isLoadLevelScreen) {
			// The level-select icons share the row at y 900 of the menu sheet. From left to right
			// they are the two 16 by 18 dots at x 450 and 467, then unlock, lock, prev and next.
			unlock = new TextureRegion(menuTexture, 485, 900, 90, 90);
			lock = new TextureRegion(menuTexture, 570, 900, 90, 90);
			prev = new TextureRegion(menuTexture, 660, 900, 75, 75);
			next = new TextureRegion(menuTexture, 735, 900, 75, 75);
			focusDot = new TextureRegion(menuTexture, 450, 900, 16, 18);
			normalDot = new TextureRegion(menuTexture, 467, 900, 16, 18);
			isLoadLevelScreen = true;
		}
	}
	
	public static void loadGradeScreen() {
		if(!isLoadGradeScreen) {
			// The three grade buttons are 420 by 130 each, stacked at y 500, 630 and 770.
			gradeIBtn = new TextureRegion(menuTexture, 485, 500, 420, 130);
			gradeIIBtn = new TextureRegion(menuTexture, 485, 630, 420, 130);
			gradeIIIBtn = new TextureRegion(menuTexture, 485, 770, 420, 130);
			backBtn = new TextureRegion(menuTexture, 0, 800, 235, 180);
			isLoadGradeScreen = true;
		}
	}
	
	public static void loadGameScreen() {
		if(!isLoadGameScreen) {
			gameBg = new TextureRegion(gameTexture, 0, 0, 480, 800);
			launcher = new TextureRegion(gameTexture, 480, 275, 130, 130);
			// Each bubble is a 48-pixel square in one row at y 950, with each colour 48 pixels to
			// the right of the last. The effect icons sit in the row just above, at y 902.
			yellowBubble = new TextureRegion(gameTexture, 0, 950, 48, 48);
			grayBubble = new TextureRegion(gameTexture, 48, 950, 48, 48);
			blueBubble = new TextureRegion(gameTexture, 96, 950, 48, 48);
			purpleBubble = new TextureRegion(gameTexture, 144, 950, 48, 48);
			redBubble = new TextureRegion(gameTexture, 192, 950, 48, 48);
			greenBubble = new TextureRegion(gameTexture, 240, 950, 48, 48);
			blackBubble = new TextureRegion(gameTexture, 288, 950, 48, 48);
			brownBubble = new TextureRegion(gameTexture, 336, 950, 48, 48);
			gameWin = new TextureRegion(gameTexture, 480, 400, 420, 355);
			gameLoser = new TextureRegion(gameTexture, 480, 760, 290, 270);
			compressor = new TextureRegion(gameTexture, 480, 0, 440, 280);
			// scoreLine is a 20 by 630 strip, and scoreRedLine is the 13-pixel piece directly
			// below it, starting at y 630.
			scoreLine = new TextureRegion(gameTexture, 925, 0, 20, 630);
			scoreRedLine = new TextureRegion(gameTexture, 925, 630, 20, 13);
			effectDouble = new TextureRegion(gameTexture, 0, 902, 48, 48);
			effectTriple = new TextureRegion(gameTexture, 48, 902, 48, 48);
			effectBomb = new TextureRegion(gameTexture, 96, 902, 48, 48);
			effectFlash = new TextureRegion(gameTexture, 144, 902, 48, 48);
			effectUp = new TextureRegion(gameTexture, 192, 902, 48, 48);
			isLoadGameScreen = true;
		}
	}
}
