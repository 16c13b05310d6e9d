/*
 * Root of the batch-process XML, holding every configured batch and resolving one by name. The
 * name index is built lazily on the first get call from whatever list is bound at that moment.
 */
package com.prisaza.common.batch.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "batch-process", namespace = "http://www.prisaza.com/common")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "batch-process")
public class BatchProcess {

    @XmlElement(name = "batch")
    private List<Batch> batchList;

    /**
     * Not bound from XML; once get has built it, it is never rebuilt, so a later setBatchList does
     * not change what get returns.
     */
    @XmlTransient
    private Map<String, Batch> mappedName;

    public List<Batch> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<Batch> batchList) {
        this.batchList = batchList;
    }

    /**
     * Returns null for an unknown name. If two batches share a name, the later one in the list
     * overwrites the earlier in the index and wins.
     */
    public Batch get(String name) {
        if (mappedName == null) {
            mappedName = new HashMap<String, Batch>();
            if(batchList != null) {
                for (Batch b : batchList) {
                    mappedName.put(b.getName(), b);
                }
            }
        }
        if(mappedName != null && mappedName.containsKey(name)) {
        	return mappedName.get(name);
        } 
        return null;
    }
}
