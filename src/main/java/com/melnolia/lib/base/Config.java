package com.melnolia.lib.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.rennevia.game.bubbleshooter.RandomUtils;

import java.util.Map;

public class Config {
  public static final String SHARD_PREFS_SOUND_ON = "sound_on";
  public static final String SHARD_PREFS_CUR_GRADE = "cur_grade";
  public static final String SHARD_PREFS_CUR_LEVEL = "cur_level";
  public static final String SHARD_PREFS_GRADE_I = "I";
  public static final String SHARD_PREFS_GRADE_II = "II";
  public static final String SHARD_PREFS_GRADE_III = "III";
  public static final String SHARD_PREFS_GRADE_I_SCORE = "I_SCORE";
  public static final String SHARD_PREFS_GRADE_II_SCORE = "II_SCORE";
  public static final String SHARD_PREFS_GRADE_III_SCORE = "III_SCORE";
  public static final String SHARD_PREFS_GRADE_III_STATE = "III_STATE";
  public static final String SHARD_PREFS_GRADE_I_SCORE_SUBMIT = "I_SCORE_SUBMIT";
  public static final String SHARD_PREFS_GRADE_II_SCORE_SUBMIT = "II_SCORE_SUBMIT";
  public static final String SHARD_PREFS_GRADE_III_SCORE_SUBMIT = "III_SCORE_SUBMIT";
  public static final String SHARD_PREFS_GRADE_I_10_SUBMIT = "I_10_SUBMIT";
  public static final String SHARD_PREFS_GRADE_I_50_SUBMIT = "I_50_SUBMIT";
  public static final String SHARD_PREFS_GRADE_I_100_SUBMIT = "I_100_SUBMIT";
  
  /**
   * Number of levels per grade. The score loops read exactly this many map entries, and
   * getGradeTotalLevel returns these values.
   */
  public static final int GRADE_I_LEVEL_TOTAL = 600;
  public static final int GRADE_II_LEVEL_TOTAL = 100;
  public static final int GRADE_III_LEVEL_TOTAL = 20;

  /**
   * Store name, not final. Every method looks the store up by its current value, so changing it
   * points all later reads and writes at another store.
   */
  public static String SHARD_PREFS = "com.rennevia.game.bubbleshooter";

  /**
   * In-memory copies filled by load. Only updateGradeIIIScore, updateSoundOn, updateGradeAndLevel
   * and updateCurGrade also refresh fields; the other update methods change just the store.
   */
  public String curGrade = SHARD_PREFS_GRADE_I; // default I
  public int curLevel = 1; // default 1
  public boolean SoundOn = true; // default
  public String gradeIScore = "";
  public String gradeIIScore = "";
  public int gradeIIIScore = 0;
  public boolean isI10Submit = false;
  public boolean isI50Submit = false;
  public boolean isI100Submit = false;

  /**
   * Falls back to the same defaults as the field initializers, so an empty store yields grade I,
   * level 1, sound on, empty score strings and zero.
   */
  public void load() {
    Preferences prefs = getSharedPreferences();
    SoundOn = prefs.getBoolean(SHARD_PREFS_SOUND_ON, true);
    curGrade = prefs.getString(SHARD_PREFS_CUR_GRADE, SHARD_PREFS_GRADE_I);
    curLevel = prefs.getInteger(SHARD_PREFS_CUR_LEVEL, 1);
    gradeIScore = prefs.getString(SHARD_PREFS_GRADE_I_SCORE, "");
    gradeIIScore = prefs.getString(SHARD_PREFS_GRADE_II_SCORE, "");
    gradeIIIScore = prefs.getInteger(SHARD_PREFS_GRADE_III_SCORE, 0);
    isI10Submit = prefs.getBoolean(SHARD_PREFS_GRADE_I_10_SUBMIT, false);
    isI50Submit = prefs.getBoolean(SHARD_PREFS_GRADE_I_50_SUBMIT, false);
    isI100Submit = prefs.getBoolean(SHARD_PREFS_GRADE_I_100_SUBMIT, false);
  }

  /**
   * Looks the store up by name on each call instead of keeping a reference.
   */
  public Preferences getSharedPreferences() {
    return Gdx.app.getPreferences(SHARD_PREFS);
  }

  public void updateGradeIScoreSubmit(boolean isSubmit) {
    Preferences prefs = getSharedPreferences();
    prefs.putBoolean(SHARD_PREFS_GRADE_I_SCORE_SUBMIT, isSubmit);
    prefs.flush();
  }

  public void updateGradeIIScoreSubmit(boolean isSubmit) {
    Preferences prefs = getSharedPreferences();
    prefs.putBoolean(SHARD_PREFS_GRADE_II_SCORE_SUBMIT, isSubmit);
    prefs.flush();
  }

  public void updateGradeIIIScoreSubmit(boolean isSubmit) {
    Preferences prefs = getSharedPreferences();
    prefs.putBoolean(SHARD_PREFS_GRADE_III_SCORE_SUBMIT, isSubmit);
    prefs.flush();
  }

  /**
   * Sets any given key to true and saves, for example SHARD_PREFS_GRADE_I_10_SUBMIT, which load
   * then reads into isI10Submit.
   */
  public void updateAchievementDoen(String pref) {
    Preferences prefs = getSharedPreferences();
    prefs.putBoolean(pref, true);
    prefs.flush();
  }

  /**
   * Update Grade I Score.<br>
   * Return the total score.
   * 
   * @param scoreMap
   * @return
   */
  public int updateGradeIScore(Map scoreMap) {
    String scores = "";
    int totalScore = 0;
    Preferences prefs = getSharedPreferences();
    // Walks levels 1 to 600 and looks each one up by its number as a string key.
    for (int i = 1; i <= GRADE_I_LEVEL_TOTAL; i++) {
      String curLevel = String.valueOf(i);
      // A missing key gives null, which the concatenation turns into the text null before it is
      // converted with default 0.
      String levelScoreStr = "" + scoreMap.get(curLevel);
      int levelScore = RandomUtils.getInt(levelScoreStr, 0);
      // The first score starts the string and later ones get an 'o' prefix. For example, level
      // scores 50, 30 and 0 give a string starting 50o30o0 and add 80 to the total.
      if (i == 1)
        scores = levelScore + "";
      else
        scores += "o" + levelScore;
      totalScore += levelScore;
    }
    // Update shared Preferences
    prefs.putString(SHARD_PREFS_GRADE_I_SCORE, scores);
    // Storing a new score marks it as not yet submitted.
    prefs.putBoolean(SHARD_PREFS_GRADE_I_SCORE_SUBMIT, false);
    prefs.flush();
    return totalScore;
  }

  /**
   * Update Grade II Score.<br>
   * Return the total score.
   * 
   * @param scoreMap
   * @return
   */
  public int updateGradeIIScore(Map scoreMap) {
    String scores = "";
    int totalScore = 0;
    Preferences prefs = getSharedPreferences();
    // Same scheme as grade I, over 100 levels.
    for (int i = 1; i <= GRADE_II_LEVEL_TOTAL; i++) {
      String curLevel = String.valueOf(i);
      String levelScoreStr = "" + scoreMap.get(curLevel);
      int levelScore = RandomUtils.getInt(levelScoreStr, 0);
      if (i == 1)
        scores = levelScore + "";
      else
        scores += "o" + levelScore;
      totalScore += levelScore;
    }
    // Update shared Preferences
    prefs.putString(SHARD_PREFS_GRADE_II_SCORE, scores);
    prefs.putBoolean(SHARD_PREFS_GRADE_II_SCORE_SUBMIT, false);
    prefs.flush();
    return totalScore;
  }

  /**
   * Update Grade III Score.<br>
   * Return the score.
   * 
   * @param score
   * @return
   */
  public int updateGradeIIIScore(int score) {
    // Grade III keeps one integer, stored and mirrored exactly as given.
    gradeIIIScore = score;
    Preferences prefs = getSharedPreferences();
    // Update shared Preferences
    prefs.putInteger(SHARD_PREFS_GRADE_III_SCORE, score);
    prefs.putBoolean(SHARD_PREFS_GRADE_III_SCORE_SUBMIT, false);
    prefs.flush();
    return score;
  }

  public String getGradeIIIState() {
    Preferences prefs = getSharedPreferences();
    // Gives an empty string when no state was saved; load does not read this key.
    return prefs.getString(SHARD_PREFS_GRADE_III_STATE, "");
  }

  public void updateGradeIIIState(String levelStr) {
    Preferences prefs = getSharedPreferences();
    prefs.putString(SHARD_PREFS_GRADE_III_STATE, levelStr);
    prefs.flush();
  }

  public void updateSoundOn(boolean isSoundOn) {
    Preferences prefs = getSharedPreferences();
    prefs.putBoolean(SHARD_PREFS_SOUND_ON, isSoundOn);
    prefs.flush();
    // The field changes only after the value is saved.
    SoundOn = isSoundOn;
  }

  /**
   * Update Cur Grade and Level.<br>
   * If level greater than the max unlocked level, update it.
   * 
   * @param grade
   * @param level
   */
  public void updateGradeAndLevel(String grade, int level) {
    Preferences prefs = getSharedPreferences();
    // The max unlocked level defaults to 1 and only rises. For example, with 5 stored, level 3
    // keeps 5 while the current level becomes 3, and level 7 raises it to 7.
    int curGradeMaxUnlockLevel = prefs.getInteger(grade, 1);
    if (curGradeMaxUnlockLevel < level) {
      curGradeMaxUnlockLevel = level;
      prefs.putInteger(grade, curGradeMaxUnlockLevel);
    }
    prefs.putString(SHARD_PREFS_CUR_GRADE, grade);
    prefs.putInteger(SHARD_PREFS_CUR_LEVEL, level);
    this.curGrade = grade;
    this.curLevel = level;
    prefs.flush();
  }

  public void updateCurGrade(String grade) {
    Preferences prefs = getSharedPreferences();
    // Only the current grade changes; the level and unlock records stay as they are.
    prefs.putString(SHARD_PREFS_CUR_GRADE, grade);
    this.curGrade = grade;
    prefs.flush();
  }

  /**
   * 
   * @param grade
   * @return the level max unlock
   */
  public int getGradeMaxUnlockLevel(String grade) {
    Preferences prefs = getSharedPreferences();
    // Gives 1 for a grade with no stored record.
    int curGradeMaxUnlockLevel = prefs.getInteger(grade, 1);
    return curGradeMaxUnlockLevel;
  }

  public int getGradeTotalLevel(String grade) {
    // The constant is the receiver of equals, so a null or unknown grade falls through to 0.
    if (SHARD_PREFS_GRADE_I.equals(grade))
      return GRADE_I_LEVEL_TOTAL;
    else if (SHARD_PREFS_GRADE_II.equals(grade))
      return GRADE_II_LEVEL_TOTAL;
    else if (SHARD_PREFS_GRADE_III.equals(grade))
      return GRADE_III_LEVEL_TOTAL;
    return 0;
  }
}
