/*
 * Checked exception a DataWriter throws when writing a list fails.
 */
package com.prisaza.common.batch;

public class DataWriteException extends Exception {
}
