package com.prisaza.common.log.strategy;

/**
 * IMessageGenerationStrategy interface is applied to String messages at runtime
 */
public interface IMessageGenerationStrategy {

    /**
     * generate the message String based on the given object
     * @param obj the object to generate message from it.
     * @return the message
     * @throws MessageGeneratorException if any error occurs.
     */
    String generate(Object obj) throws MessageGeneratorException;
}
