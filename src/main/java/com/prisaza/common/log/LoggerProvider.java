/*
 * Selects which backend LogProvider.getLogger(String, LoggerProvider) wraps.
 */
package com.prisaza.common.log;

public enum LoggerProvider {
  LOG4J,
  JAVA_LOGGER,
  SLF4J,
  TOSAN
  ;
}
