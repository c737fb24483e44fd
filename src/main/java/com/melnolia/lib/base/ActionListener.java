/*
 * Callback run by name with any number of string arguments.
 */
package com.melnolia.lib.base;

public interface ActionListener {
  public void doAction(String... args);
}
