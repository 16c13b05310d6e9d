/*
 * Static helpers that hand out raw or wrapped log4j loggers.
 */
package com.prisaza.common.log;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;

public class LogService {

  /**
   * This method does not support changing level from Info to another level.
   */
   @Deprecated
  public static org.apache.log4j.Logger getLogWithStaticSetting(String loggerContext) {
    // The pattern prints the level padded to five characters, the last three parts of the logger
    // name, an ISO8601 timestamp, then the message and a newline.
    PatternLayout patternLayout = new PatternLayout();
    patternLayout.setConversionPattern("%5p %c{3} %d{ISO8601} - %m%n");
    ConsoleAppender consoleAppender = new ConsoleAppender(patternLayout);
    // log4j returns the same logger for the same name, so every call sets it to INFO and attaches
    // one more console appender.
    org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(loggerContext);
    logger.setLevel(Level.INFO);
    logger.addAppender(consoleAppender);
    return logger;
  }

  public static PrisazaLogger getLog(String loggingContext) {
    return new PrisazaLoggerImpl(org.apache.log4j.Logger.getLogger(loggingContext));
  }
}
