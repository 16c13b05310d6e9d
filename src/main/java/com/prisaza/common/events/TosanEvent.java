/*
 * Serializable, mutable event bean filled through setters; toString joins its four parts in one
 * line.
 */
package com.prisaza.common.events;

import java.io.Serializable;

/**
 * An event raised when a method of an observable class completes: its name, the method's argument,
 * the observable class and the method name.
 */
public class TosanEvent implements Serializable {

	private String name;
	private Object param;
	private Class source;
	private String methodName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}

	public Class getSource() {
		return source;
	}

	public void setSource(Class source) {
		this.source = source;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	@Override
	public String toString() {
		// E.g. name "saved", source com.a.Foo, method "save" and param 5 give "saved
		// [com.a.Foo.save(5)]"; a null source prints "null".
		return name + " [" + (source == null ? null : source.getName()) + "." + methodName + "(" + param + ")]";
	}
}
