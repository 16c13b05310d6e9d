/*
 * Consumer that records each message it is given in a shared queue and returns the message
 * unchanged.
 */
package com.prisaza.common.locator;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.prisaza.common.locator.agent.message.Consumer;

/** A caller's consumer of ledger messages; keeps what it receives. */
public class LedgerConsumer implements Consumer {

	/**
	 * Static, so every instance, including ones a receiver creates from the class, feeds the one
	 * queue the test polls.
	 */
	public static final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();

	public Object consume(Object response) {
		// a null stands for a message that the receiver could not read
		received.add(response == null ? "nothing" : response);
		return response;
	}
}
