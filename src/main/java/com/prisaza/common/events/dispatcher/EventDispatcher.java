/*
 * Contract each configured dispatcher class implements to receive events.
 */
package com.prisaza.common.events.dispatcher;

import com.prisaza.common.events.TosanEvent;

public interface EventDispatcher {

	void dispatch(TosanEvent event);
	
}
