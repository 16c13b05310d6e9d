/*
 * Callback for paged processing: Paginator requests pages by start offset and size, then passes
 * each item to handle.
 */
package com.prisaza.common.persistence.util;

import com.prisaza.common.persistence.dao.Page;

/*
 * PageHandler provides the paginated result
 */
public interface PageHandler<T,E extends Throwable> {
	
	public Page<T> getNextPage(int index,int size);
	
	public void handle(T t) throws E;
	
	public int getPageSize();
	
}
