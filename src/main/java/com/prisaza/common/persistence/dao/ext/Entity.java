/*
 * Adds an isNew flag that saveOrUpdate reads to pick persist or merge.
 */
package com.prisaza.common.persistence.dao.ext;

import com.prisaza.common.persistence.entity.GeneralEntity;

import java.io.Serializable;

public interface Entity<ID extends Serializable> extends GeneralEntity<ID> {

    public boolean isNew();

}
