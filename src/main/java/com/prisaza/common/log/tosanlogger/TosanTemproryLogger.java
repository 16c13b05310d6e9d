/*
 * Writes level-tagged lines through one TosanTemproryLoggerFileManager made in the constructor, so
 * each instance has its own file under ../tosan-logs/, a relative path resolved against the
 * working directory. Each public method passes its message with an upper-case level tag, so
 * info("a") writes a line holding INFO and a.
 */
package com.prisaza.common.log.tosanlogger;

public class TosanTemproryLogger {

    private static final String INFO = "INFO";
    private static final String ERROR = "ERROR";
    private static final String WARNING = "WARNING";
    private static final String DEBUG = "DEBUG";
    private static final String absoultePath = "../tosan-logs/";
    private TosanTemproryLoggerFileManager fileManager;

    public TosanTemproryLogger(String className,
            IncludeDatePattern includeDatePattern) {
        fileManager = new TosanTemproryLoggerFileManager(absoultePath, className, includeDatePattern);
    }

    public TosanTemproryLogger(String className, String givenName,
            IncludeDatePattern includeDatePattern) {
        fileManager = new TosanTemproryLoggerFileManager(absoultePath, className, givenName, includeDatePattern);
    }

    public void info(String msg) {
        fileManager.write(msg, INFO);

    }

    public void error(String msg) {
        fileManager.write(msg, ERROR);
    }

    public void warning(String msg) {
        fileManager.write(msg, WARNING);
    }

    public void debug(String msg) {
        fileManager.write(msg, DEBUG);
    }
}
