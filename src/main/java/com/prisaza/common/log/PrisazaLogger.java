/*
 * Logging interface for dumping values while debugging, alongside plain level methods: callers
 * name a value and the implementation logs its size, its items or its bean properties, as
 * PrisazaLoggerImpl does through log4j.
 */
package com.prisaza.common.log;

import java.util.HashMap;
import java.util.List;

public interface PrisazaLogger {
  /*
   * variable can be list, array, hashmap and a bean
   */
  public void showVaribale(String variableName, Object variable);

  public void showListItems(String listName, List list);

  public void showHashMapItems(String hashMapName, HashMap hashMap);

  public <CS> void showArrayItems(String arrayName, CS[] list);

  public void showProperty(String objectName, Object object);

  public void info(String meg);

  public void debug(String meg);

  public void warn(String meg);

  public void error(String meg);

  public void fatal(String meg);

  public void showSize(String listName, List list);

  public void showSize(String hashMapName, HashMap hashMap);

  public <CS> void showLen(String arrayName, CS[] list);
}
