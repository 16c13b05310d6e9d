package com.prisaza.common.persistence.util;

import com.prisaza.common.persistence.dao.Page;

/*
 * This is a utility for using pagination: it fetches pages from the handler
 * until an empty page is returned and passes each result to the handler.
 */
public class Paginator {

	public <T, E extends Throwable> void perform(PageHandler<T, E> handler)
			throws E {

		int size = handler.getPageSize();
		int start = 0;

		// Stops at the first empty page. getNextPage must never return null.
		for (Page<T> page = handler.getNextPage(start, size); !page.isEmpty(); page = handler
				.getNextPage(start, size)) {

			for (T t : page.getResult()) {
				handler.handle(t);
			}

			// With size 50 the offsets requested are 0, 50, 100, …
			start += size;
		}

	}

}
