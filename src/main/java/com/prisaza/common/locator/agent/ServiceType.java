/*
 * Implementation kinds by which ServiceItem indexes its implementations and a lookup selects one.
 */
package com.prisaza.common.locator.agent;

public enum ServiceType {

    EJB, WEBSERVICE, JMS, ORACLE_PACKAGE
}
