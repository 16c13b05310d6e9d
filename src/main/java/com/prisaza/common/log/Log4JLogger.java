/*
 * Adapts a log4j logger to the Logger interface; log4j has no config level, so config goes to
 * INFO, warning to WARN, and test to DEBUG with a "-->> " prefix.
 */
package com.prisaza.common.log;

public class Log4JLogger implements Logger {
  private org.apache.log4j.Logger logger;

  /**
   * LogProvider builds this by reflection, passing the result of
   * org.apache.log4j.Logger.getLogger(String) as an Object.
   */
  public Log4JLogger(Object logger) {
    this.logger = (org.apache.log4j.Logger) logger;
  }

  @Override
  public void config(String message) {
    logger.info(message);
  }

  @Override
  public void config(String message, Object... params) {
  }

  @Override
  public void debug(String message) {
    logger.debug(message);
  }

  @Override
  public void debug(String message, Object... params) {
  }

  @Override
  public void error(String message) {
    logger.error(message);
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
    logger.debug("-->> " + message);
  }

  @Override
  public void test(String message, Object... params) {
  }

  @Override
  public void warning(String message) {
    logger.warn(message);
  }

  @Override
  public void warning(String message, Object... params) {
  }

  /**
   * Only the info and debug checks ask log4j for its effective level; the error, warning, config
   * and test checks always return true.
   */
  @Override
  public boolean isInfoEnabled() {
    return logger.isInfoEnabled();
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
    return logger.isDebugEnabled();
  }

  @Override
  public boolean isConfigEnabled() {
    return true;
  }

  @Override
  public boolean isTestEnabled() {
    return true;
  }
}
