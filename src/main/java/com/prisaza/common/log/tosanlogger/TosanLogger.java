/*
 * Adapts a TosanTemproryLogger to the Logger interface, handing each info, error, warning and
 * debug message to a new thread that calls the same-named method on the wrapped logger by
 * reflection. Every level check returns true, so callers that test a level first always go on to
 * log.
 */
package com.prisaza.common.log.tosanlogger;

import com.prisaza.common.log.Logger;

public class TosanLogger implements Logger {

    private TosanTemproryLogger logger;

    /**
     * The argument must be a TosanTemproryLogger; anything else fails the cast here with
     * ClassCastException, not at the first log call.
     */
    public TosanLogger(Object object) {
        logger = (TosanTemproryLogger) object;
    }

    public void info(final String msg) {
        startNewProcess(logger, "info", msg);
    }

    public void info(final String msg, Object... args) {
    }

    public void error(final String msg) {
        startNewProcess(logger, "error", msg);
    }

    public void error(final String msg, Object... args) {
    }

    public void warning(final String msg) {
        startNewProcess(logger, "warning", msg);
    }

    public void warning(final String msg, Object... args) {
    }

    public void debug(final String msg) {
        startNewProcess(logger, "debug", msg);
    }

    public void debug(final String msg, Object... args) {
    }

    public void config(final String msg) {
    }

    public void config(final String msg, Object... args) {
    }

    public void test(final String msg) {
    }

    public void test(final String msg, Object... args) {
    }

    public boolean isInfoEnabled() {
        return true;
    }

    public boolean isErrorEnabled() {
        return true;
    }

    public boolean isWarningEnabled() {
        return true;
    }

    public boolean isDebugEnabled() {
        return true;
    }

    public boolean isConfigEnabled() {
        return true;
    }

    public boolean isTestEnabled() {
        return true;
    }

    // logs on a new thread by invoking the logger method named by process
    private void startNewProcess(final TosanTemproryLogger logger, final String process, final String message) {

        // The caller returns as soon as the thread starts, before the line is written; failures
        // inside the thread are only printed to standard error.
        Thread log = new Thread(
                new Runnable() {

                    public void run() {
                        try {
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // For process "warning" this finds
                            // TosanTemproryLogger.warning(String), so process must match a
                            // declared one-argument String method name.
                            logger.getClass().
                                    getDeclaredMethod(process, String.class).invoke(logger, message);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
        log.start();
    }
}
