package com.prisaza.common.log.strategy;

import com.prisaza.common.log.LogProvider;
import com.prisaza.common.log.Logger;
import com.prisaza.common.log.LoggerProvider;

/**
 * StrategyBasedLogFactory factory class is created for StrategyBasedLogger
 * loggers. the returned loggers have the capability of checking the level of
 * the logger before log operation. this will optimize the performance. the
 * message is constructed based on the given message generation strategy and
 * logged if it is enabled. otherwise the message will not be constructed and
 * return imediately. for retrieving instances of this class use
 * StrategyBasedLogFactory.getLogger methods.
 */
public class StrategyBasedLogFactory {

    /**
     * return the logger instance with default logger provider and given
     * loggerName.
     *
     * @param name the logger name which is returned from logger class.
     * @return the logger instance.
     */
    public static StrategyBasedLogger getLogger(String name) {
        // Every call builds a new wrapper around whatever logger LogProvider returns for the name.
        // Loggers with the same name therefore share level settings but are different wrapper
        // objects.
        Logger baseLogger = LogProvider.getInstance().getLogger(name);
        return new StrategyBasedLoggerImpl(baseLogger);
    }

    /**
     * return the logger instance with default logger provider and the
     * loggerName equal to the klass' fully qualified name.
     *
     * @param klass the klass which its name is used to create logger instance.
     * @return the logger instasnce.
     */
    public static StrategyBasedLogger getLogger(Class klass) {
        // A null klass throws NullPointerException before any logger is requested.
        Logger baseLogger = LogProvider.getInstance().getLogger(klass.getName());
        return new StrategyBasedLoggerImpl(baseLogger);
    }

    /**
     * return the logger instance for the given loggerProvider and loggerName
     * @param name the logger name which is returned from logger class.
     * @param provider the provider instance to retrieve the logger.
     * @return the logger instance.
     */
    public static Logger getLogger(String name, LoggerProvider provider) {
        // The declared return type is Logger, although the object is a StrategyBasedLogger.
        // Callers must cast the result to reach the strategy overloads.
        Logger baseLogger = LogProvider.getInstance().getLogger(name, provider);
        return new StrategyBasedLoggerImpl(baseLogger);
    }

    /**
     * return the logger instance for the given loggerProvider and loggerName equal to the klass' fully qualified name.
     * @param klass the klass which its name is used to create logger instance.
     * @param provider the provider instance to retrieve the logger.
     * @return the logger instance.
     */
    public static Logger getLogger(Class klass, LoggerProvider provider) {
        Logger baseLogger = LogProvider.getInstance().getLogger(klass.getName(), provider);
        return new StrategyBasedLoggerImpl(baseLogger);
    }

    /**
     * return temporary logger instace, it will return a logger with a temporary loggernam: _ANONYMOUS_LOGGER_ for not naming the logger by the developers.
     * @return the logger instance.
     */
    public static Logger getTempLogger() {
        // All temporary loggers share the one name _ANONYMOUS_LOGGER_, so their output cannot be
        // told apart by logger name.
        Logger baseLogger = LogProvider.getInstance().getLogger("_ANONYMOUS_LOGGER_");
        return new StrategyBasedLoggerImpl(baseLogger);
    }
}
