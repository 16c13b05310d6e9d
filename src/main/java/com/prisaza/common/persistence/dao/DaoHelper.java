/*
 * A public class with no members, offering only the default constructor.
 */
package com.prisaza.common.persistence.dao;

public class DaoHelper {

}
