/*
 * Filter objects expose a nullable Integer size through this getter and setter.
 */
package com.prisaza.common.persistence;

public interface SearchFilterDto {
	
	public void setSize(Integer size);
	
	public Integer getSize();
	

}
