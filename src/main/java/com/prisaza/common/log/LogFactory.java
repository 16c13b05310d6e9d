/*
 * Static entry points that delegate to the LogProvider singleton; the Class overloads use the
 * fully qualified class name as the logger name, and the overloads without a LoggerProvider get an
 * SLF4J-backed logger.
 */
package com.prisaza.common.log;

public class LogFactory {

  public static Logger getLogger(String loggerContext) {
    return LogProvider.getInstance().getLogger(loggerContext);
  }

  public static Logger getLogger(Class klass) {
    return LogProvider.getInstance().getLogger(klass.getName());
  }

  public static Logger getLogger(String klass, LoggerProvider loggerProvider) {
    return LogProvider.getInstance().getLogger(klass, loggerProvider);
  }

  public static Logger getLogger(Class klass, LoggerProvider loggerProvider) {
    return LogProvider.getInstance().getLogger(klass.getName(), loggerProvider);
  }

  public static Logger getTempLogger() {
    // logger used when no logging context was given
    return LogProvider.getInstance().getLogger("_ANONYMOUS_LOGGER_");
  }
}
