/*
 * Checked exception that Cache.getElement throws when a key has no value.
 */
package com.prisaza.common.cache;

public class NoSuchElementException extends Exception {
}
