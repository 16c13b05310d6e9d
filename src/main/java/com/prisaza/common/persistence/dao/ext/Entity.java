package com.prisaza.common.persistence.dao.ext;

import java.io.Serializable;

/**
 * isNew() lets saveOrUpdate choose between persist and merge.
 */
public interface Entity<ID extends Serializable> extends Serializable {

    public ID getId();
    
    public boolean isNew();

}
