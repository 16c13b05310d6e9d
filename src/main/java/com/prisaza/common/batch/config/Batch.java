/*
 * Describes one configured batch as bound by JAXB from a batch element: its name and group, the
 * job class to build, the commit interval, an optional partitioner element, the DAO lookup name,
 * the two persistence data classes and the constructor arguments. Field access means JAXB reads
 * and writes the fields directly, and the accessors serve the controller. DBSupportBatchController
 * reads a Batch each time it starts a run, so it uses whatever values are set when startBatch is
 * called.
 */
package com.prisaza.common.batch.config;

import com.prisaza.common.batch.BatchJob;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "batch")
@XmlAccessorType(XmlAccessType.FIELD)
public class Batch {

    @XmlAttribute(name = "name", required = true)
    private String name;
    @XmlAttribute(name = "group", required = false)
    private String group;
    /**
     * Defaults to 0 when the attribute is absent, and the controller copies it unchanged onto
     * every job it creates.
     */
    @XmlAttribute(name = "commitInterval", required = false)
    private int commitInterval = 0;
    @XmlAttribute(name = "impl", required = true)
    private Class implClass;
    /**
     * Required in practice: DBSupportBatchController throws a RuntimeException instead of starting
     * when this element is missing.
     */
    @XmlElement(name = "partitioner")
    private Partitioner partitioner;
    @XmlAttribute
    private boolean dbSupport = false;
    /**
     * The controller looks up the DAO under this name to save the execution record, and passes the
     * same name on to the partitioner.
     */
    @XmlAttribute
    private String daoJndiName;
    /**
     * When true, the controller asks the DAO for the next execution id before saving the record;
     * when false it sets no id before saving.
     */
    @XmlAttribute
    private boolean manualId = false;
    /**
     * Handed to the partitioner, together with the execution id and the key and entity settings.
     */
    @XmlElement
    private Class batchJobDataClass;
    /**
     * Instantiated reflectively once per run and cast to BatchJobExecutionData, so it must be such
     * a type with a usable constructor.
     */
    @XmlElement
    private Class batchJobExecutionDataClass;

    /**
     * Each init element sits inside a constructor wrapper, and list order sets the constructor
     * signature: the first entry becomes the first argument type and value.
     */
    @XmlElement(name = "init")
    @XmlElementWrapper(name = "constructor")
    private List<InitParam> parameters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class<? extends BatchJob> getImplClass() {
        return implClass;
    }

    public void setImplClass(Class<? extends BatchJob> implClass) {
        this.implClass = implClass;
    }

    public Partitioner getPartitioner() {
        return partitioner;
    }

    public void setPartitioner(Partitioner partitioner) {
        this.partitioner = partitioner;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getCommitInterval() {
        return commitInterval;
    }

    public void setCommitInterval(int commitInterval) {
        this.commitInterval = commitInterval;
    }

    public List<InitParam> getParameters() {
        return parameters;
    }

    public void setParameters(List<InitParam> parameters) {
        this.parameters = parameters;
    }

    public boolean isDbSupport() {
        return dbSupport;
    }

    public void setDbSupport(boolean dbSupport) {
        this.dbSupport = dbSupport;
    }

    public String getDaoJndiName() {
        return daoJndiName;
    }

    public void setDaoJndiName(String daoJndiName) {
        this.daoJndiName = daoJndiName;
    }

    public boolean isManualId() {
        return manualId;
    }

    public void setManualId(boolean manualId) {
        this.manualId = manualId;
    }

    public Class getBatchJobDataClass() {
        return batchJobDataClass;
    }

    public void setBatchJobDataClass(Class batchJobDataClass) {
        this.batchJobDataClass = batchJobDataClass;
    }

    public Class getBatchJobExecutionDataClass() {
        return batchJobExecutionDataClass;
    }

    public void setBatchJobExecutionDataClass(Class batchJobExecutionDataClass) {
        this.batchJobExecutionDataClass = batchJobExecutionDataClass;
    }
}
