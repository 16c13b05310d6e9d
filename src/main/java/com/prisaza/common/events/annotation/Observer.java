package com.prisaza.common.events.annotation;

public @interface Observer {
	String[] events();
	String jndiName();
}
