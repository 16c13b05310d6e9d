package com.prisaza.common.persistence;

import com.prisaza.common.PrisazaThrowable;

/**
 * Base class of persistence specific exceptions.
 */

@SuppressWarnings("serial")
public class PersistenceException extends PrisazaThrowable{

}
