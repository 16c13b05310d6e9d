/*
 * One-method conversion from an F to a T, the entry type of ConvertUtil's registry.
 */
package com.prisaza.common.util;

public interface Convertable<F, T> {
	public T convert(F value);
}
