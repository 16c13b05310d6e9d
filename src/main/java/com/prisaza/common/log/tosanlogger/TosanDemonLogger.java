package com.prisaza.common.log.tosanlogger;

import com.prisaza.common.log.Logger;

/**
 * TosanDemonLogger class creates loggers that write to their own file, named
 * by the given name if one is given, under the directory of the loggers.
 * external components can check the last modification time of this file to see
 * whether that part of the system is still working.
 */
public class TosanDemonLogger {

    /**
     * Each call opens a new file named by a timestamp and a random fraction.
     */
    public Logger getLogger(Class klass, IncludeDatePattern includeDatePattern) {
        return new TosanLogger(new TosanTemproryLogger(klass.getName(), includeDatePattern));
    }

    /**
     * Reusing a givenName on the same day opens the same path, which FileOutputStream truncates.
     */
    public Logger getLogger(Class klass, String givenName, IncludeDatePattern includeDatePattern) {
        return new TosanLogger(new TosanTemproryLogger(klass.getName(), givenName, includeDatePattern));
    }
}
