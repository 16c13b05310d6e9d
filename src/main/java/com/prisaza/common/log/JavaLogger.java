/*
 * Adapts a java.util.logging logger to the Logger interface: config, info and warning map to the
 * levels of the same name, debug to FINE, error to SEVERE, and test to FINER with a "-->> "
 * prefix.
 */
package com.prisaza.common.log;

public class JavaLogger implements Logger {
  private java.util.logging.Logger logger;

  /**
   * Receives the object returned by java.util.logging.Logger.getLogger through LogProvider's
   * reflection, hence the Object parameter and the cast.
   */
  public JavaLogger(Object logger) {
    this.logger = (java.util.logging.Logger) logger;
  }

  @Override
  public void config(String message) {
    logger.config(message);
  }

  @Override
  public void config(String message, Object... params) {
  }

  @Override
  public void debug(String message) {
    logger.fine(message);
  }

  @Override
  public void debug(String message, Object... params) {
  }

  @Override
  public void error(String message) {
    logger.severe(message);
  }

  @Override
  public void error(String message, Object... params) {
  }

  @Override
  public void info(String message) {
    logger.info(message);
  }

  @Override
  public void info(String message, Object... params) {
  }

  @Override
  public void test(String message) {
    logger.finer("-->> " + message);
  }

  @Override
  public void test(String message, Object... params) {
  }

  /**
   * Every is*Enabled check returns true without asking the wrapped logger, so callers' guards
   * always pass; the logger's own level still filters the output.
   */
  @Override
  public boolean isInfoEnabled() {
    return true;
  }

  @Override
  public boolean isErrorEnabled() {
    return true;
  }

  @Override
  public boolean isWarningEnabled() {
    return true;
  }

  @Override
  public boolean isDebugEnabled() {
    return true;
  }
  
  @Override
  public boolean isConfigEnabled() {
    return true;
  }

  @Override
  public boolean isTestEnabled() {
    return true;
  }
  
  @Override
  public void warning(String message) {
    logger.warning(message);
  }

  @Override
  public void warning(String message, Object... params) {
  }
}
