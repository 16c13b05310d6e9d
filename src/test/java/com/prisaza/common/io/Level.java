/*
 * Levels that the people template writes by position, HIGH as 2 and MIDDLE as 1.
 */
package com.prisaza.common.io;

public enum Level {
	LOW, MIDDLE, HIGH
}
