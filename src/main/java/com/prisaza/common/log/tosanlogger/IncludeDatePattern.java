/*
 * Chooses whether each written log line starts with a timestamp.
 */
package com.prisaza.common.log.tosanlogger;

public enum IncludeDatePattern {

    YES,
    NO
}
