/*
 * Empty methods whose calls become events: open is dispatched as account.opened and close notifies
 * the listeners of account.closed.
 */
package com.prisaza.common.events;

import com.prisaza.common.events.annotation.Dispatch;
import com.prisaza.common.events.annotation.Event;
import com.prisaza.common.events.annotation.Observable;

/** A caller's observable class. */
@Observable
public class Account {

	@Dispatch({ "account.opened" })
	public void open(String owner) {
	}

	@Event({ "account.closed" })
	public void close(String owner) {
	}
}
