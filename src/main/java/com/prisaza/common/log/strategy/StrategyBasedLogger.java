package com.prisaza.common.log.strategy;

import com.prisaza.common.log.Logger;

/**
 * Extends Logger with overloads that take an Object and a strategy. In StrategyBasedLoggerImpl
 * these check the level before building the message, so a costly toString or strategy runs only
 * when that level is enabled. A null strategy falls back to msg.toString(). The plain String
 * overloads inherited from Logger are passed straight through and do no level check of their own.
 */
public interface StrategyBasedLogger extends Logger{


    /**
     * this method checks for the logger level and logs the message if the level is supported, it will construct a string message
     * from given object and the desired strategy.
     * @param msg the object to be used to construct the message
     * @param strategy the strategy to use for constructing the log string.
     */
    void info(Object msg, IMessageGenerationStrategy strategy);

    /**
     * this method checks for the logger level and logs the message if the level is supported, it will construct a string message
     * from given object and the desired strategy.
     * @param msg the object to be used to construct the message
     * @param strategy the strategy to use for constructing the log string.
     */
    void error(Object msg, IMessageGenerationStrategy strategy);

    /**
     * this method checks for the logger level and logs the message if the level is supported, it will construct a string message
     * from given object and the desired strategy.
     * @param msg the object to be used to construct the message
     * @param strategy the strategy to use for constructing the log string.
     */
    void warning(Object msg, IMessageGenerationStrategy strategy);

    /**
     * this method checks for the logger level and logs the message if the level is supported, it will construct a string message
     * from given object and the desired strategy.
     * @param msg the object to be used to construct the message
     * @param strategy the strategy to use for constructing the log string.
     */
    void debug(Object msg, IMessageGenerationStrategy strategy);

    /**
     * this method checks for the logger level and logs the message if the level is supported, it will construct a string message
     * from given object and the desired strategy.
     * @param msg the object to be used to construct the message
     * @param strategy the strategy to use for constructing the log string.
     */
    void config(Object msg, IMessageGenerationStrategy strategy);

    /**
     * this method checks for the logger level and logs the message if the level is supported, it will construct a string message
     * from given object and the desired strategy.
     * @param msg the object to be used to construct the message
     * @param strategy the strategy to use for constructing the log string.
     */
    void test(Object msg, IMessageGenerationStrategy strategy);
}
