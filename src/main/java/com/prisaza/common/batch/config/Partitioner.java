/*
 * Holds the settings of a batch's partitioner element. DBSupportBatchController builds a
 * DBSupportPartitioner itself and does not read impl. It passes the key selection, the entity
 * name, the batch's execution id and the batch's data settings to that partitioner's constructor,
 * and applies the two numeric limits only when they are present.
 */
package com.prisaza.common.batch.config;

import com.prisaza.common.batch.BatchPartitioner;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "partitioner")
@XmlAccessorType(XmlAccessType.FIELD)
public class Partitioner {

    @XmlAttribute(name = "impl", required = true)
    private Class<? extends BatchPartitioner> implClass;
    /**
     * Integer rather than int, so an absent attribute stays null; the controller then leaves the
     * partitioner's own maximum untouched.
     */
    @XmlAttribute(name = "maximumNumberOfBatch")
    private Integer maximumNumberOfBatch;
    /**
     * Null when absent, in which case the partitioner's own chunk size is kept.
     */
    @XmlAttribute(name = "chunkSize")
    private Integer chunkSize;
    /**
     * Passed as a constructor argument to DBSupportPartitioner and otherwise not interpreted here.
     */
    @XmlElement
    private String uniqueKeySelection;
    @XmlElement
    private String targetEntityName;

    public Class<? extends BatchPartitioner> getImplClass() {
        return implClass;
    }

    public void setImplClass(Class<? extends BatchPartitioner> implClass) {
        this.implClass = implClass;
    }

    public Integer getMaximumNumberOfBatch() {
        return maximumNumberOfBatch;
    }

    public void setMaximumNumberOfBatch(Integer maximumNumberOfBatch) {
        this.maximumNumberOfBatch = maximumNumberOfBatch;
    }

    public Integer getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(Integer chunkSize) {
        this.chunkSize = chunkSize;
    }

    public String getUniqueKeySelection() {
        return uniqueKeySelection;
    }

    public void setUniqueKeySelection(String uniqueKeySelection) {
        this.uniqueKeySelection = uniqueKeySelection;
    }

    public String getTargetEntityName() {
        return targetEntityName;
    }

    public void setTargetEntityName(String targetEntityName) {
        this.targetEntityName = targetEntityName;
    }
}
