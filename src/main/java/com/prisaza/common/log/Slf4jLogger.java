/*
 * Adapts the library's Logger interface to an SLF4J logger. Each level maps to an SLF4J level,
 * config to info and test to trace, and every isXEnabled check asks the level its messages go to.
 */
package com.prisaza.common.log;

public class Slf4jLogger implements Logger {
  private org.slf4j.Logger logger;

  /**
   * Takes an Object and casts it, so anything other than an org.slf4j.Logger fails here with
   * ClassCastException.
   */
  public Slf4jLogger(Object logger) {
    this.logger = (org.slf4j.Logger) logger;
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
    logger.trace("-->> " + message);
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

  @Override
  public boolean isInfoEnabled() {
    return logger.isInfoEnabled();
  }

  @Override
  public boolean isErrorEnabled() {
    return logger.isErrorEnabled();
  }

  @Override
  public boolean isWarningEnabled() {
    return logger.isWarnEnabled();
  }

  @Override
  public boolean isDebugEnabled() {
    return logger.isDebugEnabled();
  }

  @Override
  public boolean isConfigEnabled() {
    // Config messages are written at info level, so this check follows info.
    return logger.isInfoEnabled();
  }

  @Override
  public boolean isTestEnabled() {
    // Test messages go to trace, so this check follows trace.
    return logger.isTraceEnabled();
  }
}
