/*
 * Serializable entity contract with one typed id getter.
 */
package com.prisaza.common.persistence.entity;

import java.io.Serializable;

/**
 * An entity that exposes its id; a null id means it has not been saved yet.
 */
public interface GeneralEntity<ID extends Serializable> extends Serializable {

    public ID getId();

}
