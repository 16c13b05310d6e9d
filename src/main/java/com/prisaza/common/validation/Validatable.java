package com.prisaza.common.validation;

/**
 * Interfaces that expect an object to implement this interface for validation
 * purposes.
 * 
 */
public interface Validatable {

	/**
	 * accept declares no checked exception, while validate throws Exception.
	 */
	void accept(TarrifValidator validator);
}
