package com.prisaza.common.persistence.dao;

import com.prisaza.common.PrisazaThrowable;

/**
 * Base class of DAO specific exceptions. 
 */

@SuppressWarnings("serial")
public abstract class DAOException extends PrisazaThrowable{

}
