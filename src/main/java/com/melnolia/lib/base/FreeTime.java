/*
 * Global holder for the loaded Config and a static table of named action listeners, which other
 * code fires by name through doExtraAction.
 */
package com.melnolia.lib.base;

import java.util.HashMap;
import java.util.Map;

public class FreeTime {

  public final static String TAG = FreeTime.class.getSimpleName();

  public static Config Config;
  public static boolean isChinese = false;

  /**
   * Adding under an existing name replaces the earlier listener.
   */
  private final static Map<String, ActionListener> actions = new HashMap<String, ActionListener>();

  public static void LoadConfig(Config c) {
    // A null config is stored as is and not loaded.
    Config = c;
    if (c != null)
      Config.load();
  }

  public static void doExtraAction(String action, String... args) {
    ActionListener listener = actions.get(action);
    // Unknown action names are ignored.
    if (listener != null) {
      listener.doAction(args);
    }
  }
  
  public static void addActionListener(String action, ActionListener listener){
    actions.put(action, listener);
  }
  
}
