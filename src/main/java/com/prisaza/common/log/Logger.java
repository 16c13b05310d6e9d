/*
 * Backend-neutral logging interface implemented by the wrappers LogProvider builds; each level has
 * a plain form and a varargs form, and the is*Enabled methods let callers skip building messages
 * that would not be logged.
 */
package com.prisaza.common.log;

public interface Logger {
  public void info(String message);

  public void info(String message, Object... params);

  public void error(String message);

  public void error(String message, Object... params);

  public void warning(String message);

  public void warning(String message, Object... params);

  public void debug(String message);

  public void debug(String message, Object... params);

  public void config(String message);

  public void config(String message, Object... params);

  public void test(String message);

  public void test(String message, Object... params);
  
  public boolean isInfoEnabled();

  public boolean isErrorEnabled();

  public boolean isWarningEnabled();

  public boolean isDebugEnabled();
  
  public boolean isConfigEnabled();

  public boolean isTestEnabled();
}
