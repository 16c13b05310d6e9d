/*
 * Reports failures of TemplatesManager, such as a failed start or an unknown template name,
 * passing message, fault code, optional cause and parameters to the base class.
 */
package com.prisaza.common.io.conf;

import com.prisaza.common.PrisazaCodeBasedException;

public class TemplateManagerException extends PrisazaCodeBasedException {

	public TemplateManagerException(String message, String faultCode, Object... params) {
		super(message, faultCode, params);
	}

	public TemplateManagerException(String message, String faultCode, Throwable cause, Object... params) {
		super(message, faultCode, cause, params);
	}
}
