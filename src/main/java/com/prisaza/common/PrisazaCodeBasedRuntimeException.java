package com.prisaza.common;

/**
 * Unchecked counterpart of PrisazaCodeBasedException. It carries the same fault code and params
 * but does no locale lookup, so getLocalizedMessage is the JDK default.
 */
public class PrisazaCodeBasedRuntimeException extends RuntimeException {

	protected String faultCode;

	protected Object[] params;

	public PrisazaCodeBasedRuntimeException(String message, String faultCode, Object... params) {
		super(message);
		this.faultCode = faultCode;
		this.params = params;
	}

	public PrisazaCodeBasedRuntimeException(String message, String faultCode, Throwable cause, Object... params) {
		super(message, cause);
		this.faultCode = faultCode;
		this.params = params;
	}

	public String getFaultCode() {
		return faultCode;
	}

	public void setFaultCode(String errorCode) {
		this.faultCode = errorCode;
	}

	@Override
	public String toString() {
		return new StringBuilder(getClass().getSimpleName()).append(":").append(" [message: ").append(getMessage()).append(", fault code: '").append(faultCode).append("']")
				.toString();
	}

	public void setParameters(Object... params) {
		this.params = params;
	}

	public Object[] getParameters() {
		return params;
	}

}
