package com.prisaza.common.batch.config;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Registry JAXB uses to create the config classes when unmarshalling the batch configuration.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Batch }
     * 
     */
    public Batch createBatch() {
        return new Batch();
    }

    /**
     * Create an instance of {@link BatchProcess }
     * 
     */
    public BatchProcess createBatchProcess() {
        return new BatchProcess();
    }

    /**
     * Create an instance of {@link Partitioner }
     * 
     */
    public Partitioner createPartitioner() {
        return new Partitioner();
    }

    /**
     * Create an instance of {@link InitParam }
     * 
     */
    public InitParam createInitParam() {
        return new InitParam();
    }
}
