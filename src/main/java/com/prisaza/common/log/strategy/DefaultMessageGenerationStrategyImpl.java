/*
 * Default strategy: the message is simply the object's own toString result.
 */
package com.prisaza.common.log.strategy;

public class DefaultMessageGenerationStrategyImpl implements IMessageGenerationStrategy {

    public String generate(Object msg) throws MessageGeneratorException {
        return msg.toString();
    }
}
