/*
 * Wraps another Logger and adds Object-plus-strategy overloads that build the message string only
 * after the wrapped logger reports the level enabled. The plain String overloads and the level
 * checks go straight to the wrapped logger, which is set once in the constructor and shared by
 * every call. A disabled level therefore costs one check and no strategy call.
 */
package com.prisaza.common.log.strategy;

import com.prisaza.common.log.Logger;

public class StrategyBasedLoggerImpl implements StrategyBasedLogger {

    private Logger logger;

    public StrategyBasedLoggerImpl(Logger logger) {
        this.logger = logger;
    }

    /**
     * A null strategy falls back to DefaultMessageGenerationStrategyImpl, so the result is
     * obj.toString(). A MessageGeneratorException becomes a text line instead of escaping: an
     * exception with message "x" yields "exception in message generation happened x". Other
     * exceptions are not caught, such as the NullPointerException from a null obj under the
     * default strategy.
     */
    private String generateMessage(Object obj, IMessageGenerationStrategy strategy) {
        String message = null;
        if (strategy == null) {
            strategy = new DefaultMessageGenerationStrategyImpl();
        }
        try {
            message = strategy.generate(obj);
        } catch (MessageGeneratorException e) {
            message = "exception in message generation happened " + e.getMessage();
        }
        return message;
    }

    public void info(Object msg, IMessageGenerationStrategy strategy) {
        // The check comes first so the strategy runs only for enabled levels; the same pattern
        // holds for the five methods below.
        if (logger.isInfoEnabled()) {
            logger.info(generateMessage(msg, strategy));
        }
    }

    public void error(Object msg, IMessageGenerationStrategy strategy) {
        if (logger.isErrorEnabled()) {
            logger.error(generateMessage(msg, strategy));
        }
    }

    public void warning(Object msg, IMessageGenerationStrategy strategy) {
        if (logger.isWarningEnabled()) {
            logger.warning(generateMessage(msg, strategy));
        }
    }

    public void debug(Object msg, IMessageGenerationStrategy strategy) {
        if (logger.isDebugEnabled()) {
            logger.debug(generateMessage(msg, strategy));
        }
    }

    public void config(Object msg, IMessageGenerationStrategy strategy) {
        if (logger.isConfigEnabled()) {
            logger.config(generateMessage(msg, strategy));
        }
    }

    public void test(Object msg, IMessageGenerationStrategy strategy) {
        if (logger.isTestEnabled()) {
            logger.test(generateMessage(msg, strategy));
        }
    }

    /**
     * Plain String overloads pass through without a level check, leaving that to the wrapped
     * logger.
     */
    public void info(String msg) {
        logger.info(msg);
    }

    public void info(String msg, Object... args) {
        logger.info(msg, args);
    }

    public void error(String msg) {
        logger.error(msg);
    }

    public void error(String msg, Object... args) {
        logger.error(msg, args);
    }

    public void warning(String msg) {
        logger.warning(msg);
    }

    public void warning(String msg, Object... args) {
        logger.warning(msg, args);
    }

    public void debug(String msg) {
        logger.debug(msg);
    }

    public void debug(String msg, Object... args) {
        logger.debug(msg, args);
    }

    public void config(String msg) {
        logger.config(msg);
    }

    public void config(String msg, Object... args) {
        logger.config(msg, args);
    }

    public void test(String msg) {
        logger.test(msg);
    }

    public void test(String msg, Object... args) {
        logger.test(msg, args);
    }


    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    public boolean isErrorEnabled() {
        return logger.isErrorEnabled();
    }

    public boolean isWarningEnabled() {
        return logger.isWarningEnabled();
    }

    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public boolean isConfigEnabled() {
        return logger.isConfigEnabled();
    }

    public boolean isTestEnabled() {
        return logger.isTestEnabled();
    }
}
