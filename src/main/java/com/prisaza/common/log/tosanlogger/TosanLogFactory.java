/*
 * Builds TosanTemproryLogger instances that each open their own file; the static form always turns
 * timestamps on, while the instance forms let the caller choose timestamps and optionally a fixed
 * file name.
 */
package com.prisaza.common.log.tosanlogger;

public class TosanLogFactory {

    /**
     * The factory method LogProvider calls for LoggerProvider.TOSAN; its lines carry a timestamp.
     */
    public static TosanTemproryLogger getLogger(String className) {
        return new TosanTemproryLogger(className, IncludeDatePattern.YES);
    }

    public TosanTemproryLogger getLogger(String className, IncludeDatePattern includeDatePattern) {
        return new TosanTemproryLogger(className, includeDatePattern);
    }

    public TosanTemproryLogger getLogger(String className, String givenName, IncludeDatePattern includeDatePattern) {
        return new TosanTemproryLogger(className, givenName, includeDatePattern);
    }
}
