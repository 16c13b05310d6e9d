/*
 * Declares one check that judges a Validatable and may throw.
 */
package com.prisaza.common.validation;

public interface TarrifValidator {
	boolean validate(Validatable visitee) throws Exception;

}
