package com.rennevia.game.bubbleshooter.element;

import com.badlogic.gdx.Gdx;
import com.rennevia.game.bubbleshooter.Const;
import com.rennevia.game.bubbleshooter.RandomUtils;
import com.melnolia.lib.base.FreeTime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class LevelManager
{
	//等级
	public final static String GRADE_I = "I";
	public final static String GRADE_II = "II";
	public final static String GRADE_III = "III";
	
	//单例
	private static LevelManager levelManager = null;
	
	//当前关卡
	private int currentLevel = 1;
	
	//当前关卡等级
	private String currentGrade = GRADE_I;
	
	//当前关卡时间或分数
	private int currentLevelTimeScore = 1000;
	
	//当前关卡压缩数
	private int currentLevelCompressDown = 8;
	
	//当前关卡需要消除的泡泡数量
	private int currentLevelNeedBubble=  0;
	
	//当前关卡需要加入的颜色数
	private int currentLevelRandomColor =  5;
	
	//当前关卡特殊效果的数量
	private int currentLevelEffectNum =  0;
	
	//当前关卡特殊效果的出现几率
	private int currentLevelEffectPercent =  0;
	
	//各级别成绩及关卡信息
	private Map<String,String> gradeIScoreMap = new HashMap<String,String>();
	private Map<String,String> gradeIIScoreMap = new HashMap<String,String>();
	/**
	 * Stays null until getGradeIIILevelInfoMap first reads the level list.
	 */
	private Map<String,int[]> gradeIIILevelInfoMap = null;
	
	private int gradeITotalScore = 0;
	
	private int gradeIITotalScore = 0;

	private int gradeIIITotalScore = 0;
	
	private LevelManager()
	{
		super();
	}
	
	/**
	 * Created on the first call, with no locking.
	 */
	public static LevelManager getInstance()
	{
		if (levelManager == null)
		{
			levelManager = new LevelManager();
		}
		return levelManager;
	}
	
	/**
	 * Keys are 1-based level numbers as strings: "3o0o5" gives {"1":"3","2":"0","3":"5"}, and each
	 * entry is added to the total through RandomUtils.getInt. Totals are added to, not reset.
	 */
	public void initScore()
	{
		String gradeIScoreStr = FreeTime.Config.gradeIScore;
		if(gradeIScoreStr != null)
		{
			String gradeIScoreArray[]= gradeIScoreStr.split("o");
			for (int i = 1; i <= gradeIScoreArray.length; i++)
			{
				gradeIScoreMap.put(""+i, gradeIScoreArray[i-1]);
				gradeITotalScore+=RandomUtils.getInt(gradeIScoreArray[i-1], 0);
			}
		}
		String gradeIIScoreStr = FreeTime.Config.gradeIIScore;
		if(gradeIIScoreStr != null)
		{
			String gradeIIScoreArray[]= gradeIIScoreStr.split("o");
			for (int i = 1; i <= gradeIIScoreArray.length; i++)
			{
				gradeIIScoreMap.put(""+i, gradeIIScoreArray[i-1]);
				gradeIITotalScore+=RandomUtils.getInt(gradeIIScoreArray[i-1], 0);
			}
		}
	}
	
	/**
	 * 更新I效模式成绩
	 * @param gradeIScoreNew
	 */
	public void updateGradeILevelScore(int gradeIScoreNew)
	{
		int sNew = gradeIScoreNew;
		// Only a higher score replaces the stored best. The total is then replaced by whatever
		// FreeTime.Config.updateGradeIScore returns for the whole map, even when nothing changed.
		int sOld = RandomUtils.getInt(gradeIScoreMap.get(""+currentLevel),0);
		if(sNew>sOld)
		{
			gradeIScoreMap.put(""+currentLevel, ""+sNew);
		}
		gradeITotalScore = FreeTime.Config.updateGradeIScore(gradeIScoreMap);
	}
	
	/**
	 * 更新II效模式成绩
	 * @param gradeIIScoreNew
	 */
	public void updateGradeIILevelScore(int gradeIIScoreNew)
	{
		int sNew = gradeIIScoreNew;
		// Same rule as grade I, using the grade II map and FreeTime.Config.updateGradeIIScore.
		int sOld = RandomUtils.getInt(gradeIIScoreMap.get(""+currentLevel),0);
		if(sNew>sOld)
		{
			gradeIIScoreMap.put(""+currentLevel, ""+sNew);
		}
		gradeIITotalScore = FreeTime.Config.updateGradeIIScore(gradeIIScoreMap);
	}
	
	/**
	 * 获取当前关卡I级分数
	 */
	public int getGradeILevelScore()
	{
		return RandomUtils.getInt(gradeIScoreMap.get(""+currentLevel),0);
	}

	/**
	 * 获取指定关卡I级分数
	 * @param level
	 */
	public int getGradeILevelScore(int level)
	{
		return RandomUtils.getInt(gradeIScoreMap.get(""+level),0);
	}
	
	/**
	 * 获取当前关卡II级分数
	 */
	public int getGradeIILevelScore()
	{
		return RandomUtils.getInt(gradeIIScoreMap.get(""+currentLevel),0);
	}
	
	/**
	 * 获取指定关卡II级分数
	 * @param level
	 */
	public int getGradeIILevelScore(int level)
	{
		return RandomUtils.getInt(gradeIIScoreMap.get(""+level),0);
	}

	
	/**
	 * III级分数
	 */
	public int getGradeIIITotalScore() {
		return gradeIIITotalScore;
	}
	
	public void setGradeIIITotalScore(int gradeIIITotalScore)
	{
		this.gradeIIITotalScore = gradeIIITotalScore;
	}
	
	/**
	 * I级成绩信息
	 */
	public Map<String, String> getGradeIScoreMap()
	{
		// Returns the live map, so changes by callers alter the stored scores.
		return gradeIScoreMap;
	}
	
	/**
	 * II级成绩信息
	 */
	public Map<String, String> getGradeIIScoreMap()
	{
		return gradeIIScoreMap;
	}
	
	/**
	 * I级总分数
	 */
	public int getGradeITotalScore()
	{
		return gradeITotalScore;
	}
	
	/**
	 * II级总分数
	 */
	public int getGradeIITotalScore()
	{
		return gradeIITotalScore;
	}
	
	public int getCurrentLevel() 
	{
		return currentLevel;
	}
	
	public void setCurrentLevel(int currentLevel) 
	{
		this.currentLevel = currentLevel;
	}
	
	public String getCurrentGrade() {
		return currentGrade;
	}

	public void setCurrentGrade(String currentGrade) {
		this.currentGrade = currentGrade;
	}

	public int getCurrentLevelNeedBubble()
	{
		return currentLevelNeedBubble;
	}	

	public int getCurrentLevelRandomColor()
	{
		return currentLevelRandomColor;
	}	
	
	public void goToNextLevel()
	{
		// Only moves the counter; parameters and grid change on the next
		// getCurrentLevelBubbleGridMap call.
		currentLevel++;
	}
	
	public void goToFirstLevel()
	{
		currentLevel = 1;
	}
	
	public int getCurrentLevelTimeScore() 
	{
		return currentLevelTimeScore;
	}
	
	public int getCurrentLevelCompressDown() 
	{
		return currentLevelCompressDown;
	}
	
	public int getCurrentLevelEffectNum()
	{
		return currentLevelEffectNum;
	}

	public int getCurrentLevelEffectPercent()
	{
		return currentLevelEffectPercent;
	}
	
	/**
	 * 读取所有III版本关卡
	 */
	public Map<String,int[]> getGradeIIILevelInfoMap()
	{
		// Read once and then cached. Each line is
		// level#effectNum#effectPercent#compressDown#needBubble, keyed by level, so "4#2#30#6#50"
		// maps "4" to {4,2,30,6,50}.
		if(gradeIIILevelInfoMap==null)
		{
			gradeIIILevelInfoMap = new HashMap<String,int[]>();
			String path = "data/levels/III/1";
			BufferedReader br = new BufferedReader(new InputStreamReader(Gdx.files.internal(path).read()));
			try
			{
				while (true)
				{
					String temp = br.readLine();
					if (temp == null)
					{
						br.close();
						break;
					}
					String[] levelInfo = temp.split("#");
					int level = Integer.parseInt(levelInfo[0]);
					int effectNum = Integer.parseInt(levelInfo[1]);
					int effectPercent = Integer.parseInt(levelInfo[2]);
					int compressDown = Integer.parseInt(levelInfo[3]);
					int needBubble = Integer.parseInt(levelInfo[4]);
					int[] levelInfoInt = {level,effectNum,effectPercent,compressDown,needBubble};
					gradeIIILevelInfoMap.put(""+level,levelInfoInt);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return gradeIIILevelInfoMap;
	}
	
	public Bubble[][] getCurrentLevelBubbleGridMap()
	{
		// Fourteen rows by nine columns, matching the limits Bubble clamps to; empty cells stay
		// null.
		Bubble[][] bubbleGridMap = new Bubble[14][9];
		try 
		{
			// For example, data/levels/II/3 for grade II, level 3.
			String path = "data/levels/"+currentGrade+"/"+getCurrentLevel();
			BufferedReader br = new BufferedReader(new InputStreamReader(Gdx.files.internal(path).read()));

			StringBuilder sb = new StringBuilder();

			while (true) 
			{
				String temp = br.readLine();
				if (temp == null) 
				{
					break;
				}
				sb.append(temp + Const.LINE_SEPARATOR);
			}
			br.close();
			
			String[] levelLineArray = sb.toString().split(Const.LINE_SEPARATOR);
			for (int i = 0; i < 14; i++) 
			{
				if(i>=levelLineArray.length)
				{
					break;
				}
				String levelLine = levelLineArray[i];
				if(i==0)
				{
					//第一行是关卡信息
					String levelInfo[] = levelLine.split("#");
					// The first two fields are required. Fields three to six are optional, and
					// when absent they keep the values of the previously loaded level or the
					// defaults.
					currentLevelTimeScore = Integer.parseInt(levelInfo[0]);
					currentLevelCompressDown=Integer.parseInt(levelInfo[1]);
					if(levelInfo.length>=3)
					{
						currentLevelNeedBubble=Integer.parseInt(levelInfo[2]);
					}
					if(levelInfo.length>=4)
					{
						currentLevelRandomColor=Integer.parseInt(levelInfo[3]);
					}
					if(levelInfo.length>=5)
					{
						currentLevelEffectNum=Integer.parseInt(levelInfo[4]);
					}
					if(levelInfo.length>=6)
					{
						currentLevelEffectPercent=Integer.parseInt(levelInfo[5]);
					}
				}
				else
				{
					// Odd board rows start at column 1 but read characters from 0, so they hold up
					// to 8 bubbles, while even rows hold 9. For row 1, j=1 reads char 0 at x = 48.
					for (int j = (i-1) % 2; j < 9; j++) 
					{
						char colorChar = levelLine.charAt(j - (i-1) % 2);
						// 'x' marks an empty cell. A line too short for its row throws, and the
						// catch below ends loading.
						if (colorChar != 'x') 
						{
							Bubble bubble = new Bubble();
							bubble.x = j * 48 + 24 - (i-1) % 2 * 24;
							bubble.y = 680 - (i-1) * 42;
							bubble.color = colorChar;
							bubble.indexX = j;
							bubble.indexY = (i-1);
							// Loaded bubbles start fixed and count toward score.
							bubble.isFix = true;
							bubble.isScoreBall = true;
							bubbleGridMap[i-1][j] = bubble;
						}
					}
				}
			}
		} 
		catch (Exception e) 
		{
			// Any failure, such as a missing file, a bad number or a short line, is printed, and
			// the grid filled so far is returned.
			e.printStackTrace();
		}
		return bubbleGridMap;
	}
	
	
	
	public void dispose(){
		// Clears only the reference; a new instance starts at level 1, grade I, with empty score
		// maps.
		levelManager = null;
	}
}
