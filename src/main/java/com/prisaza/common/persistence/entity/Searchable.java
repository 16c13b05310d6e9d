/*
 * Paging window for filter searches; findByFilter skips paging when length is -1.
 */
package com.prisaza.common.persistence.entity;

public interface Searchable {

    public int getLength();
    public void setLength(int length);

    public int getOffset();
    public void setOffset(int offset);
}
