/*
 * Serializable page of query rows with its start offset and a more-rows flag, plus one shared
 * empty page.
 */
package com.prisaza.common.persistence.dao;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * One page of a paged query: its rows, the offset of its first row and whether more rows follow.
 */
public class Page<T> implements Serializable {

	/**
	 * Raw type, shared by all callers; its list is Collections.emptyList, which rejects changes.
	 */
	public static final Page EMPTY_PAGE = new Page(Collections.emptyList(), 0, false);

	private List<T> result;

	private int start;

	private boolean hasMore;

	public Page(List<T> result, int start, boolean hasMore) {
		this.result = result;
		this.start = start;
		this.hasMore = hasMore;
	}

	public List<T> getResult() {
		return result;
	}

	/**
	 * Treats a null result the same as an empty one.
	 */
	public boolean isEmpty() {
		return result == null || result.isEmpty();
	}
}
